/*
 * Plain data holder for one report request, marked JsonBean and Serializable, with public fields
 * and matching getters and setters. PicassoMge.reportMge reads bid, act, lab, eventType, index and
 * catCustomInfo from it.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.meituan.android.paybase.common.analyse.cat.CatCustomInfo;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class PicassoMgeModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keep this value fixed, because changing it makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    public String bid;
    public String cid;
    public String act;
    /**
     * reportMge maps 0 to a click event and every other value to a view event.
     */
    public int eventType;
    /**
     * Held as text. reportMge parses it with Integer.parseInt and falls back to -1 for null or
     * non-numeric values such as "2a".
     */
    public String index;
    /**
     * Passed unchanged to AnalyseUtils.logMge as the event's lab.
     */
    public HashMap<String, Object> lab;
    public String clickAction;
    public String clickURL;
    public String callbackURL;
    public boolean isPop;

    /**
     * Optional. When it is non-null, reportMge rewrites its tag map to add paymentversion and then
     * reports it.
     */
    public CatCustomInfo catCustomInfo;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public HashMap<String, Object> getLab() {
        return lab;
    }

    public void setLab(HashMap<String, Object> lab) {
        this.lab = lab;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    /**
     * This accessor pair follows the boolean-property naming form, so the property seen through
     * the accessors is named pop while the field is named isPop.
     */
    public boolean isPop() {
        return isPop;
    }

    public void setPop(boolean pop) {
        isPop = pop;
    }

    public CatCustomInfo getCatCustomInfo() {
        return catCustomInfo;
    }

    public void setCatCustomInfo(CatCustomInfo catCustomInfo) {
        this.catCustomInfo = catCustomInfo;
    }

}
