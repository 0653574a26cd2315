/*
 * Reuses RecmendCoursesList's grid and changes only its title and the screen a tapped course
 * opens.
 */
package com.fenvolio.android.hd.ui;

/**
 * Grid of all public courses, handed over as "courses"; a tap opens PublicCoursesActivity.
 */
public class PublicCoursesList extends RecmendCoursesList {

    @Override
    protected String listTitle() {
        return "公开课";
    }

    @Override
    protected Class<?> detailActivity() {
        return PublicCoursesActivity.class;
    }
}
