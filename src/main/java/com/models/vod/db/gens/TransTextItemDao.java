/*
 * Maps TransTextItem objects to the TRANS_TEXT_ITEM table for the greenDAO base class, reading and
 * writing the entity's public fields directly rather than through accessors. The bindValues
 * overloads write id and four text columns in Properties order, and readKey and the readEntity
 * overloads read them back by position. Only id is optional; the four text fields are bound
 * without null checks.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.translate.datas.TransTextItem;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class TransTextItemDao extends AbstractDao {
    public static final String TABLENAME="TRANS_TEXT_ITEM";
    /**
     * Ordinals 0–4 fix both the bind index (ordinal + 1) and the cursor column (offset + ordinal).
     * Id on _id is the only key.
     */
    public static class Properties{
        public static final Property Id=new Property(0,Long.class,"id",true,"_id");
        public static final Property SrcText=new Property(1,String.class,"srcText",false,"SRC_TEXT");
        public static final Property DstText=new Property(2,String.class,"dstText",false,"DST_TEXT");
        public static final Property SrcLang=new Property(3,String.class,"srcLang",false,"SRC_LANG");
        public static final Property DstLang=new Property(4,String.class,"dstLang",false,"DST_LANG");

    }

    public TransTextItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object var){
        TransTextItem entity=(TransTextItem)var;
        // Clearing first keeps a null id from inheriting the previous row's value on a reused
        // statement.
        stmt.clearBindings();
        Long id = entity.id;
        if(id!=null){
            stmt.bindLong(1,id.longValue());
        }
        // srcText, dstText, srcLang and dstLang are bound without a check, so the entity must
        // carry non-null values here; Android's bindString rejects null.
        stmt.bindString(2,entity.srcText);
        stmt.bindString(3,entity.dstText);
        stmt.bindString(4,entity.srcLang);
        stmt.bindString(5,entity.dstLang);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object var){
        TransTextItem entity=(TransTextItem)var;
        // The cast fails with ClassCastException for any other DatabaseStatement implementation.
        StandardDatabaseStatement databaseStatement=(StandardDatabaseStatement)stmt;
        databaseStatement.clearBindings();
        Long id=entity.id;
        if(id!=null){
            databaseStatement.bindLong(1,id.longValue());
        }
        // The four text columns are bound without null checks here too, at indexes 2–5.
        databaseStatement.bindString(2,entity.srcText);
        databaseStatement.bindString(3,entity.dstText);
        databaseStatement.bindString(4,entity.srcLang);
        databaseStatement.bindString(5,entity.dstLang);
    }

    @Override
    public final Object readKey(Cursor cursor, int offset){
        return !cursor.isNull(offset+0) ? Long.valueOf(cursor.getLong(offset+0)) : null;
    }

    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset){
        // Only the key column is null-checked. The text columns come straight from getString at
        // offset + 1 through offset + 4, so with offset 2, dstLang is read from column 6.
        Long id=cursor.isNull(offset+0) ? null : Long.valueOf(cursor.getLong(offset+0));
        String srcText=cursor.getString(offset+1);
        String dstText=cursor.getString(offset+2);
        String srcLang=cursor.getString(offset+3);
        String dstLang=cursor.getString(offset+4);
        // Uses the no-argument constructor and then assigns the fields one by one.
        TransTextItem entity=new TransTextItem();
        entity.id=id;
        entity.srcText=srcText;
        entity.dstText=dstText;
        entity.srcLang=srcLang;
        entity.dstLang=dstLang;
        return entity;
    }

    // Columns are always read from the start of the row; offset is not applied.
    @Override
    public final void readEntity(Cursor cursor, Object var, int offset){
        TransTextItem entity=(TransTextItem)var;
        entity.id=cursor.isNull(0)?null:Long.valueOf(cursor.getLong(0));
        entity.srcText=cursor.getString(1);
        entity.dstText=cursor.getString(2);
        entity.srcLang=cursor.getString(3);
        entity.dstLang=cursor.getString(4);
    }

    @Override
    public final Object updateKeyAfterInsert(Object var, long rowId){
        TransTextItem entity=(TransTextItem)var;
        // Stores the new row id on the entity and returns the same value as its key.
        entity.id=Long.valueOf(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public final Object getKey(Object var){
        TransTextItem entity=(TransTextItem)var;
        // A null entity gives a null key rather than an exception.
        if(entity!=null){
            return entity.id;
        }
        else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(Object var){
        TransTextItem entity=(TransTextItem)var;
        return entity.id!=null;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANS_TEXT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRC_TEXT\" TEXT NOT NULL ," + // 1: srcText
                "\"DST_TEXT\" TEXT NOT NULL ," + // 2: dstText
                "\"SRC_LANG\" TEXT NOT NULL ," + // 3: srcLang
                "\"DST_LANG\" TEXT NOT NULL);"); // 4: dstLang
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANS_TEXT_ITEM\"";
        db.execSQL(sql);
    }
}
