/*
 * Groups several result parts into one holder: a list of CoursesFormat, a CollectFormat, an
 * HDCourseServlet and a PromoteServlet. Each part is set and read independently, and there are no
 * defaults. Any part that was never set reads as null, so a caller must check each part before
 * using it.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

public class DataPackage {

    /**
     * The field name starts with a capital letter; getCoursesFormatList and setCoursesFormatList
     * access it.
     */
    List<CoursesFormat> CoursesFormatList;

    CollectFormat collectFormat;

    HDCourseServlet hdCourseServlet;

    PromoteServlet promoteServlet;

    public CollectFormat getCollectFormat() {
        return collectFormat;
    }

    public void setCollectFormat(CollectFormat collectFormat) {
        this.collectFormat = collectFormat;
    }

    public List<CoursesFormat> getCoursesFormatList() {
        return CoursesFormatList;
    }

    public void setCoursesFormatList(List<CoursesFormat> coursesFormatList) {
        CoursesFormatList = coursesFormatList;
    }

    public void setHdCourseServlet(HDCourseServlet hdCourseServlet) {
        this.hdCourseServlet = hdCourseServlet;
    }

    public HDCourseServlet getHdCourseServlet() {
        return hdCourseServlet;
    }

    public void setPromoteServlet(PromoteServlet promoteServlet) {
        this.promoteServlet = promoteServlet;
    }

    public PromoteServlet getPromoteServlet() {
        return promoteServlet;
    }
}
