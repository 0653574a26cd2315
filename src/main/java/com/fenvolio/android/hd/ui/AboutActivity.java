package com.fenvolio.android.hd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;

public class AboutActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A custom title has to be requested before setContentView; the title layout is then
		// installed after it, and that layout supplies the back_home and ch_title views looked up
		// below.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.about_view);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_title);
		ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
		TextView titles = (TextView) findViewById(R.id.ch_title);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChContent.goBack(AboutActivity.this);

			}
		});
		TextView about = (TextView) findViewById(R.id.br_about);

		// The extra is read as is and compared with equals, so it decides which branch fills the
		// title and body texts.
		String type = getIntent().getStringExtra("type");
		if (type.equals("about")) {
			titles.setText("关于软件");
			about.setText("\t\t欢迎使用晨光教育高清课堂应用，本应用面向初一到高三的学生，由晨光中学一线教师主讲。高清课堂浓缩了知识点的精华，兼顾中高考热点，注重归纳考试题型及学习方法的指导，以教学内容的直观生动、教学方式的灵活先进、视频效果的清晰流畅而受到学习者的普遍欢迎。"
					+ "\n\n"
					+ "\t\t高清课堂是晨光教育十余个教学栏目中的一个。晨光教育的教学栏目以“高清课堂”、“网络面授”、“知识导学”、“在线测评”等教学栏目为核心，通过“互帮互学”、“名师答疑”、“考试园地”、“作文天地”、“中高考解析”、“课外拓展”等栏目，培养学生学习能力，强调教学过程的系统和完整，强调教学效果。"
					+ "\n");

			TextView br_copy = (TextView) findViewById(R.id.br_copy);
			br_copy.setVisibility(View.VISIBLE);
			Time t = new Time("GMT+8");
			t.setToNow();
			br_copy.setText("Copyright©" + t.year + "  晨光教育");

		} else if(type.equals("help")){
			titles.setText("新手帮助");
			about.setText("1.\t问：什么样的账号可以登录？\n" + "\n"
					+ "\t\t答：晨光教育学员的账号和在应用内注册的账号均可以登录\n" + "\n" + "\n"
					+ "2.\t问：如何购买课程？\n" + "\n"
					+ "\t\t答：课程是需要用金币来兑换的，所以在购买课程之前应该先购买金币，在每页的上方有购买金币的按钮，购买后可以直接用金币来兑换课程。\n"
					+"\t\t首次注册登录奖励40个金币\n" + "\n" + "\n" 
					+ "3.\t问：什么是播放点？\n" + "\n"
					+ "\t\t答：播放点就是把视频分成若干段，点击播放点名称可以跳转视频进度，这样可以更快捷、更准确的定位到想要观看的内容\n"
					+ "\n" + "\n"
					+ "4.\t问：我不记得密码了，怎么找回？\n" + "\n"
					+ "\t\t答：如果密码丢失，请拨打网校客服电话400-000-0000，客服老师会帮您找回\n");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling of super, which would
		// finish the activity, never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChContent.goBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
