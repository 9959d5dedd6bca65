/*
 * Lists the user's orders through OrderHistoryAdapter and reloads from the server whenever a
 * status tab is selected; the selected tab's position indexes STATUSES to pick the filter. Tapping
 * a product row, or its write-review action, opens OrderHistoryDetailActivity for that order.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;

/** The user's orders at this shop, filtered by status (the first tab shows all). A product row opens its order. */
public class OrderHistoryActivity extends MeScreenActivity implements ProductOrderHistoryViewHolder.OnItemClickListener {
    /**
     * Runs parallel to LABELS by index: tab i shows LABELS[i] and filters by STATUSES[i], and the
     * null at index 0 pairs with the all label. Both arrays must keep the same length and order.
     */
    private static final String[] STATUSES = {null, "ORDERED", "IN_DELIVERY", "DELIVERED", "CANCELLED"};
    private static final int[] LABELS = {R.string.filter_all, R.string.filter_to_be_confirmed, R.string.filter_shipping,
            R.string.filter_shipped, R.string.filter_cancelled};

    private final OrderHistoryAdapter adapter = new OrderHistoryAdapter(this, this);

    @Override
    protected void initView() {
        super.initView();
        // The tabs are added before the listener, so the first tab being selected as it is added
        // does not start a load.
        for (int label : LABELS) tabs.addTab(tabs.newTab().setText(label));
        tabs.setVisibility(View.VISIBLE);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadMainData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showRows(adapter);
    }

    @Override
    public void loadMainData() {
        super.loadMainData();
        // Fetches the first 50 orders that match the current tab. An empty result shows the empty
        // message; otherwise the header is hidden.
        load(GoSellApi.getGoSellService().filterOrderList(shopId(), STATUSES[tabs.getSelectedTabPosition()], 0, 50), orders -> {
            adapter.setOrders(orders);
            showHeader(orders.isEmpty() ? getString(R.string.me_list_empty) : null);
        });
    }

    @Override
    public void onItemClickLister(ProdOrderHistoryModel data) {
        openOtherActivityWithAnimation(new Intent(this, OrderHistoryDetailActivity.class)
                .putExtra(OrderHistoryDetailActivity.ORDER_ID, data.getOrderId()));
    }

    /** Reviews are written on the order's own screen. */
    @Override
    public void onWriteReviewClick(ProdOrderHistoryModel data) {
        onItemClickLister(data);
    }
}
