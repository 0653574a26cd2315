/*
 * Injects subclasses right after the framework's onCreate, so @Inject fields are ready for the
 * subclass's own onCreate code after its super call.
 */
package com.fenvolio.android.hd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvolio.android.hd.BootstrapApplication;

/**
 * Base of the screens that are injected as soon as they are created.
 */
public abstract class BootstrapFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapApplication.getInstance().inject(this);
    }
}
