/*
 * Base class for handlers of one push-message feature each: subclasses turn a payload map into a
 * system notification and into listener callbacks for in-app display. execute is the background
 * path; it shows the notification, then publishes the same payload as an event.
 * generatePushNotificationIntent packs the payload into an intent under PAYLOAD_DATA, and the
 * Intent overload of parseReceivedPayloadData unpacks it when that intent comes back, so both
 * sides must use the same key.
 */
package com.renrato.gosell.fcm;

import android.content.Context;
import android.content.Intent;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.event.FCMCommandEvent;
import com.renrato.gosell.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class FCMCommand {
    public static final String TAG = FCMCommand.class.getSimpleName();

    /**
     * Parse receive data from notification to show in app
     */
    public abstract void parseReceivedPayloadData(Map<String, String> messageData, boolean isFromPendingIntent, FCMCommandListener listener);

    /**
     * Does nothing, and never calls the listener, when the intent or listener is null or the
     * intent has no PAYLOAD_DATA extra; otherwise forwards the unpacked map to the subclass
     * parser.
     */
    public void parseReceivedPayloadData(Intent intent, boolean isFromPendingIntent, FCMCommandListener listener) {
        if (intent != null && listener != null) {
            HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra(FCMCommandCenter.PAYLOAD_DATA);
            if (data != null) {
                parseReceivedPayloadData(data, isFromPendingIntent, listener);
            }
        }
    }

    /**
     * Parse receive notification data & show in notification bar, Do this if app in background
     */
    public void execute(Context context, String feature, Map<String, String> messageData) {
        LogUtils.d(TAG + " | Received FCM message: " + feature);

        // The notification is shown before the event goes out, and one event object is posted to
        // both the application's subject and EventBus, so subscribers on either channel see the
        // same payload.
        displayNotification(context, messageData);

        FCMCommandEvent event = new FCMCommandEvent("FCMCommand", messageData);
        GoSellApplication.getInstance().getAppObservableSubject().onNext(event);
        EventBus.getDefault().post(event);
    }

    /**
     * Display receive notification data in notification bar
     */
    protected abstract void displayNotification(Context context, Map<String, String> messageData);

    /**
     * @return intent carrying the payload data to handle notification click, or null if there is no payload
     */
    protected Intent generatePushNotificationIntent(Context context, Map<String, String> payloadData, Class<?> cls) {
        Intent intent = null;
        if (payloadData != null) {
            // The payload is copied into a HashMap because an intent extra must be Serializable
            // and an arbitrary Map need not be; a null payload yields a null intent.
            HashMap<String, String> payloadDataMap = new HashMap<>();
            payloadDataMap.putAll(payloadData);
            intent = new Intent(context, cls);
            intent.putExtra(FCMCommandCenter.PAYLOAD_DATA, payloadDataMap);
        }
        return intent;
    }

    /**
     * Receives parsed results from parseReceivedPayloadData; the callers in FCMCommandCenter skip
     * parsing entirely when no listener is given.
     */
    public interface FCMCommandListener{
        void onReceiveFCMCommandMarket(boolean isJoinSuccess, long id);
        void onReceiveFCMCommandSocialMessage(boolean isJoinSuccess, HashMap<String, String> data);
        void onReceiveFCMBeecowCommand(boolean isJoinSuccess, String commandType, String commandData);
    }
}
