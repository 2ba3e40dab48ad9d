/*
 * Tests stickers and photos on the canvas from the editor's side. Items are added from the sticker
 * grid or from a freely cropped photo. The tests check their colour and rotation panels, then
 * selection, move, resize and remove through the fixed ClipArt child indices. Last, they check
 * deselecting by tapping the canvas, and the Back key and button with their exit dialog. Touches
 * go through the Editor helpers, so each gesture passes through ClipArt.onTouchEvent as a real one
 * would.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Stickers and photos on the canvas, their panels, and selecting, moving,
 * resizing and removing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Child 1 is the frame, which is visible only while the item is selected.
     */
    private static boolean selected(ClipArt item) {
        return item.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickerTileAddsAStickerWithItsColourPanel() {
        EditActivity edit = Editor.open(810).get();
        edit.findViewById(R.id.stickers).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickersDialog).getVisibility());
        // Opening the sticker panel highlights the animals category; choosing another category
        // turns it off.
        assertEquals(R.drawable.ic_action_animals_on, shadowOf(edit.animals.getDrawable()).getCreatedFromResId());
        edit.findViewById(R.id.d).performClick();
        assertEquals(R.drawable.ic_action_d_on, shadowOf(edit.d.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_action_animals_off, shadowOf(edit.animals.getDrawable()).getCreatedFromResId());
        GridView grid = edit.findViewById(R.id.stickersGridView);
        // Category d has 83 tiles; the last one, index 82, gives a bitmap 256 pixels wide.
        assertEquals(83, grid.getAdapter().getCount());

        grid.getAdapter().getView(82, null, grid).performClick();
        ClipArt sticker = Editor.children(edit.findViewById(R.id.root), ClipArt.class).get(0);
        assertEquals(256, ((BitmapDrawable) sticker.image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, edit.findViewById(R.id.stickersDialog).getVisibility());
        // Adding a sticker swaps the sticker grid for the colour panel.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickersColorsDialog).getVisibility());
    }

    @Test
    public void colourPanelTintsAndTurnsTheSticker() {
        EditActivity edit = Editor.open(810).get();
        ClipArt sticker = Editor.addSticker(edit, R.id.star, 0);
        View slider = edit.findViewById(R.id.stickersColorSlider);
        // The slider's third colour of ten is red.
        Editor.drag(slider, slider.getWidth() * 0.25f, 5);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), sticker.image.getColorFilter());

        edit.findViewById(R.id.setStickerColor).performClick();
        int colour = Editor.pickColour();
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), sticker.image.getColorFilter());

        ((SeekBar) edit.findViewById(R.id.rotateX)).setProgress(30);
        ((SeekBar) edit.findViewById(R.id.rotateY)).setProgress(60);
        // The rotation bars map their progress to degrees one to one.
        assertEquals(30, sticker.image.getRotationX(), 0);
        assertEquals(60, sticker.image.getRotationY(), 0);
    }

    @Test
    public void photoIsCroppedFreelyAndPlacedWithItsRotationPanel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Size code 2436 opens the editor for this test; the photo keeps its full 400x300, so the
        // crop here is free.
        EditActivity edit = Editor.open(2436).get();
        edit.findViewById(R.id.imageGallery).performClick();
        Intent crop = Editor.cropPicked(edit, shadowOf(edit).getNextStartedActivity(), Editor.picture(folder.newFile("photo.png"), 400, 300));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, Editor.confirmCrop(crop));

        ClipArt photo = Editor.children(edit.findViewById(R.id.root), ClipArt.class).get(0);
        assertEquals(400, ((BitmapDrawable) photo.image.getDrawable()).getBitmap().getWidth());
        assertEquals(300, ((BitmapDrawable) photo.image.getDrawable()).getBitmap().getHeight());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickersRotationDialog).getVisibility());
        ((SeekBar) edit.findViewById(R.id.rotateXx)).setProgress(45);
        ((SeekBar) edit.findViewById(R.id.rotateYy)).setProgress(90);
        assertEquals(45, photo.image.getRotationX(), 0);
        assertEquals(90, photo.image.getRotationY(), 0);

        // A crop that comes back without a picture adds nothing and says so.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Editor.children(edit.findViewById(R.id.root), ClipArt.class).size());
    }

    @Test
    public void tapsSelectOneItemAndTheCanvasOrBackDeselects() {
        ActivityController<EditActivity> controller = Editor.open(1114);
        // A pause and resume must leave the editor working as before.
        controller.pause().resume();
        EditActivity edit = controller.get();
        ClipArt first = Editor.addSticker(edit, R.id.animals, 0), second = Editor.addSticker(edit, R.id.car, 1);
        // A newly added item is selected at once.
        assertTrue(selected(second));

        Editor.tap(first);
        assertTrue(selected(first));
        assertFalse(selected(second));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.stickersColorsDialog).getVisibility());

        // A drag moves it, the lower right handle resizes it and the upper left one removes it.
        Editor.drag(first, 60, 60, 90, 80, 120, 100);
        // The first move, from (60,60) to (90,80), passes the slop, and the second adds another
        // (30,20), so the item ends at translation (60,40).
        assertEquals(60, first.getTranslationX(), 0);
        assertEquals(40, first.getTranslationY(), 0);
        int width = first.getLayoutParams().width;
        // Dragging the resize handle 20 pixels to the right widens the box by twice that, 40,
        // since it grows on both sides.
        Editor.drag(first.getChildAt(3), 0, 0, 20, 0);
        assertEquals(width + 40, first.getLayoutParams().width);
        first.getChildAt(2).performClick();
        assertFalse(Editor.children(edit.findViewById(R.id.root), ClipArt.class).contains(first));

        Editor.tap(second);
        // Tapping the canvas deselects every item and closes the colour panel.
        edit.findViewById(R.id.root).performClick();
        assertFalse(selected(second));
        assertEquals(View.GONE, edit.findViewById(R.id.stickersColorsDialog).getVisibility());

        // Back closes an open panel; with none open it asks before leaving.
        edit.findViewById(R.id.bgTexture).performClick();
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, edit.findViewById(R.id.shapesDialog).getVisibility());
        // Back with a panel open only closes the panel and shows no exit dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        edit.findViewById(R.id.back).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper must run before the dialog's answer has any effect on the activity.
        Editor.idle();
        assertFalse(edit.isFinishing());
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertTrue(edit.isFinishing());
    }
}
