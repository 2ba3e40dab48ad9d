/*
 * Tests the three ways to set the poster's background through the real editor, opened by the
 * launcher, using the Editor helpers. A colour tints the size code's frame drawable. A picked
 * photo is cropped to the poster's ratio and replaces the frame without a tint, after the storage
 * permission has been granted. A texture from the shapes panel is tiled behind the frame. Each
 * test opens its own editor, and the photo test writes its picture to a temporary folder.
 */
package com.brarivio.portraitmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


/**
 * The poster's background as a colour, a cropped photo and a texture.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void colourTintsTheFrame() {
        // Size code 810 selects the ic_8_10 frame.
        EditActivity edit = Editor.open(810).get();
        edit.findViewById(R.id.bgColor).performClick();
        int colour = Editor.pickColour();

        ImageView background = edit.findViewById(R.id.image_background);
        // The picker's starting hue at full saturation and brightness comes out as opaque red.
        assertEquals(0xFFFF0000, colour);
        // The frame drawable stays in place and is only tinted with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), background.getColorFilter());
        assertEquals(R.drawable.ic_8_10, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void photoIsCroppedToThePostersRatioAndBecomesTheBackground() throws Exception {
        EditActivity edit = Editor.open(810).get();
        edit.findViewById(R.id.bgImage).performClick();
        // Without the storage permission the tap only asks for it.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.bgImage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The picked picture is a blank 400x300 PNG.
        Intent crop = Editor.cropPicked(edit, pick, Editor.picture(folder.newFile("picked.png"), 400, 300));

        Intent result = Editor.confirmCrop(crop);
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
        // A poster ratio of 8:10 applied to a height of 300 gives 300 * 8 / 10 = 240 wide, so the
        // crop trims the width.
        assertEquals(240, cropped.getWidth());
        assertEquals(300, cropped.getHeight());

        // Clearing the log first means interstitialAskedFor sees only requests made after the crop
        // result arrives.
        ShadowLog.clear();
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, result);
        ImageView background = edit.findViewById(R.id.image_background);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
        // The photo replaces the tinted frame, so no colour filter remains.
        assertNull(background.getColorFilter());
        assertTrue(Editor.interstitialAskedFor());
    }

    @Test
    public void textureRepeatsBehindTheFrameAndASecondTapOnlyCloses() {
        EditActivity edit = Editor.open(11).get();
        View texture = edit.findViewById(R.id.bgTexture);
        View panel = edit.findViewById(R.id.shapesDialog);
        texture.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A second tap on an open panel closes it without doing anything else.
        texture.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        texture.performClick();
        GridView grid = edit.findViewById(R.id.shapesGridView);
        assertEquals(40, grid.getAdapter().getCount());
        // Choosing a tile closes the panel, resets the foreground drawable and tiles the texture
        // as the background.
        grid.getAdapter().getView(3, null, grid).performClick();

        ImageView background = edit.findViewById(R.id.image_background);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.img, shadowOf(background.getDrawable()).getCreatedFromResId());
        BitmapDrawable tiles = (BitmapDrawable) background.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeY());
        // The tiled texture bitmap is 64 pixels wide.
        assertEquals(64, tiles.getBitmap().getWidth());
    }
}
