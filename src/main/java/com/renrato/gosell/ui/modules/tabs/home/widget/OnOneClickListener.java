package com.renrato.gosell.ui.modules.tabs.home.widget;

import android.os.SystemClock;
import android.view.View;

/** Passes on one click of a burst: a click within 600 ms of the last one passed on is dropped. */
public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 600;
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) return;
        lastClickTime = now;
        onOneClick(v);
    }

    public abstract void onOneClick(View v);
}
