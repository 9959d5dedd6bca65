package com.renrato.gosell.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

/** App events sent to the shop's analytics tracker (nothing is sent while the shop has none). */
public class AppEventHelper {
    private static AppEventHelper instance;

    public static synchronized AppEventHelper getInstance() {
        if (instance == null) {
            instance = new AppEventHelper();
        }
        return instance;
    }

    /** Label: "<item id>|<variation id>", with "|live:<id>" when added from a live stream. */
    public void addToCart(GSProductModel product, long variationModelId, String liveStreamId) {
        Tracker tracker = GoSellApplication.getInstance().getGoogleAnalyticTracker();
        if (tracker == null || product == null) return;
        String label = product.getId() + "|" + variationModelId + (StringUtils.isEmpty(liveStreamId) ? "" : "|live:" + liveStreamId);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Android_Product")
                .setAction("Android_Add_To_Cart")
                .setLabel(label)
                .build());
    }
}
