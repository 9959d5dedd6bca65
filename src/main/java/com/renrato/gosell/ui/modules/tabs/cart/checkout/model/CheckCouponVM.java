package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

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
    /** The rows the coupon is priced on, those to be checked out; the whole cart when null. */
    private List<EditShoppingCartItemModel> items;

    public CheckCouponVM(long storeId, String couponCode, List<EditShoppingCartItemModel> items) {
        this(storeId, couponCode);
        this.items = items;
    }
}
