/*
 * Shows the product cart and drives it through ProductShoppingCartPresenter. Each resume reloads
 * the rows, and the presenter's answers come back through the ProductShoppingCartView callbacks.
 * The rows live in the adapter, and every change (a reload, wholesale discounts, a coupon) ends in
 * showTotal, which subtracts the accepted coupon's amount from the adapter's total. couponCode and
 * coupon are set together, only by showCoupon. Checkout sends that code with the rows currently
 * listed.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.fragment.NoticeToastDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.MainTabCartFragment;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The product cart: page 0 of the cart tab, or the whole of ShoppingCartListingActivity. With a buy-now
 * item (id > 0) only that item's row is shown and checked out. Views come from the committed
 * ProductShoppingCartFragment_ViewBinding.
 */
public class ProductShoppingCartFragment extends BaseFragment implements ProductShoppingCartView, ProductShoppingCartAdapter.Listener {
    private static final String BUY_NOW_ITEM_ID = "BUY_NOW_ITEM_ID";
    private static final String BUY_NOW_VARIATION_MODEL_ID = "BUY_NOW_VARIATION_MODEL_ID";

    HomeActionBar mActionBarHome;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rcList;
    LinearLayout rlLayoutCheckout;
    FontTextView btnCheckout;
    FontTextView tvTotal;
    NoInternetConnectionView noInternetConnectionView;
    RelativeLayout groupCheckoutPrice;
    RelativeLayout emptyLayout;
    RelativeLayout layoutDiscountCodeGroup;
    FontTextView txtApplyDiscountError;
    LinearLayout groupDiscountFreeShip;
    FontEditText etDiscountCode;
    ImageView btnClearDiscountCode;
    FontTextView btnApplyDiscountCode;

    private final ProductShoppingCartAdapter adapter = new ProductShoppingCartAdapter(this);
    private ProductShoppingCartPresenter presenter;
    private long buyNowItemId;
    private long buyNowVariationId;
    /**
     * Holds the code of the accepted coupon, null when there is none. It is sent with checkout and
     * checked again after each reload.
     */
    private String couponCode;
    /**
     * Holds the answer for that coupon, whose promoAmount showTotal subtracts.
     */
    private CheckCouponResponseModel coupon;

    /** buyNowItemId -1: the whole cart; buyNowVariationId -1: the item has no variation. */
    public static ProductShoppingCartFragment newInstance(long buyNowItemId, long buyNowVariationId) {
        Bundle args = new Bundle();
        args.putLong(BUY_NOW_ITEM_ID, buyNowItemId);
        args.putLong(BUY_NOW_VARIATION_MODEL_ID, buyNowVariationId);
        ProductShoppingCartFragment fragment = new ProductShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_product_shopping_cart;
    }

    @Override
    protected void initView(View rootView) {
        // newInstance's callers pass -1 for "none". Any item id not above 0 shows the whole cart.
        buyNowItemId = getArguments().getLong(BUY_NOW_ITEM_ID);
        buyNowVariationId = getArguments().getLong(BUY_NOW_VARIATION_MODEL_ID);
        if (getParentFragment() != null) {
            // The cart tab shows its own action bar.
            mActionBarHome.setVisibility(View.GONE);
        } else {
            mActionBarHome.setActivity(mActivity);
            mActionBarHome.applyShopThemeMobileConfigs();
            mActionBarHome.hideButtonSearch();
            mActionBarHome.disableProfileButton();
            mActionBarHome.showCenterTitle(getString(R.string.activity_shopping_cart_listing_title));
        }
        presenter = new ProductShoppingCartPresenter(new ProductShoppingCartInteractorImp(), this);
        rcList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcList.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        noInternetConnectionView.setOnRetryClickListener(v -> loadData());
        btnCheckout.setBackgroundColor(colorPrimaryConfig);
        btnApplyDiscountCode.setTextColor(colorPrimaryConfig);
        btnApplyDiscountCode.setOnClickListener(v -> {
            hideKeyboard();
            // A blank code sends nothing and leaves the current coupon in place. The check uses
            // the rows now listed, so in buy-now mode it uses only that row.
            String code = etDiscountCode.getText().toString().trim();
            if (!code.isEmpty()) {
                presenter.checkCouponCode(code, adapter.getItems());
            }
        });
        btnClearDiscountCode.setOnClickListener(v -> {
            // Clearing the field also drops the accepted coupon and its error, and brings the
            // total back up.
            etDiscountCode.setText("");
            showCoupon(null, null, null);
        });
        // couponCode is null unless a coupon was accepted, even when the field holds text that was
        // never applied or was refused.
        btnCheckout.setOnClickListener(v -> presenter.checkout(couponCode, adapter.getItems()));
    }

    /** Loaded each time the page comes to the front, so it follows changes made on other screens. */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroy() {
        // presenter is only created in initView, hence the check.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    private void loadData() {
        // The spinner started here is stopped by the load success, the load error or
        // onRequestError.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadShoppingCart();
    }

