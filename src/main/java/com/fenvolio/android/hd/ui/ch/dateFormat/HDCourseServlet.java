/*
 * Read-only holder whose only content is a list of CoursesFormat, the same element type that
 * CollectFormat carries.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

/**
 * The HDCourseServlet answer: the courses of a page, a search or a teacher.
 */
public class HDCourseServlet {
    List<CoursesFormat> courses;

    public List<CoursesFormat> getCourses() {
        return courses;
    }
}
