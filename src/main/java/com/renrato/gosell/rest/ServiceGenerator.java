/*
 * Builds Retrofit service proxies over three cached OkHttp clients. Each client is kept in a
 * static field together with the access token it was built for. It is rebuilt when the token
 * passed in or read from the user cache differs, since the token is fixed into the client's
 * network interceptor at build time. The default client adds offline cache serving, a disk cache
 * and token refresh. The no-offline-cache client has neither cache nor authenticator, and the
 * explicit-token client has the caches but no authenticator. Every builder uses the same converter
 * chain.
 */
package com.renrato.gosell.rest;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.renrato.gosell.rest.authenticator.TokenAuthenticator;
import com.renrato.gosell.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {
    /**
     * Timeouts in seconds: 30 to connect, 15 to write a request, 30 to read a response.
     */
    public static final int CONNECTION_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 15;
    public static final int READ_TIMEOUT = 30;

    // One setting for the REST host (system property gosell.baseUrl); the mock host follows it unless set apart.
    static final String BASE_URL = System.getProperty("gosell.baseUrl", "https://api.gosell.example/");
    static final String MOCK_BASE_URL = System.getProperty("gosell.mockBaseUrl", System.getProperty("gosell.baseUrl", "https://mock.gosell.example/"));

    /**
     * Each token string is the key for the client beside it: a client is reused only while the
     * current token equals the stored one, and both fields are replaced together.
     */
    private static String provideOkHttpClientAccessToken = "";
    private static OkHttpClient provideOkHttpClient = null;

    private static String provideOkHttpClientNoOfflineCacheAccessToken = "";
    private static OkHttpClient provideOkHttpClientNoOfflineCache = null;

    private static String provideOkHttpClientTokenLastToken = "";
    private static OkHttpClient provideOkHttpClientToken = null;

    public static <S> S createService(Class<S> serviceClass) {
        // Retrofit tries converter factories in the order added, so NullOnEmptyConverterFactory
        // sees each body first, and scalars come before Gson, which keeps String and primitive
        // types from reaching Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(provideOkHttpClient())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createTestService(Class<S> serviceClass) {
        // Same setup as createService but against MOCK_BASE_URL, sharing the default client and
        // its token.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MOCK_BASE_URL)
                .client(provideOkHttpClient())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceNoOfflineCache(Class<S> serviceClass) {
        // The call adapter is added before the converters here, unlike the other builders, but
        // adapters and converters are separate lists, so the converter order is unchanged.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(provideOkHttpClientNoOfflineCache())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String accessToken) {
        // The given token, not the cached user's, goes into the Authorization header of requests
        // from this service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(provideOkHttpClient(accessToken))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    private static OkHttpClient provideOkHttpClient() {
        String accessToken = "";
        // With no cached user the empty token is used, so a change from logged-out to logged-in
        // changes the key and forces a new client.
        if (AppUtils.getGoSellUserCache() != null) {
            accessToken = AppUtils.getGoSellUserCache().getAccessToken();
        }

        if (!accessToken.equals(provideOkHttpClientAccessToken) || provideOkHttpClient == null) {
            provideOkHttpClientAccessToken = accessToken;
            provideOkHttpClient = null;
            // Token refresh runs on 401 responses, and the network interceptor reports 403 as 401,
            // so both reach TokenAuthenticator. The offline interceptor is an application
            // interceptor so it can rewrite the cache policy before the cache is consulted, while
            // headers are set at the network level.
            provideOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .authenticator(TokenAuthenticator.getInstance())
                    .addInterceptor(NetworkLogger.provideHttpLoggingInterceptor())
                    /* OFFLINE CACHING: serve stale cached responses while there is no network */
                    .addInterceptor(CacheConfig.provideOfflineCacheInterceptor())
                    .addNetworkInterceptor(CacheConfig.provideNetworkInterceptor(provideOkHttpClientAccessToken))
                    .cache(CacheConfig.provideCache())
                    .build();
        }
        return provideOkHttpClient;
    }

    private static OkHttpClient provideOkHttpClientNoOfflineCache() {
        String accessToken = "";
        if (AppUtils.getGoSellUserCache() != null) {
            accessToken = AppUtils.getGoSellUserCache().getAccessToken();
        }

        if (!accessToken.equals(provideOkHttpClientNoOfflineCacheAccessToken) || provideOkHttpClientNoOfflineCache == null) {
            provideOkHttpClientNoOfflineCacheAccessToken = accessToken;
            provideOkHttpClientNoOfflineCache = null;
            // This client always goes to the network: without a cache or the offline interceptor
            // an offline call fails instead of returning stale data, and without an authenticator
            // a 401 is returned to the caller.
            provideOkHttpClientNoOfflineCache = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(NetworkLogger.provideHttpLoggingInterceptor())
                    .addNetworkInterceptor(CacheConfig.provideNetworkInterceptor(provideOkHttpClientNoOfflineCacheAccessToken))
                    .build();
        }

        return provideOkHttpClientNoOfflineCache;
    }

    private static OkHttpClient provideOkHttpClient(String accessToken) {
        // A null token skips rebuilding and returns whatever client was built last, which is null
        // before any non-null token was given.
        if (accessToken != null && (!accessToken.equals(provideOkHttpClientTokenLastToken) || provideOkHttpClientToken == null)) {
            provideOkHttpClientTokenLastToken = accessToken;
            provideOkHttpClientToken = null;
            provideOkHttpClientToken = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(NetworkLogger.provideHttpLoggingInterceptor())
                    /* OFFLINE CACHING: serve stale cached responses while there is no network */
                    .addInterceptor(CacheConfig.provideOfflineCacheInterceptor())
                    .addNetworkInterceptor(CacheConfig.provideNetworkInterceptor(provideOkHttpClientTokenLastToken))
                    .cache(CacheConfig.provideCache())
                    .build();
        }
        return provideOkHttpClientToken;
    }
}
