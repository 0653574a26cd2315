/*
 * Maps one locally stored downloaded course to the OrmLite table "downloadCourse", with courseId
 * as the primary key. The fields hold the course's name, description, instructor, icon strings,
 * two float prices, a product id and a resource count, each stored under the column name given in
 * its annotation.
 */
package com.fenvolio.android.hd.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "downloadCourse")
public class DownloadedCourse {

    @DatabaseField(columnName = "courseId",id = true)
    public int courseId;
    @DatabaseField(columnName = "courseName")
    public String courseName;
    @DatabaseField(columnName = "courseDesc")
    public String courseDescription;
    @DatabaseField(columnName = "instructor")
    public String instructor;
    @DatabaseField(columnName = "smallIcon")
    public String smallIcon;
    @DatabaseField(columnName = "largeIcon")
    public String largeIcon;
    @DatabaseField(columnName = "promotionPrice")
    public float promotionPrice;
    @DatabaseField(columnName = "originalPrice")
    public float originalPrice;
    @DatabaseField(columnName = "productId")
    public int productId;
    @DatabaseField(columnName = "resCount")
    public int resCount;

}
