/*
 * Maps PayWay entries, each a pay-way code with its label, to rows of the PAY_WAY table for
 * greenDAO. createTable and dropTable define the schema, the bindValues overloads write an entity
 * into a statement, and readKey and readEntity read rows back from a cursor. After an insert,
 * updateKeyAfterInsert puts the generated id on the entity. Column order _id, NAME, VALUE is
 * shared by Properties, the CREATE statement, the bind slots and the cursor offsets, and must stay
 * aligned.
 */
package cn.lantelio.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lantelio.greendao.entity.PayWay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAY_WAY".
*/
public class PayWayDao extends AbstractDao<PayWay, Long> {

    public static final String TABLENAME = "PAY_WAY";

    /**
     * Properties of entity PayWay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in the _id column that Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * VALUE is TEXT, so the numeric pay-way code is stored and read back as a string.
         */
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }


    public PayWayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_WAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT );"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_WAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayWay entity) {
        // Since null fields are not bound below, clearing ensures their slots are NULL instead of
        // holding values left over from the previous entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are the ordinal plus one. PayWay(null, name, value) leaves slot 1 NULL, so
            // SQLite picks the id, and binds slots 2 and 3.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayWay entity) {
        // Identical logic for the android.database SQLiteStatement type; keep it in line with the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; for example, with
        // offset 2, _id, NAME and VALUE are columns 2, 3 and 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PayWay readEntity(Cursor cursor, int offset) {
        PayWay entity = new PayWay(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PayWay entity, int offset) {
        // Reuses an existing object, setting each field from the row and writing null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PayWay entity, long rowId) {
        // Stores the rowid SQLite generated, so the entity now counts as persisted (hasKey returns
        // true).
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PayWay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayWay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
