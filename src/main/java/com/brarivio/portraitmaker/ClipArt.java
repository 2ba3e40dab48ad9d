/*
 * Places one picture item on the canvas and handles every touch on it. The picture is a passed
 * Bitmap, a photo decoded from a Uri (mode 2), or, for the TextClipArt subclass, a text. The
 * constructor sizes the box, then adds four children in a fixed order: content, frame, remove
 * handle and resize handle. The drag in onTouchEvent and the resize handle's listener both use
 * lastX and lastY, each storing the raw point of the event it has just handled. Selection is shown
 * by making the frame and handles visible in performClick and hidden in disableAll.
 */
package com.brarivio.portraitmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker or drawing (mode 1, from the Bitmap) or a cropped photo (mode 2, from the Uri) on the
 * canvas. A tap reaches the OnClickListener that the activity sets, and then this item alone shows
 * that it is selected: a frame, a handle at the top left that removes it and one at the bottom
 * right that resizes it; a drag moves it. disableAll hides the frame and the handles.
 */
public class ClipArt extends RelativeLayout {

    /**
     * The picture's view; it stays null when the content is not an ImageView, as for a text.
     */
    public ImageView image;
    private final View frame, remove, resize;
    private final int touchSlop;
    /**
     * Raw screen coordinates of the last event handled, shared by the drag in onTouchEvent and the
     * resize handle.
     */
    private float lastX, lastY;
    /**
     * Whether the present gesture has passed the touch slop; when it has, the lift does not count
     * as a tap.
     */
    private boolean moved;

    public ClipArt(Context context, Bitmap bitmap, Uri uri, int mode) {
        // If decoding the Uri fails, the picture is null and the box falls back to wrapping its
        // content.
        this(context, new ImageView(context), mode == 2 ? decode(context, uri) : bitmap);
    }

    /**
     * Frames content in a box that fits the screen, half its shorter side along the longer side of
     * the picture, centred on the canvas. A text has none: its box wraps the text (see TextClipArt).
     */
    ClipArt(Context context, View content, Bitmap picture) {
        super(context);
        if (content instanceof ImageView) {
            image = (ImageView) content;
            image.setImageBitmap(picture);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The handle size is 28dp; at density 2 that is 56 pixels, and half of it becomes the
        // margin around content and frame.
        int handle = (int) (28 * metrics.density);
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        int width = side, height = side;
        // For example, on a 1080x1920 screen side is 540; a 400x300 picture gives width 540 and
        // height 540*300/400 = 405, and a 300x400 one gives width 405 and height 540. A square
        // picture takes the else branch and keeps both at 540.
        if (picture != null && picture.getWidth() > picture.getHeight()) {
            height = side * picture.getHeight() / picture.getWidth();
        } else if (picture != null) {
            width = side * picture.getWidth() / picture.getHeight();
        }
        // The box is the picture size plus one handle, so half a handle of margin on each side
        // leaves the content at exactly width by height.
        RelativeLayout.LayoutParams params = picture == null
                ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new RelativeLayout.LayoutParams(width + handle, height + handle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The order of addView fixes the child indices: 0 content, 1 frame, 2 remove, 3 resize.
        // TextClipArt reads its TextView as child 0, and the tests read the frame, remove and
        // resize handles at 1, 2 and 3.
        addView(content, inside(handle));
        GradientDrawable border = new GradientDrawable();
        // The stroke is one fourteenth of the handle, at least 1 pixel; a 56-pixel handle gives a
        // 4-pixel border.
        border.setStroke(Math.max(1, handle / 14), Color.parseColor("#FF4081"));
        frame = new View(context);
        frame.setBackground(border);
        addView(frame, inside(handle));

        remove = control(context, "X", Color.parseColor("#E53935"), handle, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(ClipArt.this);
                // Runs after the view has left its parent, so a subclass's onRemoved always sees
                // the item already gone.
                onRemoved();
            }
        });
        resize = control(context, "\u2194", Color.parseColor("#1E88E5"), handle, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ViewGroup.LayoutParams size = getLayoutParams();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A resize starts from the box as shown, which for a text wraps the text.
                    size.width = getWidth();
                    size.height = getHeight();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The box stays centred on the same point, so each side grows by the drag.
                    size.width = Math.max(2 * handle, size.width + 2 * (int) (event.getRawX() - lastX));
                    size.height = Math.max(2 * handle, size.height + 2 * (int) (event.getRawY() - lastY));
                    setLayoutParams(size);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returning true keeps the rest of the gesture on the handle, so the box itself
                // does not move during a resize.
                return true;
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri) {
        // The try-with-resources block closes the stream on both the success path and the failure
        // path.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static RelativeLayout.LayoutParams inside(int handle) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-handle margins let each corner handle sit half inside and half outside the frame's
        // corner.
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        return params;
    }

    /**
     * Adds a round, coloured, handle-sized label to this layout, pinned to the corner named by the
     * two alignment rules, and returns it.
     */
    private View control(Context context, String word, int color, int handle, int horizontal, int vertical) {
        TextView control = new TextView(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        control.setBackground(dot);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(handle, handle);
        params.addRule(horizontal);
        params.addRule(vertical);
        addView(control, params);
        return control;
    }

    /**
     * Called once this item has been taken off the canvas.
     */
    void onRemoved() {
    }

    /**
     * Hides the frame and the handles: the look of an item that is not selected.
     */
    public void disableAll() {
        showControls(GONE);
    }

    private void showControls(int visibility) {
        frame.setVisibility(visibility);
        remove.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    @Override
    public boolean performClick() {
        // The activity's listener deselects everything first; then this item shows it is selected.
        boolean handled = super.performClick();
        // This runs after super.performClick, so when the listener deselects every item it does
        // not hide these controls again.
        showControls(VISIBLE);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Nothing moves until the finger has gone beyond the touch slop from the down
                // point. Because lastX and lastY are not updated until then, the first move
                // applied covers the whole distance from the down point.
                if (moved || Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Always consuming the event keeps the whole gesture on this view, so the ACTION_MOVE and
        // ACTION_UP events arrive here as well.
        return true;
    }
}
