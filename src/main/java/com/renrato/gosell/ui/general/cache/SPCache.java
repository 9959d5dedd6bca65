package com.renrato.gosell.ui.general.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;

/** Shared preferences reachable without a Context (from background and static code). */
public class SPCache {
    private static SPCache instance;

    public static synchronized SPCache getInstance() {
        if (instance == null) {
            instance = new SPCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GoSellApplication.getInstance().getSharedPreferences("gosell_sp_cache", Context.MODE_PRIVATE);
    }

    /** Stored as JSON under the object's runtime class name (a List<Receiver> under "java.util.ArrayList"). */
    public void saveObjectGSON(Object object) {
        prefs().edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void removeString(String key) {
        prefs().edit().remove(key).apply();
    }
}
