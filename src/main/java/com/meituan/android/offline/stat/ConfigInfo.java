/*
 * Converts either of two local config types into one flat record of bound categories, name and md5
 * for the reporters in StatUtils. A null source gives an empty list and empty strings instead of
 * nulls.
 */
package com.meituan.android.offline.stat;

import com.meituan.android.offline.config.LocalTargetUnitConfig;
import com.meituan.android.offline.config.LocalUnitConfig;

import java.util.LinkedList;
import java.util.List;

public class ConfigInfo {

    /**
     * 绑定的业务列表
     */
    public List<String> categories;

    public String name;
    public String md5;

    public static ConfigInfo fromTargetUnitConfig(LocalTargetUnitConfig config) {
        ConfigInfo localItem = new ConfigInfo();
        if (config != null) {
            // The categories list is shared by reference with the config, not copied, so later
            // changes to either show in both.
            localItem.categories = config.categories;
            localItem.name = config.name;
            localItem.md5 = config.md5;
        } else {
            localItem.categories = new LinkedList<>();
            localItem.name = "";
            localItem.md5 = "";
        }
        return localItem;
    }

    public static ConfigInfo fromUnitConfig(LocalUnitConfig config) {
        ConfigInfo localItem = new ConfigInfo();
        if (config != null) {
            localItem.categories = config.categories;
            localItem.name = config.name;
            // Unlike the target variant, md5 here is taken from currentMd5.
            localItem.md5 = config.currentMd5;
        } else {
            localItem.categories = new LinkedList<>();
            localItem.name = "";
            localItem.md5 = "";
        }
        return localItem;
    }
}
