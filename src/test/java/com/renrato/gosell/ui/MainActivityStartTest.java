/*
 * Starts MainActivity against the BackendServer and waits until its tab bar is shown. The test
 * then checks that the mobile theme configs and store info held by GoSellApplication match the
 * server state, and that the tabs and pager are visible.
 */
package com.renrato.gosell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
    }

    @Test
    public void startLoadsTheShopsConfigAndStoreInfoThenShowsTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabBar = activity.findViewById(R.id.activity_main_tab_bar);
        // The tab bar shows only after the config and store info loads finish, so waiting on it
        // covers both loads.
        TestSupport.idleUntil(tabBar::isShown);

        GoSellApplication app = GoSellApplication.getInstance();
        JsonObject config = server.state().getAsJsonObject("mobileConfig");
        // The cast to long picks the long overload of assertEquals.
        assertEquals(server.shopId(), (long) app.getMobileThemeConfigs().getShopId());
        // The config's color string must come back as the same int that Color.parseColor gives.
        assertEquals(Color.parseColor(config.get("colorPrimary").getAsString()), app.getMobileThemeConfigs().getColorPrimaryInt());
        assertEquals(server.state().getAsJsonObject("storeInfo").get("shopName").getAsString(), app.getStoreInfo().getShopName());
        assertEquals(3, tabBar.getTabCount());
        assertTrue(activity.findViewById(R.id.activity_main_view_pager).isShown());
    }
}
