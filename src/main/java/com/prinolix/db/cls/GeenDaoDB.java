/*
 * Opens one database file through a DevOpenHelper and wraps the writable and the readable handle
 * each in its own DaoMaster and DaoSession, which callers get through the four getters declared by
 * GeenDaoMovieOpCls. The helper's onCreate creates all tables only when the file is first created,
 * at schema version 1. All four objects are built in the constructor and shared until release is
 * called. release closes the reader, then the writer, and clears the fields, after which every
 * getter returns null.
 */
package com.prinolix.db.cls;

import android.database.sqlite.SQLiteOpenHelper;

import com.utils.AppMain;

import com.models.vod.db.gens.DaoMaster;
import com.models.vod.db.gens.DaoSession;
import com.models.vod.db.gens.DaoMaster.DevOpenHelper;

import org.greenrobot.greendao.database.Database;

public class GeenDaoDB implements GeenDaoMovieOpCls {
    private static final String TAG = "GeenDaoDB";
    private String dbName; /*数据库名称*/
    private DaoMaster mWDaoMaster;
    private DaoMaster mRDaoMaster;
    private DaoSession mWDaoSession;
    private DaoSession mRDaoSession;

    public GeenDaoDB(String dbName) {
        this(dbName, false);
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return mWDaoSession;
    }

    @Override
    public void release() {
        /*关闭读写分离的数据库*/
        if (mRDaoMaster != null) mRDaoMaster.getDatabase().close();
        if (mWDaoMaster != null) mWDaoMaster.getDatabase().close();
        mWDaoMaster = null;
        mRDaoMaster = null;
        mWDaoSession = null;
        mRDaoSession = null;
    }

    @Override
    public String toString() {
        return "GeenDaoDB[" + dbName + "]";
    }

    /**
     * @param dbName      数据库名称
     */
    public GeenDaoDB(String dbName, boolean forceNotUse) {
        this.dbName = dbName;

        SQLiteOpenHelper helper = new DevOpenHelper(AppMain.ctx(), dbName, null, 1) {
            @Override
            public void onCreate(Database db) {
                DaoMaster.createAllTables(db, true);//建表
            }
        };
        // Both handles are opened here, so the file is created or opened, and onCreate is run if
        // needed, during construction rather than on first use.
        mWDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(helper.getReadableDatabase());
        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }
}
