/*
 * Builds the profile tab. It reads the cached user and shows either a signed-out layout (sign in,
 * sign up) or a signed-in layout (avatar, name, contact, orders, bookings, profile, barcode), then
 * tints several views with the configured primary color. Building the signed-in layout asks the
 * view model for membership data. LiveData observers then show or hide the membership rows and a
 * loading dialog as results arrive. EventBus login, logout and shop-update events rerun the same
 * setup methods, so registration is paired across onAttach and onDetach. Every click handler acts
 * only when the host activity is a MainActivity.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.general.event.UpdateShopEvent;
import com.renrato.gosell.ui.modules.barcode.MyBarcodeActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_list.ServiceBookingHistoryListActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.me.membership_information.MembershipInformationActivity;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.RoundedImageViewPlus;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabMeFragment extends BaseFragment {
    /**
     * Used as the prefix of this fragment's log messages.
     */
    public static final String TAG = MainTabMeFragment.class.getSimpleName();

    @BindView(R.id.fragment_tab_me_profile_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_tab_me_user_profile_cl_user_container)
    ConstraintLayout clUserContainer;

    @BindView(R.id.fragment_tab_me_user_profile_ll_login_container)
    LinearLayout llLoginContainer;

    @BindView(R.id.fragment_tab_me_user_profile_ll_my_booking_container)
    LinearLayout llMyBooking;

    @BindView(R.id.fragment_tab_me_user_profile_ll_my_profile_container)
    LinearLayout llMyProfileContainer;

    @BindView(R.id.fragment_tab_me_user_profile_ll_membership_information_container)
    LinearLayout llMembershipInformation;

    @BindView(R.id.fragment_tab_me_user_profile_ll_my_barcode_container)
    LinearLayout llMyBarcodeContainer;

    @BindView(R.id.fragment_tab_me_user_profile_ll_products_ordered_container)
    LinearLayout llProductsOrderedContainer;

    @BindView(R.id.fragment_tab_me_user_profile_tv_products_ordered)
    TextView tvProductOrdered;

    @BindView(R.id.fragment_tab_me_user_profile_iv_icon_products_ordered)
    ImageView ivIconProductOrdered;

    @BindView(R.id.fragment_tab_me_user_profile_iv_icon_products_ordered_next)
    ImageView ivIconProductOrderedNext;

    @BindView(R.id.fragment_tab_me_profile_tv_version)
    FontTextView tvVersion;

    @BindView(R.id.fragment_tab_me_riv_avatar)
    RoundedImageViewPlus rivAvatar;

    @BindView(R.id.fragment_tab_me_tv_user_name)
    FontTextView tvUsername;

    @BindView(R.id.fragment_tab_me_tv_phone_number)
    FontTextView tvPhoneNumber;

    @BindView(R.id.fragment_tab_me_user_profile_tv_about)
    FontTextView tvAbout;

    @BindView(R.id.fragment_tab_me_ll_membership_user_level_container)
    LinearLayout llMembershipUserLevelContainer;

    @BindView(R.id.fragment_tab_me_iv_membership_icon)
    RoundedImageViewPlus ivMembershipUserIcon;

    @BindView(R.id.fragment_tab_me_tv_membership_level)
    TextView tvMembershipUserLevel;

    /**
     * Snapshot of the cached user, refreshed only in initView and onLoginSuccessEvent.
     * initViewForLoggedInUser fills the views from this snapshot, not from the cache.
     */
    private GoSellUser mGoSellUser;

    private MainTabMeModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same model and its LiveData are returned again after a
        // configuration change instead of a fresh one.
        viewModel = ViewModelProviders.of(this).get(MainTabMeModel.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_tab_me_user_profile;
    }

    @Override
    protected void initView(View rootView) {
        // Read before the layout branch below, because that branch and initViewForLoggedInUser
        // both depend on this snapshot.
        mGoSellUser = AppUtils.getGoSellUserCache();

        // Version and shop name are filled regardless of login state.
        showAppVersion();
        updateShopName();

        // A missing user and a user that is not logged in both get the signed-out layout.
        if (mGoSellUser == null || !mGoSellUser.isLogged()) {
            initViewForNotLoggedInUser();
        } else {
            initViewForLoggedInUser();
        }

        // SRC_ATOP paints the color only over the drawable's opaque pixels, so each icon and the
        // toolbar background keep their shapes.
        toolbar.getBackground().setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        tvProductOrdered.setTextColor(colorPrimaryConfig);
        ivIconProductOrdered.setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        ivIconProductOrderedNext.setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);

        // Only the RUNNING status shows the dialog. Every other status hides it, so a failed
        // request also dismisses it.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (networkState.getStatus().equals(NetworkState.Status.RUNNING))  {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        });

        viewModel.getMembershipInformationLiveData().observe(this, membershipList -> {
            // Re-reads the cache instead of mGoSellUser, so a result that arrives after the cache
            // lost its user stays hidden. For example, a list of 2 items with no cached user
            // leaves the row GONE.
            if (membershipList != null && membershipList.size() > 0
                    && AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                llMembershipInformation.setVisibility(View.VISIBLE);
            } else {
                llMembershipInformation.setVisibility(View.GONE);
            }
        });

        viewModel.getMembershipLevelLiveData().observe(this, membershipLevel -> {
            // A level whose name is null or empty hides the whole container rather than showing an
            // empty label.
            if (membershipLevel != null && !StringUtils.isEmpty(membershipLevel.getName())) {
                llMembershipUserLevelContainer.setVisibility(View.VISIBLE);
                ivMembershipUserIcon.loadImage(membershipLevel.getFullUrl());
                tvMembershipUserLevel.setText(getString(R.string.membership_information_user_profile, membershipLevel.getName()));
            } else {
                llMembershipUserLevelContainer.setVisibility(View.GONE);
            }
        });
    }

    private void updateShopName() {
        GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();
        // A null or empty shop name leaves tvAbout unchanged rather than filling the format with a
        // blank.
        if (storeInfoModel != null && storeInfoModel.getShopName() != null && !"".equals(storeInfoModel.getShopName())) {
            String aboutTitle = getString(R.string.fragment_general_more_settings_tv_about_title, storeInfoModel.getShopName());
            tvAbout.setText(aboutTitle);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Registered before super.onAttach, and paired with unregister in onDetach. EventBus
        // rejects a second registration of the same subscriber, so the two calls must stay
        // balanced.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    private void initViewForLoggedInUser() {
        // Guard for the event handlers, which can call this without a logged-in snapshot. In that
        // case nothing is touched.
        if (mGoSellUser == null || !mGoSellUser.isLogged()) {
            return;
        }
        llLoginContainer.setVisibility(View.GONE);
        clUserContainer.setVisibility(View.VISIBLE);
        llProductsOrderedContainer.setVisibility(View.VISIBLE);
        llMyBooking.setVisibility(View.VISIBLE);
        llMyProfileContainer.setVisibility(View.VISIBLE);
        llMyBarcodeContainer.setVisibility(View.VISIBLE);

        rivAvatar.loadImage(mGoSellUser.getAvatar());
        tvUsername.setText(mGoSellUser.getDisplayName());
        // The contact line falls back from phone to email to blank. For example, phone "" with an
        // email set shows the email.
        if (mGoSellUser.getPhoneNumber() != null && !"".equals(mGoSellUser.getPhoneNumber())) {
            tvPhoneNumber.setText(mGoSellUser.getPhoneNumber());
        } else if (mGoSellUser.getEmail() != null && !"".equals(mGoSellUser.getEmail())) {
            tvPhoneNumber.setText(mGoSellUser.getEmail());
        } else {
            tvPhoneNumber.setText("");
        }

        // Get membership information for user
        viewModel.getMembershipInformation(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId());
    }

    /**
     * Also hides the membership information row, since its observer may have shown it while the
     * user was signed in.
     */
    private void initViewForNotLoggedInUser() {
        llLoginContainer.setVisibility(View.VISIBLE);
        clUserContainer.setVisibility(View.GONE);
        llProductsOrderedContainer.setVisibility(View.GONE);
        llMyBooking.setVisibility(View.GONE);
        llMyProfileContainer.setVisibility(View.GONE);
        llMyBarcodeContainer.setVisibility(View.GONE);
        llMembershipInformation.setVisibility(View.GONE);
    }

    /**
     * Refreshes the snapshot before rebuilding. Any exception, such as from fetching membership
     * data, falls back to the signed-out layout instead of leaving a half-filled one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        try {
            LogUtils.d(TAG + " | onLoginSuccessEvent()");
            mGoSellUser = AppUtils.getGoSellUserCache();
            initViewForLoggedInUser();
        } catch (Exception e) {
            LogUtils.e(TAG + " | " + e.toString());
            initViewForNotLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogInEvent(LoginSuccessEvent event) {
        if (event != null) {
            initViewForLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent event) {
        if (event != null) {
            initViewForNotLoggedInUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopEvent(UpdateShopEvent event) {
        if (event != null) {
            // Only the "UPDATE_SHOP_NAME_EVENT" target refreshes the about label. Other target
            // names are ignored.
            if ("UPDATE_SHOP_NAME_EVENT".equals(event.getTargetName())) updateShopName();
        }
    }

    public static MainTabMeFragment newInstance() {
        return new MainTabMeFragment();
    }

    @OnClick(R.id.fragment_tab_me_user_profile_tv_sign_in)
    void onBtnLoginClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestLoginBeecowAccount();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_tv_sign_up)
    void onBtnSignUpClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestCreateNewBeecowAccount();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_my_profile_container)
    void onEditProfileClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestEditBeecowProfile();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_my_barcode_container)
    void onMyBarcodeClick() {
        // Also needs mActivity, because the launch goes through its animated helper rather than
        // through the cast activity.
        if (getActivity() instanceof MainActivity && mActivity != null) {
            Intent intent = new Intent(mActivity, MyBarcodeActivity.class);
            mActivity.openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_language_container)
    void onChangeLanguageClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestChangeLanguage();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_about_container)
    void onIntroductionAboutClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestOpenAboutGoSell();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_support_container)
    void onGetSupportClick() {
        // Store info supplies the contact number. ACTION_DIAL only opens the dialer with the
        // number filled in. If no app handles it, the exception is caught and the click does
        // nothing.
        if (getActivity() instanceof MainActivity && GoSellApplication.getInstance().getStoreInfo() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GoSellApplication.getInstance().getStoreInfo().getContactNumber()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_products_ordered_container)
    void onProductsOrederedClick() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).handleRequestOpenProductsOrdered();
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_my_booking_container)
    void onMyBookingClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), ServiceBookingHistoryListActivity.class);
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    @OnClick(R.id.fragment_tab_me_user_profile_ll_membership_information_container)
    void onMembershipInformationClick() {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), MembershipInformationActivity.class);
            // Forwards the view model's current list and level under these two keys. The receiving
            // activity must read the same key names.
            intent.putParcelableArrayListExtra("MembershipList", viewModel.getMembershipList());
            intent.putExtra("MembershipLevel", viewModel.getMembershipLevel());
            ((MainActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    /**
     * An empty version string hides the label instead of showing blank text.
     */
    private void showAppVersion() {
        String version = AppUtils.getAppVersion();
        if (StringUtils.isEmpty(version)) {
            tvVersion.setVisibility(View.GONE);
        } else {
            tvVersion.setText(version);
        }
    }
}
