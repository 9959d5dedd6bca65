package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A wholesale price of an item, as the REST call answers it.
 */
public class GsProductWholeSale {

    private long itemId;
    private int minQuantity;
    private double price;

    public int getMinQuantity() {
        return minQuantity;
    }

    public double getPrice() {
        return price;
    }
}
