/*
 * Drives a FocusRecyclerView with D-pad key events inside a real activity. list() lays out a
 * horizontal list of fixed-width items at a left offset, runs the main looper until layout is
 * done, and gives one item focus. The tests then send key events and read the horizontal scroll
 * offset. The list should centre the next item only when focus stays inside it and the items
 * overflow its width, and it draws the focused child last. The final test covers the marquee text
 * view and the corner radius of the focus borders.
 */
package com.prinolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.views.dialogs.MarqueeTextView;
import com.views.focus.ColorFocusBorder;
import com.views.focus.DrawableFocusBorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusWidgetsTest {

    /**
     * Supplies count focusable text items, each 200 by 100 pixels, so a 1000-pixel-wide list shows
     * five at a time.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;

        Items(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setFocusable(true);
            v.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Gives a child of the given width, 100 pixels tall, placed at the given left margin.
     */
    private static FrameLayout.LayoutParams at(int left, int width) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 100);
        params.leftMargin = left;
        return params;
    }

    /** A list at a left offset in its parent, beside the given other views. */
    private static FocusRecyclerView list(Activity activity, int items, int left, int width, View... others) {
        FrameLayout root = new FrameLayout(activity);
        // The other views are added first, so the list is the last child of the root.
        for (View other : others) root.addView(other);
        FocusRecyclerView list = new FocusRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new Items(items));
        root.addView(list, at(left, width));
        activity.setContentView(root);
        // Runs the pending layout passes so that the list's children exist before one of them is
        // focused.
        shadowOf(Looper.getMainLooper()).idle();
        // With more than three items, the third child (index 2) takes focus, leaving items on both
        // sides. Otherwise the first child does, which is the case for a three-item list.
        if (items > 0) list.getChildAt(items > 3 ? 2 : 0).requestFocus();
        return list;
    }

    private static FocusRecyclerView list(Activity activity, int items) {
        // Places the list at x = 100 with a width of 1000, so its centre lies 500 pixels in.
        return list(activity, items, 100, 1000);
    }

    @Test
    public void dpadRightCentresTheNextItemAndMovesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FocusRecyclerView list = list(activity, 20);
        View next = list.getChildAt(3);
        // The expected scroll is the distance from the next item's centre to the list centre. With
        // children starting at 0, child 3 spans 600 to 800, so the scroll is 700 - 500 = 200.
        int expected = next.getLeft() + next.getWidth() / 2 - 500;
        int before = list.computeHorizontalScrollOffset();
        // not consumed: the window's focus navigation then moves focus to the next item
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        shadowOf(Looper.getMainLooper()).idle();
        // The change is measured against the offset read before the key, after the looper has run
        // the scroll.
        assertEquals(expected, list.computeHorizontalScrollOffset() - before);
        assertSame(next, list.getFocusedChild().focusSearch(View.FOCUS_RIGHT));
        // The search result above confirms child 3 is next, and the test then moves focus to it
        // directly.
        next.requestFocus();

        int focusedIndex = list.indexOfChild(list.getFocusedChild());
        int count = list.getChildCount();
        // The last drawing slot goes to the focused child, and the focused child's slot goes to
        // the last index. The two swap, so the focused item is drawn on top of the others.
        assertEquals(focusedIndex, list.getChildDrawingOrder(count, count - 1));
        assertEquals(count - 1, list.getChildDrawingOrder(count, focusedIndex));
    }

    @Test
    public void noScrollWhenFocusLeavesTheListOrNoChildHoldsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout panel = new FrameLayout(activity);
        View button = new View(activity);
        button.setFocusable(true);
        panel.addView(button, at(500, 50));
        panel.setLayoutParams(at(0, 600));
        // The list starts at x = 600, right after the 600-wide panel, whose button sits at x =
        // 500. That button is the nearest focusable view to the left of the first item.
        FocusRecyclerView list = list(activity, 20, 600, 600, panel);
        list.getChildAt(0).requestFocus();
        assertSame(button, list.getFocusedChild().focusSearch(View.FOCUS_LEFT));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        shadowOf(Looper.getMainLooper()).idle();
        // Focus would leave the list, so the offset stays at 0.
        assertEquals(0, list.computeHorizontalScrollOffset());

        // An empty list can take focus itself, but with no focused child it does not consume the
        // key.
        FocusRecyclerView empty = list(activity, 0);
        assertTrue(empty.requestFocus());
        assertFalse(empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }

    @Test
    public void noScrollWhenEveryItemFits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three 200-wide items take 600 of the 1000 pixels, so there is nothing to scroll.
        FocusRecyclerView list = list(activity, 3);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.computeHorizontalScrollOffset());
    }

    @Test
    public void marqueeAndBorders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeTextView marquee = new MarqueeTextView(activity);
        activity.setContentView(marquee);
        // The view is selected and focused as soon as it is shown, and marquee scrolling needs the
        // view selected.
        assertTrue(marquee.isSelected());
        assertTrue(marquee.isFocused());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertEquals(1, marquee.getMaxLines());

        ColorFocusBorder border = new ColorFocusBorder();
        border.setRoundRadius(8);
        assertEquals(8f, border.getRoundRadius(), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the same radius again after the looper is idle posts no new work to it.
        border.setRoundRadius(8);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // A drawable border starts with a radius of 0.
        assertEquals(0f, new DrawableFocusBorder().getRoundRadius(), 0f);
    }
}
