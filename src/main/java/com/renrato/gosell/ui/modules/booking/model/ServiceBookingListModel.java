package com.renrato.gosell.ui.modules.booking.model;

/**
 * One booking in the user's booking history.
 */
public class ServiceBookingListModel {

    private long id;
    private String serviceName;
    private String bookingStatus;
}
