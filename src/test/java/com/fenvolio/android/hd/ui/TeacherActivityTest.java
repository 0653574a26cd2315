/*
 * Opens the teacher screen with the extras the app passes (id, a photo URL built on the server
 * base, name, about) for a freshly logged-in user and checks what it shows. The expected screen
 * has the photo, the labelled name, about text and course count, and a list of that teacher's
 * courses in the user's grade whose click opens CoursesActivity. A teacher with no course in the
 * grade gets the note and empty texts instead, and a failed load ends in an error toast.
 */
package com.fenvolio.android.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TeacherActivityTest {

    /**
     * Waits until the loading view is gone and the photo is in place, so that every check after
     * open sees the finished list and photo rather than an in-between state.
     */
    private static TeacherActivity open(String id, String name, String about) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class)
                .putExtra("id", id).putExtra("url", Constants.Http.URL_BASE + "files/teacher_" + id + ".png")
                .putExtra("name", name).putExtra("about", about);
        final TeacherActivity teacher = Robolectric.buildActivity(TeacherActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> teacher.findViewById(R.id.courses_loading).getVisibility() == View.GONE
                && ((ImageView) teacher.findViewById(R.id.teacher_title)).getDrawable() != null);
        return teacher;
    }

    private static String text(TeacherActivity teacher, int id) {
        return ((TextView) teacher.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPageListsTheTeachersCoursesOfTheUsersGrade() throws Exception {
        TestSupport.reset();
        // Logging in after reset fixes the user's grade, which decides which of a teacher's
        // courses are listed and counted.
        TestSupport.loginNewUser(1);
        TeacherActivity teacher = open("2", "李强", "初中数学教师，讲解清晰，注重解题思路。");
        assertNotNull(((BitmapDrawable) ((ImageView) teacher.findViewById(R.id.teacher_title)).getDrawable()).getBitmap());
        assertEquals("教师姓名：李强", text(teacher, R.id.teacher_tv_about_teacher));
        assertEquals("初中数学教师，讲解清晰，注重解题思路。", text(teacher, R.id.teacher_tv_teacher_about));
        assertEquals("专题数目：2", text(teacher, R.id.teacher_tv_about_coursesnumber));
        ListView list = (ListView) teacher.findViewById(R.id.teacher_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("一元一次方程", ((CoursesFormat) list.getAdapter().getItem(1)).getcName());
        // Clicks position 1 with no row view; the started intent must carry that row's course, so
        // cId 104 is the course named at position 1 above.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(teacher).getNextStartedActivity();
        assertEquals(CoursesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, ((CoursesFormat) detail.getSerializableExtra("courses")).getcId());

        // A teacher of other grades only.
        teacher = open("6", "赵磊", "高中数学教师，擅长函数与导数专题。");
        assertEquals("专题数目：0", text(teacher, R.id.teacher_tv_about_coursesnumber));
        assertEquals("该教师未在用户年级", text(teacher, R.id.teacher_tv_about_note));
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.empty).getVisibility());
        assertEquals("该项下未找到相符年级的条目", text(teacher, R.id.empty));

        // With the network down the same page must end in the error toast; the reset at the end
        // undoes networkDown for whatever runs next.
        TestSupport.networkDown();
        open("2", "李强", "");
        assertEquals("访问出错！", ShadowToast.getTextOfLatestToast());
        TestSupport.reset();
    }
}
