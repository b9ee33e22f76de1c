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

import org.greenrobot.greendao.b_2;
import org.greenrobot.greendao.c_2;

import v5.a_2;

public class DaoMaster extends b_2 {
    /** The version of the schema. */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(h8.a_2 db, boolean ifNotExists) {
        VoiceItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(h8.a_2 db, boolean ifExists) {
        VoiceItemDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends h8.c_2 {

        public OpenHelper(Context context, String name){
            super(context, name, null, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(h8.a_2 db) {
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
        public void onUpgrade(h8.a_2 db, int oldVersion, int newVersion) {
            // Drops with ifExists true so that a missing table does not stop the rebuild, then
            // recreates it through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster (SQLiteDatabase db) {
        // Wraps the platform database in a_2 and delegates to the other constructor.
        this(new a_2(18, db));
    }

    public DaoMaster (h8.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which every DaoSession reads for VoiceItemDao.
        registerDaoClass(VoiceItemDao.class);
    }

    public DaoSession newSession_2 () {
        // Passes i8.c_2.Session as the type, while newSession_3 lets the caller choose it.
        return new DaoSession(db, i8.c_2.Session, daoConfigMap);
    }

    public DaoSession newSession_3 (i8.c_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * These overloads return the base type c_2 and delegate to the typed methods.
     */
    public c_2 newSession () {
        return newSession_2();
    }

    public c_2 newSession (i8.c_2 type) {
        return newSession_3(type);
    }

    public static DaoSession newDevSession(Context context, String name) {
        h8.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession_2();
    }

}
