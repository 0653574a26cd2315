/*
 * Binds TeacherActivity's list view and four text views to their layout ids, casting each view to
 * its widget type. reset sets the same five fields back to null, so the activity no longer refers
 * to the views. The lookups run against the given source, so they only find views once that
 * source's layout has been inflated.
 */
package com.fenvolio.android.hd.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.fenvolio.android.hd.R;

// Generated code from Butter Knife. Do not modify!
public class TeacherActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.fenvolio.android.hd.ui.TeacherActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.teacher_list);
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.teacher_tv_about_teacher);
    target.coursesTvAboutTeacher = (TextView) view;
    view = finder.findById(source, R.id.teacher_tv_about_coursesnumber);
    target.coursesTvAboutCoursesnumber = (TextView) view;
    view = finder.findById(source, R.id.teacher_tv_about_note);
    target.coursesTvAboutNote = (TextView) view;
    view = finder.findById(source, R.id.teacher_tv_teacher_about);
    target.coursesTvTeacherAbout = (TextView) view;
  }

  /**
   * Only the five bound fields are cleared; TeacherActivity's other view fields are outside this
   * binder.
   */
  public static void reset(com.fenvolio.android.hd.ui.TeacherActivity target) {
    target.listView = null;
    target.coursesTvAboutTeacher = null;
    target.coursesTvAboutCoursesnumber = null;
    target.coursesTvAboutNote = null;
    target.coursesTvTeacherAbout = null;
  }
}
