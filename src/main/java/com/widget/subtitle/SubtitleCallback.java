package com.widget.subtitle;

/** Something that hands subtitle events on to listeners. */
public interface SubtitleCallback {
    void setOnSubtitleChangeListener(SubtitleChangeListener listener);

    void setOnSubtitlePreparedListener(SubtitlePreparedListener listener);
}
