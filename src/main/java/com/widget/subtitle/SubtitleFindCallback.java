/*
 * The lookup on the subtitle thread: on message 2184 it finds the entry at the player's position,
 * tells the change listener on the main thread when that entry changes, and schedules the next
 * look.
 */
package com.widget.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class SubtitleFindCallback implements Handler.Callback {
    public static final int MSG_FIND = 2184;
    private static final long LOOK_INTERVAL_MS = 100;

    private final SubtitleManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The int argument is the selector the view passes; this callback has one job. */
    public SubtitleFindCallback(int mode, SubtitleManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_FIND) {
            return false;
        }
        SubtitleManager.Player player = manager.player;
        List<SubtitleEntry> subtitles = manager.subtitles;
        Handler handler = manager.handler;
        if (player == null || subtitles == null || handler == null) {
            return true;
        }
        long position = player.getCurrentPosition();
        SubtitleEntry found = null;
        for (SubtitleEntry entry : subtitles) {
            if (entry.isShownAt(position)) {
                found = entry;
                break;
            }
        }
        if (found != manager.currentSubtitle) {
            manager.currentSubtitle = found;
            SubtitleChangeListener listener = manager.changeListener;
            SubtitleEntry shown = found;
            if (listener != null) {
                mainHandler.post(() -> listener.onSubtitleChange(shown));
            }
        }
        handler.sendEmptyMessageDelayed(MSG_FIND, LOOK_INTERVAL_MS);
        return true;
    }
}
