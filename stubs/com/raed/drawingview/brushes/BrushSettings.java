/* Replacement for the DrawingView library (com.raed.drawingview), which no reachable registry serves.
   The settings of its five brushes: 0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser. */
package com.raed.drawingview.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

public class BrushSettings {

    private final float[] sizes = {0.3f, 0.2f, 0.4f, 0.5f, 0.5f};
    private final List<Runnable> onChange = new ArrayList<>();
    private int selected = 1;
    private int color = Color.BLACK;

    public float getBrushSize(int brush) {
        return sizes[brush];
    }

    public void setSelectedBrush(int brush) {
        selected = brush;
        changed();
    }

    /** The size, from 0 to 1, of the selected brush only. */
    public void setSelectedBrushSize(float size) {
        sizes[selected] = size;
        changed();
    }

    /** One colour for all brushes. */
    public void setColor(int color) {
        this.color = color;
        changed();
    }

    /** Runs after every change, so that a view of the brush can follow it. */
    public void addOnChangeListener(Runnable listener) {
        onChange.add(listener);
    }

    private void changed() {
        for (Runnable listener : onChange) {
            listener.run();
        }
    }

    /** A paint in the selected brush's look, its width from its size: 1 to 40 dp. */
    public Paint newPaint(float density) {
        float width = density * (1 + 39 * sizes[selected]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        if (selected == 1) {
            paint.setAlpha(Color.alpha(color) * 3 / 4);
        } else if (selected == 2) {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeJoin(Paint.Join.BEVEL);
        } else if (selected == 3) {
            paint.setMaskFilter(new BlurMaskFilter(width / 2, BlurMaskFilter.Blur.NORMAL));
        } else if (selected == 4) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }
}
