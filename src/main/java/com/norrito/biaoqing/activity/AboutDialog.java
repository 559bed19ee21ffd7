/*
 * Builds its whole view in code when created: a single padded TextView holding the app name and
 * the version name, joined by a space.
 */
package com.norrito.biaoqing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.util.AppVersion;

import com.norrito.biaoqing.R;

/**
 * Dialog-themed screen showing the app's name and version.
 */
public class AboutDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // setPadding takes raw pixels, so the margin looks smaller on denser screens.
        text.setPadding(40, 40, 40, 40);
        text.setText(getString(R.string.app_name) + " " + AppVersion.getVersionName(this));
        setContentView(text);
    }
}
