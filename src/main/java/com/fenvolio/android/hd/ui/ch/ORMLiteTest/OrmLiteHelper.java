/*
 * SQLite open helper for CollectOrmlite.db, version 1, which holds the collect table. Android
 * calls onCreate when the file is new and onUpgrade when the version rises. An upgrade drops the
 * table with all its rows and creates it again. getCollectDataDao caches the DAO until close
 * clears it, so the next call after close builds a new one.
 */
package com.fenvolio.android.hd.ui.ch.ORMLiteTest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmLiteHelper extends OrmLiteSqliteOpenHelper {

    // 数据库
    private static final String DATABASE_NAME = "CollectOrmlite.db";

    private static final int DATABASE_VERSION = 1;

    private Dao<Collect, Integer> collectDao = null;

    public OrmLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 创建数据库
     */
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Collect.class);
        } catch (SQLException e) {
            // The failure is logged, not rethrown, so the database can still open without the
            // table.
            Log.e(OrmLiteHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }

    }

    /**
     * 更新数据库
     */
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVsersion, int newVersion) {
        try {
            // The true flag ignores errors such as a missing table, so the upgrade still goes on
            // to onCreate.
            TableUtils.dropTable(connectionSource, Collect.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(OrmLiteHelper.class.getName(), "更新数据库失败", e);
            e.printStackTrace();
        }

    }

    /**
     * 关闭数据库连接
     */
    @Override
    public void close() {
        super.close();
        collectDao = null;
    }

    /**
     * 实例化各个表的Dao对象, 能够操作数据库的基础
     */

    public Dao<Collect, Integer> getCollectDataDao() throws SQLException {
        if (collectDao == null) {
            collectDao = getDao(Collect.class);
        }
        return collectDao;
    }

}
