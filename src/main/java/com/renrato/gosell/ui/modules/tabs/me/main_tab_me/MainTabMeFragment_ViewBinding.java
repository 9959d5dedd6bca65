/*
 * Connects the fragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each view by id and casts it into the matching fragment field. For
 * clickable views it also keeps the view in a private field and attaches a listener that calls the
 * fragment's handler. unbind reverses all of this, nulling the fragment fields, detaching and
 * dropping each kept listener view, and may run only once. Every lookup is required, so a missing
 * id or wrong view type fails at bind time with the quoted description in the error.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.RoundedImageViewPlus;

public class MainTabMeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainTabMeFragment target;

  /**
   * This and the View fields below keep each clickable view, so unbind can remove its listener.
   * Views bound only to a field are not kept here.
   */
  private View view2131363202;

  private View view2131363200;

  private View view2131363197;

  private View view2131363196;

  private View view2131363204;

  private View view2131363201;

  private View view2131363203;

  private View view2131363199;

  private View view2131363208;

  private View view2131363209;

  public MainTabMeFragment_ViewBinding(final MainTabMeFragment target, View source) {
    this.target = target;

    // Reused for every clickable lookup. Each lookup is copied into its own field before the next
    // one overwrites it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_profile_toolbar, "field 'toolbar'", Toolbar.class);
    // Found and cast in two steps because the same view feeds both a field and a listener. The
    // description names both so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_my_profile_container, "field 'llMyProfileContainer' and method 'onEditProfileClick'");
    target.llMyProfileContainer = Utils.castView(view, R.id.fragment_tab_me_user_profile_ll_my_profile_container, "field 'llMyProfileContainer'", LinearLayout.class);
    view2131363202 = view;
    // The debouncing listener ignores a click posted before the previous one is handled, shared
    // across every such listener, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_my_barcode_container, "field 'llMyBarcodeContainer' and method 'onMyBarcodeClick'");
    target.llMyBarcodeContainer = Utils.castView(view, R.id.fragment_tab_me_user_profile_ll_my_barcode_container, "field 'llMyBarcodeContainer'", LinearLayout.class);
    view2131363200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyBarcodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_products_ordered_container, "field 'llProductsOrderedContainer' and method 'onProductsOrederedClick'");
    target.llProductsOrderedContainer = Utils.castView(view, R.id.fragment_tab_me_user_profile_ll_products_ordered_container, "field 'llProductsOrderedContainer'", LinearLayout.class);
    view2131363203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductsOrederedClick();
      }
    });
    // Field-only views use the combined find-and-cast call and are not stored, since they carry no
    // listener to clear.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_profile_tv_version, "field 'tvVersion'", FontTextView.class);
    target.llLoginContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_ll_login_container, "field 'llLoginContainer'", LinearLayout.class);
    target.clUserContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_cl_user_container, "field 'clUserContainer'", ConstraintLayout.class);
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_riv_avatar, "field 'rivAvatar'", RoundedImageViewPlus.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_tv_user_name, "field 'tvUsername'", FontTextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_tv_phone_number, "field 'tvPhoneNumber'", FontTextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_tv_about, "field 'tvAbout'", FontTextView.class);
    target.llMembershipUserLevelContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_ll_membership_user_level_container, "field 'llMembershipUserLevelContainer'", LinearLayout.class);
    target.ivMembershipUserIcon = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_iv_membership_icon, "field 'ivMembershipUserIcon'", RoundedImageViewPlus.class);
    target.tvMembershipUserLevel = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_tv_membership_level, "field 'tvMembershipUserLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_my_booking_container, "field 'llMyBooking' and method 'onMyBookingClick'");
    target.llMyBooking = Utils.castView(view, R.id.fragment_tab_me_user_profile_ll_my_booking_container, "field 'llMyBooking'", LinearLayout.class);
    view2131363201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyBookingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_membership_information_container, "field 'llMembershipInformation' and method 'onMembershipInformationClick'");
    target.llMembershipInformation = Utils.castView(view, R.id.fragment_tab_me_user_profile_ll_membership_information_container, "field 'llMembershipInformation'", LinearLayout.class);
    view2131363199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembershipInformationClick();
      }
    });
    target.tvProductOrdered = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_tv_products_ordered, "field 'tvProductOrdered'", TextView.class);
    target.ivIconProductOrdered = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_iv_icon_products_ordered, "field 'ivIconProductOrdered'", ImageView.class);
    target.ivIconProductOrderedNext = Utils.findRequiredViewAsType(source, R.id.fragment_tab_me_user_profile_iv_icon_products_ordered_next, "field 'ivIconProductOrderedNext'", ImageView.class);
    // Sign in, sign up, language, about and support have handlers but no fragment field, so the
    // view is kept only for its listener.
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_tv_sign_in, "method 'onBtnLoginClick'");
    view2131363208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_tv_sign_up, "method 'onBtnSignUpClick'");
    view2131363209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_language_container, "method 'onChangeLanguageClick'");
    view2131363197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_about_container, "method 'onIntroductionAboutClick'");
    view2131363196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntroductionAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tab_me_user_profile_ll_support_container, "method 'onGetSupportClick'");
    view2131363204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetSupportClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainTabMeFragment target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure further down still leaves the binding marked as
    // used.
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a destroyed layout. Code
    // in the fragment that touches these fields after unbind will hit null.
    target.toolbar = null;
    target.llMyProfileContainer = null;
    target.llMyBarcodeContainer = null;
    target.llProductsOrderedContainer = null;
    target.tvVersion = null;
    target.llLoginContainer = null;
    target.clUserContainer = null;
    target.rivAvatar = null;
    target.tvUsername = null;
    target.tvPhoneNumber = null;
    target.tvAbout = null;
    target.llMembershipUserLevelContainer = null;
    target.ivMembershipUserIcon = null;
    target.tvMembershipUserLevel = null;
    target.llMyBooking = null;
    target.llMembershipInformation = null;
    target.tvProductOrdered = null;
    target.ivIconProductOrdered = null;
    target.ivIconProductOrderedNext = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // kept view reference is cleared.
    view2131363202.setOnClickListener(null);
    view2131363202 = null;
    view2131363200.setOnClickListener(null);
    view2131363200 = null;
    view2131363203.setOnClickListener(null);
    view2131363203 = null;
    view2131363201.setOnClickListener(null);
    view2131363201 = null;
    view2131363199.setOnClickListener(null);
    view2131363199 = null;
    view2131363208.setOnClickListener(null);
    view2131363208 = null;
    view2131363209.setOnClickListener(null);
    view2131363209 = null;
    view2131363197.setOnClickListener(null);
    view2131363197 = null;
    view2131363196.setOnClickListener(null);
    view2131363196 = null;
    view2131363204.setOnClickListener(null);
    view2131363204 = null;
  }
}
