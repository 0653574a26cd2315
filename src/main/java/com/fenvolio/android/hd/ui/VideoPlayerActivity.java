/*
 * Empty Activity subclass that adds no layout or behaviour.
 */
package com.fenvolio.android.hd.ui;

import android.app.Activity;

public class VideoPlayerActivity extends Activity {

}
