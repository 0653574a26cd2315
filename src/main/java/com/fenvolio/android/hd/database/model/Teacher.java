/*
 * OrmLite row for a teacher keyed by teacherid, holding name and intro text; the subjectid column
 * stores only the linked Subject's id.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "teacher")
public class Teacher {
    @DatabaseField(columnName = "teacherid",id = true)
    public int teacherId;
    @DatabaseField(columnName = "tname")
    public String teacherName;
    @DatabaseField(columnName = "intro")
    public String teacherIntro;
    @DatabaseField(columnName = "subjectid",foreign = true)
    public Subject subject;

}
