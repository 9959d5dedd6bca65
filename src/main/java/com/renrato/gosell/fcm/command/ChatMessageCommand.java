package com.renrato.gosell.fcm.command;

import com.renrato.gosell.R;

import java.util.HashMap;
import java.util.Map;

/** A chat message ("message"): "senderId" and "senderName" say who wrote it. */
public class ChatMessageCommand extends NotifyingCommand {

    public ChatMessageCommand() {
        super("chat", R.string.fcm_channel_chat);
    }

    @Override
    public void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener) {
        listener.onReceiveFCMCommandSocialMessage(messageData.get("senderId") != null, new HashMap<>(messageData));
    }
}
