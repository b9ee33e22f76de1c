/*
 * One subtitle entry: its text (HTML allowed) and the time span, in milliseconds, it shows for.
 */
package com.widget.subtitle;

public class SubtitleEntry {
    public String content;
    public long startMs;
    public long endMs;

    public boolean isShownAt(long positionMs) {
        return positionMs >= startMs && positionMs < endMs;
    }
}
