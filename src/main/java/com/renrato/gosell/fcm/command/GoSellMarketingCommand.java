package com.renrato.gosell.fcm.command;

import com.renrato.gosell.R;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;

import java.util.Map;

/**
 * A shop's marketing message ("GOSELL_MARKETING"): opens its destination as a marketing notification does,
 * "destination" being a GoSellActionRedirectCenter.DESTINATION_* and "destinationData" its page, URL or id.
 */
public class GoSellMarketingCommand extends NotifyingCommand {

    public GoSellMarketingCommand() {
        super("marketing", R.string.fcm_channel_marketing);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        String destination = messageData.get("destination");
        if (destination != null) {
            GoSellActionRedirectCenter.getInstance(screenOf(listener))
                    .clickWithDestination(messageData.get("title"), destination, messageData.get("destinationData"));
        }
    }
}
