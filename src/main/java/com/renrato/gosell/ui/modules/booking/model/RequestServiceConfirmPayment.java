/*
 * Request body that the caller fills through setters only, with no getters. Any field left unset
 * stays null, or 0 for the group id. It names the checked-out group, lists that group's orders as
 * RequestServiceOrder entries, and carries the buyer's contact details and the chosen method.
 */
package com.renrato.gosell.ui.modules.booking.model;

import java.util.List;

/**
 * Request body: confirm payment of a checked-out booking group, with the contact details and the
 * method chosen ("VISA", "ATM", "CASH" or "BANK_TRANSFER").
 */
public class RequestServiceConfirmPayment {

    private String contactName;
    private String email;
    private String note;
    private String phoneNumber;
    private String clientType;
    private long bcOrderGroupId;
    private List<RequestServiceOrder> serviceOrders;
    private String paymentMethod;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * Identifies the checked-out booking group; the payment view model's finish and cancel calls
     * take a group id of the same name.
     */
    public void setBcOrderGroupId(long bcOrderGroupId) {
        this.bcOrderGroupId = bcOrderGroupId;
    }

    public void setServiceOrders(List<RequestServiceOrder> serviceOrders) {
        this.serviceOrders = serviceOrders;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
