/*
 * OrmLite row for the "subject" table: an integer primary key plus a string key column.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "subject")
public class Subject {
    @DatabaseField(columnName = "id",id = true)
    public int id;
    @DatabaseField(columnName = "key")
    public String key;
}
