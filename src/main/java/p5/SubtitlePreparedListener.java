package p5;

import java.util.List;

import t5.SubtitleEntry;

/** Told when a subtitle file's entries are ready, and when the lookup has gone past them. */
public interface SubtitlePreparedListener {
    void onSubtitlePrepared(List<SubtitleEntry> subtitles);

    void onSubtitleFindOver(List<SubtitleEntry> subtitles);
}
