// Stands in for the shop's item calls: details, similar and same-store items, reviews, chat pages, wholesale prices, banners, orders and adding to the product cart.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrato.gosell.stub.backend.BackendServer.HttpError;
import com.renrato.gosell.stub.backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;

/** Items are list("items"); cart rows list("productCarts") as {id, userId, itemId, modelId (-1: none), quantity}. */
public final class ItemHandlers {
    private ItemHandlers() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "itemservice/api/beehive-items/{itemId}", r -> s.item(r.var("itemId")));
        s.route("GET", "itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection", r -> {
            JsonObject item = s.item(r.var("itemId"));
            return r.page(others(s, r, item, item.get("itemType").getAsString()));
        });
        s.route("GET", "itemservice/api/store/storefront/{storeId}/items/{itemId}/same-store",
                r -> r.page(others(s, r, s.item(r.var("itemId")), null)));
        s.route("GET", "itemservice/api/item-reviews/item/{itemId}", r -> {
            List<JsonElement> reviews = new ArrayList<>();
            for (JsonElement e : s.list("reviews")) if (e.getAsJsonObject().get("itemId").getAsLong() == r.var("itemId")) reviews.add(e);
            return r.page(reviews);
        });
        s.route("GET", "api/chat-configs/store/{storeId}", r -> {
            s.shop(r.var("storeId"));
            return s.state().getAsJsonObject("chatPage");
        });
        s.route("GET", "itemservice/api/banners/item-detail", r -> {
            for (JsonElement e : s.list("banners")) if (e.getAsJsonObject().get("sectionPosition").getAsString().equals(r.q("sectionPosition"))) return e;
            throw new HttpError(404, "No banner for " + r.q("sectionPosition"));
        });
        s.route("GET", "orderservices2/api/check-user-has-wholesale/{storeId}/{userId}", r -> {
            s.shop(r.var("storeId"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", buyer(r));
            o.addProperty("hasWholeSale", buyer(r) == r.var("userId") && s.user(buyer(r)).has("wholesaleCustomer"));
            return o;
        });
        s.route("GET", "orderservices2/api/check-product-wholesale/{storeId}/{userId}", r -> {
            s.shop(r.var("storeId"));
            if (buyer(r) != r.var("userId")) throw new HttpError(403, "Not your wholesale prices");
            JsonObject item = s.item(Long.parseLong(r.q("lstProduct")));
            JsonArray out = new JsonArray();
            if (item.has("wholesales")) for (JsonElement e : item.getAsJsonArray("wholesales")) {
                JsonObject w = e.getAsJsonObject(), o = new JsonObject();
                JsonObject model = w.has("modelId") ? BackendServer.byId(item.getAsJsonArray("lstVariations"), w.get("modelId").getAsLong()) : item;
                double price = model.get("newPrice").getAsDouble(), value = w.get("wholesaleValue").getAsDouble();
                o.add("itemId", item.get("id"));
                o.add("minQuantity", w.get("minQuantity"));
                o.addProperty("price", "PERCENTAGE".equals(w.get("type").getAsString()) ? price * (100 - value) / 100 : price - value);
                out.add(o);
            }
            return out;
        });
        s.route("POST", "orderservices2/api/shop-carts/add-to-cart", r -> addToCart(s, buyer(r), r.json()));
        s.route("GET", "orderservices2/api/shop-carts/my-shop-cart-info-by-store/{storeId}", r -> {
            s.shop(r.var("storeId"));
            return info(s, buyer(r));
        });
        s.route("POST", "orderservices2/api/bc-orders/product/{productId}", r -> order(s, buyer(r), s.item(r.var("productId")).get("id")));
        s.route("POST", "orderservices2/api/bc-orders/{orderId}/reorder", r -> {
            long userId = buyer(r);
            JsonObject old = BackendServer.byId(s.list("itemOrders"), r.var("orderId"));
            if (old == null || old.get("userId").getAsLong() != userId) throw new HttpError(404, "No order " + r.var("orderId"));
            return order(s, userId, old.get("itemId"));
        });
    }

    /** Refusals carry a "type" the app acts on: modelRequired, notAvailable, quantity.invalid, outOfStock. */
    private static JsonObject addToCart(BackendServer s, long userId, JsonObject body) {
        JsonObject item = s.item(body.get("itemId").getAsLong()), model = item;
        JsonArray variations = item.getAsJsonArray("lstVariations");
        if (variations != null && variations.size() > 0) {
            model = body.has("modelId") ? BackendServer.byId(variations, body.get("modelId").getAsLong()) : null;
            if (model == null) throw refusal("error.item.modelRequired", "Choose a variation");
        }
        if ("INACTIVE".equals(item.get("status").getAsString()) || "DEACTIVE".equals(model.get("status").getAsString())) {
            throw refusal("error.item.notAvailable", "This item is not on sale");
        }
        long modelId = model == item ? -1 : model.get("id").getAsLong();
        JsonObject row = null;
        for (JsonElement e : s.list("productCarts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsLong() == userId && o.get("itemId").equals(item.get("id")) && o.get("modelId").getAsLong() == modelId) row = o;
        }
        int quantity = body.get("quantity").getAsInt(), inCart = row == null ? 0 : row.get("quantity").getAsInt();
        int left = model.get("totalItem").getAsInt() - model.get(model == item ? "totalSoldItem" : "soldItem").getAsInt() - inCart;
        if (quantity < 1) {
            HttpError e = refusal("error.shopCartItem.quantity.invalid", "Quantity must be at least 1");
            e.extra.addProperty("minQuantity", 1);
            e.extra.addProperty("maxQuantity", left);
            e.extra.addProperty("quantity", quantity);
            throw e;
        }
        if (quantity > left) throw refusal("error.item.outOfStock", "Only " + Math.max(left, 0) + " more in stock");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", s.nextId());
            row.addProperty("userId", userId);
            row.add("itemId", item.get("id"));
            row.addProperty("modelId", modelId);
            s.list("productCarts").add(row);
        }
        row.addProperty("quantity", inCart + quantity);
        return info(s, userId);
    }

    private static HttpError refusal(String type, String message) {
        HttpError e = new HttpError(400, message);
        e.extra.addProperty("type", type);
        return e;
    }

    /** The signed-in user; a guest is refused. */
    static long buyer(Req r) {
        try {
            return r.user().get("id").getAsLong();
        } catch (HttpError e) {
            throw new HttpError(403, "Sign in first");
        }
    }

    private static JsonObject info(BackendServer s, long userId) {
        int count = 0;
        for (JsonElement e : s.list("productCarts")) if (e.getAsJsonObject().get("userId").getAsLong() == userId) count++;
        JsonObject o = new JsonObject();
        o.addProperty("totalItem", count);
        return o;
    }

    private static JsonObject order(BackendServer s, long userId, JsonElement itemId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId());
        o.addProperty("userId", userId);
        o.add("itemId", itemId);
        o.addProperty("status", "ORDERED");
        s.list("itemOrders").add(o);
        return o;
    }

    /** The store's other active items, of itemType when given. */
    private static List<JsonElement> others(BackendServer s, Req r, JsonObject item, String itemType) {
        s.shop(r.var("storeId"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : s.list("items")) {
            JsonObject o = e.getAsJsonObject();
            if (o != item && "ACTIVE".equals(o.get("status").getAsString()) && (itemType == null || itemType.equals(o.get("itemType").getAsString()))) out.add(o);
        }
        return out;
    }
}
