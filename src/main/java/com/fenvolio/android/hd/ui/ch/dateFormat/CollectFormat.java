/*
 * Holds only the bookmark list; CollectFragment treats a null list as nothing new to show.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

/**
 * The bookmarked courses shown by the collect tab.
 */
public class CollectFormat {
    List<CoursesFormat> courses;

    public List<CoursesFormat> getCourses() {
        return courses;
    }
}
