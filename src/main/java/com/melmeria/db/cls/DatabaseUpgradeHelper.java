/*
 * Opens the schema through DaoMaster.OpenHelper, which creates the table in onCreate, while the
 * empty onUpgrade leaves every table and row untouched when the stored version differs, unlike
 * DevOpenHelper's drop and recreate.
 */
package com.melmeria.db.cls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmeria.db.gens.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本升级时保留现有数据，不做迁移
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "DatabaseUpgradeHelper";

    public DatabaseUpgradeHelper(Context context, String name) {
        this(context, name, null);
    }

    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
