/*
 * Handles OkHttp 401 challenges by choosing between retrying with the cached access token,
 * refreshing the token, or logging the user out. authenticate runs under the instance lock. It
 * first asks ignore401 whether the cached token is still unexpired or the failing call is the
 * refresh endpoint itself, and in either case goes straight to doRetry. Otherwise it calls the
 * refresh endpoint synchronously, saves the new tokens into the cached user, clears the
 * retried-URL set, and retries. doRetry lets each URL be retried once until the next successful
 * refresh. Returning null makes OkHttp give up and hand the 401 to the caller.
 */
package com.renrato.gosell.rest.authenticator;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.HashSet;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONObject;

public class TokenAuthenticator implements Authenticator {
    private static final String TAG = TokenAuthenticator.class.getSimpleName();
    /**
     * Created lazily and shared, so the lock in authenticate and retriedUrlSet cover every request
     * using this instance.
     */
    private static TokenAuthenticator instance = null;

    public static TokenAuthenticator getInstance() {
        if (instance == null) {
            instance = new TokenAuthenticator();
        }
        return instance;
    }

    @Override
    public Request authenticate(Route route, Response response) {

        // Serializes concurrent 401s so that only one refresh runs at a time. A thread that waited
        // here sees the token already refreshed, finds it unexpired in ignore401, and retries
        // without refreshing again.
        synchronized (this) {
            GoSellUser goSellUser = AppUtils.getGoSellUserCache();

            // Example: the token exp is 1000 and now is 900, so the token is not expired and the
            // request is retried with the current token instead of refreshing.
            if (ignore401(goSellUser, response)) {
                return doRetry(goSellUser, response);
            }

            // With no user or no refresh token nothing is attempted and null is returned.
            if (goSellUser != null && !StringUtils.isEmpty(goSellUser.getRefreshToken())) {
                try {
                    String refreshToken = goSellUser.getRefreshToken();
                    LogUtils.d("REFRESH TOKEN: REF CODE");


                    JSONObject params = new JSONObject();
                    params.put("refreshToken", refreshToken);
                    params.put("forceGosellStore", false);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
                    // Blocking call made while holding the lock, so other 401s wait until the
                    // refresh finishes.
                    retrofit2.Response<GoSellUser> resp = GoSellApi.getSocialService().refreshToken(body).execute();

                    if (resp.isSuccessful()) {

                        GoSellUser _user = resp.body();

                        // A successful HTTP response without an access token is treated like a
                        // failed refresh.
                        if (_user == null || _user.getAccessToken() == null) {
                            logoutAndGoHome();
                            return null;
                        }

                        // refreshToken success --> clear URL cache
                        retriedUrlSet.clear();
                        LogUtils.d("REFRESH TOKEN: refreshToken success!");

                        // The cached user is updated in place and then persisted synchronously, so
                        // later cache reads get the new pair.
                        goSellUser.setAccessToken(_user.getAccessToken());
                        goSellUser.setRefreshToken(_user.getRefreshToken());

                        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(goSellUser);

                        // retry request
                        return doRetry(goSellUser, response);

                    } else { // refresh token fail -> Logout
                        logoutAndGoHome();
                        return null;
                    }
                } catch (Exception e) {
                    // Any exception, such as a network or JSON error, ends in returning null
                    // without logging out.
                    LogUtils.d(TAG + " REFRESH TOKEN ERROR: " + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Holds the URLs already retried. It grows until a successful refresh clears it.
     */
    private final HashSet<String> retriedUrlSet = new HashSet<>();

    private Request doRetry(GoSellUser goSellUser, Response response) {
        String url = response.request().url().toString();

        // A second 401 on the same URL stops here, which prevents an endless retry loop.
        if (retriedUrlSet.contains(url))
            return null;

        retriedUrlSet.add(url);

        boolean isRefreshTokenRequest = url.contains("/api/authenticate/refresh");

        if (goSellUser != null && !isRefreshTokenRequest) {
            LogUtils.d(TAG + " REFRESH TOKEN --> Retry: " + response.request().url().toString());
            // Rebuilds the original request, replacing these headers and keeping everything else.
            return response.request().newBuilder()
                .header("Accept", "application/json")
                .header("Platform", "ANDROID")
                .header("Authorization", "Bearer " + goSellUser.getAccessToken()).build();
        }

        return null;
    }

    private void logoutAndGoHome() {
        LogUtils.d("REFRESH TOKEN: Logout because refreshToken failed!");
        String token = FirebaseInstanceId.getInstance().getToken();
        ProfileUtils.logout(GoSellApplication.getInstance(), token);
        LogUtils.d("REFRESH TOKEN: Logout because refreshToken failed --> Go Home");
        Intent intent = new Intent(GoSellApplication.getInstance(), MainActivity.class);
        MainActivity.backToHome = true;
        // NEW_TASK is needed because the activity is started from the application context.
        // CLEAR_TOP removes activities stacked above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        GoSellApplication.getInstance().startActivity(intent);
    }

    // Skips the token refresh while the access token is still valid or when the failing call is the refresh itself
    private boolean ignore401(GoSellUser goSellUser, Response response) {

        if (goSellUser != null && response != null) {

            // exp is compared in seconds with the current time, so both sides use the same unit.
            long exp = StringUtils.extractJwtTokenExpireDate(goSellUser.getAccessToken());
            long currentTimeInSecond = System.currentTimeMillis() / 1000;

            boolean accessTokenInvalid = currentTimeInSecond >= exp;
            boolean isRefreshTokenRequest = response.request().url().toString().contains("/api/authenticate/refresh");

            // Example: exp 900 and now 1000 give an expired token, so the result is false and a
            // refresh follows, unless the URL is the refresh endpoint.
            return  !accessTokenInvalid || isRefreshTokenRequest;
        }

        return false;
    }
}
