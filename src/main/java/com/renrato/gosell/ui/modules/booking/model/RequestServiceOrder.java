package com.renrato.gosell.ui.modules.booking.model;

/**
 * One booking order of a payment request.
 */
public class RequestServiceOrder {

    private long bcOrderId;

    public void setBcOrderId(long bcOrderId) {
        this.bcOrderId = bcOrderId;
    }
}
