/*
 * Maps the subject table for ORMLite. id is the primary key, so lookups by id and updates go
 * through it.
 */
package com.fenvolio.android.hd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A subject (category) row of the bundled fenvolio.sqlite.
 */
@DatabaseTable(tableName = "subject")
public class ETTCategoryModel {
    @DatabaseField(columnName = "id", id = true)
    public int id;
    @DatabaseField(columnName = "key")
    public String key;
}
