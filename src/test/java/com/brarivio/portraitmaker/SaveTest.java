/*
 * Saves an edited poster and reads the PNG back from the app's folder under external storage. The
 * test checks its size against outputLayout, counts pixels of the background, sticker and text
 * colours, and finds none of the selection colours. It then builds SaveActivity from the next
 * started intent and compares its picture with the file. A second save after the text is deleted
 * must overwrite the file. The other test puts a plain file where the folder goes, so the write
 * fails.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Save writes the poster, without selection frames or panels, and SaveActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void saveWritesThePosterAndSaveActivityShowsIt() throws Exception {
        EditActivity edit = Editor.open(810).get();
        edit.findViewById(R.id.bgColor).performClick();
        // The background must come out in exactly the colour pickColour returns after the bgColor
        // tool opens.
        int background = Editor.pickColour();

        Editor.addSticker(edit, R.id.animals, 0);
        // Only the exact colour of the sticker asset's pixel at (128, 128) counts as sticker in
        // the poster.
        int sticker = BitmapFactory.decodeStream(edit.getAssets().open("stickers/animals/normal/ani_1.png")).getPixel(128, 128);

        TextClipArt text = Editor.addText(edit, "WWWW");
        Editor.drag(text, 60, 30, 60, 100, 60, 160);
        Editor.idle();

        ShadowLog.clear();
        edit.findViewById(R.id.save).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brarivio.portraitmaker/image.png");
        Bitmap poster = BitmapFactory.decodeFile(file.getPath());
        View output = edit.findViewById(R.id.outputLayout);
        // The poster is a drawing of outputLayout, so its size must match that view's.
        assertEquals(output.getWidth(), poster.getWidth());
        assertEquals(output.getHeight(), poster.getHeight());
        assertTrue(Editor.count(poster, background) > 1000);
        assertTrue(Editor.count(poster, sticker) > 1000);
        // Black comes only from the text's glyphs: once the text is deleted, the saved file holds
        // no black pixel at all.
        assertTrue(Editor.count(poster, Color.BLACK) > 20);
        // Neither a selection frame nor a handle, nor an open panel.
        assertEquals(0, Editor.count(poster, Color.parseColor("#FF4081")));
        assertEquals(0, Editor.count(poster, Color.parseColor("#E53935")));
        assertEquals(View.GONE, edit.findViewById(R.id.textDialog).getVisibility());
        // The save asks for an interstitial and still opens SaveActivity, though every
        // InterstitialAd.load here fails.
        assertTrue(Editor.interstitialAskedFor());

        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        ImageView picture = (ImageView) ((ViewGroup) saved.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(poster.getWidth(), shown.getWidth());
        // One pixel near the top centre must be the same in the file and on screen.
        assertEquals(poster.getPixel(poster.getWidth() / 2, 5), shown.getPixel(poster.getWidth() / 2, 5));

        // A second save replaces the picture.
        text.getChildAt(2).performClick();
        // Clicking the text's child 2 deletes it, so this save must overwrite the file with a
        // poster without text.
        edit.findViewById(R.id.save).performClick();
        assertEquals(0, Editor.count(BitmapFactory.decodeFile(file.getPath()), Color.BLACK));
    }

    @Test
    public void aFailedWriteShowsAnErrorAndOpensNoSaveScreen() throws Exception {
        EditActivity edit = Editor.open(11).get();
        // A plain file where the app's folder goes makes the write fail.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brarivio.portraitmaker");
        // The parent must exist before createNewFile can make a file at the folder's path.
        folder.getParentFile().mkdirs();
        // createNewFile returns false if the path already exists, so this also checks that nothing
        // was there.
        assertTrue(folder.createNewFile());
        edit.findViewById(R.id.save).performClick();
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started after the failure.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
