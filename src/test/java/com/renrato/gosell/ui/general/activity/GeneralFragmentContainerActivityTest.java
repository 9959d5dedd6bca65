/*
 * Checks that GeneralFragmentContainerActivity shows a URL, an HTML string or a shop page in its
 * WebView, driven by the data_pa, data_pa_title and action_when_open extras. The start helper
 * builds the intent and creates the activity, and the web and html helpers read the shadow
 * WebView's last URL or HTML load. The tests cover the title, back navigation through web history,
 * wrapping of HTML, page lookup by id or by path, and recreation.
 */
package com.renrato.gosell.ui.general.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentContainerActivityTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
        // The screen needs the mobile theme configs, so they are fetched and set on the
        // application before any activity starts.
        GoSellApplication.getInstance().setMobileThemeConfigs(
                GoSellApi.getGoSellService().getMobileThemeConfigs("com.renrato.gosell").blockingGet().body());
    }

    private GeneralFragmentContainerActivity open(int action, String title, String data) {
        return start(action, title, data).get();
    }

    private ActivityController<GeneralFragmentContainerActivity> start(int action, String title, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFragmentContainerActivity.class)
                .putExtra("data_pa", data).putExtra("data_pa_title", title).putExtra("action_when_open", action);
        return Robolectric.buildActivity(GeneralFragmentContainerActivity.class, intent).setup();
    }

    private static ShadowWebView web(GeneralFragmentContainerActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.fragment_webview_main));
    }

    /**
     * Gives an empty string until HTML has been loaded, so polling with contains just keeps
     * waiting rather than failing on null.
     */
    private static String html(GeneralFragmentContainerActivity activity) {
        ShadowWebView.LoadDataWithBaseURL data = web(activity).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void aUrlIsLoadedUnderItsTitleAndBackStepsThroughTheWebHistoryFirst() {
        GeneralFragmentContainerActivity activity = open(10, "Terms", "https://renrato.example/terms");
        assertEquals("https://renrato.example/terms", web(activity).getLastLoadedUrl());
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.fragment_webview_tv_title)).getText().toString());

        // Two history entries mean the first back press has a page to go back to.
        web(activity).pushEntryToHistory("https://renrato.example/terms");
        web(activity).pushEntryToHistory("https://renrato.example/terms#2");
        // The first back press steps back in the web history and leaves the activity open; the
        // second finishes it.
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anHtmlStringIsWrappedInAPage() {
        // With action 10, text that is not a URL is loaded as HTML wrapped in a full page.
        String html = html(open(10, "News", "<p>Sale today</p>"));
        assertTrue(html.startsWith("<html><head>"));
        assertTrue(html.endsWith("<body><p>Sale today</p></body></html>"));
        assertTrue(html(open(11, "About us", "")).endsWith("<body></body></html>")); // no page given
    }

    @Test
    public void aShopPageIsShownByIdAndByPath() {
        // A numeric payload picks the page by id and a text payload picks it by path; both show
        // the same page.
        GeneralFragmentContainerActivity byId = open(11, "About us", "701");
        TestSupport.idleUntil(() -> html(byId).contains("<h1>About us</h1>"));
        GeneralFragmentContainerActivity byPath = open(11, "About us", "about-us");
        TestSupport.idleUntil(() -> html(byPath).contains("<h1>About us</h1>"));
    }

    @Test
    public void theSamePageIsShownAgainWhenTheScreenIsRecreated() {
        // After recreate, the screen must load the same content again from the extras in its
        // intent.
        ActivityController<GeneralFragmentContainerActivity> url = start(10, "Terms", "https://renrato.example/terms").recreate();
        assertEquals("https://renrato.example/terms", web(url.get()).getLastLoadedUrl());
        ActivityController<GeneralFragmentContainerActivity> page = start(11, "About us", "about-us").recreate();
        TestSupport.idleUntil(() -> html(page.get()).contains("<h1>About us</h1>"));
    }
}
