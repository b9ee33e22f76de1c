/*
 * Single-line text view that scrolls overflowing text as an endlessly repeating marquee; every
 * constructor runs setupMarquee, and isFocused answering true keeps the scroll going while another
 * view holds focus.
 */
package com.views.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setupMarquee();
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupMarquee();
    }

    public MarqueeTextView(Context context) {
        super(context);
        setupMarquee();
    }

    /**
     * Selecting the view and setting a repeat limit of -1 make TextView loop the marquee without
     * end; single-line mode is what lets text overflow sideways.
     */
    public final void setupMarquee() {
        setSelected(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
    }

    // Always reports focus so the marquee keeps running.
    @Override // android.widget.TextView, android.view.View
    public final boolean isFocused() {
        return true;
    }
}
