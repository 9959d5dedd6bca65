package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A wholesale price of an item: the price from a minimum quantity on.
 */
public class GSWholeSale {

    private int minQuantity;
    private double price;

    public GSWholeSale(int minQuantity, double price) {
        this.minQuantity = minQuantity;
        this.price = price;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public double getPrice() {
        return price;
    }
}
