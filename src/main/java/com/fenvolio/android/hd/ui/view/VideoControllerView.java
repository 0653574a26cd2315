/*
 * Lays a bottom control bar over an anchor ViewGroup and drives a MediaPlayerControl from it.
 * setAnchorView inflates the bar and wires its listeners, and setMediaPlayer supplies the player;
 * show adds the bar only once both are set. Two runnables on one handler share the showing and
 * dragging flags. progressRunnable repaints the position and times each second while the bar is
 * up. hideRunnable, re-armed by every show, removes the bar after SHOW_TIME. Bar values are
 * thousandths of the duration, converted one way by setProgress and back by toPosition.
 */
package com.fenvolio.android.hd.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvolio.android.hd.R;

import java.util.Locale;

/**
 * A controller bar laid over the bottom of an anchor view: play/pause, the position bar and the
 * current and total time. It acts on a MediaPlayerControl and hides itself a few seconds after it
 * was last shown or used.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * What the controller needs from the player.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /** How long the bar stays up, in milliseconds. */
    private static final int SHOW_TIME = 3000;
    /** The position bar counts in thousandths of the duration. */
    private static final int BAR_MAX = 1000;

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private ImageButton pauseButton;
    private SeekBar progress;
    private TextView currentTime;
    private TextView endTime;
    /**
     * True while this view is a child of anchor; show and hide keep it in step with addView and
     * removeView, so the view is never added twice.
     */
    private boolean showing = false;
    /**
     * True while the thumb is held, so the once-a-second refresh does not pull the bar from under
     * the finger.
     */
    private boolean dragging = false;
    private final Handler handler = new Handler();

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /** Refreshes the bar and the times once a second while the controller is up. */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (showing) {
                if (!dragging) {
                    setProgress();
                }
                // It re-posts itself only while showing, and hide also removes it, so the chain
                // ends there. show posts it only when the bar appears, so one chain runs at a
                // time.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    /**
     * The view the bar is laid over; the controller builds its own views here.
     */
    public void setAnchorView(ViewGroup view) {
        anchor = view;
        // Cleared first so a second call does not stack a second bar.
        removeAllViews();
        // Passing this as root gives the layout's top view FrameLayout parameters; with
        // attachToRoot false that view is returned and then added by hand.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_controller, this, false);
        addView(root);

        pauseButton = (ImageButton) root.findViewById(R.id.controller_pause);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners call player directly, so setMediaPlayer has to have been called
                // before the bar is used.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePausePlay();
                // show re-arms the hide timer, so the bar stays up after a tap.
                show();
            }
        });
        currentTime = (TextView) root.findViewById(R.id.controller_time_current);
        endTime = (TextView) root.findViewById(R.id.controller_time);
        progress = (SeekBar) root.findViewById(R.id.controller_progress);
        progress.setMax(BAR_MAX);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the time text follows the thumb; the player seeks once,
                    // on release.
                    currentTime.setText(stringForTime(toPosition(value)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Stays up while the user drags.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Example: with a 120,000 ms duration, a bar value of 250 gives 30,000 ms.
                int position = toPosition(seekBar.getProgress());
                int current = player.getCurrentPosition();
                // A direction the player does not allow puts the bar back where playback is.
                if ((position > current && player.canSeekForward())
                        || (position < current && player.canSeekBackward())) {
                    player.seekTo(position);
                }
                setProgress();
                // show restarts the hide timer that was removed when dragging began.
                show();
            }
        });
        updatePausePlay();
    }

    /**
     * Puts the bar over the bottom of the anchor and hides it again after SHOW_TIME. Before a
     * player and an anchor are set there is nothing to show.
     */
    public void show() {
        if (anchor == null || player == null) {
            return;
        }
        if (!showing) {
            setProgress();
            // The bottom gravity keeps the bar at the anchor's foot when anchor lays out its
            // children as a FrameLayout does.
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
            handler.post(progressRunnable);
        }
        updatePausePlay();
        // Removing before posting leaves one pending hide, so the bar disappears SHOW_TIME after
        // the latest show, not the first.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, SHOW_TIME);
    }

    private void hide() {
        if (showing) {
            anchor.removeView(this);
            showing = false;
        }
        // Removed even when already hidden, so no refresh stays queued.
        handler.removeCallbacks(progressRunnable);
    }

    private void updatePausePlay() {
        if (pauseButton == null || player == null) {
            return;
        }
        // Disabled when the player cannot pause; the icon still shows whether it is playing.
        pauseButton.setEnabled(player.canPause());
        pauseButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Moves the bar and the times to the player's position. */
    private void setProgress() {
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // A zero or unknown duration leaves both bars where they are. The long cast matters
        // because 1000 × position in int overflows past about 35 minutes. Example: 30,000 of
        // 120,000 gives 250, and a 40 percent buffer gives 400.
        if (duration > 0) {
            progress.setProgress((int) ((long) BAR_MAX * position / duration));
            progress.setSecondaryProgress(player.getBufferPercentage() * BAR_MAX / 100);
        }
        currentTime.setText(stringForTime(position));
        endTime.setText(stringForTime(duration));
    }

    private int toPosition(int value) {
        // Done in long for the same reason; a zero duration maps every value to 0.
        return (int) ((long) player.getDuration() * value / BAR_MAX);
    }

    /** 65000 ms gives "01:05"; an hour or more adds the hours, "1:00:05". */
    private String stringForTime(int timeMs) {
        // Example: 3,665,000 ms is 3,665 seconds, that is 1 hour, 1 minute and 5 seconds, shown as
        // "1:01:05". Locale.US keeps the digits ASCII whatever the device language.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
