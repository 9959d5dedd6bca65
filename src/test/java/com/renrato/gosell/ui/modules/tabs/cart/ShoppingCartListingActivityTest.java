/*
 * Checks the buy-now path of ShoppingCartListingActivity under Robolectric, against a
 * BackendServer returned by TestSupport.setUp(). The test signs user 3001 in by caching the login
 * JSON as a GoSellUser and installs the server's mobileConfig as the app's theme configs. It then
 * adds two products to the cart through CartHandlers. Opened with BUY_NOW extras, the activity
 * must list only the named item, price a coupon on that item alone and check out just that item,
 * leaving the other cart row on the server.
 */
package com.renrato.gosell.ui.modules.tabs.cart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.stub.backend.CartHandlers;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListingActivityTest {

    @Test
    public void buyNowShowsAndChecksOutOnlyThatItemAtTheTotalItShows() {
        BackendServer server = TestSupport.setUp();
        // The user is cached before the activity is built, because setup() runs the whole
        // create-start-resume cycle in one call and the screen loads its data during that cycle.
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(new Gson().fromJson(server.login(3001), GoSellUser.class));
        GoSellApplication.getInstance().setMobileThemeConfigs(new Gson().fromJson(server.state().get("mobileConfig"), GSMobileThemeConfigModel.class));
        // Item 1001 with variation 2001 and quantity 1 is the row that must stay in the cart.
        CartHandlers.add(server, 3001, 1001, 2001, 1);
        // Item 1002 is added with variation -1 and quantity 2; the intent below names it with the
        // same -1 so that the buy-now extras match this row.
        CartHandlers.add(server, 3001, 1002, -1, 2);

        // Both extras are longs, so the item id and variation id are put as 1002L and -1L rather
        // than ints.
        Intent intent = new Intent(GoSellApplication.getInstance(), ShoppingCartListingActivity.class)
                .putExtra("BUY_NOW_ITEM_ID", 1002L).putExtra("BUY_NOW_VARIATION_MODEL_ID", -1L);
        ShoppingCartListingActivity activity = Robolectric.buildActivity(ShoppingCartListingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // Waiting for exactly one row, not two, shows that the list was narrowed to the buy-now
        // item before anything else is done.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The coupon is priced on the listed mugs (180.000 less 10%), not on the whole cart.
        ((EditText) activity.findViewById(R.id.fragment_product_shopping_cart_group_apply_discount_code_input)).setText("SAVE10");
        activity.findViewById(R.id.fragment_product_shopping_cart_group_apply_discount_code_btn_apply).performClick();
        TextView total = activity.findViewById(R.id.fragment_product_shopping_cart_tv_total);
        // Worked total: two mugs come to 180.000, and 10% off gives 162.000, so the label only
        // reads this once the server has answered the coupon.
        TestSupport.idleUntil(() -> total.getText().toString().equals("Total: 162.000VND"));
        activity.findViewById(R.id.fragment_product_shopping_cart_btn_checkout).performClick();
        // Both conditions are needed: the order group must exist on the server and the buy-now
        // list must have emptied after checkout.
        TestSupport.idleUntil(() -> server.list("orderGroups").size() == 1 && list.getAdapter().getItemCount() == 0);

        // The order carries the discounted 162000, not the undiscounted 180000 and not the whole
        // cart's value.
        assertEquals(162000, server.list("orderGroups").get(0).getAsJsonObject().get("totalPrice").getAsDouble(), 0);
        assertEquals(1002, server.list("orderGroups").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("itemId").getAsLong());
        // The other product, item 1001, is still the first cart row on the server after checkout.
        assertEquals(1001, server.list("productCarts").get(0).getAsJsonObject().get("itemId").getAsLong());
    }
}
