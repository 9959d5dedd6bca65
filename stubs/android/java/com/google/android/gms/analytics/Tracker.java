// Stand-in for Google Play services Analytics' Tracker: records the hits it is sent instead of uploading them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        sentHits.add(hit);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
