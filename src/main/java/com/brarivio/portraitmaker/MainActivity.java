/*
 * Shows the launcher layout, whose buttons call open to start EditActivity with the button's tag,
 * a poster size code, parsed into the int extra "from".
 */
package com.brarivio.portraitmaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Each button of activity_main carries a poster size code as its tag, and opens the
 * editor with that code as the int extra "from".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void open(View view) {
        Intent edit = new Intent(this, EditActivity.class);
        // The tag must be a String holding an integer; anything else throws a ClassCastException
        // or a NumberFormatException.
        edit.putExtra("from", Integer.parseInt((String) view.getTag()));
        startActivity(edit);
    }
}
