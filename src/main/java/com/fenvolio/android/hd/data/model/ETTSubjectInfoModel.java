/*
 * Plain holder for a subject's title, thumbnail, description and instructor details, each a String
 * with a getter and setter. Nothing here is annotated for JSON or parcels.
 */
package com.fenvolio.android.hd.data.model;

public class ETTSubjectInfoModel {
    /**
     * Every field starts null and keeps whatever a setter passes in; no value is checked or
     * trimmed.
     */
    private String title;
    private String thumbnail;
    private String subjectDesc; //专题内容介绍
    private String instructor;
    private String instructorDesc;


    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getInstructorDesc() {
        return instructorDesc;
    }

    public void setInstructorDesc(String instructorDesc) {
        this.instructorDesc = instructorDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
