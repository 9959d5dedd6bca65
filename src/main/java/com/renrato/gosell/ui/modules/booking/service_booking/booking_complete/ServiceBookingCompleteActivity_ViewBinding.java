/*
 * Connects the booking-complete activity's view fields to views found by id in a layout tree, and
 * later clears them. The one-argument constructor takes the activity window's decor view as the
 * source and hands off to the two-argument constructor. That constructor looks up each required
 * view, casts it to its field's type, and gives the continue-booking view a click listener that
 * calls onContinueBookingClick on the activity. That view is also kept in view7f0a01d2 so that
 * unbind can detach the listener. unbind works only once, because it nulls the target reference
 * before clearing the fields.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

public class ServiceBookingCompleteActivity_ViewBinding implements Unbinder {
  private ServiceBookingCompleteActivity target;

  private View view7f0a01d2;

  @UiThread
  public ServiceBookingCompleteActivity_ViewBinding(ServiceBookingCompleteActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set; if any required id is missing, the lookup throws instead of leaving a field
    // null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceBookingCompleteActivity_ViewBinding(final ServiceBookingCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.actionBar = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_action_bar, "field 'actionBar'", ActionBarBasic.class);
    target.llBankInfoContainer = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_ll_bank_info_container, "field 'llBankInfoContainer'", LinearLayout.class);
    target.tvFullName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvEmail = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhoneNumber = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_phone, "field 'tvPhoneNumber'", TextView.class);
    target.tvNote = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_note, "field 'tvNote'", TextView.class);
    target.tvTotalPrice = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPaymentMethod = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvPaymentStatus = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_payment_status, "field 'tvPaymentStatus'", TextView.class);
    target.rlvServices = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_rlv_services, "field 'rlvServices'", RecyclerView.class);
    // The view is first fetched untyped so the same instance can be both cast into the field and
    // kept for the listener; the description names both the field and the method so a missing-id
    // error points at both.
    view = Utils
        .findRequiredView(source, R.id.activity_service_booking_complete_tv_continue_booking, "field 'tvContinueBooking' and method 'onContinueBookingClick'");
    target.tvContinueBooking = Utils
        .castView(view, R.id.activity_service_booking_complete_tv_continue_booking, "field 'tvContinueBooking'", TextView.class);
    view7f0a01d2 = view;
    // The debouncing listener keeps a quick double tap from calling onContinueBookingClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBookingClick();
      }
    });
    target.tvBankAccountName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_account_name, "field 'tvBankAccountName'", TextView.class);
    target.tvBackAccountNumber = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_account_number, "field 'tvBackAccountNumber'", TextView.class);
    target.tvBankName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankBranchName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_branch_name, "field 'tvBankBranchName'", TextView.class);
    target.tvBankNote = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_note, "field 'tvBankNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceBookingCompleteActivity target = this.target;
    // Reading target and then clearing it makes unbind one-shot: a second call finds null and
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.llBankInfoContainer = null;
    target.tvFullName = null;
    target.tvEmail = null;
    target.tvPhoneNumber = null;
    target.tvNote = null;
    target.tvTotalPrice = null;
    target.tvPaymentMethod = null;
    target.tvPaymentStatus = null;
    target.rlvServices = null;
    target.tvContinueBooking = null;
    target.tvBankAccountName = null;
    target.tvBackAccountNumber = null;
    target.tvBankName = null;
    target.tvBankBranchName = null;
    target.tvBankNote = null;

    // The anonymous listener captures the activity, so detaching it stops this view from keeping a
    // reference to the activity after unbinding.
    view7f0a01d2.setOnClickListener(null);
    view7f0a01d2 = null;
  }
}
