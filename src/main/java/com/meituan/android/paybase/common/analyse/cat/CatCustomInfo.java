/*
 * Carries the tag map of one custom report, which CatUtils.reportCustomInfo writes to the debug
 * log. The map is kept exactly as given: no copy is made, and it may be null.
 */
package com.meituan.android.paybase.common.analyse.cat;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;
import java.util.Map;

/**
 * A custom monitoring report: the tags sent with it (CatUtils.reportCustomInfo).
 */
@JsonBean
public class CatCustomInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Public as well as behind its accessors, so callers may read or assign it either way.
     */
    public Map<String, String> customCommandTagDic;

    public Map<String, String> getCustomCommandTagDic() {
        return customCommandTagDic;
    }

    public void setCustomCommandTagDic(Map<String, String> customCommandTagDic) {
        this.customCommandTagDic = customCommandTagDic;
    }
}
