/*
 * Ties the VoiceItemDao table to a schema at version 1. The constructors register VoiceItemDao,
 * the helpers open the file at that version, and sessions are built from the registered config
 * map. OpenHelper creates the table in onCreate, while DevOpenHelper's onUpgrade drops it and
 * calls onCreate, so a version change loses all rows. newDevSession chains DevOpenHelper, a master
 * and a default session in one call.
 */
package com.melmeria.db.gens;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** The version of the schema. */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VoiceItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VoiceItemDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name){
            super(context, name, null, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes ifNotExists as false, so the create is not guarded by an existence check.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper (Context context, String name){
            super(context, name);
        }

        public DevOpenHelper (Context context, String name, SQLiteDatabase.CursorFactory factory){
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true so that a missing table does not stop the rebuild, then
            // recreates it through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster (SQLiteDatabase db) {
        // Wraps the platform database in StandardDatabase and delegates to the other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster (Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which every DaoSession reads for VoiceItemDao.
        registerDaoClass(VoiceItemDao.class);
    }

    public DaoSession newSession_2 () {
        // Passes IdentityScopeType.Session as the type, while newSession_3 lets the caller choose it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession_3 (IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * These overloads return DaoSession and delegate to the typed methods.
     */
    public DaoSession newSession () {
        return newSession_2();
    }

    public DaoSession newSession (IdentityScopeType type) {
        return newSession_3(type);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession_2();
    }

}
