/*
 * Overrides only getVideoType; everything else is inherited from CoursesActivity.
 */
package com.fenvolio.android.hd.ui;

/**
 * Detail of a public course, given as the CoursesFormat "courses". It is CoursesActivity's screen;
 * only the player comes back here (type 1) instead of to CoursesActivity.
 */
public class PublicCoursesActivity extends CoursesActivity {

    @Override
    protected int getVideoType() {
        return 1;
    }
}
