/*
 * Maps the KnowledgePoint table for ORMLite, keyed by id.
 */
package com.fenvolio.android.hd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A knowledge point row of the bundled fenvolio.sqlite; subjectId and gradeId hold the related
 * rows' ids.
 */
@DatabaseTable(tableName = "KnowledgePoint")
public class ETTKnowledgeModel {
    @DatabaseField(columnName = "id", id = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "subject_id")
    public int subjectId;
    /**
     * The column name is written in upper case as the table stores it, unlike the other columns
     * here.
     */
    @DatabaseField(columnName = "GRADE_ID")
    public int gradeId;
}
