/*
 * Maps OrderPushMessage entities to SQLite rows for greenDAO. bindValues flattens an entity
 * through values() into statement slots for inserts and updates. readEntity fills an entity from a
 * cursor starting at an offset, and the key methods tie the autoincrement _id to the entity.
 * Adding a column means changing Properties, createTable, values() and readEntity together, at the
 * same position.
 */
package com.meituan.banma.paotui.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the OrderPushMessage table. The columns follow the entity's full constructor, and the
 * Properties ordinals, CREATE TABLE, bindValues (1-based) and readEntity (0-based) agree on it.
 */
public class OrderPushMessageDao extends AbstractDao<OrderPushMessage, Long> {
    /**
     * The table name; createTable spells the same name inline.
     */
    public static final String TABLENAME = "OrderPushMessage";

    public static class Properties {
        /**
         * _id is the only primary key. It is a nullable Long, so a new entity has no key until it
         * is inserted.
         */
        public static final Property Id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property MsgCliType = new Property(1, int.class, "msgCliType", false, "msgCliType");
        public static final Property OrderId = new Property(2, String.class, "orderId", false, "orderId");
        public static final Property Url = new Property(3, String.class, "url", false, "url");
        public static final Property Message = new Property(4, String.class, "message", false, "message");
        public static final Property OrderSource = new Property(5, int.class, "orderSource", false, "orderSource");
        public static final Property PoiSeq = new Property(6, String.class, "poiSeq", false, "poiSeq");
        public static final Property Status = new Property(7, int.class, "status", false, "status");
        public static final Property StatusDesc = new Property(8, String.class, "statusDesc", false, "statusDesc");
        public static final Property UpdateTime = new Property(9, int.class, "updateTime", false, "updateTime");
        public static final Property BizType = new Property(10, int.class, "bizType", false, "bizType");
        public static final Property RecipientAddress = new Property(11, String.class, "recipientAddress", false, "recipientAddress");
        public static final Property RecipientName = new Property(12, String.class, "recipientName", false, "recipientName");
        public static final Property RecipientPhone = new Property(13, String.class, "recipientPhone", false, "recipientPhone");
        public static final Property GoodsName = new Property(14, String.class, "goodsName", false, "goodsName");
        public static final Property Ctime = new Property(15, int.class, "ctime", false, "ctime");
        /**
         * A boolean in the entity, stored as INTEGER 0 or 1.
         */
        public static final Property IsRead = new Property(16, boolean.class, "isRead", false, "isRead");
    }

    public OrderPushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call can run on a database that already has the
        // table. Primitive fields are NOT NULL, while strings may be NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"OrderPushMessage\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"msgCliType\" INTEGER NOT NULL ,\"orderId\" TEXT,"
                + "\"url\" TEXT,\"message\" TEXT,\"orderSource\" INTEGER NOT NULL ,\"poiSeq\" TEXT,"
                + "\"status\" INTEGER NOT NULL ,\"statusDesc\" TEXT,\"updateTime\" INTEGER NOT NULL ,"
                + "\"bizType\" INTEGER NOT NULL ,\"recipientAddress\" TEXT,\"recipientName\" TEXT,"
                + "\"recipientPhone\" TEXT,\"goodsName\" TEXT,\"ctime\" INTEGER NOT NULL ,\"isRead\" INTEGER NOT NULL );");
    }

    /** The column values in table order, from _id (index 0) to isRead. */
    private static Object[] values(OrderPushMessage m) {
        // Primitives box to Integer or Long and isRead becomes 1 or 0, so every non-string value
        // is a Number in bindValues.
        return new Object[]{m._id, m.msgCliType, m.orderId, m.url, m.message, m.orderSource, m.poiSeq, m.status,
                m.statusDesc, m.updateTime, m.bizType, m.recipientAddress, m.recipientName, m.recipientPhone,
                m.goodsName, m.ctime, m.isRead ? 1 : 0};
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, OrderPushMessage entity) {
        // Clearing first leaves any slot not bound below as NULL, so a reused statement carries
        // nothing over from the previous entity.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Strings bind as text and numbers as long. A null string or a null _id is skipped and
            // stays NULL, which for _id lets AUTOINCREMENT pick the key. The slot is index + 1,
            // e.g. orderId at index 2 binds to slot 3.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderPushMessage entity) {
        // Wraps the raw statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself; a NULL gives null instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public OrderPushMessage readEntity(Cursor cursor, int offset) {
        OrderPushMessage entity = new OrderPushMessage();
        // Passing offset lets the same reader start at any column of the cursor.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderPushMessage m, int offset) {
        m._id = readKey(cursor, offset);
        // Each column sits at offset plus its Properties ordinal, e.g. status at offset + 7.
        m.msgCliType = cursor.getInt(offset + 1);
        m.orderId = text(cursor, offset + 2);
        m.url = text(cursor, offset + 3);
        m.message = text(cursor, offset + 4);
        m.orderSource = cursor.getInt(offset + 5);
        m.poiSeq = text(cursor, offset + 6);
        m.status = cursor.getInt(offset + 7);
        m.statusDesc = text(cursor, offset + 8);
        m.updateTime = cursor.getInt(offset + 9);
        m.bizType = cursor.getInt(offset + 10);
        m.recipientAddress = text(cursor, offset + 11);
        m.recipientName = text(cursor, offset + 12);
        m.recipientPhone = text(cursor, offset + 13);
        m.goodsName = text(cursor, offset + 14);
        m.ctime = cursor.getInt(offset + 15);
        // Any non-zero stored value reads as true.
        m.isRead = cursor.getShort(offset + 16) != 0;
    }

    private static String text(Cursor cursor, int index) {
        // Keeps NULL text as null rather than leaving it to getString.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(OrderPushMessage entity, long rowId) {
        // Copies the row id that SQLite assigned back into the entity, so later updates and
        // deletes find the row.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(OrderPushMessage entity) {
        // A null entity gives a null key rather than failing.
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(OrderPushMessage entity) {
        // An entity counts as stored once _id is set.
        return entity._id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity.
        return true;
    }
}
