package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Short summary of a cart: how many items it holds.
 */
public class ShoppingCartInfoModel {

    private int totalItem;

    public int getTotalItem() {
        return totalItem;
    }
}
