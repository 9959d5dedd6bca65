package com.renrato.gosell;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Holds what the whole app shares: the shop's mobile config and store info (loaded by MainActivity),
 * the app-wide event subject and the analytics tracker.
 */
public class GoSellApplication extends Application {
    private static GoSellApplication instance;

    private GSMobileThemeConfigModel mobileThemeConfigs;
    private GSStoreInfoModel storeInfo;
    private Tracker googleAnalyticTracker;
    private final Subject<Object> appObservableSubject = PublishSubject.create().toSerialized();

    public static GoSellApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // FirebaseInitProvider does not run everywhere (e.g. under Robolectric), so the app starts Firebase itself.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
    }

    public GSMobileThemeConfigModel getMobileThemeConfigs() {
        return mobileThemeConfigs;
    }

    public void setMobileThemeConfigs(GSMobileThemeConfigModel mobileThemeConfigs) {
        this.mobileThemeConfigs = mobileThemeConfigs;
    }

    public GSStoreInfoModel getStoreInfo() {
        return storeInfo;
    }

    public void setGStoreInfoModel(GSStoreInfoModel storeInfo) {
        this.storeInfo = storeInfo;
    }

    /** The shop's web address without a trailing slash (null until the store info is loaded). */
    public String getGoSellShopUrl() {
        String url = storeInfo == null ? null : storeInfo.getStoreUrl();
        return url == null ? null : url.replaceAll("/+$", "");
    }

    public Subject<Object> getAppObservableSubject() {
        return appObservableSubject;
    }

    /** Null until the shop's tracking id is known. */
    public Tracker getGoogleAnalyticTracker() {
        return googleAnalyticTracker;
    }

    public void setGoogleAnalyticTrackingId(String trackingId) {
        googleAnalyticTracker = StringUtils.isEmpty(trackingId) ? null
                : GoogleAnalytics.getInstance(this).newTracker(trackingId);
    }
}
