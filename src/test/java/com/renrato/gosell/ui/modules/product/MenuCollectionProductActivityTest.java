/*
 * Follows a collection destination from GoSellActionRedirectCenter to
 * MenuCollectionProductActivity and on to the detail screen of its first item, replaying each
 * started intent into the next screen. The theme config is fetched through the app's API client
 * before any screen is built.
 */
package com.renrato.gosell.ui.modules.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuCollectionProductActivityTest {

    @Test
    public void aCollectionDestinationListsItsItemsUnderItsNameAndATapOpensTheItem() {
        TestSupport.setUp();
        GoSellApplication.getInstance().setMobileThemeConfigs(
                GoSellApi.getGoSellService().getMobileThemeConfigs("com.renrato.gosell").blockingGet().body());
        // A plain container activity is the context the redirect center starts the collection
        // screen from.
        GeneralFragmentContainerActivity home = Robolectric.buildActivity(GeneralFragmentContainerActivity.class).setup().get();
        // Passes the title, the collection destination type and collection id 802; the intent this
        // starts is fed into the collection screen below.
        GoSellActionRedirectCenter.getInstance(home).clickWithDestination("Everyday goods", GoSellActionRedirectCenter.DESTINATION_COLLECTION, "802");
        Intent opened = shadowOf(home).getNextStartedActivity();

        MenuCollectionProductActivity screen = Robolectric.buildActivity(MenuCollectionProductActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_menu_collection_product_rv_items);
        // Rows load asynchronously, so the test waits for all three.
        TestSupport.idleUntil(() -> list.getChildCount() == 3);

        assertEquals("Everyday goods", ((TextView) screen.findViewById(R.id.view_action_bar_basic_tv_title)).getText().toString());
        assertFalse(screen.findViewById(R.id.activity_menu_collection_product_tv_sort).isShown());
        TextView firstName = list.getChildAt(0).findViewById(R.id.item_menu_collection_product_tv_name);
        assertEquals("Massage 60 min", firstName.getText().toString());

        // The first row is the massage service, so the tap starts the service detail screen with
        // item id 1102.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1102, detail.getLongExtra("Detail_ItemId", 0));
    }
}
