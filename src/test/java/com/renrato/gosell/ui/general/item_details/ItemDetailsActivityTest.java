/*
 * Drives the item detail screen under Robolectric against an in-process BackendServer. Each test
 * may edit the server's JSON state, then opens the screen with an item id extra and acts through
 * small helpers that click views and drain the main looper. It then checks views, toasts, started
 * intents or the server's cart lists. setUp loads theme and store configuration into the
 * application before any screen is built, and login stores user 3001 in the social cache, which
 * the cart and chat flows need. Item 1001 has Color and Size variations; a service item is opened
 * through the ServiceDetailActivity subclass of the same screen.
 */
package com.renrato.gosell.ui.general.item_details;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.greenfrvr.hashtagview.HashtagView;
import com.greenfrvr.hashtagview.ItemData;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.stub.backend.CartHandlers;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.utils.BCNumberFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest {
    /**
     * One Gson instance is reused to turn the server's JSON into the app's model classes.
     */
    private static final Gson GSON = new Gson();
    /**
     * Returned by TestSupport.setUp in every setUp; tests read and edit its lists directly.
     */
    private BackendServer server;
    /**
     * Set by open and read by every helper below, so a helper called before any screen is opened
     * fails on null.
     */
    private ItemDetailsActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        GoSellApplication app = GoSellApplication.getInstance();
        // The screen reads theme and store info from the application singleton, so both are loaded
        // from the server state before any activity is built.
        app.setMobileThemeConfigs(GSON.fromJson(server.state().get("mobileConfig"), GSMobileThemeConfigModel.class));
        app.setGStoreInfoModel(GSON.fromJson(server.state().get("storeInfo"), GSStoreInfoModel.class));
    }

    private void login() {
        // Parses the server's login reply for user 3001 and writes it synchronously, so the user
        // is cached before the next screen checks for a signed-in user.
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(GSON.fromJson(server.login(3001), GoSellUser.class));
    }

    /** Opens the item as GoSellActionRedirectCenter does, and waits until it shows. */
    private void open(long itemId) {
        open(ItemDetailsActivity.class, itemId);
    }

    private void open(Class<? extends ItemDetailsActivity> screen, long itemId) {
        // The item id travels as a long in the Detail_ItemId extra; setup runs create, start and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Detail_ItemId", itemId);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The title is bound only once the item's details have arrived from the server, so a
        // non-empty title marks the load as done.
        TestSupport.idleUntil(() -> text(R.id.item_market_product_detail_desc_title).length() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // the title view picks its first variation after 100 ms
    }

    private String text(int id) {
        // The cast is unchecked, so the id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Drains the main looper so work posted by the click has run before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void tapTag(int listId, String tag) {
        // Clicks every tag whose data equals the text; if none matches, nothing is clicked and
        // only a later assertion fails.
        for (ItemData d : ((HashtagView) activity.findViewById(listId)).getMyData()) if (tag.equals(d.getData())) d.getView().performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void choosePopupVariation(long id) {
        ViewGroup rows = activity.findViewById(R.id.popup_variation_list);
        // Each popup row carries its VariationModel as the view tag and is matched by id; no idle
        // follows, so the next click helper drains the looper.
        for (int i = 0; i < rows.getChildCount(); i++) if (((VariationModel) rows.getChildAt(i).getTag()).getId() == id) rows.getChildAt(i).performClick();
    }

    private JsonArray cart() {
        // Tests poll this list's size, because cart writes reach the server only after the
        // screen's requests complete.
        return server.list("productCarts");
    }

    private Intent nextStarted() {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local; polling stops at the first started activity.
        TestSupport.idleUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    private JsonObject variation(int index) {
        // Returns the variation object held inside the server's item 1001, so changing it before
        // open changes what the screen loads.
        return BackendServer.byId(server.list("items"), 1001).getAsJsonArray("lstVariations").get(index).getAsJsonObject();
    }

    @Test
    public void showsTheItemsTitlePriceAndVariations() {
        open(1001);
        assertEquals("Cotton T-shirt", text(R.id.item_market_product_detail_desc_title));
        // The expected price uses the app's own formatter on 180000 followed by " VND", matching
        // how the screen writes it.
        assertEquals(BCNumberFormat.formatPrice(180000) + " VND", text(R.id.item_market_product_detail_desc_promotion_price));
        assertEquals("Color", text(R.id.item_market_product_detail_desc_tv_variation_1_label));
        HashtagView sizes = activity.findViewById(R.id.item_market_product_detail_desc_htv_variation_2_list);
        // Index 1 is the second tag of the Size list.
        assertEquals("L", sizes.getMyData().get(1).getView().getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.popup_variation_list)).getChildCount());
        assertTrue(activity.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).isEnabled());
        tapTag(R.id.item_market_product_detail_desc_htv_variation_1_list, "Red"); // no colour picked: none is shown as unavailable
        for (ItemData d : ((HashtagView) activity.findViewById(R.id.item_market_product_detail_desc_htv_variation_1_list)).getMyData()) {
            assertNotEquals(Color.RED, d.getView().getCurrentTextColor());
        }
    }

    @Test
    public void aDepositGroupOfOnlyFullPaymentStillShowsTheItem() {
        // The item object is edited in place before the screen requests it.
        JsonObject item = server.item(1001);
        JsonArray full = new JsonArray();
        full.add("[100P3rc3nt]");
        // Adds a third variation group whose only value is the string added on the line above.
        item.getAsJsonObject("groupVariations").add("[d3p0s1t]", full);
        // Every variation gets the third group in its label and that single value appended to its
        // name, so each name keeps one part per label part.
        for (JsonElement v : item.getAsJsonArray("lstVariations")) {
            v.getAsJsonObject().addProperty("label", "Color|Size|[d3p0s1t]");
            v.getAsJsonObject().addProperty("name", v.getAsJsonObject().get("name").getAsString() + "|[100P3rc3nt]");
        }
        open(1001);
        assertTrue(activity.findViewById(R.id.item_market_product_detail_desc_ll_deposit_container).isShown());
        // Checks that the rest of the item was still bound after the deposit section was set up.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.popup_variation_list)).getChildCount()); // the rest of the item bound too
    }

    @Test
    public void aWholesaleCustomerSignedInAtStartSeesWholesalePrices() {
        login();
        // MainActivity is built after login, and the test waits for the IS_WHOLE_SALE cache flag,
        // so the detail screen starts with that flag already true.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> GoSellCacheHelper.getGoSellCache().getBoolean("IS_WHOLE_SALE"));
        open(1001);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.popup_variation_wholesale).getVisibility() == View.VISIBLE);
        // 162000 is below the 180000 retail price checked in the first test; here it only has to
        // appear inside the wholesale line's text.
        assertTrue(text(R.id.popup_variation_wholesale).contains(BCNumberFormat.formatPrice(162000)));
    }

    @Test
    public void choosingASoldOutVariationDisablesAddAndBuy() {
        open(1001);
        // Blue with L selects the variation at index 1, the one the add-to-cart test restocks by
        // zeroing its soldItem.
        tapTag(R.id.item_market_product_detail_desc_htv_variation_1_list, "Blue");
        tapTag(R.id.item_market_product_detail_desc_htv_variation_2_list, "L");
        assertFalse(activity.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).isEnabled());
        assertFalse(activity.findViewById(R.id.item_market_product_detail_footer_btn_buy_now).isEnabled());
        assertEquals(activity.getString(R.string.shopping_cart_checkout_item_error_out_of_stock), text(R.id.activity_item_details_tv_not_available));
    }

    @Test
    public void addToCartPutsTheVariationChosenInThePopupAndItsQuantityInTheCart() {
        variation(1).addProperty("soldItem", 0); // Blue|L back in stock
        // Signed in, so the popup's add goes to the server cart instead of the login dialog that
        // guests get.
        login();
        open(1001);
        click(R.id.item_market_product_detail_footer_btn_add_to_cart);
        // Picks row 2002, Blue|L; without a pick the popup keeps the first variation, 2001, as the
        // buy-now test shows.
        choosePopupVariation(2002);
        // Two plus taps from the starting quantity of 1 give the 3 checked below.
        click(R.id.popup_variation_plus);
        click(R.id.popup_variation_plus);
        click(R.id.popup_variation_add);
        TestSupport.idleUntil(() -> cart().size() == 1);
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals(2002, row.get("modelId").getAsLong());
        assertEquals(3, row.get("quantity").getAsInt());
        // The success toast is polled for, since it shows only after the server answers.
        TestSupport.idleUntil(() -> activity.getString(R.string.add_to_cart_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusalForStockShowsWhatIsLeftAndLeavesTheCart() {
        login();
        open(1001);
        click(R.id.item_market_product_detail_footer_btn_add_to_cart);
        for (int i = 0; i < 18; i++) click(R.id.popup_variation_plus); // 19 of Red|M, 18 left
        click(R.id.popup_variation_add);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server refuses 19 and the toast puts the remaining 18 into the out-of-stock message.
        assertEquals(activity.getString(R.string.message_out_of_stock_2, "18"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().size());
    }

    @Test
    public void buyNowOpensTheCartListingWithTheBuyNowExtras() {
        login();
        open(1001);
        click(R.id.item_market_product_detail_footer_btn_buy_now);
        // With no popup choice, the first variation, 2001, is the one bought.
        click(R.id.popup_variation_buy);
        Intent started = nextStarted();
        assertEquals("com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity", started.getComponent().getClassName());
        assertEquals(1001, started.getLongExtra("BUY_NOW_ITEM_ID", 0));
        assertEquals(2001, started.getLongExtra("BUY_NOW_VARIATION_MODEL_ID", 0));
        // Buy now also leaves one row in the server cart.
        assertEquals(1, cart().size());
    }

    @Test
    public void aServiceGoesIntoTheBookingCartAndBuyNowShowsTheCartTabsServicePage() {
        login();
        CartHandlers.add(server, 3001, 1002, -1, 1); // a product too: the cart tab then has both pages
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the cart tab's product list exists, so its pages are built before the main
        // screen is paused and stopped.
        TestSupport.idleUntil(() -> main.get().findViewById(R.id.fragment_product_shopping_cart_rc_list) != null);
        // Stopped rather than destroyed, so it can be restarted below with the intent the service
        // flow sends.
        main.pause().stop();

        // Service item 1101 opens through the ServiceDetailActivity subclass of the detail screen.
        open(ServiceDetailActivity.class, 1101);
        click(R.id.item_market_product_detail_footer_btn_buy_now);
        choosePopupVariation(2102); // Main salon|14:00
        // One plus from 1 makes the quantity 2 asserted below.
        click(R.id.popup_variation_plus);
        click(R.id.popup_variation_buy);
        // Buy now on a service starts MainActivity, not the product cart listing.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        JsonObject booking = server.list("serviceCart").get(0).getAsJsonObject();
        assertEquals(2102, booking.get("modelId").getAsLong());
        assertEquals(2, booking.get("quantity").getAsInt());
        assertEquals(1, cart().size()); // the product cart holds only the mug

        // Restarts the main screen, delivers the started intent as a new intent and resumes it;
        // the cart tab must then show the service page with the one booking.
        main.restart().newIntent(home).resume();
        ViewGroup services = main.get().findViewById(R.id.fragment_service_booking_cart_rlv_booking_cart);
        TestSupport.idleUntil(() -> services.isShown() && services.getChildCount() == 1);
    }

    private AlertDialog loginDialog() {
        // A null here means the screen never asked for login, and the assertion below fails.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AskForLoginOrCreateNewAccount");
        assertNotNull(dialog);
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        open(1001);
        click(R.id.item_market_product_detail_footer_btn_add_to_cart);
        // The guest is stopped at the popup's add button, where the login dialog appears.
        click(R.id.popup_variation_add);
        AlertDialog dialog = loginDialog();
        // Taps the dialog list's first option, which starts the login screen for a result.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity", login.intent.getComponent().getClassName());
        assertEquals(1008, login.requestCode);
        assertEquals(0, login.intent.getIntExtra("screen_type", -1));
        // Nothing reached the cart while the user was a guest.
        assertEquals(0, cart().size());
    }

    @Test
    public void aGuestsChatTapAsksForLoginEvenWhereGuestsMayBuy() {
        // Guest checkout is allowed and the cached flag under that key is set before the screen
        // opens, yet chat still requires an account.
        GoSellApplication.getInstance().getStoreInfo().setAllowCheckoutWithoutAccount(true);
        GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG", true);
        open(1001);
        click(R.id.activity_item_details_btn_chat);
        assertEquals(2, loginDialog().getListView().getCount()); // log in or create an account, no guest way
        assertEquals(0, cart().size());
        // No activity was started by the chat tap.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuestWhoLogsInToChatBeforeTheItemHasLoadedStaysOnTheScreen() {
        // Item 9999 is not on the server, so open cannot be used: its wait for a title would never
        // end.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class).putExtra("Detail_ItemId", 9999L);
        activity = Robolectric.buildActivity(ItemDetailsActivity.class, unknown).setup().get();
        click(R.id.activity_item_details_btn_chat);
        AlertDialog dialog = loginDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the login intent so the null check below sees only activities started after the
        // result.
        shadowOf(activity).clearNextStartedActivities();
        // Signs in before the result arrives, as a completed login would.
        login();
        // Delivers RESULT_OK for the login request; the screen must stay open and start no chat,
        // since the item never loaded.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity()); // no chat without the item
    }

    @Test
    public void shareSendsTheItemsLink() {
        open(1001);
        // The toolbar's right icon is the share button.
        click(R.id.view_profile_toolbar_iv_right);
        // The started intent wraps the send intent in EXTRA_INTENT, the way a chooser does.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://renrato.example/product/1001", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Cotton T-shirt", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void similarItemsAndReviewsShow() {
        open(1001);
        ViewGroup reviews = activity.findViewById(R.id.activity_item_details_review);
        // Both sections fill asynchronously, so the test waits for four review children and a
        // visible similar section together.
        TestSupport.idleUntil(() -> reviews.getChildCount() == 4 && activity.findViewById(R.id.activity_item_details_similar_items).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) reviews.getChildAt(1)).getText().toString().startsWith("Chi Le")); // newest first
        assertTrue(((TextView) reviews.getChildAt(2)).getText().toString().contains("Fits well."));
        ViewGroup similar = activity.findViewById(R.id.activity_item_details_similar_items);
        // Walks nested view groups down to the name text of the first similar-item cell; a layout
        // change in that section breaks this path.
        TextView cell = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) similar.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertTrue(cell.getText().toString().startsWith("Ceramic Mug"));
        // The fourth review child opens the full review list for the same item id.
        reviews.getChildAt(3).performClick();
        Intent all = nextStarted();
        assertEquals(1001, all.getLongExtra("Detail_ItemId", 0));
    }
}
