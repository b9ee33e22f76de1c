/*
 * Wraps one datas.db file, kept in the directory handed to VoiceDBContext, with insert, delete and
 * pattern queries on the VoiceItemDao table. Every operation goes through the writable session.
 * Each insert or delete is followed by detachAll so that the DAO keeps no entities cached from
 * before the change. After release, dataDB is null and every other method throws
 * NullPointerException.
 */
package com.melmeria.db.cls;

import android.content.Context;

import com.melmeria.db.gens.VoiceItemDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import com.melmeria.db.datas.VoiceItem;

import org.greenrobot.greendao.Property;

public class VoiceDBMgr {
    public static final String DB_NAME = "datas.db";
    private static final String TAG = "VoiceDBMgr";

    private GeenDaoMovieOpCls dataDB;

    public VoiceDBMgr(Context ctx, String dbRoot) {
        // The two-argument GeenDaoDB constructor means DevOpenHelper opens the file.
        dataDB = new GeenDaoDB(new VoiceDBContext(ctx, dbRoot), DB_NAME);
    }

    public void clearVoiceVodItemsCache() {
        dataDB.getWDaoSession().getVoiceItemDao().detachAll();
    }

    public void clearVoiceVodItemsDatas() {
        // Rows are deleted first, and only then are the DAO's cached entities detached.
        dataDB.getWDaoSession().getVoiceItemDao().deleteAll();
        clearVoiceVodItemsCache();
    }

    public void insertVoiceVodItems(List<VoiceItem> items) {
        dataDB.getWDaoSession().getVoiceItemDao().insertInTx(items);
        clearVoiceVodItemsCache();
    }

    public List<VoiceItem> queryVoiceItemsFieldText(Property field,
                                                              String queryStr) {
        QueryBuilder<VoiceItem> queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // The text is wrapped in % on both sides, so "ab" becomes "%ab%"; a null queryStr yields
        // "%null%" through string concatenation.
        queryB.where(field.like("%" + queryStr + "%"));
        return queryB.list();
    }

    public List<VoiceItem> queryVoiceItemsFieldTextPinYin(Property field,
                                                                     String queryStr, String queryPinyinStr) {
        QueryBuilder<VoiceItem> queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // Both patterns test the same field, one built from the plain text and one from the pinyin
        // text.
        queryB.whereOr(field.like("%" + queryStr + "%"),
                field.like("%" + queryPinyinStr + "%"));
        return queryB.list();
    }

    public List<VoiceItem> queryVoiceItemsFromText(String queryStr) {
        QueryBuilder<VoiceItem> queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        queryB.whereOr(VoiceItemDao.Properties.QueryName.like("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.like("%" + queryStr + "%"));
        return queryB.list();
    }

    public List<VoiceItem> queryVoiceItemsFromTextPinYin(String queryStr, String queryPinyinStr) {
        QueryBuilder<VoiceItem> queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // Four patterns, the plain and pinyin text each against both QueryName and
        // QueryActorDirector.
        queryB.whereOr(VoiceItemDao.Properties.QueryName.like("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryName.like("%" + queryPinyinStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.like("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.like("%" + queryPinyinStr + "%"));
        return queryB.list();
    }

    public void release() {
        if(dataDB != null) {
            dataDB.release();
            dataDB = null;
        }
    }
}
