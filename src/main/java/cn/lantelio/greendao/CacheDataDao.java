/*
 * Maps CacheData objects to rows of the CACHE_DATA table for greenDAO. createTable and dropTable
 * hold the schema, the two bindValues overloads write an entity into an insert or update
 * statement, and readKey and the readEntity overloads turn cursor rows back into entities. After
 * an insert, the base class calls updateKeyAfterInsert to put the new row id into the entity. The
 * column order _id, TYPE, VALUE must match across Properties, createTable, the bind slots and the
 * cursor offsets.
 */
package cn.lantelio.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lantelio.greendao.entity.CacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CACHE_DATA".
*/
public class CacheDataDao extends AbstractDao<CacheData, Long> {

    public static final String TABLENAME = "CACHE_DATA";

    /**
     * Properties of entity CacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; its column is named _id, the name Android cursor adapters
         * expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }


    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row for a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"VALUE\" TEXT );"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheData entity) {
        // Clearing first matters because null fields are skipped below: an unbound slot is NULL,
        // so a value bound for the previous entity on this reused statement cannot carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one above the Property ordinal. With a null id the slot
            // stays NULL and SQLite assigns the id; for example, CacheData(null, "HOME_RECOMMEND",
            // json) binds only slots 2 and 3.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheData entity) {
        // Same binding as the overload above, but for a raw Android SQLiteStatement; the two must
        // stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain query, or
        // higher when they follow other columns, as with offset 3, which reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        CacheData entity = new CacheData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        // Refills an existing entity in place, from the same columns as the readEntity above that
        // builds a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CacheData entity, long rowId) {
        // Writes the row id SQLite chose (for example 7) back into the entity, so later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CacheData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
