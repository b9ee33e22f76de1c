/*
 * Language values of the VOD API.
 */
package com.prinolix.utils;

import android.content.Context;

import java.util.Locale;

public class LangUtils {
    /** The device language as the API's system_lang, e.g. "en" or "zh-CN". */
    public static String getSysLangParams(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return "zh".equals(locale.getLanguage()) && !country.isEmpty() ? "zh-" + country : locale.getLanguage();
    }
}
