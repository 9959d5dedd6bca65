// Stands in for the shop's service-booking backend: booking cart, wholesale, coupons, checkout, payment, cancel.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Iterator;

/** State: "serviceCart" rows {id,userId,itemId,modelId,date (a new row: tomorrow),quantity}, "serviceCoupons" {userId: code}, "orderGroups", "bookings". */
public final class BookingHandlers {
    /** Where the payment page sends the browser back to the app. */
    public static final String RETURN_URL = "gosell://vnpay/return";
    private static final String CART = "orderservices2/api/shop-carts-booking/", ORDERS = "orderservices2/api/bc-orders/";

    private BookingHandlers() {}

    public static void register(BackendServer s) {
        s.route("GET", CART + "my-shop-cart-by-store/{storeId}", r -> cart(s, r.user()));
        s.route("GET", CART + "my-shop-cart-info-by-store/{storeId}", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("totalItem", rows(s, r.user()).size());
            return info;
        });
        s.route("POST", CART + "add-to-cart", r -> {
            JsonObject u = s.user(ItemHandlers.buyer(r)), b = r.json(), row = null;
            long itemId = b.get("itemId").getAsLong(), modelId = Math.max(0, b.get("modelId").getAsLong());
            int quantity = positive(b).getAsInt();
            slot(s, itemId, modelId);
            for (JsonElement e : rows(s, u)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("itemId").getAsLong() == itemId && o.get("modelId").getAsLong() == modelId) row = o;
            }
            if (row == null) {
                row = BackendServer.GSON.fromJson(String.format("{id:%d,userId:%s,itemId:%d,modelId:%d,date:'%s',quantity:0}",
                        s.nextId(), u.get("id"), itemId, modelId, LocalDate.now().plusDays(1)), JsonObject.class);
                s.list("serviceCart").add(row);
            }
            row.addProperty("quantity", row.get("quantity").getAsInt() + quantity);
            return cart(s, u);
        });
        s.route("POST", CART + "edit-shop-cart", r -> {
            JsonObject u = r.user(), b = r.json();
            for (JsonElement e : rows(s, u)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("itemId").equals(b.get("itemId")) && row.get("modelId").equals(b.get("modelId"))) row.add("quantity", positive(b));
            }
            return cart(s, u);
        });
        s.route("POST", CART + "edit-shop-cart/switch", r -> {
            JsonObject u = r.user(), b = r.json(), row = row(s, u, b.get("id").getAsLong());
            slot(s, row.get("itemId").getAsLong(), b.get("modelId").getAsLong());
            row.add("modelId", b.get("modelId"));
            row.add("quantity", positive(b));
            return cart(s, u);
        });
        s.route("DELETE", CART + "{storeId}/{cartItemId}", r -> {
            JsonObject u = r.user();
            s.list("serviceCart").remove(row(s, u, r.var("cartItemId")));
            return cart(s, u);
        });
        s.route("POST", CART + "wholesale-of-cart/{storeId}", r -> {
            JsonObject u = r.user();
            JsonArray ids = r.json().getAsJsonArray("itemIds"), out = new JsonArray();
            for (JsonElement e : rows(s, u)) {
                JsonObject w = wholesale(s, e.getAsJsonObject());
                if (w != null && ids != null && ids.contains(e.getAsJsonObject().get("itemId"))) out.add(w);
            }
            return out;
        });
        s.route("POST", CART + "coupon/check/gosell", r -> {
            JsonObject u = r.user();
            String code = r.json().has("couponCode") ? r.json().get("couponCode").getAsString().trim() : "";
            JsonObject coupons = s.state().has("serviceCoupons") ? s.state().getAsJsonObject("serviceCoupons") : new JsonObject();
            s.state().add("serviceCoupons", coupons);
            if (!code.isEmpty()) coupon(s, code);
            coupons.remove(u.get("id").getAsString());
            JsonObject answer = new JsonObject();
            if (!code.isEmpty()) {
                coupons.addProperty(u.get("id").getAsString(), code);
                double off = 0;
                for (JsonElement e : cart(s, u).getAsJsonArray("items")) {
                    JsonObject row = e.getAsJsonObject();
                    if (row.has("coupon")) off += row.getAsJsonObject("coupon").get("promoAmount").getAsDouble();
                }
                answer.addProperty("couponCode", code);
                answer.addProperty("promoAmount", off);
            }
            return answer;
        });
        s.route("POST", ORDERS + "booking/coupon", r -> checkout(s, r.user(), r.json()));
        s.route("POST", ORDERS + "confirm-cash/booking", r -> confirm(s, r.user(), r.json(), "CONFIRMED", "UNPAID"));
        s.route("POST", ORDERS + "confirm-bank-transfer/booking", r -> confirm(s, r.user(), r.json(), "CONFIRMED", "WAITING_FOR_TRANSFER"));
        s.route("POST", ORDERS + "confirm-online/booking", r -> {
            JsonObject g = confirm(s, r.user(), r.json(), "WAITING_FOR_PAYMENT", null);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "http://" + r.headers.getFirst("Host") + "/payment/" + g.get("id").getAsLong());
            return answer;
        });
        s.route("GET", "payment/{groupId}", r -> {
            JsonObject g = group(s, null, r.var("groupId"));
            // A real VNPay return adds vnp_TxnRef, vnp_Amount and a vnp_SecureHash signature among
            // its vnp_ fields. The links on this page carry only orderGroup and vnp_ResponseCode,
            // and the page asks for no payment details.
            String back = RETURN_URL + "?orderGroup=" + g.get("id") + "&vnp_ResponseCode=";
            return "<html><body><p>" + g.get("totalPrice") + " " + g.get("currency").getAsString() + "</p><a id=\"pay\" href=\""
                    + back + "00\">Pay</a> <a id=\"cancel\" href=\"" + back + "24\">Cancel</a></body></html>";
        });
        s.route("GET", ORDERS + "confirm-online/{groupId}/finish", r -> {
            JsonObject g = group(s, r.user(), r.var("groupId"));
            if (!"WAITING_FOR_PAYMENT".equals(g.get("status").getAsString())) throw new BackendServer.HttpError(400, "Not waiting for an online payment");
            return receipt(s, g, "CONFIRMED", "PAID");
        });
        s.route("POST", ORDERS + "groups/{groupId}/cancel", r -> {
            JsonObject g = group(s, r.user(), r.var("groupId"));
            if (!g.get("paymentStatus").getAsString().equals("UNPAID") || g.get("status").getAsString().equals("CONFIRMED"))
                throw new BackendServer.HttpError(400, "Only an unpaid checkout can be cancelled");
            g.addProperty("status", "CANCELLED");
            for (JsonElement b : s.list("bookings")) if (b.getAsJsonObject().get("groupId").equals(g.get("id"))) b.getAsJsonObject().addProperty("bookingStatus", "CANCELLED");
            return "CANCELLED";
        });
    }

    private static JsonArray rows(BackendServer s, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("serviceCart")) if (e.getAsJsonObject().get("userId").equals(user.get("id"))) out.add(e);
        return out;
    }

    private static JsonObject row(BackendServer s, JsonObject user, long id) {
        JsonObject row = BackendServer.byId(rows(s, user), id);
        if (row == null) throw new BackendServer.HttpError(404, "No booking " + id + " in the cart");
        return row;
    }

    private static JsonElement positive(JsonObject body) {
        if (body.get("quantity").getAsInt() < 1) throw new BackendServer.HttpError(400, "Quantity must be at least 1");
        return body.get("quantity");
    }

    /** The service's slot (variation) named "location|time", or null for a service without slots (modelId 0). */
    private static JsonObject slot(BackendServer s, long itemId, long modelId) {
        JsonObject item = BackendServer.byId(s.list("items"), itemId);
        if (item == null || !"SERVICE".equals(item.get("itemType").getAsString())) throw new BackendServer.HttpError(404, "No service " + itemId);
        if (modelId == 0 && item.getAsJsonArray("lstVariations").size() == 0) return null;
        JsonObject v = BackendServer.byId(item.getAsJsonArray("lstVariations"), modelId);
        if (v == null) throw new BackendServer.HttpError(404, "No slot " + modelId);
        return v;
    }

    /** A cart row as the app's ShoppingCartItem, priced from the service and its slot. */
    private static JsonObject item(BackendServer s, JsonObject row) {
        JsonObject item = BackendServer.byId(s.list("items"), row.get("itemId").getAsLong());
        JsonObject slot = slot(s, row.get("itemId").getAsLong(), row.get("modelId").getAsLong());
        String[] lt = slot == null ? new String[]{"", ""} : (slot.get("name").getAsString() + "|").split("\\|", -1);
        JsonObject o = row.deepCopy();
        o.add("name", item.get("name"));
        o.add("image", item.getAsJsonArray("images").get(0));
        o.add("currency", item.get("currency"));
        o.add("price", (slot == null ? item : slot).get("newPrice"));
        o.addProperty("location", lt[0]);
        o.addProperty("bookingTime", lt[1]);
        return o;
    }

    private static double total(JsonObject o) {
        return o.get("price").getAsDouble() * o.get("quantity").getAsInt();
    }

    /** The wholesale rule of the row's service that its quantity reaches, as a WholesaleItem, or null. */
    private static JsonObject wholesale(BackendServer s, JsonObject row) {
        JsonObject o = item(s, row);
        for (JsonElement e : BackendServer.byId(s.list("items"), row.get("itemId").getAsLong()).getAsJsonArray("wholesales")) {
            JsonObject w = e.getAsJsonObject();
            if ((w.has("modelId") && !w.get("modelId").equals(row.get("modelId"))) || row.get("quantity").getAsInt() < w.get("minQuantity").getAsInt()) continue;
            double v = w.get("wholesaleValue").getAsDouble();
            JsonObject out = new JsonObject();
            out.add("itemId", row.get("itemId"));
            out.add("modelId", row.get("modelId"));
            out.add("type", w.get("type"));
            out.add("wholesaleValue", w.get("wholesaleValue"));
            out.add("minQuantity", w.get("minQuantity"));
            out.addProperty("discountAmount", "PERCENTAGE".equals(w.get("type").getAsString()) ? Math.round(total(o) * v / 100) : v);
            return out;
        }
        return null;
    }

    private static JsonObject coupon(BackendServer s, String code) {
        for (JsonElement e : s.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("couponCode").getAsString().equalsIgnoreCase(code)) continue;
            if (c.get("expiredDate").getAsString().compareTo(java.time.Instant.now().toString()) < 0) throw new BackendServer.HttpError(400, "The code " + code + " has expired");
            return c;
        }
        throw new BackendServer.HttpError(400, "The code " + code + " does not exist");
    }

    /** The user's cart; the applied coupon shows on each row without a wholesale discount. */
    private static JsonObject cart(BackendServer s, JsonObject user) {
        JsonObject coupons = s.state().getAsJsonObject("serviceCoupons");
        String code = coupons == null || !coupons.has(user.get("id").getAsString()) ? null : coupons.get(user.get("id").getAsString()).getAsString();
        JsonArray items = new JsonArray();
        for (JsonElement e : rows(s, user)) {
            JsonObject o = item(s, e.getAsJsonObject());
            if (code != null && wholesale(s, e.getAsJsonObject()) == null) {
                JsonObject c = coupon(s, code), d = new JsonObject();
                double v = c.get("value").getAsDouble();
                d.addProperty("couponCode", c.get("couponCode").getAsString());
                d.addProperty("promoAmount", Math.round(Math.min(total(o), "PERCENTAGE".equals(c.get("type").getAsString()) ? total(o) * v / 100 : v)));
                o.add("coupon", d);
            }
            items.add(o);
        }
        JsonObject cart = new JsonObject();
        cart.add("items", items);
        return cart;
    }

    /** Turns the chosen rows into bookings of one new order group; expired or unknown rows are refused with their errors. */
    private static JsonObject checkout(BackendServer s, JsonObject user, JsonObject body) {
        JsonObject cart = cart(s, user), g = new JsonObject();
        JsonArray errors = new JsonArray(), orders = new JsonArray(), groupItems = new JsonArray();
        long groupId = s.nextId();
        double sum = 0;
        String currency = "VND";
        for (JsonElement id : body.getAsJsonArray("cartItemIds")) {
            JsonObject row = BackendServer.byId(cart.getAsJsonArray("items"), id.getAsLong()), err = new JsonObject();
            if (row == null || row.get("date").getAsString().compareTo(LocalDate.now().toString()) < 0) {
                err.addProperty("type", row == null ? "ITEM_DELETED" : "BOOKING_EXPIRED");
                if (row != null) { err.add("itemId", row.get("itemId")); err.add("modelId", row.get("modelId")); }
                errors.add(err);
                continue;
            }
            JsonObject w = wholesale(s, row), order = new JsonObject(), oi = new JsonObject(), gi = new JsonObject();
            double full = total(row), off = w != null ? w.get("discountAmount").getAsDouble() : row.has("coupon") ? row.getAsJsonObject("coupon").get("promoAmount").getAsDouble() : 0;
            long orderId = s.nextId();
            oi.add("image", row.get("image"));
            oi.add("name", row.get("name"));
            oi.addProperty("modelName", row.get("location").getAsString() + "|" + row.get("bookingTime").getAsString());
            oi.add("bookingTime", row.get("date"));
            oi.add("quantity", row.get("quantity"));
            JsonArray items = new JsonArray(), ws = new JsonArray(), cs = new JsonArray();
            items.add(oi);
            if (w != null) {
                JsonObject d = new JsonObject();
                d.add("wholesaleType", w.get("type"));
                d.add("wholesaleValue", w.get("wholesaleValue"));
                d.add("minimumQuantity", w.get("minQuantity"));
                ws.add(d);
            } else if (row.has("coupon")) cs.add(row.get("coupon"));
            order.addProperty("id", orderId);
            order.add("userId", user.get("id"));
            order.addProperty("groupId", groupId);
            order.add("cartItemId", row.get("id"));
            order.addProperty("bookingStatus", "CHECKOUT");
            order.add("orderItems", items);
            order.add("orderWholesales", ws);
            order.add("orderCoupons", cs);
            order.addProperty("totalPrice", Math.max(0, full - off));
            order.addProperty("totalPriceItemOnly", full);
            order.add("currency", row.get("currency"));
            orders.add(order);
            gi.addProperty("bcOrderId", orderId);
            groupItems.add(gi);
            sum += Math.max(0, full - off);
            currency = row.get("currency").getAsString();
        }
        if (errors.size() > 0 || orders.size() == 0) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("code", 400);
            refusal.addProperty("message", "Some bookings cannot be checked out");
            refusal.add("errors", errors);
            throw new BackendServer.HttpError(400, refusal.toString());
        }
        for (JsonElement o : orders) s.list("bookings").add(o);
        g.addProperty("id", groupId);
        g.add("userId", user.get("id"));
        g.addProperty("status", "CHECKOUT");
        g.addProperty("paymentStatus", "UNPAID");
        g.addProperty("totalPrice", sum);
        g.addProperty("currency", currency);
        s.list("orderGroups").add(g);
        JsonObject group = new JsonObject(), answer = new JsonObject();
        group.addProperty("bcOrderGroupId", groupId);
        group.add("checkoutOrderGroupItems", groupItems);
        JsonArray groups = new JsonArray(), options = new JsonArray();
        groups.add(group);
        for (String o : new String[]{"VISA", "ATM", "CASH", "BANK_TRANSFER"}) options.add(o);
        answer.addProperty("totalPrice", sum);
        answer.addProperty("currency", currency);
        answer.add("orderGroups", groups);
        answer.add("paymentOptions", options);
        return answer;
    }

    private static JsonObject group(BackendServer s, JsonObject user, long id) {
        JsonObject g = BackendServer.byId(s.list("orderGroups"), id);
        if (g == null || (user != null && !g.get("userId").equals(user.get("id")))) throw new BackendServer.HttpError(404, "No order group " + id);
        return g;
    }

    /** Records the contact and method on an unpaid group; a cash or transfer confirmation answers the receipt. */
    private static JsonObject confirm(BackendServer s, JsonObject user, JsonObject body, String status, String paymentStatus) {
        JsonObject g = group(s, user, body.get("bcOrderGroupId").getAsLong());
        if (!g.get("paymentStatus").getAsString().equals("UNPAID") || !g.get("status").getAsString().matches("CHECKOUT|WAITING_FOR_PAYMENT"))
            throw new BackendServer.HttpError(400, "Order group " + g.get("id") + " is " + g.get("status").getAsString());
        if (!body.has("contactName") || !body.has("phoneNumber")) throw new BackendServer.HttpError(400, "Contact name and phone are required");
        for (String k : new String[]{"contactName", "email", "phoneNumber", "note", "paymentMethod"}) if (body.has(k)) g.add(k, body.get(k));
        if (paymentStatus == null) {
            g.addProperty("status", status);
            return g;
        }
        return receipt(s, g, status, paymentStatus);
    }

    /** Settles the group: its bookings leave the cart, and the receipt (ServiceBookingCompleteResponseModel) is answered. */
    private static JsonObject receipt(BackendServer s, JsonObject g, String status, String paymentStatus) {
        g.addProperty("status", status);
        g.addProperty("paymentStatus", paymentStatus);
        JsonObject r = g.deepCopy();
        JsonArray orders = new JsonArray();
        for (JsonElement e : s.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("groupId").equals(g.get("id"))) continue;
            b.addProperty("bookingStatus", status);
            orders.add(b);
            for (Iterator<JsonElement> it = s.list("serviceCart").iterator(); it.hasNext(); )
                if (it.next().getAsJsonObject().get("id").equals(b.get("cartItemId"))) it.remove();
        }
        r.add("orders", orders);
        if ("BANK_TRANSFER".equals(g.get("paymentMethod").getAsString())) {
            JsonObject bank = s.state().getAsJsonObject("bankAccount");
            for (String k : bank.keySet()) r.add(k, bank.get(k));
        }
        return r;
    }
}
