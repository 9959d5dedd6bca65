/*
 * Exercises the Me tab of MainActivity under Robolectric, against a BackendServer from
 * TestSupport.setUp(), starting signed out. Each test begins on TAB_ME. Tests that need a user
 * call login, which drives LoginOrCreateAccountActivity from the sign-in row and waits for the
 * membership level to appear. The click helper clicks a view, drains the main looper and returns
 * the next activity the clicked screen started. The open helper checks that intent's target and
 * builds that screen, so each row is followed into its screen and checked against the server's
 * seed data. tearDown tears the activity down fully so that the next test starts with a fresh tab.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingServiceTest;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.barcode.MyBarcodeActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_list.ServiceBookingHistoryListActivity;
import com.renrato.gosell.ui.modules.profile.account.EditProfileActivity;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.tabs.me.membership_information.MembershipInformationActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.OrderHistoryActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen qualifier gives lists room to lay out every row, which matters because the tests
 * count rows with getChildCount, and that counts only attached views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainTabMeFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned when the activity is recreated, so that view(...) reads the current instance.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        // No user is cached before this, so every test starts signed out.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.idleUntil(() -> main.findViewById(R.id.activity_main_tab_bar).isShown());
        main.selectTab(MainActivity.TAB_ME);
        // Waits only for the login container to exist, because the tab's views are inflated after
        // the tab is selected.
        TestSupport.idleUntil(() -> main.findViewById(R.id.fragment_tab_me_user_profile_ll_login_container) != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // unregisters the tab from EventBus
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndTheShopName() {
        // Signed out, only the login prompt shows; the user block and the ordered-products row are
        // hidden.
        assertTrue(view(R.id.fragment_tab_me_user_profile_ll_login_container).isShown());
        assertFalse(view(R.id.fragment_tab_me_user_profile_cl_user_container).isShown());
        assertFalse(view(R.id.fragment_tab_me_user_profile_ll_products_ordered_container).isShown());
        assertEquals("About Renrato Shop", text(main, R.id.fragment_tab_me_user_profile_tv_about));
        // The sign-up row starts LoginOrCreateAccountActivity with screen_type 1.
        Intent signUp = click(main, R.id.fragment_tab_me_user_profile_tv_sign_up);
        assertEquals(LoginOrCreateAccountActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("screen_type", -1));
    }

    @Test
    public void aPushThatRenamesTheShopRenamesTheAboutRow() {
        // The shop name is changed on the server first, so the app can only show the new name by
        // fetching it again after the push.
        server.state().getAsJsonObject("storeInfo").addProperty("shopName", "Renrato Tees");
        // The push is delivered by calling onMessageReceived on a service built with Robolectric,
        // using a message made by the messaging service test's helper.
        Robolectric.setupService(GoSellFirebaseMessagingService.class).onMessageReceived(
                GoSellFirebaseMessagingServiceTest.message("feature", "BEECOW_COMMAND", "commandType", "UPDATE_SHOP_NAME_EVENT"));
        TestSupport.idleUntil(() -> "About Renrato Tees".equals(text(main, R.id.fragment_tab_me_user_profile_tv_about)));
    }

    @Test
    public void afterLoginTheProfileAndMembershipShowAndLogoutGoesBack() {
        login();
        // Name, phone and membership level come from the seed user the login returned.
        assertEquals("An Nguyen", text(main, R.id.fragment_tab_me_tv_user_name));
        assertEquals("+84901112233", text(main, R.id.fragment_tab_me_tv_phone_number));
        assertEquals("Member: Gold", text(main, R.id.fragment_tab_me_tv_membership_level));
        assertTrue(view(R.id.fragment_tab_me_user_profile_ll_membership_information_container).isShown());
        assertFalse(view(R.id.fragment_tab_me_user_profile_ll_login_container).isShown());

        Activity profile = open(click(main, R.id.fragment_tab_me_user_profile_ll_my_profile_container), EditProfileActivity.class);
        // Clicking button2 on the profile screen and then draining the main looper must clear the
        // cached user and switch the tab back to the login prompt.
        profile.findViewById(android.R.id.button2).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(AppUtils.getGoSellUserCache());
        assertTrue(view(R.id.fragment_tab_me_user_profile_ll_login_container).isShown());
        assertFalse(view(R.id.fragment_tab_me_user_profile_cl_user_container).isShown());

        // Re-created after logout (e.g. a language change): the kept membership list meets no user.
        main = controller.recreate().get();
        TestSupport.idleUntil(() -> view(R.id.fragment_tab_me_user_profile_ll_login_container).isShown());
        // With no user, the membership row stays hidden even though the recreated tab kept its
        // membership list.
        assertFalse(view(R.id.fragment_tab_me_user_profile_ll_membership_information_container).isShown());
    }

    @Test
    public void eachRowOpensItsScreen() {
        login();
        // The membership screen's header names the level, and its list holds two entries.
        Activity membership = open(click(main, R.id.fragment_tab_me_user_profile_ll_membership_information_container), MembershipInformationActivity.class);
        assertEquals("Your level: Gold", text(membership, R.id.activity_me_list_tv_header));
        assertEquals(2, ((ListView) membership.findViewById(R.id.activity_me_list_lv)).getAdapter().getCount());

        Activity barcode = open(click(main, R.id.fragment_tab_me_user_profile_ll_my_barcode_container), MyBarcodeActivity.class);
        // The barcode loads asynchronously, so the test waits for the image before it reads the
        // header.
        TestSupport.idleUntil(() -> barcode.findViewById(R.id.activity_me_list_iv_barcode).isShown());
        assertEquals("GS0004001", text(barcode, R.id.activity_me_list_tv_header));

        // For orders and bookings, only the target class of the started intent is checked here;
        // their screens are opened in the next two tests.
        assertEquals(OrderHistoryActivity.class.getName(), click(main, R.id.fragment_tab_me_user_profile_ll_products_ordered_container).getComponent().getClassName());
        assertEquals(ServiceBookingHistoryListActivity.class.getName(), click(main, R.id.fragment_tab_me_user_profile_ll_my_booking_container).getComponent().getClassName());

        Intent about = click(main, R.id.fragment_tab_me_user_profile_ll_about_container);
        assertEquals("com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity", about.getComponent().getClassName());
        assertEquals("about-us", about.getStringExtra("data_pa"));
        assertEquals("About Renrato Shop", about.getStringExtra("data_pa_title"));
        // The about row starts GeneralFragmentContainerActivity by class name, with the page key,
        // the title and an action_when_open value of 11 as extras.
        assertEquals(11, about.getIntExtra("action_when_open", 0));

        Intent support = click(main, R.id.fragment_tab_me_user_profile_ll_support_container);
        // The support row starts a dial intent with the shop's phone number as a tel: URI instead
        // of opening a screen.
        assertEquals(Intent.ACTION_DIAL, support.getAction());
        assertEquals("tel:+84901234567", support.getDataString());

        click(main, R.id.fragment_tab_me_user_profile_ll_language_container);
        // The language row opens an AlertDialog rather than an activity, so the dialog is fetched
        // from ShadowDialog instead of from the returned intent.
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, languages.getListView().getAdapter().getCount());
        assertEquals("English", languages.getListView().getAdapter().getItem(0));
    }

    @Test
    public void orderListShowsHeaderProductAndDealRowsAndAnOrderOpensItsDetail() {
        login();
        Activity orders = open(click(main, R.id.fragment_tab_me_user_profile_ll_products_ordered_container), OrderHistoryActivity.class);
        RecyclerView list = orders.findViewById(R.id.activity_me_list_rv);
        // The first tab lists six rows: order headers, product rows and one deal row, in seed
        // order.
        TestSupport.idleUntil(() -> list.getChildCount() == 6);
        assertEquals("Delivered", text(list.getChildAt(0), R.id.item_order_history_desc_tv_status));
        assertEquals("Cotton T-shirt", text(list.getChildAt(1), R.id.item_order_history_prod_tv_product_name));
        // A product row shows the first product's name and counts the rest, so an order with two
        // products reads "and 1 more products".
        assertEquals("and 1 more products", text(list.getChildAt(1), R.id.item_order_history_prod_tv_number_of_products));
        assertEquals("Shipping", text(list.getChildAt(3), R.id.item_order_history_prod_tv_status));
        assertEquals("Massage voucher", text(list.getChildAt(5), R.id.tv_deal_name));
        assertEquals("Available", text(list.getChildAt(5), R.id.tv_deal_status));

        ((com.google.android.material.tabs.TabLayout) orders.findViewById(R.id.activity_me_list_tabs)).getTabAt(2).select();
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("GHN is delivering your order.", text(list.getChildAt(0), R.id.item_order_history_desc_tv_desc));

        ((com.google.android.material.tabs.TabLayout) orders.findViewById(R.id.activity_me_list_tabs)).getTabAt(0).select();
        TestSupport.idleUntil(() -> list.getChildCount() == 6);
        // Child 1 is the product row of order 8001, and clicking it starts the detail screen with
        // that id.
        list.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(8001, detailIntent.getLongExtra(OrderHistoryDetailActivity.ORDER_ID, 0));
        Activity detail = open(detailIntent, OrderHistoryDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.activity_me_list_rv);
        // The detail lists three rows, and rows 1 and 2 are the order's two products, the mug
        // being the last.
        TestSupport.idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("Ceramic Mug", text(rows.getChildAt(2), R.id.item_order_history_prod_tv_product_name));

        // A delivered product is reviewed once: the stand-in records it and the row stops offering it.
        int reviews = server.list("reviews").size();
        // Clicking write review on the first product opens a dialog, and its positive button sends
        // the review.
        rows.getChildAt(1).findViewById(R.id.item_order_history_prod_rl_write_review).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs the server to record one more review and the row to be bound again
        // without its write review button.
        TestSupport.idleUntil(() -> server.list("reviews").size() == reviews + 1 && rows.getChildCount() == 3
                && !rows.getChildAt(1).findViewById(R.id.item_order_history_prod_rl_write_review).isShown());
        assertEquals(1001, server.list("reviews").get(reviews).getAsJsonObject().get("itemId").getAsLong());
        // The other product in the same order still offers a review, so the flag is kept per
        // product and not per order.
        assertTrue(rows.getChildAt(2).findViewById(R.id.item_order_history_prod_rl_write_review).isShown());
    }

    @Test
    public void bookingListOpensABookingsDetail() {
        login();
        Activity bookings = open(click(main, R.id.fragment_tab_me_user_profile_ll_my_booking_container), ServiceBookingHistoryListActivity.class);
        ListView list = bookings.findViewById(R.id.activity_me_list_lv);
        // The adapter is set only once the bookings have loaded, so a null adapter means still
        // loading.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Haircut\n"));
        // performItemClick on the ListView shadow fires the item click listener for row 0, which
        // starts the detail for booking 8101.
        shadowOf(list).performItemClick(0);
        Intent detailIntent = shadowOf(bookings).getNextStartedActivity();
        assertEquals(8101, detailIntent.getLongExtra("BOOKING_ID", 0));
        Activity detail = open(detailIntent, ServiceBookingHistoryDetailActivity.class);
        TestSupport.idleUntil(() -> detail.findViewById(R.id.activity_me_list_tv_header).isShown());
        String text = text(detail, R.id.activity_me_list_tv_header);
        // The header is built from the booking's id, status, service, location, time and quantity;
        // only its beginning is compared, and the full text is the assertion message.
        assertTrue(text, text.startsWith("Booking #8101 · CONFIRMED\n\nHaircut\nMain salon · 12/06/2099 09:00 · x1"));
    }

    private void login() {
        // Starts from the sign-in row, so the login screen is opened by the same intent the tab
        // builds.
        Activity login = open(click(main, R.id.fragment_tab_me_user_profile_tv_sign_in), LoginOrCreateAccountActivity.class);
        ((EditText) login.findViewById(android.R.id.edit)).setText("an@renrato.example");
        // button1 submits the email typed into android.R.id.edit.
        login.findViewById(android.R.id.button1).performClick();
        // The login screen finishes on success, and its result code must be RESULT_OK.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Returning only once the membership level shows means the tab has bound the new user
        // before any test reads it.
        TestSupport.idleUntil(() -> view(R.id.fragment_tab_me_ll_membership_user_level_container).isShown());
    }

    private Intent click(Activity activity, int id) {
        // The click is followed by draining the main looper so that work posted by the click runs
        // before the started intent is read.
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue and returns null if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity open(Intent intent, Class<? extends Activity> screen) {
        // Fails before building anything if the intent targets another screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the whole create-start-resume cycle, so the returned activity is already
        // showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload reads from a list row view instead of an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
