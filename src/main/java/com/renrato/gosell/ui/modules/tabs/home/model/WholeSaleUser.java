package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Whether the user buys at the shop's wholesale prices.
 */
public class WholeSaleUser {

    private long userId;
    private boolean hasWholeSale;

    public boolean isHasWholeSale() {
        return hasWholeSale;
    }
}
