/* Replacement for the ColorSlider library, which no reachable registry serves: a row of colours,
   and a touch on one tells the listener its index and value. */
package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws ten fixed colours as equal bands; each touch event maps x to a band index, clamped to 0
 * through 9, and reports that index and colour to the listener.
 */
public class ColorSlider extends View {

    private final int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.parseColor("#9C27B0"), Color.MAGENTA};
    private final Paint paint = new Paint();
    private OnColorSelectedListener listener;

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = Math.max(0, Math.min(colors.length - 1, (int) (event.getX() * colors.length / getWidth())));
        if (listener != null) {
            listener.onColorChanged(position, colors[position]);
        }
        return true;
    }

    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }
}
