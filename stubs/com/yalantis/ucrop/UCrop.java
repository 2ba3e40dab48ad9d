/* Replacement for the uCrop image cropper, whose served build lacks the members used here (UCropFragment). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts UCropActivity for a result: it crops the picture at the source Uri and writes it as PNG
 * to the destination Uri.
 */
public class UCrop {

    /**
     * Set to 200 here; uCrop's own REQUEST_CROP is 69.
     */
    public static final int REQUEST_CROP = 200;
    /**
     * Plain keys here; uCrop prefixes its extra keys with its package name, as in
     * com.yalantis.ucrop.OutputUri.
     */
    static final String EXTRA_OUTPUT_URI = "output";
    static final String EXTRA_ASPECT_X = "aspectX", EXTRA_ASPECT_Y = "aspectY",
            EXTRA_FREE_STYLE = "freeStyle", EXTRA_TOOLBAR_COLOR = "toolbarColor",
            EXTRA_STATUS_BAR_COLOR = "statusBarColor", EXTRA_WIDGET_COLOR = "widgetColor",
            EXTRA_TITLE = "title";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped picture's Uri, or null when the result has none. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        final Bundle bundle = new Bundle();

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_X, x);
            bundle.putFloat(EXTRA_ASPECT_Y, y);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean(EXTRA_FREE_STYLE, enabled);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            bundle.putInt(EXTRA_WIDGET_COLOR, color);
        }

        public void setToolbarTitle(String title) {
            bundle.putString(EXTRA_TITLE, title);
        }
    }
}
