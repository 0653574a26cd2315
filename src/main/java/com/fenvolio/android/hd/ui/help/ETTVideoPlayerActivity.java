/*
 * onCreate sets the player's data source from the URL in the "source" extra, but preparation waits
 * for the surface. Once prepared, onPrepared binds the controller to this activity, anchors it on
 * the video container and starts playback. The MediaPlayerControl methods forward to the
 * MediaPlayer, so the controller drives playback through this activity.
 */
package com.fenvolio.android.hd.ui.help;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.data.model.ETTBreakPointModel;
import com.fenvolio.android.hd.data.model.ETTResourceModel;
import com.fenvolio.android.hd.ui.BootstrapFragmentActivity;
import com.fenvolio.android.hd.ui.view.VideoControllerView;

import java.io.IOException;
import java.util.List;

/**
 * Plays the resource given as "source" and serves as the control target for VideoControllerView.
 */
public class ETTVideoPlayerActivity extends BootstrapFragmentActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl{
    SurfaceView _videoSurface;
    /**
     * Created in onCreate before any surface exists; its source is set there and it is prepared in
     * surfaceCreated.
     */
    MediaPlayer _player;
    VideoControllerView _controller;
    ETTResourceModel _source;
    private List<ETTBreakPointModel> _breakpoints;
    private boolean _prepareStarted;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        BootstrapApplication.getInstance().inject(this);

        _videoSurface = (SurfaceView)findViewById(R.id.videoSurface);
        _videoSurface.getHolder().addCallback(this);

        _player = new MediaPlayer();
        _controller = new VideoControllerView(this);


        // The extra must be present and be an ETTResourceModel; any exception while setting the
        // source is caught with no action.
        _source = (ETTResourceModel) getIntent().getSerializableExtra("source");
        String url = _source.getResUrl();
        try {
            _player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _player.setDataSource(this, Uri.parse(url));
            // The listener has to be set before prepareAsync runs in surfaceCreated, or onPrepared
            // would not be called.
            _player.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException
                |IOException e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controls; returning false leaves the event unconsumed.
        _controller.show();
        return false;
    }

    // Implement SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        _player.setDisplay(surfaceHolder);
        // prepareAsync keeps the UI thread free. onPrepared starts playback. A surface made again
        // on return only gets the display, as the player is already prepared.
        if (!_prepareStarted) {
            _player.prepareAsync();
            _prepareStarted = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    // Implement MediaPlayer.OnPreparedListener
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Binding the controller only after preparation means its duration and position calls
        // reach a prepared player.
        _controller.setMediaPlayer(this);
        _controller.setAnchorView((FrameLayout)findViewById(R.id.videoSurfaceContainer));
        _player.start();
    }




    // Implement VideoControllerView.MediaPlayerControl
    @Override
    public void start() {
        _player.start();
    }

    @Override
    public void pause() {
        _player.pause();
    }

    @Override
    public int getDuration() {
        return _player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return _player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        _player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return _player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Gives the played share of the duration as a percent: position 30000 ms of 120000 ms
        // gives 30000 * 100 / 120000 = 25.
        return _player.getCurrentPosition()*100/_player.getDuration();
    }

    /**
     * The controller may pause and seek back, but forward seeking is reported as unavailable.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    /**
     * Full screen is never reported, and toggling it does nothing.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }
}
