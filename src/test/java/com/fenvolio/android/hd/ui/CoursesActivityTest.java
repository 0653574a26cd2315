/*
 * Exercises the course detail screen, CoursesActivity, from the outside: its texts and expandable
 * descriptions, a locked lesson, buying with coins, every answer the buy check can give,
 * bookmarking and the video player it launches. Courses are looked up from the server's course
 * page, so names, prices and lessons are the server's values. Each test logs in before opening a
 * detail screen, and dialogs are found by their message text among all shown dialogs. The shared
 * helpers build the intent, open the screen and buy through the client the same way the screen
 * does.
 */
package com.fenvolio.android.hd.ui;

import static com.fenvolio.android.hd.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.video.UpStartVideo;
import com.fenvolio.android.hd.util.ETTUtils;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The course detail screen: its texts, lessons, buying with coins, bookmarks and the player it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoursesActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void detailShowsTheCourseAndBuyingUnlocksItsLessons() throws Exception {
        TestSupport.loginNewUser(1);
        // Course 103 comes from the live course list, so the texts below are the server's values
        // for it.
        CoursesActivity detail = open(course(103)).get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("记叙文阅读", text(screen, R.id.ch_title));
        // The teacher line joins the instructor and the lesson count with a tab, and the prices
        // show one decimal place.
        assertEquals("王丽\t2课时", text(screen, R.id.courses_tv_about_teacher));
        assertEquals("原价：30.0", text(screen, R.id.courses_tv_about_oldprice));
        assertEquals("现价：20.0", text(screen, R.id.courses_tv_about_newprice));
        waitUntil(() -> ((ImageView) detail.findViewById(R.id.teacher_title)).getDrawable() != null);
        TextView about = detail.findViewById(R.id.courses_tv_course_about);
        ImageButton arrow = detail.findViewById(R.id.courses_tv_course_about_develop);
        // The arrow toggles the description: expanded, it shows three lines and the up icon;
        // collapsed, it caps at two lines with the down icon.
        arrow.performClick();
        waitUntil(() -> about.getLineCount() == 3);
        assertEquals(R.drawable.cp_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(2, about.getMaxLines());
        assertEquals(R.drawable.cp_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.courses_tv_teacher_about_develop).performClick();
        // The teacher text expands by raising its line cap to 100.
        assertEquals(100, ((TextView) detail.findViewById(R.id.courses_tv_teacher_about)).getMaxLines());

        ListView lessons = detail.findViewById(R.id.courses_list);
        assertEquals("记叙的要素", text(lessons.getChildAt(0), R.id.courses_item_name));
        // The second lesson is locked before purchase, so clicking it shows the buy-first dialog
        // instead of playing.
        assertEquals(View.VISIBLE, lessons.getChildAt(1).findViewById(R.id.courses_item_lock).getVisibility());
        shadowOf(lessons).performItemClick(1);
        assertNotNull(dialogSaying("请先购买！若已购买仍不能正常播放，请退出刷新重试"));

        Button buy = detail.findViewById(R.id.courses_bt_buy);
        buy.performClick();
        // The confirm dialog quotes the balance of 40 and the price of 20. After confirming, the
        // balance becomes 40 - 20 = 20.
        waitUntil(() -> dialogSaying("您当前有40金币，确认使用20金币购买此专题吗?") != null);
        dialogSaying("您当前有40金币，确认使用20金币购买此专题吗?").findViewById(R.id.dialog_positive).performClick();
        waitUntil(() -> "已购买".contentEquals(buy.getText()));
        assertFalse(buy.isEnabled());
        assertEquals(20, service().getPersonMessage().getJewel().getGoldCoin());
        // The lesson list reloads after the purchase, so the test waits for both rows before
        // checking that the lock is gone.
        waitUntil(() -> lessons.getChildCount() == 2);
        assertEquals(View.GONE, lessons.getChildAt(1).findViewById(R.id.courses_item_lock).getVisibility());

        shadowOf(lessons).performItemClick(1);
        // Playing the second lesson starts UpStartVideo with type 0 and id 1 and finishes the
        // detail screen.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpStartVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("type", -1));
        assertEquals(1, play.getIntExtra("id", -1));
        assertTrue(detail.isFinishing());

        ActivityController<UpStartVideo> player = Robolectric.buildActivity(UpStartVideo.class, play).setup();
        // Back from the player starts the detail again with the same course as the courses extra.
        // The player then goes through pause, stop and destroy.
        player.get().findViewById(R.id.back_home).performClick();
        Intent back = shadowOf(player.get()).getNextStartedActivity();
        player.pause().stop().destroy();
        assertEquals(CoursesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(103, ((CoursesFormat) back.getSerializableExtra("courses")).getcId());
        // Rebuilt from that intent, the detail still shows the course as bought, with the button
        // disabled.
        Button again = Robolectric.buildActivity(CoursesActivity.class, back).setup().get().findViewById(R.id.courses_bt_buy);
        assertEquals("已购买", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void eachBuyCheckAnswerHasItsDialog() throws Exception {
        TestSupport.loginNewUser(1);
        CoursesFormat dear = course(104);
        CoursesActivity tooDear = open(dear).get();
        // Course 104 costs more than the 40 coins the user holds. The dialog's positive button
        // opens the shop with back set to true, and the buy button stays enabled and unchanged.
        clickBuy(tooDear, "当前金币余额不足！").findViewById(R.id.dialog_positive).performClick();
        Intent gold = shadowOf(tooDear).getNextStartedActivity();
        assertEquals(GoldActivity.class.getName(), gold.getComponent().getClassName());
        assertTrue(gold.getBooleanExtra("back", false));
        Button buy = tooDear.findViewById(R.id.courses_bt_buy);
        assertTrue(buy.isEnabled());
        assertEquals("购买", buy.getText().toString());

        CoursesFormat bought = course(103);
        // Buying on the server first makes the screen's buy check answer that the course is
        // already bought.
        buyOnServer(103);
        clickBuy(open(bought).get(), "该项目已购买，请刷新重试");

        CoursesFormat gone = course(102);
        // A course id the server does not know gives the network-error dialog.
        gone.setcId(999);
        clickBuy(open(gone).get(), "网络异常，请重试");

        // After logout, the same course gives the login-first answer.
        service().logout();
        clickBuy(open(dear).get(), "请先登录！");
    }

    @Test
    public void bookmarksToggleOnTheServerAndFillTheCollectTab() throws Exception {
        TestSupport.loginNewUser(1);
        CoursesActivity detail = open(course(104)).get();
        Button collect = detail.findViewById(R.id.courses_bt_collect);
        // Collecting switches the label to the cancel-collect text once the server's answer
        // arrives.
        collect.performClick();
        waitUntil(() -> "取消收藏".contentEquals(collect.getText()));

        // Tab 2's collect grid on the home screen then lists only this course by name. Clicking it
        // starts the detail screen and finishes home.
        CarouselActivity home = CoursesTabTest.openHome();
        GridView grid = CoursesTabTest.tabView(home, 2, R.id.collect_grid);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Arrays.asList("一元一次方程"), CoursesTabTest.names(grid));
        shadowOf(grid).performItemClick(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());

        Button uncollect = Robolectric.buildActivity(CoursesActivity.class, next).setup().get()
                .findViewById(R.id.courses_bt_collect);
        assertEquals("取消收藏", uncollect.getText().toString());
        // Uncollecting restores the label and leaves the server's collect list empty.
        uncollect.performClick();
        waitUntil(() -> "收藏".contentEquals(uncollect.getText()));
        assertTrue(service().getCollect().getCollectFormat().getCourses().isEmpty());
    }

    /**
     * Returns the controller after setup, so callers can take the activity or drive its lifecycle
     * further.
     */
    static ActivityController<CoursesActivity> open(CoursesFormat course) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursesActivity.class).putExtra("courses", course);
        return Robolectric.buildActivity(CoursesActivity.class, intent).setup();
    }

    static BootstrapService service() {
        return new BootstrapService(RuntimeEnvironment.getApplication());
    }

    /** Buys the course through the app's client, as the confirmed buy dialog does. */
    static void buyOnServer(int cId) throws Exception {
        // The payload is JSON whose buys field is itself a JSON array string of cid objects, for
        // 103 the string [{"cid":103}], Base64-encoded and sent as the data parameter. A result of
        // 1 marks success.
        String data = ETTUtils.base64Encode("{\"buys\":\"[{\\\"cid\\\":" + cId + "}]\"}");
        assertEquals(1, service().saveBuy(Arrays.<NameValuePair>asList(new BasicNameValuePair("data", data))).getResult());
    }

    /**
     * Clicks buy, waits until a dialog with the expected message is showing, and returns it so the
     * caller can press its buttons.
     */
    private static Dialog clickBuy(CoursesActivity detail, String answer) {
        detail.findViewById(R.id.courses_bt_buy).performClick();
        waitUntil(() -> dialogSaying(answer) != null);
        return dialogSaying(answer);
    }

    /**
     * Searches the server's course page for the id and throws AssertionError when the course is
     * absent, so the test fails at the lookup.
     */
    static CoursesFormat course(int cId) throws Exception {
        for (CoursesFormat c : service().getCoursesPage().getHdCourseServlet().getCourses()) {
            if (c.getcId() == cId) {
                return c;
            }
        }
        throw new AssertionError("no course " + cId);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The showing dialog whose message is the text, or null. */
    static Dialog dialogSaying(String message) {
        // Looks through every shown dialog, not only the latest, since one test may show several.
        // Dismissed dialogs and dialogs without a dialog_message view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.dialog_message);
            if (dialog.isShowing() && view != null && message.contentEquals(view.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
