/*
 * The state behind a subtitle view: the cache, the loaded entries, the entry shown now, the lookup
 * thread and its handler, the listeners, and the player whose position the lookup follows (handed
 * in by the view's caller).
 */
package com.widget.subtitle;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

public class SubtitleManager implements SubtitleCallback {
    /** The video player: the lookup reads its current position. */
    public interface Player {
        long getCurrentPosition();
    }

    public SubtitleIndex subtitleIndex;
    public volatile HandlerThread handlerThread;
    public volatile Handler handler;
    public volatile List<SubtitleEntry> subtitles;
    public volatile SubtitleEntry currentSubtitle;
    public volatile SubtitlePreparedListener preparedListener;
    public volatile SubtitleChangeListener changeListener;
    public volatile Player player;

    @Override
    public void setOnSubtitlePreparedListener(SubtitlePreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSubtitleChangeListener(SubtitleChangeListener listener) {
        this.changeListener = listener;
    }
}
