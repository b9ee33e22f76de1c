/*
 * Maps VodKind category records to the VOD_KIND table for the greenDAO base class. Each row has a
 * nullable id, an int sort, four required strings (name, typeId, pTypeId, pName) and six optional
 * strings for class, area and language plus their Tran counterparts. Writes go through bindValues
 * in Properties order, reads go through readEntity at the same positions, and
 * updateKeyAfterInsert, getKey and hasKey manage the id. Adding or reordering a column means
 * changing Properties, both bindValues overloads and both readEntity overloads together.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodKind;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class VodKindDao extends AbstractDao {
    public static final String TABLENAME="VOD_KIND";
    /**
     * There are twelve properties with ordinals 0–11; the bind index is ordinal + 1 and the cursor
     * column is offset + ordinal. Only Id is a key, on the _id column.
     */
    public static class Properties{
        public static final Property Id=new Property(0,Long.class,"id",true,"_id");
        public static final Property Sort=new Property(1,int.class,"sort",false,"SORT");
        public static final Property Name=new Property(2,String.class,"name",false,"NAME");
        public static final Property TypeId=new Property(3,String.class,"typeId",false,"TYPE_ID");
        public static final Property PTypeId=new Property(4,String.class,"pTypeId",false,"P_TYPE_ID");
        public static final Property PName=new Property(5,String.class,"pName",false,"P_NAME");
        public static final Property ClassName=new Property(6,String.class,"className",false,"CLASS_NAME");
        public static final Property Area=new Property(7,String.class,"area",false,"AREA");
        public static final Property Lang=new Property(8,String.class,"lang",false,"LANG");
        public static final Property ClassNameTran=new Property(9,String.class,"classNameTran",false,"CLASS_NAME_TRAN");
        public static final Property AreaTran=new Property(10,String.class,"areaTran",false,"AREA_TRAN");
        public static final Property LangTran=new Property(11,String.class,"langTran",false,"LANG_TRAN");

    }

    public VodKindDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object var){
        VodKind entity=(VodKind)var;
        // Statements are reused, so clearing first keeps an absent optional string from carrying
        // over the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if(id!=null){
            stmt.bindLong(1,id.longValue());
        }
        // sort is a primitive int and is always bound. name, typeId, pTypeId and pName follow with
        // no null check and must be non-null, since Android's bindString rejects null.
        stmt.bindLong(2,entity.getSort());
        stmt.bindString(3,entity.getName());
        stmt.bindString(4,entity.getTypeId());
        stmt.bindString(5,entity.getPTypeId());
        stmt.bindString(6,entity.getPName());
        // From here on, each optional string is bound only when set and its parameter stays NULL
        // otherwise.
        String className = entity.getClassName();
        if(className != null){
            stmt.bindString(7, className);
        }
        String area = entity.getArea();
        if(area != null){
            stmt.bindString(8, area);
        }
        String lang = entity.getLang();
        if(lang != null){
            stmt.bindString(9, lang);
        }
        String classNameTran = entity.getClassNameTran();
        if(classNameTran != null){
            stmt.bindString(10, classNameTran);
        }
        String areaTran = entity.getAreaTran();
        if(areaTran != null){
            stmt.bindString(11, areaTran);
        }
        String langTran = entity.getLangTran();
        if(langTran != null){
            stmt.bindString(12, langTran);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object var){
        VodKind entity=(VodKind)var;
        // The cast fails with ClassCastException for any other DatabaseStatement implementation.
        StandardDatabaseStatement databaseStatement=(StandardDatabaseStatement)stmt;
        databaseStatement.clearBindings();
        Long id=entity.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        // Uses the same split as the SQLiteStatement overload: sort and the four required strings
        // are always bound, and the six strings below only when non-null.
        databaseStatement.bindLong(2, entity.getSort());
        databaseStatement.bindString(3, entity.getName());
        databaseStatement.bindString(4, entity.getTypeId());
        databaseStatement.bindString(5, entity.getPTypeId());
        databaseStatement.bindString(6, entity.getPName());
        String className=entity.getClassName();
        if (className != null) {
            databaseStatement.bindString(7, className);
        }
        String area=entity.getArea();
        if (area != null) {
            databaseStatement.bindString(8, area);
        }
        String lang=entity.getLang();
        if (lang != null) {
            databaseStatement.bindString(9, lang);
        }
        String classNameTran=entity.getClassNameTran();
        if (classNameTran != null) {
            databaseStatement.bindString(10, classNameTran);
        }
        String areaTran=entity.getAreaTran();
        if (areaTran != null) {
            databaseStatement.bindString(11, areaTran);
        }
        String langTran=entity.getLangTran();
        if (langTran != null) {
            databaseStatement.bindString(12, langTran);
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int offset){
        // The key is the _id column at offset + 0, and a NULL there gives a null key.
        return !cursor.isNull(offset+0) ? Long.valueOf(cursor.getLong(offset+0)) : null;
    }

    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset){
        // Constructor arguments run in ordinal order. The id is null-checked, sort comes from
        // getInt, the four required strings are read directly, and the six optional strings become
        // null on NULL. With offset 0, className is column 6 and langTran is column 11.
        VodKind entity=new VodKind(cursor.isNull(offset+0) ? null : Long.valueOf(cursor.getLong(offset+0)),cursor.getInt(offset+1),cursor.getString(offset+2),cursor.getString(offset+3),cursor.getString(offset+4),cursor.getString(offset+5),cursor.isNull(offset+6) ? null : cursor.getString(offset+6),cursor.isNull(offset+7) ? null : cursor.getString(offset+7),cursor.isNull(offset+8) ? null : cursor.getString(offset+8),cursor.isNull(offset+9) ? null : cursor.getString(offset+9),cursor.isNull(offset+10) ? null : cursor.getString(offset+10),cursor.isNull(offset+11) ? null : cursor.getString(offset+11));
        return entity;
    }

    // Columns are always read from the start of the row; offset is not applied.
    @Override
    public final void readEntity(Cursor cursor, Object var, int offset){
        VodKind entity=(VodKind)var;
        // Overwrites all twelve fields of the passed object, key included, so it can be reused to
        // reload a row in place.
        entity.setId(cursor.isNull(0)?null:Long.valueOf(cursor.getLong(0)));
        entity.setSort(cursor.getInt(1));
        entity.setName(cursor.getString(2));
        entity.setTypeId(cursor.getString(3));
        entity.setPTypeId(cursor.getString(4));
        entity.setPName(cursor.getString(5));
        entity.setClassName(cursor.isNull(6)?null:cursor.getString(6));
        entity.setArea(cursor.isNull(7)?null:cursor.getString(7));
        entity.setLang(cursor.isNull(8)?null:cursor.getString(8));
        entity.setClassNameTran(cursor.isNull(9)?null:cursor.getString(9));
        entity.setAreaTran(cursor.isNull(10)?null:cursor.getString(10));
        entity.setLangTran(cursor.isNull(11)?null:cursor.getString(11));
    }

    @Override
    public final Object updateKeyAfterInsert(Object var, long rowId){
        VodKind entity=(VodKind)var;
        // Stores the row id from the insert on the entity and returns it as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public final Object getKey(Object var){
        VodKind entity=(VodKind)var;
        // A null entity gives a null key rather than an exception.
        if(entity!=null){
            return entity.getId();
        }
        else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(Object var){
        VodKind entity=(VodKind)var;
        // True once id is set, by the caller or by updateKeyAfterInsert.
        return entity.getId()!=null;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_KIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SORT\" INTEGER NOT NULL ," + // 1: sort
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"TYPE_ID\" TEXT NOT NULL ," + // 3: typeId
                "\"P_TYPE_ID\" TEXT NOT NULL ," + // 4: pTypeId
                "\"P_NAME\" TEXT NOT NULL ," + // 5: pName
                "\"CLASS_NAME\" TEXT ," + // 6: className
                "\"AREA\" TEXT ," + // 7: area
                "\"LANG\" TEXT ," + // 8: lang
                "\"CLASS_NAME_TRAN\" TEXT ," + // 9: classNameTran
                "\"AREA_TRAN\" TEXT ," + // 10: areaTran
                "\"LANG_TRAN\" TEXT);"); // 11: langTran
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_KIND\"";
        db.execSQL(sql);
    }
}
