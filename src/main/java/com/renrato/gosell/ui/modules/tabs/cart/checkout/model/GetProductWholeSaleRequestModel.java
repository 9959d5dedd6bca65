package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Request body: the cart items whose wholesale discounts the user wants checked.
 */
public class GetProductWholeSaleRequestModel {

    private long userId;

    public GetProductWholeSaleRequestModel(long userId, List<Long> itemIds) {
        this.userId = userId;
        this.itemIds = itemIds;
    }
    private List<Long> itemIds;
}
