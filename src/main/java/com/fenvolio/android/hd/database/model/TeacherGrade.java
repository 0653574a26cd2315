/*
 * OrmLite join row linking a Grade and a Teacher; each column stores the referenced object's id,
 * and the table has no id column.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "teacher_grade")
public class TeacherGrade {
    @DatabaseField(columnName = "gradeid",foreign=true)
    public Grade grade;
    @DatabaseField(columnName = "teacherid",foreign = true)
    public Teacher teacher;
}
