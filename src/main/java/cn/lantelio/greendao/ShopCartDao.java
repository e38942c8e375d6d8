/*
 * Maps ShopCart objects to rows of the SHOP_CART table. Properties lists the nine columns in
 * order. createTable and dropTable manage the schema, bindValues writes an entity's fields into
 * statement slots 1 to 9, and the readEntity and readKey methods read the fields back from a
 * cursor starting at a given column offset. The key is the autoincrement _id column, and after an
 * insert the new row id is written back into the entity. The int columns are NOT NULL and always
 * bound, while the id and text fields are bound only when non-null.
 */
package cn.lantelio.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.lantelio.greendao.entity.ShopCart;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHOP_CART".
*/
public class ShopCartDao extends AbstractDao<ShopCart, Long> {

    public static final String TABLENAME = "SHOP_CART";

    /**
     * Properties of entity ShopCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 8) matches the column order in createTable, the bind slot (ordinal
         * plus one) in bindValues and the cursor offset in readEntity, so a change to one column
         * must be made in all four places. Only Id is the primary key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Shop_id = new Property(1, String.class, "shop_id", false, "SHOP_ID");
        public final static Property Goods_id = new Property(2, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Goods_picture = new Property(3, String.class, "goods_picture", false, "GOODS_PICTURE");
        public final static Property Goods_name = new Property(4, String.class, "goods_name", false, "GOODS_NAME");
        /**
         * Amount, Global_status and Index_in_group use primitive int, matching the NOT NULL
         * INTEGER columns.
         */
        public final static Property Amount = new Property(5, int.class, "amount", false, "AMOUNT");
        public final static Property Deliver = new Property(6, String.class, "deliver", false, "DELIVER");
        public final static Property Global_status = new Property(7, int.class, "global_status", false, "GLOBAL_STATUS");
        public final static Property Index_in_group = new Property(8, int.class, "index_in_group", false, "INDEX_IN_GROUP");
    }


    public ShopCartDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing its cloned config and itself.
     */
    public ShopCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SHOP_CART", so
        // running it against an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite pick the key when the id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_CART\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHOP_ID\" TEXT," + // 1: shop_id
                "\"GOODS_ID\" TEXT," + // 2: goods_id
                "\"GOODS_PICTURE\" TEXT," + // 3: goods_picture
                "\"GOODS_NAME\" TEXT," + // 4: goods_name
                "\"AMOUNT\" INTEGER NOT NULL ," + // 5: amount
                "\"DELIVER\" TEXT," + // 6: deliver
                "\"GLOBAL_STATUS\" INTEGER NOT NULL ," + // 7: global_status
                "\"INDEX_IN_GROUP\" INTEGER NOT NULL );"); // 8: index_in_group
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopCart entity) {
        // Clearing first means a null field leaves its slot NULL instead of keeping the value from
        // the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so an insert gets a key chosen by SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shop_id = entity.getShop_id();
        if (shop_id != null) {
            stmt.bindString(2, shop_id);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(3, goods_id);
        }
 
        String goods_picture = entity.getGoods_picture();
        if (goods_picture != null) {
            stmt.bindString(4, goods_picture);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(5, goods_name);
        }
        // Amount is an int and cannot be null, so it is bound unconditionally, as are slots 8 and
        // 9.
        stmt.bindLong(6, entity.getAmount());
 
        String deliver = entity.getDeliver();
        if (deliver != null) {
            stmt.bindString(7, deliver);
        }
        stmt.bindLong(8, entity.getGlobal_status());
        stmt.bindLong(9, entity.getIndex_in_group());
    }

    /**
     * Does the same binding for the Android SQLiteStatement type; the two overloads must stay in
     * step slot by slot.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopCart entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shop_id = entity.getShop_id();
        if (shop_id != null) {
            stmt.bindString(2, shop_id);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(3, goods_id);
        }
 
        String goods_picture = entity.getGoods_picture();
        if (goods_picture != null) {
            stmt.bindString(4, goods_picture);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(5, goods_name);
        }
        stmt.bindLong(6, entity.getAmount());
 
        String deliver = entity.getDeliver();
        if (deliver != null) {
            stmt.bindString(7, deliver);
        }
        stmt.bindLong(8, entity.getGlobal_status());
        stmt.bindLong(9, entity.getIndex_in_group());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start mid-row; for example, offset 3 reads the key from
        // cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShopCart readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. The int columns are read
        // directly because the table declares them NOT NULL.
        ShopCart entity = new ShopCart(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shop_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goods_picture
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goods_name
            cursor.getInt(offset + 5), // amount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deliver
            cursor.getInt(offset + 7), // global_status
            cursor.getInt(offset + 8) // index_in_group
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShopCart entity, int offset) {
        // Fills an existing instance instead of creating one, using the same column offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShop_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoods_picture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoods_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.getInt(offset + 5));
        entity.setDeliver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGlobal_status(cursor.getInt(offset + 7));
        entity.setIndex_in_group(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShopCart entity, long rowId) {
        // The row id from the insert becomes the entity's id; an entity inserted with a null id
        // that receives row id 7 ends with id 7, and 7 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShopCart entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopCart entity) {
        // True only when the entity already carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports that ShopCart objects can be changed in place, which the
        // setter-based readEntity relies on.
        return true;
    }
    
}
