package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * A row of the order-history lists: an order header, a product or a deal.
 */
public abstract class BaseOrderHistoryModel {
}
