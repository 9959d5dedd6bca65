/*
 * Hosts the service booking cart fragment in a bare AppCompatActivity and drives it against the
 * two cart rows from the booking setup. It waits for both rows and their total, changes the
 * selection and checks out. Then it inspects the started payment intent and the server's
 * orderGroups and bookings lists. The 590.000 total is the 240.000 wholesale haircut plus the
 * 350.000 massage.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.modules.booking.BookingTestSupport;
import com.renrato.gosell.ui.modules.booking.service_booking.payment.ServiceBookingPaymentActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceBookingCartFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BookingTestSupport.setUp();
    }

    @Test
    public void twoBookingsLoadWithTheirTotalAndTheSelectedOneIsCheckedOut() {
        // Counts the existing bookings so the one checkout adds can be found by index.
        int bookings = server.list("bookings").size();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ServiceBookingCartFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.fragment_service_booking_cart_rlv_booking_cart);
        TextView total = activity.findViewById(R.id.fragment_service_booking_cart_tv_total_price);
        TestSupport.idleUntil(() -> list.getChildCount() == 2 && total.getText().toString().equals("590.000VND"));
        assertEquals("240.000VND", ((TextView) list.getChildAt(0).findViewById(R.id.item_service_booking_cart_tv_service_price)).getText().toString());

        // Rows start selected; the select-all toggle clears them all, dropping the total to 0VND.
        activity.findViewById(R.id.fragment_service_booking_cart_rl_select_all_container).performClick();
        TestSupport.idleUntil(() -> total.getText().toString().equals("0VND"));
        // Selecting only the second row, the massage, gives 350.000.
        list.getChildAt(1).findViewById(R.id.item_service_booking_cart_rl_service_selected).performClick();
        TestSupport.idleUntil(() -> total.getText().toString().equals("350.000VND"));
        activity.findViewById(R.id.fragment_service_booking_cart_tv_checkout).performClick();

        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ServiceBookingPaymentActivity.class.getName(), started[0].getComponent().getClassName());
        CheckoutResponseModel checkout = started[0].getParcelableExtra("SERVICE_CHECKOUT_RESPONSE");
        JsonObject group = server.list("orderGroups").get(0).getAsJsonObject();
        // The checkout reply carries the id of the group the server created.
        assertEquals(group.get("id").getAsLong(), checkout.getOrderGroups().get(0).getBcOrderGroupId());
        // The delta of 0 asks for an exact match with the massage price.
        assertEquals(350000, checkout.getTotalPrice(), 0);
        assertEquals(bookings + 1, server.list("bookings").size());
        // The new booking refers to cart item 2, the massage row.
        assertEquals(2, server.list("bookings").get(bookings).getAsJsonObject().get("cartItemId").getAsLong());
    }
}
