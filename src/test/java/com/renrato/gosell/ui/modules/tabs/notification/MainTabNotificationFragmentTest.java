/*
 * Checks the notifications tab of MainActivity under Robolectric for user 3001, against a
 * BackendServer from TestSupport.setUp(). setUp caches the login before building the activity,
 * selects TAB_NOTIFICATIONS and waits for the four seeded rows. Tests then act on rows through the
 * row and text helpers and check both what the rows show and what the server's notifications list
 * records. The last test rewrites the server's notifications, then signs out and back in between
 * pause/resume cycles to force the list to load again.
 */
package com.renrato.gosell.ui.modules.tabs.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The notifications tab as the app shows it to the signed-in seed user; rows in seed order: order, booking, marketing, live. */
@RunWith(RobolectricTestRunner.class)
public class MainTabNotificationFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The notification RecyclerView of the current activity; row and text read positions from it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        // The user must be cached before MainActivity is built, or the tab would load no
        // notifications.
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.activity_main_tab_bar).isShown());
        activity.selectTab(MainActivity.TAB_NOTIFICATIONS);
        list = activity.findViewById(R.id.fragment_notification_rv_list);
        // Four children means every row is laid out, so the helpers can reach any position from 0
        // to 3.
        TestSupport.idleUntil(() -> list.getChildCount() == 4);
    }

    private void signIn() {
        // Uses the server's own Gson instance to turn the login JSON into the cached GoSellUser.
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(BackendServer.GSON.fromJson(server.login(3001), GoSellUser.class));
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this is only safe once the rows are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView text(int position, int id) {
        // Returns the view as a TextView, so the remove button is also read through this helper.
        return row(position).findViewById(id);
    }

    private boolean seenAtStandIn(String id) {
        // Looks the notification up by id in the server's list and returns its seen flag.
        for (JsonElement e : server.list("notifications")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("seen").getAsBoolean();
        }
        // An id missing from the list throws an AssertionError carrying that id instead of
        // returning false.
        throw new AssertionError(id);
    }

    @Test
    public void rowsOfEachKindShowTheirTextsAndReadState() {
        // The order row's message is the shipping text formatted with order id 8002.
        assertEquals(String.format(activity.getString(R.string.text_noti_order_is_being_shipped), 8002L), text(0, R.id.tv_notification_msg).getText().toString());
        assertEquals(activity.getString(R.string.notification_service_booking_confirmed_message, "Haircut", "Main salon", "12:00 12/06/2099"),
                text(1, R.id.tv_notification_msg).getText().toString());
        // Marketing and live rows show a title and a sub-message, while the order row keeps its
        // sub-message hidden.
        assertEquals("Tee week", text(2, R.id.tv_notification_msg).getText().toString());
        assertEquals("10% off the cotton tee", text(2, R.id.tv_notification_sub_msg).getText().toString());
        assertEquals(activity.getString(R.string.live_stream_label_live) + ": New arrivals", text(3, R.id.tv_notification_msg).getText().toString());
        assertEquals("Tees and mugs on air", text(3, R.id.tv_notification_sub_msg).getText().toString());
        assertFalse(text(0, R.id.tv_notification_sub_msg).isShown());

        // Unread rows are drawn black and read rows in #6E000000, so row 0 starts unread and row 1
        // starts read.
        assertEquals(Color.BLACK, text(0, R.id.tv_notification_msg).getCurrentTextColor());
        assertEquals(Color.parseColor("#6E000000"), text(1, R.id.tv_notification_msg).getCurrentTextColor());
    }

    @Test
    public void tappingAnUnreadOrderRowMarksItReadAtTheStandInAndOpensTheOrder() {
        // Row 0 is the unread order row for order 8002, whose notification id is n-101.
        row(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8002L, next.getLongExtra(OrderHistoryDetailActivity.ORDER_ID, 0));
        // The seen flag is set on the server asynchronously, so it is waited for, and the row then
        // turns to the read color.
        TestSupport.idleUntil(() -> seenAtStandIn("n-101"));
        TestSupport.idleUntil(() -> text(0, R.id.tv_notification_msg).getCurrentTextColor() == Color.parseColor("#6E000000"));
    }

    @Test
    public void aMarketingRowOpensItsDestination() {
        // Row 2 is the marketing row, which opens ItemDetailsActivity for item 1001.
        row(2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renrato.gosell.ui.general.item_details.ItemDetailsActivity", next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("Detail_ItemId", 0));
    }

    @Test
    public void removeTakesARowOutAndDoneClearsTheGrayRows() {
        // The edit label toggles edit mode, in which each row shows a remove button.
        activity.findViewById(R.id.fragment_notification_tv_edit).performClick();
        TestSupport.idleUntil(() -> text(1, R.id.btn_notification_remove).isShown());

        // Row 1 is the booking row, so after the removal no remaining row mentions the Haircut
        // service.
        text(1, R.id.btn_notification_remove).performClick();
        // Both the adapter count and the laid-out child count must drop to three before positions
        // 0 to 2 are read.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertFalse(text(i, R.id.tv_notification_msg).getText().toString().contains("Haircut"));
        }

        // A second click on edit leaves edit mode, which hides the remove buttons and leaves every
        // row with no background.
        activity.findViewById(R.id.fragment_notification_tv_edit).performClick();
        TestSupport.idleUntil(() -> !text(0, R.id.btn_notification_remove).isShown());
        for (int i = 0; i < 3; i++) {
            assertNull(row(i).getBackground());
        }
    }

    @Test
    public void aBookingRowWithoutItsBookingAndRowsOfAnUnknownKindShowPlainlyWhenTheListLoadsAgain() {
        // Every server notification loses its booking and marketing payloads, and each one that is
        // not a booking gets the type NOTI_SHOP_NEWS.
        for (JsonElement e : server.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            n.remove("serviceBooking");
            n.remove("gsMarketing");
            if (!n.get("type").getAsString().contains("BOOKING")) n.addProperty("type", "NOTI_SHOP_NEWS");
        }
        ProfileUtils.logout(activity, null);
        // The pause/resume cycle makes the tab load again while signed out, which empties the
        // list.
        controller.pause().resume(); // signed out: the list empties
        signIn();
        // A second cycle after signing in loads the changed list into the rows already on screen.
        controller.pause().resume(); // signed in again: the rows that were shown bind the new list
        // An empty message in row 0 shows that the rows were bound to the rewritten data, not left
        // with the earlier text.
        TestSupport.idleUntil(() -> list.getChildCount() == 4 && text(0, R.id.tv_notification_msg).length() == 0);
        for (int i = 0; i < 4; i++) {
            assertEquals("", text(i, R.id.tv_notification_msg).getText().toString());
            assertFalse(text(i, R.id.tv_notification_sub_msg).isShown());
        }
    }
}
