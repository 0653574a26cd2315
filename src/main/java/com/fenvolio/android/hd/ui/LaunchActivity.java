/*
 * Redirects at once to the home screen and closes.
 */
package com.fenvolio.android.hd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the home screen as a fresh start (isStart asks it for the start-up ad).
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CarouselActivity.class).putExtra("isStart", true));
        // Finishing keeps this screen off the back stack, so back from the home screen leaves the
        // app instead of reopening an empty screen.
        finish();
    }
}
