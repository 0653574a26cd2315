/*
 * Main screen: a three-page ViewPager inside a sliding menu drawer, with a search title bar, an ad
 * overlay, and subject filters read from a local SQLite database. onCreate builds the views and
 * starts an auth check; the check's success builds the pager and wires the drawer items through
 * initScreen. Worker threads for the ad, the version check, the daily reward and the ad image only
 * call services and post Message codes to the handler field, which shows dialogs, starts
 * activities or sets the bitmap on the main thread. Static ChContent state (page caches, HOME_ID,
 * IsCheckUp) outlives this instance, and thisFinish saves the current page into HOME_ID so the
 * next instance opens on it.
 */
package com.fenvolio.android.hd.ui;

import android.accounts.AccountsException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.InjectView;
import butterknife.Views;

import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.authenticator.BootstrapAuthenticatorActivity;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.ADFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DayFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.UpdataFormat;
import com.fenvolio.android.hd.ui.ch.db.DBManager;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;
import com.fenvolio.android.hd.ui.ch.dialog.ETTDayDialog;
import com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment;
import com.viewpagerindicator.TitlePageIndicator;
import com.fenvolio.android.hd.ui.ch.updata.FroceUpdateManager;
import com.fenvolio.android.hd.ui.ch.updata.UpdateManager;
import roboguice.util.SafeAsyncTask;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import net.simonvt.menudrawer.MenuDrawer;

public class CarouselActivity extends BootstrapFragmentActivity {
    
    
    /**
     * Built only when the auth check succeeds; the refresh button, seachSum, seachSumByKeyword,
     * logout, lookBuy and forceRefresh all dereference it.
     */
    private BootstrapPagerAdapter bootstrapPagerAdapter;
    /**
     * Set, together with pager, by Views.inject in onCreate through the generated view injector.
     */
    @InjectView(R.id.tpi_header)
    TitlePageIndicator indicator;
    @InjectView(R.id.vp_pages)
    ViewPager pager;
    
    private MenuDrawer menuDrawer;
    
    ImageView dark;
    View home_lin,m_title;
    ImageButton buy,ref,search;
    View ad_view;
    ImageView ad_img;
    Button teacher_bt,point_bt;
    ImageButton back_menu_bt,back_subject_bt;
    ListView back_subject_list,back_content_list;
    private View courses_seacher_view,content_seacher_view;              //筛选弹出层
    EditText searchEdit;
    
    ArrayList<HashMap<String,String>> subjectList;      //学科列表
    /**
     * Reassigned by both setList2ViewT and setList2ViewP; the content list's click listener reads
     * whichever list was set last, at click time.
     */
    ArrayList<HashMap<String,String>> subjectTeacherList;   //某一学科对于教材版本或知识点
    
    /**
     * Grade ID parsed from the "grade_id" preference ("0" when absent); reread on every resume and
     * used by the ad request and the subject queries.
     */
    int grade = 0;
    /**
     * Position in subjectList of the subject picked in the filter panel, reused by the teacher and
     * point tab buttons.
     */
    int subjectId = 0;
    
    /**
     * True for 3 seconds after a first Back press; see onKeyDown.
     */
    boolean isExit = false;
    /**
     * Set only by checkAuth's onSuccess.
     */
    private boolean userHasAuthenticated = false;
    /**
     * Filled by the inject adapter; isLogin treats a null provider as logged out.
     */
    @Inject
    BootstrapServiceProvider serviceProvider;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before the first setContentView and setFeatureInt after
        // it, or the custom title bar does not apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.null_xml);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title);
        
        // Only a launch that carries isStart=true fetches an ad for the stored grade.
        boolean isStart = getIntent().getBooleanExtra("isStart", false);    
        
