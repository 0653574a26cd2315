package com.fenvolio.android.hd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.stub.CourseServer;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub course server where the "ett.server" setting points, and waits for the app's
 * worker threads while running the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        try {
            CourseServer.start(URI.create(Constants.Http.URL_BASE).getPort());
        } catch (BindException alreadyRunning) {
            // Started by a test class loaded in another Robolectric sandbox.
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
