/*
 * A focus border: a View that draws a rounded rectangle outline along its bounds, with the corner
 * radius its subclass gives.
 */
package com.views.focus;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.utils.AppMain;

public abstract class AbsFocusBorder extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /** Made on the app's context; the borders are created without one. */
    protected AbsFocusBorder() {
        super(AppMain.ctx());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public abstract float getRoundRadius();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, getRoundRadius(), getRoundRadius(), paint);
    }
}
