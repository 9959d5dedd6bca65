package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DealOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DescOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;

import java.util.List;

/**
 * One order in the user's order history. It is its own header row (status and delivery details);
 * the history answers its first product (with the product count), the detail all of them.
 */
public class OrderHistoryModel extends DescOrderHistoryModel {

    private long id;
    private List<ProdOrderHistoryModel> products;
    private List<DealOrderHistoryModel> deals;

    public long getId() {
        return id;
    }

    public List<ProdOrderHistoryModel> getProducts() {
        return products;
    }

    public List<DealOrderHistoryModel> getDeals() {
        return deals;
    }
}
