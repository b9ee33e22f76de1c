/*
 * Maps PlayBackData objects to rows of the PLAY_BACK_DATA table for the greenDAO base class, which
 * makes all the calls. Writes go through one of the bindValues overloads, which fill a prepared
 * statement's parameters in column order. Reads go through readKey and the readEntity overloads,
 * which take the same columns back by position. After an insert the base class passes the new row
 * id to updateKeyAfterInsert, and getKey and hasKey let it find an entity's key and tell whether
 * one is set.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.live.datas.PlayBackData;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class PlayBackDataDao extends AbstractDao {
    public static final String TABLENAME="PLAY_BACK_DATA";
    /**
     * Each Property holds an ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal fixes the column's position, so the bind index is ordinal + 1 and the cursor column
     * is offset + ordinal. Id is the only key and maps to the _id column.
     */
    public static class Properties{
        public static final Property Id=new Property(0,Long.class,"id",true,"_id");
        public static final Property Category=new Property(1,String.class,"category",false,"CATEGORY");
        public static final Property Channelid=new Property(2,String.class,"channelid",false,"CHANNELID");
        public static final Property Type=new Property(3,String.class,"type",false,"TYPE");
        public static final Property Name=new Property(4,String.class,"name",false,"NAME");
        public static final Property Url=new Property(5,String.class,"url",false,"URL");

    }

    public PlayBackDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object var){
        PlayBackData entity=(PlayBackData)var;
        // Statements are reused across rows, so clearing first makes a null field leave its
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound; updateKeyAfterInsert later copies the assigned row id back.
        if(id!=null){
            stmt.bindLong(1,id.longValue());
        }
        String category = entity.getCategory();
        if(category != null){
            stmt.bindString(2, category);
        }
        String channelid = entity.getChannelid();
        if(channelid != null){
            stmt.bindString(3, channelid);
        }
        String type = entity.getType();
        if(type != null){
            stmt.bindString(4, type);
        }
        String name = entity.getName();
        if(name != null){
            stmt.bindString(5, name);
        }
        String url = entity.getUrl();
        if(url != null){
            stmt.bindString(6, url);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object var){
        PlayBackData entity=(PlayBackData)var;
        StandardDatabaseStatement databaseStatement=(StandardDatabaseStatement)stmt;
        databaseStatement.clearBindings();
        Long id=entity.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String category=entity.getCategory();
        if (category != null) {
            databaseStatement.bindString(2, category);
        }
        String channelid=entity.getChannelid();
        if (channelid != null) {
            databaseStatement.bindString(3, channelid);
        }
        String type=entity.getType();
        if (type != null) {
            databaseStatement.bindString(4, type);
        }
        String name=entity.getName();
        if (name != null) {
            databaseStatement.bindString(5, name);
        }
        String url=entity.getUrl();
        if (url != null) {
            databaseStatement.bindString(6, url);
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int offset){
        // Column offset + 0 holds _id; a NULL there yields a null key rather than 0.
        return !cursor.isNull(offset+0) ? Long.valueOf(cursor.getLong(offset+0)) : null;
    }

    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset){
        // Reads the six columns at offset through offset + 5 in constructor order, and each NULL
        // becomes a null field. With offset 2, for example, name comes from column 6.
        PlayBackData entity=new PlayBackData(cursor.isNull(offset+0) ? null : Long.valueOf(cursor.getLong(offset+0)),cursor.isNull(offset+1) ? null : cursor.getString(offset+1),cursor.isNull(offset+2) ? null : cursor.getString(offset+2),cursor.isNull(offset+3) ? null : cursor.getString(offset+3),cursor.isNull(offset+4) ? null : cursor.getString(offset+4),cursor.isNull(offset+5) ? null : cursor.getString(offset+5));
        return entity;
    }

    // Columns are always read from the start of the row; offset is not applied.
    @Override
    public final void readEntity(Cursor cursor, Object var, int offset){
        // Overwrites every field of the passed object, key included.
        PlayBackData entity=(PlayBackData)var;
        entity.setId(cursor.isNull(0)?null:Long.valueOf(cursor.getLong(0)));
        entity.setCategory(cursor.isNull(1)?null:cursor.getString(1));
        entity.setChannelid(cursor.isNull(2)?null:cursor.getString(2));
        entity.setType(cursor.isNull(3)?null:cursor.getString(3));
        entity.setName(cursor.isNull(4)?null:cursor.getString(4));
        entity.setUrl(cursor.isNull(5)?null:cursor.getString(5));
    }

    @Override
    public final Object updateKeyAfterInsert(Object var, long rowId){
        // Writes the row id into the entity so later updates and deletes address the same row, and
        // returns that id as the key.
        PlayBackData entity=(PlayBackData)var;
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public final Object getKey(Object var){
        PlayBackData entity=(PlayBackData)var;
        // A null entity yields a null key instead of throwing.
        if(entity!=null){
            return entity.getId();
        }
        else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(Object var){
        PlayBackData entity=(PlayBackData)var;
        // True once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId()!=null;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_BACK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY\" TEXT ," + // 1: category
                "\"CHANNELID\" TEXT ," + // 2: channelid
                "\"TYPE\" TEXT ," + // 3: type
                "\"NAME\" TEXT ," + // 4: name
                "\"URL\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_BACK_DATA\"";
        db.execSQL(sql);
    }
}
