/*
 * Tests how GoSellFirebaseMessagingService handles push data messages and device tokens, run under
 * Robolectric against the BackendServer that TestSupport.setUp returns. Data messages go in
 * through onMessageReceived, and the test reads back the posted notifications, the events on the
 * application's observable subject and a cache flag. Token tests call onNewToken and then poll the
 * server's device list, or read the token parked in SPCache when registration cannot happen yet.
 * Some tests fake being offline or logged out, then replay the retry through a MainActivity start
 * or a resume after login.
 */
package com.renrato.gosell.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.cache.SPCache;
import com.renrato.gosell.ui.general.event.FCMCommandEvent;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GoSellFirebaseMessagingServiceTest {
    /**
     * The feature keys differ in case, and the match is case sensitive: the lowercase "market" in
     * anUnknownFeatureOrAnEmptyPayloadPostsNothing counts as unknown.
     */
    private static final List<String> FEATURES = Arrays.asList("message", "MARKET", "BEECOW_COMMAND", "GOSELL_MARKETING", "BOOKING", "LIVESTREAM");
    private BackendServer server;
    private GoSellFirebaseMessagingService service;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        // A fresh service per test, built after TestSupport.setUp so it sees that test's server
        // and caches.
        service = Robolectric.setupService(GoSellFirebaseMessagingService.class);
    }

    /**
     * Builds a data-only message from alternating key and value arguments, so ("feature",
     * "BOOKING") adds one entry; an odd count throws ArrayIndexOutOfBoundsException at the last
     * key. MainActivityPushTest also uses it.
     */
    public static RemoteMessage message(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x@fcm");
        for (int i = 0; i < keysAndValues.length; i += 2) builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        return builder.build();
    }

    public static NotificationManager notifications() {
        return (NotificationManager) GoSellApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads every notification the shadow NotificationManager has recorded, so one posted per
     * message can be counted.
     */
    private static List<Notification> posted() {
        return shadowOf(notifications()).getAllNotifications();
    }

    private void logIn() {
        // Stores user 3001 from the server's login answer synchronously, so the service finds the
        // user on its next call without waiting for a background write.
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(new Gson().fromJson(server.login(3001), GoSellUser.class));
    }

    private void logInWithShop() {
        logIn();
        // Also sets the mobile theme configs, which token registration needs alongside a logged-in
        // user.
        GoSellApplication.getInstance().setMobileThemeConfigs(new Gson().fromJson(server.state().get("mobileConfig"), GSMobileThemeConfigModel.class));
    }

    @Test
    public void aDataMessageOfEachFeaturePostsItsNotificationAndEvent() {
        List<Object> events = new ArrayList<>();
        GoSellApplication.getInstance().getAppObservableSubject().subscribe(events::add);
        // Each message carries a title of "T" plus the feature name, so every notification can be
        // tied back to the message that posted it.
        for (String feature : FEATURES) service.onMessageReceived(message("feature", feature, "title", "T" + feature));

        Set<String> tapped = new HashSet<>(), channels = new HashSet<>();
        for (Notification n : posted()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            // The tap intent carries the whole data map under PAYLOAD_DATA, which is how
            // MainActivity later gets the message.
            Map<?, ?> payload = (Map<?, ?>) tap.getSerializableExtra(FCMCommandCenter.PAYLOAD_DATA);
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("T" + payload.get("feature"), n.extras.getString(Notification.EXTRA_TITLE));
            tapped.add((String) payload.get("feature"));
            channels.add(n.getChannelId());
        }
        assertEquals(new HashSet<>(FEATURES), tapped);
        // The same count of distinct channel ids as features means every feature posts on its own
        // channel.
        assertEquals(FEATURES.size(), channels.size());
        // Events must arrive in the order the messages were sent; the size check below catches the
        // case where fewer events arrived and this loop ran short.
        for (int i = 0; i < events.size(); i++) assertEquals(FEATURES.get(i), ((FCMCommandEvent) events.get(i)).getData().get("feature"));
        assertEquals(FEATURES.size(), events.size());
        // A BEECOW_COMMAND message leaves this flag set in the social cache until MainActivity
        // handles the command, as MainActivityPushTest checks.
        assertTrue(GoSellCacheHelper.getSocialCache().getBoolean(FCMCommandCenter.FEATURE_BEECOW_COMMAND));
    }

    @Test
    public void anUnknownFeatureOrAnEmptyPayloadPostsNothing() {
        List<Object> events = new ArrayList<>();
        GoSellApplication.getInstance().getAppObservableSubject().subscribe(events::add);
        service.onMessageReceived(message("feature", "market", "itemId", "1001"));
        // An empty data map has no feature at all and must also be dropped without a notification
        // or an event.
        service.onMessageReceived(message());
        assertTrue(posted().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aNewTokenIsRegisteredForTheLoggedInUser() {
        logInWithShop();
        service.onNewToken("tok1");
        // The server stores the token with an "ANDROID_" prefix; idleUntil keeps running queued
        // work until the registration shows up.
        TestSupport.idleUntil(() -> registered("ANDROID_tok1"));
        // A successful registration clears any token left over from a failed try.
        assertNull(pendingToken());
    }

    @Test
    public void aTokenTheServerFailsToRegisterIsKeptForTheNextTry() {
        logInWithShop();
        server.state().addProperty("devices", "unavailable"); // the register call answers 500
        service.onNewToken("tok4");
        // After the 500 reply the token stays under REGISTER_DEVICE_TOKEN_FAIL_KEY, so a later
        // start can send it again.
        TestSupport.idleUntil(() -> "tok4".equals(pendingToken()));
    }

    @Test
    public void aTokenReceivedOfflineIsKeptAndSentAtTheNextStart() {
        logInWithShop();
        ConnectivityManager cm = (ConnectivityManager) GoSellApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network makes the app treat itself as offline, so the token is parked without
        // any request being made.
        shadowOf(cm).setActiveNetworkInfo(null);
        service.onNewToken("tok2");
        assertEquals("tok2", pendingToken());
        assertEquals(0, server.hits("messageservices/api/devices"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Starting MainActivity once the network is back is what sends the parked token and then
        // clears it.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> registered("ANDROID_tok2") && pendingToken() == null);
    }

    @Test
    public void aTokenReceivedLoggedOutIsSentAtLogin() {
        // Polling for the theme configs waits until the start-up load has finished before the
        // token arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> GoSellApplication.getInstance().getMobileThemeConfigs() != null);
        main.pause(); // the sign-in screen is on top
        service.onNewToken("tok3");
        logIn();
        // Resuming after login is what sends the token that arrived while no user was stored.
        main.resume();
        TestSupport.idleUntil(() -> registered("ANDROID_tok3"));
    }

    private static String pendingToken() {
        return SPCache.getInstance().getString(GoSellFirebaseMessagingService.REGISTER_DEVICE_TOKEN_FAIL_KEY);
    }

    /**
     * Counts a device only when both the token and user 3001 match, so a token registered under
     * another user does not pass.
     */
    private boolean registered(String deviceToken) {
        for (JsonElement d : server.list("devices")) {
            JsonObject device = d.getAsJsonObject();
            if (device.get("deviceToken").getAsString().equals(deviceToken) && device.get("userId").getAsLong() == 3001) return true;
        }
        return false;
    }
}
