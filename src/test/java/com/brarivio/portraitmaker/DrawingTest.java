/*
 * Tests the drawing dialog on real pixels, since native graphics mode makes DrawingView render for
 * real. openDrawing must run first: it opens the dialog and keeps its drawing view and its undo
 * and redo buttons in fields. stroke picks a brush, sets its size and draws a horizontal line from
 * x 20 to 200 at the given row. pixel renders the view into a fresh bitmap and reads one point,
 * where 0 means transparent. The first test goes on to save, which puts the drawing on the canvas
 * as a ClipArt.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawing dialog, its brushes, sizes and colour, undo, redo and clear, and its save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    private Dialog draw;
    private DrawingView view;
    private View undo, redo;

    private void openDrawing(EditActivity edit) {
        edit.findViewById(R.id.sketch).performClick();
        Editor.idle();
        draw = ShadowDialog.getLatestDialog();
        view = draw.findViewById(R.id.drawing_view);
        undo = draw.findViewById(R.id.undo);
        redo = draw.findViewById(R.id.redo);
    }

    private void stroke(int brush, int size, int y) {
        draw.findViewById(brush).performClick();
        ((SeekBar) draw.findViewById(R.id.brushSizeSeekBar)).setProgress(size);
        Editor.drag(view, 20, y, 110, y, 200, y);
    }

    private int pixel(int x, int y) {
        // The view is drawn into a new bitmap on every call, so every call reads what is shown at
        // that moment.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture.getPixel(x, y);
    }

    @Test
    public void strokesFollowBrushSizeAndColourAndSavePutsTheDrawingOnTheCanvas() {
        EditActivity edit = Editor.open(810).get();
        openDrawing(edit);
        draw.findViewById(R.id.color).performClick();
        int red = Editor.pickColour();
        assertEquals(Color.RED, red);

        // A thin pencil line, a little see-through, and a wide pen line.
        stroke(R.id.pencil, 10, 50);
        assertTrue(undo.isEnabled());
        stroke(R.id.pen, 50, 150);
        // Each brush keeps its own size.
        draw.findViewById(R.id.pencil).performClick();
        assertEquals(10, ((SeekBar) draw.findViewById(R.id.brushSizeSeekBar)).getProgress());
        int pencil = pixel(100, 50), pen = pixel(100, 150);
        assertEquals(Color.RED, pen);
        // A point 8 pixels below the centre of the line falls inside the size-50 pen stroke. At
        // row 58 below the size-10 pencil line, the same point is empty.
        assertEquals(Color.RED, pixel(100, 158));
        // The pencil keeps the red hue but is partly transparent, so only the colour channels are
        // compared.
        assertEquals(Color.RED & 0xFFFFFF, pencil & 0xFFFFFF);
        assertTrue(Color.alpha(pencil) > 100 && Color.alpha(pencil) < 255);
        assertEquals(0, pixel(100, 58));

        undo.performClick();
        assertEquals(0, pixel(100, 150));
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertEquals(Color.RED, pixel(100, 150));
        assertFalse(redo.isEnabled());

        // The eraser clears what it passes over.
        stroke(R.id.eraser, 100, 150);
        assertEquals(0, pixel(100, 150));
        assertEquals(Color.RED & 0xFFFFFF, pixel(100, 50) & 0xFFFFFF);

        draw.findViewById(R.id.clearAll).performClick();
        // Clear all empties both history stacks, so both buttons are disabled.
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());
        assertEquals(0, pixel(100, 50));

        stroke(R.id.caligraph, 30, 100);
        draw.findViewById(R.id.save).performClick();
        assertFalse(draw.isShowing());
        ClipArt drawing = Editor.children(edit.findViewById(R.id.root), ClipArt.class).get(0);
        Bitmap saved = ((BitmapDrawable) drawing.image.getDrawable()).getBitmap();
        // The saved item's bitmap is as wide as the drawing view, with the calligraphy stroke
        // still red at (100,100).
        assertEquals(view.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickersRotationDialog).getVisibility());
    }

    @Test
    public void undoAndRedoFollowTheirStacks() {
        // The default colour here is black, as the later check at row 50 shows.
        openDrawing(Editor.open(11).get());
        stroke(R.id.pen, 20, 50);
        stroke(R.id.pen, 20, 100);
        undo.performClick();
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        // Undo with nothing left changes nothing.
        undo.performClick();
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled());
        // After one redo, one stroke can still be undone and one can still be redone, so both
        // buttons are enabled.
        assertTrue(redo.isEnabled());
        assertEquals(Color.BLACK, pixel(100, 50));
        assertEquals(0, pixel(100, 100));
        // A new stroke drops what was left to redo.
        stroke(R.id.pen, 20, 150);
        assertFalse(redo.isEnabled());
        redo.performClick();
        assertEquals(0, pixel(100, 100));
        undo.performClick();
        undo.performClick();
        assertFalse(undo.isEnabled());
        // A bitwise OR of the two pixels is 0 only when both are transparent.
        assertEquals(0, pixel(100, 50) | pixel(100, 150));
    }
}
