package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A wholesale discount applied to a cart row: its type ("PERCENTAGE" or a fixed amount), value,
 * minimum quantity and the amount it takes off the row.
 */
public class WholesaleItem {

    private long itemId;
    private long modelId;
    private double discountAmount;
    private String type;
    private String wholesaleValue;
    private int minQuantity;

    /** With the model id, the cart row this discount is for. */
    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getType() {
        return type;
    }

    public String getWholesaleValue() {
        return wholesaleValue;
    }

    public int getMinQuantity() {
        return minQuantity;
    }
}
