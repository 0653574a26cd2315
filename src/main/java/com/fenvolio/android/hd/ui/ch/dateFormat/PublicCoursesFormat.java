package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one public course: id, name, description, scene description, teacher, three icon
 * strings, a new-course flag, a resource count and a list of PublicResources. Unlike
 * CoursesFormat, it has no grade, stage, price, product id, purchase or bookmark fields. It is
 * Serializable, together with the PublicResources and Pts objects it holds. All accessors copy one
 * field in or out with no validation.
 */
public class PublicCoursesFormat implements Serializable {

    String cDesc;

    int cId;

    String cName;

    /**
     * Read and written through getNewCourse and setNewCourse, whose names drop the is prefix.
     */
    int isNewCourse;//0：不新增 1：新增

    String largeIcon;

    String littleIcon;

    /**
     * The reference passed to setResources is the one getResources returns; nothing is copied.
     */
    List<PublicResources> resources;

    /**
     * Stored apart from resources, so it can differ from resources.size() unless the caller keeps
     * them in step.
     */
    int resCount;

    String smallIcon;

    String tDesc;

    String teacher;

    public int getNewCourse() {
        return isNewCourse;
    }

    public void setNewCourse(int newCourse) {
        isNewCourse = newCourse;
    }

    public void setLittleIcon(String littleIcon) {
        this.littleIcon = littleIcon;
    }

    public String getLittleIcon() {
        return littleIcon;
    }

    public int getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getcDesc() {
        return cDesc;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getResCount() {
        return resCount;
    }

    public List<PublicResources> getResources() {
        return resources;
    }

    public String gettDesc() {
        return tDesc;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public void settDesc(String tDesc) {
        this.tDesc = tDesc;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setResources(List<PublicResources> resources) {
        this.resources = resources;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
