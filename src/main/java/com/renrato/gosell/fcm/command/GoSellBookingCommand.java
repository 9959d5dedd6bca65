package com.renrato.gosell.fcm.command;

import com.renrato.gosell.R;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;

import java.util.Map;

/** News about a service booking ("BOOKING"): opens the detail of booking "bookingId". */
public class GoSellBookingCommand extends NotifyingCommand {

    public GoSellBookingCommand() {
        super("booking", R.string.fcm_channel_booking);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        GoSellActionRedirectCenter.getInstance(screenOf(listener)).clickWithDestination(messageData.get("title"),
                GoSellActionRedirectCenter.DESTINATION_BOOKING, messageData.get("bookingId"));
    }
}
