// Stand-in for the Facebook app-events (ad retargeting) wrapper: it only records the events it is sent.
package com.renrato.gosell.fb_retargeting;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FacebookRetargeting {

    private static final FacebookRetargeting INSTANCE = new FacebookRetargeting();

    /** Each event as "name|contentId|contentType|contentJson|currency|price". */
    public final List<String> events = new ArrayList<>();

    public static FacebookRetargeting getInstance() {
        return INSTANCE;
    }

    public void logViewedContentEvent(Context context, String contentId, String contentType, String contentJson, String currency, double price) {
        events.add("ViewedContent|" + contentId + "|" + contentType + "|" + contentJson + "|" + currency + "|" + price);
    }

    public void logAddedToCartEvent(Context context, String contentId, String contentType, String contentJson, String currency, double price) {
        events.add("AddedToCart|" + contentId + "|" + contentType + "|" + contentJson + "|" + currency + "|" + price);
    }
}
