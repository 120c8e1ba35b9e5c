/*
 * Keeps one wallet-home WalletInfo per user in a single shared WalletInfoStorage that is
 * serialized to a file and reused only when a SharedPreferences version stamp matches. getInstance
 * restores or creates the shared object. updataWalletInfoList writes the version stamp, then
 * replaces or appends the entry for MTPayConfig's current user id and saves the file.
 * getWalletInfo returns that user's cached entry, or, when there is none, a freshly built default
 * that is not stored.
 */
package com.meituan.android.wallet.index.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.library.R;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@JsonBean
public final class WalletInfoStorage implements Serializable {
    /**
     * The preference key and file name under which the SDK version string of the cache is stored.
     */
    public static final String VERSION_KEY = "sdkversion";
    public static final String SP_NAME = "meituanpaysdk";
    public static final String LINK_BANKCARD = "meituanpayment://wallet/bankcardbinding";
    public static final String LINK_CASHTICKET = "meituanpayment://wallet/cashticket";
    public static final String LINK_SETTING = "meituanpayment://wallet/paymanagement";
    public static final long serialVersionUID = 1L;
    /**
     * Shared object set by getInstance; the save calls below always write this object, not
     * necessarily the receiver, so edits reach the file only when they are made on it.
     */
    public static WalletInfoStorage instance;
    public String cacheDir;
    /**
     * At most one entry per user id in practice, because updataWalletInfoList replaces a matching
     * entry instead of adding one; can be null after restoring, hence the lazy getter.
     */
    public ArrayList<WalletInfo> walletInfoList;

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @MTPaySuppressFBWarnings
    public static WalletInfoStorage getInstance(Context context, String cachePath) {
        // When PatchProxy reports support for this call, the result comes from
        // PatchProxy.accessDispatch and the body below is skipped; the other methods follow the
        // same pattern.
        if (PatchProxy.isSupport(new Object[]{context, cachePath}, null, changeQuickRedirect, true, "a8de273ea6d8ed525db4ac00c0aee847", 4611686018427387904L)) {
            return (WalletInfoStorage) PatchProxy.accessDispatch(new Object[]{context, cachePath}, null, changeQuickRedirect, true, "a8de273ea6d8ed525db4ac00c0aee847");
        }
        // Only the first call uses context and cachePath; later calls return the existing object
        // whatever path they pass.
        if (instance == null) {
            WalletInfoStorage storage = null;
            if (checkCacheVersion(context)) {
                storage = (WalletInfoStorage) FileUtils.restoreObject(cachePath);
            }
            // Reached both on a version mismatch and when restoreObject yields null, so a stale or
            // unreadable file is overwritten by an empty storage.
            if (storage == null) {
                storage = new WalletInfoStorage();
                FileUtils.saveObject(cachePath, storage);
            }
            // cacheDir is not set here: later saves go to whatever setCacheDir or the restored
            // object left in it.
            instance = storage;
        }
        return instance;
    }

    public void updataWalletInfoList(Context context, WalletInfo walletInfo) {
        if (PatchProxy.isSupport(new Object[]{context, walletInfo}, this, changeQuickRedirect, false, "63a63fccb24a395f031c936605a768b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, walletInfo}, this, changeQuickRedirect, false, "63a63fccb24a395f031c936605a768b3");
            return;
        }
        // Stamping the version first lets the next getInstance accept the file that the save below
        // writes.
        updataCacheVersion(context);
        String uid = MTPayConfig.getInstance().getUserId();
        // Example: with entries for users "a" and "b", an update for "b" replaces index 1, and one
        // for "c" is appended at index 2.
        int cachedPosition = lastCachedPosition(uid);
        if (cachedPosition >= 0) {
            setWalletInfoListAtPosition(cachedPosition, walletInfo);
        } else {
            appendWalletInfo(walletInfo);
        }
    }

    public WalletInfo getWalletInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cb3ebd768c6dd8371ecea08cbe50e64e", 4611686018427387904L)) {
            return (WalletInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cb3ebd768c6dd8371ecea08cbe50e64e");
        }
        // A user with no entry gets default data on every call, since the default is not added to
        // the list.
        int cachePosition = lastCachedPosition(MTPayConfig.getInstance().getUserId());
        if (cachePosition >= 0) {
            return getWalletInfoList().get(cachePosition);
        }
        return loadDefaultData(context);
    }

