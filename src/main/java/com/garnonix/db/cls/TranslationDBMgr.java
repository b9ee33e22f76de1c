/*
 * The store of translations: each TranslationEntry becomes a row of the TRANS_TEXT_ITEM table
 * (TransTextItemDao) in the app's translation database, its translationText in the dstText column.
 */
package com.garnonix.db.cls;

import com.garnonix.db.datas.TranslationEntry;
import com.models.vod.db.gens.TransTextItemDao;
import com.prinolix.db.cls.GeenDaoDB;
import com.translate.datas.TransTextItem;

import java.util.ArrayList;
import java.util.List;

public class TranslationDBMgr {
    public static final String DB_NAME = "translation.db";
    private static TranslationDBMgr ins;

    private final GeenDaoDB dataDB;

    private TranslationDBMgr() {
        dataDB = new GeenDaoDB(DB_NAME);
    }

    /**
     * Synchronized lazy creation: the first call opens the database named by DB_NAME, and every
     * later call returns the same manager.
     */
    public static synchronized TranslationDBMgr Ins() {
        if (ins == null) {
            ins = new TranslationDBMgr();
        }
        return ins;
    }

    /**
     * Copies four fields one to one; translationText is the one that lands in dstText.
     */
    private static TransTextItem toItem(TranslationEntry entry) {
        TransTextItem item = new TransTextItem();
        item.srcText = entry.getSrcText();
        item.dstText = entry.getTranslationText();
        item.srcLang = entry.getSrcLang();
        item.dstLang = entry.getDstLang();
        return item;
    }

    /**
     * Fetches the DAO from the write session on each call, so callers never hold it themselves.
     */
    private TransTextItemDao dao() {
        return dataDB.getWDaoSession().getTransTextItemDao();
    }

    @SuppressWarnings("unchecked")
    public void insertTranslationEntry(TranslationEntry entry) {
        dao().insert(toItem(entry));
    }

    @SuppressWarnings("unchecked")
    public void insertTranslationEntrys(List<TranslationEntry> entries) {
        List<TransTextItem> items = new ArrayList<>();
        for (TranslationEntry entry : entries) {
            items.add(toItem(entry));
        }
        // insertInTx writes the whole list in one transaction, so a failure partway stores none of
        // the rows; an empty list writes nothing.
        dao().insertInTx(items);
    }
}
