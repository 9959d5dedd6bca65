// Stands in for the shop's product-cart REST calls: per-user carts, wholesale, coupons and checkout.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrato.gosell.stub.backend.BackendServer.HttpError;
import com.renrato.gosell.stub.backend.BackendServer.Req;

import java.math.BigDecimal;
import java.time.Instant;

/** Cart rows live in list("productCarts") as {id, userId, itemId, modelId (-1: none), quantity}; checkouts in list("orderGroups") and list("orders"). */
public final class CartHandlers {
    private static final String API = "orderservices2/api/shop-carts/";

    private CartHandlers() {
    }

    public static void register(BackendServer s) {
        s.route("GET", API + "my-shop-cart-by-store/{storeId}", r -> cart(s, user(s, r)));
        s.route("POST", API + "edit-shop-cart", r -> {
            long userId = user(s, r);
            JsonObject row = row(s, userId, r.json().get("id").getAsLong());
            int quantity = r.json().get("quantity").getAsInt();
            checkQuantity(s, row, quantity);
            row.addProperty("quantity", quantity);
            return cart(s, userId);
        });
        s.route("DELETE", API + "{storeId}/{id}", r -> {
            long userId = user(s, r);
            s.list("productCarts").remove(row(s, userId, r.var("id")));
            return cart(s, userId);
        });
        s.route("POST", API + "wholesale-of-cart/{storeId}", r -> {
            JsonArray itemIds = r.json().getAsJsonArray("itemIds"), out = new JsonArray();
            for (JsonElement e : rows(s, user(s, r))) {
                JsonObject w = itemIds.contains(e.getAsJsonObject().get("itemId")) ? wholesale(s, e.getAsJsonObject()) : null;
                if (w != null) out.add(w);
            }
            return out;
        });
        s.route("POST", API + "coupon/check/gosell", r -> {
            String code = r.json().get("couponCode").getAsString();
            JsonObject coupon = coupon(s, code), out = new JsonObject();
            long userId = user(s, r);
            // Priced on the rows the app will check out when it names them, else on the whole cart.
            JsonArray rows = r.json().has("items") ? listed(s, userId, r.json()) : rows(s, userId);
            out.addProperty("couponCode", code);
            out.addProperty("promoAmount", promo(coupon, subtotal(s, rows)));
            out.addProperty("freeShipping", "FREE_SHIPPING".equals(coupon.get("type").getAsString()));
            return out;
        });
        s.route("POST", "orderservices2/api/bc-orders/checkout/gosell/coupon", r -> checkout(s, user(s, r), r.json()));
    }

