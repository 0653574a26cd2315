/*
 * Shows one course's details, lesson list, buy button and bookmark button, built from the
 * CoursesFormat passed in the launching intent. Network calls run on new Threads and report back
 * by posting a Message to handler, whose what code (0 to 6) picks the UI update on the main
 * thread. Buying is a chain: the buy click runs a coin check (what 6), the confirm dialog calls
 * startBuy (what 3), and success triggers getVideoContent (what 5), which reloads the lessons'
 * resources. coursesFormat is shared by all these threads, and the collect button swaps between
 * add and remove listeners as results arrive.
 */
package com.fenvolio.android.hd.ui;

import android.accounts.AccountsException;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.CoursesAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CheckMsgFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dateFormat.HDCourseServlet;
import com.fenvolio.android.hd.ui.ch.dateFormat.MsgFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PublicResources;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;
import com.fenvolio.android.hd.ui.ch.video.UpStartVideo;
import com.fenvolio.android.hd.util.ETTUtils;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursesActivity extends FragmentActivity {
	
	/**
	 * Course being shown. It is set from the intent in onCreate, read by the worker threads, and
	 * changed by getVideoContent (resources) and by handler case 5 (isbuy).
	 */
	CoursesFormat coursesFormat;
	List<CoursesFormat> tempTaskListArray;
	/**
	 * Created during field initialisation, so it is bound to the main thread's looper; workers
	 * post here because views may only be changed on that thread. arg1 carries a server result
	 * code, and obj carries a text, a bitmap or a CheckMsgFormat.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			case 0: {
				// Cover image from ImgThread. obj is null when the download or decode failed,
				// which leaves the view empty on a black background.
				title.setBackgroundColor(Color.BLACK);
				title.setImageBitmap((Bitmap) msg.obj);
				break;
			}
			case 1: {
				Toaster.showShort(CoursesActivity.this, msg.obj.toString());
			
				// Add-bookmark result: 1 means it was saved, so the label changes to remove and
				// clicks are rerouted through setNotCollectListener. Any other code restores the
				// add label and keeps the current add listener.
				if(msg.arg1 == 1){
					collect.setText("取消收藏");
					collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
					collect.setEnabled(true);
					setNotCollectListener();
				}else{
					collect.setText("收藏");
					collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					collect.setEnabled(true);
				}
		
				break;
			}
			case 2: {
				Toaster.showShort(CoursesActivity.this, msg.obj.toString());
				// Mirror of case 1 for removal: on 1 the add label and setCollectListener come
				// back; otherwise the remove label stays.
				if(msg.arg1 == 1){
					collect.setText("收藏");
					collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					collect.setEnabled(true);
					setCollectListener();
				}else{
					collect.setText("取消收藏");
					collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
					collect.setEnabled(true);
				}
			
				break;
			}
			case 3: {
				Toaster.showShort(CoursesActivity.this, msg.obj.toString());
				// Purchase outcome: 1 starts getVideoContent and leaves the button disabled with
				// the processing label until case 5 arrives. Any other code re-enables buy,
				// including the arg1 0 sent when no response came back.
				if(msg.arg1 == 1){
					getVideoContent();
				}else{
					buy.setText("购买");
					buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
					buy.setEnabled(true);
				}
				break;
			}
			case 4: {
				// Only reached when getVideoContent could not load the course page.
				ChContent.showAlertDialog(CoursesActivity.this, msg.obj.toString());
				break;
			}
			case 5: {
				// Marks the course bought locally and rebuilds the adapter from the resources
				// getVideoContent just copied in.
				coursesFormat.setIsbuy(1);
				buy.setText("已购买");
				buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				buy.setEnabled(false);
				listView.setAdapter(new CoursesAdapter(CoursesActivity.this, coursesFormat.getResources()));
				break;
			}
			case 6: {
				// The button is re-enabled first, so cancelling any of the dialogs below leaves
				// buying possible again.
				buy.setText("购买");
				buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
				buy.setEnabled(true);
				CheckMsgFormat checkMsgFormat=(CheckMsgFormat)msg.obj;
				// Coin-check result codes: 1 asks the user to confirm, showing the balance and the
				// price; -4 offers a recharge; -5 says the course is already bought; -2 asks the
				// user to log in; any other value is shown as a network error. Example: getMyCoin
				// 50 and getCourseCoin 30 give a prompt quoting 50 and then 30.
				if(checkMsgFormat.getResult()==1){
					new CustomDialog.Builder(CoursesActivity.this)
						.setTitle("")
						.setMessage("您当前有"+checkMsgFormat.getMyCoin()+"金币，确认使用"+checkMsgFormat.getCourseCoin()+"金币购买此专题吗?")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
									}
									}
									)
					.setPositiveButton("购买", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
											// The confirmed path: startBuy sends the real
											// purchase, whose result arrives as case 3.
											startBuy();
											dialog.cancel();
									}
									}).create().show();
				}else if(checkMsgFormat.getResult()==-4){
					new CustomDialog.Builder(CoursesActivity.this)
					.setTitle("")
					.setMessage("当前金币余额不足！")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
								}
								}
								)
				.setPositiveButton("充值", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										Intent intent=new Intent();
										intent.setClass(CoursesActivity.this, GoldActivity.class);
										intent.putExtra("back", true);
										startActivity(intent);
										dialog.cancel();
								}
								}).create().show();
				}else if(checkMsgFormat.getResult()==-5){
					new CustomDialog.Builder(CoursesActivity.this)
					.setTitle("")
					.setMessage("该项目已购买，请刷新重试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
								}
								}).create().show();
				}else if(checkMsgFormat.getResult()==-2){
					new CustomDialog.Builder(CoursesActivity.this)
					.setTitle("")
					.setMessage("请先登录！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
								}
								}).create().show();
				}else{
					new CustomDialog.Builder(CoursesActivity.this)
					.setTitle("")
					.setMessage("网络异常，请重试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
								}
								}).create().show();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * These annotated views are also looked up with findViewById in onCreate, which assigns the
	 * fields itself.
	 */
	@InjectView(R.id.courses_tv_teacher_about)
	TextView coursesTvTeacherAbout;
	@InjectView(R.id.courses_tv_course_about)
	TextView coursesTvCourseAbout;
	@InjectView(R.id.courses_tv_about_teacher)
	TextView coursesTvAboutTeacher;
	@InjectView(R.id.courses_tv_about_oldprice)
	TextView coursesTvAboutOldprice;
	@InjectView(R.id.courses_tv_about_newprice)
	TextView coursesTvAboutNewprice;
	
	/**
	 * Expand and collapse toggles for the two description texts; their click handlers are set in
	 * onCreate.
	 */
	ImageButton courses_tv_teacher_about_develop;
	ImageButton courses_tv_course_about_develop;

	ProgressBar progressBar;
	ImageView title;
	TextView emptyView;
	Button buy;
	Button collect;
	
	/**
	 * Filled by BootstrapApplication.inject at the start of onCreate. Every worker thread asks it
	 * for the service, so injection must happen before any thread starts.
	 */
	@Inject protected BootstrapServiceProvider serviceProvider;
	
	String url;
	@InjectView(R.id.courses_list)
	ListView listView;
	
	/**
	 * Reloads the course page, finds the entry whose cId equals this course's, copies its
	 * resources into coursesFormat, and posts case 5 so the list shows the newly available
	 * lessons.
	 */
	private void getVideoContent() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				HDCourseServlet data=null;
				try {
					data = serviceProvider
							.getService(CoursesActivity.this).getCoursesPage().getHdCourseServlet();
				} catch (IOException e) {
					System.out.println("Save Book E2: "+e.toString());
					e.printStackTrace();
				} catch (AccountsException e) {
					System.out.println("Save Book E3: "+e.toString());
					e.printStackTrace();
				}

				// An IOException or AccountsException leaves data null, and the user then gets an
				// alert through case 4.
				if (data == null) {
					Message msg = Message.obtain();
					msg.what = 4;
					msg.arg1 = 0;
					msg.obj = "获取视频地址失败！请退出刷新后重试";
					handler.sendMessage(msg);
					return;
				}
				// Each matching entry copies its resources and posts case 5. With no match nothing
				// is posted, so the buy button keeps the processing label that startBuy set.
				for (int i = 0; i < data.getCourses().size(); i++) {
					if(coursesFormat.getcId() == data.getCourses().get(i).getcId()){
						coursesFormat.setResources(data.getCourses().get(i).getResources());
						Message msg = Message.obtain();
						msg.what = 5;
						msg.arg1 = 0;
						handler.sendMessage(msg);
					};
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Order matters here. Injection comes before any listener can start a thread,
	 * requestWindowFeature must precede setContentView, and setFeatureInt installs the custom
	 * title layout after the content is set. The intent must carry a CoursesFormat under
	 * "courses"; without it the getLittleIcon call throws.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BootstrapApplication.getInstance().inject(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.courses_about_develop);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title); 
		
		ImageButton backBt=(ImageButton) this.findViewById(R.id.back_home);
		
		TextView titles=(TextView) this.findViewById(R.id.ch_title);
		
		backBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChContent.goBack(CoursesActivity.this);
			}
		});
		// Swaps the back button background between its pressed and normal images. Returning false
		// lets the click listener still receive the tap.
		backBt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.cp_back);
				}
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.cp_back2);
				}
				return false;
			}
		});
		coursesFormat = (CoursesFormat) this.getIntent().getSerializableExtra("courses"); 
		url = coursesFormat.getLittleIcon();
		titles.setText(coursesFormat.getcName());
		progressBar = (ProgressBar)this.findViewById(R.id.courses_loading);
		// The loading spinner is hidden straight away, and nothing in this class shows it again.
		progressBar.setVisibility(View.GONE);
		title= (ImageView) this.findViewById(R.id.teacher_title);
		
		emptyView = (TextView)findViewById(R.id.empty);
		
		// The cover download starts before the remaining views are set up; its bitmap arrives
		// later through case 0.
		new ImgThread(url).start();
		coursesTvAboutTeacher = (TextView) this.findViewById(R.id.courses_tv_about_teacher);
	
		coursesTvAboutOldprice = (TextView) this.findViewById(R.id.courses_tv_about_oldprice);
		coursesTvAboutNewprice = (TextView) this.findViewById(R.id.courses_tv_about_newprice);
		coursesTvAboutOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		coursesTvTeacherAbout = (TextView) this.findViewById(R.id.courses_tv_teacher_about);
		coursesTvCourseAbout = (TextView) this.findViewById(R.id.courses_tv_course_about);

		buy=(Button) this.findViewById(R.id.courses_bt_buy);
		
		collect=(Button) this.findViewById(R.id.courses_bt_collect);
		//添加文字展开功能
		courses_tv_teacher_about_develop=(ImageButton) this.findViewById(R.id.courses_tv_teacher_about_develop);
		courses_tv_course_about_develop=(ImageButton) this.findViewById(R.id.courses_tv_course_about_develop);
		courses_tv_teacher_about_develop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A line count above two is treated as the expanded state, so the text collapses
				// to two lines with the down arrow. Otherwise it opens to up to 100 lines with the
				// up arrow.
				if(coursesTvTeacherAbout.getLineCount()>2){
					coursesTvTeacherAbout.setMaxLines(2);
					courses_tv_teacher_about_develop.setImageResource(R.drawable.cp_down);
				}else{
					coursesTvTeacherAbout.setMaxLines(100);
					courses_tv_teacher_about_develop.setImageResource(R.drawable.cp_up);
				}
			}
		});
		courses_tv_course_about_develop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(coursesTvCourseAbout.getLineCount()>2){
					coursesTvCourseAbout.setMaxLines(2);
					courses_tv_course_about_develop.setImageResource(R.drawable.cp_down);
				}else{
					coursesTvCourseAbout.setMaxLines(100);
					courses_tv_course_about_develop.setImageResource(R.drawable.cp_up);
				}
			}
		});
		// An already bought course gets a disabled buy button and no price lines.
		if(coursesFormat.getIsbuy() == 1){
			buy.setText("已购买");
			buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			buy.setEnabled(false);
			
			coursesTvAboutOldprice.setVisibility(View.GONE);
			coursesTvAboutNewprice.setVisibility(View.GONE);
		}
		// The bookmark state decides which of the two listeners the collect button starts with;
		// handler cases 1 and 2 swap them afterwards.
		if(coursesFormat.getBookMarked() == 1){
			collect.setText("取消收藏");
			collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			setNotCollectListener();
		}else{
			setCollectListener();
		}
		buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared course and home data in ChContent are cleared before the request,
				// whatever its outcome.
				ChContent.CoursesData = null;
				ChContent.HomeData = null;
				
				// The button is disabled while the request runs, so a second tap sends nothing;
				// handler case 3 or case 6 re-enables it.
				buy.setText("处理中");
				buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				buy.setEnabled(false);
				Thread thread = new Thread() {
					@Override
					public void run() {
						
						// Request body: one object with cid, schooluse and recmendCourse is
						// wrapped in an array, and the array's JSON text becomes the string value
						// of "buys". The whole object is then base64 encoded into the form field
						// "data". For cid 12 the encoded text is {"buys":"[{\"cid\":12,...}]"},
						// with the array quoted as a string rather than nested.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						JSONArray json = new JSONArray();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("cid", coursesFormat.getcId());
							jsonObj.put("schooluse", coursesFormat.getSchooluse());
							jsonObj.put("recmendCourse", coursesFormat.getRecmendCourse());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						json.put(jsonObj);
						
						JSONObject jsonObj2 = new JSONObject();
						String jsondata = json.toString();
						try {
							jsonObj2.put("buys", jsondata);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						String data = ETTUtils.base64Encode(jsonObj2.toString()).trim();
						nameValuePairs.add(new BasicNameValuePair("data", data));
						
						CheckMsgFormat msgFormat = null;
						try {
							// saveChBuy answers with the coin amounts and a result code, which
							// case 6 turns into a dialog; the purchase itself is sent by startBuy.
							msgFormat = serviceProvider.getService(CoursesActivity.this)
									.saveChBuy(nameValuePairs);
						} catch (IOException e) {
							System.out.println("Save Book E2: "+e.toString());
							e.printStackTrace();
						} catch (AccountsException e) {
							System.out.println("Save Book E3: "+e.toString());
							e.printStackTrace();
						}
						
						// No reply, whether from an exception or a null result, goes to case 3
						// with result 0, which only restores the buy button.
						if (msgFormat == null) {
							Message msg = Message.obtain();
							msg.what = 3;
							msg.arg1 = 0;
							msg.obj = "操作失败";
							handler.sendMessage(msg);
							return;
						}
						// The whole CheckMsgFormat travels in obj because case 6 needs both coin
						// amounts, not just the code.
						Message msg = Message.obtain();
						msg.what = 6;
						msg.arg1 = msgFormat.getResult();
						msg.obj = msgFormat;
						handler.sendMessage(msg);
					}
				};
				thread.start();
			}
		});

		// Example: teacher T with 12 lessons shows T, a tab, then 12 followed by the lesson
		// suffix.
		coursesTvAboutTeacher.setText((coursesFormat.getTeacher() + "\t" + coursesFormat.getResCount() + "课时"));
		coursesTvAboutOldprice.setText("原价：" + coursesFormat.getOriginalPrice());
		coursesTvAboutNewprice.setText("现价：" + coursesFormat.getPromotionPrice());
		coursesTvCourseAbout.setText("\t\t"+coursesFormat.getcDesc());
		coursesTvTeacherAbout.setText("\t\t"+coursesFormat.gettDesc());

		listView = (ListView) findViewById(R.id.courses_list);
		// A transparent selector, so tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		
		ArrayList<String> strArray = new ArrayList<String>();
		  for (int i = 0; i < coursesFormat.getResources().size(); i++) {
			  strArray.add(coursesFormat.getResources().get(i).getResName());
		  }
		listView.setAdapter(new CoursesAdapter(this,coursesFormat.getResources()));
		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			// The list sits inside a ScrollView, so it gets a fixed height covering all rows. Each
			// row view is built and measured with spec 0 (unspecified, no size limit), and one
			// divider is added between each pair of rows. Example: three rows of 60 px with a 2 px
			// divider give 180 + 2 × 2 = 184 px.
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// 获取ListView的每一个子项
				View listItem = listAdapter.getView(i, null, listView);
				// 测量子项的宽和高
				listItem.measure(0, 0);
				// 子项的高度累加
				totalHeight += listItem.getMeasuredHeight();
			}
			// 获取ListView的布局属性
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 设置ListView的高（加上分隔符的高*需要分隔的次数）
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// 为ListView设置布局属性
			listView.setLayoutParams(params);
			
			((ScrollView) this.findViewById(R.id.scrollview)).post(new Runnable() { 
				   // Posted so it runs after the layout pass caused by the new list height,
				   // putting the ScrollView back at its top.
				   @Override 
				   public void run() { 
				    ((ScrollView) CoursesActivity.this.findViewById(R.id.scrollview)).scrollTo(0, 0);
				   } 
				  });
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// A lesson with a null resUrl gets the alert asking the user to buy first or
					// refresh; any other lesson opens the player.
					if(coursesFormat.getResources().get(position).getResUrl() == null){
						ChContent.showAlertDialog(CoursesActivity.this, "请先购买！若已购买仍不能正常播放，请退出刷新重试");
					}else{
						// The player receives the whole course under "video", the tapped position
						// as "id" and getVideoType as "type", and this screen then finishes.
						Intent intent = new Intent();
						Bundle bundle = new Bundle(); 
						bundle.putSerializable("video", coursesFormat);
						intent.putExtras(bundle);
						intent.putExtra("id", position);
						intent.putExtra("type", getVideoType());
						intent.setClass(CoursesActivity.this, UpStartVideo.class);
						startActivity(intent);
						finish();
					}
				}
			});
			
		}
	}
	
	/**
	 * The screen the player returns to: 0 this one, 1 PublicCoursesActivity, 2 RecmendCoursesActivity.
	 */
	protected int getVideoType() {
		return 0;
	}

	/**
	 * Second step of buying, run from the confirm dialog. It sends the same encoded payload as the
	 * check, but to saveBuy. It always posts case 3: with the server result in arg1 and its text
	 * in obj, or with result 0 and a failure text when nothing came back.
	 */
	private void startBuy(){
		buy.setText("处理中");
		buy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		buy.setEnabled(false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				JSONArray json = new JSONArray();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("cid", coursesFormat.getcId());
					jsonObj.put("schooluse", coursesFormat.getSchooluse());
					jsonObj.put("recmendCourse", coursesFormat.getRecmendCourse());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				json.put(jsonObj);
				
				JSONObject jsonObj2 = new JSONObject();
				String jsondata = json.toString();
				try {
					jsonObj2.put("buys", jsondata);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String data = ETTUtils.base64Encode(jsonObj2.toString()).trim();
				nameValuePairs.add(new BasicNameValuePair("data", data));
				
				MsgFormat msgFormat = null;
				try {
					msgFormat = serviceProvider.getService(CoursesActivity.this)
							.saveBuy(nameValuePairs);
				} catch (IOException e) {
					System.out.println("Save Book E2: "+e.toString());
					e.printStackTrace();
				} catch (AccountsException e) {
					System.out.println("Save Book E3: "+e.toString());
					e.printStackTrace();
				}
				
				if (msgFormat == null) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.arg1 = 0;
					msg.obj = "操作失败";
					handler.sendMessage(msg);
					return;
				}
				Message msg = Message.obtain();
				msg.what = 3;
				msg.arg1 = msgFormat.getResult();
				msg.obj = msgFormat.getMsg();
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/**
	 * Installs the add-bookmark click. It clears ChContent.CollectData, disables the button, and
	 * on a thread sends {"books":"[{\"cid\":...}]"} base64 encoded as "data" to saveBookmark. Both
	 * the failure branch and the reply branch post case 1, so the button is always re-enabled.
	 */
	public void setCollectListener(){
		collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChContent.CollectData = null;
				collect.setText("处理中");
				collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				collect.setEnabled(false);
				Thread thread = new Thread() {
					@Override
					public void run() {
						
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						JSONArray json = new JSONArray();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("cid", coursesFormat.getcId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						json.put(jsonObj);
						
						JSONObject jsonObj2 = new JSONObject();
						String jsondata = json.toString();
						try {
							jsonObj2.put("books", jsondata);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						String data = ETTUtils.base64Encode(jsonObj2.toString()).trim();
						nameValuePairs.add(new BasicNameValuePair("data", data));
						
						MsgFormat msgFormat = null;
						try {
							msgFormat = serviceProvider.getService(CoursesActivity.this)
									.saveBookmark(nameValuePairs);
						} catch (IOException e) {
							System.out.println("Save Book E2: "+e.toString());
							e.printStackTrace();
						} catch (AccountsException e) {
							System.out.println("Save Book E3: "+e.toString());
							e.printStackTrace();
						}
						
						if (msgFormat == null) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = 0;
							msg.obj = "操作失败";
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = msgFormat.getResult();
							msg.obj = msgFormat.getMsg();
							handler.sendMessage(msg);
						}
						
					}
				};
				thread.start();
			}
		});
	}
	
	/**
	 * Installs the remove-bookmark click. The course id is passed as text, so cid 12 is sent as
	 * "12". Results go to case 2, which puts the add listener back on success.
	 */
	public void setNotCollectListener(){
		collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collect.setText("处理中");
				collect.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				collect.setEnabled(false);
				ChContent.CollectData = null;
				Thread thread = new Thread() {
					@Override
					public void run() {
						
						MsgFormat msgFormat = null;
						try {
							msgFormat = serviceProvider.getService(CoursesActivity.this)
									.delectBookmark(""+coursesFormat.getcId());
						} catch (IOException e) {
							System.out.println("Save Book E2: "+e.toString());
							e.printStackTrace();
						} catch (AccountsException e) {
							System.out.println("Save Book E3: "+e.toString());
							e.printStackTrace();
						}
						
						if (msgFormat == null) {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = 0;
							msg.obj = "操作失败";
							handler.sendMessage(msg);
							return;
						}
						Message msg = Message.obtain();
						msg.what = 2;
						msg.arg1 = msgFormat.getResult();
						msg.obj = msgFormat.getMsg();
						handler.sendMessage(msg);
					}
				};
				thread.start();
				
			}
		});
	}

	/**
	 * 连接互联网得到图片
	 */
	public Bitmap returnBitMap(String url) {
		// Blocking download, called only from ImgThread so it stays off the main thread. It
		// returns null for a malformed URL or an I/O error, and decodeStream also yields null when
		// the bytes are not an image.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Worker that fetches the cover image from the getLittleIcon address and posts it, possibly
	 * null, as case 0.
	 */
	class ImgThread extends Thread {
		String urlStr;

		public ImgThread(String urlStr) {
			this.urlStr = urlStr;
		}

		@Override
		public void run() {
			Bitmap bitmap = returnBitMap(urlStr);
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns whatever DataPackageLoader.clearException gives back, and null for any other loader
	 * type, including a null loader.
	 */
	protected Exception getException(Loader<DataPackage> loader) {
		if (loader instanceof DataPackageLoader) {
			return ((DataPackageLoader) loader).clearException();
		} else {
			return null;
		}
	}
	
	/**
	 * resume 事件统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session reporting: each onResume report here is matched by the onPause report
		// below.
		MobclickAgent.onResume(this);
	}

	/**
	 * pause 事件统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Back is routed to ChContent.goBack, the same action as the title bar's back button, and
	 * reported as handled so the default back handling is skipped. Other keys fall through to the
	 * activity.
	 */
	@Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) {   
	      boolean handled=false;
	      
	      if(keyCode==KeyEvent.KEYCODE_BACK) {
		      	ChContent.goBack(this);
		      	handled=true;
		      }else{
		    	  handled=super.onKeyDown(keyCode, event);  
		      }
	      
	     return handled;   
	}
}
