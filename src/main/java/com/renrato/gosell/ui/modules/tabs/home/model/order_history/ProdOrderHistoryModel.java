/*
 * Holds one product row of an order. orderId links the row back to its order, which
 * OrderHistoryActivity opens on a tap, and itemId is the item a review is filed against.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * A product row of an order: the first product of the order and how many products it holds.
 */
public class ProdOrderHistoryModel extends BaseOrderHistoryModel {

    private long orderId;
    private long itemId;
    private String avatarUrl;
    private String name;
    private String price;
    private String currency;
    private String variation;
    private int quantity;
    /**
     * Counts the products in the whole order, not this row's quantity.
     */
    private int numberOfProducts;
    /**
     * Together with canReview, this decides whether the detail screen lets the user review the
     * product; the status must be "DELIVERED".
     */
    private String orderStatus;
    private String deliveryOrderStatus;
    private boolean canReview;

    public long getOrderId() {
        return orderId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getVariation() {
        return variation;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDeliveryOrderStatus() {
        return deliveryOrderStatus;
    }

    public boolean canReview() {
        return canReview;
    }
}
