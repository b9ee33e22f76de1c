/*
 * Focus border variant whose getRoundRadius always returns zero.
 */
package com.views.focus;

public class DrawableFocusBorder extends AbsFocusBorder {

    @Override // com.views.focus.AbsFocusBorder
    public float getRoundRadius() {
        return 0.0f;
    }
}
