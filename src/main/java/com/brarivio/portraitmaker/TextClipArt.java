package com.brarivio.portraitmaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text on the canvas, selected, moved, resized and removed like a ClipArt. Its TextView takes
 * the text tools of the activity, and shadowRadius, shadowX and shadowY hold the shadow that the
 * shadow tools apply. Removing it closes the text panel and turns the add-text button off.
 */
public class TextClipArt extends ClipArt {

    public TextView text;
    public float shadowRadius = 0, shadowX = 4, shadowY = 4;
    private final View textDialog;
    private final ImageView addText;

    public TextClipArt(Context context, Activity activity, String newText, View textDialog, ImageView addText) {
        super(context, new TextView(context), null);
        this.textDialog = textDialog;
        this.addText = addText;
        text = (TextView) getChildAt(0);
        text.setText(newText);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // The app font, so that the style tools start from a typeface and not from none.
        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/_app_font.ttf"));
    }

    @Override
    void onRemoved() {
        textDialog.setVisibility(View.GONE);
        addText.setImageResource(R.drawable.ic_action_add_text_off);
    }
}
