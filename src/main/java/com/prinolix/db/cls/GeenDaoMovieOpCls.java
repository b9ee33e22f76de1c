/*
 * Exposes paired read and write DaoMaster and DaoSession objects, plus release to close them.
 */
package com.prinolix.db.cls;

import com.models.vod.db.gens.DaoMaster;
import com.models.vod.db.gens.DaoSession;

public interface GeenDaoMovieOpCls {

    DaoMaster getRDaoMaster();

    DaoSession getRDaoSession();

    DaoMaster getWDaoMaster();

    DaoSession getWDaoSession();

    void release();
}
