// Stands in for the shop's message service: the signed-in user's notifications and their read flags.
package com.renrato.gosell.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationHandlers {
    private NotificationHandlers() {
    }

    static void register(BackendServer s) {
        s.route("GET", "messageservices/api/messages/user", r -> {
            long userId = r.user().get("id").getAsLong();
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("notifications")) {
                if (e.getAsJsonObject().get("userId").getAsLong() == userId) mine.add(e);
            }
            return mine;
        });
        s.route("PUT", "messageservices/api/messages/user/mark-as-read/{id}", r -> {
            long userId = r.user().get("id").getAsLong();
            for (JsonElement e : s.list("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsString().equals(r.vars.get("id")) && n.get("userId").getAsLong() == userId) {
                    n.addProperty("seen", true);
                    return null;
                }
            }
            throw new BackendServer.HttpError(404, "No message " + r.vars.get("id"));
        });
    }
}
