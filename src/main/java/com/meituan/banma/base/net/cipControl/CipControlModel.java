/*
 * Holds three URL-path sets (black, white and failover) that are restored from the
 * "cip_control_table" preferences entry when the singleton is built. isAllowed decides using
 * whichever of the black or white list is populated. isFailover checks a URL's path against the
 * failover set. Both methods reduce the input to its path with Uri.parse before lookup, so host
 * and query never take part.
 */
package com.meituan.banma.base.net.cipControl;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesFactory;
import com.meituan.banma.base.common.utils.JsonUtil;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class CipControlModel {
    public static final String TAG = "CipControlModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile is required for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    public static volatile CipControlModel instance;
    public Set<String> blackList;
    public Set<String> failoverList;
    public ISharePreferences sharePreferences;
    public Set<String> whiteList;

    public static CipControlModel getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2165709)) {
            return (CipControlModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2165709);
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CipControlModel.class) {
                if (instance == null) {
                    instance = new CipControlModel();
                }
            }
        }
        return instance;
    }

    public CipControlModel() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4736529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4736529);
            return;
        }
        this.whiteList = new HashSet();
        this.blackList = new HashSet();
        this.failoverList = new HashSet();
        // BanmaNetManager.getContext must return a Context by now, because the preferences are
        // opened here.
        this.sharePreferences = SharePreferencesFactory.getSharePreferences(BanmaNetManager.getContext(), "CipControlModule", 4);
        // If no table was saved, all three sets start empty, and isAllowed then refuses every url.
        loadFromPrefs();
    }

    private void applyTable(CipControlTable cipControlTable) {
        Object[] objArr = {cipControlTable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11538347)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11538347);
            return;
        }
        // All sets are cleared before refilling, so a list missing from the table leaves that set
        // empty rather than stale.
        this.blackList.clear();
        this.whiteList.clear();
        this.failoverList.clear();
        if (cipControlTable.black != null) {
            this.blackList.addAll(cipControlTable.black);
        }
        if (cipControlTable.white != null) {
            this.whiteList.addAll(cipControlTable.white);
        }
        if (cipControlTable.failoverList != null) {
            this.failoverList.addAll(cipControlTable.failoverList);
        }
    }

    public void loadFromPrefs() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16028229)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16028229);
            return;
        }
        try {
            // An absent or empty stored table returns early, and a parse failure is caught and
            // logged. In both cases the sets keep their current contents.
            String tableJson = this.sharePreferences.getString("cip_control_table", null);
            if (TextUtils.isEmpty(tableJson)) {
                return;
            }
            applyTable(JsonUtil.fromJson(tableJson, CipControlTable.class));
        } catch (Exception e) {
            LogUtils.error("CipControlModel", "load white list from sp failed.");
        }
    }

    /**
     * Only one of the black and white lists may be set; with both or neither set nothing is allowed.
     */
    public boolean isAllowed(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16402412)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16402412)).booleanValue();
        }
        if (!this.blackList.isEmpty() && !this.whiteList.isEmpty()) {
            return false;
        }
        if (this.blackList.isEmpty() && this.whiteList.isEmpty()) {
            return false;
        }
        // An empty or null url leaves path null. Unless null itself was stored in a list, that url
        // is allowed under a blacklist and refused under a whitelist.
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            path = Uri.parse(url).getPath();
        }
        if (!this.blackList.isEmpty() && this.whiteList.isEmpty()) {
            // An "allInWhite" entry in the blacklist allows every url, whatever other entries the
            // list holds.
            if (this.blackList.contains("allInWhite")) {
                return true;
            }
            return !this.blackList.contains(path);
        }
        if (!this.whiteList.isEmpty() && this.blackList.isEmpty()) {
            // With only a whitelist, a url is allowed just when its exact path is listed. Prefixes
            // and substrings do not match.
            return this.whiteList.contains(path);
        }
        return false;
    }

    public boolean isFailover(String path) {
        Object[] objArr = {path};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6919705)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6919705)).booleanValue();
        } else if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            path = Uri.parse(path).getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            return this.failoverList.contains(path);
        }
    }
}
