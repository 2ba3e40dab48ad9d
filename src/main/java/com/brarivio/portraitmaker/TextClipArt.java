/*
 * Puts a text on the canvas as a ClipArt whose content is a TextView and whose picture is null, so
 * the base class gives it a wrap-content box. The text is child 0 because the base constructor
 * adds the content first. onMeasure sizes the box from the measured text and the margins, unless a
 * resize has made a side exact. onRemoved then closes the text panel and changes the add-text
 * icon.
 */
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
 * shadow tools apply. Its box wraps the whole text, shadow included, lines wrapping at the canvas's
 * width; a resize sets the width that lines wrap at and a height that the box never falls below.
 * Removing it closes the text panel and turns the add-text button off.
 */
public class TextClipArt extends ClipArt {

    public TextView text;
    /**
     * These are the starting shadow values: no blur and an offset of 4 pixels on each axis.
     */
    public float shadowRadius = 0, shadowX = 4, shadowY = 4;
    private final View textDialog;
    private final ImageView addText;

    public TextClipArt(Context context, Activity activity, String newText, View textDialog, ImageView addText) {
        super(context, new TextView(context) {
            @Override
            public void setShadowLayer(float radius, float dx, float dy, int color) {
                super.setShadowLayer(radius, dx, dy, color);
                // Room on each side for the shadow, which is drawn only inside the view.
                int room = (int) Math.ceil(radius + Math.max(Math.abs(dx), Math.abs(dy)));
                setPadding(room, room, room, room);
            }
        }, null);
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MarginLayoutParams inside = (MarginLayoutParams) text.getLayoutParams();
        int marginsX = inside.leftMargin + inside.rightMargin, marginsY = inside.topMargin + inside.bottomMargin;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The text is measured with its height unbounded and its width capped at the offered width
        // minus the margins, so lines wrap within the box.
        text.measure(MeasureSpec.makeMeasureSpec(width - marginsX, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // While the box wraps its content, its width follows the text. With margins of 28 on each
        // side and text measuring 200, the box is 256. Once a resize has set an exact width, that
        // width stays.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = text.getMeasuredWidth() + marginsX;
        }
        int height = text.getMeasuredHeight() + marginsY;
        // An exact height from a resize acts as a minimum, so the whole text always stays visible.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = Math.max(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Passing exact sizes lets the frame and handles lay themselves out in the box that was
        // just computed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    void onRemoved() {
        textDialog.setVisibility(View.GONE);
        addText.setImageResource(R.drawable.ic_action_add_text_off);
    }
}
