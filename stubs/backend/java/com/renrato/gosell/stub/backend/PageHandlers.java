// Stands in for the shop backend's pages, collections and home theme calls.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Shop pages by id or path, the items of a collection (sorted, paged) and the shop's active home theme. */
final class PageHandlers {
    private PageHandlers() { }

    static void register(BackendServer s) {
        s.route("GET", "itemservice/api/pages/detail/{sellerId}/{pageId}", r -> page(s, r, "id", r.vars.get("pageId")));
        s.route("GET", "itemservice/api/pages/detail_by_url/{sellerId}", r -> page(s, r, "url", r.q("url")));
        s.route("GET", "itemservice/api/store/storefront/{storeId}/products_services", r -> {
            s.shop(r.var("storeId"));
            JsonObject collection = r.q("collectionId") == null ? null : BackendServer.byId(s.list("collections"), Long.parseLong(r.q("collectionId")));
            if (collection == null) throw new BackendServer.HttpError(404, "No collection " + r.q("collectionId"));
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement id : collection.getAsJsonArray("itemIds")) items.add(BackendServer.byId(s.list("items"), id.getAsLong()));
            return r.page(items);
        });
        // The theme is answered as its JSON text, as the app reads it.
        s.route("GET", "themeservices/api/store/{sellerId}/themes/active/value", r -> {
            s.shop(r.var("sellerId"));
            return s.list("theme").toString();
        });
    }

    private static JsonObject page(BackendServer s, BackendServer.Req r, String key, String value) {
        s.shop(r.var("sellerId"));
        for (JsonElement e : s.list("pages")) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        throw new BackendServer.HttpError(404, "No page " + value);
    }
}
