/*
 * Shows the user's name and jewel counts. onCreate sets a custom title bar, injects
 * serviceProvider and shows the name cached in the "ETT" preferences. It then starts a background
 * thread that fetches the person record and posts a Message to handler. Message 1 carries the
 * formatted values in a Bundle, and message 0 means failure. handler writes into the TextViews
 * that onCreate looked up. The back button and the hardware back key both call ChContent.goBack,
 * and resume and pause are reported to MobclickAgent.
 */
package com.fenvolio.android.hd.ui;

import android.accounts.AccountsException;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.PersonFormat;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import javax.inject.Inject;

public class UserPageActivity extends Activity {

    @Inject
	BootstrapServiceProvider serviceProvider;

	TextView user_name;
	TextView user_score;
	TextView user_ruby;
	TextView user_sapphire;
	TextView user_diamond;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the custom
		// title feature is requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_activity);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_title);
		ImageButton backBt = (ImageButton) this.findViewById(R.id.back_home);
		TextView title = (TextView) this.findViewById(R.id.ch_title);
		title.setText("用户信息");
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChContent.goBack(UserPageActivity.this);
			}
		});
		// Injection runs before the thread starts because run reads serviceProvider.
		BootstrapApplication.getInstance().inject(UserPageActivity.this);
		user_name = (TextView)findViewById(R.id.user_name);
		user_score = (TextView)findViewById(R.id.user_score);
		user_ruby = (TextView)findViewById(R.id.user_ruby);
		user_sapphire = (TextView)findViewById(R.id.user_sapphire);
		user_diamond = (TextView)findViewById(R.id.user_diamond);

		SharedPreferences prefs = getSharedPreferences("ETT", MODE_PRIVATE);
		String chName = prefs.getString("name","");

		prefs.getString("grade_id", "0");
		user_name.setText(chName);
		new Thread(){
			public void run(){
				PersonFormat personFormat=null;
				try {
					// Either caught exception leaves personFormat null, which the check below
					// reports as message 0.
					personFormat=serviceProvider.getService(UserPageActivity.this).getPersonMessage();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (AccountsException e) {
					e.printStackTrace();
				}
				if(personFormat==null) {
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}else {
					// Only a result of "1" counts as success, so "0" or any other value posts the
					// failure message.
					if(personFormat.getResult().equals("1")){
						Message msg=Message.obtain();
						Bundle bundle=new Bundle();
						bundle.putString("user_name",personFormat.getJewel().getUserName()+"");
						bundle.putString("user_gold",personFormat.getJewel().getGoldCoin()+"");
						bundle.putString("user_score",personFormat.getJewel().getScore()+"");
						// Counts get the "个" suffix, so a red count of 3 becomes "3个".
						bundle.putString("user_ruby",personFormat.getJewel().getRed()+"个");
						bundle.putString("user_sapphire",personFormat.getJewel().getBlue()+"个");
						bundle.putString("user_diamond",personFormat.getJewel().getDiamond()+"个");
						msg.setData(bundle);
						msg.what=1;
						handler.sendMessage(msg);
					}else{
						Message msg=Message.obtain();
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			ChContent.goBack(UserPageActivity.this);
			// Returning true consumes the key, so the default back handling that finishes the
			// activity does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}


	/**
	 * This Handler is created with the activity on the main thread, so handleMessage runs there,
	 * where views may be changed from the worker's results.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					Bundle bundle=msg.getData();
					user_name.setText(bundle.get("user_name").toString());
					user_score.setText(bundle.get("user_score").toString());
					user_ruby.setText(bundle.get("user_ruby").toString());
					user_sapphire.setText(bundle.get("user_sapphire").toString());
					user_diamond.setText(bundle.get("user_diamond").toString());
					break;
				case 0:
					// On failure only the name field changes, and the other fields keep their
					// layout text.
					user_name.setText("获取失败");
					break;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
