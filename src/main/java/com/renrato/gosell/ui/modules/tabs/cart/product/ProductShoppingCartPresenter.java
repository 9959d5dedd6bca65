/*
 * Runs the product cart screen: each request goes through the interactor with the shop id read
 * fresh from the application's theme config. Answers reach the view only while one is attached.
 * The presenter is itself the listener for edits, deletes, checkout and wholesale checks, while
 * cart loads and coupon checks use anonymous listeners. After an edit or a delete succeeds, the
 * whole cart is loaded again, and that load starts a new wholesale check. Every refused or failed
 * request except cart load and coupon ends in view.onRequestError.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The product cart of the shop in the loaded config. It listens itself to edits, deletes (after which
 * the cart is loaded again), checkouts and wholesale checks; their failures go to onRequestError.
 */
public class ProductShoppingCartPresenter implements ProductShoppingCartInteractor.OnEditShoppingCartItemListener,
        ProductShoppingCartInteractor.OnDeleteShoppingCartItemListener, ProductShoppingCartInteractor.OnCheckoutShoppingCartListener,
        ProductShoppingCartInteractor.OnCheckWholesaleDiscountListener {
    /**
     * Held as the implementation class because detachView calls its dispose.
     */
    private final ProductShoppingCartInteractorImp interactor;
    /**
     * Set to null by detachView; every callback checks for null before touching the view.
     */
    private ProductShoppingCartView view;

    public ProductShoppingCartPresenter(ProductShoppingCartInteractorImp interactor, ProductShoppingCartView view) {
        this.interactor = interactor;
        this.view = view;
    }

    public void detachView() {
        // The view is cleared before pending calls are cancelled, so a callback that still arrives
        // in between finds no view.
        view = null;
        interactor.dispose();
    }

    private long shopId() {
        // Needs a loaded config with a shop id; getShopId returns a Long, so a null value would
        // throw NullPointerException when unboxed here.
        return GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
    }

    public void loadShoppingCart() {
        // The presenter itself is passed as the wholesale listener, so discounts reach the view
        // through onCheckWholeSaleSuccess.
        interactor.loadMyShoppingCart(shopId(), new ProductShoppingCartInteractor.OnLoadMyShoppingCartListener() {
            @Override
            public void onSuccess(MyShoppingCartModel myCart) {
                if (view != null) view.onLoadShoppingCartSuccess(myCart.getItems());
            }

            @Override
            public void onError(String message) {
                if (view != null) view.onLoadShoppingCartError(message);
            }
        }, this);
    }

    public void changeQuantity(ShoppingCartItem item, int quantity) {
        // Only the row id and the new quantity are sent; the list is not patched here, because
        // onSuccess reloads the whole cart.
        interactor.editCartItem(new EditShoppingCartItemModel(item.getId(), quantity), this);
    }

    public void deleteItem(ShoppingCartItem item) {
        // item.getId() is the cart row's id, not the item id that loadMyShoppingCart collects for
        // the wholesale check.
        interactor.deleteCartItem(shopId(), item.getId(), this);
    }

    /** Prices the coupon on these rows, the ones a checkout would order. */
    public void checkCouponCode(String couponCode, List<ShoppingCartItem> items) {
        interactor.checkCouponCode(new CheckCouponVM(shopId(), couponCode, rows(items)), new ProductShoppingCartInteractor.OnCheckCouponCodeListener() {
            @Override
            public void onSuccess(CheckCouponResponseModel response) {
                // The code that was checked is passed back with the response, so the view knows
                // which coupon the price belongs to.
                if (view != null) view.onCheckCouponCodeSuccess(couponCode, response);
            }

            @Override
            public void onError(String message) {
                if (view != null) view.onCheckCouponCodeError(message);
            }

            @Override
            public void onRestError(RestError error) {
                // Coupon refusals are reduced to their message and sent to the coupon error
                // callback, not to onRequestError.
                onError(error.getMessage());
            }
        });
    }

    /** Orders these rows at their quantities, with the coupon when one is applied (else null). */
    public void checkout(String couponCode, List<ShoppingCartItem> items) {
        interactor.checkoutShoppingCart(new EditShoppingCartItemsModel(couponCode, rows(items)), this);
    }

    /**
     * Builds one row per cart row, in list order, from the row id and its current quantity; rows
     * 11×2 and 12×1 give [(11,2),(12,1)], and an empty list gives an empty list.
     */
    private static List<EditShoppingCartItemModel> rows(List<ShoppingCartItem> items) {
        List<EditShoppingCartItemModel> rows = new ArrayList<>();
        for (ShoppingCartItem item : items) {
            rows.add(new EditShoppingCartItemModel(item.getId(), item.getQuantity()));
        }
        return rows;
    }

    /** An edit or a delete went through. */
    @Override
    public void onSuccess(MyShoppingCartModel myCart) {
        // The reload is skipped once the view is detached, since its answer would be dropped
        // anyway.
        if (view != null) loadShoppingCart();
    }

    @Override
    public void onSuccess(CheckoutResponseModel response) {
        if (view != null) view.onCheckoutSuccess(response);
    }

    @Override
    public void onError(String message) {
        if (view != null) view.onRequestError(message);
    }

    @Override
    public void onRestError(RestError error) {
        // REST refusals from edits and checkout keep only their message on the way to
        // onRequestError.
        onError(error.getMessage());
    }

    @Override
    public void onCheckWholeSaleSuccess(List<WholesaleItem> wholesaleItemList) {
        if (view != null) view.onCheckWholesaleDiscountSuccess(wholesaleItemList);
    }

    @Override
    public void onCheckWholeSaleError(String message) {
        // Wholesale failures share onRequestError with edits, deletes and checkout, so the view
        // cannot tell them apart.
        onError(message);
    }

    @Override
    public void onCheckWholeSaleRestError(RestError error) {
        onError(error.getMessage());
    }
}
