/*
 * Gives one unit of work its own OrderRecordDao and OrderPushMessageDao. The constructor copies
 * each DAO's shared config from the map DaoMaster built, and gives each copy an identity scope of
 * the requested type. It then registers each DAO under its entity class so the generic session
 * methods can find it.
 */
package com.meituan.banma.paotui.database;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OrderPushMessageDao orderPushMessageDao;
    public DaoConfig orderPushMessageConfig;
    public OrderRecordDao orderRecordDao;
    public DaoConfig orderRecordConfig;

    public void clearIdentityScopes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DaoSession.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7126328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7126328);
            return;
        }
        // Empties both DAOs' entity caches, so later loads build fresh objects instead of
        // returning cached ones.
        this.orderRecordConfig.clearIdentityScope();
        this.orderPushMessageConfig.clearIdentityScope();
    }

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        Object[] objArr = new Object[]{db, identityScopeType, map};
        ChangeQuickRedirect changeQuickRedirect = DaoSession.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14067304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14067304);
            return;
        }
        // Cloning gives this session its own config and identity scope instead of changing the
        // shared one in DaoMaster's map; a class missing from the map makes get return null and
        // clone throw.
        this.orderRecordConfig = map.get(OrderRecordDao.class).clone();
        this.orderRecordConfig.initIdentityScope(identityScopeType);
        this.orderPushMessageConfig = map.get(OrderPushMessageDao.class).clone();
        this.orderPushMessageConfig.initIdentityScope(identityScopeType);
        this.orderRecordDao = new OrderRecordDao(this.orderRecordConfig, this);
        this.orderPushMessageDao = new OrderPushMessageDao(this.orderPushMessageConfig, this);
        // Maps each entity class to its DAO so the inherited generic session methods, such as
        // inserting an entity, can find it.
        registerDao(OrderRecord.class, this.orderRecordDao);
        registerDao(OrderPushMessage.class, this.orderPushMessageDao);
    }

    public OrderRecordDao getOrderRecordDao() {
        return this.orderRecordDao;
    }

    public OrderPushMessageDao getOrderPushMessageDao() {
        return this.orderPushMessageDao;
    }
}
