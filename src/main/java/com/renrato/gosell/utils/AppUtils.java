/*
 * Static helpers for network state, the cached signed-in user, dp-to-pixel conversion, app strings
 * and the version name. Where no context is passed, they read through GoSellApplication's
 * instance, so that instance must exist before they are called.
 */
package com.renrato.gosell.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires a connected network; a network that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** The user stored by the social cache, or null when nobody has signed in. */
    public static GoSellUser getGoSellUserCache() {
        return GoSellCacheHelper.getSocialCache().getGoSellUser();
    }

    public static int dpToPixel(int dp, Context context) {
        // Rounds to the nearest pixel: 6 dp at density 1.5 gives 9, and 3 dp at 1.5 gives 4.5,
        // which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Uses the application's resources, so it needs no activity.
     */
    public static String getString(int resId) {
        return GoSellApplication.getInstance().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return GoSellApplication.getInstance().getResources().getStringArray(resId);
    }

    /** The installed version name, or null when the package manager does not know it. */
    public static String getAppVersion() {
        Context app = GoSellApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
