/*
 * Plays a video from a URL onto a SurfaceView and keeps a SeekBar in step with it. The MediaPlayer
 * is created only in surfaceCreated, so play, pause and playUrl need the surface to exist first.
 * playUrl prepares on a new thread, and onPrepared then starts playback. A background
 * ProgressThread posts to the handleProgress Handler once a second, and that Handler moves the
 * SeekBar's main progress while buffering updates set its secondary progress.
 */
package com.fenvolio.android.hd.ui.ch.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

public class UpVideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	/**
	 * Null until surfaceCreated and again after stop; the progress thread and the Handler check
	 * for null before use.
	 */
	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SeekBar skbProgress;
	int plTime = 0;
	int buffer = 0;

	boolean isDestroy = false;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Registers for surface callbacks and starts the progress thread at once; the thread idles
	 * until a player exists.
	 */
	public UpVideoPlayer(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		new ProgressThread().start();
	}
	
	public void play() {
		mediaPlayer.start();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * reset clears any earlier source so one player can load a new URL. prepare blocks, hence the
	 * separate thread; errors are only printed.
	 */
	public void playUrl(final String strUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(strUrl);
					mediaPlayer.prepare();// 缓冲
				} catch (IllegalArgumentException e) {
					System.out.println("ME = " + e.toString());
					e.printStackTrace();
				} catch (IllegalStateException e) {
					System.out.println("ME = " + e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					System.out.println("ME = " + e.toString());
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/**
	 * Releasing and nulling lets the next surfaceCreated build a fresh player.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.e("mediaPlayer", "surface changed");
		System.out.println("??? change");
	}

    @Override
	public void surfaceCreated(SurfaceHolder holder) {
        try {
        	System.out.println("??? create");
            // The null check keeps a player that already exists when the surface is made again.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(surfaceHolder);
        		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        		mediaPlayer.setOnBufferingUpdateListener(UpVideoPlayer.this);
        		mediaPlayer.setOnPreparedListener(UpVideoPlayer.this);
            }
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        Log.e("mediaPlayer", "surface created");
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.e("mediaPlayer", "surface destroyed");
		System.out.println("??? des");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// Starts only when the stream reports a nonzero size, so media with no known size is
		// prepared but not started here.
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
		}
		
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		// bufferingProgress is a percentage of content loaded, set as-is as the secondary
		// progress.
		buffer = bufferingProgress;
		skbProgress.setSecondaryProgress(bufferingProgress);
		// currentProgress is only logged; a zero duration gives 0 instead of dividing.
		int duration = mediaPlayer.getDuration();
		int currentProgress = duration > 0 ? skbProgress.getMax()
				* mediaPlayer.getCurrentPosition() / duration : 0;
		Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
	}

	class ProgressThread extends Thread {
		@Override
		public void run() {
			while (!isDestroy) {
				try {
					sleep(1000);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mediaPlayer != null) {
					try {
						if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {// 如果正在拖动播放点,不更新视频播放进度条
							handleProgress.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						System.out.println("VE " + e.toString());
					}
				}
			}
		}
	};

	/**
	 * With no Looper argument this binds to the thread that constructs the object, so the SeekBar
	 * is changed there rather than on ProgressThread.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				int position = mediaPlayer.getCurrentPosition(); // 得到当前播放位置
				int duration = mediaPlayer.getDuration(); // 得到播放总长度
				if (duration > 0) {
					// Example: max 100, position 30000 ms, duration 120000 ms gives 100 * 30000 /
					// 120000 = 25.
					int pos = skbProgress.getMax() * position / duration;// 计算进度（获取进度条最大刻度*当前播放位置／视频总长度）
					skbProgress.setProgress(pos); // 更新进度条
				}
			}
		};
	};
	
	public int getPlTime() {
		return plTime;
	}
	
	public int getBuffer() {
		return buffer;
	}
}
