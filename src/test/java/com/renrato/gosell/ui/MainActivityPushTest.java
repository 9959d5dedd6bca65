package com.renrato.gosell.ui;

import static com.renrato.gosell.fcm.GoSellFirebaseMessagingServiceTest.message;
import static com.renrato.gosell.fcm.GoSellFirebaseMessagingServiceTest.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.fcm.FCMCommandCenter;
import com.renrato.gosell.fcm.GoSellFirebaseMessagingService;
import com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.event.UpdateShopEvent;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.live.LiveStreamActivity;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPushTest {
    private GoSellFirebaseMessagingService service;

    @Before
    public void setUp() {
        TestSupport.setUp();
        service = Robolectric.setupService(GoSellFirebaseMessagingService.class);
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(GoSellApplication.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent tapOn(String... payload) {
        service.onMessageReceived(message(payload));
        return shadowOf(posted().get(posted().size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void tappingANotificationDeliversItsPayloadToMainActivity() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapOn("feature", "MARKET", "itemId", "1001")).setup();
        Intent item = started();
        assertEquals(ItemDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(1001, item.getLongExtra("Detail_ItemId", 0));

        main.newIntent(tapOn("feature", "message", "senderId", "501", "senderName", "Renrato Shop"));
        Intent chat = started();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("501", chat.getStringExtra("friend_user_id"));
        assertEquals("Renrato Shop", chat.getStringExtra("friend_name"));
    }

    @Test
    public void aMessageInTheForegroundOpensWhatItNames() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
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
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(GoSellApplication.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aBeecowCommandKeptWhileClosedRunsAtTheNextStart() {
        service.onMessageReceived(message("feature", "BEECOW_COMMAND", "commandType", "UPDATE_SHOP_NAME_EVENT", "commandData", "x"));
        ShopEvents events = new ShopEvents();
        EventBus.getDefault().register(events);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.idleUntil(() -> !events.targets.isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("UPDATE_SHOP_NAME_EVENT", events.targets.get(0));
        assertFalse(GoSellCacheHelper.getSocialCache().getBoolean(FCMCommandCenter.FEATURE_BEECOW_COMMAND));
    }

    public static class ShopEvents {
        final List<String> targets = new ArrayList<>();

        @Subscribe
        public void on(UpdateShopEvent event) {
            targets.add(event.getTargetName());
        }
    }
}
