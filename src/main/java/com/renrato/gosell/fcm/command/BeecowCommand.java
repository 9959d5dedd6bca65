package com.renrato.gosell.fcm.command;

import com.renrato.gosell.R;

import java.util.Map;

/**
 * A command to the app ("BEECOW_COMMAND"): "commandType" names what changed, "commandData" goes with it.
 * FCMCommandCenter also keeps both in the social cache until the app has run the command.
 */
public class BeecowCommand extends NotifyingCommand {

    public BeecowCommand() {
        super("shop", R.string.fcm_channel_shop);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        String commandType = messageData.get("commandType");
        listener.onReceiveFCMBeecowCommand(commandType != null, commandType, messageData.get("commandData"));
    }
}
