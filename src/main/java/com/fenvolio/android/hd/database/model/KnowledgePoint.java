/*
 * OrmLite row for a knowledge point keyed by id; the subject_id and GRADE_ID columns store only
 * the ids of the linked Subject and Grade.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "KnowledgePoint")
public class KnowledgePoint {
    @DatabaseField(columnName = "id",id = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "subject_id",foreign = true)
    public Subject subject;
    @DatabaseField(columnName = "GRADE_ID",foreign = true)
    public Grade grade;
}
