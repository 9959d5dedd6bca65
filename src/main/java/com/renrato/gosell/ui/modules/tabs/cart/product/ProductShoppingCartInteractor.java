/*
 * Defines the product cart operations: loading, editing, deleting, checking coupons and wholesale
 * discounts, and checkout. Each method returns nothing and reports its outcome through a listener.
 * The edit, checkout and coupon listeners split failures into a message (onError) and a RestError
 * (onRestError). The load and delete listeners have onError only.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

import java.util.List;

public interface ProductShoppingCartInteractor {

    /**
     * Loading takes two listeners, one for the cart and one for wholesale discount results, so a
     * single call can report both.
     */
    void loadMyShoppingCart(long shopId, OnLoadMyShoppingCartListener listener, OnCheckWholesaleDiscountListener onCheckWholeSaleListener);

    /**
     * Success returns the whole updated cart rather than just the edited item.
     */
    void editCartItem(EditShoppingCartItemModel shoppingCartItem, OnEditShoppingCartItemListener listener);

    void checkoutShoppingCart(EditShoppingCartItemsModel editShoppingCartItems, OnCheckoutShoppingCartListener listener);

    /**
     * The item is identified by shop id and order item id; success returns the updated cart, as
     * edit does.
     */
    void deleteCartItem(long shopId, long orderItemId, OnDeleteShoppingCartItemListener listener);

    void checkCouponCode(CheckCouponVM checkDiscountModel, OnCheckCouponCodeListener listener);

    /**
     * Results arrive as a list of WholesaleItem through the listener below.
     */
    void checkWholesaleDiscount(long shopId, GetProductWholeSaleRequestModel getProductWholeSaleItemModel, OnCheckWholesaleDiscountListener listener);

    interface OnLoadMyShoppingCartListener {
        void onSuccess(MyShoppingCartModel myCart);

        void onError(String message);
    }

    interface OnEditShoppingCartItemListener {
        void onSuccess(MyShoppingCartModel myCart);

        void onError(String message);

        void onRestError(RestError error);
    }

    interface OnCheckoutShoppingCartListener {
        void onSuccess(CheckoutResponseModel response);

        void onError(String message);

        void onRestError(RestError error);
    }

    interface OnDeleteShoppingCartItemListener {
        void onSuccess(MyShoppingCartModel myCart);

        void onError(String message);
    }

    interface OnCheckCouponCodeListener {
        void onSuccess(CheckCouponResponseModel response);

        void onError(String message);

        void onRestError(RestError error);
    }

    /**
     * The callbacks carry a CheckWholeSale prefix, so one class can implement this listener
     * alongside others without clashing with their onSuccess and onError.
     */
    interface OnCheckWholesaleDiscountListener {
        void onCheckWholeSaleSuccess(List<WholesaleItem> wholesaleItemList);

        void onCheckWholeSaleError(String message);

        void onCheckWholeSaleRestError(RestError error);
    }

}
