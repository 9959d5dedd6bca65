/*
 * Hosts ProductShoppingCartFragment in this layout's container and passes on the buy-now item and
 * variation ids from the intent. Either id is -1 when its extra is absent.
 */
package com.renrato.gosell.ui.modules.tabs.cart;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.cart.product.ProductShoppingCartFragment;

/** The product cart on its own screen; with BUY_NOW_ITEM_ID (and BUY_NOW_VARIATION_MODEL_ID) only that item. */
public class ShoppingCartListingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shopping_cart_listing;
    }

    @Override
    protected void initView() {
        // After a configuration change the restored fragment is already in the container, so
        // adding only when it is empty keeps a single copy.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_shopping_cart_listing_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_shopping_cart_listing_container,
                    ProductShoppingCartFragment.newInstance(getIntent().getLongExtra("BUY_NOW_ITEM_ID", -1),
                            getIntent().getLongExtra("BUY_NOW_VARIATION_MODEL_ID", -1))).commit();
        }
    }
}
