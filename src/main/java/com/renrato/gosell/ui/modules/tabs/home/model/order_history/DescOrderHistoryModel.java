/*
 * Holds the status fields an order header row shows. OrderHistoryModel extends this class, so each
 * order object is itself the header row that OrderHistoryAdapter places before that order's
 * products and deals.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * The header row of an order: its status and, by status, its delivery or rejection details.
 */
public class DescOrderHistoryModel extends BaseOrderHistoryModel {

    private String status;
    private String deliveryStatus;
    private boolean selfDelivery;
    private String deliverName;
    /**
     * The delivered date is kept as text, as received, not as a parsed date.
     */
    private String deliveredDate;
    private boolean rejectedBySeller;
    private String rejectionReason;

    public String getStatus() {
        return status;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public boolean isSelfDelivery() {
        return selfDelivery;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliveredDate() {
        return deliveredDate;
    }

    public boolean isRejectedBySeller() {
        return rejectedBySeller;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }
}
