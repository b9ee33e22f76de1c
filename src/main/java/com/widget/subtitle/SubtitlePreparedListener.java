package com.widget.subtitle;

import java.util.List;

/** Told when a subtitle file's entries are ready, and when the lookup has gone past them. */
public interface SubtitlePreparedListener {
    void onSubtitlePrepared(List<SubtitleEntry> subtitles);

    void onSubtitleFindOver(List<SubtitleEntry> subtitles);
}
