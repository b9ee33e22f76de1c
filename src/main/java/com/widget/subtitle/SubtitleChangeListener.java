package com.widget.subtitle;

/** Told when the entry for the player's position changes (null between entries). */
public interface SubtitleChangeListener {
    void onSubtitleChange(SubtitleEntry entry);
}
