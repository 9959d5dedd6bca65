/*
 * Routes incoming push-message payloads to the FCMCommand registered for their "feature" value.
 * Background messages go through receiveFcmMessageBackground, which runs the command's execute to
 * show a notification. Messages arriving while a screen is active go to
 * handleFcmMessageForeground, and a tapped notification's intent goes to
 * handleFcmMessagePendingIntent. All three look up the same fixed, read-only map, so each feature
 * has one shared command instance, and a payload whose feature is absent or unknown is dropped.
 */
package com.renrato.gosell.fcm;

import android.content.Context;
import android.content.Intent;

import com.renrato.gosell.fcm.command.BeecowCommand;
import com.renrato.gosell.fcm.command.ChatMessageCommand;
import com.renrato.gosell.fcm.command.GoSellBookingCommand;
import com.renrato.gosell.fcm.command.GoSellLiveStreamCommand;
import com.renrato.gosell.fcm.command.GoSellMarketingCommand;
import com.renrato.gosell.fcm.command.MarketCommand;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FCMCommandCenter {
    public static final String TAG = FCMCommandCenter.class.getSimpleName();

    /**
     * Intent extra key under which the payload map travels from a notification intent back into
     * the app; FCMCommand both writes and reads it.
     */
    public static final String PAYLOAD_DATA = "payload_data";

    /**
     * [IN]: Useful for receive FROM-SERVER request
     * Fields receive in data payload/ body request
     */
    public static final String PAYLOAD_DATA_FIELD_FEATURE = "feature";


    /**
     * [IN]: Useful for receive FROM-SERVER request
     * Value receive in field data payload/ body request
     */
    //Feature Value: Refer to avoid confusing different command
    public static final String FEATURE_SOCIAL_CHAT_MESSAGE = "message";
    /**
     * Lookups are exact string matches, so case matters: chat messages use lowercase "message"
     * while the other features are uppercase.
     */
    public static final String FEATURE_MARKET = "MARKET";
    public static final String FEATURE_BEECOW_COMMAND = "BEECOW_COMMAND";

    public static final String FEATURE_GOSELL_MARKETING = "GOSELL_MARKETING";
    public static final String FEATURE_GOSELL_BOOKING = "BOOKING";
    public static final String FEATURE_GOSELL_LIVESTREAM = "LIVESTREAM";

    /**
     * Mapping feature from server --> command handling it
     */
    public static final Map<String, FCMCommand> MESSAGE_RECEIVERS;

    static {
        // Each feature maps to one command object created once here and shared by every message of
        // that feature; the read-only wrapper stops callers from adding or replacing handlers.
        Map<String, FCMCommand> receiverMap = new HashMap<>();
        receiverMap.put(FEATURE_SOCIAL_CHAT_MESSAGE, new ChatMessageCommand());
        receiverMap.put(FEATURE_MARKET, new MarketCommand());
        receiverMap.put(FEATURE_BEECOW_COMMAND, new BeecowCommand());
        receiverMap.put(FEATURE_GOSELL_MARKETING, new GoSellMarketingCommand());
        receiverMap.put(FEATURE_GOSELL_BOOKING, new GoSellBookingCommand());
        receiverMap.put(FEATURE_GOSELL_LIVESTREAM, new GoSellLiveStreamCommand());
        MESSAGE_RECEIVERS = Collections.unmodifiableMap(receiverMap);
    }

    /**
     * Receive push notification & display in notification bar
     */
    public static void receiveFcmMessageBackground(Context context, Map<String, String> messageData) {
        if (messageData != null && messageData.size() > 0) {
            LogUtils.d(TAG + " | Message data payload: " + messageData);

            //Feature of the message selects the command that handles it
            String feature = messageData.get(PAYLOAD_DATA_FIELD_FEATURE);
            // A missing feature key gives a null lookup, since no entry has a null key, and falls
            // to the unknown-command branch.
            FCMCommand fcmCommand = MESSAGE_RECEIVERS.get(feature);
            if (fcmCommand != null) {
                // For the BEECOW_COMMAND feature the command type and data are stored in the
                // social cache, with a flag under the feature name, before execute runs.
                if (fcmCommand instanceof BeecowCommand) {
                    String commandType = messageData.get("commandType");
                    String commandData = messageData.get("commandData");
                    GoSellCacheHelper.getSocialCache().putString("commandType",commandType);
                    GoSellCacheHelper.getSocialCache().putString("commandData",commandData);
                    GoSellCacheHelper.getSocialCache().putBoolean(FEATURE_BEECOW_COMMAND,true);
                }
                fcmCommand.execute(context, feature, messageData);
            } else {
                LogUtils.d(TAG + " | Unknown command received: " + feature);
            }
        } else {
            LogUtils.d(TAG + " | Message received without command feature");
        }
    }

    /**
     * Receive push notification & display IN App in active mode
     */
    public static void handleFcmMessageForeground(Map<String, String> messageData, FCMCommand.FCMCommandListener listener) {
        // Payloads arriving while the app is active skip the notification and go straight to the
        // command's parser with isFromPendingIntent false; nothing happens without a listener or
        // for an unknown feature.
        if (messageData != null && messageData.size() > 0 && listener != null) {
            String feature = messageData.get(PAYLOAD_DATA_FIELD_FEATURE);
            FCMCommand fcmCommand = MESSAGE_RECEIVERS.get(feature);
            if (fcmCommand != null) {
                fcmCommand.parseReceivedPayloadData(messageData, false, listener);
            }
        }
    }


    public static void handleFcmMessagePendingIntent(Intent intent, FCMCommand.FCMCommandListener listener) {
        if (intent != null && listener != null) {
            // The extra is read here only to choose the command; the command is given the whole
            // intent and reads the extra again itself, with isFromPendingIntent true.
            HashMap<String, String> messageData = (HashMap<String, String>) intent.getSerializableExtra(PAYLOAD_DATA);
            if (messageData != null) {
                //Feature of the message selects the command that handles it
                String feature = messageData.get(PAYLOAD_DATA_FIELD_FEATURE);
                FCMCommand fcmCommand = MESSAGE_RECEIVERS.get(feature);
                if (fcmCommand != null) {
                    fcmCommand.parseReceivedPayloadData(intent, true, listener);
                }
            }
        }
    }

}
