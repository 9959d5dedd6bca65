/*
 * Binds the product cart fragment's view fields to views found by id under a given root view, and
 * later clears them. The constructor fills every field once. unbind nulls the same fields and
 * drops its target, so a binding can be cleared only once and the fragment keeps no view
 * references afterwards.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;

public class ProductShoppingCartFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private ProductShoppingCartFragment target;

  /**
   * Butterknife's findRequiredViewAsType throws if an id is missing under source or the view is
   * not of the given class. A layout change therefore fails here rather than later as a null
   * field. Each quoted field name is used in that error message.
   */
  @UiThread
  public ProductShoppingCartFragment_ViewBinding(ProductShoppingCartFragment target, View source) {
    this.target = target;

    // Fields are assigned directly, so ProductShoppingCartFragment must declare them non-private
    // with types that match the classes passed here.
    target.mActionBarHome = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_action_bar, "field 'mActionBarHome'", HomeActionBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_rc_list, "field 'rcList'", RecyclerView.class);
    target.rlLayoutCheckout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_layout_checkout, "field 'rlLayoutCheckout'", LinearLayout.class);
    target.btnCheckout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_btn_checkout, "field 'btnCheckout'", FontTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_tv_total, "field 'tvTotal'", FontTextView.class);
    target.noInternetConnectionView = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_no_internet_connection_view, "field 'noInternetConnectionView'", NoInternetConnectionView.class);
    target.groupCheckoutPrice = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_checkout_price, "field 'groupCheckoutPrice'", RelativeLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.layoutDiscountCodeGroup = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code, "field 'layoutDiscountCodeGroup'", RelativeLayout.class);
    target.txtApplyDiscountError = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code_label_error, "field 'txtApplyDiscountError'", FontTextView.class);
    target.groupDiscountFreeShip = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code_freeship, "field 'groupDiscountFreeShip'", LinearLayout.class);
    target.etDiscountCode = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code_input, "field 'etDiscountCode'", FontEditText.class);
    target.btnClearDiscountCode = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code_btn_clear_code, "field 'btnClearDiscountCode'", ImageView.class);
    target.btnApplyDiscountCode = Utils.findRequiredViewAsType(source, R.id.fragment_product_shopping_cart_group_apply_discount_code_btn_apply, "field 'btnApplyDiscountCode'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the fragment object itself lives
    // on.
    target.mActionBarHome = null;
    target.swipeRefreshLayout = null;
    target.rcList = null;
    target.rlLayoutCheckout = null;
    target.btnCheckout = null;
    target.tvTotal = null;
    target.noInternetConnectionView = null;
    target.groupCheckoutPrice = null;
    target.emptyLayout = null;
    target.layoutDiscountCodeGroup = null;
    target.txtApplyDiscountError = null;
    target.groupDiscountFreeShip = null;
    target.etDiscountCode = null;
    target.btnClearDiscountCode = null;
    target.btnApplyDiscountCode = null;
  }
}
