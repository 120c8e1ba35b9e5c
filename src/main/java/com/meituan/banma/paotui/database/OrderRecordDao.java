/*
 * Maps OrderRecord objects to rows of a five-column SQLite table for greenDAO, converting in both
 * directions. bindValues writes an entity's fields into the parameters of a prepared statement,
 * while readKey and the readEntity methods read them back from a cursor at a given offset. The
 * untyped overrides cast and forward to the typed methods. The typed methods first ask PatchProxy
 * whether a replacement is registered under their numeric id and, if so, return that result
 * instead of running their own body.
 */
package com.meituan.banma.paotui.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the OrderRecord table. Column order must agree in four places: Properties ordinals, the
 * CREATE TABLE text, bindValues indices (1-based: _id=1 to updateTime=5) and readEntity offsets
 * (0-based from offset). Reordering one without the others shifts values into wrong columns.
 */
public class OrderRecordDao extends AbstractDao {
    public static final String TABLENAME = "OrderRecord";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ordinals 0 to 4 give each column's position, the boolean marks only _id as the primary key,
     * and the last string is the column name used in SQL.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property primaryKey = new Property(0, Long.class, "_id", true, "_id");
        public static final Property orderId = new Property(1, String.class, "orderId", false, "orderId");
        /**
         * Integer.TYPE is primitive int, so these three properties cannot hold null, which matches
         * their NOT NULL columns.
         */
        public static final Property cliType = new Property(2, Integer.TYPE, "cliType", false, "cliType");
        public static final Property status = new Property(3, Integer.TYPE, "status", false, "status");
        public static final Property updateTime = new Property(4, Integer.TYPE, "updateTime", false, "updateTime");
    }

    // Bridges from the raw AbstractDao signatures to the typed implementations below.
    @Override
    public Object updateKeyAfterInsert(Object o, long l) {
        return updateKey((OrderRecord) o, l);
    }

    @Override
    public void bindValues(SQLiteStatement statement, Object o) {
        bindValues(statement, (OrderRecord) o);
    }

    @Override
    public void bindValues(DatabaseStatement statement, Object o) {
        bindValues(statement, (OrderRecord) o);
    }

    @Override
    public boolean hasKey(Object o) {
        return hasKey((OrderRecord) o);
    }

    @Override
    public Object getKey(Object o) {
        return getRecordKey((OrderRecord) o);
    }

    /**
     * Forwards to readKey, which reads the key at cursor position offset.
     */
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Forwards to readEntity(Cursor, int), which builds a new OrderRecord rather than filling one.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        // Fills an existing OrderRecord in place, using the same offsets as readEntity(Cursor,
        // int), so the two readers must change together.
        OrderRecord orderRecord = (OrderRecord) o;
        orderRecord.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        orderRecord.orderId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        orderRecord.cliType = cursor.getInt(offset + 2);
        orderRecord.status = cursor.getInt(offset + 3);
        orderRecord.updateTime = cursor.getInt(offset + 4);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public Long getRecordKey(OrderRecord orderRecord) {
        Object[] objArr = {orderRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null record yields a null key instead of a call on it.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16451997) ? (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16451997) : orderRecord != null ? orderRecord.getId() : null;
    }

    /**
     * The key sits at the given offset. SQL NULL is returned as a null Long, not 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14753515)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14753515);
        }
        int keyIndex = offset + 0;
        return cursor.isNull(keyIndex) ? null : Long.valueOf(cursor.getLong(keyIndex));
    }

    /**
     * Called with the row id after an insert; the id is written back into the entity so later
     * updates and deletes target that row, and the same key is returned boxed.
     */
    public final Long updateKey(OrderRecord orderRecord, long key) {
        Object[] objArr = {orderRecord, new Long(key)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7444468)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7444468);
        }
        orderRecord.setId(Long.valueOf(key));
        return key;
    }

    public boolean hasKey(OrderRecord orderRecord) {
        Object[] objArr = {orderRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // True once an id is set, either by the caller or by updateKey after an insert.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8584952) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8584952)).booleanValue() : orderRecord.getId() != null;
    }

    public OrderRecordDao(DaoConfig daoConfig, DaoSession daoSession) {
        // Java requires the super call first, so the base DAO is always set up before the patch
        // check runs, and the check cannot skip it.
        super(daoConfig, daoSession);
        Object[] objArr = {daoConfig, daoSession};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15665711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15665711);
        }
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // The boolean is passed to the patch check boxed as a Byte, 1 for true and 0 for false.
        Object[] objArr = {database, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3119150)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3119150);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // SQLite reports an error if OrderRecord already exists.
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        // Only orderId may be NULL, and AUTOINCREMENT keeps SQLite from reusing the row ids of
        // deleted rows.
        sb.append("\"OrderRecord\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"orderId\" TEXT,\"cliType\" INTEGER NOT NULL ,\"status\" INTEGER NOT NULL ,\"updateTime\" INTEGER NOT NULL );");
        database.execSQL(sb.toString());
    }

    public final void bindValues(SQLiteStatement sQLiteStatement, OrderRecord orderRecord) {
        Object[] objArr = {sQLiteStatement, orderRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6489974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6489974);
            return;
        }
        // Bindings stay on a reused statement, so clearing them first keeps a previous record's id
        // or orderId from carrying into this row when the new values are null.
        sQLiteStatement.clearBindings();
        Long id = orderRecord.getId();
        // An unbound parameter is NULL, and for the _id INTEGER PRIMARY KEY column that lets
        // SQLite assign the next row id on insert.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String orderId = orderRecord.getOrderId();
        if (orderId != null) {
            sQLiteStatement.bindString(2, orderId);
        }
        // Example: cliType 2, status 3 and updateTime 100 are bound as the longs 2, 3 and 100 at
        // indices 3 to 5.
        sQLiteStatement.bindLong(3, (long) orderRecord.getCliType());
        sQLiteStatement.bindLong(4, (long) orderRecord.getStatus());
        sQLiteStatement.bindLong(5, (long) orderRecord.getUpdateTime());
    }

    /**
     * Binds the same values as the SQLiteStatement overload, through greenDAO's DatabaseStatement,
     * so the two bodies must stay identical.
     */
    public final void bindValues(DatabaseStatement databaseStatement, OrderRecord orderRecord) {
        Object[] objArr = {databaseStatement, orderRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15375521)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15375521);
            return;
        }
        databaseStatement.clearBindings();
        Long id = orderRecord.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String orderId = orderRecord.getOrderId();
        if (orderId != null) {
            databaseStatement.bindString(2, orderId);
        }
        databaseStatement.bindLong(3, (long) orderRecord.getCliType());
        databaseStatement.bindLong(4, (long) orderRecord.getStatus());
        databaseStatement.bindLong(5, (long) orderRecord.getUpdateTime());
    }

    /**
     * Column offsets are relative to offset, so the columns need not start at cursor index 0. The int columns
     * are read without a null check because the schema declares them NOT NULL.
     */
    public OrderRecord readEntity(Cursor cursor, int offset) {
        String orderId;
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10520745)) {
            return (OrderRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10520745);
        }
        // Example: offset 3 reads _id at 3, orderId at 4, cliType at 5, status at 6 and updateTime
        // at 7.
        int keyIndex = offset + 0;
        Long id = cursor.isNull(keyIndex) ? null : Long.valueOf(cursor.getLong(keyIndex));
        int orderIdIndex = offset + 1;
        if (cursor.isNull(orderIdIndex)) {
            orderId = null;
        } else {
            orderId = cursor.getString(orderIdIndex);
        }
        return new OrderRecord(id, orderId, cursor.getInt(offset + 2), cursor.getInt(offset + 3), cursor.getInt(offset + 4));
    }
}
