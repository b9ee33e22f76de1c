/*
 * Maps VoiceItem objects to the VOICE_ITEM table for the greenDAO base class: id, the query name,
 * the actor and director text, and the item's vod id, name and type id.
 */
package com.melmeria.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melmeria.db.datas.VoiceItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entities are keyed by their Long id, which is the _id column.
 */
public class VoiceItemDao extends AbstractDao<VoiceItem, Long> {
    public static final String TABLENAME = "VOICE_ITEM";

    /**
     * Each ordinal equals the column's position, the same order used by createTable, by the read
     * offsets and, plus one, by the bind slots.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QueryName = new Property(1, String.class, "queryName", false, "QUERY_NAME");
        public final static Property QueryActorDirector = new Property(2, String.class, "queryActorDirector", false, "QUERY_ACTOR_DIRECTOR");
        /**
         * vodId is a primitive int, so its column is NOT NULL and an unset value is stored as 0.
         */
        public final static Property VodId = new Property(3, int.class, "vodId", false, "VOD_ID");
        public final static Property VodName = new Property(4, String.class, "vodName", false, "VOD_NAME");
        public final static Property TypeId = new Property(5, String.class, "typeId", false, "TYPE_ID");
    }

    public VoiceItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, a call on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUERY_NAME\" TEXT ," + // 1: queryName
                "\"QUERY_ACTOR_DIRECTOR\" TEXT ," + // 2: queryActorDirector
                "\"VOD_ID\" INTEGER NOT NULL ," + // 3: vodId
                "\"VOD_NAME\" TEXT ," + // 4: vodName
                "\"TYPE_ID\" TEXT);"); // 5: typeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_ITEM\"");
    }

    /**
     * A null value is left unbound, and once the bindings are cleared an unbound slot is written
     * as SQL NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceItem entity) {
        // The statement is reused across entities, so without this a value from the previous
        // entity would stay in any slot skipped for null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getQueryName());
        bindText(stmt, 3, entity.getQueryActorDirector());
        stmt.bindLong(4, entity.getVodId());
        bindText(stmt, 5, entity.getVodName());
        bindText(stmt, 6, entity.getTypeId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceItem entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as a null id.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VoiceItem readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the id comes from column 3 and
        // vodId from column 6.
        return new VoiceItem(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, VoiceItem entity, int offset) {
        // Reads into a new object, then copies all six fields into the entity that was passed in.
        VoiceItem read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setQueryName(read.getQueryName());
        entity.setQueryActorDirector(read.getQueryActorDirector());
        entity.setVodId(read.getVodId());
        entity.setVodName(read.getVodName());
        entity.setTypeId(read.getTypeId());
    }

    @Override
    protected final Long updateKeyAfterInsert(VoiceItem entity, long rowId) {
        // Writes the new row id back into the entity, so a later update or delete can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VoiceItem entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean hasKey(VoiceItem entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
