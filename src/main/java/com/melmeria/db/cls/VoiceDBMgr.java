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

import k8.h_2;
import k8.i_2;

import l5.b_2;

import org.greenrobot.greendao.e_2;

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

    public void insertVoiceVodItems(List<b_2> items) {
        dataDB.getWDaoSession().getVoiceItemDao().insertInTx(items);
        clearVoiceVodItemsCache();
    }

    public List<b_2> queryVoiceItemsFieldText(e_2 field,
                                                              String queryStr) {
        h_2 queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // The text is wrapped in % on both sides, so "ab" becomes "%ab%"; a null queryStr yields
        // "%null%" through string concatenation.
        queryB.a.r(field.b("%" + queryStr + "%"), new i_2[0]);
        return queryB.e();
    }

    public List<b_2> queryVoiceItemsFieldTextPinYin(e_2 field,
                                                                     String queryStr, String queryPinyinStr) {
        h_2 queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // Both patterns test the same field, one built from the plain text and one from the pinyin
        // text.
        queryB.h(field.b("%" + queryStr + "%"),
                field.b("%" + queryPinyinStr + "%"));
        return queryB.e();
    }

    public List<b_2> queryVoiceItemsFromText(String queryStr) {
        h_2 queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        queryB.h(VoiceItemDao.Properties.QueryName.b("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.b("%" + queryStr + "%"));
        return queryB.e();
    }

    public List<b_2> queryVoiceItemsFromTextPinYin(String queryStr, String queryPinyinStr) {
        h_2 queryB = dataDB.getWDaoSession().getVoiceItemDao().queryBuilder();
        // Four patterns, the plain and pinyin text each against both QueryName and
        // QueryActorDirector.
        queryB.h(VoiceItemDao.Properties.QueryName.b("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryName.b("%" + queryPinyinStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.b("%" + queryStr + "%"),
                VoiceItemDao.Properties.QueryActorDirector.b("%" + queryPinyinStr + "%"));
        return queryB.e();
    }

    public void release() {
        if(dataDB != null) {
            dataDB.release();
            dataDB = null;
        }
    }
}
