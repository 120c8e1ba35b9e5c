/*
 * Carries account, device, app and switch values, and writes them into JSON on top of what
 * TTUserInfo writes. The one-argument writeToJSON calls the superclass first, then puts each
 * instance field under a key spelled like the field, so a same-named key from the superclass would
 * be overwritten. The no-argument form wraps that call around a new JSONObject. toString lists the
 * same fields in the same order.
 */
package com.meituan.banma.paotui.bean;

import com.dianping.titansmodel.TTUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PaotuiUserInfo extends TTUserInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String accountId;
    public String accountToken;
    public String appVersion;
    public String osType;
    public String uuid;
    public String ch;
    /**
     * Int fields such as this one are always written to JSON, as 0 when unset. Null String fields
     * are left out, because JSONObject.put with a null value removes the key.
     */
    public int userType;
    public int appType;
    public String deviceType;
    public String osVersion;
    public int accountType;
    public String wm_ctype;
    public String wm_appversion;
    public String pushToken;
    public String poiId;
    public int specialSwitch;
    public int receiptCodeSwitch;
    public int voiceSwitch;
    public String mobile;
    public int mrnSwitch;
    public String loginName;
    public int roleType;

    public int expeditingOrderConfig;

    public int identityCompletedSwitch;

    public String relatedAccountId;
    public String relatedLoginName;

    /**
     * voiceSwitch and mrnSwitch start at 0, the same value an unset int holds. When PatchProxy
     * takes the call, these assignments are skipped.
     */
    public PaotuiUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15101531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15101531);
            return;
        }
        voiceSwitch = 0;
        mrnSwitch = 0;
    }

    @Override
    public void writeToJSON(JSONObject objSuper) {
        // When PatchProxy takes the call, nothing below runs, so this method writes neither the
        // superclass data nor these fields.
        if (PatchProxy.isSupport(new Object[]{objSuper}, this, changeQuickRedirect, 151585)) {
            PatchProxy.accessDispatch(new Object[]{objSuper}, this, changeQuickRedirect, 151585);
            return;
        }
        // Any JSONException is printed and swallowed, leaving objSuper with only the keys written
        // before the failure, including whatever the superclass call added.
        try {
            // The superclass writes first, so the fields below win over any key of the same name
            // it put.
            super.writeToJSON(objSuper);
            objSuper.put("accountId", accountId);
            objSuper.put("accountToken", accountToken);
            objSuper.put("appVersion", appVersion);
            objSuper.put("osType", osType);
            objSuper.put("uuid", uuid);
            objSuper.put("ch", ch);
            objSuper.put("userType", userType);
            objSuper.put("appType", appType);
            objSuper.put("deviceType", deviceType);
            objSuper.put("osVersion", osVersion);
            objSuper.put("accountType", accountType);
            objSuper.put("wm_ctype", wm_ctype);
            objSuper.put("wm_appversion", wm_appversion);
            objSuper.put("pushToken", pushToken);
            objSuper.put("poiId", poiId);
            objSuper.put("specialSwitch", specialSwitch);
            objSuper.put("receiptCodeSwitch", receiptCodeSwitch);
            objSuper.put("voiceSwitch", voiceSwitch);
            objSuper.put("mobile", mobile);
            objSuper.put("mrnSwitch", mrnSwitch);
            objSuper.put("loginName", loginName);
            objSuper.put("roleType", roleType);
            objSuper.put("expeditingOrderConfig", expeditingOrderConfig);
            objSuper.put("identityCompletedSwitch", identityCompletedSwitch);
            objSuper.put("relatedAccountId", relatedAccountId);
            objSuper.put("relatedLoginName", relatedLoginName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new object and fills it through the one-argument writeToJSON, so a subclass
     * override of that method also shapes this output.
     */
    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15423795)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15423795);
        }
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7482459)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7482459);
        }
        // A null String field prints as null inside the quotes, for example accountId='null',
        // whereas writeToJSON leaves such fields out.
        return "PaotuiUserInfo{" +
                "accountId='" + accountId + '\'' +
                ", accountToken='" + accountToken + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", osType='" + osType + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ch='" + ch + '\'' +
                ", userType=" + userType +
                ", appType=" + appType +
                ", deviceType='" + deviceType + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", accountType=" + accountType +
                ", wm_ctype='" + wm_ctype + '\'' +
                ", wm_appversion='" + wm_appversion + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", poiId='" + poiId + '\'' +
                ", specialSwitch=" + specialSwitch +
                ", receiptCodeSwitch=" + receiptCodeSwitch +
                ", voiceSwitch=" + voiceSwitch +
                ", mobile='" + mobile + '\'' +
                ", mrnSwitch=" + mrnSwitch +
                ", loginName='" + loginName + '\'' +
                ", roleType=" + roleType +
                ", expeditingOrderConfig=" + expeditingOrderConfig +
                ", identityCompletedSwitch=" + identityCompletedSwitch +
                ", relatedAccountId='" + relatedAccountId + '\'' +
                ", relatedLoginName='" + relatedLoginName + '\'' +
                '}';
    }
}
