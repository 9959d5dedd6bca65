/*
 * Loads a single request of the shop's bookings (fixed arguments 50 and 0) and shows each as two
 * lines: the service name, then its formatted time and status. A tap on a row opens the detail
 * screen with that booking's id.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_list;

import android.content.Intent;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's bookings at this shop: service, time and status; a row opens the booking. */
public class ServiceBookingHistoryListActivity extends MeScreenActivity {

    @Override
    public void loadMainData() {
        super.loadMainData();
        load(GoSellApi.getGoSellService().getServiceBookingList(shopId(), 50, 0), bookings -> {
            List<String> lines = new ArrayList<>();
            for (ServiceBookingListModel b : bookings) {
                lines.add(b.getServiceName() + "\n" + DateHelper.formatDate(StringUtils.createDateFromString(b.getBookingTime()), true)
                        + " · " + b.getBookingStatus());
            }
            // The position indexes bookings directly because lines were built in the same order.
            showLines(lines, (parent, view, position, id) -> openOtherActivityWithAnimation(
                    new Intent(this, ServiceBookingHistoryDetailActivity.class).putExtra("BOOKING_ID", bookings.get(position).getId())));
        });
    }
}
