package com.renrato.gosell.fcm.command;

import com.renrato.gosell.R;

import java.util.Map;

/** News about a product ("MARKET"): "itemId" is the product. */
public class MarketCommand extends NotifyingCommand {

    public MarketCommand() {
        super("market", R.string.fcm_channel_market);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        Long id = number(messageData, "itemId");
        listener.onReceiveFCMCommandMarket(id != null, id != null ? id : 0);
    }
}
