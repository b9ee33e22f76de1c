/*
 * Maps VodTopic objects to and from rows of the VOD_TOPIC table, with ten text-or-key columns and
 * no converted fields. Property ordinals fix every index: a statement parameter is ordinal + 1 and
 * a cursor column is offset + ordinal. Inserts and updates go through bindValues, and loads go
 * through readKey and readEntity. After an insert, updateKeyAfterInsert writes the new row id into
 * the entity, and hasKey and getKey later report that id.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodTopic;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;

public class VodTopicDao extends AbstractDao {

    public static final String TABLENAME = "VOD_TOPIC";

    /**
     * Ordinals 0 to 9 must stay contiguous and in the order used by the bind and read code.
     */
    public static class Properties {
        /**
         * The only primary-key property, mapped to _id; a null id marks a topic not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TopicId and Name are the two fields written and read without null checks, so both must
         * be set before a topic is stored.
         */
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TopicReMarks = new Property(3, String.class, "topicReMarks", false, "TOPIC_RE_MARKS");
        public final static Property TopicType = new Property(4, String.class, "topicType", false, "TOPIC_TYPE");
        public final static Property TopicRelVod = new Property(5, String.class, "topicRelVod", false, "TOPIC_REL_VOD");
        public final static Property TopicEn = new Property(6, String.class, "topicEn", false, "TOPIC_EN");
        public final static Property TopicSub = new Property(7, String.class, "topicSub", false, "TOPIC_SUB");
        public final static Property TopicPic = new Property(8, String.class, "topicPic", false, "TOPIC_PIC");
        public final static Property TopicPicThumb = new Property(9, String.class, "topicPicThumb", false, "TOPIC_PIC_THUMB");
    }


    /**
     * Takes the session as AbstractDaoSession and passes both arguments unchanged to AbstractDao.
     */
    public VodTopicDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds a topic to an Android statement; parameter n is the property with ordinal n - 1, so
     * TopicPic (ordinal 8) is parameter 9.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        VodTopic entity = (VodTopic) o;
        // Clearing first leaves every skipped optional field NULL instead of carrying over the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so a topic with no topicId or no name fails here.
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getName());

        // The remaining fields are optional: each is bound when non-null and otherwise left NULL.
        String topicReMarks = entity.getTopicReMarks();
        if (topicReMarks != null) {
            stmt.bindString(4, topicReMarks);
        }

        String topicType = entity.getTopicType();
        if (topicType != null) {
            stmt.bindString(5, topicType);
        }

        String topicRelVod = entity.getTopicRelVod();
        if (topicRelVod != null) {
            stmt.bindString(6, topicRelVod);
        }

        String topicEn = entity.getTopicEn();
        if (topicEn != null) {
            stmt.bindString(7, topicEn);
        }

        String topicSub = entity.getTopicSub();
        if (topicSub != null) {
            stmt.bindString(8, topicSub);
        }

        String topicPic = entity.getTopicPic();
        if (topicPic != null) {
            stmt.bindString(9, topicPic);
        }

        String topicPicThumb = entity.getTopicPicThumb();
        if (topicPicThumb != null) {
            stmt.bindString(10, topicPicThumb);
        }
    }

    /**
     * Mirror of the SQLiteStatement overload; the cast accepts only a StandardDatabaseStatement, and both
     * overloads must change together.
     */
    @Override
    public final void bindValues(DatabaseStatement statement, Object o) {
        VodTopic entity = (VodTopic) o;
        StandardDatabaseStatement stmt = (StandardDatabaseStatement) statement;
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getName());

        String topicReMarks = entity.getTopicReMarks();
        if (topicReMarks != null) {
            stmt.bindString(4, topicReMarks);
        }

        String topicType = entity.getTopicType();
        if (topicType != null) {
            stmt.bindString(5, topicType);
        }

        String topicRelVod = entity.getTopicRelVod();
        if (topicRelVod != null) {
            stmt.bindString(6, topicRelVod);
        }

        String topicEn = entity.getTopicEn();
        if (topicEn != null) {
            stmt.bindString(7, topicEn);
        }

        String topicSub = entity.getTopicSub();
        if (topicSub != null) {
            stmt.bindString(8, topicSub);
        }

        String topicPic = entity.getTopicPic();
        if (topicPic != null) {
            stmt.bindString(9, topicPic);
        }

        String topicPicThumb = entity.getTopicPicThumb();
        if (topicPicThumb != null) {
            stmt.bindString(10, topicPicThumb);
        }
    }

    /**
     * Reads the key at offset, giving null for a NULL column.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a topic with column = offset + ordinal, so topicPic sits at offset + 8; topicId and
     * name are read without the NULL test that the optional fields get.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        VodTopic entity = new VodTopic( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // topicId
                cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // topicReMarks
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // topicType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topicRelVod
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // topicEn
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // topicSub
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // topicPic
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)// topicPicThumb
        );
        return entity;
    }

    /**
     * Refills an existing topic from fixed indices 0 to 9, so it agrees with the other readEntity
     * only when this entity's columns start the row.
     */
    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        VodTopic entity = (VodTopic) o;
        // Columns are read from index 0; offset is not applied here.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setTopicId(cursor.getString(1));
        entity.setName(cursor.getString(2));
        entity.setTopicReMarks(cursor.isNull(3) ? null : cursor.getString(3));
        entity.setTopicType(cursor.isNull(4) ? null : cursor.getString(4));
        entity.setTopicRelVod(cursor.isNull(5) ? null : cursor.getString(5));
        entity.setTopicEn(cursor.isNull(6) ? null : cursor.getString(6));
        entity.setTopicSub(cursor.isNull(7) ? null : cursor.getString(7));
        entity.setTopicPic(cursor.isNull(8) ? null : cursor.getString(8));
        entity.setTopicPicThumb(cursor.isNull(9) ? null : cursor.getString(9));
    }

    /**
     * Stores the id produced by the insert into the entity and returns it as the key, so hasKey is
     * true afterwards.
     */
    @Override
    public final Object updateKeyAfterInsert(Object o, long rowId) {
        ((VodTopic) o).setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one without an id.
     */
    @Override
    public final Object getKey(Object o) {
        VodTopic entity = (VodTopic) o;
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once an id is set; a null entity throws NullPointerException here, unlike in
     * getKey.
     */
    @Override
    public final boolean hasKey(Object o) {
        return ((VodTopic) o).getId() != null;
    }

    /**
     * Always true, telling the base class that topics can be modified in place.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_TOPIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 1: topicId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"TOPIC_RE_MARKS\" TEXT ," + // 3: topicReMarks
                "\"TOPIC_TYPE\" TEXT ," + // 4: topicType
                "\"TOPIC_REL_VOD\" TEXT ," + // 5: topicRelVod
                "\"TOPIC_EN\" TEXT ," + // 6: topicEn
                "\"TOPIC_SUB\" TEXT ," + // 7: topicSub
                "\"TOPIC_PIC\" TEXT ," + // 8: topicPic
                "\"TOPIC_PIC_THUMB\" TEXT);"); // 9: topicPicThumb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_TOPIC\"";
        db.execSQL(sql);
    }
}
