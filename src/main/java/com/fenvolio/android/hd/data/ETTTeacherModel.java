/*
 * Maps the teacher table for ORMLite. The Java field names differ from the column names, and the
 * annotations tie them together; e.g. teacherName maps to tname.
 */
package com.fenvolio.android.hd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A teacher row of the bundled fenvolio.sqlite; subjectId holds the teacher's subject id.
 */
@DatabaseTable(tableName = "teacher")
public class ETTTeacherModel {
    @DatabaseField(columnName = "teacherid", id = true)
    public int teacherId;
    @DatabaseField(columnName = "tname")
    public String teacherName;
    @DatabaseField(columnName = "intro")
    public String teacherIntro;
    @DatabaseField(columnName = "subjectid")
    public int subjectId;
}
