/*
 * Holds three lists: public courses and recommended courses, both as CoursesFormat, plus
 * FamousTeacherFormat entries. Each list reference is stored and returned without copying, and any
 * list never set reads as null. PromoteServlets has the same shape, but its public courses are
 * PublicCoursesFormat.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

public class PromoteServlet {
    /**
     * Fields start with capital letters; their accessors are get/setPublicCourses,
     * get/setRecmendCourses and get/setFamousTeacher.
     */
    List<CoursesFormat> PublicCourses;
    List<CoursesFormat> RecmendCourses;
    List<FamousTeacherFormat> FamousTeacher;

    public void setFamousTeacher(List<FamousTeacherFormat> famousTeacher) {
        FamousTeacher = famousTeacher;
    }

    public List<FamousTeacherFormat> getFamousTeacher() {
        return FamousTeacher;
    }

    public void setRecmendCourses(List<CoursesFormat> recmendCourses) {
        RecmendCourses = recmendCourses;
    }

    public List<CoursesFormat> getRecmendCourses() {
        return RecmendCourses;
    }

    public void setPublicCourses(List<CoursesFormat> publicCourses) {
        PublicCourses = publicCourses;
    }

    public List<CoursesFormat> getPublicCourses() {
        return PublicCourses;
    }
}
