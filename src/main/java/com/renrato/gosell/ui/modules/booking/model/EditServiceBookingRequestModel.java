package com.renrato.gosell.ui.modules.booking.model;

/**
 * Request body: move a booking-cart row to another slot (model) of its service.
 */
public class EditServiceBookingRequestModel {

    private long id;
    private long modelId;
    private int quantity;

    public EditServiceBookingRequestModel(long id, long modelId, int quantity) {
        this.id = id;
        this.modelId = modelId;
        this.quantity = quantity;
    }
}
