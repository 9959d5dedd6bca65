package com.renrato.gosell.ui.modules.booking.model;

/**
 * One booking in the user's booking history.
 */
public class ServiceBookingListModel {

    private long id;
    private String serviceName;
    private String bookingStatus;
    private String bookingTime;

    public long getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    /** The booked date and time (a server date). */
    public String getBookingTime() {
        return bookingTime;
    }
}
