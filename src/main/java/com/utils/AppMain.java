package com.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Its context is kept once the host has created it, for the code that
 * has no context of its own at hand.
 */
public class AppMain extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context ctx() {
        return appContext;
    }
}
