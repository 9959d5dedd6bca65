/*
 * Covers the service booking payment screen. open checks out the cart's first booking through the
 * app's API client against the BackendServer, passes the reply to the screen the way the cart
 * does, and records the order group that checkout created. Tests then fill or clear the contact
 * fields, pick a payment method and pay, follow the started intents to the receipt or the online
 * payment page, and read the group's status on the server. The receipt is built from a parcelled
 * copy of its intent, so its extras must survive Android parcelling.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.stub.backend.BackendServer;
import com.renrato.gosell.ui.modules.booking.BookingTestSupport;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.ServiceBookingCompleteActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ServiceBookingPaymentActivityTest {
    private BackendServer server;
    /**
     * Id of the order group created by open; groupStatus reads it, so open must run first.
     */
    private long groupId;

    @Before
    public void setUp() {
        server = BookingTestSupport.setUp();
    }

    /** The payment screen for a checkout of the cart's first booking (the haircut), as the cart starts it. */
    private ServiceBookingPaymentActivity open() {
        // Checks out cart item 1, the haircut; blockingGet makes the call synchronous, so the
        // reply is ready to put in the intent.
        Intent intent = new Intent().putExtra("SERVICE_ACTION_TYPE", "CART_CHECKOUT").putExtra("SERVICE_CHECKOUT_RESPONSE",
                GoSellApi.getGoSellService().checkoutServiceBookingWithCoupon(new ServiceBookingCheckoutRequestModel(501, Arrays.asList(1L), null)).blockingGet().body());
        ServiceBookingPaymentActivity activity = Robolectric.buildActivity(ServiceBookingPaymentActivity.class, intent).setup().get();
        // The checkout above created the group, so it is the first row of orderGroups.
        groupId = server.list("orderGroups").get(0).getAsJsonObject().get("id").getAsLong();
        return activity;
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails here if the first started activity is of another class.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Clicks ButterKnife debounces until the main looper runs again, so the looper runs after each. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String groupStatus() {
        return BackendServer.byId(server.list("orderGroups"), groupId).get("status").getAsString();
    }

    /** Pays and opens the receipt it leads to; the haircut booking is listed there. */
    private ServiceBookingCompleteActivity payAndOpenReceipt(ServiceBookingPaymentActivity activity, int method) {
        // method is the id of the payment option view to tap.
        click(activity, method);
        click(activity, R.id.activity_service_booking_payment_tv_pay_now);
        Intent started = nextStarted(activity, ServiceBookingCompleteActivity.class);
        // The payment screen finishes once it hands off to the receipt.
        assertTrue(activity.isFinishing());
        // Android parcels the extras between screens: the receipt and its wholesale entry (DiscountModel) survive it.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        Intent receipt = Intent.CREATOR.createFromParcel(parcel);
        // The app's Parcelable extras can only be read back with the app's class loader.
        receipt.setExtrasClassLoader(ServiceBookingCompleteActivity.class.getClassLoader());
        ServiceBookingCompleteActivity complete = Robolectric.buildActivity(ServiceBookingCompleteActivity.class, receipt).setup().get();
        assertEquals("An Nguyen", text(complete, R.id.activity_service_booking_complete_tv_full_name));
        RecyclerView services = complete.findViewById(R.id.activity_service_booking_complete_rlv_services);
        assertEquals("Haircut", ((TextView) services.getChildAt(0).findViewById(R.id.item_service_booking_cart_tv_service_name)).getText().toString());
        assertEquals("20% off from 2", ((TextView) services.getChildAt(0).findViewById(R.id.item_service_booking_cart_tv_promotion_code)).getText().toString());
        // The cart went from two bookings to one.
        assertEquals(1, server.list("serviceCart").size()); // the paid booking left the cart
        return complete;
    }

    @Test
    public void anEmptyNameOrABadPhoneIsRefusedWithItsMessage() {
        ServiceBookingPaymentActivity activity = open();
        ((EditText) activity.findViewById(R.id.activity_service_booking_payment_edt_full_name)).setText("");
        click(activity, R.id.activity_service_booking_payment_tv_pay_now);
        assertEquals(activity.getString(R.string.market_text_error_contact_name), text(activity, R.id.activity_service_booking_payment_tv_error_full_name));

        ((EditText) activity.findViewById(R.id.activity_service_booking_payment_edt_full_name)).setText("An");
        ((EditText) activity.findViewById(R.id.activity_service_booking_payment_edt_phone_number)).setText("12ab");
        click(activity, R.id.activity_service_booking_payment_tv_pay_now);
        assertEquals(activity.getString(R.string.social_phone_invalid), text(activity, R.id.activity_service_booking_payment_tv_error_phone_number));
        // With the name fixed, its error is hidden while the phone error shows, so each field is
        // rechecked on every tap.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_service_booking_payment_tv_error_full_name).getVisibility());
        // Neither refused attempt reached the server's confirm endpoint.
        assertEquals(0, server.hits("orderservices2/api/bc-orders/confirm"));
    }

    @Test
    public void cashAndBankTransferReachTheReceipt() {
        ServiceBookingCompleteActivity cash = payAndOpenReceipt(open(), R.id.activity_service_booking_payment_ll_payment_cash);
        assertEquals(View.GONE, cash.findViewById(R.id.activity_service_booking_complete_ll_bank_info_container).getVisibility());
        // Paying cash leaves the group CONFIRMED right away.
        assertEquals("CONFIRMED", groupStatus());

        // Runs the shared setup again, so the second checkout starts from the same setup as the
        // first.
        BookingTestSupport.setUp();
        ServiceBookingCompleteActivity transfer = payAndOpenReceipt(open(), R.id.activity_service_booking_payment_ll_payment_bank_transfer);
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.activity_service_booking_complete_ll_bank_info_container).getVisibility());
        assertEquals("0071001234567", text(transfer, R.id.activity_service_booking_complete_tv_account_number));
    }

    @Test
    public void onlineGoesThroughThePaymentPageAndFinishToTheReceipt() throws Exception {
        ServiceBookingPaymentActivity activity = open();
        click(activity, R.id.activity_service_booking_payment_ll_payment_credit_card);
        click(activity, R.id.activity_service_booking_payment_tv_pay_now);
        Intent web = nextStarted(activity, WebViewVnPayActivity.class);

        WebViewVnPayActivity page = Robolectric.buildActivity(WebViewVnPayActivity.class, web).setup().get();
        // The page's WebView is the first child of its content view.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String html;
        // Fetches the HTML the WebView was told to load, through a plain URL stream.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes the whole stream a single token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(pay.find());
        // The page's WebViewClient must intercept the pay link's URL, and doing so finishes the
        // page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay.group(1)));
        assertTrue(page.isFinishing());

        // Hands the page's result code and intent back to the payment screen as its activity
        // result.
        shadowOf(activity).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ServiceBookingCompleteActivity receipt = Robolectric.buildActivity(ServiceBookingCompleteActivity.class,
                nextStarted(activity, ServiceBookingCompleteActivity.class)).setup().get();
        assertTrue(text(receipt, R.id.activity_service_booking_complete_tv_payment_status).endsWith("PAID"));
        assertEquals("CONFIRMED", groupStatus());
    }

    @Test
    public void backCancelsTheGroupAtTheStandIn() {
        // Back on the payment screen makes the app cancel the group on the server; the test polls
        // because that request is asynchronous.
        open().onBackPressed();
        TestSupport.idleUntil(() -> "CANCELLED".equals(groupStatus()));
    }
}
