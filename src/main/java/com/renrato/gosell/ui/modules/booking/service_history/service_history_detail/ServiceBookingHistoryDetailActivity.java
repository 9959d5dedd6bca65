/*
 * Loads one booking by the "BOOKING_ID" extra (0 when absent) and builds a single text block,
 * passed to showHeader: a title with the booking's id and status, one paragraph for each booked
 * service, then the total with its currency.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_detail;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

/** One booking ("BOOKING_ID"): its status, each booked service with place, time and quantity, and its total. */
public class ServiceBookingHistoryDetailActivity extends MeScreenActivity {

    @Override
    public void loadMainData() {
        super.loadMainData();
        load(GoSellApi.getGoSellService().getServiceBookingDetail(getIntent().getLongExtra("BOOKING_ID", 0)), order -> {
            StringBuilder text = new StringBuilder(getString(R.string.me_booking_title, String.valueOf(order.getId()), order.getBookingStatus()));
            for (OrderItem item : order.getOrderItems()) {
                // The model name is "location|time".
                String[] place = item.getModelName().split("\\|");
                // Example: "Hall A|10:00" with quantity 2 gives "Hall A · <date> 10:00 · x2"; a
                // name without "|" drops the time part.
                text.append("\n\n").append(item.getName())
                        .append('\n').append(place[0]).append(" · ").append(DateHelper.formatDate(StringUtils.createDateFromString(item.getBookingTime()), false))
                        .append(place.length > 1 ? " " + place[1] : "").append(" · x").append(item.getQuantity());
            }
            text.append("\n\n").append(getString(R.string.me_booking_total, BCNumberFormat.formatPrice(order.getTotalPrice()), order.getCurrency()));
            showHeader(text);
        });
    }
}
