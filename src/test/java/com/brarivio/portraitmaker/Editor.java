/*
 * Drives the editor through its real views, the way a user would, for the tests. open reaches
 * EditActivity as the launcher does, by clicking the button tagged with the size code and starting
 * the intent it fires. drag and tap send synthetic touch sequences through dispatchTouchEvent. The
 * photo helpers write a picture, return it as the gallery's pick and run the crop screen to get
 * its result. idle runs the main looper's queued work, and most actions call it before reading
 * state that dialogs or posted tasks change.
 */
package com.brarivio.portraitmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: opens the editor the way the launcher does, and acts on it as a finger would.
 */
final class Editor {

    /**
     * Only the static helpers are meant to be used, so the class cannot be instantiated.
     */
    private Editor() {
    }

    /** Taps the launcher's button for the size code and starts the editor with the intent it sends. */
    static ActivityController<EditActivity> open(int from) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button is found by its tag, the size code as a String, just as MainActivity.open
        // parses it.
        main.findViewById(android.R.id.content).findViewWithTag(String.valueOf(from)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // With no offset applied, the raw coordinates equal x and y, so the item's drag and resize
        // logic see these same values.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        // The points are x,y pairs and at least one pair is needed. A single pair, as tap sends,
        // gives only a down and an up at that point, with no move. Each following pair becomes one
        // ACTION_MOVE.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    static void tap(View view) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** In the open colour picker, takes full saturation and brightness, presses OK and returns the colour. */
    static int pickColour() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The top right corner of the saturation-brightness square is full saturation and full
        // brightness.
        drag(square, square.getMeasuredWidth(), 0);
        // The colour is read from the picker's new-colour swatch before OK is pressed.
        int colour = ((ColorDrawable) dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return colour;
    }

    /**
     * Only direct children are looked at, in child order, so the items just added come last.
     */
    static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                found.add(type.cast(group.getChildAt(i)));
            }
        }
        return found;
    }

    /** How many pixels of the bitmap have exactly this colour. */
    static int count(Bitmap bitmap, int colour) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the array holds the rows one after another.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            if (pixel == colour) {
                n++;
            }
        }
        return n;
    }

    /** Writes a blank picture of that size as PNG, as a gallery would hand it on. */
    static Uri picture(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is left blank, so every pixel is transparent.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Hands the picked picture back to the editor and returns the crop that it starts. */
    static Intent cropPicked(Activity edit, Intent pick, Uri picture) {
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // Any started activity other than the crop screen fails the test straight away.
        if (!UCropActivity.class.getName().equals(crop.getComponent().getClassName())) {
            throw new AssertionError("no crop started: " + crop);
        }
        return crop;
    }

    /** Presses Crop on the crop screen and returns the result that it sends back. */
    static Intent confirmCrop(Intent crop) {
        UCropActivity activity = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Crop", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        // More than one view may match "Crop"; the last one found is the one pressed.
        buttons.get(buttons.size() - 1).performClick();
        return shadowOf(activity).getResultIntent();
    }

    /** Whether an ad was asked for: the fallback ad logs each request, as no interstitial ever loads here. */
    static boolean interstitialAskedFor() {
        // Scans every log entry for the ad's tag, so it only means something after the log has
        // been cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("StartAppAd".equals(item.tag)) {
                return true;
            }
        }
        return false;
    }

    static ClipArt addSticker(EditActivity edit, int category, int tile) {
        edit.findViewById(R.id.stickers).performClick();
        edit.findViewById(category).performClick();
        GridView grid = edit.findViewById(R.id.stickersGridView);
        grid.getAdapter().getView(tile, null, grid).performClick();
        idle();
        List<ClipArt> added = children(edit.findViewById(R.id.root), ClipArt.class);
        // A new sticker is appended to the canvas, so the last ClipArt child is the one just
        // added.
        return added.get(added.size() - 1);
    }

    static Dialog openAddText(EditActivity edit) {
        edit.findViewById(R.id.addText).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static TextClipArt addText(EditActivity edit, String text) {
        Dialog dialog = openAddText(edit);
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.saveEdit).performClick();
        idle();
        // This returns the first TextClipArt on the canvas, which is the new one only when the
        // canvas had no text before.
        return children(edit.findViewById(R.id.root), TextClipArt.class).get(0);
    }
}
