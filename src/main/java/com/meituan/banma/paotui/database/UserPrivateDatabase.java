/*
 * Keeps one open database and session at a time, for whichever user AppPrefs reports.
 * getDaoSession calls getDaoMaster, which compares that user id with lastUserId. On a change, or
 * before the first open, it closes the old master's database and opens the new user's, and the
 * session is then rebuilt on the new database. Both public methods are static synchronized on the
 * same class lock, so a switch cannot interleave with another caller's use of the shared fields.
 */
package com.meituan.banma.paotui.database;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one database file per logged-in user. For example, user 42 uses errand_user_42.db, and the
 * string "42_cipher" is the password of the helper's encrypted database.
 */
public class UserPrivateDatabase {
    public static DaoMaster daoMaster = null;
    public static DaoSession daoSession = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0, and daoMaster starts null, so the first getDaoMaster call always opens a
     * database.
     */
    public static long lastUserId;

    private static DaoMaster openDaoMaster(long userId) {
        Object[] objArr = {new Long(userId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The file name and the password both come from the user id, so each user gets a separate
        // file and a password derived from the same id.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4680253) ? (DaoMaster) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4680253) : new DaoMaster(new ErrandUserDbHelper(AppApplication.getAppContext(), String.format("errand_user_%s.db", new Object[]{Long.valueOf(userId)})).getEncryptedWritableDb(String.valueOf(userId) + "_cipher"));
    }

    private static void closeDaoMaster(DaoMaster master) {
        Object[] objArr = {master};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10048066)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10048066);
        } else if (master != null) {
            // Close errors are swallowed so that a failing close does not stop the next user's
            // database from opening.
            try {
                master.getDatabase().close();
            } catch (Exception unused) {
            }
        }
    }

    public static synchronized DaoMaster getDaoMaster() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6652063)) {
            return (DaoMaster) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6652063);
        }
        long userId = AppPrefs.getUserId();
        if (lastUserId != userId || daoMaster == null) {
            lastUserId = userId;
            // The previous user's database is closed before the new one is opened, so this class
            // holds at most one user file open.
            closeDaoMaster(daoMaster);
            daoMaster = openDaoMaster(lastUserId);
        }
        return daoMaster;
    }

    /**
     * IdentityScopeType.None keeps no per-key entity cache, so each query builds fresh objects.
     * The session is rebuilt when it is not on the current master's database or none exists yet.
     */
    public static synchronized DaoSession getDaoSession() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8336148)) {
            return (DaoSession) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8336148);
        }
        DaoMaster master = getDaoMaster();
        // This compares references: after a user switch the master holds a new database object, so
        // the old session, still tied to the closed database, is replaced.
        if (daoSession == null || daoSession.getDatabase() != master.getDatabase()) {
            daoSession = master.newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
