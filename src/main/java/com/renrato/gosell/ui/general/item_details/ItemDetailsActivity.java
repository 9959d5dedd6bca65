/*
 * Shows one product's detail page and turns its footer into add-to-cart, buy-now, chat or contact
 * actions. initView reads the item id from the launching intent, attaches a presenter, and wires
 * the subviews. The presenter then calls back the ItemDetailsView methods with the product,
 * similar items, reviews, wholesale tiers and chat pages. Add to cart and buy now open a variation
 * popup, whose choice flows through onClickAddToCart or onClickBuyNow, a login check, a throttled
 * subject and doAddToCard into callAddToCartApi. The selected variation, the quantity, the pending
 * requestCode and an in-flight flag are state shared by these steps, and a login round trip
 * resumes the action in onActivityResult.
 */
package com.renrato.gosell.ui.general.item_details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.firebase.UserType;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Desc;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Images;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_PopupVariation;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Review;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_SimilarItems;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Tabs;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_TitleVariation;
import com.renrato.gosell.ui.general.popup.ChatPopup;
import com.renrato.gosell.ui.general.popup.ContactPopup;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;
import com.renrato.gosell.ui.modules.profile.account.login.AskForLoginOrCreateNewAccountDialogFragment;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.review.product_review.ProductReviewListActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartInteractorImp;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BaseMarketModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;
import com.renrato.gosell.ui.widget.ProfileBackgroundFadingToolbar;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ItemDetailsActivity extends BaseActivity implements ItemDetailsView, AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static WeakReference<ItemDetailsActivity> instance;

    /**
     * Quantity picked in the variation popup and read by doAddToCard. Being static, it is shared
     * by every instance of this screen and keeps its last value until the popup sets it again.
     */
    public static int selectedQuantity;
    /**
     * Source codes passed to showVariationPopup: each one decides which of the popup's two action
     * buttons stay visible.
     */
    private static int SHOW_POPUP_FROM_VARIATION = 1000;
    private static int SHOW_POPUP_FROM_ADD_TO_CART = 1001;
    private static int SHOW_POPUP_FROM_BUY_NOW = 1002;

    private final String LABEL_COPY = "GoSellCopy";

    @BindView(R.id.activity_market_shop_profile_viewPager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.activity_item_details_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.activity_item_details_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_item_details_root_view)
    CoordinatorLayout rootView;
    @BindView(R.id.profile_background_fading_tool_bar_root)
    ProfileBackgroundFadingToolbar actionBar;
    @BindView(R.id.activity_market_shop_profile_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.activity_market_shop_profile_tabLayout)
    ItemDetail_Tabs mTabLayout;
    @BindView(R.id.activity_market_shop_profile_toolbarCollapse)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.activity_item_details_images)
    ItemDetail_Images mImages;
    @BindView(R.id.activity_item_details_title_variation)
    ItemDetail_TitleVariation mTitleVariation;
    @BindView(R.id.activity_item_details_desc)
    ItemDetail_Desc mDesc;
    @BindView(R.id.activity_item_details_review)
    ItemDetail_Review mReview;
    @BindView(R.id.activity_item_details_similar_items)
    ItemDetail_SimilarItems mSimilarItems;
    @BindView(R.id.activity_item_details_group_footer)
    RelativeLayout mGroupFooter;
    @BindView(R.id.activity_item_details_btn_chat)
    RelativeLayout mBtnChat;
    @BindView(R.id.activity_item_details_blank)
    View mBlackView;
    @BindView(R.id.activity_item_details_rl_footer_button_container)
    RelativeLayout rlFooterButtonContainer;
    @BindView(R.id.activity_item_details_tv_not_available)
    TextView tvNotAvailable;

    @BindView(R.id.activity_item_details_rl_bg_overlay)
    RelativeLayout rlBgOverlay;

    /**
     * Created on the first non-empty similar-items result and reused afterwards, so later loads
     * only replace its data list.
     */
    private BaseMarketModel similarItemsModel;
    private ItemDetailsPresenterImp mPresenterImp;

    private GSProductModel mItemModel;
    private List<GSWholeSale> productWholeSaleList;

    /**
     * Pixel heights of the description and review sections, captured on layout, plus the 10dp gap
     * between sections; together they map scroll offsets to tabs and back.
     */
    private int descHeight;
    private int categoriesHeight;
    private int separateHeight;

    private long itemId;

    /**
     * Last action that needed a login (1008 add to cart, 1009 buy now, 1010 chat). It is kept so
     * that a 403 from the cart call can ask for a login again for the same action.
     */
    private int requestCode;
    private String liveStreamId;

    /**
     * Created lazily by getAddToCardNotifier; each emitted string names the button that triggered
     * it.
     */
    private PublishSubject<String> addToCardNotifier;

    /**
     * True from the moment doAddToCard starts a request until the request reports success, error
     * or completion; while it is set, further add-to-cart calls are ignored.
     */
    private AtomicBoolean isAddingToCartRunning = new AtomicBoolean(false);

    private boolean needToRefresh;

    /**
     * Stored by onLoadChatPageSuccess and read by the footer chat button to decide between the
     * popup, a direct chat, or a toast.
     */
    private ChatPageModel chatPage;

    @BindView(R.id.item_market_product_detail_footer_group)
    LinearLayout llFooterGroup;

    @BindView(R.id.item_market_product_detail_footer_btn_chat)
    LinearLayout llChat;

    @BindView(R.id.item_market_product_detail_footer_btn_add_to_cart)
    LinearLayout btnAddToCart;

    @BindView(R.id.item_market_product_detail_footer_btn_buy_now)
    LinearLayout btnBuyNow;

    @BindView(R.id.item_market_product_detail_footer_iv_icon_chat)
    ImageView ivIconChat;

    @BindView(R.id.activity_item_details_popup_variation)
    ItemDetail_PopupVariation selectingVariationPopup;

    @BindView(R.id.activity_item_details_btn_contact_now)
    FontTextView btnContactNow;

    @BindView(R.id.activity_item_details_chat_popup)
    ChatPopup chatPopup;

    @BindView(R.id.activity_item_details_popup_contact)
    ContactPopup contactPopup;

    /**
     * Variation chosen in the title section or in the popup; null means the product itself, and
     * doAddToCard then sends -1 as the variation id.
     */
    private VariationModel selectedVariation;
    private GSMobileThemeConfigModel mobileThemeConfigs;

    /**
     * Popup flags that the overlay click and the back button read to decide which popup to close
     * first.
     */
    private boolean isVariationPopupShowing = false;
    private boolean isContactPopupShowing = false;
    private boolean isChatPopupShowing = false;

    private boolean hasWholeSale = false;

    // Add-to-cart requests in flight; their answers are dropped once the screen is destroyed.
    private final CompositeDisposable addToCartRequests = new CompositeDisposable();

    @BindView(R.id.item_market_product_detail_footer_v_disable_button_cover_1)
    View vDisableButtonCover1;

    @BindView(R.id.item_market_product_detail_footer_v_disable_button_cover_2)
    View vDisableButtonCover2;

    private boolean isAddToCartWhenOpen;

    private final int TAB_REVIEW_POSITION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_item_details;
    }

    @Override
    protected void initView() {
        // Read before anything else because loadMainData needs its shop id for the similar-items
        // and chat-page requests.
        mobileThemeConfigs = GoSellApplication.getInstance().getMobileThemeConfigs();

        Intent intent = getIntent();
        // Falls back to 1 when the launching intent carries no "Detail_ItemId" extra.
        itemId = intent.getLongExtra("Detail_ItemId", 1);

        // The interactor is bound to this item id, so the presenter's product requests are all for
        // this one item.
        mPresenterImp = new ItemDetailsPresenterImp(new ItemDetailInteractorImp(itemId));
        mPresenterImp.attachView(this);

        mImages.initAdapter(this);
        // 10dp gap between sections, used in the scroll-to-tab math; for example, on a screen with
        // density 3 this gives 30 pixels.
        separateHeight = AppUtils.dpToPixel(10, getApplicationContext());

        initActionBar();
        initSwipeRefresh();
        initPageView();

        initBuyThisItem();
        initListingWeb();
    }

    /**
     * Wires the subviews together: the variation picker updates the description, image, popup and
     * footer state; the scroll position keeps the tab bar in step; and a tab tap scrolls to its
     * section.
     */
    private void initPageView() {
        mTitleVariation.setListener(productModel -> {
            // A variation may use the product's own description or its own one; its image
            // position, when 0 or above, moves the gallery to that image.
            selectedVariation = productModel;

            if (selectedVariation != null) {
                if (selectedVariation.isUserProductDescription()) {
                    mDesc.bindView(mItemModel.getDescription());
                }
                else {
                    mDesc.bindView(selectedVariation.getDescription());
                }
                if (selectedVariation.getImagePosition() >= 0) {
                    mImages.displayImage(selectedVariation.getImagePosition());
                }

                selectingVariationPopup.updateSelectedVariation(selectedVariation);

                checkSelectedVariationNotAvailable(selectedVariation);
            }
            else {
                // Clearing the variation restores the product's description and rebinds the popup
                // from the product, and the availability check falls back to the product's own
                // status and stock.
                mDesc.bindView(mItemModel.getDescription());
                selectingVariationPopup.bindView(mItemModel);

                checkSelectedVariationNotAvailable(null);
            }
        });

        selectingVariationPopup.setListener(new ItemDetail_PopupVariation.CallBackListener() {
            @Override
            public void onExitClick() {
                hideVariationPopup();
            }

            @Override
            public void onAddToCartClick(VariationModel selectedVariationModel, int quantity) {
                selectedQuantity = quantity;
                selectedVariation = selectedVariationModel;

                hideVariationPopup();
                onClickAddToCart();
            }

            @Override
            public void onBuyNowClick(VariationModel selectedVariationModel, int quantity) {
                selectedQuantity = quantity;
                selectedVariation = selectedVariationModel;

                hideVariationPopup();
                onClickBuyNow();
            }
        });

        // Heights are read only after the similar-items section has been laid out, as the sections
        // above it are measured by then.
        mSimilarItems.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            descHeight = mDesc.getHeight();
            categoriesHeight = mReview.getHeight();
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Before layout the heights are still 0 or small, so tab syncing is skipped until
                // the description is at least 50 pixels tall.
                if (descHeight < 50) return;

                // Example: descHeight 600, categoriesHeight 400 and gaps of 30 give tab 0 below
                // 600, the review tab from 600 up to 1059, and tab 2 from 1060 on.
                if (scrollY < descHeight) {
                    mTabLayout.selectTab(0);
                }
                else if (scrollY >= descHeight && scrollY < (descHeight + separateHeight + categoriesHeight + separateHeight)) {
                    mTabLayout.selectTab(TAB_REVIEW_POSITION);
                }
                else {
                    mTabLayout.selectTab(2);
                }
            }
        });

        mTabLayout.setTabSelectedListener(new ItemDetail_Tabs.TabSelected() {
            @Override
            public void onTabSelected(int position) {
                // The app bar collapses first so the target section is not hidden below the
                // expanded header.
                mAppBarLayout.setExpanded(false);
                if (position == 0) {
                    mScrollView.scrollTo(0, 0);
                }
                else if (position == TAB_REVIEW_POSITION) {
                    // Each target offset is the sum of the section heights above it plus one gap
                    // per section, matching the ranges used by the scroll listener.
                    mScrollView.scrollTo(0, (descHeight + separateHeight));
                }
                else if (position == 2) {
                    mScrollView.scrollTo(0, 0 + descHeight + separateHeight + categoriesHeight + separateHeight);
                }
            }
        });
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void initBuyThisItem() {
        // throttleFirst lets only the first click through in each one-second window, so a double
        // tap cannot start two cart requests; the emitted string decides whether the request is a
        // buy now.
        getAddToCardNotifier()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(action -> doAddToCard("onClickBuyNow".equals(action)));

        btnAddToCart.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The popup opens even before the product has loaded; the analytics event is sent
                // only once the product is known.
                showVariationPopup(SHOW_POPUP_FROM_ADD_TO_CART);

                if (mItemModel != null) {
                    Tracker googleAnalyticsTracker = ((GoSellApplication) getApplication()).getGoogleAnalyticTracker();
                    if (googleAnalyticsTracker != null) {
                        googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                                .setAction("Android_Product_Add_To_Cart")
                                .setCategory("Android_Product")
                                .setLabel("Android " + mItemModel.getName())
                                .build());
                    }
                }
            }
        });

        btnBuyNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Same flow as add to cart, but the popup keeps only its buy-now button.
                showVariationPopup(SHOW_POPUP_FROM_BUY_NOW);

                if (mItemModel != null) {
                    Tracker googleAnalyticsTracker = ((GoSellApplication) getApplication()).getGoogleAnalyticTracker();
                    if (googleAnalyticsTracker != null) {
                        googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                                .setAction("Android_Product_Buy_Now")
                                .setCategory("Android_Product")
                                .setLabel("Android " + mItemModel.getName())
                                .build());
                    }

                }
            }
        });

        llChat.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Both chat pages present and not deleted gives the choice popup; exactly one
                // opens that page directly; neither, or no chat-page data yet, shows the disabled
                // message.
                if (chatPage != null) {
                    // Show options popup
                    if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted() && chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted())
                        showChatPopup();
                    else if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted())
                        chatPopup.openFacebookChat(chatPage.getFacebookChatPage(), ItemDetailsActivity.this);
                    else if (chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted())
                        chatPopup.openZaloChat(chatPage.getZaloChatPage(), ItemDetailsActivity.this);
                    else
                        GoSellToast.shortMessage(getString(R.string.facebook_chat_disable_message));
                } else {
                    GoSellToast.shortMessage(getString(R.string.facebook_chat_disable_message));
                }
            }
        });
    }

    /**
     * Called from the popup after a quantity is picked. Without a loaded product or a network it
     * stops with nothing sent; a guest goes through the login dialog under code 1008 instead of
     * the throttled subject.
     */
    public void onClickAddToCart() {
        if (mItemModel == null)
            return;

        if (!AppUtils.isNetworkAvailable(this)) {
            GoSellToast.longMessage(R.string.error_no_connection);
            return;
        }

        // The code is stored in the field as well as passed on, so that a later 403 from the cart
        // call can reuse it.
        if (!mPresenterImp.isUserLogged()) {
            requestCode = 1008;
            showDialogAskToLogin(1008);
        } else {
            getAddToCardNotifier().onNext("onClickAddToCart");
        }
    }

    /**
     * Mirror of onClickAddToCart for buy now, using code 1009 and the "onClickBuyNow" signal that
     * makes doAddToCard open the cart afterwards.
     */
    public void onClickBuyNow() {
        if (mItemModel == null)
            return;

        if (!AppUtils.isNetworkAvailable(this)) {
            GoSellToast.longMessage(R.string.error_no_connection);
            return;
        }

        if (!mPresenterImp.isUserLogged()) {
            requestCode = 1009;
            showDialogAskToLogin(1009);
        } else {
            getAddToCardNotifier().onNext("onClickBuyNow");
        }
    }

    @Override
    public void loadMainData() {
        super.loadMainData();

        // Four independent requests: product detail, similar items from the same shop, reviews,
        // and the shop's chat pages; each answers through its own view callback.
        mPresenterImp.loadProductDetail();
        mPresenterImp.loadSimilarItems(mobileThemeConfigs.getShopId(), itemId);
        mPresenterImp.getReviewList(itemId);
        mPresenterImp.getChatPage(mobileThemeConfigs.getShopId());
    }

    /**
     * Pull-to-refresh is switched off, so the layout serves only as the loading spinner shown by
     * onShowLoadingProgress and hidden by onHideLoadingProgress.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void initActionBar() {
        actionBar.setCartViewVisible(View.GONE);
        actionBar.hideShoppingCartButton();

        actionBar.setBtnBackListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                onBackPressed();
            }
        });

        actionBar.setImageRightVisible();
        actionBar.setBtnRightListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Example: item 42 shares "<shop url>/product/42"; the subject line is added only
                // when the product has loaded.
                String itemUrl = GoSellApplication.getInstance().getGoSellShopUrl() + "/product" + "/" + itemId;
                LogUtils.d("Share item URL: " + itemUrl);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (mItemModel != null) intent.putExtra(Intent.EXTRA_SUBJECT, mItemModel.getName());
                intent.putExtra(Intent.EXTRA_TEXT, itemUrl);

                Intent chooser = Intent.createChooser(intent, getString(R.string.app_name));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ItemDetailsActivity.this.startActivity(chooser);
            }
        });

        // Sets MainActivity's static backToHome flag, then brings MainActivity to the front with
        // CLEAR_TOP so the screens above it close.
        actionBar.setOnHomeClickListener(v -> {
            MainActivity.backToHome = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openOtherActivityWithAnimation(intent);
        });

        actionBar.setTitle(getString(R.string.market_title_detail));
    }

    /**
     * Wires the shared background overlay, the contact button and the chat and contact popups,
     * then chooses between a contact-only footer and the cart buttons, depending on the store's
     * web-listing setting.
     */
    private void initListingWeb() {
        rlBgOverlay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // One tap on the overlay closes a single popup, checking contact first, then
                // variation, then chat.
                if (isContactPopupShowing) {
                    hideContactPopup();
                } else if (isVariationPopupShowing) {
                    hideVariationPopup();
                } else if (isChatPopupShowing) {
                    hideChatPopup();
                }
            }
        });

        // SRC_ATOP tints the button's background drawable with the theme's primary color.
        btnContactNow.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        btnContactNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showContactPopup();
            }
        });

        chatPopup.setListener(() -> hideChatPopup());

        contactPopup.setListener(new ContactPopup.CallBackListener() {
            @Override
            public void onExitClick() {
                hideContactPopup();
            }
        });

        // Check web listing enabled
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        // In web-listing mode the contact button replaces the cart buttons; INVISIBLE keeps their
        // space in the layout.
        if (storeInfo != null && storeInfo.isEnableProductWebListing()) {
            btnContactNow.setVisibility(View.VISIBLE);
            btnAddToCart.setVisibility(View.INVISIBLE);
            btnBuyNow.setVisibility(View.INVISIBLE);

            llFooterGroup.setBackground(null);

            // Each contact channel is passed only if the store has enabled it, with an empty
            // string in place of each one that is not enabled.
            contactPopup.bindView(
                    this,
                    storeInfo.getEnabledPhoneProductListing() ? storeInfo.getPhoneProductListing() : "",
                    storeInfo.getEnabledZaloProductListing() ? storeInfo.getZaloProductListing() : "",
                    storeInfo.getEnabledEmailProductListing() ? storeInfo.getEmailProductListing() : "");

        } else {
            llFooterGroup.setBackgroundResource(R.drawable.bg_product_detail_buttons);
            btnContactNow.setVisibility(View.INVISIBLE);
            btnAddToCart.setVisibility(View.VISIBLE);
            btnBuyNow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and in-flight cart requests are disposed before the activity
        // is torn down, so no late answer reaches its views.
        mPresenterImp.detachView();
        addToCartRequests.clear();
        super.onDestroy();
    }

    @Override
    public void onLoadMainContentError() {

    }

    @Override
    public void onLoadMainContentResponse(Object response) {
        // The response is cast to a product; a null answer leaves the screen as it is.
        if (response == null) return;

        mItemModel = (GSProductModel) response;

        mImages.bindView(mItemModel);
        mTitleVariation.bindView(this, mItemModel);
        selectingVariationPopup.bindView(mItemModel);
        mDesc.bindView(mItemModel.getDescription());

        // Retargeting gets a one-element JSON array, such as
        // [{"id":7,"quantity":1,"item_price":120000}], built from the product id and new price,
        // with a fixed quantity of 1.
        JsonArray cartItems = new JsonArray();
        JsonObject product = new JsonObject();
        product.addProperty("id", mItemModel.getId());
        product.addProperty("quantity", 1);
        product.addProperty("item_price", mItemModel.getNewPrice());
        cartItems.add(product);

        String cartItemsString = cartItems.toString();

        FacebookRetargeting.getInstance().logViewedContentEvent(this,
                String.valueOf(mItemModel.getId()),
                "product", cartItemsString, "VND",
                mItemModel.getNewPrice());

        Tracker googleAnalyticTracker = ((GoSellApplication) this.getApplication()).getGoogleAnalyticTracker();
        if (googleAnalyticTracker != null) {
            googleAnalyticTracker.send(new HitBuilders.EventBuilder()
                    .setAction("Android_View_Product")
                    .setCategory("Android_Product")
                    .setLabel("Android " + mItemModel.getName()).build());
        }

    }

    @Override
    public void onLoadSameStoreItemsSuccess(List<GSProductModel> items) {

    }

    @Override
    public void onLoadSameStoreItemsError() {

    }

    @Override
    public void onShowLoadingProgress() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onHideLoadingProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Hides the blank cover view along with the spinner, revealing the content after the first
        // load.
        mBlackView.setVisibility(View.GONE);
    }

    @Override
    public void onShowDisconnection() {

    }

    @Override
    public void onHideDisconnection() {

    }

    @Override
    public void onShoppingCartInfoResponse(ShoppingCartInfoModel shoppingCartInfo) {

    }

    @Override
    public void onShoppingCartInfoError() {

    }

    /**
     * Lazily creates the subject, so initBuyThisItem and the click handlers all share one
     * instance.
     */
    private PublishSubject<String> getAddToCardNotifier() {
        if (addToCardNotifier == null) {
            addToCardNotifier = PublishSubject.create();
        }

        return addToCardNotifier;
    }

    /**
     * For buy now, the cart screen gets the item id and the variation id, or -1 when no variation
     * is picked; without buy now it opens the plain cart.
     */
    private void openShoppingCartListing(boolean isBuyNow) {
        Intent intent = new Intent(ItemDetailsActivity.this, ShoppingCartListingActivity.class);
        if (isBuyNow) {
            intent.putExtra("BUY_NOW_ITEM_ID", itemId);

            if (selectedVariation != null) {
                intent.putExtra("BUY_NOW_VARIATION_MODEL_ID", selectedVariation.getId());
            } else {
                intent.putExtra("BUY_NOW_VARIATION_MODEL_ID", -1L);
            }
        }

        openOtherActivityWithAnimation(intent);
    }

    /**
     * Shows the chat popup and the overlay together; the overlay click and the popup's own
     * listener hide both again.
     */
    private void showChatPopup() {
        isChatPopupShowing = true;

        chatPopup.setVisibility(View.VISIBLE);

        rlBgOverlay.setVisibility(View.VISIBLE);
    }

    private void hideChatPopup() {
        isChatPopupShowing = false;

        chatPopup.setVisibility(View.GONE);

        rlBgOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause so the listener is attached once per
        // visible period.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the contact popup first, then the variation popup; only with neither open
        // does it finish the screen and log the leave event.
        if (isContactPopupShowing) {
            hideContactPopup();
        } else if (isVariationPopupShowing) {
            hideVariationPopup();
        } else {
            finishActivityWithAnimation();

            if (mItemModel != null) {
                Tracker googleAnalyticsTracker = ((GoSellApplication) getApplication()).getGoogleAnalyticTracker();
                if (googleAnalyticsTracker != null) {
                    googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                            .setAction("Android_Out_Product_Content")
                            .setCategory("Android_Product")
                            .setLabel("Android " + mItemModel.getName())
                            .build());
                }
            }
        }
    }

    @OnClick(R.id.activity_item_details_btn_chat)
    public void btnChatClicked() {
        // A chat needs an account: guests get the login dialog under code 1010, which never offers
        // the guest option.
        if (mPresenterImp.isUserLogged()) {
            startChat();
        } else {
            requestCode = 1010;
            showDialogAskToLogin(1010);
        }
    }

    /**
     * Builds the login dialog and decides whether to show it. When the store allows guest checkout
     * and the action is not a chat, the dialog appears once per install, tracked in the cache;
     * after that, the action runs straight away as a guest.
     */
    private void showDialogAskToLogin(int requestCode) {
        AskForLoginOrCreateNewAccountDialogFragment askForLoginOrCreateNewAccountDialogFragment
                = AskForLoginOrCreateNewAccountDialogFragment.newInstance(
                        AppUtils.getString(R.string.market_text_please_login_to_continue),
                new AskForLoginOrCreateNewAccountDialogFragment.AskForLoginOrCreateNewAccountDialogListener() {
                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean shouldCreateAccount) {
                        // The flag the dialog hands back is passed straight through as
                        // doAddToCard's buy-now flag.
                        doAddToCard(shouldCreateAccount);
                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked() {
                        Intent intent = new Intent(ItemDetailsActivity.this, LoginOrCreateAccountActivity.class);
                        intent.putExtra("screen_type", 0);
                        intent.putExtra("default_tab", 0);
                        // The stored request code comes back in onActivityResult, which resumes
                        // the pending action after a successful login.
                        openOtherActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked() {
                        Intent intent = new Intent(ItemDetailsActivity.this, LoginOrCreateAccountActivity.class);
                        intent.putExtra("screen_type", 1);
                        intent.putExtra("default_tab", 0);
                        openOtherActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked() {
                    }
                });

        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();

        // A chat (1010) always needs an account, so only add to cart and buy now may go on as a guest.
        if (storeInfo != null && storeInfo.isAllowCheckoutWithoutAccount() && requestCode != 1010) {
            // Get from cache
            boolean alreadyOpenedDialog = GoSellCacheHelper.getGoSellCache().getBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG");
            // The first guest attempt stores the flag and shows the dialog with the guest option;
            // later attempts skip the dialog.
            if (alreadyOpenedDialog == false) {
                GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG", true);

                // Show dialog
                askForLoginOrCreateNewAccountDialogFragment.setAllowCheckoutWithoutAccount(true);
                // 1008 is add to cart and 1009 buy now, both for the dialog and for the direct call
                // below.
                if (requestCode == 1008) {
                    askForLoginOrCreateNewAccountDialogFragment.setBuyNow(false);
                } else {
                    askForLoginOrCreateNewAccountDialogFragment.setBuyNow(true);
                }

                askForLoginOrCreateNewAccountDialogFragment.showDialog(getSupportFragmentManager());
            } else {
                if (requestCode == 1008) {
                    doAddToCard(false);
                } else {
                    doAddToCard(true);
                }
            }
        } else {
            askForLoginOrCreateNewAccountDialogFragment.setAllowCheckoutWithoutAccount(false);
            askForLoginOrCreateNewAccountDialogFragment.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Opens a chat room between the current user, whose id comes from the social cache, and the
     * product's id typed as a store; nothing happens before the product has loaded.
     */
    public void startChat() {
        if (mItemModel == null) return;

        Bundle bundle = new Bundle();

        bundle.putString("me_user_id", String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")));
        bundle.putString("me_user_type", "USER");

        bundle.putString("friend_user_id", String.valueOf(mItemModel.getId()));
        bundle.putString("friend_user_type", UserType.STORE.name());

        bundle.putString("friend_name", mItemModel.getName());

        startActivity(this, ChatRoomActivity.class, bundle);
    }

    /**
     * The review list is opened with the same item-id extra key this screen reads.
     */
    public void openFullReviewList() {
        Intent intent = new Intent(this, ProductReviewListActivity.class);
        intent.putExtra("Detail_ItemId", itemId);
        openOtherActivityWithAnimation(intent);
    }

    @Override
    public void onLoadSimilarItemsSuccess(List<GSProductModel> similarItems) {
        // An empty or null list hides the section.
        if (similarItems != null && similarItems.size() > 0) {
            LogUtils.d("onLoadSimilarItemsSuccess() | similarItems.size = " + (similarItems != null ? similarItems.size() : 0));

            if (similarItemsModel == null) {
                similarItemsModel = new BaseMarketModel();
                // The type and title are set only when the model is created; later calls replace
                // just the list.
                similarItemsModel.setType(14);
                similarItemsModel.setTitleRes(R.string.item_market_product_deal_the_similar_items_title);
            }
            similarItemsModel.setDataList(similarItems);
            mSimilarItems.bindView(similarItemsModel);
            mSimilarItems.setVisibility(View.VISIBLE);
        }
        else {
            mSimilarItems.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSimilarItemsError() {

    }

    @Override
    public void onLoadBannerSameShopSuccess(BannerFlatModel bannerFlatModel) {
    }

    @Override
    public void onLoadBannerSameShopError() {

    }

    @Override
    public void onLoadBannerSimilarSuccess(BannerFlatModel bannerFlatModel) {
    }

    @Override
    public void onLoadBannerSimilarError() {

    }

    @Override
    public void onLoadProductNotFound() {

    }

    @Override
    public void onLoadProductWholeSaleSuccess(List<GSWholeSale> response) {
        productWholeSaleList = response;

        // A non-empty tier list turns on the wholesale display in the popup and in the title
        // section; null or empty turns both off.
        if (response != null && response.size() > 0) {
            hasWholeSale = true;
            selectingVariationPopup.showHideWholesale(true, productWholeSaleList);
        } else {
            hasWholeSale = false;
            selectingVariationPopup.showHideWholesale(false, null);
        }

        mTitleVariation.showHideWholesale(hasWholeSale);
    }

    @Override
    public void onLoadProductWholeSaleError() {
        // A failed load is treated like an empty list.
        hasWholeSale = false;
        selectingVariationPopup.showHideWholesale(false, null);
        mTitleVariation.showHideWholesale(hasWholeSale);
    }

    @Override
    public void onLoadReviewListSuccess(List<ProductReviewModel> items) {
        // An empty list is bound as null, the same as an error.
        if (items != null && items.size() > 0) {
            mReview.bindView(items);
        }
        else {
            mReview.bindView(null);
        }
    }

    @Override
    public void onLoadReviewListError() {
        mReview.bindView(null);
    }

    @Override
    public void onLoadFacebookChatError() {

    }

    @Override
    public void onLoadChatPageSuccess(ChatPageModel response) {
        if (response != null) {
            chatPage = response;
            chatPopup.setChatPage(response);

            // The footer icon follows the same rule as the chat button: both pages alive gives the
            // generic icon, one alive gives that page's icon, and none gives the generic icon
            // again.
            if (response.getFacebookChatPage() != null && !response.getFacebookChatPage().isDeleted() && response.getZaloChatPage() != null && !response.getZaloChatPage().isDeleted()) {
                ivIconChat.setImageResource(R.mipmap.ic_chat);
            } else if (response.getFacebookChatPage() != null && !response.getFacebookChatPage().isDeleted()) {
                ivIconChat.setImageResource(R.mipmap.ic_facebook_chat);
            } else if (response.getZaloChatPage() != null && !response.getZaloChatPage().isDeleted()) {
                ivIconChat.setImageResource(R.mipmap.ic_zalo_chat);
            } else {
                ivIconChat.setImageResource(R.mipmap.ic_chat);
            }
        } else {
            ivIconChat.setImageResource(R.mipmap.ic_chat);
        }
    }

    @Override
    public void onRefresh() {
        // Delegates to the presenter's own loadMainData, not to this activity's override.
        mPresenterImp.loadMainData();
    }

    @Override
    protected void applyShopThemeMobileConfigs() {
        super.applyShopThemeMobileConfigs();

        GSMobileThemeConfigModel themeConfigModel = GoSellApplication.getInstance().getMobileThemeConfigs();
        if (themeConfigModel != null) {
            actionBar.applyToolbarBackgroundColor(themeConfigModel.getColorPrimaryInt());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed logins leave the pending action dropped.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // After a buy-now login the product's author is compared with the presenter's store id; a
        // match shows a message and refreshes the footer instead of buying.
        if (requestCode == 1009) {
            if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
                doAddToCard(true);
            }
            else {
                GoSellToast.longMessage(AppUtils.getString(R.string.text_cannot_buy_yourself));
                handleShowFooterButtonContainer();
            }
        } else if (requestCode == 1011) {
            // Any OK result for request code 1011 closes this screen.
            finish();
        } else if (requestCode == 1010 && mItemModel != null) {
            if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
                startChat();
            }
            else {
                GoSellToast.longMessage(AppUtils.getString(R.string.text_cannot_chat_yourself));
                handleShowFooterButtonContainer();
            }
        } else if (requestCode == 1008) {
            // Like 1010, this branch checks for a loaded product; unlike 1009 and 1010, not for ownership.
            if (mItemModel != null) {
                doAddToCard(false);
            }
        }
    }

    /**
     * Public switch for the footer; any value other than true hides it.
     */
    public void showFooterButtonContainer(boolean show) {
        if(show == true) {
            rlFooterButtonContainer.setVisibility(View.VISIBLE);
        } else {
            rlFooterButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the footer for the product's own author. Because && binds tighter than ||, the first
     * test is (DEAL and (total below 1 or time below 1)) or (total at least 0 and total equal to
     * sold); a negative total skips the sold-out test.
     */
    private void handleShowFooterButtonContainer() {
        if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
            if (mItemModel.getItemType().equals("DEAL") && (mItemModel.getTotalItem() < 1 || mItemModel.getRemainTime() < 1) ||
                    mItemModel.getTotalItem() >= 0 && mItemModel.getTotalItem() == mItemModel.getSold()) { // both Deal and Business products cannot add to cart when soldout
                rlFooterButtonContainer.setVisibility(View.GONE);
            } else if (mItemModel.getItemType().equals("BUSINESS_PRODUCT")) {
                if (mItemModel.getTotalItem() >= 0 && mItemModel.getTotalItem() == mItemModel.getSold()) {
                    rlFooterButtonContainer.setVisibility(View.GONE);
                } else if (mItemModel.getRemainTime() == 0) {
                    rlFooterButtonContainer.setVisibility(View.GONE);
                } else {
                    rlFooterButtonContainer.setVisibility(View.VISIBLE);
                }
            } else {
                rlFooterButtonContainer.setVisibility(View.VISIBLE);
            }
        } else {
            rlFooterButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one add-to-cart request and handles its answer; the subscription is kept in
     * addToCartRequests so onDestroy can drop it. Each outcome clears the in-flight flag.
     */
    public void callAddToCartApi(long itemId, long variationModelId, int itemQuantity, boolean isBuyNow) {
        // A service goes into the booking cart, anything else into the product cart.
        boolean service = "SERVICE".equals(mItemModel.getItemType());
        addToCartRequests.add((service ? ShoppingCartInteractorImp.getInstance().addServiceToCart(itemId, variationModelId, itemQuantity)
                : ShoppingCartInteractorImp.getInstance().addToCart(itemId, variationModelId, itemQuantity))
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object addedToCart) {
                        isAddingToCartRunning.set(false);

                        GoSellToast.shortMessage(R.string.add_to_cart_success);
                        // The app event reuses the variation id that was sent and the live stream
                        // id field.
                        AppEventHelper.getInstance().addToCart(mItemModel, variationModelId, liveStreamId);
                        needToRefresh = true;

                        // Buy now on a service sets MainActivity's static flags and returns there;
                        // buy now on any other item opens the cart listing; a plain add to cart
                        // stays on this screen.
                        if (isBuyNow && service) {
                            // A service's buy now shows the booking cart: the cart tab's service page.
                            MainActivity.backToHome = true;
                            MainActivity.backToServiceCart = true;
                            openOtherActivityWithAnimation(new Intent(ItemDetailsActivity.this, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } else if (isBuyNow) {
                            openShoppingCartListing(true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        isAddingToCartRunning.set(false);

                        // Errors are cast to AddToCartError, which carries the REST error, error
                        // type and quantity limits read below.
                        AddToCartError addToCartError = (AddToCartError) throwable;


                        // A 403 turns guest checkout off in the app's store info, so the login
                        // dialog that follows offers no guest option.
                        if (addToCartError.getRestError().getCode() == 403) {
                            GSStoreInfoModel gsStoreInfoModel = GoSellApplication.getInstance().getStoreInfo();

                            if(gsStoreInfoModel != null) {
                                gsStoreInfoModel.setAllowCheckoutWithoutAccount(false);
                                GoSellApplication.getInstance().setGStoreInfoModel(gsStoreInfoModel);
                            }

                            showDialogAskToLogin(requestCode);
                        } else if ("error.shopCartItem.quantity.invalid".equals(addToCartError.getType())) {
                            // Example: max 10, min 5, asked 12 gives 15 - 12 = 3; since 12 exceeds
                            // 10, min is below max and 3 is positive, the request is sent again
                            // for 3.
                            Long currentQuantityAllow = (addToCartError.getMaxQuantity() + addToCartError.getMinQuantity()) - addToCartError.getQuantity();

                            if(addToCartError.getQuantity() > addToCartError.getMaxQuantity() &&
                                    (addToCartError.getMinQuantity() < addToCartError.getMaxQuantity() && currentQuantityAllow > 0)) {
                                // Retry with the quantity still allowed
                                callAddToCartApi(addToCartError.getItemId(), addToCartError.getModelId(),
                                        currentQuantityAllow.intValue(), isBuyNow);
                            } else {
                                GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
                            }
                        } else if ("error.item.outOfStock".equals(addToCartError.getType())) {
                            // The out-of-stock message shows the remaining count (total minus
                            // sold) for the selected variation, or for the product when none is
                            // picked.
                            if (selectedVariation != null) {
                                GoSellToast.shortMessage(getString(R.string.message_out_of_stock_2,
                                        String.valueOf(selectedVariation.getTotalItem() - selectedVariation.getSoldItem())));
                            } else if (mItemModel != null) {
                                GoSellToast.shortMessage(getString(R.string.message_out_of_stock_2,
                                        String.valueOf(mItemModel.getTotalItem() - mItemModel.getSold())));
                            } else {
                                GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
                            }
                        } else {
                            GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        isAddingToCartRunning.set(false);
                    }
                }));
    }

    /**
     * Starts a cart request with the current variation and quantity unless one is already running.
     * The flag is set before the call and cleared by the request's callbacks.
     */
    private void doAddToCard(final boolean isBuyNow) {
        if (isAddingToCartRunning.get()) {
            return;
        }

        isAddingToCartRunning.set(true);

        long variationId = -1;

        if (selectedVariation != null) {
            variationId = selectedVariation.getId();
        }

        // Reads mItemModel without a check; both callers reach here only after a product check or
        // a login return.
        callAddToCartApi(mItemModel.getId(), variationId, selectedQuantity, isBuyNow);

        // Retargeting logs the product's id and price with a fixed quantity of 1, not the quantity
        // sent to the cart.
        JsonArray cartItems = new JsonArray();
        JsonObject product = new JsonObject();
        product.addProperty("id", mItemModel.getId());
        product.addProperty("quantity", 1);
        product.addProperty("item_price", mItemModel.getNewPrice());
        cartItems.add(product);

        String cartItemsString = cartItems.toString();

        FacebookRetargeting.getInstance().logAddedToCartEvent(this,
                String.valueOf(mItemModel.getId()),
                "product", cartItemsString, "VND",
                mItemModel.getNewPrice());
    }

    /**
     * Fades the overlay in, sets which action buttons the popup keeps, then slides the popup in
     * over 300ms.
     */
    private void showVariationPopup(int popupSource) {
        rlBgOverlay.setVisibility(View.VISIBLE);
        rlBgOverlay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        isVariationPopupShowing = true;

        // Add to cart hides buy now, buy now hides add to cart, and any other source (the
        // variation picker) shows both.
        if (popupSource == SHOW_POPUP_FROM_ADD_TO_CART) {
            selectingVariationPopup.hideButtonBuyNow();
        } else {
            if (popupSource == SHOW_POPUP_FROM_BUY_NOW) {
                selectingVariationPopup.hideButtonAddToCart();
            } else {
                selectingVariationPopup.show2Buttons();
            }
        }

        // Slide in animation
        Animation slideInDownAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_in_down);
        slideInDownAnimation.setDuration(300L);
        slideInDownAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the startOffset, we have to make the layout visible
                selectingVariationPopup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The popup is made visible in onAnimationStart, not here, so it does not appear before
        // the animation begins.
        selectingVariationPopup.startAnimation(slideInDownAnimation);
    }

    /**
     * Clears the flag at once, so a second back press or overlay tap goes on to the next popup
     * while the animations still run.
     */
    private void hideVariationPopup() {
        isVariationPopupShowing = false;

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Make the layout invisible
                rlBgOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay is removed only when its fade ends, so it keeps catching touches during the
        // fade.
        rlBgOverlay.startAnimation(fadeOutAnimation);

        // Slide out down
        Animation slideOutDownAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_out_down);
        slideOutDownAnimation.setDuration(300L);
        slideOutDownAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE is still take the space
                selectingVariationPopup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        selectingVariationPopup.startAnimation(slideOutDownAnimation);
    }

    /**
     * Same open sequence as the variation popup, without the button setup.
     */
    private void showContactPopup() {
        isContactPopupShowing = true;

        rlBgOverlay.setVisibility(View.VISIBLE);
        rlBgOverlay.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        Animation slideInDownAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_in_down);
        slideInDownAnimation.setDuration(300L);
        slideInDownAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the startOffset, we have to make the layout visible
                contactPopup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contactPopup.startAnimation(slideInDownAnimation);
    }

    /**
     * Same close sequence as the variation popup: the overlay goes GONE after its fade and the
     * popup goes INVISIBLE after its slide.
     */
    private void hideContactPopup() {
        isContactPopupShowing = false;

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Make the layout invisible
                rlBgOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlBgOverlay.startAnimation(fadeOutAnimation);

        // Slide out down
        Animation slideOutDownAnimation = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_out_down);
        slideOutDownAnimation.setDuration(300L);
        slideOutDownAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contactPopup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contactPopup.startAnimation(slideOutDownAnimation);
    }

    /**
     * A variation is unavailable when its status is "DEACTIVE", and the product when its status is
     * "INACTIVE"; otherwise stock is total minus sold, and 0 or less counts as out of stock.
     * Example: total 20 with 20 sold gives 0.
     */
    public void checkSelectedVariationNotAvailable(VariationModel selectedVariation) {
        if (selectedVariation != null) {
            if ("DEACTIVE".equals(selectedVariation.getStatus())) {
                showItemNotAvailable();
            } else {
                // Available and out of stock
                long quantity = selectedVariation.getTotalItem() - selectedVariation.getSoldItem();
                if (quantity <= 0) {
                    // Out of stock
                    showItemOutOfStock();
                } else {
                    showItemAvailable();
                }
            }
        } else {
            // Product status
            if ("INACTIVE".equals(mItemModel.getStatus())) {
                showItemNotAvailable();
            } else {
                // For the product, stock uses getTotalSoldItem; for a variation, it uses
                // getSoldItem.
                long quantity = mItemModel.getTotalItem() - mItemModel.getTotalSoldItem();
                if (quantity <= 0) {
                    // Out of stock
                    showItemOutOfStock();
                } else {
                    showItemAvailable();
                }
            }
        }
    }

    /**
     * Disables both buttons and shows the cover views over them, with the out-of-stock text.
     */
    private void showItemOutOfStock() {
        tvNotAvailable.setVisibility(View.VISIBLE);
        tvNotAvailable.setText(getString(R.string.shopping_cart_checkout_item_error_out_of_stock));
        btnAddToCart.setEnabled(false);
        btnBuyNow.setEnabled(false);

        vDisableButtonCover1.setVisibility(View.VISIBLE);
        vDisableButtonCover2.setVisibility(View.VISIBLE);
    }

    /**
     * Same disabling as the out-of-stock state, with the deactivated text instead.
     */
    private void showItemNotAvailable() {
        tvNotAvailable.setVisibility(View.VISIBLE);
        tvNotAvailable.setText(getString(R.string.product_detail_deactive));
        btnAddToCart.setEnabled(false);
        btnBuyNow.setEnabled(false);

        vDisableButtonCover1.setVisibility(View.VISIBLE);
        vDisableButtonCover2.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes both unavailable states: hides the text and covers and enables both buttons.
     */
    private void showItemAvailable() {
        tvNotAvailable.setVisibility(View.GONE);
        btnAddToCart.setEnabled(true);
        btnBuyNow.setEnabled(true);

        vDisableButtonCover1.setVisibility(View.GONE);
        vDisableButtonCover2.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutNoInternetConnection() {
        return R.id.activity_item_details_no_internet;
    }

    @Override
    public void onCreateOrderSuccess(OrderModel orderModel) {
    }

    @Override
    public void onCreateOrderError() {

    }
}
