/*
 * OrmLite join row linking a Grade and a Subject; each column stores only that object's id, and
 * the table has no id column.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "grade_subject")
public class GradeSubject {
    @DatabaseField(columnName = "grad_id",foreign=true)
    private Grade grade;
    @DatabaseField(columnName = "subject_id",foreign=true)
    private Subject subject;

}
