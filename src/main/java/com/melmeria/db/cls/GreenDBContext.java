/*
 * Redirects database files into a databases folder under a caller-given path, and falls back to
 * the wrapped context's default locations whenever that folder or file cannot be made. The
 * constructor fixes dbRootPath once, and getDatabasePath resolves and pre-creates the file. Both
 * openOrCreateDatabase overloads open whatever file it returns. release clears the root so that
 * later lookups use the default directory.
 */
package com.melmeria.db.cls;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class GreenDBContext extends ContextWrapper {
    private static final String TAG = "GreenDBContext";

    private String dbRootPath;
    public GreenDBContext(Context base, String path) {
        super(base);

        // A null or empty path leaves dbRootPath null, and a folder that cannot be created sets it
        // to empty; both mean fall back. For example, path /sdcard/app gives
        // /sdcard/app/databases.
        if(!TextUtils.isEmpty(path)) {
            File dir = new File(path, "databases");
            boolean isOK = dir.exists();
            if(!isOK) {
                boolean isMKOk = dir.mkdirs();
                isOK = isMKOk;
            }
            if(!isOK) {
                this.dbRootPath = "";
            }
            else {
                this.dbRootPath = dir.getAbsolutePath();
            }
        }
    }

    @Override
    public File getDatabasePath(String name) {
        if (TextUtils.isEmpty(dbRootPath)) {
            return super.getDatabasePath(name);
        }
        else {
            File rootPath = new File(dbRootPath);
            // Recreates the folder if it was removed after construction.
            if(!rootPath.exists()) {
                rootPath.mkdirs();
            }

            File dbFile = new File(dbRootPath, name);

            boolean isCreateChkOK = dbFile.exists();
            // An empty file is created before SQLite opens it; if the file neither exists nor can
            // be created, an IOException included, the default path is returned.
            if (!isCreateChkOK) {
                try {
                    isCreateChkOK = dbFile.createNewFile();
                } catch (IOException e) {
                }
            }
            if(!isCreateChkOK) {
                return super.getDatabasePath(name);
            }
            return dbFile;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Opens the file chosen by getDatabasePath with the given factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    public void release() {
        this.dbRootPath = null;
    }
}
