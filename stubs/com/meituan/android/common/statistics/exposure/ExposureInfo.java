/* Stand-in for the statistics SDK's exposure record (not served): module, page and labels. */
package com.meituan.android.common.statistics.exposure;

import java.util.Map;

/**
 * An exposure that a channel has recorded: the module and page it belongs to and its labels.
 */
public class ExposureInfo {
    private final String bid;
    private final String cid;
    private final Map<String, Object> valLab;

    public ExposureInfo(String bid, String cid, Map<String, Object> valLab) {
        this.bid = bid;
        this.cid = cid;
        this.valLab = valLab;
    }

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public Map<String, Object> getValLab() {
        return valLab;
    }
}
