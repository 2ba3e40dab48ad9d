/* Replacement for the DrawingView library (com.raed.drawingview), which no reachable registry serves.
   The finger draws strokes in the selected brush; undo takes the last stroke away, redo puts it back. */
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps drawn and undone strokes as two stacks: a down event starts a stroke with a paint built
 * from the brush settings at that moment and empties the redo stack, moves extend it, and up calls
 * the listener. Undo and redo move strokes between the stacks only when enabled, while clear works
 * regardless.
 */
public class DrawingView extends View {

    private final BrushSettings brushSettings = new BrushSettings();
    private final List<Stroke> strokes = new ArrayList<>(), undone = new ArrayList<>();
    private boolean undoAndRedoEnable;
    private OnDrawListener onDrawListener;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        undoAndRedoEnable = enable;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public void undo() {
        if (undoAndRedoEnable && !strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (undoAndRedoEnable && !undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public boolean isUndoStackEmpty() {
        return strokes.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return undone.isEmpty();
    }

    /** Empties the drawing: nothing is left to undo or redo. */
    public void clear() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(brushSettings.newPaint(getResources().getDisplayMetrics().density));
                stroke.path.moveTo(x, y);
                stroke.path.lineTo(x, y);
                strokes.add(stroke);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                if (onDrawListener != null) {
                    onDrawListener.onDraw();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes share a layer of their own, so the eraser clears strokes and not the background.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public interface OnDrawListener {
        void onDraw();
    }
}
