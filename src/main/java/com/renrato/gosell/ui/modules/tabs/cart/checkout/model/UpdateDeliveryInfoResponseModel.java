package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Answer to a booking request: the order group it created.
 */
public class UpdateDeliveryInfoResponseModel {

    private long bcOrderGroupId;
}
