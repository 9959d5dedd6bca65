package com.renrato.gosell.ui.modules.tabs.cart.checkout.error;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A cart row (item and model) a checkout refused, with the server's reason. */
public class CheckoutError {
    private long itemId;
    private long modelId;
    private String type;
    private String message;

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public String getMessage() {
        return message;
    }

    /** The errors of a refused checkout's body {"errors":[{type,itemId,modelId,message}]}, typed by "type"; empty when it has none. */
    public static List<CheckoutError> fromBody(String body) {
        List<CheckoutError> errors = new ArrayList<>();
        try {
            for (JsonElement e : new Gson().fromJson(body, JsonObject.class).getAsJsonArray("errors")) {
                CheckoutError read = new Gson().fromJson(e, CheckoutError.class);
                CheckoutError typed = "BOOKING_EXPIRED".equals(read.type) ? new CheckoutErrorItemBookingExpired()
                        : "ITEM_DELETED".equals(read.type) ? new CheckoutErrorItemDeleted()
                        : "ITEM_NOT_FOUND".equals(read.type) ? new CheckoutErrorItemNotFound() : new CheckoutError();
                typed.itemId = read.itemId;
                typed.modelId = read.modelId;
                typed.type = read.type;
                typed.message = read.message;
                errors.add(typed);
            }
        } catch (RuntimeException notErrors) {
            // not a checkout refusal (no body, not JSON, or no "errors")
        }
        return errors;
    }
}
