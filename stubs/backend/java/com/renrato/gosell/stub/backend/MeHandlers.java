// Stands in for the shop backend's account, membership, order-history, booking-history and customer-profile calls.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The Me tab's calls: sign-in of a seeded user, memberships, the user's orders and bookings, reviews, the customer profile. */
final class MeHandlers {
    private MeHandlers() {
    }

    static void register(BackendServer s) {
        s.route("POST", "socialservices/api/authenticate/stand-in", r -> {
            String name = r.json().get("username").getAsString();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (name.equals(u.get("email").getAsString()) || name.equals(u.get("phoneNumber").getAsString())) return s.login(u.get("id").getAsLong());
            }
            throw new BackendServer.HttpError(401, "No account " + name);
        });
        s.route("GET", "beehiveservices/api/memberships", r -> {
            JsonArray levels = new JsonArray();
            if (Long.parseLong(r.q("sellerId")) == s.shopId()) levels = s.list("memberships");
            return r.page(levels);
        });
        s.route("GET", "beehiveservices/api/memberships/level", r -> {
            JsonObject u = r.user();
            JsonObject level = u.has("membershipId") ? BackendServer.byId(s.list("memberships"), u.get("membershipId").getAsLong()) : null;
            if (level == null || Long.parseLong(r.q("customerId")) != u.get("id").getAsLong()) throw new BackendServer.HttpError(404, "No level");
            return level;
        });
        s.route("GET", "beehiveservices/api/customer-profiles/{storeId}/{userId}/GOSELL", r -> {
            JsonObject u = r.user();
            for (JsonElement e : s.list("customerProfiles")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("storeId").getAsLong() == r.var("storeId") && p.get("userId").equals(u.get("id")) && r.var("userId") == u.get("id").getAsLong()) return p;
            }
            throw new BackendServer.HttpError(404, "No customer profile");
        });
        // An order's products carry its id and statuses; the history lists only its first product with the count.
        s.route("GET", "orderservices2/api/my/storefront-orders/{storeId}", r -> {
            JsonObject u = r.user();
            String status = r.q("status");
            JsonArray orders = new JsonArray();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                String st = o.get("status").getAsString();
                if (!o.get("userId").equals(u.get("id")) || status != null && !st.equals(status) && !(status.equals("CANCELLED") && st.equals("REJECTED"))) continue;
                JsonObject copy = answer(o);
                JsonArray products = copy.getAsJsonArray("products");
                if (products.size() > 0) {
                    JsonObject first = products.get(0).getAsJsonObject();
                    first.addProperty("numberOfProducts", products.size());
                    products = new JsonArray();
                    products.add(first);
                    copy.add("products", products);
                }
                orders.add(copy);
            }
            return r.page(orders);
        });
        s.route("GET", "orderservices2/api/my/bc-orders/{id}/details", r -> answer(mine(s.list("orders"), r.user(), r.var("id"))));
        s.route("POST", "itemservice/api/item-reviews", r -> {
            JsonObject u = r.user(), review = r.json();
            long itemId = review.get("itemId").getAsLong();
            boolean reviewed = false;
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("userId").equals(u.get("id")) || !"DELIVERED".equals(o.get("status").getAsString())) continue;
                for (JsonElement p : o.getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    if (product.get("itemId").getAsLong() == itemId && product.get("canReview").getAsBoolean()) {
                        product.addProperty("canReview", false);
                        reviewed = true;
                    }
                }
            }
            if (!reviewed) throw new BackendServer.HttpError(400, "Item " + itemId + " is not awaiting your review");
            review.addProperty("id", s.nextId());
            review.add("customerName", u.get("displayName"));
            s.list("reviews").add(review);
            return review;
        });
        // Bookings not yet confirmed (still "CHECKOUT") are not in the history.
        s.route("GET", "orderservices2/api/my/storefront-booking/{storeId}", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("bookings")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("userId").equals(u.get("id")) || "CHECKOUT".equals(b.get("bookingStatus").getAsString())) continue;
                JsonObject item = b.getAsJsonArray("orderItems").get(0).getAsJsonObject(), row = new JsonObject();
                row.add("id", b.get("id"));
                row.add("serviceName", item.get("name"));
                row.add("bookingTime", item.get("bookingTime"));
                row.add("bookingStatus", b.get("bookingStatus"));
                rows.add(row);
            }
            return r.page(rows);
        });
        s.route("GET", "orderservices2/api/my/bc-orders/{bookingId}/booking-details-full", r -> mine(s.list("bookings"), r.user(), r.var("bookingId")));
    }

    private static JsonObject mine(JsonArray list, JsonObject user, long id) {
        JsonObject o = BackendServer.byId(list, id);
        if (o == null || !o.get("userId").equals(user.get("id"))) throw new BackendServer.HttpError(404, "Not found: " + id);
        return o;
    }

    private static JsonObject answer(JsonObject order) {
        JsonObject copy = order.deepCopy();
        if (!copy.has("products")) copy.add("products", new JsonArray());
        for (JsonElement p : copy.getAsJsonArray("products")) {
            p.getAsJsonObject().add("orderId", order.get("id"));
            p.getAsJsonObject().add("orderStatus", order.get("status"));
            if (order.has("deliveryStatus")) p.getAsJsonObject().add("deliveryOrderStatus", order.get("deliveryStatus"));
        }
        return copy;
    }
}
