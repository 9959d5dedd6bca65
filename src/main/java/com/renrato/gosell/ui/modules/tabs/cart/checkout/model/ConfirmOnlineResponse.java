package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Answer to an online payment request: the payment page to open.
 */
public class ConfirmOnlineResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
