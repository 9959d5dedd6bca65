package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * The user's cart at one shop.
 */
public class MyShoppingCartModel {

    private List<ShoppingCartItem> items;

    public List<ShoppingCartItem> getItems() {
        return items;
    }
}
