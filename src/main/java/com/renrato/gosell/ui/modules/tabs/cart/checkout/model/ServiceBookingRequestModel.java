package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Request body: a service slot (model) and quantity to book or put in the booking cart.
 */
public class ServiceBookingRequestModel {

    private long itemId;
    private long modelId;
    private int quantity;

    public ServiceBookingRequestModel(long itemId, long modelId, int quantity) {
        this.itemId = itemId;
        this.modelId = modelId;
        this.quantity = quantity;
    }
}
