/*
 * Holds a process-wide temporary voice_tmp_datas.db in the application's default database
 * directory. Ins returns the single instance. init must run before any other method because dataDB
 * starts null. release runs GeenDaoDB.release and resets ins, so the next Ins call builds a new
 * instance that needs init again.
 */
package com.melmeria.db.cls;

import android.content.Context;

import com.melmeria.db.gens.VoiceItemDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import com.melmeria.db.datas.VoiceItem;

/* 语音视频查询用的临时数据库（单例）.
 */
public class VoiceQueryDBMgr {
    private static final String TAG = "VoiceDBMgr";

    public static VoiceQueryDBMgr ins = null;

    private GeenDaoMovieOpCls dataDB;

    private VoiceQueryDBMgr() {
    }

    public static VoiceQueryDBMgr Ins() {
        // Checks ins before and after taking the class lock, so only the first caller creates the
        // instance.
        if (ins == null) {
            synchronized (VoiceQueryDBMgr.class) {
                if (ins == null) {
                    ins = new VoiceQueryDBMgr();
                }
            }
        }
        return ins;
    }

    public void clearVoiceVodItemsCache() {
        dataDB.getWDaoSession().getVoiceItemDao().detachAll();
    }

    public void clearVoiceVodItemsDatas() {
        dataDB.getWDaoSession().getVoiceItemDao().deleteAll();
        clearVoiceVodItemsCache();
    }

    public void init(Context ctx) {
        // Uses the plain context rather than VoiceDBContext, and the two-argument constructor
        // selects DevOpenHelper.
        dataDB = new GeenDaoDB(ctx, "voice_tmp_datas.db");
    }

    public void insertVoiceVodItems(List<VoiceItem> items) {
        dataDB.getWDaoSession().getVoiceItemDao().insertInTx(items);
        clearVoiceVodItemsCache();
    }

    public List<VoiceItem> queryVoiceItems(String queryStr) {
        QueryBuilder<VoiceItem> queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        queryB.whereOr(VoiceItemDao.Properties.QueryName.like("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.like("%" + queryStr + "%"));
        return queryB.list();
    }

    public void release() {
        if (dataDB != null) {
            dataDB.release();
            dataDB = null;
        }

        ins = null;
    }
}
