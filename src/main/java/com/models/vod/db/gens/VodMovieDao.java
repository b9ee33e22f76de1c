/*
 * Maps VodMovie objects to and from rows of the VOD_MOVIE table for the greenDAO base class. Each
 * Properties entry ties a field to a column by ordinal, and that ordinal fixes every index the
 * other methods use: a statement parameter is ordinal + 1 and a cursor column is offset + ordinal.
 * Writes go through one of the two bindValues overloads, and reads go through readKey and the
 * readEntity pair. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * The reMarks list is the one converted field and is stored as a single string.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodMovie;

import converter.StringListConverter;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;


import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class VodMovieDao extends AbstractDao {

    /**
     * Table that every bind and read in this DAO targets; the column names in Properties belong to
     * it.
     */
    public static final String TABLENAME = "VOD_MOVIE";

    /**
     * Ordinals must stay contiguous from 0 and in the same order as the bind and read code, since
     * both compute indices from them; inserting a property in the middle shifts every later
     * parameter and column index.
     */
    public static class Properties {
        /**
         * The only property marked as primary key (fourth argument true), mapped to column _id;
         * being a Long it can be null, which the DAO treats as a movie not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VodId = new Property(1, int.class, "vodId", false, "VOD_ID");
        public final static Property PlayPos = new Property(2, int.class, "playPos", false, "PLAY_POS");
        public final static Property VideoNum = new Property(3, int.class, "videoNum", false, "VIDEO_NUM");
        public final static Property VideoTotal = new Property(4, int.class, "videoTotal", false, "VIDEO_TOTAL");
        public final static Property PlayProgress = new Property(5, int.class, "playProgress", false, "PLAY_PROGRESS");
        /**
         * Unlike the other String columns, QUERY_KEY is bound and read without a null check, so a
         * stored movie is expected to carry one.
         */
        public final static Property QueryKey = new Property(6, String.class, "queryKey", false, "QUERY_KEY");
        public final static Property TypeId = new Property(7, String.class, "typeId", false, "TYPE_ID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property SrcTitle = new Property(9, String.class, "srcTitle", false, "SRC_TITLE");
        public final static Property Img = new Property(10, String.class, "img", false, "IMG");
        public final static Property PckName = new Property(11, String.class, "pckName", false, "PCK_NAME");
        public final static Property Year = new Property(12, String.class, "year", false, "YEAR");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property Director = new Property(14, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(15, String.class, "actor", false, "ACTOR");
        public final static Property Desc = new Property(16, String.class, "desc", false, "DESC");
        public final static Property ExDesc = new Property(17, String.class, "exDesc", false, "EX_DESC");
        public final static Property Code = new Property(18, String.class, "code", false, "CODE");
        public final static Property BgImg = new Property(19, String.class, "bgImg", false, "BG_IMG");
        public final static Property HfImg = new Property(20, String.class, "hfImg", false, "HF_IMG");
        public final static Property Score = new Property(21, String.class, "score", false, "SCORE");
        public final static Property VClass = new Property(22, String.class, "vClass", false, "V_CLASS");
        public final static Property Lang = new Property(23, String.class, "lang", false, "LANG");
        public final static Property Area = new Property(24, String.class, "area", false, "AREA");
        public final static Property VVersion = new Property(25, String.class, "vVersion", false, "V_VERSION");
        /**
         * Declared as String because the column holds text; the entity keeps an ArrayList<String>
         * that StringListConverter turns into that text and back.
         */
        public final static Property ReMarks = new Property(26, String.class, "reMarks", false, "RE_MARKS");
        /**
         * Last ordinal, 27, so it is parameter 28 in bindValues and column offset + 27 in
         * readEntity.
         */
        public final static Property InsertTs = new Property(27, long.class, "insertTs", false, "INSERT_TS");
    }

    public final StringListConverter reMarksConverter = new StringListConverter(23);

    /**
     * Config and session go unchanged to AbstractDao, which keeps them.
     */
    public VodMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an Android statement for insert or update; parameter n carries the property with
     * ordinal n - 1, so Title (ordinal 8) is parameter 9 and InsertTs (ordinal 27) is parameter
     * 28.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        VodMovie entity = (VodMovie) o;
        // Clearing first is what makes skipped nulls land as NULL; without it, a reused statement
        // would keep the previous entity's value in any slot this entity leaves unbound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the key column gets NULL; the row id the insert
        // produces is then stored back through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The five int fields are primitives, so a value is always bound for them, never NULL.
        stmt.bindLong(2, entity.getVodId());
        stmt.bindLong(3, entity.getPlayPos());
        stmt.bindLong(4, entity.getVideoNum());
        stmt.bindLong(5, entity.getVideoTotal());
        stmt.bindLong(6, entity.getPlayProgress());
        // Bound with no null check, and Android's bindString rejects null, so getQueryKey must
        // return a value here.
        stmt.bindString(7, entity.getQueryKey());

        // From here each String field is bound only when set; a null leaves its slot NULL because
        // of the clearBindings call above.
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(8, typeId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String srcTitle = entity.getSrcTitle();
        if (srcTitle != null) {
            stmt.bindString(10, srcTitle);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }

        String pckName = entity.getPckName();
        if (pckName != null) {
            stmt.bindString(12, pckName);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(15, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(16, actor);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(17, desc);
        }

        String exDesc = entity.getExDesc();
        if (exDesc != null) {
            stmt.bindString(18, exDesc);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(19, code);
        }

        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(20, bgImg);
        }

        String hfImg = entity.getHfImg();
        if (hfImg != null) {
            stmt.bindString(21, hfImg);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(22, score);
        }

        String VClass = entity.getVClass();
        if (VClass != null) {
            stmt.bindString(23, VClass);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(24, lang);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(25, area);
        }

        String VVersion = entity.getVVersion();
        if (VVersion != null) {
            stmt.bindString(26, VVersion);
        }

        // toDbValue flattens the list to one string; a null list stays NULL, which readEntity
        // reads back as null rather than as an empty list.
        ArrayList<String> reMarks = entity.getReMarks();
        if (reMarks != null) {
            stmt.bindString(27, StringListConverter.toDbValue(reMarks));
        }
        // insertTs is a primitive long, so it is always written.
        stmt.bindLong(28, entity.getInsertTs());
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement. The cast
     * means only a StandardDatabaseStatement may be passed; anything else throws ClassCastException. Keep
     * both overloads in step whenever a column changes.
     */
    @Override
    public final void bindValues(DatabaseStatement statement, Object o) {
        VodMovie entity = (VodMovie) o;
        StandardDatabaseStatement stmt = (StandardDatabaseStatement) statement;
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVodId());
        stmt.bindLong(3, entity.getPlayPos());
        stmt.bindLong(4, entity.getVideoNum());
        stmt.bindLong(5, entity.getVideoTotal());
        stmt.bindLong(6, entity.getPlayProgress());
        stmt.bindString(7, entity.getQueryKey());

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(8, typeId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String srcTitle = entity.getSrcTitle();
        if (srcTitle != null) {
            stmt.bindString(10, srcTitle);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }

        String pckName = entity.getPckName();
        if (pckName != null) {
            stmt.bindString(12, pckName);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(15, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(16, actor);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(17, desc);
        }

        String exDesc = entity.getExDesc();
        if (exDesc != null) {
            stmt.bindString(18, exDesc);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(19, code);
        }

        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(20, bgImg);
        }

        String hfImg = entity.getHfImg();
        if (hfImg != null) {
            stmt.bindString(21, hfImg);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(22, score);
        }

        String VClass = entity.getVClass();
        if (VClass != null) {
            stmt.bindString(23, VClass);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(24, lang);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(25, area);
        }

        String VVersion = entity.getVVersion();
        if (VVersion != null) {
            stmt.bindString(26, VVersion);
        }

        ArrayList<String> reMarks = entity.getReMarks();
        if (reMarks != null) {
            stmt.bindString(27, StringListConverter.toDbValue(reMarks));
        }
        stmt.bindLong(28, entity.getInsertTs());
    }

    /**
     * Reads only the key column at offset; a NULL key gives null rather than 0.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new VodMovie from the row, with this entity's columns starting at offset: each
     * column is offset + ordinal, so with offset 0 title is column 8, and with offset 10 it is
     * column 18. Nullable String columns test isNull first, while the int, long and queryKey
     * columns are read directly. fromDbValue rebuilds reMarks from its text. The argument order
     * must match the VodMovie constructor.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        VodMovie entity = new VodMovie( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // vodId
                cursor.getInt(offset + 2), // playPos
                cursor.getInt(offset + 3), // videoNum
                cursor.getInt(offset + 4), // videoTotal
                cursor.getInt(offset + 5), // playProgress
                cursor.getString(offset + 6), // queryKey
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typeId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // srcTitle
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // img
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pckName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // year
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // director
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // actor
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // desc
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // exDesc
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // code
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bgImg
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // hfImg
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // score
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // vClass
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lang
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // area
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // vVersion
                cursor.isNull(offset + 26) ? null : StringListConverter.fromDbValue(cursor.getString(offset + 26)), // reMarks
                cursor.getLong(offset + 27)// insertTs
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing VodMovie from the current row instead of creating one.
     * Because the indices are fixed from 0, the result matches the other readEntity only when
     * offset is 0, that is, when this entity's columns begin the row.
     */
    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        VodMovie entity = (VodMovie) o;
        // Columns are read from index 0; offset is not applied here.
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setVodId(cursor.getInt(1));
        entity.setPlayPos(cursor.getInt(2));
        entity.setVideoNum(cursor.getInt(3));
        entity.setVideoTotal(cursor.getInt(4));
        entity.setPlayProgress(cursor.getInt(5));
        entity.setQueryKey(cursor.getString(6));
        entity.setTypeId(cursor.isNull(7) ? null : cursor.getString(7));
        entity.setTitle(cursor.isNull(8) ? null : cursor.getString(8));
        entity.setSrcTitle(cursor.isNull(9) ? null : cursor.getString(9));
        entity.setImg(cursor.isNull(10) ? null : cursor.getString(10));
        entity.setPckName(cursor.isNull(11) ? null : cursor.getString(11));
        entity.setYear(cursor.isNull(12) ? null : cursor.getString(12));
        entity.setContent(cursor.isNull(13) ? null : cursor.getString(13));
        entity.setDirector(cursor.isNull(14) ? null : cursor.getString(14));
        entity.setActor(cursor.isNull(15) ? null : cursor.getString(15));
        entity.setDesc(cursor.isNull(16) ? null : cursor.getString(16));
        entity.setExDesc(cursor.isNull(17) ? null : cursor.getString(17));
        entity.setCode(cursor.isNull(18) ? null : cursor.getString(18));
        entity.setBgImg(cursor.isNull(19) ? null : cursor.getString(19));
        entity.setHfImg(cursor.isNull(20) ? null : cursor.getString(20));
        entity.setScore(cursor.isNull(21) ? null : cursor.getString(21));
        entity.setVClass(cursor.isNull(22) ? null : cursor.getString(22));
        entity.setLang(cursor.isNull(23) ? null : cursor.getString(23));
        entity.setArea(cursor.isNull(24) ? null : cursor.getString(24));
        entity.setVVersion(cursor.isNull(25) ? null : cursor.getString(25));
        // Same conversion as in the other readEntity: NULL stays null, otherwise the stored text
        // becomes a list again.
        entity.setReMarks(cursor.isNull(26) ? null : StringListConverter.fromDbValue(cursor.getString(26)));
        entity.setInsertTs(cursor.getLong(27));
    }

    /**
     * Runs after an insert with the new row id; it writes the id into the entity, so hasKey turns
     * true and later updates reach the same row, and returns it boxed as the key.
     */
    @Override
    public final Object updateKeyAfterInsert(Object o, long rowId) {
        ((VodMovie) o).setId(rowId);
        return rowId;
    }

    /**
     * Returns the id, or null both for a null entity and for one not yet inserted; the two cases
     * are not told apart.
     */
    @Override
    public final Object getKey(Object o) {
        VodMovie entity = (VodMovie) o;
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when an id has been assigned; unlike getKey, a null entity fails at getId with
     * NullPointerException.
     */
    @Override
    public final boolean hasKey(Object o) {
        return ((VodMovie) o).getId() != null;
    }

    /**
     * Always true, telling the base class that existing VodMovie instances can be modified in
     * place, as the setter-based readEntity does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_MOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VOD_ID\" INTEGER NOT NULL ," + // 1: vodId
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 2: playPos
                "\"VIDEO_NUM\" INTEGER NOT NULL ," + // 3: videoNum
                "\"VIDEO_TOTAL\" INTEGER NOT NULL ," + // 4: videoTotal
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 5: playProgress
                "\"QUERY_KEY\" TEXT NOT NULL ," + // 6: queryKey
                "\"TYPE_ID\" TEXT ," + // 7: typeId
                "\"TITLE\" TEXT ," + // 8: title
                "\"SRC_TITLE\" TEXT ," + // 9: srcTitle
                "\"IMG\" TEXT ," + // 10: img
                "\"PCK_NAME\" TEXT ," + // 11: pckName
                "\"YEAR\" TEXT ," + // 12: year
                "\"CONTENT\" TEXT ," + // 13: content
                "\"DIRECTOR\" TEXT ," + // 14: director
                "\"ACTOR\" TEXT ," + // 15: actor
                "\"DESC\" TEXT ," + // 16: desc
                "\"EX_DESC\" TEXT ," + // 17: exDesc
                "\"CODE\" TEXT ," + // 18: code
                "\"BG_IMG\" TEXT ," + // 19: bgImg
                "\"HF_IMG\" TEXT ," + // 20: hfImg
                "\"SCORE\" TEXT ," + // 21: score
                "\"V_CLASS\" TEXT ," + // 22: vClass
                "\"LANG\" TEXT ," + // 23: lang
                "\"AREA\" TEXT ," + // 24: area
                "\"V_VERSION\" TEXT ," + // 25: vVersion
                "\"RE_MARKS\" TEXT ," + // 26: reMarks
                "\"INSERT_TS\" INTEGER NOT NULL);"); // 27: insertTs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_MOVIE\"";
        db.execSQL(sql);
    }
}
