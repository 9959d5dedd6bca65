package com.renrato.gosell.rest;

import com.renrato.gosell.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkLogger {

    /** Logs each call's request and response lines and headers through LogUtils. */
    public static Interceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(LogUtils::d);
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return interceptor;
    }
}
