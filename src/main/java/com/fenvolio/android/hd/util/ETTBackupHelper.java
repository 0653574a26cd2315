package com.fenvolio.android.hd.util;

import android.app.backup.FileBackupHelper;
import android.content.Context;

public class ETTBackupHelper extends FileBackupHelper {

    public ETTBackupHelper(final Context context, final String... files) {
        super(context, files);
    }

    /**
     * Backs up one database, resolved to a full path by getDatabasePath.
     */
    public ETTBackupHelper(final Context context, final String databaseName) {
        super(context, context.getDatabasePath(databaseName).getAbsolutePath());
    }


}
