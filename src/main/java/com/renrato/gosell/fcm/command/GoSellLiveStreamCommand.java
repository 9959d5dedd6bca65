package com.renrato.gosell.fcm.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.live.LiveStreamActivity;

import java.util.Map;

/** The shop went live ("LIVESTREAM"): opens the screen of live stream "liveStreamId". */
public class GoSellLiveStreamCommand extends NotifyingCommand {

    public GoSellLiveStreamCommand() {
        super("live", R.string.fcm_channel_live);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        Long id = number(messageData, "liveStreamId");
        if (id != null) {
            Context from = screenOf(listener);
            Intent intent = new Intent(from, LiveStreamActivity.class).putExtra(LiveStreamActivity.EXTRA_LIVESTREAM_ID, (long) id);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }
}
