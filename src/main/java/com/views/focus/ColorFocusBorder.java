/*
 * Focus border whose corner radius is a settable field read through getRoundRadius; changing it
 * schedules a redraw on the next animation frame.
 */
package com.views.focus;

public class ColorFocusBorder extends AbsFocusBorder {
    public float roundRadius;

    @Override // com.views.focus.AbsFocusBorder
    public float getRoundRadius() {
        return this.roundRadius;
    }

    public void setRoundRadius(float radius) {
        // Setting the same radius again skips the redraw.
        if (this.roundRadius != radius) {
            this.roundRadius = radius;
            postInvalidateOnAnimation();
        }
    }
}
