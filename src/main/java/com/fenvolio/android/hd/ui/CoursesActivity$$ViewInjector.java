/*
 * Binds six CoursesActivity view fields to views found in a source by layout id, and reset sets
 * the same six fields back to null. inject looks up each id through the Butter Knife finder and
 * casts the view to the field's type, so a view of another class at that id fails with
 * ClassCastException. reset is the inverse and leaves the activity holding none of these view
 * references.
 */
package com.fenvolio.android.hd.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.fenvolio.android.hd.R;

public class CoursesActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.fenvolio.android.hd.ui.CoursesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.courses_list);
    target.listView = (android.widget.ListView) view;
    view = finder.findById(source, R.id.courses_tv_about_teacher);
    target.coursesTvAboutTeacher = (android.widget.TextView) view;
    view = finder.findById(source, R.id.courses_tv_about_oldprice);
    target.coursesTvAboutOldprice = (android.widget.TextView) view;
    view = finder.findById(source, R.id.courses_tv_about_newprice);
    target.coursesTvAboutNewprice = (android.widget.TextView) view;
    view = finder.findById(source, R.id.courses_tv_course_about);
    target.coursesTvCourseAbout = (android.widget.TextView) view;
    view = finder.findById(source, R.id.courses_tv_teacher_about);
    target.coursesTvTeacherAbout = (android.widget.TextView) view;
  }

  public static void reset(com.fenvolio.android.hd.ui.CoursesActivity target) {
    target.listView = null;
    target.coursesTvAboutTeacher = null;
    target.coursesTvAboutOldprice = null;
    target.coursesTvAboutNewprice = null;
    target.coursesTvCourseAbout = null;
    target.coursesTvTeacherAbout = null;
  }
}
