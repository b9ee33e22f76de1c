/*
 * The cache of parsed subtitle files, keyed by their file id.
 */
package com.widget.subtitle;

import android.text.TextUtils;

import java.util.Map;

public class SubtitleIndex {
    public Map<String, Object> cache;

    public static String toKey(String fileId) {
        return TextUtils.isEmpty(fileId) ? null : "subtitle:" + fileId;
    }
}
