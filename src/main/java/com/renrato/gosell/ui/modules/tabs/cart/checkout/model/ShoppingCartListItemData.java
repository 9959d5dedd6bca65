package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * One row of the product-cart list.
 */
public class ShoppingCartListItemData {

    private ShoppingCartItem item;
}
