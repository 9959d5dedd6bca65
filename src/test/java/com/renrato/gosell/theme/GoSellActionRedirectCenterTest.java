/*
 * Checks that GoSellActionRedirectCenter turns a destination type and its payload into the right
 * screen start. Each click goes through clickWithDestination with the title "Sale" on a live
 * GeneralFragmentContainerActivity, and the test reads the started Intent back from the
 * Robolectric shadow. Further tests cover a context that is later destroyed, the application
 * context as the caller, and payloads that must start nothing.
 */
package com.renrato.gosell.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoSellActionRedirectCenterTest {
    private GeneralFragmentContainerActivity host;

    @Before
    public void setUp() {
        // The host is fully created so that startActivity on it is recorded by its shadow.
        host = Robolectric.buildActivity(GeneralFragmentContainerActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, which anEmptyPayloadOrANonNumericIdOpensNothing
     * relies on.
     */
    private Intent click(String destination, String payload) {
        GoSellActionRedirectCenter.getInstance(host).clickWithDestination("Sale", destination, payload);
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachDestinationOpensItsScreenWithItsExtras() {
        Intent page = click(GoSellActionRedirectCenter.DESTINATION_PAGE, "about-us");
        assertOpens(GeneralFragmentContainerActivity.class, page);
        assertEquals("about-us", page.getStringExtra("data_pa"));
        assertEquals("Sale", page.getStringExtra("data_pa_title"));
        // A page destination opens the container with action code 11, and a URL opens it with 10
        // below; GeneralFragmentContainerActivityTest uses the same codes.
        assertEquals(11, page.getIntExtra("action_when_open", 0));
        Intent url = click(GoSellActionRedirectCenter.DESTINATION_URL, "https://renrato.example/sale");
        assertOpens(GeneralFragmentContainerActivity.class, url);
        assertEquals(10, url.getIntExtra("action_when_open", 0));

        Intent product = click(GoSellActionRedirectCenter.DESTINATION_PRODUCT, "1001");
        assertOpens(ItemDetailsActivity.class, product);
        // The text payload "1001" is parsed into a long extra; a non-numeric id starts nothing.
        assertEquals(1001, product.getLongExtra("Detail_ItemId", 0));
        Intent service = click(GoSellActionRedirectCenter.DESTINATION_SERVICE, "1101");
        assertOpens(ServiceDetailActivity.class, service);
        assertEquals(1101, service.getLongExtra("Detail_ItemId", 0));
        Intent booking = click(GoSellActionRedirectCenter.DESTINATION_BOOKING, "42");
        assertOpens(ServiceBookingHistoryDetailActivity.class, booking);
        assertEquals(42, booking.getLongExtra("BOOKING_ID", 0));

        Intent collection = click(GoSellActionRedirectCenter.DESTINATION_COLLECTION, "802");
        assertOpens(MenuCollectionProductActivity.class, collection);
        assertTrue(collection.getBooleanExtra("HideFilterMenu", false));
        CollapsibleMenuItem menu = collection.getParcelableExtra("SELECTED_MENU");
        // The collection menu takes its id from the payload and its name from the click title.
        assertEquals(802, menu.getCollectionId());
        assertEquals("Sale", menu.getName());
    }

    @Test
    public void aClickFromThePushAfterTheScreenHasClosedStartsFromTheApp() {
        ActivityController<GeneralFragmentContainerActivity> gone = Robolectric.buildActivity(GeneralFragmentContainerActivity.class).setup();
        // The start happens during the click, so the intent is still recorded on the shadow after
        // the activity is destroyed.
        GoSellActionRedirectCenter.getInstance(gone.get()).clickWithDestination("Sale", GoSellActionRedirectCenter.DESTINATION_PRODUCT, "1001");
        gone.destroy();
        assertEquals(1001, shadowOf(gone.get()).getNextStartedActivity().getLongExtra("Detail_ItemId", 0));

        // With the application as the context and a null title, the product still opens.
        GoSellActionRedirectCenter.getInstance(RuntimeEnvironment.getApplication()).clickWithDestination(null, GoSellActionRedirectCenter.DESTINATION_PRODUCT, "1002");
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1002, product.getLongExtra("Detail_ItemId", 0));
        assertNull(product.getStringExtra("From")); // not started from the closed screen
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue((product.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anEmptyPayloadOrANonNumericIdOpensNothing() {
        // An empty URL, a product id with a letter, and a collection id that is a word all start
        // no activity.
        assertNull(click(GoSellActionRedirectCenter.DESTINATION_URL, ""));
        assertNull(click(GoSellActionRedirectCenter.DESTINATION_PRODUCT, "12a"));
        assertNull(click(GoSellActionRedirectCenter.DESTINATION_COLLECTION, "sale"));
    }
}
