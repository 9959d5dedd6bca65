package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

import com.renrato.gosell.rest.response.RestError;

import org.json.JSONObject;

/**
 * A refused or failed add to cart. The server's refusal body carries "message", "type" (e.g.
 * "error.item.outOfStock") and, for a quantity refusal, "maxQuantity", "minQuantity" and "quantity".
 */
public class AddToCartError extends Exception {

    private final RestError restError;
    private final JSONObject body;
    private final long itemId;
    private final long modelId;

    public AddToCartError(RestError restError, JSONObject body, long itemId, long modelId) {
        super(restError.getMessage());
        this.restError = restError;
        this.body = body;
        this.itemId = itemId;
        this.modelId = modelId;
    }

    public RestError getRestError() {
        return restError;
    }

    public String getType() {
        return body.optString("type", null);
    }

    public long getMaxQuantity() {
        return body.optLong("maxQuantity");
    }

    public long getMinQuantity() {
        return body.optLong("minQuantity");
    }

    public long getQuantity() {
        return body.optLong("quantity");
    }

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }
}
