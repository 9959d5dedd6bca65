package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Answer to a coupon check: the accepted code and the amount it takes off.
 */
public class CheckCouponResponseModel {

    private String couponCode;
    private double promoAmount;
    private boolean freeShipping;

    public double getPromoAmount() {
        return promoAmount;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }
}