    private ArrayList<WalletInfo> getWalletInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b");
        }
        if (walletInfoList == null) {
            walletInfoList = new ArrayList<>();
        }
        return walletInfoList;
    }

    private void setWalletInfoList(ArrayList<WalletInfo> appendList) {
        if (PatchProxy.isSupport(new Object[]{appendList}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appendList}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b");
            return;
        }
        // A null argument clears the cache to an empty list rather than leaving the field null.
        if (appendList == null) {
            appendList = new ArrayList<>();
        }
        walletInfoList = appendList;
        // Persists the whole object, so each update rewrites the full file.
        FileUtils.saveObject(cacheDir, instance);
    }

    private void appendWalletInfo(WalletInfo walletInfo) {
        if (PatchProxy.isSupport(new Object[]{walletInfo}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{walletInfo}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d");
            return;
        }
        ArrayList<WalletInfo> appendList = getWalletInfoList();
        // Appends without checking for a duplicate id; the only caller, updataWalletInfoList,
        // calls this just when lastCachedPosition found no match.
        appendList.add(walletInfo);
        FileUtils.saveObject(cacheDir, instance);
    }

    /**
     * Returns the index of the first entry whose user id matches, or -1; TextUtils.equals treats
     * two nulls as equal, so a null id matches an entry with a null id.
     */
    private int lastCachedPosition(String userID) {
        if (PatchProxy.isSupport(new Object[]{userID}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{userID}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8")).intValue();
        }
        ArrayList<WalletInfo> infoList = getWalletInfoList();
        int length = infoList.size();
        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(userID, infoList.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private void setWalletInfoListAtPosition(int cachePosition, WalletInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cachePosition), info}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cachePosition), info}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5");
        } else if (!CollectionUtils.isEmpty((Collection) walletInfoList) && walletInfoList.size() > cachePosition) {
            walletInfoList.set(cachePosition, info);
            // Passing the same list back is what triggers the save to disk.
            setWalletInfoList(walletInfoList);
        }
    }

    // The cached file is only reused when it was written by the same SDK version.
    private static boolean checkCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3b3bff45893632d574f1c14261c541ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3b3bff45893632d574f1c14261c541ed")).booleanValue();
        }
        // A missing key yields the empty string default, which never equals the version, so a
        // first run always starts with a fresh cache.
        return "5.3.1".equals(context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(VERSION_KEY, ""));
    }

    private void updataCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f6af074e1180c158eb08893b803d83fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f6af074e1180c158eb08893b803d83fd");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(VERSION_KEY, "5.3.1");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later checkCacheVersion in this process already sees the new value.
        editor.apply();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds two function entries, bank card binding and cash ticket, plus two setting entries;
     * the links are the same strings as LINK_BANKCARD, LINK_CASHTICKET and LINK_SETTING.
     */
    private WalletInfo loadDefaultData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f7324f494233c4b69630cbe8c0bce54e", 4611686018427387904L)) {
            return (WalletInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f7324f494233c4b69630cbe8c0bce54e");
        }
        WalletInfo defaultWalletInfo = new WalletInfo();
        List<BaseFunction> funList = new ArrayList<>();
        BaseFunction bankcardBind = new BaseFunction();
        bankcardBind.setName(context.getString(R.string.payaccount_bankcard_append_text));
        bankcardBind.setLink("meituanpayment://wallet/bankcardbinding");
        bankcardBind.setDefaultImg(R.drawable.wallet_home_bankcard_icon);
        funList.add(bankcardBind);
        BaseFunction cashticket = new BaseFunction();
        cashticket.setName(context.getString(R.string.wallet_home_cashticket));
        cashticket.setLink("meituanpayment://wallet/cashticket");
        cashticket.setDefaultImg(R.drawable.wallet_home_cashticket_icon);
        funList.add(cashticket);
        defaultWalletInfo.setFuncsInfo(funList);
        List<SettingInfo> settingList = new ArrayList<>();
        // This setting entry gets only a name, no link.
        SettingInfo secAuth = new SettingInfo();
        secAuth.setName(context.getString(R.string.wallet_home_auth));
        settingList.add(secAuth);
        SettingInfo payManage = new SettingInfo();
        payManage.setName(context.getString(R.string.wallet_home_setting));
        payManage.setLink("meituanpayment://wallet/paymanagement");
        settingList.add(payManage);
        defaultWalletInfo.setSettingsInfo(settingList);
        return defaultWalletInfo;
    }
}
