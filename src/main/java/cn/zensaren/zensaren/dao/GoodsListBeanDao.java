/*
 * Maps GoodsListBean objects to rows of the GOODSLIST_BEAN table for greenDAO. The key is
 * COURSE_ID, an INTEGER PRIMARY KEY. The static createTable and dropTable methods issue the DDL.
 * bindValues writes an entity into a prepared statement, and the two readEntity forms rebuild an
 * entity from a cursor. Column positions are shared by Properties, the CREATE TABLE order, the
 * bind indexes (position + 1) and the cursor offsets, so adding or reordering a column means
 * changing all four together. updateKeyAfterInsert copies the row id that SQLite assigns back into
 * course_id.
 */
package cn.zensaren.zensaren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.zensaren.zensaren.dao.bean.GoodsListBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GOODSLIST_BEAN".
*/
public class GoodsListBeanDao extends AbstractDao<GoodsListBean, Long> {

    public static final String TABLENAME = "GOODSLIST_BEAN";

    /**
     * Properties of entity GoodsListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column position, used as the cursor offset in
         * readEntity. The boolean marks this column as the primary key.
         */
        public final static Property Course_id = new Property(0, Long.class, "course_id", true, "COURSE_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Img_url = new Property(2, String.class, "img_url", false, "IMG_URL");
        public final static Property Age_range = new Property(3, String.class, "age_range", false, "AGE_RANGE");
        public final static Property Copies_count = new Property(4, String.class, "copies_count", false, "COPIES_COUNT");
        public final static Property List_json = new Property(5, String.class, "list_json", false, "LIST_JSON");
    };


    public GoodsListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on both the table and the index statement,
        // so a repeat call is harmless. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GOODSLIST_BEAN' (" + //
                "'COURSE_ID' INTEGER PRIMARY KEY ," + // 0: course_id
                "'TITLE' TEXT," + // 1: title
                "'IMG_URL' TEXT," + // 2: img_url
                "'AGE_RANGE' TEXT," + // 3: age_range
                "'COPIES_COUNT' TEXT," + // 4: copies_count
                "'LIST_JSON' TEXT);"); // 5: list_json
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GOODSLIST_BEAN_COURSE_ID " +
                "ON GOODSLIST_BEAN" +
                " (COURSE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GOODSLIST_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GoodsListBean entity) {
        // The statement is reused from call to call. Clearing the bindings makes a field that is
        // null on this entity store SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            // Bind indexes are 1-based, so column position 0 (course_id) binds at index 1, and
            // list_json at position 5 binds at index 6.
            stmt.bindLong(1, course_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(3, img_url);
        }
 
        String age_range = entity.getAge_range();
        if (age_range != null) {
            stmt.bindString(4, age_range);
        }
 
        String copies_count = entity.getCopies_count();
        if (copies_count != null) {
            stmt.bindString(5, copies_count);
        }
 
        String list_json = entity.getList_json();
        if (list_json != null) {
            stmt.bindString(6, list_json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. For example, with offset 3 the key is
        // read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodsListBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, and a SQL NULL becomes a Java null. The
        // offset lets the entity's columns start partway through a wider cursor row.
        GoodsListBean entity = new GoodsListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // course_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // age_range
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // copies_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // list_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsListBean entity, int offset) {
        // Fills an existing instance in place, using the same column layout as the constructor
        // form above.
        entity.setCourse_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAge_range(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCopies_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setList_json(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GoodsListBean entity, long rowId) {
        // Because COURSE_ID is an INTEGER PRIMARY KEY, it is SQLite's rowid. For example,
        // inserting an entity with course_id null lets SQLite pick a row id such as 7, and the
        // entity then carries course_id 7.
        entity.setCourse_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodsListBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCourse_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
