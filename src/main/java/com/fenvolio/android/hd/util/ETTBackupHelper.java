package com.fenvolio.android.hd.util;

import android.app.backup.FileBackupHelper;
import android.content.Context;

public class ETTBackupHelper extends FileBackupHelper {

    public ETTBackupHelper(final Context context, final String... files) {
        super(context, files);
    }

    /**
     * Backs up one database. FileBackupHelper reads names under the files folder, so the database
     * is named from there, in the databases folder beside it.
     */
    public ETTBackupHelper(final Context context, final String databaseName) {
        super(context, "../databases/" + databaseName);
    }


}
