/*
 * Places database files directly in a caller-given directory, with no subfolder, and falls back to
 * the wrapped context's default locations when that directory is unusable. The constructor accepts
 * the directory only if it exists or can be made and is both readable and writable.
 * getDatabasePath then resolves and pre-creates the file, and both openOrCreateDatabase overloads
 * open it. release clears dbPath so that later lookups fall back.
 */
package com.melmeria.db.cls;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VoiceDBContext extends ContextWrapper {
    private static final String TAG = "VoiceDBContext";

    private String dbPath;

    //注意：本类直接持有dbRoot的内存对象
    public VoiceDBContext(Context base, String dbRoot) {
        super(base);

        // A null or empty dbRoot leaves dbPath null, and a directory that fails any check sets it
        // to empty; getDatabasePath treats both as fall back.
        if(!TextUtils.isEmpty(dbRoot)) {
            File dir = new File(dbRoot);

            boolean isOK = dir.exists();
            if(!isOK) {
                boolean isMKOk = dir.mkdirs();
                isOK = isMKOk;
            }

            // All three checks must pass, so an existing read-only directory ends with isOK false.
            isOK &= dir.exists();
            isOK &= dir.canRead();
            isOK &= dir.canWrite();

            if(!isOK) {
                this.dbPath = "";
            }
            else {
                this.dbPath = dbRoot;
            }
        }
    }

    @Override
    public File getDatabasePath( String name) {
        if (TextUtils.isEmpty(dbPath)) {
            return super.getDatabasePath(name);
        }
        else {
            File rootPath = new File(dbPath);
            if(!rootPath.exists()) {
                rootPath.mkdirs();
            }

            File tmpFile = new File(dbPath, name);

            // If the file neither exists nor can be created, an IOException included, the default
            // path for name is returned instead.
            boolean isCreateChkOK = tmpFile.exists();
            if (!isCreateChkOK) {
                try {
                    isCreateChkOK = tmpFile.createNewFile();
                } catch (IOException e) {
                }
            }
            if(!isCreateChkOK) {
                return super.getDatabasePath(name);
            }
            return tmpFile;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    public void release() {
        this.dbPath = null;
    }
}
