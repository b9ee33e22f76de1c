/*
 * Ties the six VOD tables to one schema at version 1. The constructors register the DAOs, the
 * helpers open the file, and sessions are built from the registered config map. OpenHelper creates
 * the tables in onCreate, while DevOpenHelper's onUpgrade drops them and calls onCreate, so a
 * version change loses all rows.
 */
package com.models.vod.db.gens;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** The version of the schema. */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VodKindDao.createTable(db, ifNotExists);
        VodMovieDao.createTable(db, ifNotExists);
        VodTopicDao.createTable(db, ifNotExists);
        VODPlayUrlDao.createTable(db, ifNotExists);
        PlayBackDataDao.createTable(db, ifNotExists);
        TransTextItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VodKindDao.dropTable(db, ifExists);
        VodMovieDao.dropTable(db, ifExists);
        VodTopicDao.dropTable(db, ifExists);
        VODPlayUrlDao.dropTable(db, ifExists);
        PlayBackDataDao.dropTable(db, ifExists);
        TransTextItemDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) VodKindDao.class);
        registerDaoClass((Class) VodMovieDao.class);
        registerDaoClass((Class) VodTopicDao.class);
        registerDaoClass((Class) VODPlayUrlDao.class);
        registerDaoClass((Class) PlayBackDataDao.class);
        registerDaoClass((Class) TransTextItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
