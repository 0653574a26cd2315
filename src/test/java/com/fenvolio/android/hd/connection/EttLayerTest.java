/*
 * Exercises the app's connection layer from the outside. Each test starts from a reset state with
 * a newly logged-in user, then drives one entry point: the connection service through an Intent
 * and a Messenger, the async connection, the connection adaptor, or the download manager through
 * either its task path or its system-download path. The test then waits on a value that a callback
 * fills in before it asserts anything. Callbacks write into one-element arrays, so anonymous
 * classes and lambdas share a mutable slot with the test body. The waits keep asynchronous answers
 * from being read too early. Parcelable round-tripping of a break point and the layout of a course
 * item view are checked as well.
 */
package com.fenvolio.android.hd.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.base.ETTConnectionReponse;
import com.fenvolio.android.hd.connection.download.ETTConnectionService;
import com.fenvolio.android.hd.connection.download.ETTDownloadManager;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.data.ETTLoginModel;
import com.fenvolio.android.hd.data.model.ETTBreakPointModel;
import com.fenvolio.android.hd.data.model.ETTCourseInfoModel;
import com.fenvolio.android.hd.data.model.ETTResourceModel;
import com.fenvolio.android.hd.exception.ETTErrorReason;
import com.fenvolio.android.hd.ui.view.ETTCourseItemView;
import com.fenvolio.android.hd.util.Base64;
import com.fenvolio.android.hd.util.ETTUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The ETT connection layer, downloads and course item view against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EttLayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one resource URL that every download test points at. The enqueued URI and the fetched
     * bytes are both compared against the file this names, so resource() and the assertions must
     * agree on it.
     */
    private final String video = Constants.Http.URL_BASE + "files/lesson.mp4";
    private String email;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the login so no user, session or download from an earlier test
        // leaks in. The returned email is the name the login tests expect back.
        TestSupport.reset();
        email = TestSupport.loginNewUser(3);
    }

    @Test
    public void serviceLogsInAndAnswersTheMessenger() {
        // A single-slot array. The handler writes it from the main looper and the wait below reads
        // it, with null meaning no answer has arrived yet.
        final Object[] answer = new Object[1];
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.obj;
            }
        });
        HashMap<String, String> data = new HashMap<>();
        // The credentials are hex-encoded under userName and password inside the DATA map extra,
        // next to the MESSENGER extra that the service replies through.
        data.put("userName", Base64.enCodeHexString(email.getBytes()));
        data.put("password", Base64.enCodeHexString("pw123".getBytes()));
        Intent intent = new Intent(ETTConnectionService.ACTION_LOGIN).putExtra("MESSENGER", messenger).putExtra("DATA", data);
        // create() runs before startCommand so the service exists before it handles the command.
        // The start ids 1 and then 2 keep the two starts apart.
        Robolectric.buildService(ETTConnectionService.class, intent).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> answer[0] != null);
        // A successful login arrives as an ETTLoginModel in msg.obj, and its result 1 is what this
        // test treats as success.
        ETTLoginModel login = (ETTLoginModel) answer[0];
        assertEquals(1, login.getResult());
        assertEquals(email, login.getName());
        assertEquals("3", login.getgId());

        // An action the service has no servlet for fails, and the messenger is told so.
        answer[0] = null;
        // The slot was cleared just above, otherwise the wait would pass at once on the first
        // answer. The same intent is reused with only its action changed, so the messenger and
        // data stay the same and the reply comes back as an Exception.
        intent.setAction(ETTConnectionService.ACTION_REGISTRATION);
        Robolectric.buildService(ETTConnectionService.class, intent).create().startCommand(0, 2);
        TestSupport.waitUntil(() -> answer[0] != null);
        assertTrue(answer[0] instanceof Exception);
    }

    @Test
    public void asyncLoginAnswersTheListener() {
        final Object[] answer = new Object[1];
        // The class argument fixes the model the answer is parsed into. Success and failure write
        // the same slot, so if a failure arrived, the cast below fails the test.
        new EttAsynConnection<>(ETTLoginModel.class).login(email, "pw123",
                new EttConnectionListener<ETTLoginModel>() {
                    @Override
                    public void onSuccess(ETTLoginModel login) {
                        answer[0] = login;
                    }

                    @Override
                    public void onFailed(Exception e) {
                        answer[0] = e;
                    }
                });
        TestSupport.waitUntil(() -> answer[0] != null);
        assertEquals(email, ((ETTLoginModel) answer[0]).getName());
    }

    /** A parsed answer goes to OnSuccess; an answer that is no JSON object, or a failed request, to OnFailed. */
    @Test
    public void adaptorPostHandsTheAnswerToItsListener() {
        // On this path the credentials are encoded with ETTUtils.base64Encode under uName and pwd,
        // unlike the hex encoding used on the service path.
        RequestParams params = new RequestParams();
        params.put("uName", ETTUtils.base64Encode(email));
        params.put("pwd", ETTUtils.base64Encode("pw123"));
        assertEquals(email, ((ETTLoginModel) adaptorPost(Constants.Http.authURL, params)).getName());
        assertTrue(adaptorPost(Constants.Http.URL_BASE + "files/ad.html", params) instanceof ETTErrorReason);
        assertTrue(adaptorPost(Constants.Http.URL_BASE + "NoSuchServlet", params) instanceof ETTErrorReason);
    }

    /**
     * Posts once and returns whichever callback value arrives first: an ETTLoginModel on success
     * or an ETTErrorReason on failure. Both getClassType and the class argument to post name
     * ETTLoginModel.
     */
    private Object adaptorPost(String url, RequestParams params) {
        final Object[] answer = new Object[1];
        new ETTConnectionAdaptor<>(new ETTConnectionReponse<ETTLoginModel>() {
            @Override
            public void OnSuccess(ETTLoginModel login) {
                answer[0] = login;
            }

            @Override
            public void OnFailed(ETTErrorReason reason) {
                answer[0] = reason;
            }

            @Override
            public Class getClassType() {
                return ETTLoginModel.class;
            }
        }).post(url, params, ETTLoginModel.class);
        TestSupport.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** Once per resource while under way; again once finished; never once on disk. */
    @Test
    public void addDownloadFetchesEachResourceOnceIntoTheAppsFiles() throws Exception {
        // Capturing the tasks instead of running them lets the test count how many fetches
        // addDownload started and run each one by hand.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Two separate model objects carry the same id and URL, so the check on duplicates cannot
        // rest on object identity.
        ETTResourceModel first = resource(7);
        ETTResourceModel again = resource(7);
        ETTDownloadManager manager = new ETTDownloadManager();
        manager.addDownload(first);
        manager.addDownload(again);
        // The two adds start only one task, because the second add of the same resource while the
        // first is pending starts nothing.
        assertEquals(1, tasks.size());
        // The file location is set only once the fetched task finishes, so the test waits for it
        // before opening the file.
        tasks.get(0).run();
        TestSupport.waitUntil(() -> first.getFileLocation() != null);
        File file = new File(first.getFileLocation());
        // The file must sit directly in the app's files directory, and its bytes must equal the
        // stub copy of lesson.mp4.
        assertEquals(app.getFilesDir().getPath(), file.getParent());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/lesson.mp4").toPath()), Files.readAllBytes(file.toPath()));

        // Once the first fetch has finished, adding both models again starts exactly one more task
        // (two in total), and running it gives again its location.
        manager.addDownload(first);
        manager.addDownload(again);
        assertEquals(2, tasks.size());
        tasks.get(1).run();
        TestSupport.waitUntil(() -> again.getFileLocation() != null);
    }

    /** Each download's receiver waits for its own download's completion, then goes. */
    @Test
    public void downloadEnqueuesWithTheSystemDownloadManager() {
        // download() enqueues with the system DownloadManager instead of using the task executor.
        // Two resources give two requests and two completion receivers.
        ETTDownloadManager manager = new ETTDownloadManager();
        manager.download(app, resource(8));
        manager.download(app, resource(9));
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, dm.getRequestCount());
        assertEquals(video, shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals(2, completeReceivers());
        // Id 1 is taken to be the first enqueued request. Idling the main looper delivers the
        // broadcast before the receivers are counted again.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completeReceivers());
    }

    /**
     * Counts the app's registered receivers whose filter includes the download-complete action,
     * that is, the ones still waiting.
     */
    private long completeReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    @Test
    public void breakPointComesBackFromABundle() {
        ETTBreakPointModel point = new ETTBreakPointModel();
        point.setBreakPointName("全等的判定");
        point.setBreakPointSecond(95);
        Bundle bundle = new Bundle();
        bundle.putParcelable("point", point);
        // Writing the bundle into a parcel and reading it back from position 0 forces a real
        // marshal of the Parcelable. The model's class loader is passed so the bundle can resolve
        // ETTBreakPointModel when it unparcels.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(ETTBreakPointModel.class.getClassLoader());
        ETTBreakPointModel back = read.getParcelable("point");
        assertEquals("全等的判定", back.getBreakPointName());
        assertEquals(95, back.getBreakPointSecond());
    }

    @Test
    public void courseItemShowsTheCourse() {
        // The view is built from an attribute set with showLocker and showProgress set to true, as
        // it would be from XML.
        ETTCourseItemView view = new ETTCourseItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showLocker, "true").addAttribute(R.attr.showProgress, "true").build());
        ETTCourseInfoModel course = new ETTCourseInfoModel();
        course.setInstructor("王丽");
        course.setCourseDesc("阅读与写作");
        course.setSmallIconUrl(Constants.Http.URL_BASE + "files/course_101.png");
        FrameLayout layout = new FrameLayout(app);
        // These 800 by 216 layout params are the size the view's first child is later asserted to
        // have.
        layout.addView(view, new FrameLayout.LayoutParams(800, 216));
        view.initViewWithCourse(course);
        TextView title = (TextView) view.findViewById(R.id.coursetitle);
        // The title field shows the instructor, not a course name.
        assertEquals("王丽", title.getText().toString());
        assertEquals("阅读与写作", ((TextView) view.findViewById(R.id.courseDescription)).getText().toString());
        final ImageView icon = (ImageView) view.findViewById(R.id.course_icon);
        // The icon loads from its URL asynchronously, so the test waits for a drawable before
        // measuring. The loaded bitmap is 100 pixels wide.
        TestSupport.waitUntil(() -> icon.getDrawable() != null);
        // An exact 800 by 480 measure and layout pass gives the views real sizes, which the width
        // and height checks rely on.
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 800, 480);
        assertEquals(800, view.getChildAt(0).getWidth());
        assertEquals(216, view.getChildAt(0).getHeight());
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
        assertEquals(100, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // This setBackground overload takes the ImageView and uses the very same drawable instance
        // as the view's background.
        view.setBackground(icon);
        assertSame(icon.getDrawable(), view.getBackground());
    }

    /**
     * Builds the model from JSON, so only resId and resUrl are set, and both point at the shared
     * video URL.
     */
    private ETTResourceModel resource(int id) {
        return new Gson().fromJson("{\"resId\":" + id + ",\"resUrl\":\"" + video + "\"}", ETTResourceModel.class);
    }
}
