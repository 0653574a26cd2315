/*
 * Checks on a landscape 800x480dp mdpi screen that the launcher hands over to the carousel home
 * screen with isStart set. It then checks the home screen: four visible top buttons, a three-page
 * pager with its titles and indicator, and nine clickable menu items whose texts hold the expected
 * labels.
 */
package com.fenvolio.android.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

    @Test
    public void launcherBringsUpTheHomeScreen() throws Exception {
        TestSupport.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The carousel is not launched for the test: its start shows only as this recorded intent
        // on the application's shadow. The home screen is then built from that intent so that it
        // keeps its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarouselActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStart", false));

        final CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class, next).setup().get();
        // Every check below reads the adapter, so the test waits until it is set rather than
        // assuming that setup() already set it.
        TestSupport.waitUntil(() -> home.pager.getAdapter() != null);

        for (int id : new int[] {R.id.menu_bt, R.id.buy_bt, R.id.refresh_bt, R.id.search_bt}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(3, home.pager.getAdapter().getCount());
        int[] titles = {R.string.page_home, R.string.page_courses, R.string.page_mybook};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(home.getString(titles[i]), home.pager.getAdapter().getPageTitle(i));
        }
        assertTrue(home.indicator.isShown());
        // items and ids are parallel arrays: the label at index i must appear in the text of the
        // view ids[i], so the two change together.
        String[] items = {"登录", "个人信息", "课程分类", "已购", "检查更新", "新手帮助", "意见反馈", "关于", "登出"};
        int[] ids = {R.id.login, R.id.person_message, R.id.courses_type, R.id.isbuy, R.id.update, R.id.help,
                R.id.opinion, R.id.about, R.id.logout};
        for (int i = 0; i < ids.length; i++) {
            View item = home.findViewById(ids[i]);
            assertTrue(item.hasOnClickListeners());
            assertTrue(textOf(item).contains(items[i]));
        }
    }

    /**
     * A TextView gives its own text, and a ViewGroup gives its children's texts joined depth-first
     * with no separator; any other view gives "". A row holding an icon and a label therefore
     * yields just the label, so callers test with contains.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