    public void hideKeyboard() {
        // Skips the work when the field is not bound.
        if (etDiscountCode != null) {
            InputMethodManager imm = (InputMethodManager) etDiscountCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etDiscountCode.getWindowToken(), 0);
            etDiscountCode.clearFocus();
        }
    }

    @Override
    public void onLoadShoppingCartSuccess(List<ShoppingCartItem> items) {
        swipeRefreshLayout.setRefreshing(false);
        noInternetConnectionView.setVisibility(View.GONE);
        List<ShoppingCartItem> shown = items;
        // In buy-now mode only rows matching both the item id and the model id stay. For example,
        // item 7 with variation -1 keeps only a row of item 7 whose modelId is -1.
        if (buyNowItemId > 0) {
            shown = new ArrayList<>();
            for (ShoppingCartItem item : items) {
                if (item.getItemId() == buyNowItemId && item.getModelId() == buyNowVariationId) {
                    shown.add(item);
                }
            }
        }
        adapter.setItems(shown);
        boolean empty = shown.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        rlLayoutCheckout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The tab's count gets all loaded rows, not just the buy-now ones.
        if (getParentFragment() instanceof MainTabCartFragment) {
            ((MainTabCartFragment) getParentFragment()).setProductItemCount(items.size());
        }
        if (couponCode != null && !empty) {
            // The coupon's amount follows the listed rows, so it is asked again.
            presenter.checkCouponCode(couponCode, shown);
        }
        // Until the repeated coupon check answers, this total still subtracts the previous
        // coupon's amount.
        showTotal();
    }

    @Override
    public void onLoadShoppingCartError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        noInternetConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckWholesaleDiscountSuccess(List<WholesaleItem> wholesaleItems) {
        for (ShoppingCartItem item : adapter.getItems()) {
            for (WholesaleItem wholesale : wholesaleItems) {
                // Rows are changed in place in the adapter's own list. When several discounts
                // match one row, the last one wins.
                if (wholesale.getItemId() == item.getItemId() && wholesale.getModelId() == item.getModelId()) {
                    item.setWholesaleItem(wholesale);
                }
            }
        }
        adapter.notifyDataSetChanged();
        showTotal();
    }

    @Override
    public void onCheckCouponCodeSuccess(String couponCode, CheckCouponResponseModel response) {
        // Accepting a coupon replaces any earlier one and clears a shown error.
        showCoupon(couponCode, response, null);
    }

    @Override
    public void onCheckCouponCodeError(String message) {
        // A refusal removes any accepted coupon, so the total loses its discount, and shows the
        // message.
        showCoupon(null, null, message);
    }

    @Override
    public void onCheckoutSuccess(CheckoutResponseModel response) {
        // The field and the coupon are cleared, so the next checkout starts without a coupon.
        etDiscountCode.setText("");
        showCoupon(null, null, null);
        NoticeToastDialogFragment.newInstance(R.mipmap.ic_cart_checkout_success,
                getString(R.string.product_cart_checkout_success, BCNumberFormat.formatPrice(response.getTotalPrice()) + response.getCurrency()))
                .showDialog(getChildFragmentManager());
        // Reloads to show the cart as the server now holds it.
        loadData();
    }

    @Override
    public void onRequestError(String message) {
        // Stops the load spinner in case a load was running when the action failed.
        swipeRefreshLayout.setRefreshing(false);
        GoSellToast.shortMessage(message);
    }

    @Override
    public void onChangeQuantity(ShoppingCartItem item, int quantity) {
        // The row is not changed here. The list changes only when new rows are set.
        presenter.changeQuantity(item, quantity);
    }

    @Override
    public void onDeleteItem(ShoppingCartItem item) {
        presenter.deleteItem(item);
    }

    /** An accepted coupon (code and answer), or none with the refusal's message (or none at all). */
    private void showCoupon(String code, CheckCouponResponseModel response, String error) {
        couponCode = code;
        coupon = response;
        // Passing null for all three drops the coupon, hides the error and hides the free-shipping
        // line.
        txtApplyDiscountError.setVisibility(error == null ? View.GONE : View.VISIBLE);
        txtApplyDiscountError.setText(error);
        groupDiscountFreeShip.setVisibility(response != null && response.isFreeShipping() ? View.VISIBLE : View.GONE);
        showTotal();
    }

    private void showTotal() {
        List<ShoppingCartItem> items = adapter.getItems();
        // The total is clamped at 0, so rows totalling 130,000 with a 150,000 coupon show 0.
        double total = Math.max(0, adapter.getTotal() - (coupon == null ? 0 : coupon.getPromoAmount()));
        // The currency comes from the first row. An empty list shows the number alone.
        tvTotal.setText(getString(R.string.product_cart_total, BCNumberFormat.formatPrice(total) + (items.isEmpty() ? "" : items.get(0).getCurrency())));
    }
}
