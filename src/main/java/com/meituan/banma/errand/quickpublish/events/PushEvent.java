/*
 * Defines plain event objects for the push-switch feature. One pair covers fetching the switch
 * list: success carries a SwitchList and failure carries nothing. The other pair covers turning a
 * switch: success and network failure both carry the switch type and status ints. Constructors
 * only store their arguments after a PatchProxy check, with no validation.
 */
package com.meituan.banma.errand.quickpublish.events;

import com.meituan.banma.errand.quickpublish.bean.SwitchList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 此文件用于存储推送相关数据结构
 */
public class PushEvent {
    /**
     * Redirect for the outer class; each nested class declares its own and passes that one to
     * PatchProxy instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has no data fields, so its type alone signals that fetching the switch list failed.
     */
    public static class GetSwitchListError {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class GetSwitchListOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SwitchList switchList;

        public GetSwitchListOk(SwitchList switchList) {
            if (PatchProxy.isSupport(new Object[]{switchList}, this, changeQuickRedirect, false, "4d8a9888a26f9ccec7633a2ea5461742", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{switchList}, this, changeQuickRedirect, false, "4d8a9888a26f9ccec7633a2ea5461742");
                return;
            }
            // Stores the reference as given, and a null list is accepted; when the constructor is
            // dispatched, switchList stays null.
            this.switchList = switchList;
        }
    }

    public static class SwitchTurnOk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int switchType;
        public int switchStatus;

        public SwitchTurnOk(int switchType, int switchStatus) {
            if (PatchProxy.isSupport(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "710c4a6b987fee203cea83e6d5abe34a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "710c4a6b987fee203cea83e6d5abe34a");
                return;
            }
            this.switchType = switchType;
            this.switchStatus = switchStatus;
        }
    }

    /**
     * Holds the same two ints as SwitchTurnOk, so a handler can tell which switch and status the
     * network failure concerns.
     */
    public static class SwitchTurnNetError {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int switchType;
        public int switchStatus;

        public SwitchTurnNetError(int switchType, int switchStatus) {
            if (PatchProxy.isSupport(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "5fbf0d9e68dfbe09827f47d75909e1d1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "5fbf0d9e68dfbe09827f47d75909e1d1");
                return;
            }
            this.switchType = switchType;
            this.switchStatus = switchStatus;
        }
    }

}