        if(isStart){           
            new Thread(){
                public void run() {
                    SharedPreferences prf= getSharedPreferences("ETT", MODE_PRIVATE);
                    String gradeStr = prf.getString("grade_id", "0");
                    grade = Integer.parseInt(gradeStr);
                    ADFormat adFormat= null;
                    try{
                        // Any exception leaves adFormat null, and a null answer or result 0 shows
                        // nothing.
                        adFormat = serviceProvider.getService(CarouselActivity.this).getAD(getApplicationContext(),grade);
                    }catch(Exception e){
                        System.out.println("CaPage " + e.toString());
                    }
                    if(adFormat==null || adFormat.getResult()==0){
                        
                    }else if(adFormat.getResult()==1){
                        // Type 1 posts message 6, which opens the content as a URL in WebActivity.
                        // Type 2 posts message 7, which shows the overlay and downloads the
                        // content as an image. Other types post nothing.
                        if(adFormat.getData().getType()==1){
                            Message msg=Message.obtain();
                            msg.what=6;
                            msg.obj= adFormat.getData().getContent();
                            handler.sendMessage(msg);
                            
                        }else if(adFormat.getData().getType()==2){
                            Message msg=Message.obtain();
                            msg.what=7;
                            msg.obj= adFormat.getData().getContent();;
                            handler.sendMessage(msg);
                        }
                    }                    
                };
            }.start();
        }
        
        ChContent.activity=this;        
        // MenuDrawer.attach wraps the window content, so the carousel layout is set as the
        // drawer's content view and every findViewById below runs after that.
        menuDrawer= MenuDrawer.attach(this );
        menuDrawer.setMenuView(R.layout.navigation_drawer);
        menuDrawer.setContentView(R.layout.carousel_view );
        menuDrawer.setSlideDrawable(R.drawable.ic_drawer);
        menuDrawer.setDrawerIndicatorEnabled(true);
        
