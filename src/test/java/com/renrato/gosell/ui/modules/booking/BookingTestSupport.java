/*
 * Built on TestSupport.setUp, setUp returns the same server it configured. Callers read its
 * serviceCart, orderGroups and bookings lists to check what the app did.
 */
package com.renrato.gosell.ui.modules.booking;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;

import java.time.LocalDate;

/** The shop's config loaded, its user signed in, and two bookings in that user's service cart. */
public final class BookingTestSupport {
    private BookingTestSupport() {
    }

    public static BackendServer setUp() {
        BackendServer server = TestSupport.setUp();
        Gson gson = new Gson();
        GoSellApplication.getInstance().setMobileThemeConfigs(gson.fromJson(server.state().get("mobileConfig"), GSMobileThemeConfigModel.class));
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(gson.fromJson(server.login(3001), GoSellUser.class));
        // Store info is not loaded here, only the theme config and the signed-in user.
        addBooking(server, 1, 1101, 2101, 2); // Haircut 09:00 x2: 300.000 less 20% wholesale = 240.000
        addBooking(server, 2, 1102, 0, 1);    // Massage: 350.000
        return server;
    }

    /**
     * Appends a row straight into the server's serviceCart list; the ids 1 and 2 are the cart item
     * ids that checkout requests and bookings refer to.
     */
    private static void addBooking(BackendServer server, long id, long itemId, long modelId, int quantity) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("userId", 3001);
        row.addProperty("itemId", itemId);
        row.addProperty("modelId", modelId);
        // Dated one day after the current date, so the booking is never in the past whenever the
        // tests run.
        row.addProperty("date", LocalDate.now().plusDays(1).toString());
        row.addProperty("quantity", quantity);
        server.list("serviceCart").add(row);
    }
}
