/*
 * Maps VODPlayUrl play entries to the VODPLAY_URL table for the greenDAO base class. Ten columns
 * pass through it: a nullable Long id, four strings of which only url is required, and five int
 * columns written with bindLong and read with getInt. The bindValues and readEntity overloads
 * address columns purely by position, so they must agree with the ordinals in Properties.
 * updateKeyAfterInsert, getKey and hasKey manage the id the base class uses to address rows.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VODPlayUrl;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class VODPlayUrlDao extends AbstractDao {
    public static final String TABLENAME="VODPLAY_URL";
    /**
     * Ordinals 0–9 set the bind index (ordinal + 1) and the cursor column (offset + ordinal). Id
     * on _id is the only key.
     */
    public static class Properties{
        public static final Property Id=new Property(0,Long.class,"id",true,"_id");
        public static final Property Url=new Property(1,String.class,"url",false,"URL");
        public static final Property Subtitle=new Property(2,String.class,"subtitle",false,"SUBTITLE");
        public static final Property Title=new Property(3,String.class,"title",false,"TITLE");
        public static final Property ImgUrl=new Property(4,String.class,"imgUrl",false,"IMG_URL");
        /**
         * The last five properties are primitive int, so they cannot be null in the entity and are
         * always bound.
         */
        public static final Property UrlIndex=new Property(5,int.class,"urlIndex",false,"URL_INDEX");
        public static final Property PlayProgress=new Property(6,int.class,"playProgress",false,"PLAY_PROGRESS");
        public static final Property PlayTotalProgress=new Property(7,int.class,"playTotalProgress",false,"PLAY_TOTAL_PROGRESS");
        public static final Property VodId=new Property(8,int.class,"vodId",false,"VOD_ID");
        public static final Property Order=new Property(9,int.class,"order",false,"ORDER");

    }

    public VODPlayUrlDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object var){
        VODPlayUrl entity=(VODPlayUrl)var;
        // Clearing first means any optional string that is null stays NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if(id!=null){
            stmt.bindLong(1,id.longValue());
        }
        // url has no null check, unlike subtitle, title and imgUrl below, so it must be non-null
        // when saving.
        stmt.bindString(2,entity.getUrl());
        String subtitle = entity.getSubtitle();
        if(subtitle != null){
            stmt.bindString(3, subtitle);
        }
        String title = entity.getTitle();
        if(title != null){
            stmt.bindString(4, title);
        }
        String imgUrl = entity.getImgUrl();
        if(imgUrl != null){
            stmt.bindString(5, imgUrl);
        }
        // Each int widens to long for bindLong, and every column from here on is written for every
        // row.
        stmt.bindLong(6,entity.getUrlIndex());
        stmt.bindLong(7,entity.getPlayProgress());
        stmt.bindLong(8,entity.getPlayTotalProgress());
        stmt.bindLong(9,entity.getVodId());
        stmt.bindLong(10,entity.getOrder());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object var){
        VODPlayUrl entity=(VODPlayUrl)var;
        // The cast fails with ClassCastException for any other DatabaseStatement implementation.
        StandardDatabaseStatement databaseStatement=(StandardDatabaseStatement)stmt;
        databaseStatement.clearBindings();
        Long id=entity.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        // The same rule applies here: url is bound unconditionally, and only the three following
        // strings are optional.
        databaseStatement.bindString(2, entity.getUrl());
        String subtitle=entity.getSubtitle();
        if (subtitle != null) {
            databaseStatement.bindString(3, subtitle);
        }
        String title=entity.getTitle();
        if (title != null) {
            databaseStatement.bindString(4, title);
        }
        String imgUrl=entity.getImgUrl();
        if (imgUrl != null) {
            databaseStatement.bindString(5, imgUrl);
        }
        databaseStatement.bindLong(6, entity.getUrlIndex());
        databaseStatement.bindLong(7, entity.getPlayProgress());
        databaseStatement.bindLong(8, entity.getPlayTotalProgress());
        databaseStatement.bindLong(9, entity.getVodId());
        databaseStatement.bindLong(10, entity.getOrder());
    }

    @Override
    public final Object readKey(Cursor cursor, int offset){
        // Reads _id at offset + 0, giving null when the column is NULL.
        return !cursor.isNull(offset+0) ? Long.valueOf(cursor.getLong(offset+0)) : null;
    }

    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset){
        // Arguments follow ordinal order. The id is null-checked, url is read directly, and
        // subtitle, title and imgUrl become null on NULL. The five ints come from getInt at offset
        // + 5 through offset + 9, so with offset 0, order is column 9.
        VODPlayUrl entity=new VODPlayUrl(cursor.isNull(offset+0) ? null : Long.valueOf(cursor.getLong(offset+0)),cursor.getString(offset+1),cursor.isNull(offset+2) ? null : cursor.getString(offset+2),cursor.isNull(offset+3) ? null : cursor.getString(offset+3),cursor.isNull(offset+4) ? null : cursor.getString(offset+4),cursor.getInt(offset+5),cursor.getInt(offset+6),cursor.getInt(offset+7),cursor.getInt(offset+8),cursor.getInt(offset+9));
        return entity;
    }

    // Columns are always read from the start of the row; offset is not applied.
    @Override
    public final void readEntity(Cursor cursor, Object var, int offset){
        VODPlayUrl entity=(VODPlayUrl)var;
        // Refills all ten fields of the existing object, key included, so it can be reloaded in
        // place.
        entity.setId(cursor.isNull(0)?null:Long.valueOf(cursor.getLong(0)));
        entity.setUrl(cursor.getString(1));
        entity.setSubtitle(cursor.isNull(2)?null:cursor.getString(2));
        entity.setTitle(cursor.isNull(3)?null:cursor.getString(3));
        entity.setImgUrl(cursor.isNull(4)?null:cursor.getString(4));
        entity.setUrlIndex(cursor.getInt(5));
        entity.setPlayProgress(cursor.getInt(6));
        entity.setPlayTotalProgress(cursor.getInt(7));
        entity.setVodId(cursor.getInt(8));
        entity.setOrder(cursor.getInt(9));
    }

    @Override
    public final Object updateKeyAfterInsert(Object var, long rowId){
        VODPlayUrl entity=(VODPlayUrl)var;
        // Copies the row id assigned by the insert onto the entity and returns it as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public final Object getKey(Object var){
        VODPlayUrl entity=(VODPlayUrl)var;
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
        VODPlayUrl entity=(VODPlayUrl)var;
        // True once an id exists, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId()!=null;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VODPLAY_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT NOT NULL ," + // 1: url
                "\"SUBTITLE\" TEXT ," + // 2: subtitle
                "\"TITLE\" TEXT ," + // 3: title
                "\"IMG_URL\" TEXT ," + // 4: imgUrl
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 5: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 6: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL ," + // 7: playTotalProgress
                "\"VOD_ID\" INTEGER NOT NULL ," + // 8: vodId
                "\"ORDER\" INTEGER NOT NULL);"); // 9: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODPLAY_URL\"";
        db.execSQL(sql);
    }
}
