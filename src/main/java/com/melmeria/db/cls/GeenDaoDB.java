/*
 * Opens one database file through a chosen helper and exposes a writable and a readable DaoMaster,
 * each with its own DaoSession, behind GeenDaoMovieOpCls. release closes both masters'
 * database wrappers and then nulls every field, so each getter returns null afterwards.
 */
package com.melmeria.db.cls;

import android.content.Context;

import com.melmeria.db.gens.DaoMaster;
import com.melmeria.db.gens.DaoSession;

public class GeenDaoDB implements GeenDaoMovieOpCls {
    private static final String TAG = "GeenDaoDB";

    private String dbName;
    private DaoMaster mWDaoMaster;
    private DaoMaster mRDaoMaster;
    private DaoSession mWDaoSession;
    private DaoSession mRDaoSession;

    public GeenDaoDB(Context context, String dbName) {
        // Defaults updateCanDo to false, so DevOpenHelper is used.
        this(context, dbName, false);
    }

    public GeenDaoDB(Context context, String dbName, boolean updateCanDo) {

        this.dbName = dbName;

        DaoMaster.OpenHelper helper;

        // Passing true selects DatabaseUpgradeHelper, whose onUpgrade keeps the tables, and false
        // selects DevOpenHelper, whose onUpgrade drops and recreates them.
        if(updateCanDo) {
            helper = new DatabaseUpgradeHelper(context, this.dbName);
        }
        else {
            helper = new DaoMaster.DevOpenHelper(context, this.dbName, null);
        }

        // Both databases come from the same helper, and each master opens its own session; these
        // fields stay set until release.
        mWDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(helper.getReadableDatabase());

        mWDaoSession = mWDaoMaster.newSession_2();
        mRDaoSession = mRDaoMaster.newSession_2();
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
        if(mRDaoMaster != null) {
            mRDaoMaster.getDatabase().close();
        }
        if(mWDaoMaster != null) {
            mWDaoMaster.getDatabase().close();
        }

        mWDaoMaster = null;
        mRDaoMaster = null;

        mWDaoSession = null;
        mRDaoSession = null;
    }

    @Override
    public String toString() {
        return "GeenDaoDB["+this.dbName+"]";
    }
}
