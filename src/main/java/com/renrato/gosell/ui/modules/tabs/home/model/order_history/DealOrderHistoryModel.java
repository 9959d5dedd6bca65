/*
 * Holds one deal row as the order-history list shows it. Every field, quantity and price included,
 * is kept as a String, so callers format or parse them as text.
 */
package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * A deal (e-voucher) row of an order. status is "AVAILABLE", "EXPIRED" or "USED".
 */
public class DealOrderHistoryModel extends BaseOrderHistoryModel {

    private String avatarUrl;
    private String name;
    private String code;
    /**
     * Quantity and price are text, not numbers, so any arithmetic on them needs parsing first.
     */
    private String quantity;
    private String currency;
    private String price;
    private String expirationTime;
    private String status;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getStatus() {
        return status;
    }
}
