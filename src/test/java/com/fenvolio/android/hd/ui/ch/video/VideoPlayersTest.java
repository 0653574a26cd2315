/*
 * Drives the app's video screens against the first public course of the home-page answer:
 * UpStartVideo and StartVideo2 on a VideoView, StartVideo on a SurfaceView through an
 * UpVideoPlayer surface callback, and ETTVideoPlayerActivity with its own controller. setUp gives
 * lesson 1's URL a 2000 ms length for shadow media players, and open gives each VideoView shadow
 * the same length, so every seek, progress and time below is a share of 2000 ms. Each test takes
 * its activities down through pause, stop and destroy so that none runs into the next case.
 */
package com.fenvolio.android.hd.ui.ch.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.data.model.ETTResourceModel;
import com.fenvolio.android.hd.ui.CoursesActivity;
import com.fenvolio.android.hd.ui.PublicCoursesActivity;
import com.fenvolio.android.hd.ui.RecmendCoursesActivity;
import com.fenvolio.android.hd.ui.ch.adapter.PointAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.Pts;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;
import com.fenvolio.android.hd.ui.help.ETTVideoPlayerActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VideoPlayersTest {

    private CoursesFormat course;
    /**
     * Filled by setUp before each test: the lesson at index 1 of course, the one open asks for
     * with the id extra 1.
     */
    private PublicResources lesson;

    /** A free (public) course from the home page answer; its lessons carry resUrl. */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        course = new BootstrapService(RuntimeEnvironment.getApplication()).getHomePage()
                .getPromoteServlet().getPublicCourses().get(0);
        lesson = course.getResources().get(1);
        // MediaInfo(2000, 0) is a 2000 ms length with no preparation delay; a shadow player
        // refuses a data source that has no registered info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lesson.getResUrl()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Opens a player on lesson 1. A VideoView's shadow is told the video's length before it starts:
     * unlike a real VideoView it would play with a length of 0, which the progress poller divides by.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> player, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("video", course).putExtra("id", 1).putExtra("type", type);
        // Only create() runs before the length is set: the VideoView exists once onCreate has laid
        // out the screen, and the length must be in place before start and resume begin playback.
        ActivityController<T> c = Robolectric.buildActivity(player, intent).create();
        VideoView video = c.get().findViewById(R.id.videoview);
        // StartVideo is opened here too and plays on a SurfaceView, so a missing VideoView is
        // skipped rather than dereferenced.
        if (video != null) {
            shadowOf(video).setDuration(2000);
        }
        // Together with create, these are the steps of setup(), split so that the shadow length
        // goes in between.
        return c.start().postCreate(null).resume().visible();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertShowsLessonAndPoints(Activity a) {
        assertEquals(lesson.getResName(), text(a, R.id.ch_title));
        assertEquals(lesson.getResName(), text(a, R.id.vp_title));
        ListView points = a.findViewById(R.id.pt_listview);
        assertEquals(2, points.getAdapter().getCount());
        assertEquals(lesson.getPts().get(1).getDes(),
                ((TextView) points.getAdapter().getView(1, null, points)).getText().toString());
    }

    private static MotionEvent touch() {
        // An ACTION_DOWN at (10, 10) with event times 0; no up event follows, so the views must
        // react to the down event alone.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    @Test
    public void upStartVideoPlaysTheLessonWithItsControls() {
        ActivityController<UpStartVideo> c = open(UpStartVideo.class, 0);
        TimeZone zone = TimeZone.getDefault();
        // A +5:30 zone shows that the time labels are formatted as durations: 1000 ms formatted as
        // a clock time in this zone would read 5:30:01, not 0:00:01.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            UpStartVideo a = c.get();
            VideoView video = a.findViewById(R.id.videoview);
            assertShowsLessonAndPoints(a);
            assertEquals(lesson.getResUrl(), shadowOf(video).getVideoURIString());
            assertTrue(video.isPlaying());

            a.findViewById(R.id.point).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.poit_view).getVisibility());
            ListView points = a.findViewById(R.id.pt_listview);
            // Clicking the second point row must seek to that point's time, expected at 1000 ms.
            points.performItemClick(null, 1, 1);
            assertEquals(1000, video.getCurrentPosition());

            SeekBar bar = a.findViewById(R.id.skbProgress);
            // The bar runs 0..100 of the length: position 1000 of 2000 reads 50, and below,
            // progress 25 maps back to 25 * 2000 / 100 = 500 ms.
            TestSupport.waitUntil(() -> bar.getProgress() == 50);
            assertEquals("0:00:01", text(a, R.id.pl_time));
            assertEquals("0:00:02", text(a, R.id.dt_time));
            // Nothing is buffered ahead of the position, so loading shows.
            assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
            // Moving the bar alone must not seek; the position changes only when tracking stops.
            bar.setProgress(25);
            assertEquals(1000, video.getCurrentPosition());
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(500, video.getCurrentPosition());

            // The pause button stops playback and brings up the start overlay, whose start_bt
            // resumes and hides it again.
            a.findViewById(R.id.pause).performClick();
            assertFalse(video.isPlaying());
            assertEquals(View.VISIBLE, a.findViewById(R.id.start).getVisibility());
            a.findViewById(R.id.start_bt).performClick();
            assertTrue(video.isPlaying());
            assertEquals(View.GONE, a.findViewById(R.id.start).getVisibility());

            AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
            SeekBar volume = a.findViewById(R.id.soundProgress);
            // The bar writes STREAM_MUSIC directly, and each volume key moves the stream one step
            // and the bar with it: 3 goes to 4 and back to 3.
            volume.setProgress(3);
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(4, volume.getProgress());
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

            View control = a.findViewById(R.id.video_control);
            // Read before the touch, so the gap measured once the controls hide covers the whole
            // hide delay, expected to be at least 4500 ms.
            long touched = System.currentTimeMillis();
            video.dispatchTouchEvent(touch());
            assertEquals(View.VISIBLE, control.getVisibility());
            TestSupport.waitUntil(() -> control.getVisibility() == View.GONE);
            assertTrue(System.currentTimeMillis() - touched >= 4500);
        } finally {
            // Restored in finally so that a failed assertion does not leave the default zone
            // changed for later tests in the same JVM.
            TimeZone.setDefault(zone);
            c.pause().stop().destroy();
        }
    }

    /** Both back buttons, the back key and a failed video's dialog leave for the screen of "type". */
    @Test
    public void upStartVideoReturnsToTheScreenNamedByType() {
        // The type is route % 3, so routes 0 to 2 send types 0, 1 and 2 to these three screens,
        // and route 3 uses type 0 again for the error dialog's exit.
        Class<?>[] screens = {CoursesActivity.class, PublicCoursesActivity.class,
                RecmendCoursesActivity.class, CoursesActivity.class};
        for (int route = 0; route < 4; route++) {
            ActivityController<UpStartVideo> c = open(UpStartVideo.class, route % 3);
            UpStartVideo a = c.get();
            if (route == 0) {
                a.findViewById(R.id.back_home).performClick();
            } else if (route == 1) {
                a.findViewById(R.id.bk).performClick();
            } else if (route == 2) {
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                VideoView video = a.findViewById(R.id.videoview);
                // Calls the error listener as a failed playback would; the dialog it opens must
                // carry the message, and its positive button must leave.
                shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals("很抱歉，该视频似乎不能在您的设备上播放",
                        ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
                dialog.findViewById(R.id.dialog_positive).performClick();
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[route].getName(), next.getComponent().getClassName());
            // Every exit hands the same course back as "courses", compared by cId, and finishes
            // the player.
            assertEquals(course.getcId(), ((CoursesFormat) next.getSerializableExtra("courses")).getcId());
            assertTrue(a.isFinishing());
            c.pause().stop().destroy();
        }
    }

    @Test
    public void pointListShowsTheBulletEntityAsAMiddleDot() {
        Pts point = new Pts();
        // The entity in des must not show as written: each one must become the middle dot of the
        // expected text, and the rest is kept.
        point.setDes("数轴&#8226;相反数&#8226;绝对值");
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = new PointAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(point))
                .getView(0, null, list);
        assertEquals("数轴·相反数·绝对值", ((TextView) row).getText().toString());
    }

    @Test
    public void startVideoPlaysTheLessonOnItsSurface() {
        ActivityController<StartVideo> c = open(StartVideo.class, 0);
        StartVideo a = c.get();
        assertShowsLessonAndPoints(a);
        SurfaceView surface = a.findViewById(R.id.surfaceView1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        UpVideoPlayer player = null;
        // The fake holder does not call its callbacks by itself, so the test calls surfaceCreated
        // on each one. The last callback is taken as the player, so the cast fails if another kind
        // is registered last.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            player = (UpVideoPlayer) callback;
        }
        MediaPlayer mp = player.getMediaPlayer();
        // Preparation may end after surfaceCreated returns, so the test waits for it before
        // checking the source.
        TestSupport.waitUntil(() -> shadowOf(mp).isPrepared());
        assertEquals(DataSource.toDataSource(lesson.getResUrl()), shadowOf(mp).getDataSource());
        // The shadow player reports no picture size, so onPrepared leaves it to the play button.
        surface.dispatchTouchEvent(touch());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_control).getVisibility());
        // The video was left paused after preparing, so this click toggles it into playing.
        a.findViewById(R.id.pause).performClick();
        assertTrue(mp.isPlaying());
        ((ListView) a.findViewById(R.id.pt_listview)).performItemClick(null, 1, 1);
        // The seek from the point row is seen only after the main looper has run its queued work;
        // point 1 again lands at 1000 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, mp.getCurrentPosition());
        c.pause().stop().destroy();
    }

    /** StartVideo2 starts its video when it comes back to the front, where it was left. */
    @Test
    public void startVideo2ShowsTheLessonAndPlaysItsVideo() {
        ActivityController<StartVideo2> c = open(StartVideo2.class, 0);
        StartVideo2 a = c.get();
        assertEquals(lesson.getResName(), text(a, R.id.ch_title));
        VideoView video = a.findViewById(R.id.videoview);
        assertEquals(lesson.getResUrl(), shadowOf(video).getVideoURIString());
        // After the pause and resume cycle the VideoView must play again from 1500 ms, not from
        // the start.
        video.seekTo(1500);
        c.pause().resume();
        assertTrue(video.isPlaying());
        assertEquals(1500, video.getCurrentPosition());
        c.pause().stop().destroy();
    }

    @Test
    public void ettVideoPlayerPlaysAndItsControllerActsOnThePlayer() {
        // The model holds only the same lesson URL, so the 2000 ms info from setUp also serves
        // this player.
        ETTResourceModel source = new Gson().fromJson(
                "{\"resUrl\":\"" + lesson.getResUrl() + "\"}", ETTResourceModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETTVideoPlayerActivity.class)
                .putExtra("source", source);
        ShadowMediaPlayer[] shadow = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player that the activity creates, so that its state behaviour
        // can be changed later; the array lets the lambda store it.
        ShadowMediaPlayer.setCreateListener((player, created) -> shadow[0] = created);
        ActivityController<ETTVideoPlayerActivity> c =
                Robolectric.buildActivity(ETTVideoPlayerActivity.class, intent).setup();
        ETTVideoPlayerActivity a = c.get();
        SurfaceView surface = a.findViewById(R.id.videoSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the queued main-looper work, so that preparation and the start after it have
        // happened before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isPlaying());

        assertTrue(a.findViewById(R.id.controller_pause) == null);
        // controller_pause is absent until a touch adds the controller; before the touch, the
        // looper clock is moved 1500 ms ahead while the video plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.dispatchTouchEvent(touch());
        View pause = a.findViewById(R.id.controller_pause);
        pause.performClick();
        assertFalse(a.isPlaying());
        SeekBar bar = a.findViewById(R.id.controller_progress);
        // This bar runs 0..1000: progress 250 means 250 * 2000 / 1000 = 500 ms, a seek back from
        // where playback had reached.
        bar.setProgress(250);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, a.getCurrentPosition());
        // The player allows no forward seek: the bar goes back to where playback is.
        bar.setProgress(900);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, a.getCurrentPosition());
        // Progress 900 would be 1800 ms, ahead of 500, so the seek is refused and the bar is reset
        // to 500 * 1000 / 2000 = 250.
        assertEquals(250, bar.getProgress());
        pause.performClick();
        assertTrue(a.isPlaying());

        // Back from another screen, the surface is made again and playback goes on.
        shadow[0].setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isPlaying());
        c.pause().stop().destroy();
    }
}
