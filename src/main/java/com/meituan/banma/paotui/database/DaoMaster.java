/*
 * Ties a greenDAO schema at version 3 to two entity DAOs. The constructor registers OrderRecordDao
 * and OrderPushMessageDao, which fills the config map that each DaoSession copies. createAllTables
 * asks both DAOs to create their tables. OpenHelper passes version 3 to the open helper and builds
 * the tables when the database is new.
 */
package com.meituan.banma.paotui.database;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCreate(Database database) {
            Object[] objArr = new Object[]{database};
            ChangeQuickRedirect changeQuickRedirect = OpenHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2134653)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2134653);
                return;
            }
            // The version in this message is typed separately from the 3 passed to super, so both
            // need changing together.
            Log.i("greenDAO", "Creating tables for schema version 3");
            // Passes false for ifNotExists, so no IF NOT EXISTS guard is requested, since onCreate
            // runs only for a database that has no schema yet.
            DaoMaster.createAllTables(database, false);
        }

        public OpenHelper(Context context, String name) {
            // Raising this number makes the helper call onUpgrade with the stored version on the
            // next open.
            super(context, name, 3);
            Object[] objArr = {context, name};
            ChangeQuickRedirect changeQuickRedirect = OpenHelper.changeQuickRedirect;
            // Java requires super to run first, so the patch check here comes after the superclass
            // is already set up.
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3774219)) {
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3774219);
        }
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        // The boolean is boxed as a Byte 1 or 0 for the dispatch argument array.
        Object[] objArr = new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DaoMaster.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9047267)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9047267);
            return;
        }
        OrderRecordDao.createTable(db, ifNotExists);
        OrderPushMessageDao.createTable(db, ifNotExists);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of one key return
        // the same object.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        Object[] objArr = new Object[]{type};
        ChangeQuickRedirect changeQuickRedirect = DaoMaster.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4699635)) {
            return (DaoSession) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4699635);
        }
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public DaoMaster(Database db) {
        super(db, 3);
        Object[] objArr = {db};
        ChangeQuickRedirect changeQuickRedirect = DaoMaster.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11659420)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11659420);
            return;
        }
        // Registration fills daoConfigMap, which each DaoSession constructor reads for both
        // classes; a DAO left out here makes that lookup fail.
        registerDaoClass((Class) OrderRecordDao.class);
        registerDaoClass(OrderPushMessageDao.class);
    }
}
