/*
 * Follows push messages through to MainActivity under Robolectric. Taps are replayed by taking the
 * saved Intent from the posted notification's PendingIntent and handing it to MainActivity at
 * creation or through newIntent. Messages received while MainActivity is resumed open their target
 * directly; while it is paused, nothing opens. The last test changes the shop name on the server,
 * sends a BEECOW_COMMAND, and waits for the profile text to change.
 */
package com.renrato.gosell.ui;

import static com.renrato.gosell.fcm.GoSellFirebaseMessagingServiceTest.message;
import static com.renrato.gosell.fcm.GoSellFirebaseMessagingServiceTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.fcm.FCMCommandCenter;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.live.LiveStreamActivity;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {
    private BackendServer server;
    private GoSellFirebaseMessagingService service;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        service = Robolectric.setupService(GoSellFirebaseMessagingService.class);
    }

    /**
     * The one-element array lets the lambda keep the intent it found; polling continues until some
     * activity start is recorded.
     */
    private static Intent started() {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(GoSellApplication.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Clearing the earlier notifications makes get(0) the one this message just posted.
     */
    private Intent tapOn(String... payload) {
        notifications().cancelAll();
        service.onMessageReceived(message(payload));
        return shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void tappingANotificationDeliversItsPayloadToMainActivity() {
        // Launching MainActivity with the tap intent makes it open the item named in the payload.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapOn("feature", "MARKET", "itemId", "1001")).setup();
        Intent item = started();
        assertEquals(ItemDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(1001, item.getLongExtra("Detail_ItemId", 0));

        // Pausing, then newIntent, then resume follows the path of a tap while the activity
        // already exists.
        main.pause().newIntent(tapOn("feature", "message", "senderId", "501", "senderName", "Renrato Shop")).resume();
        Intent chat = started();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("501", chat.getStringExtra("friend_user_id"));
        assertEquals("Renrato Shop", chat.getStringExtra("friend_name"));
    }

    @Test
    public void aMessageInTheForegroundOpensWhatItNames() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // While MainActivity is in the foreground, the message opens its destination with no tap
        // needed.
        service.onMessageReceived(message("feature", "GOSELL_MARKETING", "title", "Sale", "destination", "URL", "destinationData", "https://renrato.example/sale"));
        Intent page = started();
        assertEquals(GeneralFragmentContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://renrato.example/sale", page.getStringExtra("data_pa"));

        service.onMessageReceived(message("feature", "BOOKING", "bookingId", "7001"));
        Intent booking = started();
        assertEquals(ServiceBookingHistoryDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(7001, booking.getLongExtra("BOOKING_ID", 0));

        service.onMessageReceived(message("feature", "LIVESTREAM", "liveStreamId", "42"));
        assertEquals(42, started().getLongExtra(LiveStreamActivity.EXTRA_LIVESTREAM_ID, 0));

        main.pause();
        service.onMessageReceived(message("feature", "MARKET", "itemId", "1001"));
        // Runs the queued work first, so a null here means nothing was started, not that it was
        // still pending.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(GoSellApplication.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aBeecowCommandReloadsTheShopAndTellsTheScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile view exists only once the tabs have loaded, hence the wait before reading
        // it.
        TestSupport.idleUntil(() -> main.findViewById(R.id.fragment_tab_me_user_profile_tv_about) != null);
        TextView about = main.findViewById(R.id.fragment_tab_me_user_profile_tv_about);
        assertEquals("About Renrato Shop", about.getText().toString());

        // Only the server's store info changes; the screen shows the new name only if the command
        // makes the app load it again.
        server.state().getAsJsonObject("storeInfo").addProperty("shopName", "Renrato Two");
        service.onMessageReceived(message("feature", "BEECOW_COMMAND", "commandType", "UPDATE_SHOP_NAME_EVENT"));
        TestSupport.idleUntil(() -> about.getText().toString().equals("About Renrato Two"));
        // Handling the command clears the flag that the messaging service set when the message
        // arrived.
        assertFalse(GoSellCacheHelper.getSocialCache().getBoolean(FCMCommandCenter.FEATURE_BEECOW_COMMAND));
    }
}