        home_lin=findViewById(R.id.home_lin);
        dark=(ImageView) findViewById(R.id.dark);
        buy=(ImageButton) findViewById(R.id.buy_bt);
        ref=(ImageButton) findViewById(R.id.refresh_bt);
        search=(ImageButton) findViewById(R.id.search_bt);
        m_title=findViewById(R.id.home_title_1);
        ad_view=findViewById(R.id.ad_view);
        ad_img=(ImageView) findViewById(R.id.ad_img);
        // Tapping the overlay or the image itself dismisses the ad.
        ad_view.setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                ad_view.setVisibility(View.GONE);
            }
        });
        ad_img.setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                ad_view.setVisibility(View.GONE); 
            }
        });
        searchEdit=(EditText) findViewById(R.id.search_ed);
        searchEdit.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag=false;
                
                // Only the key-down of Enter is handled, and it returns true to consume it even
                // when the field is empty and no search runs. The key-up and all other keys return
                // false and pass through.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                        ) { // 修改回车键功能
                    String str = searchEdit.getText().toString();
                    if (str.length()!=0) {
                        seachSum(str);
                    }
                    flag=true;
                }
                return flag;
            }
        });
        searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Called for any IME action and always consumes it; an empty field starts no
                // search.
                String str = searchEdit.getText().toString();
                if(str.length()!=0){
                    seachSum(str);
                }
                return true;
            }
        });
        
        findViewById( R.id.menu_bt).setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {                
                menuDrawer.toggleMenu();
            }
        });
        
        findViewById( R.id.back_m_title).setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                setDark(false);
            }
        });
        
        findViewById( R.id.buy_bt).setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                // Buying needs a logged-in user; otherwise an alert shows and this screen stays
                // open.
                if(!isLogin()){
                    ChContent.showAlertDialog(CarouselActivity.this, getResources().getString(
                            R.string.nologin));
                }else{
                    Intent intent = new Intent();
                    intent.setClass(CarouselActivity.this, GoldActivity.class);
                    startActivity(intent);
                    thisFinish();
                }
            }
        });
        
        findViewById( R.id.refresh_bt).setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                // The page index picks the cache to clear: 0 HomeData, 1 CoursesData, 2
                // CollectData. For example, on page 1 CoursesData is nulled and then fragment 1 is
                // told to refresh.
                int i=pager.getCurrentItem();
                if(i==0){
                    ChContent.HomeData=null;
                }else if(i==1){
                    ChContent.CoursesData=null;
                }else if(i==2){
                    ChContent.CollectData=null;
                }
                bootstrapPagerAdapter.fragments.get(i).forceRefresh(); 
            }
        });
        
        // Swaps the pressed and normal images.
        // Returning false lets the click listeners still receive the event.
        OnTouchListener onTouchListener = new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {                    
                    if (v.getId() == R.id.buy_bt) {
                        v.setBackgroundResource(R.drawable.hp_buy1);
                    } else if (v.getId() == R.id.refresh_bt) {
                        v.setBackgroundResource(R.drawable.hp_re1);
                    } else if (v.getId() == R.id.search_bt) {
                        v.setBackgroundResource(R.drawable.hp_seach1);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (v.getId() == R.id.buy_bt) {
                        v.setBackgroundResource(R.drawable.hp_buy2);
                    } else if (v.getId() == R.id.refresh_bt) {
                        v.setBackgroundResource(R.drawable.hp_re2);
                    } else if (v.getId() == R.id.search_bt) {
                        v.setBackgroundResource(R.drawable.hp_seach2);
                    }
                }
                return false;
            }
        };
        findViewById( R.id.menu_bt).setOnTouchListener(onTouchListener);
        findViewById( R.id.buy_bt).setOnTouchListener(onTouchListener);
        findViewById( R.id.refresh_bt).setOnTouchListener(onTouchListener);
        
        // In search mode the dark layer covers the screen; any touch on it leaves search mode and
        // returns true, so nothing beneath reacts.
        dark.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {                
                setDark(false);
                return true;
            }
        });
        
        search.setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                if(!isLogin()){
                    ChContent.showAlertDialog(CarouselActivity.this, "请先登录");
                }else{
                    // A logged-in user enters search mode: focused empty field, keyboard shown,
                    // dark overlay.
                    setDark(true);
                }                
            }
        });
        // Sets indicator and pager, which initScreen needs when checkAuth calls it back later on
        // the main thread.
        Views.inject(this);
        checkAuth();
        // The static flag makes the startup version check run once and then clears it, so a later
        // onCreate skips the check while the flag stays false. checkUp is still false at this
        // point, so an up-to-date answer shows no alert.
        if(ChContent.IsCheckUp){
            update();
            ChContent.IsCheckUp=false;
        }
    }
    
    /**
     * Called only from checkAuth's onSuccess after userHasAuthenticated is set, so the pager
     * branch runs on every call. HOME_ID, saved by thisFinish, reopens the page the previous
     * instance was on.
     */
    private void initScreen() {
        if (userHasAuthenticated) {
            bootstrapPagerAdapter = new BootstrapPagerAdapter(getResources(), getSupportFragmentManager());
            pager.setAdapter(bootstrapPagerAdapter);
            indicator.setViewPager(pager);
            pager.setCurrentItem(ChContent.HOME_ID);
            pager.setOffscreenPageLimit(3);
        }
        // Drawer items are wired only here, so they do nothing until the auth check has succeeded.
        setNavListeners();
    }
    
    @Override  
    protected void onDestroy() {  
        super.onDestroy();        
        // Flags ChContent.ActivityISDead; thisFinish then records the current page into HOME_ID.
        ChContent.ActivityISDead=true;
        thisFinish();
    }
    
    private void checkAuth() {
        
        // call runs off the main thread, while onSuccess and onException run back on it. onSuccess
        // ignores the returned Boolean, so any call that ends without an exception counts as
        // authenticated. A cancelled login (OperationCanceledException) closes the activity; other
        // exceptions go only to the superclass handler.
        new SafeAsyncTask<Boolean>() {
            public Boolean call() throws Exception {
                
                final BootstrapService svc = serviceProvider.getService(CarouselActivity.this);
                return svc != null ? true : false;
            }
            
            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                
                if (e instanceof OperationCanceledException) {
                    
                    finish();
                }
            }
            
            @Override
            protected void onSuccess(final Boolean hasAuthenticated) throws Exception {
                super.onSuccess(hasAuthenticated);
                
                userHasAuthenticated = true;
                
                initScreen();
            }
        }.execute();
        
    }
    
    private void setNavListeners() {
        
        MenuDrawerClickListener menuDrawerClickListener = new MenuDrawerClickListener();
        
        menuDrawer.findViewById( R.id.login ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.person_message ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.courses_type ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.isbuy ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.update ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.help ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.opinion ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.about ).setOnClickListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.logout ).setOnClickListener( menuDrawerClickListener );
        
        menuDrawer.findViewById( R.id.login ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.person_message ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.courses_type ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.isbuy ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.update ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.help ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.opinion ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.about ).setOnTouchListener( menuDrawerClickListener );
        menuDrawer.findViewById( R.id.logout ).setOnTouchListener( menuDrawerClickListener );
        
        courses_seacher_view=menuDrawer.findViewById(R.id.courses_seacher_view);            //筛选弹出层
        content_seacher_view=menuDrawer.findViewById(R.id.content_seacher_view);
        back_menu_bt=(ImageButton) menuDrawer.findViewById(R.id.back_menu_bt);
        back_subject_bt=(ImageButton) menuDrawer.findViewById(R.id.back_subject_bt);
        teacher_bt=(Button) menuDrawer.findViewById(R.id.teacher_bt);
        point_bt=(Button) menuDrawer.findViewById(R.id.point_bt);
        back_subject_list=(ListView) menuDrawer.findViewById(R.id.back_subject_list);
        back_content_list=(ListView) menuDrawer.findViewById(R.id.back_content_list); 
        back_menu_bt.setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                courses_seacher_view.setVisibility(View.GONE);
            }
        });
        
        back_subject_bt.setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                content_seacher_view.setVisibility(View.GONE);
            }
        });
        
        teacher_bt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setList2ViewT(subjectId);
            }
        });
        
        point_bt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setList2ViewP(subjectId);
            }
        });
    }
    
    /**
     * Leaves search mode, moves to page 1 and hands the text to the adapter. seachSumByKeyword
     * goes through the adapter's keyword search instead and does not touch search mode.
     */
    public void seachSum(String s){
        setDark(false);
        setCurrentItem(1);
        bootstrapPagerAdapter.seachSum(s);
    }
    public void seachSumByKeyword(String s){
        setCurrentItem(1);
        bootstrapPagerAdapter.seachSumByKeyword(s);
    }
    /**
     * getOpinion, getHelp, getMessage and about each start their screen and then call thisFinish,
     * so the current page is saved for the next instance.
     */
    private void getOpinion() {
        Intent i = new Intent(this, OpinionActivity.class);
        startActivity(i);
        thisFinish();        
    }    
    private void getHelp() {
        Intent i = new Intent(this, AboutActivity.class);
        i.putExtra("type", "help");
        startActivity(i);
        thisFinish();        
    }    
    private void getMessage() {
        Intent i = new Intent(this, UserPageActivity.class);
        startActivity(i);
        thisFinish();
        
    }
    /**
     * Blocking service call on the calling thread. A missing provider, an IOException or an
     * AccountsException all count as logged out.
     */
    public boolean isLogin() {
        boolean isLogin = false;
        if (serviceProvider == null)
            isLogin = false;
        else {
            try {
                isLogin = serviceProvider.getService(this).isLogin();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }
        }
        return isLogin;
    }
    
    /**
     * Daily reward check, asked on every visit: the server gives each user's reward once a day and
     * answers result 1 only then, so a user who logs in later that day still gets it. "DAY" holds the
     * day of year of the last answered request, in GMT+8; it can't tell users apart, so it stops no
     * request. Time.yearDay is zero-based (0 to 365), so no request is made on the first day of the year.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.onResume(this);
        
        SharedPreferences prf= getSharedPreferences("ETT", MODE_PRIVATE);
        String gradeStr = prf.getString("grade_id", "0");
        // Reread on every resume so the subject filters use the latest stored grade.
        grade = Integer.parseInt(gradeStr);
        int yDay =prf.getInt("DAY", 0);
        Time time = new Time("GMT+8"); 
        time.setToNow();
        if(time.yearDay != 0 ){
            new Thread(){
                public void run(){                    
                    DayFormat dayFormat= null;
                    try{
                        dayFormat = serviceProvider.getService(CarouselActivity.this).getDayFormat(getApplicationContext());
                    }catch(IOException e){
                        System.out.println("Save Book E2: "+  e.toString());
                        e.printStackTrace();
                    }catch(AccountsException e){
                        System.out.println("Save Book E3: "+  e.toString());
                        e.printStackTrace();
                    }
                    if(dayFormat==null){
                        
                    }else{
                        Time time = new Time("GMT+8"); 
                        time.setToNow();
                        SharedPreferences prf= getSharedPreferences("ETT", MODE_PRIVATE);
                        SharedPreferences.Editor sh = prf.edit();
                        sh.putInt("DAY", time.yearDay);
                        sh.commit();
                        // The day is stored for any non-null answer, but the reward dialog
                        // (message 5) is posted only for result 1.
                        if(dayFormat.getResult()==1){
                            Message msg=Message.obtain();
                            msg.what=5;
                            msg.obj= dayFormat;
                            handler.sendMessage(msg);
                        }
                    }
                };
            }.start();
        }
    }
    
    private void logout() {
        // Reached only from the positive button of the logout confirmation dialog.
        bootstrapPagerAdapter.logout();
    }
    
    private void about() {
        Intent i = new Intent(this, AboutActivity.class);
        i.putExtra("type", "about");
        startActivity(i);
        thisFinish();
    }
    
    /**
     * Maps the server answer to handler codes. No answer posts 2 (failure alert). Result 0 posts
     * 0. Result 1 posts 1 with the URL for UpdateManager, and result 2 posts 3 with the URL for
     * FroceUpdateManager. Any other result posts nothing.
     */
    private void update() {
        new Thread(){
            public void run() {                
                UpdataFormat updataFormat= null;
                try{
                    updataFormat = serviceProvider.getService(CarouselActivity.this).getVersionUpdate(getApplicationContext());
                }catch(Exception e){
                    System.out.println("CaPage " + e.toString());
                }
                if(updataFormat==null){
                    handler.sendEmptyMessage(2);
                }else if(updataFormat.getResult()==0){
                    handler.sendEmptyMessage(0);
                }else if(updataFormat.getResult()==1){
                    Message msg=Message.obtain();
                    msg.what=1;
                    msg.obj= updataFormat.getData().getUrl();
                    handler.sendMessage(msg);
                }else if(updataFormat.getResult()==2){
                    Message msg=Message.obtain();
                    msg.what=3;
                    msg.obj= updataFormat.getData().getUrl();
                    handler.sendMessage(msg);
                }
            };
        }.start();
    }
    
    private void lookBuy() {
        ((CoursesFragment)bootstrapPagerAdapter.fragments.get(1)).getIsBuy();
        pager.setCurrentItem(1);
    }
    
    /**
     * Opens the subject panel inside the drawer and lists the subjects for the current grade.
     * Picking one stores its position in subjectId and opens its teacher list.
     */
    private void lookByType() {
        
        courses_seacher_view.setVisibility(View.VISIBLE);
        subjectList= getSubject(grade);        
        SimpleAdapter listAdapter = new SimpleAdapter( this, subjectList, R.layout.list_thress, new String[] { "subject" },new int[] { R.id.name } );
        back_subject_list.setAdapter(listAdapter);        
        back_subject_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
                subjectId=position;
                setList2ViewT(position);
            }
        });
    }
    
    /**
     * Teacher tab: highlights teacher_bt, greys point_bt, shows the content panel and lists
     * teachers for subject i.
     */
    private void setList2ViewT(int i){
        point_bt.setTextColor(0xff767676);
        teacher_bt.setTextColor(0xff8dbf41);
        content_seacher_view.setVisibility(View.VISIBLE);
        // i indexes subjectList, so lookByType must have filled it first.
        subjectTeacherList= getSubjectTeacher(subjectList.get(i).get("subject"));
        SimpleAdapter listAdapter = new SimpleAdapter( this, subjectTeacherList, R.layout.list_thress, new String[] { "name" },new int[] { R.id.name } );
        back_content_list.setAdapter(listAdapter);        
        // This listener reads subjectTeacherList at click time, so it also serves point rows
        // loaded later by setList2ViewP. Rows with an "id" key (points) go to seachSumByKeyword
        // and rows without one (teachers) go to seachSum. The drawer closes afterwards.
        back_content_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(subjectTeacherList.get(position).containsKey("id")){
                    seachSumByKeyword(subjectTeacherList.get(position).get("name"));
                }else{
                    seachSum(subjectTeacherList.get(position).get("name"));
                }
                menuDrawer.toggleMenu();
            }
        });
    }
    
    /**
     * Point tab: the same panel filled with knowledge points. No listener is set here, so clicks
     * use the one setList2ViewT installed.
     */
    private void setList2ViewP(int i){
        point_bt.setTextColor(0xff8dbf41);
        teacher_bt.setTextColor(0xff767676);
        content_seacher_view.setVisibility(View.VISIBLE);
        subjectTeacherList= getSubjectPoint(subjectList.get(i).get("subject"));
        SimpleAdapter listAdapter = new SimpleAdapter( this, subjectTeacherList, R.layout.list_thress, new String[] { "name" },new int[] { R.id.name } );
        back_content_list.setAdapter(listAdapter);
    }
    
    /**
     * grade is an int, so concatenating it into the SQL adds only digits. Each row becomes a map
     * with one "subject" key, in cursor order; a grade with no subjects gives an empty list. The
     * database is opened and closed on each call.
     */
    private ArrayList<HashMap<String,String>> getSubject(int grade){
        ArrayList<HashMap<String,String>> subjectList=new ArrayList<HashMap<String,String>>();
        String sql="select key from subject where id in (select subject_id from grade_subject where grad_id = "+grade+");";
        DBManager dbm=new DBManager(this);
        SQLiteDatabase db=dbm.openDatabase();
        Cursor cur=db.rawQuery(sql, null);
        while(cur.moveToNext()){
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("subject", cur.getString(cur.getColumnIndex("key")));
            subjectList.add(map);
        }
        cur.close();
        db.close();
        return subjectList;
    }
    /**
     * Keeps the teachers of the named subject who also teach the current grade, matched by exact
     * name. The nested loop adds one row per matching pair, so a name found twice in each list
     * gives 2 × 2 = 4 rows. Rows carry only "name", which sends their clicks to seachSum.
     */
    private ArrayList<HashMap<String,String>> getSubjectTeacher(String subject){
        ArrayList<HashMap<String,String>> subjectTeacherList=new ArrayList<HashMap<String,String>>();
        ArrayList<String> stList=new ArrayList<String>();
        ArrayList<String> gtList=new ArrayList<String>(); 
        String sql="select tname from teacher where subjectid in (select id from subject where key = ?);";
        String sql2="select tname from teacher where teacherid in (select teacherid from teacher_grade where gradeid = "+grade+");";
        DBManager dbm=new DBManager(this);
        SQLiteDatabase db=dbm.openDatabase();
        Cursor cur=db.rawQuery(sql, new String[] { String.valueOf(subject) });
        while(cur.moveToNext()){
            stList.add(cur.getString(cur.getColumnIndex("tname")));
        }
        cur.close();
        Cursor cur2=db.rawQuery(sql2, null);
        while(cur2.moveToNext()){
            gtList.add(cur2.getString(cur2.getColumnIndex("tname")));
        }
        cur2.close();
        db.close();
        for(int i=0;i<stList.size();i++){
            for(int j=0;j<gtList.size();j++){
                if(stList.get(i).equals(gtList.get(j))){                    
                    HashMap<String,String> map=new HashMap<String, String>();
                    map.put("name", stList.get(i));                    
                    subjectTeacherList.add(map);
                }
            }
        }
        return subjectTeacherList;
    }
    /**
     * Same name intersection for knowledge points, but each match also gets an "id" from a grade
     * lookup by name. When several rows share that name, the inner loop overwrites "id", so the
     * last row wins. The database stays open until both loops end because that lookup uses it.
     */
    private ArrayList<HashMap<String,String>> getSubjectPoint(String subject){
        ArrayList<HashMap<String,String>> subjectPointList=new ArrayList<HashMap<String,String>>();
        ArrayList<String> spList=new ArrayList<String>();
        ArrayList<String> gpList=new ArrayList<String>(); 
        String sql="select name from KnowledgePoint where SUBJECT_ID in (select id from subject where key = ?);";
        String sql2="select name from KnowledgePoint where GRADE_ID = "+grade+";";
        DBManager dbm=new DBManager(this);
        SQLiteDatabase db=dbm.openDatabase();
        Cursor cur=db.rawQuery(sql, new String[] { String.valueOf(subject) });
        while(cur.moveToNext()){
            int nameIndex=cur.getColumnIndex("name");
            System.out.println("aaaaaaaaaaaaaaaaa "+ nameIndex);
            String name=cur.getString(nameIndex);
            spList.add(name);
        }
        cur.close();
        Cursor cur2=db.rawQuery(sql2, null);
        while(cur2.moveToNext()){
            gpList.add(cur2.getString(cur2.getColumnIndex("name")));
        }
        cur2.close();
        for(int i=0;i<spList.size();i++){
            for(int j=0;j<gpList.size();j++){
                if(spList.get(i).equals(gpList.get(j))){                    
                    HashMap<String,String> map=new HashMap<String, String>();
                    map.put("name", spList.get(i)); 
                    String sql3="select grade_id from KnowledgePoint where name = ?;";
                    Cursor cur3=db.rawQuery(sql3, new String[] { spList.get(i) });
                    while(cur3.moveToNext()){
                        map.put("id", cur3.getString(cur3.getColumnIndex("GRADE_ID")));
                    }
                    cur3.close();
                    subjectPointList.add(map);
                }
            }
        }
        db.close();
        return subjectPointList;
    }
    
    /**
     * Result code RESULT_LOGIN comes back from the login screen (request 100) and reloads every tab. An
     * isNew of "1" also shows the new-user bonus notice.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(resultCode == BootstrapAuthenticatorActivity.RESULT_LOGIN){
            forceRefresh();
            if(data!=null && data.getStringExtra("isNew").equals("1")){
                ChContent.showAlertDialog(this, "新用户注册，奖励40金币！");
            }            
        }        
    }
    
    /**
     * Clears all three page caches, then asks the adapter to reload every page, for example after
     * a login.
     */
    public void forceRefresh(){
        ChContent.HomeData=null;
        ChContent.CoursesData=null;
        ChContent.CollectData=null;
        bootstrapPagerAdapter.forceRefresh();
    }
    public void setCurrentItem(int i) {
        pager.setCurrentItem(i);
    }
    /**
     * true enters search mode: empty focused field, keyboard toggled on, title hidden, dark
     * overlay shown. false clears the field, hides the keyboard and restores the title.
     */
    public void setDark(boolean d) {
        if(d){
            searchEdit.setText("");
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            searchEdit.requestFocusFromTouch();
            setInput(true);
            m_title.setVisibility(View.GONE);
            dark.setVisibility(View.VISIBLE);
        }else{
            searchEdit.setText("");
            setInput(false);
            m_title.setVisibility(View.VISIBLE);
            dark.setVisibility(View.GONE);
        }
        
    }
    /**
     * toggleSoftInput flips the keyboard's current state rather than forcing it open. Hiding runs
     * only while the input method is active.
     */
    public void setInput(boolean isOpen){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);        
        if(isOpen){
             imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
            }            
        }
    }
    
    /**
     * Exiting takes two Back presses within 3 seconds. The first shows a toast and sets isExit,
     * and a sleeper thread clears it after 3000 ms. For example, presses at 0 s and 2 s finish;
     * presses at 0 s and 4 s show the toast again. Back always returns true, so the default Back
     * handling never runs; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isExit){
                finish();
            }else{
                Toaster.showShort(this, "再次按下返回键退出软件");
                    isExit = true;
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isExit = false;
                        }
                    }).start();
            }
        }else{
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    };
    
    /**
     * Saves the current page into the static HOME_ID before finishing; initScreen restores it on
     * the next creation.
     */
    public void thisFinish() {
        ChContent.HOME_ID = pager.getCurrentItem();
        finish();
    }
    
    /**
     * One instance serves all nine drawer items. onClick dispatches by view ID and closes the
     * drawer after each action, except Courses type for a logged-in user, which keeps it open
     * because the filter panels live inside the drawer. onTouch sets a pressed drawable on down
     * and a flat colour on up, and returns false so onClick still fires.
     */
    class MenuDrawerClickListener implements OnClickListener, OnTouchListener  {
        
        @Override
        public void onClick(final View v) {
            
            switch (v.getId()) {
                case R.id.login: {                    
                    if(!isLogin()){
                        Login();
                    }else{
                        ChContent.showAlertDialog(CarouselActivity.this, "已登录");
                    }
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.person_message: {                
                    if(isLogin()){
                        getMessage();
                    }else{
                        ChContent.showAlertDialog(CarouselActivity.this, getResources().getString(
                                R.string.nologin));
                    }
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.courses_type: {                
                    if(isLogin()){
                        lookByType();
                    }else{
                        ChContent.showAlertDialog(CarouselActivity.this, getResources().getString(
                                R.string.nologin));
                        menuDrawer.toggleMenu();
                    }
                    
                    break;
                }
                case R.id.isbuy: {                
                    if(isLogin()){
                        lookBuy();
                    }else{
                        ChContent.showAlertDialog(CarouselActivity.this, getResources().getString(
                                R.string.nologin));
                    }
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.update: {
                    // A manual check sets checkUp so that an up-to-date answer shows an alert.
                    checkUp=true;
                    update();
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.help: {
                    getHelp();
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.opinion: {
                    getOpinion();
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.about: {
                    about();
                    menuDrawer.toggleMenu();
                    break;
                }
                case R.id.logout: {                    
                    if(isLogin()){
                        // Logout runs only from the positive button; the negative button just
                        // closes the dialog.
                        new CustomDialog.Builder(CarouselActivity.this)
                        .setTitle("")
                        .setMessage("是否登出帐号？")
                        .setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {                                        
                                        logout();
                                        ChContent.showAlertDialog(CarouselActivity.this, "已登出");
                                        dialog.cancel();                                        
                                    }
                                }).create().show();
                    }else{
                        ChContent.showAlertDialog(CarouselActivity.this, getResources().getString(
                                R.string.nologin));
                    }
                    menuDrawer.toggleMenu();
                    break;                    
                }
            }
            
        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.setBackgroundColor(0xff2c2c2c);
            }
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                view.setBackgroundResource(R.drawable.sm_topbar);
            }
            return false;
        }
        
    }
    /**
     * Request code 100. The result is handled in onActivityResult by result code RESULT_LOGIN.
     */
    public void Login(){
           Intent i = new Intent(this, BootstrapAuthenticatorActivity.class);
           startActivityForResult(i, 100);
      
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Set by the Update menu item and cleared when handler case 0 shows the up-to-date alert. It
     * is read and written only on the main thread.
     */
    boolean checkUp=false;
    
    /**
     * Created during construction on the main thread and bound to its looper, so every case runs
     * there. Codes: 0 up to date, 1 optional update, 2 update check failed, 3 forced update, 5
     * daily reward, 6 ad web page, 7 ad image, 8 downloaded ad bitmap.
     */
    public Handler handler=new Handler(){  
        public void handleMessage(Message msg) {
            switch(msg.what){  
            case 0:
                if(checkUp){
                    ChContent.showAlertDialog(CarouselActivity.this, "已是最新版本！");
                    checkUp=false;
                }
                break;  
            case 1:
                new UpdateManager(CarouselActivity.this,msg.obj.toString()).checkUpdateInfo();
            
                break;
            case 2:
                ChContent.showAlertDialog(CarouselActivity.this, "获得更新信息失败！");                
                break;
            case 3:
                new FroceUpdateManager(CarouselActivity.this,msg.obj.toString()).checkUpdateInfo();
                break;      
            case 5:
                DayFormat dayFormat=(DayFormat) msg.obj;
                // A coin value of 0 passes null to setGold; otherwise, for example, 10 becomes
                // "10" followed by the label.
                String gold=null;
                if(dayFormat.getData().getCoin()!=0){
                    gold=dayFormat.getData().getCoin()+"金币";
                }
                new ETTDayDialog.Builder(CarouselActivity.this)
                .setTitle("")
                .setStone(dayFormat.getData().getRed())
                .setGold(gold)
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {                                
                                dialog.cancel();
                            }
                        }).create().show();
                break;
            case 6:
                Intent intent = new Intent(CarouselActivity.this, WebActivity.class);
                intent.putExtra("url",msg.obj.toString());
                startActivity(intent);
                break;
            case 7:
                // Shows the overlay before the image arrives; ImgThread downloads it and posts
                // message 8.
                String imgUrl=msg.obj.toString();
                ad_view.setVisibility(View.VISIBLE);
                ad_img=(ImageView) findViewById(R.id.ad_img);            
                ad_img.setVisibility(View.VISIBLE);
                new ImgThread(imgUrl).start();;
                break;
            case 8:
                // Clears the placeholder background; the bitmap is null when the download failed.
                ad_img.setBackgroundColor(0x00000000);
                ad_img.setImageBitmap((Bitmap) msg.obj);
                break;
            }  
        };  
    };
    /**
     * Blocking download, called only from ImgThread and so off the main thread. Returns null on an
     * IOException or a stream BitmapFactory cannot decode.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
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
     * Carries one URL to a background download and posts the result, possibly null, as message 8.
     */
    class ImgThread extends Thread {  
        String urlStr;
        public  ImgThread(String urlStr){         
            this.urlStr=urlStr;
        }
        public void run() {
            Bitmap bitmap = returnBitMap(urlStr);
            Message msg=Message.obtain();
            msg.what=8;
            msg.obj= bitmap;
            handler.sendMessage(msg);
        }
    }
}
