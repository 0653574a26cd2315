/*
 * Binds RegistActivity's six widget fields to layout views by id, casting each to its widget type,
 * and reset clears them again. RegistActivity triggers it through Views.inject(this) after
 * setContentView, because the lookups search the content view that call installs.
 */
package com.fenvolio.android.hd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Views;

import com.fenvolio.android.hd.R;

// Generated code from Butter Knife. Do not modify!
public class RegistActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.fenvolio.android.hd.ui.RegistActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.b_commit);
    // The submit field is named c_register but is bound to the b_commit id, the same id that
    // RegistActivity.onClick switches on.
    target.c_register = (Button) view;
    view = finder.findById(source, R.id.e_uName);
    target.e_uName = (EditText) view;
    view = finder.findById(source, R.id.city);
    target.city = (EditText) view;
    view = finder.findById(source, R.id.pwd);
    target.pwd = (EditText) view;
    view = finder.findById(source, R.id.grade);
    target.grade = (Spinner) view;
    view = finder.findById(source, R.id.able);
    target.able = (ImageButton) view;
  }

  /**
   * Nulling the fields drops the activity's references to the views so they are not kept after the
   * layout goes away.
   */
  public static void reset(com.fenvolio.android.hd.ui.RegistActivity target) {
    target.c_register = null;
    target.e_uName = null;
    target.city = null;
    target.pwd = null;
    target.grade = null;
    target.able = null;
  }
}
