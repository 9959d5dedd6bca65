/*
 * Shows the shopping cart tab as a two-page pager, with the product cart on page 0 and the service
 * booking cart on page 1, plus a tab strip and an empty-state layout. On view setup it registers
 * for EventBus events, builds the pager and tabs, attaches a presenter and asks it for the shop's
 * item counts. Each count result, login, logout or count error goes through showTabViewPager. That
 * method stores both counts, sends their sum to the host activity's cart badge, chooses which of
 * the empty layout, pager and tabs to show, and rebuilds the tab titles.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.adapter.MainFragmentPagerAdapter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.event.UpdateShopLogoEvent;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.ServiceBookingCartFragment;
import com.renrato.gosell.ui.modules.messenger.model.event.LoginSuccessEvent;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;
import com.renrato.gosell.ui.modules.tabs.home.widget.ShopProfileTabLayout;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabCartFragment extends BaseFragment implements MainTabCartView {

    //region ViewBinding
    @BindView(R.id.fragment_main_tab_cart_action_bar)
    HomeActionBar mActionBarHome;
    @BindView(R.id.fragment_main_tab_cart_tab)
    ShopProfileTabLayout mTabLayout;
    @BindView(R.id.fragment_main_tab_cart_view_pager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.fragment_main_tab_cart_empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.fragment_main_tab_cart_tab_container)
    RelativeLayout tabContainer;
    //endregion

    private final ArrayList<ShoppingCartListItemData> mData = new ArrayList<>();
    private List<Fragment> mFragmentList;
    private MainFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Both child fragments are created with the field, before any view exists, so the pager and
     * hideKeyboard reach the same two instances. Their order in mFragmentList within initViewPager
     * fixes their page indices.
     */
    private ProductShoppingCartFragment productShoppingCart = ProductShoppingCartFragment.newInstance(-1, -1);
    private ServiceBookingCartFragment serviceShoppingCart = ServiceBookingCartFragment.newInstance();

    // for showing tab layout
    private int productItemCount = 0;
    private int serviceItemCount = 0;

    private MainTabCartPresenterImp presenter;

    //region Static constructors
    public static MainTabCartFragment newInstance() {
        return new MainTabCartFragment();
    }
    //endregion

    //region Base methods
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_tab_cart;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initActionBar();
        initViewPager();
        // The presenter is created after the pager and tabs are built, because its count callbacks
        // end in showTabViewPager, which uses the adapter and tab layout.
        presenter = new MainTabCartPresenterImp(new MainTabCartInteractorImp());
        presenter.attachView(this);
        // Without mobile theme configs there is no shop id, so no count request is made and the
        // tabs keep the empty titles set in initViewPager.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            presenter.getShoppingCartItemCount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // presenter stays null if initView never ran, hence the check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    private void initActionBar() {

        mActionBarHome.showLogo();

        mActionBarHome.disableProfileButton();

        mActionBarHome.setActivity((BaseActivity) getActivity());
        mActionBarHome.applyShopThemeMobileConfigs();

        mActionBarHome.hideButtonSearch();
        mActionBarHome.setupHeightWithStatusBar();

        mActionBarHome.showCenterTitle(getString(R.string.activity_shopping_cart_listing_title));

    }

    /**
     * Each setter replaces one count and re-renders with the last stored value of the other. For
     * example, with 2 services stored, setProductItemCount(0) shows the service page alone with
     * the tab strip hidden.
     */
    public void setProductItemCount(int productItemCount) {
        this.productItemCount = productItemCount;
        showTabViewPager(productItemCount, serviceItemCount);
    }

    public void setServiceItemCount(int serviceItemCount) {
        this.serviceItemCount = serviceItemCount;
        showTabViewPager(productItemCount, serviceItemCount);
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(productShoppingCart);
        mFragmentList.add(serviceShoppingCart);

        fragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        // Titles start empty and get their counts later in showTabViewPager, once the counts are
        // known.
        fragmentPagerAdapter.setPageTitles(new ArrayList<>());

        mViewPager.setEnableSwipe(false);

        mViewPager.setAdapter(fragmentPagerAdapter);
        // The limit equals the page count (2), so neither cart fragment is torn down while the
        // other page is shown.
        mViewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());

        // colorPrimaryConfig is inherited and colours both the indicator and the selected tab
        // text; unselected tab text uses a fixed grey.
        mTabLayout.setSelectedTabIndicatorColor(colorPrimaryConfig);
        mTabLayout.setTabTextColors(Color.parseColor("#BBBBBB"), colorPrimaryConfig);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.postInvalidate();
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // The selected tab is styled at 16sp semibold in the primary colour, while
        // setupCustomTabLayout builds tabs at 15sp. Unselecting a tab restores its font and colour
        // but does not change its size.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swiping is disabled on the pager, so tab selection is what moves between the two
                // carts.
                mViewPager.setCurrentItem(tab.getPosition());
                // The custom view is null while setupWithViewPager rebuilds the tabs, before
                // setupCustomTabLayout gives them theirs, hence the check.
                TextView tabTextView = (TextView) tab.getCustomView();
                if (tabTextView != null) {
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabTextView.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
                    tabTextView.setTextColor(colorPrimaryConfig);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                if (tabTextView != null) {
                    tabTextView.setTypeface(FontHelper.getInstance().getTypeface("regular"));
                    tabTextView.setTextColor(Color.parseColor("#BBBBBB"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupCustomTabLayout();
    }

    /**
     * Both counts zero shows only the empty layout, and both positive shows the pager and tabs.
     * When exactly one is positive, the pager opens on that cart's page and the tabs are hidden.
     * Example: products 3, services 0 gives badge 3 and page 0 with no tab strip; products 1,
     * services 2 gives badge 3 and both tabs.
     */
    private void showTabViewPager(int productItemCount, int serviceItemCount) {
        try {
            // The fields are written here as well, so calls from presenter callbacks and logout
            // keep the values the setters read up to date.
            this.productItemCount = productItemCount;
            this.serviceItemCount = serviceItemCount;
            updateTabCardBadge(productItemCount + serviceItemCount);
            if (productItemCount == 0 && serviceItemCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                tabContainer.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                ArrayList<String> pageTitles = new ArrayList<>();

                if (productItemCount > 0 && serviceItemCount > 0) {
                    tabContainer.setVisibility(View.VISIBLE);
                } else {
                    if (productItemCount > 0) {
                        mViewPager.setCurrentItem(0);
                    } else if (serviceItemCount > 0) {
                        mViewPager.setCurrentItem(1);
                    }
                    tabContainer.setVisibility(View.GONE);
                }

                // Titles are formatted with the two counts and are built even when the tab strip
                // is hidden.
                pageTitles.add(getResources().getString(R.string.tab_label_product, productItemCount));
                pageTitles.add(getResources().getString(R.string.tab_label_service, serviceItemCount));

                fragmentPagerAdapter.setPageTitles(pageTitles);
                // Re-running setupWithViewPager rebuilds the tabs so they read the new adapter
                // titles. Rebuilt tabs carry no custom view until setupCustomTabLayout.
                mTabLayout.setupWithViewPager(mViewPager);
                setupCustomTabLayout();
            }
        } catch (Exception ex) {
            // Any exception is logged and not rethrown to the caller.
            LogUtils.e(ex.toString());
        }
    }

    /**
     * Gives each tab a fresh TextView showing the adapter's page title. The styling follows the
     * pager's current item rather than the tab layout's own selection.
     */
    private void setupCustomTabLayout() {
        // The tab of the pager's current page is styled as selected. getTabAt(i) is non-null for
        // every i below getTabCount().
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView tabTextView = new TextView(getContext());
            if (i == mViewPager.getCurrentItem()) {
                tabTextView.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
                tabTextView.setTextColor(colorPrimaryConfig);
            } else {
                tabTextView.setTypeface(FontHelper.getInstance().getTypeface("regular"));
                tabTextView.setTextColor(getResources().getColor(R.color.home_tab_headline_text_unselected));
            }
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabTextView.setAllCaps(false);
            tabTextView.setText(fragmentPagerAdapter.getPageTitle(i));
            tabTextView.setGravity(Gravity.CENTER);
            mTabLayout.getTabAt(i).setCustomView(tabTextView);
        }
        // GRAVITY_FILL spreads the tabs across the full width of the strip.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopLogoEvent(UpdateShopLogoEvent event) {
        // The null checks skip events that arrive before the action bar is bound.
        if (event != null) {
            if (mActionBarHome != null) {
                mActionBarHome.updateShopLogo(event.shopLogo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogInEvent(LoginSuccessEvent event) {
        // A non-null emptyLayout serves as the check that the views are bound before the counts
        // are refreshed.
        if (event != null && emptyLayout != null) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        // presenter is assigned only in initView, so this expects initView to have run. The result
        // arrives in one of the two count callbacks below.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            presenter.getShoppingCartItemCount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent event) {
        if (event != null) {
            // Logging out is shown as an empty cart, which also sets the badge to zero.
            showTabViewPager(0, 0);
        }
    }

    @Override
    public void onGetShoppingCartItemCountSuccess(int productCount, int serviceCount) {
        showTabViewPager(productCount, serviceCount);
    }

    @Override
    public void onGetShoppingCartItemCountError(RestError error) {
        // A failed count request is shown the same way as an empty cart.
        showTabViewPager(0, 0);
    }

    public void onRefresh() {
        refreshData();
    }

    /** The booking cart (page 1), e.g. after a service's buy now. */
    public void showServicePage() {
        // The pager moves even when the tab strip is hidden.
        mViewPager.setCurrentItem(1);
    }

    public void hideKeyboard() {
        try {
            // Forwards to both carts. Any exception from either is dropped, and if the first call
            // throws, the second is not reached.
            productShoppingCart.hideKeyboard();
            serviceShoppingCart.hideKeyboard();
        } catch (Exception ex) {
        }
    }

    private void updateTabCardBadge(int totalItem) {
        // mActivity is inherited; the badge is only updated when the host is MainActivity.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).showShoppingCartBadge(totalItem);
        }
    }
    //endregion
}
