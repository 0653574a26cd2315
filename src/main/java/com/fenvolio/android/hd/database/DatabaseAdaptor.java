package com.fenvolio.android.hd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DatabaseAdaptor {

    private static final String ETT_DB = "fenvolio.sqlite";
    private static final String LOCAL_DB = "ett-local.sqlite";

    public static enum DATABASE_TYPE{ETT, LOCAL}

    private DatabaseOpenHelper helper;
    private Context context;

    /**
     * Each type maps to its own file name. The helper checks for the file and copies it at
     * construction, so this constructor does disk I/O and can throw IOException.
     */
    public DatabaseAdaptor(Context context, DATABASE_TYPE database_type) throws IOException {
        this.context = context;
        switch (database_type) {
            case LOCAL:
                helper = new DatabaseOpenHelper(context, LOCAL_DB);
                break;
            case ETT:
                helper = new DatabaseOpenHelper(context, ETT_DB);
                break;
        }
    }

    public DatabaseOpenHelper getHelper() {
        return helper;
    }

    public void close() {
        helper.close();
    }

    public static class DatabaseOpenHelper<T> extends OrmLiteSqliteOpenHelper {

        private String dbName;
        private Context context;
        private SQLiteDatabase database;

        public DatabaseOpenHelper(Context context, String dbName) throws IOException{
            // Passes version 1. onUpgrade is empty, so raising the version leaves the existing
            // file untouched.
            super(context, dbName, null, 1);
            this.dbName = dbName;
            this.context = context;
            boolean dbExist = checkDatabase();
            if (!dbExist) {
                // Opening the database first makes the framework create the databases directory
                // and an empty file, so the copy has a directory to write into; it is closed so
                // that no open connection keeps the empty file's pages when the copy overwrites it.
                this.getReadableDatabase().close();
                copyDatabase();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        }

        private boolean checkDatabase() throws IOException {
            return context.getDatabasePath(dbName).exists();
        }

        // Copies the bundled asset database over the freshly created one
        private void copyDatabase() throws IOException {
            InputStream inputStream = context.getAssets().open(dbName);
            OutputStream outputStream = new FileOutputStream(context.getDatabasePath(dbName));
            try {
                byte[] buff = new byte[1024];
                int length = 0;
                // read returns -1 at end of stream, so the loop stops on any value of 0 or less.
                while ((length = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
                inputStream.close();
            }
        }

        /**
         * Assumes the table's id type is Integer; a failure to make the DAO is thrown unchecked.
         */
        public Dao<T, Integer> getMyDao(Class<T> clasz) {
            try {
                return getDao(clasz);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void close() {
            super.close();
        }
    }

}
