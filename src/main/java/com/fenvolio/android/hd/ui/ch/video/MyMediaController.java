/*
 * A MediaController subclass that only passes the context to its parent.
 */
package com.fenvolio.android.hd.ui.ch.video;

import android.content.Context;
import android.widget.MediaController;

public class MyMediaController extends MediaController {

	public MyMediaController(Context context) {
		super(context);
	}
	
}
