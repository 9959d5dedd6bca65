/*
 * Callbacks through which ProductShoppingCartPresenter reports cart results, and which it calls
 * only while this view is attached.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

import java.util.List;

public interface ProductShoppingCartView {

    /**
     * Called with the loaded cart's rows, and again after each successful edit or delete.
     */
    void onLoadShoppingCartSuccess(List<ShoppingCartItem> items);

    void onLoadShoppingCartError(String message);

    /**
     * Arrives after onLoadShoppingCartSuccess, and only when the cart had at least one row.
     */
    void onCheckWholesaleDiscountSuccess(List<WholesaleItem> wholesaleItems);

    /**
     * couponCode is the code that was checked, echoed back.
     */
    void onCheckCouponCodeSuccess(String couponCode, CheckCouponResponseModel response);

    void onCheckCouponCodeError(String message);

    void onCheckoutSuccess(CheckoutResponseModel response);

    /** A change, a checkout or the wholesale check failed. */
    void onRequestError(String message);
}
