/*
 * Drives GoSellApi's Retrofit services against the BackendServer to check token handling and
 * caching in the HTTP client. signIn writes a user with chosen access and refresh tokens into the
 * social cache, and register makes a blocking device-registration call. The tests then check the
 * server's hit counters and last request headers, the cached user and any logout side effects.
 * EventBus registration in setUp and removal in tearDown let onLogout record the LogoutEvent that
 * a refused refresh posts.
 */
package com.renrato.gosell.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.services.GoSellService;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/** The REST client as the app calls it (GoSellApi) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    /**
     * Endpoint paths as the server counts them in hits and lastHeaders.
     */
    private static final String REFRESH = "socialservices/api/authenticate/refresh";
    private static final String REGISTER = "messageservices/api/devices/register";
    private BackendServer server;
    private LogoutEvent logoutEvent;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        GoSellApplication.getInstance().setMobileThemeConfigs(
                new Gson().fromJson(server.state().get("mobileConfig"), GSMobileThemeConfigModel.class));
        // Registering lets onLogout catch the LogoutEvent; tearDown unregisters so a finished test
        // instance no longer receives events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logoutEvent = event;
    }

    /**
     * Starts from user 3001's real login answer and swaps in the given tokens, so each test
     * controls exactly which tokens the client sends.
     */
    private void signIn(String accessToken, String refreshToken) {
        GoSellUser user = new Gson().fromJson(server.login(3001), GoSellUser.class);
        user.setAccessToken(accessToken);
        user.setRefreshToken(refreshToken);
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(user);
    }

    private Response<?> register(long userId) {
        // A fixed registration body; the tests only look at the response code, hit counts and
        // headers.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"deviceToken\":\"ANDROID_t\",\"senderId\":1}");
        // blockingGet runs the call synchronously, so any refresh and retry have finished by the
        // time it returns.
        return GoSellApi.getGeneralService().registerDeviceToken(userId, body).blockingGet();
    }

    private String expired() {
        // Expiry is in epoch seconds, set 60 seconds in the past so the client sees the token as
        // already expired.
        return server.issueAccessToken(3001, System.currentTimeMillis() / 1000 - 60);
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallGoesOutWithTheNewOne() {
        // The refresh token comes from a separate login, so the server accepts it.
        signIn(expired(), server.login(3001).get("refreshToken").getAsString());

        assertEquals(200, register(3001).code());
        // Exactly one refresh call shows the expired token was swapped before the request went
        // out, not after a 401.
        assertEquals(1, server.hits(REFRESH));
        String newToken = AppUtils.getGoSellUserCache().getAccessToken();
        assertEquals("Bearer " + newToken, server.lastHeaders(REGISTER).getFirst("Authorization"));
        assertEquals("application/json", server.lastHeaders(REGISTER).getFirst("Accept"));
        assertEquals("ANDROID", server.lastHeaders(REGISTER).getFirst("Platform"));
        // The StoreId header carries the shop id from the mobile theme configs set in setUp.
        assertEquals(String.valueOf(server.shopId()), server.lastHeaders(REGISTER).getFirst("StoreId"));

        // The rotated refresh token was kept: the next expiry refreshes again (the old one is retired).
        GoSellUser user = AppUtils.getGoSellUserCache();
        // Uses the refresh token stored by the first refresh; the hit count reaching 2 shows the
        // server accepted it.
        signIn(expired(), user.getRefreshToken());
        assertEquals(200, register(3001).code());
        assertEquals(2, server.hits(REFRESH));
    }

    @Test
    public void refusedRefreshLogsOutAndGoesHome() {
        // The server refuses this refresh token, so the refresh fails.
        signIn(expired(), "retired-refresh-token");

        // The 401 comes back to the caller, and the client also logs out and sends the app home.
        assertEquals(401, register(3001).code());
        assertNull(AppUtils.getGoSellUserCache());
        assertTrue(logoutEvent != null);
        Intent home = shadowOf(GoSellApplication.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity reads this static flag to know it was reopened by the logout.
        assertTrue(MainActivity.backToHome);
    }

    @Test
    public void unauthorizedWhileTheTokenIsValidIsRetriedOnceWithoutRefresh() {
        // Not expired, but unknown to the server.
        String claims = Base64.encodeToString(("{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The claims part carries an exp one hour ahead, so the client finds the token valid and
        // does not refresh; the server does not recognise it.
        signIn("e30." + claims + ".x", "unused");

        assertEquals(401, register(3002).code());
        // Two hits are the first call plus one retry, and the zero refresh count shows the retry
        // reused the same token.
        assertEquals(2, server.hits(REGISTER));
        assertEquals(0, server.hits(REFRESH));
    }

    @Test
    public void offlineACachedAnswerComesBack() {
        signIn(server.login(3001).get("accessToken").getAsString(), "unused"); // a new token builds a fresh client
        GoSellService service = GoSellApi.getGoSellService();
        // The online answer is serialised to JSON so it can be compared field for field with the
        // offline one.
        String online = new Gson().toJson(service.getMobileThemeConfigs("com.renrato.gosell").blockingGet().body());

        ConnectivityManager cm = (ConnectivityManager) GoSellApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Response<GSMobileThemeConfigModel> offline = service.getMobileThemeConfigs("com.renrato.gosell").blockingGet();

        assertEquals(online, new Gson().toJson(offline.body()));
        // A single server hit proves the offline answer came from the response cache, not from the
        // network.
        assertEquals(1, server.hits("beehiveservices/api/mobile-config"));
    }
}
