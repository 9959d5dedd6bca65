/*
 * A read-only view of the booking a notification points to: its id, service name, location and
 * booking time, exposed through getters with no setters or constructor.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The booking a notification is about.
 */
public class ServiceBookingModel {

    private long bookingId;
    private String serviceName;
    private String location;
    private String bookingTime;

    public long getBookingId() {
        return bookingId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getLocation() {
        return location;
    }

    public String getBookingTime() {
        return bookingTime;
    }
}
