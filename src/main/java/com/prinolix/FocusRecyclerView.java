/*
 * RecyclerView tuned for D-pad navigation: on a left/right or up/down key press it finds the next
 * focusable view and, when that view lies inside the list, scrolls by the distance between its
 * center and the list's own center, then hands the event to the default dispatch so focus moves.
 * onSizeChanged records the centers that dispatchKeyEvent measures against. getChildDrawingOrder,
 * enabled by init, draws the focused child last so it paints over its neighbors.
 * onScrollStateChanged requests focus on the stored nextFocusView once scrolling settles, if
 * nextFocusViewReqFocus is set.
 */
package com.prinolix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusRecyclerView extends RecyclerView {
    private static final String TAG = "KeyFocusRecyclerView";
    /**
     * Horizontal center in the list's own coordinates, set by onSizeChanged; zero until the first
     * size change.
     */
    private int horCenterPos;
    /**
     * Target chosen by the latest key-down press; reset to null at the start of each key-down.
     */
    private View nextFocusView;
    /**
     * When true, the next idle scroll state gives focus to nextFocusView and clears this flag.
     */
    private boolean nextFocusViewReqFocus;
    private int verCenterPos;

    /**
     * Searches inside this list first; when nothing is found there, the parent's focusSearch lets
     * focus leave the list. May return null, and does when the list itself holds focus with no
     * focused child and nothing is found inside.
     */
    private View findNextFocusView(View nowFocusedView, int dir) {
        View findNextFocus = FocusFinder.getInstance().findNextFocus(this, nowFocusedView, dir);
        if (findNextFocus == null && nowFocusedView != null) {
            ViewParent parent = nowFocusedView.getParent();
            if (parent != null) {
                return parent.focusSearch(nowFocusedView, dir);
            }
            return findNextFocus;
        }
        return findNextFocus;
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only ACTION_DOWN is handled; key-up events go straight to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.nextFocusView = null;
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                View focusedChild = getFocusedChild();
                this.nextFocusView = findNextFocusView(focusedChild, KeyEvent.KEYCODE_DPAD_LEFT == keyCode ? FOCUS_LEFT : FOCUS_RIGHT);
                View view = this.nextFocusView;
                if (view != null) {
                    // Only a target inside this list is measured in the list's coordinates.
                    if (getLayoutManager() instanceof LinearLayoutManager && findContainingItemView(view) != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        int newWidth = view.getWidth();
                        View firstView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                        int fPos = firstView == null ? -1 : layoutManager.getPosition(firstView);
                        int x;
                        int newl;
                        // When no child or position 0 is the first completely visible item and the
                        // last completely visible one is the final item, every item fits on screen
                        // and no scroll is made; otherwise the list scrolls to center the target.
                        if (fPos <= 0) {
                            View lastView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                            int lPos = lastView != null ? layoutManager.getPosition(lastView) : -1;
                            if (lPos >= getAdapter().getItemCount() - 1) {
                                x = 0;
                            } else {
                                newl = this.nextFocusView.getLeft();
                                // Example: horCenterPos 600, target left 800 and width 200 give x
                                // = 800 + 100 - 600 = 300, so scrollBy moves the target's center
                                // 300 pixels left onto the list's center.
                                x = (newl + (newWidth / 2)) - this.horCenterPos;
                            }
                        } else {
                            newl = this.nextFocusView.getLeft();
                            x = (newl + (newWidth / 2)) - this.horCenterPos;
                        }
                        // Exceptions from scrollBy are swallowed so the key still reaches the
                        // default dispatch.
                        if (x != 0) {
                            try {
                                scrollBy(x, 0);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (this.nextFocusView == null) {
                        if (focusedChild != null) {
                            focusedChild.requestFocus();
                        }
                        return true;
                    }
                }
            } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                View focusedChild = getFocusedChild();
                this.nextFocusView = findNextFocusView(focusedChild, KeyEvent.KEYCODE_DPAD_UP == keyCode ? FOCUS_UP : FOCUS_DOWN);
                View view = this.nextFocusView;
                if (view != null) {
                    // Only a target inside this list is measured in the list's coordinates.
                    if (getLayoutManager() instanceof LinearLayoutManager && findContainingItemView(view) != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        int newHeight = view.getHeight();
                        View firstView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                        int fPos = firstView == null ? -1 : layoutManager.getPosition(firstView);
                        int nexty;
                        int newt;
                        if (fPos <= 0) {
                            View lastView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                            int lPos = lastView != null ? layoutManager.getPosition(lastView) : -1;
                            if (lPos >= getAdapter().getItemCount() - 1) {
                                nexty = 0;
                            } else {
                                newt = this.nextFocusView.getTop();
                                nexty = (newt + (newHeight / 2)) - this.verCenterPos;
                            }
                        } else {
                            newt = this.nextFocusView.getTop();
                            nexty = (newt + (newHeight / 2)) - this.verCenterPos;
                        }
                        if (nexty != 0) {
                            try {
                                scrollBy(0, nexty);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (this.nextFocusView == null) {
                        if (focusedChild != null) {
                            focusedChild.requestFocus();
                        }
                        return true;
                    }
                }
            }
        }
        // Going through super lets the default focus search move focus after the scroll above has
        // placed the target.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int focusedIdx = layoutManager == null ? -1 : indexOfChild(layoutManager.getFocusedChild());
        // Swaps the focused child with the last drawing slot: the last slot draws the focused
        // child and the focused child's slot draws the last child. Example: 5 children with
        // focused index 1 give order 0, 4, 2, 3, 1. A negative index keeps the default order.
        return (focusedIdx < 0 || i != childCount - 1) ? focusedIdx == i ? childCount - 1 : super.getChildDrawingOrder(childCount, i) : Math.min(focusedIdx, i);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
        // Focus is requested only after scrolling has stopped.
        if (newState == SCROLL_STATE_IDLE) {
            if (this.nextFocusViewReqFocus) {
                this.nextFocusViewReqFocus = false;
                View view = this.nextFocusView;
                if (view != null) {
                    view.requestFocus();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int l = getLeft();
        int t = getTop();
        int r = getRight();
        int b = getBottom();
        // Centers are in the list's own coordinates, as its children's positions are; example:
        // left 100 and right 1100 give horCenterPos 500.
        this.horCenterPos = (r - l) / 2;
        this.verCenterPos = (b - t) / 2;
    }

    public FocusRecyclerView(Context context) {
        super(context);
        init();
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
