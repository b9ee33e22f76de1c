/*
 * Exposes paired read and write DaoMaster and DaoSession objects of the voice database, plus
 * release to close them.
 */
package com.melmeria.db.cls;

import com.melmeria.db.gens.DaoMaster;
import com.melmeria.db.gens.DaoSession;

public interface GeenDaoMovieOpCls {

    DaoMaster getRDaoMaster();

    DaoSession getRDaoSession();

    DaoMaster getWDaoMaster();

    DaoSession getWDaoSession();

    void release();
}
