package com.renrato.gosell.rest;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheConfig {
    private static boolean test_refresh = false;

    private static final String CACHE_CONTROL = "Cache-Control";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, stored on disk under cacheDir/http-cache.
     */
    private static final int CACHE_SIZE = 20 * 1024 * 1024;//20MB
    private static final int AGE_KEEP_RESPONSE_DATA = 1;
    private static final int AGE_KEEP_OFFLINE_DATA = 7; //7 days

    private static Cache cache;

    /**
     * Returns null if the cache cannot be created. The client is then built with no disk cache.
     * Every client shares the one cache, so its folder is opened once.
     */
    public static Cache provideCache() {
        if (cache != null) return cache;
        try {
            cache = new Cache(new File(GoSellApplication.getInstance().getCacheDir(), "http-cache"),
                    CACHE_SIZE);
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }
        return cache;
    }

    /**
     * @return
     * [REQUEST-INTERCEPTOR]
     *
     * If offline, accept cached responses up to the specified days old
     * This is an OFFLINE CACHING only
     */
    public static Interceptor provideOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // While offline, max-stale lets OkHttp accept a cached response up to 7 days past
                // its expiry. While online, the request is passed on unchanged.
                if (!AppUtils.isNetworkAvailable(GoSellApplication.getInstance())) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxStale(AGE_KEEP_OFFLINE_DATA, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * @return [NETWORK-INTERCEPTOR]
     * <p>
     * Adds the Authorization, Accept, Platform and (when the theme configs are loaded) StoreId headers,
     * and reports a 403 response as 401 so that the authenticator gets a chance to refresh the token
     */
    public static Interceptor provideNetworkInterceptor(final String accessToken) {
        // The token is fixed when the interceptor is created. A new token therefore needs a new
        // client, which ServiceGenerator builds when the cached token differs. A request that already
        // carries one (the authenticator's retry with a refreshed token) keeps it.
        final String authString = "Bearer " + accessToken;
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // Re-applying the original method and body means only the headers differ from the
                // incoming request.
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Authorization", originalRequest.header("Authorization") != null ? originalRequest.header("Authorization") : authString)
                        .header("Accept", "application/json")
                        .header("Platform", "ANDROID")
                        .method(originalRequest.method(), originalRequest.body());

                if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
                    requestBuilder.header("StoreId", String.valueOf(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()));
                }

                Request request = requestBuilder.build();

                okhttp3.Response originalResponse = chain.proceed(request);
                okhttp3.Response response = originalResponse.newBuilder().build();
                if (response.code() == 403) {
                    // Only the status code changes. The body and headers are those of the original
                    // 403.
                    response = response.newBuilder().code(401).build();
                }

                return response;
            }
        };
    }

}
