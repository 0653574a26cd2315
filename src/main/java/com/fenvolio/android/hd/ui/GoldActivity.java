/*
 * Screen that hosts a GoldPagerAdapter inside a ViewPager under a TitlePageBuyIndicator, with a
 * custom title bar that has back and refresh buttons. onCreate injects dependencies, installs the
 * title and wires the pager, then connects the buttons. The refresh button and the public
 * refresh(int) both pass a page index to the adapter. The "back" intent extra decides how both the
 * title back button and the hardware back key leave the screen. Resume and pause report to Umeng
 * analytics.
 */
package com.fenvolio.android.hd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.GoldPagerAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.title.TitlePageBuyIndicator;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class GoldActivity extends FragmentActivity {

    /**
     * Set in onCreate from this instance's back extra.
     */
    public boolean back = false;
    GoldPagerAdapter goldPagerAdapter;

    @InjectView(R.id.tpi_header)
    TitlePageBuyIndicator indicator;
    @InjectView(R.id.vp_pages)
    ViewPager pager;
    @Inject protected BootstrapServiceProvider serviceProvider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject serviceProvider field through the application's object graph before
        // any later code can use it.
        BootstrapApplication.getInstance().inject(this);
        // The custom title must be requested before setContentView and installed after it; the
        // refresh, back_home and ch_title views come from activity_title2.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_gold);

        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.activity_title2);
        // With true, leaving the screen only finishes this activity; with false or no extra, it
        // goes through ChContent.goBack.
        back = getIntent().getBooleanExtra("back", false);
        ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
        ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
        TextView titles = (TextView) findViewById(R.id.ch_title);
        titles.setText("购买页");
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back) {
                    finish();
                } else {
                    ChContent.goBack(GoldActivity.this);
                }

            }
        });
        // Swaps the pressed and normal background drawables; returning false leaves the event
        // unconsumed, so the click listener above still fires.
        backBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.cp_back);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.cp_back2);
                }
                return false;
            }
        });

        // The fields are filled directly with findViewById here, so the pager and indicator exist
        // before the adapter is attached.
        indicator = (TitlePageBuyIndicator) findViewById(R.id.tpi_header);
        pager = (ViewPager) findViewById(R.id.vp_pages);
        goldPagerAdapter = new GoldPagerAdapter(getResources(), getSupportFragmentManager());

        pager.setAdapter(goldPagerAdapter);
        // The indicator takes its tabs from the pager, so it is bound only after setAdapter has
        // given the pager its pages.
        indicator.setViewPager(pager);
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(0);


        // Same pressed-state swap as the back button, with other drawables; returning false keeps
        // the click below working.
        refresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.hp_re1);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.hp_re2);
                }
                return false;
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes only the page currently shown, for example page 1 when the user is on
                // the second tab.
                goldPagerAdapter.refresh(pager.getCurrentItem());
            }
        });
    }

    /**
     * Lets other code refresh a page by index without the button; the index goes to the adapter
     * unchecked.
     */
    public void refresh(int currentItem) {
        goldPagerAdapter.refresh(currentItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the title back button's choice and returns true so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (back) {
                finish();
            } else {
                ChContent.goBack(this);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume call has a matching onPause call below, so the analytics library can time
        // this screen's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
