/*
 * Drives the editor's text tools through clicks and seek bars, then checks the TextClipArt's
 * TextView, the panels and the toolbar icons. Each test opens the editor at size 1620 and adds its
 * text through the Editor helpers. Icon state is compared by the drawable resource an ImageView
 * was built from. A TextClipArt's children go by index: 1 shows while the text is selected, 2
 * deletes it and 3 is the resize handle.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a text and styling it with the text panel's tools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private static int icon(EditActivity edit, int id) {
        // getCreatedFromResId is the Robolectric shadow's record of the resource the drawable was
        // loaded from.
        return shadowOf(((ImageView) edit.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addTextRefusesABlankTextAndPlacesAText() {
        EditActivity edit = Editor.open(1620).get();
        Dialog dialog = Editor.openAddText(edit);
        // The add-text icon is on while the dialog is open and goes off when the dialog is
        // cancelled.
        assertEquals(R.drawable.ic_action_add_text_on, icon(edit, R.id.addText));
        dialog.findViewById(R.id.cancelEdit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_action_add_text_off, icon(edit, R.id.addText));

        dialog = Editor.openAddText(edit);
        ((EditText) dialog.findViewById(R.id.editText)).setText("   ");
        // A text of spaces only counts as blank: the toast shows, the dialog stays open and
        // nothing is added to root.
        dialog.findViewById(R.id.saveEdit).performClick();
        assertEquals("New text can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(Editor.children(edit.findViewById(R.id.root), TextClipArt.class).isEmpty());

        ((EditText) dialog.findViewById(R.id.editText)).setText("  Sale today ");
        dialog.findViewById(R.id.saveEdit).performClick();
        assertFalse(dialog.isShowing());
        TextClipArt text = Editor.children(edit.findViewById(R.id.root), TextClipArt.class).get(0);
        // Leading and trailing spaces are trimmed, so '  Sale today ' becomes 'Sale today'.
        assertEquals("Sale today", text.text.getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textDialog).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textTypeDialog).getVisibility());
        // The font list opens with the new text and holds 110 entries.
        assertEquals(110, ((RecyclerView) edit.findViewById(R.id.fontsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void textToolsStyleTheSelectedText() {
        EditActivity edit = Editor.open(1620).get();
        TextClipArt tca = Editor.addText(edit, "Grand Opening\nFriday");
        TextView text = tca.text;

        RecyclerView fonts = edit.findViewById(R.id.fontsRecyclerView);
        // getChildAt indexes the rows laid out on screen, so this is the second visible font row.
        fonts.getChildAt(1).performClick();
        assertEquals(((TextView) fonts.getChildAt(1).findViewById(R.id.textFont)).getTypeface(), text.getTypeface());

        edit.findViewById(R.id.color).performClick();
        // The colour tool gives the text the colour pickColour returns.
        assertEquals(Editor.pickColour(), text.getCurrentTextColor());

        // Opening the size tool leaves the size as it was.
        float pixels = text.getTextSize();
        edit.findViewById(R.id.size).performClick();
        SeekBar size = edit.findViewById(R.id.textSizeSeekBar);
        assertEquals(pixels, text.getTextSize(), 0.01);
        size.setProgress(61);
        // Progress becomes dip and then pixels by density. Both checks fit half the progress in
        // whole dip: 61 gives 30 and 100 gives 50.
        assertEquals(30 * edit.getResources().getDisplayMetrics().density, text.getTextSize(), 0.01);
        // At 50 dip the lines wrap at the canvas's width and the box grows to hold them all.
        size.setProgress(100);
        Editor.idle();
        // The laid-out lines must fit in the content height, padding taken off, so no line is cut.
        assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        assertTrue(tca.getWidth() <= edit.findViewById(R.id.root).getWidth());

        edit.findViewById(R.id.align).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textAlignDialog).getVisibility());
        // Centre is the alignment marked on at first.
        assertEquals(R.drawable.ic_align_center_on, icon(edit, R.id.align_center));
        edit.findViewById(R.id.align_br).performClick();
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, text.getGravity());
        assertEquals(R.drawable.ic_align_br_on, icon(edit, R.id.align_br));
        // Choosing bottom-right moves the on icon from centre to that button.
        assertEquals(R.drawable.ic_align_center, icon(edit, R.id.align_center));

        // Each style button toggles: a second click of capitalSmall and of underline further down
        // undoes the first.
        edit.findViewById(R.id.boldItalic).performClick();
        edit.findViewById(R.id.capitalSmall).performClick();
        assertTrue(text.isAllCaps());
        edit.findViewById(R.id.underline).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        edit.findViewById(R.id.bold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        edit.findViewById(R.id.italic).performClick();
        // Bold and italic combine: bold then italic gives BOLD_ITALIC, and bold again leaves
        // ITALIC.
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        edit.findViewById(R.id.bold).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        edit.findViewById(R.id.capitalSmall).performClick();
        edit.findViewById(R.id.underline).performClick();
        assertFalse(text.isAllCaps());
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        // A radius without a chosen colour takes colorAccent; a chosen colour keeps the radius.
        edit.findViewById(R.id.shadow).performClick();
        SeekBar shadow = edit.findViewById(R.id.shadowSizeSeekBar);
        // The shadow starts with no radius.
        assertEquals(0, shadow.getProgress());
        shadow.setProgress(10);
        // The radius equals the progress, with no scaling by density.
        assertEquals(10, text.getShadowRadius(), 0);
        assertEquals(ContextCompat.getColor(edit, R.color.colorAccent), text.getShadowColor());
        // A nonzero offset comes with the radius.
        assertTrue(text.getShadowDx() != 0 || text.getShadowDy() != 0);
        edit.findViewById(R.id.setShadowColor).performClick();
        assertEquals(Editor.pickColour(), text.getShadowColor());
        assertEquals(10, text.getShadowRadius(), 0);

        edit.findViewById(R.id.textBg).performClick();
        Editor.idle();
        RecyclerView backgrounds = edit.findViewById(R.id.bgRecyclerView);
        // The background list holds 20 entries: 0 removes the background, 1 is a plain colour from
        // the picker, and 2 is a tiled image.
        assertEquals(20, backgrounds.getAdapter().getItemCount());
        backgrounds.getChildAt(2).performClick();
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) text.getBackground()).getTileModeX());
        backgrounds.getChildAt(1).performClick();
        assertEquals(Editor.pickColour(), ((ColorDrawable) text.getBackground()).getColor());
        backgrounds.getChildAt(0).performClick();
        assertNull(text.getBackground());

        edit.findViewById(R.id.rotate).performClick();
        ((SeekBar) edit.findViewById(R.id.textRotateX)).setProgress(20);
        ((SeekBar) edit.findViewById(R.id.textRotateY)).setProgress(40);
        assertEquals(20, text.getRotationX(), 0);
        // Each rotation in degrees equals its seek bar's progress.
        assertEquals(40, text.getRotationY(), 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textRotationDialog).getVisibility());
        // Opening the rotate panel hides the background panel opened before it.
        assertEquals(View.GONE, edit.findViewById(R.id.textBgDialog).getVisibility());
    }

    @Test
    public void tappingATextSelectsItAndRemovingItClosesTheTextPanel() {
        EditActivity edit = Editor.open(1620).get();
        TextClipArt text = Editor.addText(edit, "Hello");
        // A click on the empty root deselects the text: the panel closes and the text's child 1
        // hides.
        edit.findViewById(R.id.root).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.textDialog).getVisibility());
        assertEquals(View.GONE, text.getChildAt(1).getVisibility());

        Editor.tap(text);
        assertEquals(View.VISIBLE, text.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textDialog).getVisibility());
        // Selecting a text reopens its panel and turns the add-text icon on.
        assertEquals(R.drawable.ic_action_add_text_on, icon(edit, R.id.addText));

        // The handle resizes the box that wraps the text.
        int width = text.getWidth();
        // A 20-pixel drag of the handle widens the box by 40, twice the distance moved.
        Editor.drag(text.getChildAt(3), 0, 0, 20, 0);
        assertEquals(width + 40, text.getLayoutParams().width);
        text.getChildAt(2).performClick();
        assertTrue(Editor.children(edit.findViewById(R.id.root), TextClipArt.class).isEmpty());
        // Deleting the only text closes the text panel and turns the add-text icon off.
        assertEquals(View.GONE, edit.findViewById(R.id.textDialog).getVisibility());
        assertEquals(R.drawable.ic_action_add_text_off, icon(edit, R.id.addText));
    }
}
