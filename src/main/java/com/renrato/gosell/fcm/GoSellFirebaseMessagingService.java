/*
 * Handles push-service callbacks: a new device token is registered with the backend for the
 * logged-in user and current shop, and a message's data payload is handed to FCMCommandCenter for
 * routing. Registration is an asynchronous call. Whenever it cannot be made or does not succeed,
 * the token is kept in SPCache under REGISTER_DEVICE_TOKEN_FAIL_KEY. A successful answer clears
 * that key and stores the returned receiver list.
 */
package com.renrato.gosell.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.cache.SPCache;
import com.renrato.gosell.ui.modules.tabs.home.model.Receiver;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GoSellFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = GoSellFirebaseMessagingService.class.getSimpleName();


    /**
     * Set by each failing path of sendRegistrationDeviceTokenToServer and removed only by a
     * successful response.
     */
    public static final String REGISTER_DEVICE_TOKEN_FAIL_KEY = "registerDeviceTokenFail";


    /**
     * Registers the token for the logged-in user and the current shop. With no logged-in user or
     * no shop id it keeps the token under REGISTER_DEVICE_TOKEN_FAIL_KEY for the next start or login.
     */
    public static void sendRegistrationDeviceTokenToServer(String refreshedToken) {
        // Both a logged-in user and a loaded shop id are required because the request path carries
        // the user id and the body carries the shop id.
        if (AppUtils.getGoSellUserCache() == null || !AppUtils.getGoSellUserCache().isLogged()
                || GoSellApplication.getInstance().getMobileThemeConfigs() == null
                || GoSellApplication.getInstance().getMobileThemeConfigs().getShopId() == null) {
            SPCache.getInstance().setString(REGISTER_DEVICE_TOKEN_FAIL_KEY, refreshedToken);
            return;
        }

        long userId = AppUtils.getGoSellUserCache().getId();
        // The token is sent with an "ANDROID_" prefix, e.g. token abc becomes ANDROID_abc; the
        // failure key keeps the bare token, so a later call with it adds the prefix once.
        String deviceToken = "ANDROID_" + refreshedToken;
        long sellerId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();

        LogUtils.d(TAG + " | NotificationUserTokenModel: user_id = " + userId);
        LogUtils.d(TAG + " | NotificationUserTokenModel: device_token = " + deviceToken);
        LogUtils.d(TAG + " | NotificationUserTokenModel: sellerId = " + sellerId);

        // The body is {"deviceToken": prefixed token, "senderId": shop id}; a JSONException is
        // only printed, and the request still goes out with whatever fields were added.
        JSONObject jDeviceToken = new JSONObject();
        try {
            jDeviceToken.put("deviceToken", deviceToken);
            jDeviceToken.put("senderId", sellerId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jDeviceToken.toString());
        // With no network no request is made, and the token is stored for a later attempt straight
        // away.
        if (AppUtils.isNetworkAvailable(GoSellApplication.getInstance())) {
            GoSellApi.getGeneralService().registerDeviceToken(userId, requestBody)
                    .compose(RxFunctions.<Response<List<Receiver>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<Receiver>>>() {
                        @Override
                        public void onSuccess(Response<List<Receiver>> response) {
                            // A null response leaves REGISTER_DEVICE_TOKEN_FAIL_KEY unchanged. A
                            // non-2xx answer, an empty body, an error or having no network sets it.
                            if (response == null) {
                                return;
                            }
                            // Only a 2xx answer with a body counts as registered: the returned
                            // receiver list is saved and the failure key removed.
                            if (response.isSuccessful() && response.body() != null) {
                                List<Receiver> list = response.body();
                                SPCache.getInstance().saveObjectGSON(list);
                                SPCache.getInstance().removeString(REGISTER_DEVICE_TOKEN_FAIL_KEY);
                                LogUtils.d(TAG + " | registerDeviceToken Refreshed token SUCCESS: " + new Gson().toJson(list));
                            } else {
                                SPCache.getInstance().setString(REGISTER_DEVICE_TOKEN_FAIL_KEY, refreshedToken);
                                LogUtils.d(TAG + " | registerDeviceToken Refreshed token FAILED: " + "Server Error!");
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Any error reported by the call stores the token just as a server
                            // error does.
                            LogUtils.d(TAG + " | registerDeviceToken Refreshed token FAILED: " + error.toString());
                            SPCache.getInstance().setString(REGISTER_DEVICE_TOKEN_FAIL_KEY, refreshedToken);
                        }
                    });
        } else {
            SPCache.getInstance().setString(REGISTER_DEVICE_TOKEN_FAIL_KEY, refreshedToken);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token is registered at once; if no user is logged in yet, it only lands in the
        // failure key.
        sendRegistrationDeviceTokenToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtils.d(TAG + " | From: " + message.getFrom());
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            LogUtils.d(TAG + " | Message Notification Body: " + "Title = " + message.getNotification().getTitle() + " | Subtitle = " + message.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (message.getData() != null && message.getData().size() > 0) {
            LogUtils.d(TAG + " | Message data payload: " + message.getData());

            // The service itself is passed as the Context the commands receive for displaying
            // notifications.
            FCMCommandCenter.receiveFcmMessageBackground(this, message.getData());
        } else if (message.getData() != null) {
            LogUtils.d(TAG + " | Message received without command feature: " + "DATA = " + message.getData());
        } else {
            LogUtils.d(TAG + " | Message received without command feature");
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }
}
