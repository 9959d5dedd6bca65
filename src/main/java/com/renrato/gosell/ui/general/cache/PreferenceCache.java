/*
 * Wraps one named private SharedPreferences file with typed getters that fall back to false, null
 * or 0 when a key is absent. The file is looked up through the application on every call rather
 * than held. The signed-in user is stored as Gson JSON next to its id, while single values are
 * written asynchronously with apply.
 */
package com.renrato.gosell.ui.general.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

/** A key-value cache in one SharedPreferences file; the social cache also keeps the signed-in user. */
public class PreferenceCache {
    private static final String KEY_USER = "key_gosell_user";
    private static final String KEY_USER_ID = "key_uer_id";

    private final String name;

    /**
     * Package-private, so instances are created only inside this package, as GoSellCacheHelper
     * does.
     */
    PreferenceCache(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return GoSellApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    /** Stores the user (null removes it) and commits before returning, so the next read sees it. */
    public void putObjectToSharePreferenceSync(GoSellUser user) {
        SharedPreferences.Editor editor = prefs().edit();
        if (user == null) {
            editor.remove(KEY_USER).remove(KEY_USER_ID);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(user)).putLong(KEY_USER_ID, user.getId());
        }
        // Both keys go through one editor, so the JSON and the id are written or removed together.
        editor.commit();
    }

    public GoSellUser getGoSellUser() {
        String json = prefs().getString(KEY_USER, null);
        // An absent key yields null; the id key is not read back here.
        return json == null ? null : new Gson().fromJson(json, GoSellUser.class);
    }
}
