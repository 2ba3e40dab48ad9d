/*
 * Shows a single full-screen image decoded from image.png in the app's folder under external
 * storage.
 */
package com.brarivio.portraitmaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens after a save and shows the picture that EditActivity.saveMyImage has just written.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // If the file is missing or cannot be decoded, decodeFile returns null and the screen
        // stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName() + "/image.png"));
        setContentView(image);
    }
}
