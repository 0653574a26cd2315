/*
 * ORMLite entity for the "collect" table: each row links a course id to a teacher id under a
 * generated integer key. Column names come from the constants at the bottom. useGetSet makes
 * ORMLite read and write the fields through the getters and setters, so those accessors must keep
 * their names.
 */
package com.fenvolio.android.hd.ui.ch.ORMLiteTest;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "collect")
public class Collect  {
    /**
     * ORMLite needs this no-argument constructor to build objects from rows it reads.
     */
    public Collect(){

    }
    /**
     * 方便构造对象
     */
    public Collect(String courses,String teacher){
        setCourses_id(courses);
        setTeacher_id(teacher);
    }

    /**
     * 这里关键字 自增长和设置ID
     */
    @DatabaseField(generatedId = true,columnName = Collect_ID,useGetSet = true)
    private int collect_id;

    //课程的ID
    @DatabaseField(useGetSet = true,columnName = Courses_ID)
    private String courses_id;

    //老师的ID
    @DatabaseField(useGetSet = true,columnName = Teacher_ID)
    private String teacher_id;


    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * Stays 0 for an object not yet stored, because the generated id is only filled in by create.
     */
    public int getCollect_id() {
        return collect_id;
    }

    public String getCourses_id() {
        return courses_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public void setCourses_id(String courses_id) {
        this.courses_id = courses_id;
    }

    @Override
    public String toString() {
        return "本行数据为：" + collect_id + " " + courses_id + " " + teacher_id;
    }

    //字段名称
    public static final String Teacher_ID = "teacher_id";
    public static final String Collect_ID = "collect_id";
    public static final String Courses_ID = "courses_id";
}
