/*
 * The backend hosts: the VOD host and the login host. Each is the value saved in the app's string
 * store under vod_host / login_host, else the shipped setting (res/values/hosts.xml).
 */
package com.rendara.utils;

import android.text.TextUtils;

import com.rendara.R;
import com.utils.AppMain;

public class HostUtil {
    private static final HostUtil INS = new HostUtil();

    public static HostUtil Ins() {
        return INS;
    }

    private static String host(String key, int shipped) {
        String saved = AppAdapter.getInstance().getStr(key);
        return TextUtils.isEmpty(saved) ? AppMain.ctx().getString(shipped) : saved;
    }

    public String getCurVodHost() {
        return host("vod_host", R.string.vod_host);
    }

    public String getLoginHost() {
        return host("login_host", R.string.login_host);
    }
}
