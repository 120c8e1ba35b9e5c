/*
 * Opens the app's user database through greenDAO, using SQLCipher native libraries loaded by the
 * app's own loader, and migrates older schemas on upgrade. The constructor runs the parent setup
 * first and then loadNativeLibs, so the libraries are in place before a caller can open a database
 * through this helper. onUpgrade only acts when the old version is below 3.
 */
package com.meituan.banma.paotui.database;

import android.content.Context;

import com.meituan.banma.paotui.database.libloader.LibraryLoader;
import com.meituan.banma.paotui.database.libloader.LibraryLoaderFactory;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class ErrandUserDbHelper extends DaoMaster.OpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // SQLCipher's native libraries are loaded through the app's own loader instead of greenDAO's.
    private void loadNativeLibs(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = ErrandUserDbHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6943217)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6943217);
            return;
        }
        // Stops the parent helper from loading the libraries itself when an encrypted database is
        // opened; the loading is done right below instead.
        setLoadSQLCipherNativeLibs(false);
        SQLiteDatabase.loadLibs(context, context.getCacheDir(), new SQLiteDatabase.LibraryLoader() {
            @Override
            public void loadLibraries(String... libs) {
                // A null or empty name list loads nothing; otherwise each name is passed, in
                // order, to the shared loader.
                if (!(libs == null || libs.length == 0)) {
                    LibraryLoader loader = LibraryLoaderFactory.getLibraryLoader();
                    for (String libName : libs) {
                        loader.loadLibrary(libName);
                    }
                }
            }
        });
    }

    public ErrandUserDbHelper(Context context, String name) {
        super(context, name);
        Object[] objArr = {context, name};
        ChangeQuickRedirect changeQuickRedirect = ErrandUserDbHelper.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2751245)) {
            loadNativeLibs(context);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2751245);
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Object[] objArr = {db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)};
        ChangeQuickRedirect changeQuickRedirect = ErrandUserDbHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3862088)) {
            // Old versions of 3 and above skip the migration. For example, 2→4 adds ctime once,
            // while 3→4 changes nothing.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3862088);
        } else if (oldVersion < 3) {
            // Schema version 3 adds the ctime column.
            try {
                // Expands to "ALTER TABLE OrderPushMessage ADD COLUMN ctime INTEGER;". A failure,
                // such as a column that already exists, is logged and the upgrade still returns
                // normally.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s;", "OrderPushMessage", "ctime", "INTEGER"));
            } catch (Exception e) {
                LogUtils.errorObject("ErrandUserDbHelper", e);
            }
        }
    }
}
