/*
 * Holds three lists: public courses as PublicCoursesFormat, recommended courses as CoursesFormat,
 * and FamousTeacherFormat entries. Each list reference is stored and returned as is, and lists
 * never set read as null. Public courses here use the type that has no price, product id or
 * purchase fields.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

public class PromoteServlets {
    List<PublicCoursesFormat> PublicCourses;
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

    public void setPublicCourses(List<PublicCoursesFormat> publicCourses) {
        PublicCourses = publicCourses;
    }

    public List<PublicCoursesFormat> getPublicCourses() {
        return PublicCourses;
    }
}
