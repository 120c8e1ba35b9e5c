/*
 * Caps the tb_store_crash table in the app-private performance_cache.db database: when it holds
 * more than 1500 rows, every row is deleted, not just the excess. Any exception is logged and
 * swallowed, and the database handle is closed in all cases.
 */
package com.meituan.banma.paotui;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoreCrashRemover {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trimStoreCrashRecords(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8980e62a388af7b51eaabef977db2e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8980e62a388af7b51eaabef977db2e41");
            return;
        }
        SQLiteDatabase dp = null;
        try {
            dp = context.openOrCreateDatabase(
                    "performance_cache.db",
                    Context.MODE_PRIVATE, null);
            // queryNumEntries counts the table's rows; if the table does not exist yet, the query
            // throws and the catch below only logs it.
            long count = DatabaseUtils.queryNumEntries(dp, "tb_store_crash");
            // Example: 1500 rows are left alone, while 1501 rows are all removed, leaving the
            // table empty.
            if (count > 1500) {
                LogUtils.log("StoreCrashRemover",
                        (Object) ("tb_store_crash has " + count + " records"));
                // A null where clause deletes every row of the table.
                int removed = dp
                        .delete("tb_store_crash", null, null);
                LogUtils.log("StoreCrashRemover", (Object) ("delete "
                        + removed + " records from tb_store_crash"));
            }
        } catch (Exception e) {
            LogUtils.log("StoreCrashRemover",
                    (Object) "ignore exception when remove store crash");
        } finally {
            // dp stays null if openOrCreateDatabase threw, so this guard keeps finally from
            // throwing a second exception.
            if (dp != null) {
                dp.close();
            }
        }
    }
}
