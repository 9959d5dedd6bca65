package com.renrato.gosell.ui.modules.profile;

import android.content.Context;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

public class ProfileUtils {

    /**
     * Forgets the signed-in user and tells the screens (LogoutEvent). {@code fcmToken} stays registered:
     * the backend declares no call to unregister a device.
     */
    public static void logout(Context context, String fcmToken) {
        GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(null);
        GoSellCacheHelper.getGoSellCache().putBoolean("IS_WHOLE_SALE", false);
        EventBus.getDefault().post(new LogoutEvent());
    }
}
