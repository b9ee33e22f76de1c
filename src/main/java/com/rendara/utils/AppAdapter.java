/*
 * The app's string store, kept in SharedPreferences.
 */
package com.rendara.utils;

import android.content.Context;

import com.utils.AppMain;

public class AppAdapter {
    private static final String PREFS = "app_store";
    private static AppAdapter instance;

    public static synchronized AppAdapter getInstance() {
        if (instance == null) {
            instance = new AppAdapter();
        }
        return instance;
    }

    /** The stored text under key, or "" when none is stored. */
    public String getStr(String key) {
        return AppMain.ctx().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
