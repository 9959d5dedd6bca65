package com.renrato.gosell.ui.modules.tabs.home.model;

import android.graphics.Color;

/**
 * The shop's mobile-app config: which shop the app belongs to and its theme colours
 * ("#RRGGBB").
 */
public class GSMobileThemeConfigModel {

    private Long shopId;
    private String colorPrimary;
    private String colorSecondary;

    public Long getShopId() {
        return shopId;
    }

    public int getColorPrimaryInt() {
        return Color.parseColor(colorPrimary);
    }

    public int getColorSecondaryInt() {
        return Color.parseColor(colorSecondary);
    }

    /**
     * The primary colour faded towards white, keeping the given share of it (0.05 gives a 5% tint).
     */
    public int getColorPrimaryIntReduce(float ratio) {
        int color = getColorPrimaryInt();
        return Color.rgb(fade(Color.red(color), ratio), fade(Color.green(color), ratio), fade(Color.blue(color), ratio));
    }

    private static int fade(int channel, float ratio) {
        return Math.round(255 - (255 - channel) * ratio);
    }
}
