/*
 * Checks that the prepackaged SQLite databases open at the app's database path and that their
 * ORMLite DAOs read the bundled rows. It also checks that the ORMLite demo activity inserts rows
 * and lists them. The first test walks ETTDatabase, ETTLocalDatabase, ETTDatabaseHelper and
 * DatabaseAdaptor with the LOCAL type in turn.
 */
package com.fenvolio.android.hd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolio.android.hd.data.ETTKnowledgeModel;
import com.fenvolio.android.hd.database.model.DownloadedCourse;
import com.fenvolio.android.hd.database.model.KnowledgePoint;
import com.fenvolio.android.hd.database.model.Teacher;
import com.fenvolio.android.hd.ui.ch.ORMLiteTest.MyActivity;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled databases and the ORMLite collect screen. */
@RunWith(RobolectricTestRunner.class)
public class BundledDatabaseTest {

    @Test
    public void bundledDatabasesOpenAtTheDatabasePathAndTheDaosReadTheirRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ETTDatabase ett = new ETTDatabase(app);
        // The readable database's path must equal the database path for fenvolio.sqlite, so the
        // bundled file is opened in place.
        assertEquals(app.getDatabasePath("fenvolio.sqlite").getPath(), ett.getHelper().getReadableDatabase().getPath());
        ETTKnowledgeModel point = (ETTKnowledgeModel) ett.getHelper().getDao(ETTKnowledgeModel.class).queryForAll().get(0);
        assertEquals(1, point.gradeId);
        // The local database holds no downloaded courses at first. A second ETTLocalDatabase is
        // created below for the path check.
        assertEquals(0, new ETTLocalDatabase(app).getHelper().getDao(DownloadedCourse.class).countOf());
        assertEquals(app.getDatabasePath("ett-local.sqlite").getPath(),
                new ETTLocalDatabase(app).getHelper().getReadableDatabase().getPath());

        ETTDatabaseHelper helper = ETTDatabaseHelper.getHelper(app);
        Teacher teacher = helper.getTeacherDao().queryForAll().get(0);
        assertEquals("王丽", teacher.teacherName);
        // subject is a foreign reference, and only its id is asserted.
        assertEquals(1, teacher.subject.id);
        assertEquals(5, helper.getSubjectDao().countOf());
        KnowledgePoint knowledge = helper.getKnowledgeDao().queryForAll().get(0);
        assertEquals("正数与负数的意义", knowledge.name);
        assertEquals(2, knowledge.subject.id);
        assertEquals(1, knowledge.grade.id);
        // After openDataBase succeeds, ett-word.db must exist at the database path.
        assertTrue(helper.openDataBase());
        assertTrue(app.getDatabasePath("ett-word.db").exists());

        Dao<DownloadedCourse, Integer> downloads = new DatabaseAdaptor(app, DatabaseAdaptor.DATABASE_TYPE.LOCAL)
                .getHelper().getMyDao(DownloadedCourse.class);
        DownloadedCourse course = new DownloadedCourse();
        course.courseId = 101;
        course.smallIcon = "course_101_small.png";
        course.largeIcon = "course_101.png";
        // courseId serves as the key here, since queryForId(101) finds the created row.
        downloads.create(course);
        DownloadedCourse saved = downloads.queryForId(101);
        assertEquals("course_101_small.png", saved.smallIcon);
        assertEquals("course_101.png", saved.largeIcon);
    }

    @Test
    public void collectScreenAddsTwoRowsAtEachStartAndListsThemAll() {
        // The first run adds two rows and is destroyed, and the second run adds two more. Its text
        // therefore lists four rows with ids 1 to 4, with the code suffix alternating 0 and 1.
        Robolectric.buildActivity(MyActivity.class).setup().destroy();
        MyActivity second = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("\n添加数据完成\n本行数据为：1 XSD089RERT0 ss\n本行数据为：2 XSD089RERT1 ss"
                + "\n本行数据为：3 XSD089RERT0 ss\n本行数据为：4 XSD089RERT1 ss", text.getText().toString());
    }
}
