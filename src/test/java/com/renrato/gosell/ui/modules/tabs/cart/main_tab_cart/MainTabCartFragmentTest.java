/*
 * Drives the cart tab inside MainActivity under Robolectric, for user 3001 signed in through the
 * cached GoSellUser, against a BackendServer from TestSupport.setUp(). Most tests first call
 * openCart, which adds a t-shirt row and a two-mug row on the server, builds MainActivity and
 * waits until both rows show. They then act through views found by id (quantity buttons, delete,
 * coupon input and apply, checkout), wait with TestSupport.idleUntil for the total label or the
 * row count, and check the server's productCarts, orderGroups and orders lists. The small helpers
 * read the activity field, so they may only be called after a test has built the activity.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.stub.backend.CartHandlers;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.fragment.NoticeToastDialogFragment;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cart tab as MainActivity shows it, signed in as the seed user, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabCartFragmentTest {
    /**
     * The user id used for the login and for every cart add.
     */
    private static final long USER = 3001;
    private BackendServer server;
    /**
     * Set by openCart or by the test itself; rows, shown, text and clickRow all read it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.setUp();
        // The login is cached before any activity is built, so that MainActivity starts with this
        // user.
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(new Gson().fromJson(server.login(USER), GoSellUser.class));
    }

    /** T-shirt Red|M (180.000) x tShirts and mug (90.000) x 2, then the app on its cart tab. */
    private void openCart(int tShirts) {
        // Row 0 is the t-shirt (variation 2001) and row 1 is the mug (no variation, -1), which
        // clickRow relies on when it picks rows by position.
        CartHandlers.add(server, USER, 1001, 2001, tShirts);
        CartHandlers.add(server, USER, 1002, -1, 2);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the list to be visible as well, not just filled, so that later clicks reach
        // views that are laid out.
        TestSupport.idleUntil(() -> rows() == 2 && shown(R.id.fragment_product_shopping_cart_rc_list));
    }

    private int rows() {
        RecyclerView list = activity.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // Returns -1 while the list view does not exist yet, so idleUntil keeps waiting instead of
        // failing on a null.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // isShown is false if the view or any of its ancestors is hidden, so a page that is not
        // selected counts as not shown.
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickRow(int position, int id) {
        RecyclerView list = activity.findViewById(R.id.fragment_product_shopping_cart_rc_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // only works for rows currently on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private void applyCoupon(String code) {
        ((EditText) activity.findViewById(R.id.fragment_product_shopping_cart_group_apply_discount_code_input)).setText(code);
        // Setting the text and clicking apply is all it does; callers must wait for the effect
        // themselves.
        activity.findViewById(R.id.fragment_product_shopping_cart_group_apply_discount_code_btn_apply).performClick();
    }

    @Test
    public void twoProductsShowWithTheirTotalAndTheBadge() {
        openCart(1);
        // 180.000 for one t-shirt plus 2 x 90.000 for the mugs gives 360.000; the badge counts the
        // two product rows, not the three units.
        TestSupport.idleUntil(() -> text(R.id.fragment_product_shopping_cart_tv_total).equals("Total: 360.000VND"));
        assertEquals("2", text(R.id.item_main_tab_tv_badge));
        assertFalse(shown(R.id.fragment_main_tab_cart_empty_layout));
    }

    @Test
    public void raisingAQuantityReachesWholesaleAndDeletingRemovesTheRow() {
        openCart(2);
        // Row 0 is the t-shirt row, whose quantity goes from 2 to 3.
        clickRow(0, R.id.item_product_shopping_cart_btn_increase);
        // 3 t-shirts reach their 10% wholesale price: 486.000 + 180.000
        TestSupport.idleUntil(() -> text(R.id.fragment_product_shopping_cart_tv_total).equals("Total: 666.000VND"));
        // The new quantity is stored on the server, not only shown.
        assertEquals(3, server.list("productCarts").get(0).getAsJsonObject().get("quantity").getAsInt());

        // Row 1 is the mug row; removing it leaves only the three t-shirts at 486.000.
        clickRow(1, R.id.item_product_shopping_cart_btn_delete);
        TestSupport.idleUntil(() -> rows() == 1 && text(R.id.fragment_product_shopping_cart_tv_total).equals("Total: 486.000VND"));
        assertEquals(1, server.list("productCarts").size());
        // The badge drops to 1 along with the row count.
        assertEquals("1", text(R.id.item_main_tab_tv_badge));
    }

    @Test
    public void aValidCouponLowersTheTotalAndAnUnknownOneShowsItsError() {
        openCart(1);
        applyCoupon("SAVE10");
        // 360.000 less 10% is 324.000.
        TestSupport.idleUntil(() -> text(R.id.fragment_product_shopping_cart_tv_total).equals("Total: 324.000VND"));

        applyCoupon("NOPE");
        TestSupport.idleUntil(() -> shown(R.id.fragment_product_shopping_cart_group_apply_discount_code_label_error));
        assertEquals("Coupon NOPE does not exist", text(R.id.fragment_product_shopping_cart_group_apply_discount_code_label_error));
        // After the unknown code is rejected, the total is back at the undiscounted 360.000 rather
        // than staying at 324.000.
        assertEquals("Total: 360.000VND", text(R.id.fragment_product_shopping_cart_tv_total));
    }

    @Test
    public void checkoutOrdersTheCartAndEmptiesIt() {
        openCart(1);
        activity.findViewById(R.id.fragment_product_shopping_cart_btn_checkout).performClick();
        // The empty layout appearing is the signal that checkout finished on the app side.
        TestSupport.idleUntil(() -> shown(R.id.fragment_main_tab_cart_empty_layout));

        assertEquals(0, server.list("productCarts").size());
        JsonObject order = server.list("orderGroups").get(0).getAsJsonObject();
        // The order group takes the full 360000 for both product rows.
        assertEquals(360000, order.get("totalPrice").getAsDouble(), 0);
        assertEquals(2, order.getAsJsonArray("items").size());
        // The last entry in orders is the one checkout just created.
        JsonObject ordered = server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject();
        assertEquals("ORDERED", ordered.get("status").getAsString());
        // Each product line must match exactly, including the empty variation for the mug and
        // canReview being false on a fresh order.
        assertEquals(new Gson().fromJson("[{itemId:1001,avatarUrl:'http://127.0.0.1:18080/images/1001.png',name:'Cotton T-shirt',price:'180000',currency:'VND',"
                + "variation:'Red|M',quantity:1,canReview:false},{itemId:1002,avatarUrl:'http://127.0.0.1:18080/images/1002.png',name:'Ceramic Mug',"
                + "price:'90000',currency:'VND',variation:'',quantity:2,canReview:false}]", JsonArray.class), ordered.get("products"));
        assertFalse(shown(R.id.item_main_tab_tv_badge));
        // The first fragment of the activity holds the cart page as its first child fragment; the
        // checkout notice is looked up in that page's own child fragment manager.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertNotNull(page.getChildFragmentManager().findFragmentByTag(NoticeToastDialogFragment.TAG));
    }

    @Test
    public void bothCartsEmptyShowTheEmptyLayout() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> shown(R.id.fragment_main_tab_cart_empty_layout));
        // The pager holding the cart pages is hidden while the empty layout shows.
        assertFalse(shown(R.id.fragment_main_tab_cart_view_pager));
        assertFalse(shown(R.id.item_main_tab_tv_badge));
    }

    @Test
    public void logoutResetsTheTab() {
        openCart(1);
        TestSupport.idleUntil(() -> shown(R.id.item_main_tab_tv_badge) && text(R.id.fragment_product_shopping_cart_tv_total).equals("Total: 360.000VND"));
        // ProfileUtils.logout is called with null as its second argument; the tab must then go
        // back to empty and drop its badge.
        ProfileUtils.logout(GoSellApplication.getInstance(), null);
        TestSupport.idleUntil(() -> shown(R.id.fragment_main_tab_cart_empty_layout) && !shown(R.id.item_main_tab_tv_badge));
    }

    @Test
    public void theTabAndItsBadgeFollowAnAddMadeInItemDetails() {
        // The controller is kept so that MainActivity can be paused, stopped and later restarted
        // around the item-details screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        TestSupport.idleUntil(() -> shown(R.id.fragment_main_tab_cart_empty_layout));
        // TAB_ME is selected so that the cart tab is not the visible page while the item is added
        // elsewhere.
        activity.selectTab(MainActivity.TAB_ME);
        main.pause().stop();

        Intent intent = new Intent(activity, ItemDetailsActivity.class).putExtra("Detail_ItemId", 1002L);
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> details.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).isShown());
        // The add-to-cart button opens a variation popup, and the item is only added after the
        // popup's add button is clicked.
        details.findViewById(R.id.item_market_product_detail_footer_btn_add_to_cart).performClick();
        details.findViewById(R.id.popup_variation_add).performClick();
        // The add has to reach the server before MainActivity comes back.
        TestSupport.idleUntil(() -> server.list("productCarts").size() == 1);

        main.restart().resume();
        // After restart and resume, the badge alone shows the new row while the cart tab is still
        // not selected.
        TestSupport.idleUntil(() -> shown(R.id.item_main_tab_tv_badge) && text(R.id.item_main_tab_tv_badge).equals("1"));
        activity.selectTab(MainActivity.TAB_CART);
        TestSupport.idleUntil(() -> rows() == 1 && shown(R.id.fragment_product_shopping_cart_rc_list));
        assertFalse(shown(R.id.fragment_main_tab_cart_empty_layout));
    }
}
