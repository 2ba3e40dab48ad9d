/* Replacement for the DrawingView library (com.raed.drawingview), which no reachable registry serves.
   Shows the selected brush of a DrawingView at its size and colour, and follows its changes. */
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BrushView extends View {

    private DrawingView drawingView;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingView.getBrushSettings().addOnChangeListener(this::invalidate);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawingView == null) {
            return;
        }
        Paint paint = drawingView.getBrushSettings().newPaint(getResources().getDisplayMetrics().density);
        if (paint.getXfermode() != null) {
            // The eraser has no colour of its own: it shows as a grey dot of its size.
            paint.setXfermode(null);
            paint.setColor(Color.LTGRAY);
        }
        canvas.drawPoint(getWidth() / 2f, getHeight() / 2f, paint);
    }
}
