/*
 * Sends the product cart's REST calls and routes each answer to a listener. Every call goes
 * through call, which subscribes to the Single, keeps the subscription in one shared
 * CompositeDisposable, and sorts the outcome three ways: a successful response with a body, any
 * other response as a RestError, and a thrown error as its message. loadMyShoppingCart chains two
 * requests: once the cart reaches its listener, it sends the distinct item ids of its rows to the
 * wholesale check. dispose clears every subscription still held.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

/** The product cart through GoSellService; a refused call gives its RestError, a failed one its message. */
public class ProductShoppingCartInteractorImp implements ProductShoppingCartInteractor {
    /**
     * Holds each subscription made by call, so that one clear cancels every pending answer,
     * including a wholesale check started from a cart load.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Drops the answers still on their way. */
    public void dispose() {
        // clear disposes the held subscriptions but leaves the container usable, so calls made
        // after this are still added and tracked.
        disposables.clear();
    }

    /** After the cart, the wholesale discounts its rows reach (none asked for an empty cart). */
    @Override
    public void loadMyShoppingCart(long shopId, OnLoadMyShoppingCartListener listener, OnCheckWholesaleDiscountListener onCheckWholeSaleListener) {
        // A refused cart load is reduced to its message for the cart listener, which has no
        // RestError callback.
        call(GoSellApi.getGoSellService().getMyShopCart(shopId), cart -> {
            // The cart goes to its listener before the wholesale request is sent, so the view gets
            // the rows first and the discounts later.
            listener.onSuccess(cart);
            // Duplicate item ids are dropped through contains, which compares boxed values by
            // equals; rows with item ids 5, 7, 5 give [5, 7].
            List<Long> ids = new ArrayList<>();
            for (ShoppingCartItem item : cart.getItems()) {
                if (!ids.contains(item.getItemId())) {
                    ids.add(item.getItemId());
                }
            }
            // An empty cart sends no wholesale request, so that listener gets no call at all.
            if (!ids.isEmpty()) {
                // The request also carries the id of the cached user, and its subscription goes
                // into the same disposables.
                checkWholesaleDiscount(shopId, new GetProductWholeSaleRequestModel(AppUtils.getGoSellUserCache().getId(), ids), onCheckWholeSaleListener);
            }
        }, error -> listener.onError(error.getMessage()), listener::onError);
    }

    @Override
    public void editCartItem(EditShoppingCartItemModel shoppingCartItem, OnEditShoppingCartItemListener listener) {
        call(GoSellApi.getGoSellService().editShoppingCartItem(shoppingCartItem), listener::onSuccess, listener::onRestError, listener::onError);
    }

    @Override
    public void checkoutShoppingCart(EditShoppingCartItemsModel editShoppingCartItems, OnCheckoutShoppingCartListener listener) {
        call(GoSellApi.getGoSellService().checkoutWithCouponCode(editShoppingCartItems), listener::onSuccess, listener::onRestError, listener::onError);
    }

    @Override
    public void deleteCartItem(long shopId, long orderItemId, OnDeleteShoppingCartItemListener listener) {
        // Unlike edit, checkout and coupon, a refused delete is reduced to its message through
        // onError.
        call(GoSellApi.getGoSellService().deleteShoppingCartItem(shopId, orderItemId), listener::onSuccess, error -> listener.onError(error.getMessage()), listener::onError);
    }

    @Override
    public void checkCouponCode(CheckCouponVM checkDiscountModel, OnCheckCouponCodeListener listener) {
        call(GoSellApi.getGoSellService().checkCouponCode(checkDiscountModel), listener::onSuccess, listener::onRestError, listener::onError);
    }

    @Override
    public void checkWholesaleDiscount(long shopId, GetProductWholeSaleRequestModel getProductWholeSaleItemModel, OnCheckWholesaleDiscountListener listener) {
        call(GoSellApi.getGoSellService().checkWholesaleDiscount(shopId, getProductWholeSaleItemModel),
                listener::onCheckWholeSaleSuccess, listener::onCheckWholeSaleRestError, listener::onCheckWholeSaleError);
    }

    private <T> void call(Single<Response<T>> single, Consumer<T> onSuccess, Consumer<RestError> onRestError, Consumer<String> onError) {
        disposables.add(single.compose(RxFunctions.applyIOSchedulersSingle()).subscribe(response -> {
            // A successful status with a null body is treated as a refusal, so onSuccess never
            // receives null.
            if (response.isSuccessful() && response.body() != null) {
                onSuccess.accept(response.body());
            } else {
                // Each non-successful response is turned into a RestError here; a thrown error
                // takes the last callback with the Throwable's message, which can be null.
                onRestError.accept(RestError.from(response));
            }
        }, error -> onError.accept(error.getMessage())));
    }
}
