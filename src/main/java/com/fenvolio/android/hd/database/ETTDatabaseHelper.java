/*
 * Keeps one shared OrmLite helper over fenvolio.sqlite and hands out DAOs for teachers, subjects
 * and knowledge points. Each DAO is built on first request and reused after that. A separate path
 * copies ett-word.db from the app assets into the databases directory and opens it with a plain
 * SQLiteDatabase. Call createDataBase before openDataBase so the file gets copied first.
 */
package com.fenvolio.android.hd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvolio.android.hd.database.model.KnowledgePoint;
import com.fenvolio.android.hd.database.model.Subject;
import com.fenvolio.android.hd.database.model.Teacher;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class ETTDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "fenvolio.sqlite";
    private Context context;
    private String DB_PATH;
    private static final String TAG = "ETTDatabaseHelper";
    private SQLiteDatabase _dataBase;
    private static final int DATABASE_VERSION = 1;
    private static ETTDatabaseHelper _instance ;
    public Dao<Teacher, ?> _teacherDao;
    public Dao<Subject, ?> _subjectDao;
    private Dao<KnowledgePoint, ?> _knowledgeDao;
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls return
     * that instance whatever Context they pass, and each call adds one to usageCounter.
     */
    public static synchronized ETTDatabaseHelper getHelper(Context context){
        if(_instance == null){
            _instance = new ETTDatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return _instance;
    }

    private ETTDatabaseHelper(Context context){
        super(context, DB_NAME , null, DATABASE_VERSION);
        this.context = context;
        // The directory of fenvolio.sqlite plus a trailing separator, so file names can be
        // appended directly: a path ending in databases/fenvolio.sqlite gives one ending in
        // databases/.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Runs when fenvolio.sqlite is newly created, but it only logs and creates no tables.
        Log.i(ETTDatabaseHelper.class.getName(), "creating database");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * The first call asks OrmLite for the DAO and caches it in the field; later calls return the
     * cached one. The id type is left as a wildcard.
     */
    public Dao<Teacher, ?> getTeacherDao() throws SQLException {
        if (_teacherDao == null) {
            _teacherDao = getDao(Teacher.class);
        }
        return _teacherDao;
    }

    /**
     * Built lazily and cached in the public field, like the teacher DAO.
     */
    public Dao<Subject, ?> getSubjectDao() throws SQLException {
        if (_subjectDao == null) {
            _subjectDao = getDao(Subject.class);
        }

        return _subjectDao;
    }

    /**
     * Built lazily and cached, in the same way as the other DAOs.
     */
    public Dao<KnowledgePoint, ?> getKnowledgeDao() throws SQLException {
        if (_knowledgeDao == null) {
            _knowledgeDao = getDao(KnowledgePoint.class);
        }
        return _knowledgeDao;
    }
    /**
     * Creates an empty database on the system and rewrites it with your own database.
     */

    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening fenvolio.sqlite makes the framework create the databases directory, so the
            // FileOutputStream in copyDataBase has a folder to write into; the helper is then
            // closed again.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // A failed copy becomes an Error instead of the declared IOException, so a
                // caller's catch of IOException or Exception will not catch it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /** Check if the database already exist to avoid re-copying the file each time you open the application.
            * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Looks for ett-word.db, not fenvolio.sqlite, so whether a copy happens depends only on
        // that file existing.
        File dbFile = new File(DB_PATH + "ett-word.db");
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        InputStream mInput = context.getAssets().open("ett-word.db");
        String outFileName = DB_PATH + "ett-word.db";
        OutputStream mOutput = new FileOutputStream(outFileName);
        try {
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as
            // 1024, 1024, then 452 bytes.
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
        } finally {
            mOutput.close();
            mInput.close();
        }
    }

    public boolean openDataBase() throws SQLException {
        // CREATE_IF_NECESSARY makes an empty ett-word.db if the file is absent; after that,
        // checkDataBase reports that it exists and createDataBase would never copy the asset.
        _dataBase = SQLiteDatabase.openDatabase(DB_PATH + "ett-word.db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return _dataBase != null;
    }


}
