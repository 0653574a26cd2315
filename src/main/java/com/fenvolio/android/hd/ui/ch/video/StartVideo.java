/*
 * Plays one course resource with custom controls. onCreate wires the views, then a polling thread
 * waits for UpVideoPlayer to expose its MediaPlayer and sends message 4, which calls playURL. From
 * then on, a listener thread checks the player once a second and posts numbered messages to
 * handler, and only the handler touches the views. Codes 0 and 1 hide or show loading, 2 and 3
 * mark playback finished or running, 5 hides the controls after five idle seconds, and 6 refreshes
 * the time labels. The flags isOver, isPause and isRun are shared between that thread and the UI
 * thread.
 */
package com.fenvolio.android.hd.ui.ch.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.PointAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.Pts;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StartVideo extends Activity {

    private SurfaceView surfaceView;
    private ImageButton pause;
    private ImageButton start_bt;
    private ImageButton point;
    /**
     * Its getMediaPlayer() may return null at first, which is why onCreate polls it before
     * playback starts.
     */
    private UpVideoPlayer player;

    ListView listView;

    private View loading;
    private View pause_view;
    /**
     * Point list opened by the point button; message 5 hides it together with the controls.
     */
    private View point_view;
    private View title;
    private View about;
    /**
     * Control bar shown on any touch of the surface and hidden again by message 5.
     */
    private View control;

    /**
     * Seconds since the last surface touch, counted up by TimeTread and reset to 0 by each touch;
     * reaching 5 hides the controls.
     */
    int touchTime = 0;
    int waitTime = 0;
    /**
     * Index of the resource to play within coursesFormat.getResources(), taken from the "id"
     * extra, or 0 if it is missing.
     */
    int id = 0;
    boolean reloadOnResume = false;
    int plTime = 0;

    TextView pl_time;
    TextView dt_time;

    ListView pt_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be removed before setContentView; keep-screen-on stops the
        // display from sleeping during playback.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_view_updated);
        ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
        TextView titles = (TextView) findViewById(R.id.ch_title);
        TextView vp_title = (TextView) findViewById(R.id.vp_title);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton vp_bk = (ImageButton) findViewById(R.id.bk);
        vp_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "video" extra must hold a CoursesFormat and "id" must be a valid index into its
        // resources, or the lookups below throw.
        coursesFormat = (CoursesFormat) getIntent().getSerializableExtra("video");
        id = getIntent().getIntExtra("id", 0);
        titles.setText(coursesFormat.getResources().get(id).getResName());
        vp_title.setText(coursesFormat.getResources().get(id).getResName());

        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
        pause = (ImageButton) this.findViewById(R.id.pause);
        pause.setOnClickListener(new ClickEvent());
        start_bt = (ImageButton) this.findViewById(R.id.start_bt);
        start_bt.setOnClickListener(new ClickEvent());
        point = (ImageButton) this.findViewById(R.id.point);
        point.setOnClickListener(new ClickEvent());
        pl_time = (TextView) this.findViewById(R.id.pl_time);
        dt_time = (TextView) this.findViewById(R.id.dt_time);
        pt_listview = (ListView) this.findViewById(R.id.pt_listview);
        pt_listview.setAdapter(new PointAdapter(this, coursesFormat.getResources().get(id).getPts()));
        pt_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback's own id parameter shadows the field, hence StartVideo.this.id. A
                // point is in seconds, so a point of 90 seeks to 90,000 ms.
                player.getMediaPlayer().seekTo((int) coursesFormat.getResources().get(StartVideo.this.id).getPts().get(position).getPoint() * 1000);
            }
        });

        control = findViewById(R.id.video_control);
        about = findViewById(R.id.about);
        title = findViewById(R.id.title);
        loading = findViewById(R.id.loading);
        pause_view = findViewById(R.id.start);
        point_view = findViewById(R.id.poit_view);
        skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar runs from 0 to the music stream's maximum and starts at the current
        // level.
        audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        soundProgress = (SeekBar) findViewById(R.id.soundProgress);
        soundProgress.setMax(audioMax);
        soundProgress.setProgress(audioCur);
        soundProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // The level actually set is read back and shown, so the bar matches what the
                // system accepted.
                audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                soundProgress.setProgress(audioCur);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        player = new UpVideoPlayer(this.surfaceView, this.skbProgress);
        loading.setVisibility(View.VISIBLE);
        // Polls every 500 ms until the player exposes its MediaPlayer, then hands off to message 4
        // so playback starts on the UI thread.
        new Thread() {
            public void run() {
                while (player.getMediaPlayer() == null) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(4);
            }
        }.start();
        // Called last because it hides the title and about views, which must already be found.
        changeView();
    }

    TimeTread timeTread = null;


    /**
     * Counts touchTime up once per second, and each touch resets it to 0, so the controls hide
     * five seconds after the last touch. Example: touches at 0 s and 3 s hide them at about 8 s.
     */
    class TimeTread extends Thread {
        public void run() {
            touchTime = 0;
            while (touchTime < 5) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                touchTime++;
            }
            // Message 5 clears timeTread, so the next touch starts a new countdown.
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Created along with the activity, so handleMessage runs on the UI thread; the worker threads
     * change views only by sending it these codes.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading.setVisibility(View.GONE);
                    break;
                case 1:
                    loading.setVisibility(View.VISIBLE);
                    break;
                // Playback reached the end: the play overlay is shown, and isOver lets the
                // listener send 3 once playing starts again.
                case 2:
                    isOver = true;
                    pause_view.setVisibility(View.VISIBLE);
                    pause.setBackgroundResource(android.R.drawable.ic_media_play);
                    break;
                case 3:
                    isOver = false;
                    pause.setBackgroundResource(android.R.drawable.ic_media_pause);
                    break;
                // The player is ready: start the resource. From now on a surface touch shows the
                // controls and starts or extends the five-second countdown.
                case 4:
                    playURL(coursesFormat.getResources().get(id).getResUrl());
                    surfaceView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            control.setVisibility(View.VISIBLE);
                            if (timeTread == null) {
                                timeTread = new TimeTread();
                                timeTread.start();
                            } else {
                                touchTime = 0;
                            }
                            // Returning false leaves the touch unconsumed.
                            return false;
                        }
                    });
                    break;
                case 5:
                touchTime = 0;
                timeTread = null;
                control.setVisibility(View.GONE);
                point_view.setVisibility(View.GONE);
                break;
                // Skipped while the player has no MediaPlayer; the duration label uses the same
                // format as the position.
                case 6:
                    if (player.getMediaPlayer() != null) {
                        long pTime = player.getMediaPlayer().getCurrentPosition();
                        SimpleDateFormat sfd2 = new SimpleDateFormat("mm:ss");
                        sfd2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date pDate = new Date(pTime);
                        // Whole hours, then minutes and seconds read in UTC, so 3,725,000 ms is
                        // printed as "1:02:05" in any time zone.
                        int h2 = (int) (pTime / 3600000);
                        pl_time.setText(h2 + ":" + sfd2.format(pDate).toString());


                        long dTime = player.getMediaPlayer().getDuration();
                        SimpleDateFormat sfd = new SimpleDateFormat("mm:ss");
                        sfd.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date tDate = new Date(dTime);
                        int h = (int) (dTime / 3600000);
                        dt_time.setText(h + ":" + sfd.format(tDate).toString());
                    }
                    break;
            }
        }
    };



    /**
     * Starts the helper threads before loading the URL. The listener thread is created only once,
     * so later calls from onResume reuse it. Loading stays visible until the listener sees
     * playback and sends 0.
     */
    private void playURL(String url) {
        startWaitThread();
        startListenerThread();
        player.playUrl(url);
        loading.setVisibility(View.VISIBLE);
    }

    private SeekBar skbProgress;
    private SeekBar soundProgress;
    AudioManager audioManager;
    int audioMax;
    int audioCur;

    /**
     * Converts bar progress to milliseconds and seeks only when the user releases the thumb.
     * Example: max 100, progress 25 and a duration of 600,000 ms give 150,000 ms.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Resets waitTime to 0 and creates the counting thread on the first call only.
     */
    private void startWaitThread() {
        waitTime = 0;
        if (waitThread == null) {
            waitThread = new Thread() {
                public void run() {
                    while (waitTime < 20) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        waitTime++;
                    }
                }
            };
        }
    }

    /**
     * Shared by the start, pause and point buttons, which are told apart by identity. isPause
     * records a user pause, so the listener does not mistake it for buffering.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == start_bt) {
                if (player.getMediaPlayer().isPlaying() == false) {
                    player.play();
                    isPause = false;
                    pause.setBackgroundResource(android.R.drawable.ic_media_pause);
                    pause_view.setVisibility(View.GONE);
                    control.setVisibility(View.GONE);
                }
            } else if (v == pause) {
                if (player.getMediaPlayer().isPlaying() == true) {
                    player.pause();
                    isPause = true;
                    pause.setBackgroundResource(android.R.drawable.ic_media_play);
                    pause_view.setVisibility(View.VISIBLE);
                    control.setVisibility(View.VISIBLE);
                } else {
                    player.play();
                    isPause = false;
                    pause.setBackgroundResource(android.R.drawable.ic_media_pause);
                    pause_view.setVisibility(View.GONE);
                    control.setVisibility(View.GONE);
                }
            } else if (v == point) {
                // The point list is only opened here; message 5 closes it.
                if (point_view.getVisibility() == View.VISIBLE) {

                } else {
                    point_view.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * True while playback has finished or is not yet confirmed running. The listener clears it
     * through message 3 once playback runs, and checks for the end or for buffering only while it
     * is false.
     */
    Boolean isOver = true;

    /**
     * Set by a user pause or by onPause; while it is true, the listener never shows the loading
     * view.
     */
    Boolean isPause = false;

    /**
     * Keeps the listener loop alive; onDestroy clears it.
     */
    Boolean isRun = true;

    Thread listenThread = null;

    Thread waitThread = null;

    /**
     * Each second, while playing, it refreshes the times and either hides loading or clears
     * isOver. While not playing with isOver false, a position near the end counts as finished;
     * otherwise, unless paused, it counts as buffering and loading is shown.
     */
    private void startListenerThread() {
        if (listenThread == null) {
            listenThread = new Thread() {
                public void run() {
                    while (isRun) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MediaPlayer mediaPlayer = player.getMediaPlayer();
                        if (mediaPlayer != null) {
                            boolean isPlaying = false;
                            try {
                                // MediaPlayer.isPlaying throws in an invalid state; that tick is
                                // then treated as not playing.
                                isPlaying = mediaPlayer.isPlaying();
                            } catch (Exception e) {
                            }
                            if (isPlaying) {
                                handler.sendEmptyMessage(6);
                                // The first playing tick only hides loading; isOver is cleared on
                                // a later tick.
                                if (loading.getVisibility() != View.GONE) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    if (isOver) {
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } else {
                                if (isOver == false) {
                                    long pTime = 0;
                                    long dTime = 0;
                                    try {
                                        pTime = player.getMediaPlayer().getCurrentPosition();
                                        dTime = player.getMediaPlayer().getDuration();
                                    } catch (Exception e) {

                                    }
                                    // A zero duration is skipped, which avoids division by zero.
                                    // Example: 597,000 of 600,000 ms gives 995, which counts as
                                    // finished.
                                    if (dTime != 0) {
                                        // position in per mille of the duration; 995 or more counts as finished
                                        int loadTime = (int) ((pTime * 1000) / dTime);
                                        if (loadTime >= 995) {
                                            handler.sendEmptyMessage(2);
                                        } else {
                                            if (isPause == false) {
                                                if (loading.getVisibility() == View.GONE) {
                                                    handler.sendEmptyMessage(1);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            };
            listenThread.start();
        }
    }

    /**
     * Moves back by 5% of the duration when i is 0 and forward otherwise, ignoring targets below 0
     * or at or past the duration. Example: at 20,000 of 600,000 ms, going back gives -10,000, so
     * no seek happens.
     */
    private void seekVideo(int i) {
        long pTime = player.getMediaPlayer().getCurrentPosition();
        long dTime = player.getMediaPlayer().getDuration();
        if (i == 0) {
            pTime = (long) (pTime - dTime * 0.05);
        } else {
            pTime = (long) (pTime + dTime * 0.05);
        }
        if (pTime < 0 || pTime >= dTime) {
        } else {
            player.getMediaPlayer().seekTo((int) pTime);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Flips the orientation relative to the current display. A tall display switches to landscape
     * full-screen with title and about hidden; a wide one switches to portrait with them shown and
     * full-screen cleared. Example: 720 by 1280 becomes landscape.
     */
    private void changeView() {
        Display display = getWindowManager().getDefaultDisplay();
        int heigth = display.getHeight();
        int width = display.getWidth();
        if (heigth > width) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StartVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            title.setVisibility(View.GONE);
            about.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StartVideo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            title.setVisibility(View.VISIBLE);
            about.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRun lets the listener thread exit after its current one-second sleep.
        isRun = false;
        player.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            System.out.println("value " + value);
            if (value != 0) {
                audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioCur, 0);
                audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                soundProgress.setProgress(audioCur);
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (value != audioMax) {
                audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioCur, 0);
                audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                soundProgress.setProgress(audioCur);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private CoursesFormat coursesFormat;

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // reloadOnResume is set by onPause, which stopped the player, so the resource URL is loaded again.
        // The listener thread is not restarted.
        if (reloadOnResume) {
            playURL(coursesFormat.getResources().get(id).getResUrl());
            reloadOnResume = false;
            player.play();
            isPause = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        reloadOnResume = true;
        // isPause is set before stopping, so the listener does not read the stop as buffering;
        // reloadOnResume makes onResume load the URL again.
        isPause = true;
        player.stop();
    }
}
