/*
 * Robolectric tests of the home screen's first tab: three public and three recommended course
 * slots, the famous-teacher pager with its dot row and timer thread, refresh, and the routes from
 * there into course lists, course details, coin purchase and the video player. home() waits until
 * all slots have click listeners, which the tests take as the sign that the data is bound.
 * playFirstLesson drives UpStartVideo through its lifecycle and returns the screen it starts on
 * leaving. A teacher's photo searches the courses tab only for a logged-in user.
 */
package com.fenvolio.android.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.video.UpStartVideo;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HomeTabTest {

    /**
     * Slot views in screen order; index i lines up with the title arrays in the tests.
     */
    private static final int[] PUBLIC = {R.id.publiccourses_1, R.id.publiccourses_2, R.id.publiccourses_3};
    private static final int[] RECMEND = {R.id.recmendcourses_1, R.id.recmendcourses_2, R.id.recmendcourses_3};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static CarouselActivity home() {
        return home(Robolectric.buildActivity(CarouselActivity.class).setup());
    }

    private static CarouselActivity home(ActivityController<CarouselActivity> controller) {
        final CarouselActivity home = controller.get();
        // The third slots are the last to be bound, so their click listeners mark the whole tab as
        // ready.
        TestSupport.waitUntil(() -> home.findViewById(R.id.recmendcourses_3) != null
                && home.findViewById(R.id.recmendcourses_3).hasOnClickListeners()
                && home.findViewById(R.id.publiccourses_3).hasOnClickListeners());
        return home;
    }

    private static String text(CarouselActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsCoursesAndTeachersAndRefreshes() throws Exception {
        // Records the threads that exist before the screen starts, so its timer threads can be
        // told apart later.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        ActivityController<CarouselActivity> controller = Robolectric.buildActivity(CarouselActivity.class).setup();
        CarouselActivity home = home(controller);
        String[] publicTitles = {"有理数入门", "声现象", "走进化学世界"};
        String[] recmendTitles = {"音标与发音", "全等三角形", "欧姆定律"};
        int[] publicTitleIds = {R.id.publiccourses_title_1, R.id.publiccourses_title_2, R.id.publiccourses_title_3};
        int[] recmendTitleIds = {R.id.recmendcourses_title_1, R.id.recmendcourses_title_2, R.id.recmendcourses_title_3};
        for (int i = 0; i < 3; i++) {
            assertEquals(publicTitles[i], text(home, publicTitleIds[i]));
            assertEquals(recmendTitles[i], text(home, recmendTitleIds[i]));
            // Each slot's background is a loaded BitmapDrawable, not a placeholder.
            assertNotNull(((BitmapDrawable) home.findViewById(PUBLIC[i]).getBackground()).getBitmap());
            assertNotNull(((BitmapDrawable) home.findViewById(RECMEND[i]).getBackground()).getBitmap());
        }
        ViewPager teachers = (ViewPager) home.findViewById(R.id.teacher_pages);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.point_linear);
        assertEquals(4, teachers.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertDot(dots, 0);

        // The timer advances from the last teacher back to the first.
        teachers.setCurrentItem(3);
        assertDot(dots, 3);
        TestSupport.waitUntil(() -> teachers.getCurrentItem() == 0);
        assertDot(dots, 0);

        // Refresh replaces the data object, so the wait compares by identity against the old one.
        DataPackage before = ChContent.HomeData;
        home.findViewById(R.id.refresh_bt).performClick();
        TestSupport.waitUntil(() -> ChContent.HomeData != null && ChContent.HomeData != before);
        assertEquals(4, dots.getChildCount());
        assertEquals("有理数入门", text(home, R.id.publiccourses_title_1));

        // The timer stops with the screen.
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream().filter(thread -> !threads.contains(thread)
                && thread.getClass().getName().endsWith("$ImgChangeThread")).collect(Collectors.toList());
        assertFalse(timers.isEmpty());
        controller.pause().stop().destroy();
        // Destroying the activity must end every timer thread it started.
        TestSupport.waitUntil(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void publicCoursesOpenFromMoreAndSlotsAndTheirLessonsPlay() throws Exception {
        CarouselActivity home = home();
        home.findViewById(R.id.public_courses_bt).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicCoursesList.class.getName(), list.getComponent().getClassName());
        // Opening the list finishes the home screen.
        assertTrue(home.isFinishing());
        PublicCoursesList grid = Robolectric.buildActivity(PublicCoursesList.class, list).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(3, gridView.getAdapter().getCount());
        // Position 2 is the third public course, 走进化学世界.
        gridView.performItemClick(null, 2, 2);
        assertEquals("走进化学世界", course(shadowOf(grid).getNextStartedActivity(), PublicCoursesActivity.class).getcName());

        home.findViewById(RECMEND[1]).performClick();
        assertEquals("全等三角形", course(shadowOf(home).getNextStartedActivity(), RecmendCoursesActivity.class).getcName());
        home.findViewById(PUBLIC[1]).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("声现象", course(detail, PublicCoursesActivity.class).getcName());

        // Public-course lessons play with type 1; leaving the player returns to the same course
        // detail.
        Intent back = playFirstLesson(Robolectric.buildActivity(PublicCoursesActivity.class, detail).setup().get(), 1);
        assertEquals("声现象", course(back, PublicCoursesActivity.class).getcName());
    }

    @Test
    public void recommendedCourseIsBoughtWithCoinsThenItsLessonsPlay() throws Exception {
        TestSupport.loginNewUser(1);
        CarouselActivity home = home();
        home.findViewById(R.id.recmend_courses_bt).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(RecmendCoursesList.class.getName(), list.getComponent().getClassName());
        RecmendCoursesList grid = Robolectric.buildActivity(RecmendCoursesList.class, list).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(3, gridView.getAdapter().getCount());
        gridView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals("全等三角形", course(detail, RecmendCoursesActivity.class).getcName());

        RecmendCoursesActivity courses = Robolectric.buildActivity(RecmendCoursesActivity.class, detail).setup().get();
        ListView lessons = (ListView) courses.findViewById(R.id.courses_list);
        lessons.performItemClick(null, 0, 0);
        // An unbought course refuses to play and says so in a dialog.
        assertEquals("请先购买！若已购买仍不能正常播放，请退出刷新重试", dialogMessage());
        Button buy = (Button) courses.findViewById(R.id.courses_bt_buy);
        buy.performClick();
        // The button stays disabled until the balance arrives; the dialog then asks to pay 35 of
        // the user's 40 coins.
        TestSupport.waitUntil(() -> buy.isEnabled());
        assertEquals("您当前有40金币，确认使用35金币购买此专题吗?", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After the purchase is confirmed the button reads 已购买 and stays disabled.
        TestSupport.waitUntil(() -> "已购买".equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());

        // Recommended-course lessons play with type 2.
        Intent back = playFirstLesson(courses, 2);
        assertEquals("全等三角形", course(back, RecmendCoursesActivity.class).getcName());

        CarouselActivity again = home();
        again.findViewById(RECMEND[1]).performClick();
        Intent reopened = shadowOf(again).getNextStartedActivity();
        // A fresh home screen passes the course with isbuy 1, so its detail opens as already
        // bought.
        assertEquals(1, course(reopened, RecmendCoursesActivity.class).getIsbuy());
        Button bought = (Button) Robolectric.buildActivity(RecmendCoursesActivity.class, reopened).setup().get()
                .findViewById(R.id.courses_bt_buy);
        assertEquals("已购买", bought.getText().toString());
    }

    @Test
    public void teacherPhotoSearchesTheCoursesTabOnlyWhenLoggedIn() throws Exception {
        teacherPhoto(home()).performClick();
        assertEquals("请先登录", dialogMessage());

        // Resets and logs in within the test, because the first part needed a logged-out screen.
        TestSupport.reset();
        TestSupport.loginNewUser(1);
        CarouselActivity home = home();
        // The teacher search filters the cached course data, so it must be loaded before the photo
        // is tapped.
        TestSupport.waitUntil(() -> ChContent.CoursesData != null);
        View photo = teacherPhoto(home);
        photo.performClick();
        assertEquals(1, home.pager.getCurrentItem());
        ListView found = (ListView) home.findViewById(R.id.courses_list);
        // Tapping 王丽's photo moves to page 1 and leaves only her one course.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("王丽", ((CoursesFormat) found.getAdapter().getItem(0)).getTeacher());
    }

    /** The photo of the first famous teacher, once it has arrived. */
    private static View teacherPhoto(CarouselActivity home) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page at position 0.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.teacher_pages + ":0");
        View photo = page.getView().findViewById(R.id.teach_img);
        // The click listener is added once the photo has arrived; only then is the bitmap checked.
        TestSupport.waitUntil(photo::hasOnClickListeners);
        assertNotNull(((BitmapDrawable) photo.getBackground()).getBitmap());
        return photo;
    }

    /** Taps the first lesson of the detail, checks the player starts on it and leaves it; returns the screen it goes back to. */
    private static Intent playFirstLesson(CoursesActivity detail, int type) {
        ((ListView) detail.findViewById(R.id.courses_list)).performItemClick(null, 0, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpStartVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(type, play.getIntExtra("type", -1));
        CoursesFormat course = (CoursesFormat) play.getSerializableExtra("video");
        String url = course.getResources().get(0).getResUrl();
        assertNotNull(url);
        // Only create runs here, so the shadow's duration can be set before start.
        ActivityController<UpStartVideo> player = Robolectric.buildActivity(UpStartVideo.class, play).create();
        // A prepared VideoView knows its length; its shadow has to be told.
        shadowOf((VideoView) player.get().findViewById(R.id.videoview)).setDuration(2000);
        player.start().postCreate(null).resume().visible();
        // The player has started the first lesson and shows its resource name as the title.
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) player.get().findViewById(R.id.videoview)).getCurrentVideoState());
        assertEquals(course.getResources().get(0).getResName(), ((TextView) player.get().findViewById(R.id.ch_title)).getText().toString());
        player.get().findViewById(R.id.back_home).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        // The back_home button finishes the player and starts the screen it returns to, which is
        // handed back to the caller.
        return shadowOf(player.get()).getNextStartedActivity();
    }

    private static CoursesFormat course(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Checks the target screen first, then reads the course passed under the "courses" extra.
        return (CoursesFormat) intent.getSerializableExtra("courses");
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void assertDot(LinearLayout dots, int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is identified by the resource its background was made from; only the
            // current one uses feature_point_cur.
            int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i == current ? R.drawable.feature_point_cur : R.drawable.feature_point, res);
        }
    }
}
