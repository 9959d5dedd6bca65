package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Request body: a coupon code to check against the shop's cart.
 */
public class CheckCouponVM {

    private long storeId;

    public CheckCouponVM(long storeId, String couponCode) {
        this.storeId = storeId;
        this.couponCode = couponCode;
    }
    private String couponCode;
}
