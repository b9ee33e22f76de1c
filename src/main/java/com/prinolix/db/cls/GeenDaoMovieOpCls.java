/*
 * Exposes paired read and write DaoMaster and DaoSession objects, plus release to close them.
 */
package com.prinolix.db.cls;

import dao.DaoMaster;
import dao.DaoSession;

public interface GeenDaoMovieOpCls {

    DaoMaster getRDaoMaster();

    DaoSession getRDaoSession();

    DaoMaster getWDaoMaster();

    DaoSession getWDaoSession();

    void release();
}
