/*
 * Robolectric tests of CarouselActivity's courses tab, which is pager page 1, and of the search
 * box and drawer filters that refill its list. Each test starts from TestSupport.reset(), usually
 * logs in a new user of some grade, and then opens the home screen through openHome. openHome
 * waits until the tab's fragment view exists and its loading view is hidden. tab and tabView reach
 * a page's views through BootstrapPagerAdapter.fragments. names and column read the shown entries
 * back as strings, so the assertions can compare whole lists.
 */
package com.fenvolio.android.hd.ui;

import static com.fenvolio.android.hd.TestSupport.waitUntil;
import static com.fenvolio.android.hd.ui.CoursesActivityTest.buyOnServer;
import static com.fenvolio.android.hd.ui.CoursesActivityTest.dialogSaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.ui.ch.adapter.CollectAdapter;
import com.fenvolio.android.hd.ui.ch.adapter.RecmendAdapter;
import com.fenvolio.android.hd.ui.ch.adapter.SubjectAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The courses tab of the home screen, its search and the drawer's 已购 and 课程分类 filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoursesTabTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so none inherits the last one's state; the logged-out test
        // depends on no user being left logged in after this.
        TestSupport.reset();
    }

    @Test
    public void coursesTabListsTheGradesCoursesAndOpensOne() {
        // The argument is the user's grade, as the grade-intersection test below shows; grade 1 is
        // the grade whose four courses are listed here.
        TestSupport.loginNewUser(1);
        CarouselActivity home = openHome();
        // Page 1 of the pager is the courses tab; its list is looked up inside that fragment's
        // view, not the activity's.
        ListView list = tabView(home, 1, R.id.courses_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tabView(home, 1, R.id.courses_not_img).getVisibility());
        // A logged-in user gets the list shown and the not-logged-in image hidden, the reverse of
        // the logged-out test.
        assertEquals(Arrays.asList("有理数入门", "音标与发音", "记叙文阅读", "一元一次方程"), names(list));

        // Position 2 is 记叙文阅读, the course whose cId is 103; the bought-filter test buys the same
        // id.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CoursesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, ((CoursesFormat) next.getSerializableExtra("courses")).getcId());
        // Opening a course finishes the home screen instead of leaving it on the back stack.
        assertTrue(home.isFinishing());
    }

    /** A recreated home screen acts on the tabs it shows; a failed load says so. */
    @Test
    public void recreatedHomeKeepsItsTabsAndFailedLoadsSaySo() {
        TestSupport.loginNewUser(1);
        ActivityController<CarouselActivity> controller = Robolectric.buildActivity(CarouselActivity.class).setup();
        // Waits for the courses fragment's view before recreating, so the recreation happens with
        // the tabs already built.
        waitUntil(() -> tab(controller.get(), 1).getView() != null);
        controller.recreate();
        CarouselActivity home = controller.get();
        // After recreate the activity gets a new pager adapter and fragments, so the same waits as
        // openHome are repeated on the new instance before searching.
        waitUntil(() -> home.pager.getAdapter() != null && tab(home, 1).getView() != null);
        waitUntil(() -> tabView(home, 1, R.id.coursespage_loading).getVisibility() == View.GONE);
        home.findViewById(R.id.search_bt).performClick();
        search(home, "数学");
        assertEquals(Arrays.asList("有理数入门", "一元一次方程"), names(tabView(home, 1, R.id.courses_list)));

        // Clearing the cached course data and taking the network down forces the next home screen
        // to fetch the courses and fail.
        ChContent.CoursesData = null;
        TestSupport.networkDown();
        openHome();
        assertTrue(ShadowToast.showedToast(home.getString(R.string.error_loading_coursespage)));
    }

    /**
     * A recycled cell shows its current course: its markers, and its own icon, not a late one of the
     * course before; a course without an icon crashes nothing.
     */
    @Test
    public void courseAdaptersRebindRecycledCellsToTheirCurrentCourse() {
        Application app = RuntimeEnvironment.getApplication();
        // The first course is unbought, new and has an icon URL; the second is bought, not new and
        // has an empty icon. Binding the second into the first's cell must clear every marker the
        // first one set.
        List<CoursesFormat> courses = Arrays.asList(
                new Gson().fromJson("{\"cName\":\"有理数入门\",\"isbuy\":0,\"isNewCourse\":1,\"littleIcon\":\""
                        + Constants.Http.URL_BASE + "files/course_101.png\"}", CoursesFormat.class),
                new Gson().fromJson("{\"cName\":\"声现象\",\"isbuy\":1,\"isNewCourse\":0,\"littleIcon\":\"\"}", CoursesFormat.class));
        assertRebound(new RecmendAdapter(app, courses), R.id.item_imageView, R.id.lock);
        assertRebound(new CollectAdapter(app, courses), R.id.item_imageView, R.id.lock);
        assertRebound(new SubjectAdapter(app, courses), R.id.ItemImage, R.id.courses_lock);
    }

    private static void assertRebound(ArrayAdapter<?> adapter, int image, int lock) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The inner getView binds a fresh cell to course 0 and starts its icon load. That cell is
        // then passed as convertView for position 1, so the same view is rebound to course 1.
        View cell = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // Waits for the adapters' worker threads, so a late icon for course 0 would already have
        // arrived before the cell is checked.
        TestSupport.waitForWorkers("com.fenvolio.android.hd.ui.ch.adapter.");
        assertEquals(View.GONE, cell.findViewById(lock).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.new_item).getVisibility());
        // Course 1 has no icon, so the image must hold a BitmapDrawable without a bitmap rather
        // than course 0's picture.
        assertNull(((BitmapDrawable) ((ImageView) cell.findViewById(image)).getDrawable()).getBitmap());
    }

    @Test
    public void loggedOutTabsShowTheirNotLoggedInViewsAndSearchAsksToLogIn() {
        CarouselActivity home = openHome();
        // Waits on tab 2's loading view, because the collect tab loads on its own and would
        // otherwise be checked too early.
        waitUntil(() -> tabView(home, 2, R.id.collect_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tabView(home, 1, R.id.courses_not_img).getVisibility());
        assertEquals(View.GONE, tabView(home, 1, R.id.courses_list).getVisibility());
        assertEquals(View.VISIBLE, tabView(home, 2, R.id.collect_not_img).getVisibility());
        assertEquals(View.GONE, tabView(home, 2, R.id.collect_grid).getVisibility());

        home.findViewById(R.id.search_bt).performClick();
        assertNotNull(dialogSaying("请先登录"));
        // A refused search leaves the dark overlay hidden, where a logged-in search shows it.
        assertEquals(View.GONE, home.findViewById(R.id.dark).getVisibility());
    }

    @Test
    public void searchShowsTheMatchingCoursesOrSaysNoneMatch() {
        TestSupport.loginNewUser(1);
        CarouselActivity home = openHome();
        // Starting on page 0 lets the test check that a search moves the pager to the courses tab.
        home.pager.setCurrentItem(0);
        home.findViewById(R.id.search_bt).performClick();
        // Opening the search dims the screen and hides the home title until a search is run.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dark).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_title_1).getVisibility());

        search(home, "数学");
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.dark).getVisibility());
        assertEquals(Arrays.asList("有理数入门", "一元一次方程"), names(tabView(home, 1, R.id.courses_list)));

        home.findViewById(R.id.search_bt).performClick();
        search(home, "化学");
        assertNotNull(dialogSaying("未找到相符专题"));
        // A search with no match keeps the two courses of the 数学 search instead of emptying the
        // list.
        assertEquals(2, names(tabView(home, 1, R.id.courses_list)).size());
    }

    @Test
    public void boughtFilterShowsOnlyBoughtCourses() throws Exception {
        TestSupport.loginNewUser(1);
        CarouselActivity home = openHome();
        ListView list = tabView(home, 1, R.id.courses_list);
        // Starts on page 0 so the filter's switch to page 1 can be seen.
        home.pager.setCurrentItem(0);
        home.findViewById(R.id.isbuy).performClick();
        assertEquals(1, home.pager.getCurrentItem());
        assertNotNull(dialogSaying("未找到已购专题！请刷新课程页并重试！如果已购专题为推荐课，请在推荐课列表中选择"));
        // A new user has bought nothing, so the filter empties the list and explains why.
        assertEquals(0, list.getAdapter().getCount());

        buyOnServer(103);
        home.findViewById(R.id.refresh_bt).performClick();
        // The purchase only shows after a refresh; the wait for four entries confirms the full
        // list has reloaded before filtering again.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        home.findViewById(R.id.isbuy).performClick();
        assertEquals(Arrays.asList("记叙文阅读"), names(list));
    }

    @Test
    public void subjectFilterByTeacherOrKnowledgePoint() {
        TestSupport.loginNewUser(1);
        CarouselActivity home = openHome();
        ListView list = tabView(home, 1, R.id.courses_list);
        home.findViewById(R.id.courses_type).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.courses_seacher_view).getVisibility());
        ListView subjects = home.findViewById(R.id.back_subject_list);
        // Rows of the drawer lists are maps, read by key through column.
        assertEquals(Arrays.asList("语文", "数学", "英语"), column(subjects, "subject"));

        // Position 1 is 数学, whose only teacher is 李强; picking him leaves that teacher's two
        // courses.
        shadowOf(subjects).performItemClick(1);
        ListView content = home.findViewById(R.id.back_content_list);
        assertEquals(View.VISIBLE, home.findViewById(R.id.content_seacher_view).getVisibility());
        assertEquals(Arrays.asList("李强"), column(content, "name"));
        shadowOf(content).performItemClick(0);
        assertEquals(Arrays.asList("有理数入门", "一元一次方程"), names(list));

        home.findViewById(R.id.menu_bt).performClick();
        home.findViewById(R.id.point_bt).performClick();
        // The point is looked up by name, so the test does not depend on where 移项 sits in the
        // list.
        shadowOf(content).performItemClick(column(content, "name").indexOf("移项"));
        // Polled rather than asserted at once, so a list update that lands after the click still
        // passes.
        waitUntil(() -> names(list).equals(Arrays.asList("一元一次方程")));
    }

    /** Teachers and knowledge points are those of the subject that are also the user's grade's. */
    @Test
    public void filterListsIntersectSubjectAndGrade() {
        TestSupport.loginNewUser(4);
        CarouselActivity home = openHome();
        home.findViewById(R.id.courses_type).performClick();
        ListView subjects = home.findViewById(R.id.back_subject_list);
        ListView content = home.findViewById(R.id.back_content_list);
        assertEquals(Arrays.asList("数学", "物理"), column(subjects, "subject"));
        // Rows come in pairs per subject: index 2s holds the teachers and 2s+1 the points. For s =
        // 1 (物理) these are {"刘洋"} and the four mechanics points.
        String[][] expected = {
            {"赵磊"}, {"集合的含义", "集合的运算", "函数的定义域", "函数的单调性"},
            {"刘洋"}, {"惯性", "力与运动的关系", "加速度与力的关系", "超重与失重"}};
        for (int s = 0; s < 2; s++) {
            shadowOf(subjects).performItemClick(s);
            assertEquals(Arrays.asList(expected[2 * s]), column(content, "name"));
            // point_bt switches the content list to knowledge points and teacher_bt switches it
            // back, so both directions are checked for each subject.
            home.findViewById(R.id.point_bt).performClick();
            assertEquals(Arrays.asList(expected[2 * s + 1]), column(content, "name"));
            home.findViewById(R.id.teacher_bt).performClick();
            assertEquals(Arrays.asList(expected[2 * s]), column(content, "name"));
        }
    }

    /** The home screen once its tabs have loaded. */
    static CarouselActivity openHome() {
        // setup() runs the activity through create, start, resume and visible; the tabs load in
        // the background afterwards.
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        // First waits for the pager's adapter and the courses fragment's view to exist, then for
        // its loading view to be hidden, which marks the course data as shown.
        waitUntil(() -> home.pager.getAdapter() != null && tab(home, 1).getView() != null);
        waitUntil(() -> tabView(home, 1, R.id.coursespage_loading).getVisibility() == View.GONE);
        return home;
    }

    static android.support.v4.app.Fragment tab(CarouselActivity home, int i) {
        // Indexes the adapter's fragment list directly: 1 is the courses tab and 2 the collect
        // tab. It throws if the pager has no adapter yet, which is why callers wait first.
        return ((BootstrapPagerAdapter) home.pager.getAdapter()).fragments.get(i);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T tabView(CarouselActivity home, int i, int id) {
        // The cast is unchecked; a wrong view type only fails where the caller uses the result.
        // The fragment's view must already exist.
        return (T) tab(home, i).getView().findViewById(id);
    }

    static List<String> names(android.widget.AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is taken to be a CoursesFormat; other adapters would throw
            // ClassCastException.
            names.add(((CoursesFormat) list.getAdapter().getItem(i)).getcName());
        }
        return names;
    }

    private static List<String> column(ListView list, String key) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item must be a map holding the key; a missing key throws NullPointerException.
            values.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key).toString());
        }
        return values;
    }

    private static void search(CarouselActivity home, String text) {
        EditText edit = home.findViewById(R.id.search_ed);
        edit.setText(text);
        // Both the press and the release of Enter are sent, so the field sees a complete key
        // stroke.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
