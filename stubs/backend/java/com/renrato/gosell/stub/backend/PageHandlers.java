// Stands in for the shop backend's pages, collections and home theme calls.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Shop pages by id or path, the items of a collection (sorted, paged) and the shop's active home theme. */
final class PageHandlers {
    private PageHandlers() { }

    static void register(BackendServer s) {
        s.route("GET", "itemservice/api/pages/detail/{sellerId}/{pageId}", r -> page(s, r, "id", r.vars.get("pageId")));
        s.route("GET", "itemservice/api/pages/detail_by_url/{sellerId}", r -> page(s, r, "url", r.q("url")));
        s.route("GET", "itemservice/api/store/storefront/{storeId}/products_services", r -> {
            shop(s, r.var("storeId"));
            JsonObject collection = r.q("collectionId") == null ? null : BackendServer.byId(s.list("collections"), Long.parseLong(r.q("collectionId")));
            if (collection == null) throw new BackendServer.HttpError(404, "No collection " + r.q("collectionId"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : collection.getAsJsonArray("itemIds")) items.add(BackendServer.byId(s.list("items"), id.getAsLong()));
            if (r.q("sort") != null) {
                String[] sort = r.q("sort").split(",");
                Comparator<JsonObject> by = Comparator.comparingDouble(i -> i.has(sort[0]) ? i.get(sort[0]).getAsDouble() : 0);
                items.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? by.reversed() : by);
            }
            int size = Integer.parseInt(r.q("size")), from = Integer.parseInt(r.q("page")) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + size, items.size()); i++) page.add(items.get(i));
            return page;
        });
        // The theme is answered as its JSON text, as the app reads it.
        s.route("GET", "themeservices/api/store/{sellerId}/themes/active/value", r -> {
            shop(s, r.var("sellerId"));
            return s.list("theme").toString();
        });
    }

    private static JsonObject page(BackendServer s, BackendServer.Req r, String key, String value) {
        shop(s, r.var("sellerId"));
        for (JsonElement e : s.list("pages")) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        throw new BackendServer.HttpError(404, "No page " + value);
    }

    private static void shop(BackendServer s, long id) {
        if (id != s.shopId()) throw new BackendServer.HttpError(404, "No store " + id);
    }
}
