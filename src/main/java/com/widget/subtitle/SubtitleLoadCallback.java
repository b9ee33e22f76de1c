/*
 * Receives a loaded subtitle file: stores its entries in the cache under the file id and on the
 * manager, and tells the prepared listener.
 */
package com.widget.subtitle;

import java.util.List;

public class SubtitleLoadCallback {
    private final SubtitleManager manager;
    private final String fileId;

    /** The int argument is the selector the view passes; this callback has one job. */
    public SubtitleLoadCallback(SubtitleManager manager, String fileId, int mode) {
        this.manager = manager;
        this.fileId = fileId;
    }

    public void onLoaded(List<SubtitleEntry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        manager.subtitleIndex.cache.put(SubtitleIndex.toKey(fileId), entries);
        manager.subtitles = entries;
        SubtitlePreparedListener listener = manager.preparedListener;
        if (listener != null) {
            listener.onSubtitlePrepared(entries);
        }
    }
}
