package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Request body: the cart items whose wholesale discounts the user wants checked.
 */
public class GetProductWholeSaleRequestModel {

    private long userId;
    private List<Long> itemIds;
}
