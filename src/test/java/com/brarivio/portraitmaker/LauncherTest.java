/*
 * Draws the launcher screen into target/launcher.png, then opens the editor for each poster size
 * code and checks that the size frame keeps the poster's ratio, fills the body along one side and
 * sits centred in it.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Choosing a poster size, and the README's start command: the launcher's screen is left in
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void eachSizeOpensTheEditorWithItsFrameFittedToTheCanvas() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the window laid out, which
        // setup() brings about by making the activity visible.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so the target folder must already exist in the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Each row is the code passed to Editor.open, then the frame's width and height units:
        // 1114 means 11 by 14, and 11 means square.
        int[][] sizes = {{11, 1, 1}, {810, 8, 10}, {1114, 11, 14}, {1620, 16, 20}, {2024, 20, 24}, {2436, 24, 36}, {3040, 30, 40}};
        for (int[] size : sizes) {
            EditActivity edit = Editor.open(size[0]).get();
            assertEquals(size[0], edit.from);
            ImageView frame = edit.findViewById(R.id.image_size);
            View body = edit.findViewById(R.id.body);
            int width = frame.getWidth(), height = frame.getHeight();
            // The drawable of that ratio, stretched along the limiting side and centred.
            assertEquals(size[1] * 1000 / size[2], frame.getDrawable().getIntrinsicWidth() * 1000 / frame.getDrawable().getIntrinsicHeight(), 3);
            // For 810 the ratio must come out at 0.8, give or take 0.01.
            assertEquals((double) size[1] / size[2], (double) width / height, 0.01);
            // The frame is fitted: it matches the body on one side and stays within it on the
            // other.
            assertTrue(width == body.getWidth() && height <= body.getHeight() || height == body.getHeight() && width <= body.getWidth());
            // Equal margins on both sides; the tolerance of 1 absorbs an odd leftover pixel, as
            // with a body of 1000 and a frame of 801 (199 against 2 × 99).
            assertEquals(body.getWidth() - width, 2 * frame.getLeft(), 1);
            assertEquals(body.getHeight() - height, 2 * frame.getTop(), 1);
        }
    }
}
