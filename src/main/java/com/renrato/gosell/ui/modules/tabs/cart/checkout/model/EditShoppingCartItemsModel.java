package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Request body: check out the product cart's rows with an optional coupon.
 */
public class EditShoppingCartItemsModel {

    private String couponCode;
    private List<EditShoppingCartItemModel> items;

    public EditShoppingCartItemsModel(String couponCode, List<EditShoppingCartItemModel> items) {
        this.couponCode = couponCode;
        this.items = items;
    }
}
