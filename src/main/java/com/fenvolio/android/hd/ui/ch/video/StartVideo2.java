/*
 * Plays one course resource in a VideoView with the stock MediaController. The resource is picked
 * from a serialized CoursesFormat and an index, both passed in the launching Intent. onCreate
 * shows the resource's name in two title views and loads its URL, then changeView requests the
 * orientation opposite to the current screen shape. onPause saves the playback position and
 * onResume restarts from it.
 */
package com.fenvolio.android.hd.ui.ch.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;

public class StartVideo2 extends Activity {

	private CoursesFormat coursesFormat;
	private VideoView videoView;
	/**
	 * Index into coursesFormat.getResources(), read from the "id" extra, defaulting to 0.
	 */
	int id = 0;

	boolean isPause = false;
	/**
	 * Playback position in milliseconds, saved by onPause and restored by onResume.
	 */
	int time = 0;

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
				finish();
			}
		});
		ImageButton vp_bk = (ImageButton) findViewById(R.id.bk);
		vp_bk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The Intent must carry a CoursesFormat under "video" that has a resource at index id, or
		// the next lines fail.
		coursesFormat = (CoursesFormat) this.getIntent()
				.getSerializableExtra("video");
		id = this.getIntent().getIntExtra("id", 0);
		titles.setText(coursesFormat.getResources().get(id).getResName());
		vp_title.setText(coursesFormat.getResources().get(id).getResName());
		// 获取VideoView对象
		videoView = (VideoView) findViewById(R.id.videoview);

		// 解析视频
		videoView
				.setVideoURI(Uri
						.parse(coursesFormat.getResources().get(id).getResUrl()));

		// 添加控制条
		videoView.setMediaController(new MediaController(this));

		videoView.requestFocus();
		changeView();
	}

	private void changeView() {
		Display display = getWindowManager().getDefaultDisplay();
		int windowHeight = display.getHeight();
		int windowWidth = display.getWidth();

		// A tall screen (for example 720 wide by 1280 high) gets fullscreen and a landscape
		// request. A wide one clears fullscreen and requests portrait.
		if (windowHeight > windowWidth) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 当前为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 当前为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isPause starts false, so onResume only restarts playback after an onPause has run.
		if (isPause) {
			isPause = false;
			videoView.start();
			videoView.seekTo(time);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		videoView.pause();
		// Read after pausing, so onResume seeks back to where playback stopped.
		time = videoView.getCurrentPosition();
	}
}
