package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * One product-cart row to change: its id and new quantity.
 */
public class EditShoppingCartItemModel {

    private long id;
    private int quantity;

    public EditShoppingCartItemModel(long id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }
}
