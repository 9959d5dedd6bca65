package com.renrato.gosell.ui.modules.booking.model;

import java.util.List;

/**
 * Request body: check out the chosen booking-cart rows, with an optional coupon.
 */
public class ServiceBookingCheckoutRequestModel {

    private long storeId;
    private List<Long> cartItemIds;
    private String couponCode;

    public ServiceBookingCheckoutRequestModel(long storeId, List<Long> cartItemIds, String couponCode) {
        this.storeId = storeId;
        this.cartItemIds = cartItemIds;
        this.couponCode = couponCode;
    }
}
