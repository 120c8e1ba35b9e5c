/*
 * Builds the fixed list of eleven dialing-code choices. Each is a MobileDropModel holding a label
 * from EpassportTextUtils.translate, the "+code" text and the numeric code. mobileDropModels is
 * filled once when the class is initialised, and createMobileDropModels can be called again to
 * build a fresh list.
 */
package com.meituan.epassport.base.constants;

import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EPassportConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed during class initialisation, so the labels come from translate at that moment. A
     * later call to createMobileDropModels builds a new list but does not assign it here.
     */
    public static List<MobileDropModel> mobileDropModels = createMobileDropModels();

    /**
     * Synchronized on the class object. Each call allocates a new list, and the order of the add
     * calls is the order callers see.
     */
    public synchronized static List<MobileDropModel> createMobileDropModels() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12595216)) {
            return (List<MobileDropModel>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12595216);
        }
        List<MobileDropModel> list = new ArrayList<>();
        // Each entry passes a translation key and a Chinese default label. The "+code" string and
        // the int must carry the same code.
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_86_china", "+86 中国"), "+86", 86));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_60_malaysia", "+60 马来西亚"), "+60", 60));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_63_philippines", "+63 菲律宾"), "+63", 63));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_65_singapore", "+65 新加坡"), "+65", 65));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_66_thailand", "+66 泰国"), "+66", 66));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_81_japan", "+81 日本"), "+81", 81));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_82_korea", "+82 韩国"), "+82", 82));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_84_vietnam", "+84 越南"), "+84", 84));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_852_hong_kong_china", "+852 中国香港"), "+852", 852));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_853_macau_china", "+853 中国澳门"), "+853", 853));
        list.add(new MobileDropModel(EpassportTextUtils.translate("ep_sdk_886_taiwan_china", "+886 中国台湾"), "+886", 886));
        // Returned unmodifiable, so add or remove on it throws UnsupportedOperationException.
        return Collections.<MobileDropModel>unmodifiableList(list);
    }
}
