/*
 * Shows a grid of courses handed in through the "courses" intent extra and opens a detail screen
 * for the one tapped. The same deserialized list backs the adapter and is indexed by tap position,
 * so a grid position maps straight to its course. listTitle and detailActivity are the hooks a
 * subclass overrides to reuse the screen with its own title and target activity. Both the
 * title-bar back button and the hardware Back key leave through ChContent.goBack. Umeng analytics
 * sessions are opened and closed in onResume and onPause.
 */
package com.fenvolio.android.hd.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.RecmendAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecmendCoursesList extends Activity {
    private GridView gridView;
    /**
     * Read once in onCreate and never changed, so the tap handler's position always indexes the
     * same list the adapter shows.
     */
    private List<CoursesFormat> recmendCoursesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, and its layout can only be
        // installed with setFeatureInt afterwards; swapping these steps makes Android reject the
        // feature request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.courses_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title);
        ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
        TextView title=(TextView)findViewById(R.id.ch_title);
        title.setText(listTitle());
        backBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChContent.goBack(RecmendCoursesList.this);
            }
        });
        // The cast is unchecked, so an extra of another element type fails only when a course is
        // later read from the list.
        recmendCoursesList=(List<CoursesFormat>)getIntent().getSerializableExtra("courses");
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        gridView = (GridView)findViewById(R.id.gridview);
        // The column width is the screen width in pixels divided by 200, e.g. a 1280-pixel-wide
        // display gives 6.
        gridView.setColumnWidth(width/200);
        // A ColorDrawable of 0 is fully transparent, so a tapped cell shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        final RecmendAdapter courseAdapter = new RecmendAdapter(this, recmendCoursesList);
        gridView.setAdapter(courseAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Intent intent =new Intent();
                Bundle bundle=new Bundle();
                // The tapped course goes under the same "courses" key that this screen was itself
                // launched with.
                bundle.putSerializable("courses",recmendCoursesList.get(position));
                intent.putExtras(bundle);
                intent.setClass(RecmendCoursesList.this, detailActivity());
                startActivity(intent);
                // Finishing here takes the grid off the back stack, so leaving the detail screen
                // does not return to this grid.
                finish();
            }
        });
    }
    /** The grid's title; PublicCoursesList shows the public courses with its own. */
    protected String listTitle() {
        return "推荐课";
    }

    /** The detail screen a tapped course opens. */
    protected Class<?> detailActivity() {
        return RecmendCoursesActivity.class;
    }

    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that each visible stretch of the screen
        // counts as one analytics session.
        MobclickAgent.onResume(this);

    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed (true is returned) so that it follows the same ChContent.goBack route
        // as the title button rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            ChContent.goBack(RecmendCoursesList.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
