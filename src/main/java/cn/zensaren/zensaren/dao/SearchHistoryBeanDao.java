/*
 * Maps SearchHistoryBean objects to the single-column SEARCH_HISTORY table for greenDAO. The table
 * has no primary key, so the key type is Void: readKey, getKey and updateKeyAfterInsert all return
 * null. Rows therefore cannot be loaded or deleted by key, and the entity cache cannot tell
 * instances apart. Nothing stops the same search text from being stored more than once. bindValues
 * and readEntity move the one text column between an entity and the database.
 */
package cn.zensaren.zensaren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.zensaren.zensaren.dao.bean.SearchHistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Void> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The false argument marks that this column is not a primary key. Position 0 is both the
         * cursor offset and, plus one, the bind index.
         */
        public final static Property Search_content = new Property(0, String.class, "search_content", false, "SEARCH_CONTENT");
    };


    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The only column has no constraints, so duplicate or null search strings are all
        // accepted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_HISTORY' (" + //
                "'SEARCH_CONTENT' TEXT);"); // 0: search_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_HISTORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Clearing first makes a null search_content store SQL NULL rather than the value bound
        // for the previous row.
        stmt.clearBindings();
 
        String search_content = entity.getSearch_content();
        if (search_content != null) {
            stmt.bindString(1, search_content);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, whatever the offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // A SQL NULL in the column becomes a null search_content.
        SearchHistoryBean entity = new SearchHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // search_content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        entity.setSearch_content(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SearchHistoryBean entity) {
        // Each entity reports a null key, so key-based operations have nothing to match.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