    /** Puts quantity of the item (model) in the user's cart, adding to a row that holds it already. */
    public static void add(BackendServer s, long userId, long itemId, long modelId, int quantity) {
        long model = modelId > 0 ? modelId : -1;
        JsonObject row = null;
        for (JsonElement e : rows(s, userId)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("itemId").getAsLong() == itemId && o.get("modelId").getAsLong() == model) row = o;
        }
        if (row == null) {
            row = BackendServer.GSON.fromJson(String.format("{id:%d,userId:%d,itemId:%d,modelId:%d,quantity:0}", s.nextId(), userId, itemId, model), JsonObject.class);
        }
        int total = row.get("quantity").getAsInt() + quantity;
        checkQuantity(s, row, quantity < 1 ? quantity : total);
        if (row.get("quantity").getAsInt() == 0) s.list("productCarts").add(row);
        row.addProperty("quantity", total);
    }

    private static long user(BackendServer s, Req r) {
        if (r.vars.containsKey("storeId")) s.shop(r.var("storeId"));
        return r.user().get("id").getAsLong();
    }

    private static JsonArray rows(BackendServer s, long userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("productCarts")) if (e.getAsJsonObject().get("userId").getAsLong() == userId) out.add(e);
        return out;
    }

    private static JsonObject row(BackendServer s, long userId, long id) {
        JsonObject row = BackendServer.byId(s.list("productCarts"), id);
        if (row == null || row.get("userId").getAsLong() != userId) throw new HttpError(404, "No cart item " + id);
        return row;
    }

    /** The user's rows that the body's "items" name by id. */
    private static JsonArray listed(BackendServer s, long userId, JsonObject body) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("items")) rows.add(row(s, userId, e.getAsJsonObject().get("id").getAsLong()));
        return rows;
    }

    /** The user's cart as MyShoppingCartModel: {items: [ShoppingCartItem]}. */
    private static JsonObject cart(BackendServer s, long userId) {
        JsonArray items = new JsonArray();
        for (JsonElement e : rows(s, userId)) {
            JsonObject o = e.getAsJsonObject().deepCopy(), item = item(s, o), model = model(item, o);
            o.add("name", item.get("name"));
            if (model != null) o.add("modelName", model.get("name"));
            o.add("image", item.getAsJsonArray("images").get(0));
            o.addProperty("price", price(s, o));
            o.add("currency", item.get("currency"));
            items.add(o);
        }
        JsonObject cart = new JsonObject();
        cart.add("items", items);
        return cart;
    }

    private static JsonObject item(BackendServer s, JsonObject row) {
        return s.item(row.get("itemId").getAsLong());
    }

    private static JsonObject model(JsonObject item, JsonObject row) {
        long modelId = row.get("modelId").getAsLong();
        if (modelId < 0) return null;
        JsonObject model = BackendServer.byId(item.getAsJsonArray("lstVariations"), modelId);
        if (model == null) throw new HttpError(404, "No variation " + modelId);
        return model;
    }

    private static double price(BackendServer s, JsonObject row) {
        JsonObject item = item(s, row), model = model(item, row);
        return (model != null ? model : item).get("newPrice").getAsDouble();
    }

    /** 400 below 1 or above the stock left of the item (model). */
    private static void checkQuantity(BackendServer s, JsonObject row, int quantity) {
        JsonObject item = item(s, row), model = model(item, row);
        int left = model != null ? model.get("totalItem").getAsInt() - model.get("soldItem").getAsInt()
                : item.get("totalItem").getAsInt() - item.get("totalSoldItem").getAsInt();
        if (quantity < 1) throw new HttpError(400, "Quantity must be at least 1");
        if (quantity > left) throw new HttpError(400, "Only " + left + " left in stock");
    }

    /** The best wholesale rule the row's quantity reaches, as WholesaleItem (FIXED_AMOUNT is off each unit), or null. */
    private static JsonObject wholesale(BackendServer s, JsonObject row) {
        JsonObject best = null;
        int quantity = row.get("quantity").getAsInt();
        for (JsonElement e : item(s, row).getAsJsonArray("wholesales")) {
            JsonObject w = e.getAsJsonObject();
            if ((!w.has("modelId") || w.get("modelId").equals(row.get("modelId"))) && w.get("minQuantity").getAsInt() <= quantity
                    && (best == null || w.get("minQuantity").getAsInt() > best.get("minQuantity").getAsInt())) best = w;
        }
        if (best == null) return null;
        double full = price(s, row) * quantity, value = best.get("wholesaleValue").getAsDouble();
        JsonObject o = best.deepCopy();
        o.remove("id");
        o.add("itemId", row.get("itemId"));
        o.add("modelId", row.get("modelId"));
        o.addProperty("discountAmount", "PERCENTAGE".equals(best.get("type").getAsString()) ? full * value / 100 : Math.min(full, value * quantity));
        return o;
    }

    private static double subtotal(BackendServer s, JsonArray rows) {
        double total = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), w = wholesale(s, row);
            total += price(s, row) * row.get("quantity").getAsInt() - (w == null ? 0 : w.get("discountAmount").getAsDouble());
        }
        return total;
    }

    /** The coupon with this code; 400 when it is unknown or expired. */
    private static JsonObject coupon(BackendServer s, String code) {
        for (JsonElement e : s.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("couponCode").getAsString().equalsIgnoreCase(code)) continue;
            if (Instant.parse(c.get("expiredDate").getAsString()).isBefore(Instant.now())) throw new HttpError(400, "Coupon " + code + " has expired");
            return c;
        }
        throw new HttpError(400, "Coupon " + code + " does not exist");
    }

    private static double promo(JsonObject coupon, double subtotal) {
        String type = coupon.get("type").getAsString();
        double value = coupon.get("value").getAsDouble();
        return "PERCENTAGE".equals(type) ? subtotal * value / 100 : "FIXED_AMOUNT".equals(type) ? Math.min(value, subtotal) : 0;
    }

    /** Orders the listed rows (with the coupon, if any) as one order group and one ORDERED order, and takes them out of the cart. */
    private static JsonObject checkout(BackendServer s, long userId, JsonObject body) {
        JsonArray rows = listed(s, userId, body);
        if (rows.size() == 0) throw new HttpError(400, "Nothing to check out");
        JsonElement code = body.get("couponCode");
        double subtotal = subtotal(s, rows);
        double total = subtotal - (code == null || code.isJsonNull() ? 0 : promo(coupon(s, code.getAsString()), subtotal));
        long groupId = s.nextId(), orderId = s.nextId();
        JsonObject group = BackendServer.GSON.fromJson(String.format("{id:%d,bcOrderId:%d,userId:%d,status:'TO_CONFIRM',totalPrice:%s}",
                groupId, orderId, userId, total), JsonObject.class);
        group.add("couponCode", code);
        group.add("items", rows.deepCopy());
        JsonObject order = BackendServer.GSON.fromJson(String.format("{id:%d,userId:%d,status:'ORDERED',products:[]}", orderId, userId), JsonObject.class);
        for (JsonElement e : group.getAsJsonArray("items")) {
            JsonObject row = e.getAsJsonObject(), item = item(s, row), model = model(item, row), w = wholesale(s, row), p = new JsonObject();
            int quantity = row.get("quantity").getAsInt();
            double price = price(s, row);
            row.addProperty("price", price);
            p.add("itemId", row.get("itemId"));
            JsonArray images = item.getAsJsonArray("images");
            if (images.size() > 0) p.add("avatarUrl", images.get(0).getAsJsonObject().get("fullUrl"));
            p.add("name", item.get("name"));
            double unit = price - (w == null ? 0 : w.get("discountAmount").getAsDouble() / quantity);
            p.addProperty("price", BigDecimal.valueOf(unit).stripTrailingZeros().toPlainString());
            p.add("currency", item.get("currency"));
            p.addProperty("variation", model == null ? "" : model.get("name").getAsString());
            p.addProperty("quantity", quantity);
            p.addProperty("canReview", false);
            order.getAsJsonArray("products").add(p);
        }
        s.list("orderGroups").add(group);
        s.list("orders").add(order);
        for (JsonElement e : rows) s.list("productCarts").remove(e);
        return BackendServer.GSON.fromJson(String.format("{totalPrice:%s,currency:'VND',orderGroups:[{bcOrderGroupId:%d,"
                + "checkoutOrderGroupItems:[{bcOrderId:%d}]}],paymentOptions:['CASH','BANK_TRANSFER']}", total, groupId, orderId), JsonObject.class);
    }
}
