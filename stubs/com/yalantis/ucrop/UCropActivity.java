/* Replacement for the uCrop image cropper, whose served build lacks the members used here (UCropFragment). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: the title and colours it was given, the picture, and Cancel and Crop. Crop keeps
 * the largest centred rectangle of the aspect ratio, or the whole picture when the crop is free,
 * writes it as PNG to the destination and returns its Uri. A picture that can't be read or written
 * returns no Uri.
 */
public class UCropActivity extends Activity {

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        int widgetColor = intent.getIntExtra(UCrop.EXTRA_WIDGET_COLOR, Color.BLUE);
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra(UCrop.EXTRA_TITLE));
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        title.setTextColor(widgetColor);
        title.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.WHITE));
        layout.addView(title);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        layout.addView(buttons);
        Button cancel = new Button(this), crop = new Button(this);
        cancel.setText("Cancel");
        crop.setText("Crop");
        crop.setBackgroundColor(widgetColor);
        crop.setTextColor(Color.WHITE);
        buttons.addView(cancel);
        buttons.addView(crop);
        setContentView(layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends RESULT_OK even when crop() found no picture or failed to write it; uCrop
                // reports a failure with its own RESULT_ERROR code and the error in an extra.
                setResult(RESULT_OK, crop());
                finish();
            }
        });
    }

    private Intent crop() {
        Intent result = new Intent();
        if (picture == null) {
            return result;
        }
        Intent intent = getIntent();
        int width = picture.getWidth(), height = picture.getHeight();
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        if (!intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE, false) && x > 0 && y > 0) {
            if (width * y > height * x) {
                width = Math.round(height * x / y);
            } else {
                height = Math.round(width * y / x);
            }
        }
        // Always a fixed centred crop; uCrop lets the user move and scale the crop frame by
        // gesture.
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            // Always PNG at quality 100; uCrop defaults to JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
