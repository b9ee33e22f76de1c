/*
 * Turns a translation service's reply into translations: parse stores them and keeps a map from
 * source text to translation, which getTranTextMap and getTranTextNum report until release.
 */
package com.garnonix.db.interfaces;

import android.content.Context;

import androidx.collection.ArrayMap;

public interface TranTextParser {

    int getTranTextNum();

    void parse(Context context, String srcText, String srcLang, String jsonText, String dstLang, String tranTextSeparator);

    void release();

    ArrayMap<String, String> getTranTextMap();
}
