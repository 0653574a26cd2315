/*
 * Shared setup for the Robolectric tests. It keeps one stub CourseServer per JVM on the port of
 * Constants.Http.URL_BASE. It resets the static state the screens keep between tests and offers a
 * quick login that calls the server directly. networkDown makes HttpRequest fail until reset
 * restores it. The waits idle the main looper between checks, since Robolectric runs posted work
 * only when asked, so results from worker threads reach the views while a test waits.
 */
package com.fenvolio.android.hd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.stub.CourseServer;

import com.fenvolio.android.hd.data.ETTLoginModel;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.util.ETTUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stub course server where the "ett.server" setting points, and waits for the app's
 * worker threads while running the main looper.
 */
public final class TestSupport {

    /**
     * Together with nanoTime, this counter keeps addresses distinct even when two are made within
     * one clock tick.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    private TestSupport() {
    }

    /** Starts the server and forgets the screens' process-wide state (tab caches, the first update check). */
    public static void reset() throws Exception {
        startServer();
        // Undoes networkDown.
        HttpRequest.setConnectionFactory(HttpRequest.ConnectionFactory.DEFAULT);
        // These statics live on from one test to the next in the same class loader, so they are
        // cleared for each test.
        ChContent.HomeData = null;
        ChContent.CoursesData = null;
        ChContent.CollectData = null;
        ChContent.HOME_ID = 0;
        ChContent.IsCheckUp = false;
    }

    /** A new e-mail address, unique on this server run. */
    public static String newEmail() {
        return "u" + System.nanoTime() + "x" + USERS.incrementAndGet() + "@test.cn";
    }

    /**
     * Registers a new user of the grade on the server and stores its session as the login screen does.
     * Returns the e-mail; the password is "pw123".
     */
    public static String loginNewUser(int grade) {
        String email = newEmail();
        // The server receives both the name and the password as base64 of their UTF-8 text.
        String uName = ETTUtils.base64Encode(email).trim();
        String pwd = ETTUtils.base64Encode("pw123").trim();
        // The body is read only so the call waits until registration is done; its answer is not
        // checked. The argument true URL-encodes the parameters.
        HttpRequest.get(Constants.Http.URL_REGISTER, true, "uName", uName, "pwd", pwd, "gId", grade, "city", "bj").body();
        ETTLoginModel login = new Gson().fromJson(
                HttpRequest.get(Constants.Http.authURL, true, "uName", uName, "pwd", pwd).body(), ETTLoginModel.class);
        // commit writes synchronously, so the session is in place when this returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("ETT", 0).edit()
                .putString("token", login.getToken()).putString("name", login.getName())
                .putString("grade_id", login.getgId()).commit();
        return email;
    }

    /** Makes every HttpRequest fail to connect, as with the network down, until reset(). */
    public static void networkDown() {
        // Both create overloads throw, with or without a proxy, so every request fails at connect.
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                throw new ConnectException("network down");
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                throw new ConnectException("network down");
            }
        });
    }

    public static synchronized void startServer() throws Exception {
        try {
            // The port comes from URL_BASE, so the server listens where the app sends its
            // requests.
            CourseServer.start(URI.create(Constants.Http.URL_BASE).getPort());
        } catch (BindException alreadyRunning) {
            // Started by a test class loaded in another Robolectric sandbox.
        }
    }

    /**
     * Runs the main looper until no worker thread of the classes named with the prefix is left: a
     * thread of such a class, or one running their code.
     */
    public static void waitForWorkers(String prefix) {
        // Example: with a prefix of a class name plus "$", a Thread subclass declared inside that
        // class matches by its own class name. A plain Thread running one of that class's
        // Runnables matches by a stack frame.
        waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey().isAlive()
                && (thread.getKey().getClass().getName().startsWith(prefix)
                || Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(prefix)))));
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Fails the test after 20 seconds. Each turn runs the queued main-thread work, then sleeps
        // 20 ms to give the workers time.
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
        // One last idle delivers whatever was posted together with the change that met the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
