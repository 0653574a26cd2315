/*
 * Plays one course resource in a VideoView with a custom overlay: play/pause buttons, a seekable
 * progress bar, a volume bar tied to the music stream, and a list of points that jump to fixed
 * seconds. onCreate reads the CoursesFormat ("video"), the index ("id") and the return target
 * ("type") from the Intent, wires the views, and starts a monitor thread. Once a second that
 * thread posts message codes to handler, which applies them to the views. isPause, isKeep,
 * touchTime and timeTread are shared between the UI thread and the worker threads. Back() and the
 * error dialog both open a courses screen chosen by type and pass the CoursesFormat back to it.
 */
package com.fenvolio.android.hd.ui.ch.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.CoursesActivity;
import com.fenvolio.android.hd.ui.PublicCoursesActivity;
import com.fenvolio.android.hd.ui.RecmendCoursesActivity;
import com.fenvolio.android.hd.ui.ch.adapter.PointAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.Pts;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UpStartVideo extends Activity {
	private VideoView videoView;

	private View control;
	private View about;
	private View title;
	private View loading;
	private View pause_view;
	private ImageButton pause;
	private ImageButton start_bt;

	private ImageButton point;
	private View point_view;

	ListView pt_listview;
	private CoursesFormat coursesFormat;
	// 滚动条
	private SeekBar skbProgress;
	private SeekBar soundProgress;
	// 显示进度
	TextView pl_time;
	TextView dt_time;

	AudioManager audioManager;
	int audioMax;
	int audioCur;

	/**
	 * Timer that hides the controls after idle time; null whenever no timer is running.
	 */
	TimeTread timeTread = null;
	/**
	 * Seconds counted by TimeTread; a touch resets it to 0, which extends the timer.
	 */
	int touchTime = 0;

	/**
	 * Playback position in milliseconds, saved in onPause and sought to in onResume.
	 */
	int poitTime = 0;
	int id = 0;

	/**
	 * Selects the screen Back() opens: 0 CoursesActivity, 1 PublicCoursesActivity, 2
	 * RecmendCoursesActivity. Any other value leaves the Intent without a class.
	 */
	int type = 0;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 处理后台线程发来的消息，更新界面

			// Codes: 0 hides loading, 1 shows it, 2 updates the buffered bar, 5 hides the controls
			// and point list after the idle timeout, and 6 refreshes progress and the time labels.
			// Other codes are ignored.
			switch (msg.what) {
			case 0:
				loading.setVisibility(View.GONE);
				break;
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				skbProgress.setSecondaryProgress(videoView
						.getBufferPercentage());
				break;
			case 5:
				touchTime = 0;
				// Clearing the reference lets the next touch start a fresh timer.
				timeTread = null;
				control.setVisibility(View.GONE);
				point_view.setVisibility(View.GONE);

				break;

			case 6:
				boolean isPlaying = false;
				// A failing isPlaying call counts as not playing.
				try {
					isPlaying = videoView.isPlaying();
				} catch (Exception e) {
				}
				if (isPlaying) {
					// 获取当前进度
					skbProgress
							.setProgress((videoView.getCurrentPosition() * 100) / videoView
									.getDuration());
					// 显示时间

					long pTime = videoView.getCurrentPosition(); // 需要被格式化的数字
					SimpleDateFormat sfd2 = new SimpleDateFormat("mm:ss");
					// UTC keeps the local offset out of the mm:ss part. Hours are added in front,
					// so 3725000 ms shows as "1:02:05".
					sfd2.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date pDate = new Date(pTime);
					int h = (int) (pTime / 3600000);
					pl_time.setText(h + ":" + sfd2.format(pDate).toString());

					long dTime = videoView.getDuration(); // 需要被格式化的数字
					SimpleDateFormat sfd = new SimpleDateFormat("mm:ss");
					sfd.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date tDate = new Date(dTime);
					int hr = (int) (dTime / 3600000);
					dt_time.setText(hr + ":" + sfd.format(tDate).toString());
				}
				break;
			default:
			}
		}
	};

	/**
	 * isPause starts true, so the first onResume starts playback. isKeep stays true until
	 * onDestroy and keeps both worker loops running.
	 */
	Boolean isPause = true;
	Boolean isKeep = true;

	/**
	 * Started at most once per activity instance by startListenerThread.
	 */
	Thread listenThread = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_view_2);
		ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
		TextView titles = (TextView) findViewById(R.id.ch_title);
		TextView vp_title = (TextView) findViewById(R.id.vp_title);
		backBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Back();
			}
		});
		ImageButton vp_bk = (ImageButton) findViewById(R.id.bk);
		vp_bk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});
		coursesFormat = (CoursesFormat) this.getIntent()
				.getSerializableExtra("video");
		id = this.getIntent().getIntExtra("id", 0);
		type = this.getIntent().getIntExtra("type", 0);
		titles.setText(coursesFormat.getResources().get(id).getResName());
		vp_title.setText(coursesFormat.getResources().get(id).getResName());

		pause = (ImageButton) findViewById(R.id.pause);
		pause.setOnClickListener(new ClickEvent());

		start_bt = (ImageButton) findViewById(R.id.start_bt);
		start_bt.setOnClickListener(new ClickEvent());

		point = (ImageButton) findViewById(R.id.point);
		point.setOnClickListener(new ClickEvent());

		pl_time = (TextView) findViewById(R.id.pl_time);
		dt_time = (TextView) findViewById(R.id.dt_time);

		pt_listview = (ListView) findViewById(R.id.pt_listview);

		// The point list shows the chosen resource's pts; clicking an entry seeks to that point.
		pt_listview.setAdapter(new PointAdapter(UpStartVideo.this,
				coursesFormat.getResources().get(id).getPts()));

		pt_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getPoint is in seconds, so 90 becomes a seek to 90000 ms. The loading view then
				// stays up until the monitor thread sees enough buffer.
				videoView
						.seekTo((int) coursesFormat.getResources().get(
								UpStartVideo.this.id).getPts().get(position)
								.getPoint() * 1000);
				loading.setVisibility(View.VISIBLE);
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
		audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioCur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundProgress = (SeekBar) this.findViewById(R.id.soundProgress);
		// The bar's range matches the stream's volume steps, so progress values go straight to
		// setStreamVolume.
		soundProgress.setMax(audioMax);
		soundProgress.setProgress(audioCur);

		soundProgress
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Flag 0 shows no system volume panel. Reading the volume back and
						// resetting the bar keeps the bar on the value the system accepted.
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);
						audioCur = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						soundProgress.setProgress(audioCur);
					}
				});
		// Needs only title and about, which are already looked up; videoView is not used here.
		changeView();

		// 获取VideoView对象
		videoView = (VideoView) findViewById(R.id.videoview);

		// 解析视频
		videoView.setVideoURI(Uri.parse(coursesFormat.getResources()
				.get(id).getResUrl()));

		videoView.requestFocus();

		// Each touch shows the controls and either starts a five-second hide timer or restarts the
		// count of the running one. Returning false leaves the touch to the VideoView's default
		// handling.
		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				control.setVisibility(View.VISIBLE);

				if (timeTread == null) {
					timeTread = new TimeTread();
					timeTread.start();
				} else {
					touchTime = 0;
				}

				return false;
			}
		});

		// At the end, the activity returns to the paused state with the play icon and overlays
		// shown and progress at 100.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPause = true;
				pause.setBackgroundResource(android.R.drawable.ic_media_play);
				pause_view.setVisibility(View.VISIBLE);
				control.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				skbProgress.setProgress(100);
			}
		});

		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				new CustomDialog.Builder(UpStartVideo.this)
						.setTitle("")
						.setMessage("很抱歉，该视频似乎不能在您的设备上播放")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Back();
										dialog.cancel();
									}
								}).create().show();
				// Returning true marks the error as handled, so the player does not go on to call
				// the completion listener.
				return true;
			}
		});

		initPlay();
	}

	/**
	 * Playback itself starts in onResume, because isPause begins true. This method only starts the
	 * monitor and shows loading.
	 */
	private void initPlay() {

		startListenerThread();
		loading.setVisibility(View.VISIBLE);
	}

	private void startListenerThread() {
		if (listenThread == null) {
			listenThread = new Thread() {
				public void run() {
					while (isKeep) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (videoView != null) {
							// The buffered bar is refreshed only while buffering is incomplete.
							if (videoView.getBufferPercentage() != 100) {
								handler.sendEmptyMessage(2);
							}
							boolean isPlaying = false;
							try {
								isPlaying = videoView.isPlaying();
							} catch (Exception e) {
							}
							if (isPlaying) {
								handler.sendEmptyMessage(6);
								// Estimates the buffered end in milliseconds. For example, 40% of
								// 200000 ms is 80000, so loading shows once the position reaches
								// 79500 ms and is hidden otherwise.
								int bufferTime = (videoView
										.getBufferPercentage() * videoView
										.getDuration()) / 100;
								if (bufferTime - 500 <= videoView
										.getCurrentPosition()) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
								System.out.println("aaa " + bufferTime + "  "
										+ videoView.getCurrentPosition());
							} else {
								// Not playing while not paused by the user, with a non-zero
								// position, is treated as a stall. Loading is shown once, while it
								// is hidden.
								if (!isPause) {
									int time = videoView.getCurrentPosition();
									if (time != 0
											&& loading.getVisibility() == View.GONE) {
										handler.sendEmptyMessage(1);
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
	 * A tall screen gets fullscreen landscape with the title and about views hidden. A wide screen
	 * gets portrait with them shown.
	 */
	private void changeView() {
		Display display = getWindowManager().getDefaultDisplay();
		int windowHeight = display.getHeight();
		int windowWidth = display.getWidth();

		if (windowHeight > windowWidth) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			title.setVisibility(View.GONE);
			about.setVisibility(View.GONE);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 当前为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			title.setVisibility(View.VISIBLE);
			about.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The volume keys step the music stream by one, checked against 0 and audioMax, and keep
	 * soundProgress in sync. Back goes through Back(). Returning true for handled keys keeps the
	 * system from acting on them too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isAbsorb = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			System.out.println("value " + value);
			if (value != 0) {
				audioCur = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioCur, 0);
				audioCur = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundProgress.setProgress(audioCur);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (value != audioMax) {
				audioCur = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioCur, 0);
				audioCur = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundProgress.setProgress(audioCur);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Back();
		} else {
			isAbsorb = super.onKeyDown(keyCode, event);
		}

		return isAbsorb;
	}

	public void Back() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The target screen receives the same CoursesFormat under "courses".
		bundle.putSerializable("courses", coursesFormat);
		intent.putExtras(bundle);

		if (type == 0) {
			intent.setClass(this, CoursesActivity.class);
		} else if (type == 1) {
			intent.setClass(this, PublicCoursesActivity.class);
		} else if (type == 2) {
			intent.setClass(this, RecmendCoursesActivity.class);
		}
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts playback and seeks to the saved position; on the first call that position is 0.
		if (isPause) {
			isPause = false;
			pause.setBackgroundResource(android.R.drawable.ic_media_pause);
			videoView.start();
			videoView.seekTo(poitTime);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		videoView.pause();
		poitTime = videoView.getCurrentPosition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the monitor and timer loops within about a second.
		isKeep = false;
	}

	/**
	 * While dragging, this only converts the bar value to milliseconds; the seek happens when the
	 * touch is released. For example, a duration of 200000 ms, progress 30 and max 100 give 60000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			this.progress = videoView.getDuration() * progress
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			videoView.seekTo(progress);
			loading.setVisibility(View.VISIBLE);
		}
	}

	class TimeTread extends Thread {
		public void run() {
			touchTime = 0;
			// Counts up to five seconds and stops early once isKeep is false. Either way it then
			// posts code 5 to hide the controls.
			while (touchTime < 5 && isKeep) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				touchTime++;
			}
			handler.sendEmptyMessage(5);
		}
	};

	/**
	 * One listener serves start_bt, pause and point, and tells them apart by view identity.
	 */
	class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == start_bt) {
				if (isPause) {
					videoView.start();
					isPause = false;
					pause.setBackgroundResource(android.R.drawable.ic_media_pause);
					pause_view.setVisibility(View.GONE);
					control.setVisibility(View.GONE);
				}
			} else if (v == pause) {

				// Pauses only when the player allows it; if already paused, this resumes instead.
				if (!isPause && videoView.canPause()) {
					videoView.pause();
					isPause = true;
					pause.setBackgroundResource(android.R.drawable.ic_media_play);
					pause_view.setVisibility(View.VISIBLE);
					control.setVisibility(View.VISIBLE);
				} else if (isPause) {
					videoView.start();
					isPause = false;
					pause.setBackgroundResource(android.R.drawable.ic_media_pause);
					pause_view.setVisibility(View.GONE);
					control.setVisibility(View.GONE);
				}
			} else if (v == point) {
				// The point list stays visible until the idle timeout posts code 5.
				point_view.setVisibility(View.VISIBLE);

			}
		}
	}
}
