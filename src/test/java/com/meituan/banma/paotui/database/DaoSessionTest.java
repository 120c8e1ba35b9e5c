/*
 * Round-trips greenDAO entities through the app's user database helper. The first test writes and
 * reads an order record and a push message on an encrypted database. The second rebuilds the push
 * table in its version 2 shape and runs the version 2 to 3 upgrade twice.
 */
package com.meituan.banma.paotui.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void recordsAndPushMessagesRoundTripThroughTheEncryptedHelpersDatabase() {
        Database db = new ErrandUserDbHelper(RuntimeEnvironment.getApplication(), "errand_user_42.db").getEncryptedWritableDb("42_cipher");
        DaoSession session = new DaoMaster(db).newSession();

        OrderRecord record = new OrderRecord(null, "order-1", 2, 30, 1700);
        long id = session.getOrderRecordDao().insert(record);
        // insert returns the new row id and also stores it in the entity; the id was passed as
        // null so the database assigns it.
        assertEquals(Long.valueOf(id), record.getId());
        OrderRecord loaded = (OrderRecord) session.getOrderRecordDao().load(id);
        assertEquals("order-1", loaded.getOrderId());
        assertEquals(2, loaded.getCliType());
        assertEquals(30, loaded.getStatus());
        assertEquals(1700, loaded.getUpdateTime());

        OrderPushMessage message = new OrderPushMessage(null, OrderPushMessage.MSG_CLI_TYPE_B, "order-1", null, "已接单", 1, "7", 20, "配送中", 1700, OrderPushMessage.BIZ_TYPE_BUY, "addr", "name", "138", "goods", 1690, true);
        session.getOrderPushMessageDao().insert(message);
        OrderPushMessage read = session.getOrderPushMessageDao().queryBuilder()
                .where(OrderPushMessageDao.Properties.OrderId.eq("order-1")).unique();
        assertNull(read.url);
        assertEquals("已接单", read.message);
        assertEquals(OrderPushMessage.BIZ_TYPE_BUY, read.bizType);
        assertEquals(1690, read.ctime);
        assertTrue(read.isRead);
    }

    @Test
    public void anUpgradeFromVersionTwoAddsTheCtimeColumnAndToleratesItBeingThere() {
        ErrandUserDbHelper helper = new ErrandUserDbHelper(RuntimeEnvironment.getApplication(), "errand_user_7.db");
        Database db = helper.getWritableDb();
        // Replacing the table with one that has only _id and orderId reproduces the schema from
        // before ctime existed.
        db.execSQL("DROP TABLE OrderPushMessage");
        db.execSQL("CREATE TABLE OrderPushMessage (_id INTEGER PRIMARY KEY, orderId TEXT)");
        helper.onUpgrade(db, 2, 3);
        // The second call checks that the upgrade does not fail when the column is already there.
        helper.onUpgrade(db, 2, 3);
        // The query fails if ctime is missing; the table is new and empty, so it returns zero
        // rows.
        Cursor cursor = db.rawQuery("SELECT ctime FROM OrderPushMessage", null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
