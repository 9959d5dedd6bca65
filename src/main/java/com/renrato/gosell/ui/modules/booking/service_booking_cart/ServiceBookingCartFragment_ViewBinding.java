/*
 * Binds the cart fragment's view fields to views found by resource id under a given root, and
 * later clears them. The constructor looks up twelve views, each checked against a class, and
 * stores them straight into the fragment's fields. unbind nulls those same fields and drops the
 * fragment reference. Calls must pair: unbind may run once after construction, and a second call
 * throws.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;

public class ServiceBookingCartFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private ServiceBookingCartFragment target;

    /**
     * Each lookup throws an exception naming the field if the id is absent under source or its
     * view is not of the requested class, so a layout lacking any of these twelve ids cannot be
     * bound.
     */
    public ServiceBookingCartFragment_ViewBinding(ServiceBookingCartFragment target, View source) {
        this.target = target;

        // The quoted string only names the field in the error message when the lookup fails.
        target.srlRefreshData = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_srl_refresh_data, "field 'srlRefreshData'", SwipeRefreshLayout.class);
        target.rlvServiceBooking = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_rlv_booking_cart, "field 'rlvServiceBooking'", RecyclerView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvCheckout = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_tv_checkout, "field 'tvCheckout'", TextView.class);
        target.llEmptyCartList = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_ll_empty_cart_list, "field 'llEmptyCartList'", LinearLayout.class);
        target.llPromotionContainer = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_ll_promotion_container, "field 'llPromotionContainer'", LinearLayout.class);
        target.edtPromotionCode = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_edt_promotion_code, "field 'edtPromotionCode'", FontEditText.class);
        target.ivClearCoupon = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_iv_clear_coupon, "field 'ivClearCoupon'", ImageView.class);
        target.btnApplyPromotionCode = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_btn_apply_promotion_code, "field 'btnApplyPromotionCode'", FontTextView.class);
        target.llBookingCartContainer = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_ll_booking_cart_container, "field 'llBookingCartContainer'", LinearLayout.class);
        target.rlSelectAllContainer = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_rl_select_all_container, "field 'rlSelectAllContainer'", RelativeLayout.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.fragment_service_booking_cart_iv_select_all, "field 'ivSelectAll'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the shared field can be nulled before the fragment's fields are
        // cleared.
        ServiceBookingCartFragment target = this.target;
        // Enforces the one-shot contract: after the first unbind there is nothing left to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the fragment's hold on the view tree; from here on every one
        // of these fields reads null and must not be touched.
        target.srlRefreshData = null;
        target.rlvServiceBooking = null;
        target.tvTotalPrice = null;
        target.tvCheckout = null;
        target.llEmptyCartList = null;
        target.llPromotionContainer = null;
        target.edtPromotionCode = null;
        target.ivClearCoupon = null;
        target.btnApplyPromotionCode = null;
        target.llBookingCartContainer = null;
        target.rlSelectAllContainer = null;
        target.ivSelectAll = null;
    }
}
