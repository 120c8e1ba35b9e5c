package com.sankuai.conch.discount.dynamiclayout;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.Map;

/**
 * One analytics event that a Picasso layout carries (in its notification payload or its
 * gaUserInfo), and the link its click opens.
 */
@JsonBean
public class PicassoMgeModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bid;
    private String cid;
    private String act;
    private String eventType;
    private Map<String, Object> lab;
    private String index;
    private String clickUrl;

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getAct() {
        return act;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getLab() {
        return lab;
    }

    public String getIndex() {
        return index;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
