/*
 * Keeps one process-wide record of pay-manager responses, one entry per user id, and writes the
 * whole object to a cache file whenever an entry changes. getInstance builds the shared instance
 * once: it restores the object from the cache path only when shared preferences hold the matching
 * version stamp, and otherwise starts empty and saves that. updatePayManagerInfo stamps the
 * version, then replaces the current user's entry or appends a new one, and getPayManagerInfo
 * reads that entry back. Every method first asks PatchProxy whether to dispatch the call elsewhere
 * and, if so, returns that result without running its own body.
 */
package com.meituan.android.payaccount.paymanager.bean;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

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

@JsonBean
public class PayManagerInfoStorage implements Serializable {

    public PayManagerInfoStorage(){
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed id for Java serialization of this class; changing it stops objects stored under the
     * old id from being read back.
     */
    public static final long serialVersionUID = 868105644311375887L;
    /**
     * Name of the preferences file that holds only the version stamp, read in checkCacheVersion
     * and written in updateCacheVersion.
     */
    public static final String SP_PAY_MANAGER = "paymanager";
    public static final String VERSION_KEY = "sdkversion";
    /**
     * Path handed to FileUtils on every save by this instance. getInstance does not assign it, so
     * it comes only from setCacheDir or from a restored object.
     */
    public String cacheDir;
    /**
     * Entries matched by their getUserId value; may be null until getPayPassResponses creates it.
     */
    public ArrayList<PayPassResponse> payPassResponseList;
    /**
     * Shared instance, created once by getInstance; it is also the object the private update
     * methods save.
     */
    public static PayManagerInfoStorage instance;

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @MTPaySuppressFBWarnings
    public static PayManagerInfoStorage getInstance(Application application, String cacheDir){
        Object[] objArr = {application, cacheDir};
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatched result replaces the body
        // below; the same guard opens every method in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d2a5397af881f115af4a9d8d13b4db6f", 4611686018427387904L)) {
            return (PayManagerInfoStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d2a5397af881f115af4a9d8d13b4db6f");
        }
        if(instance == null){
            PayManagerInfoStorage manager = null;
            // only restore the cached object when it was written by the current sdk version
            if(checkCacheVersion(application)){
                manager = (PayManagerInfoStorage) FileUtils.restoreObject(cacheDir);
            }
            // Reached when the version stamp does not match or the restore yields null. The empty
            // instance is saved at once so the file matches memory.
            if(manager == null){
                manager = new PayManagerInfoStorage();
                FileUtils.saveObject(cacheDir, manager);
            }
            instance = manager;
        }
        return instance;
    }

    public void updatePayManagerInfo(Context context, PayPassResponse payPassResponse){
        Object[] objArr = {context, payPassResponse};
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e977757d77a48a36f680b90a998dcc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e977757d77a48a36f680b90a998dcc1");
            return;
        }
        // The stamp is written before the list changes, so a later start accepts the file saved
        // below; apply writes it asynchronously.
        updateCacheVersion(context);

        // Example: with stored user ids u1 and u2 and current user u2, position is 1 and that
        // entry is overwritten; for u3 it is -1 and the response is appended.
        int position = lastCachePosition(MTPayConfig.getProvider().getUserId());
        if(position >= 0){
            setPayManagerInfoListAtPosition(position, payPassResponse);
        }else{
            appendPayPassResponseInfo(payPassResponse);
        }
    }

    public PayPassResponse getPayManagerInfo(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80ce1f9d01728f10c4e88bf37fa704f5", 4611686018427387904L)) {
            return (PayPassResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80ce1f9d01728f10c4e88bf37fa704f5");
        }
        int position = lastCachePosition(MTPayConfig.getProvider().getUserId());
        if(position >= 0){
            // The position was found by scanning this same list, so the index is in range.
            return getPayPassResponses().get(position);
        }else{
            // No entry exists for the current user id.
            return null;
        }
    }

    private void appendPayPassResponseInfo(PayPassResponse payPassResponse){
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "f8a752a1a261a2730a51a70e4ae950b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponse}, this, changeQuickRedirect, false, "f8a752a1a261a2730a51a70e4ae950b5");
            return;
        }
        // Going through getPayPassResponses turns a null list into an empty one before the add;
        // afterwards the whole shared instance, not just the list, is written.
        payPassResponseList = getPayPassResponses();
        payPassResponseList.add(payPassResponse);
        FileUtils.saveObject(cacheDir, instance);
    }

    private void setPayManagerInfoListAtPosition(int position, PayPassResponse payPassResponse){
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), payPassResponse}, this, changeQuickRedirect, false, "33911335b79c865e0c3f2e07bddfc64f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), payPassResponse}, this, changeQuickRedirect, false, "33911335b79c865e0c3f2e07bddfc64f");
            return;
        }
        // An empty list or an out-of-range position returns silently without saving; positions
        // from lastCachePosition are always in range.
        if(CollectionUtils.isEmpty((Collection) payPassResponseList) || payPassResponseList.size() <= position){
            return;
        }
        payPassResponseList.set(position, payPassResponse);
        setPayPassResponseInfoList(payPassResponseList);
    }

    private void setPayPassResponseInfoList(ArrayList<PayPassResponse> payPassResponses){
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payPassResponses}, this, changeQuickRedirect, false, "b94644d84edcb16bfdad4f059cf0c1d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponses}, this, changeQuickRedirect, false, "b94644d84edcb16bfdad4f059cf0c1d4");
            return;
        }
        // A null argument is stored as an empty list, so the saved object never carries a null
        // list through this path.
        if(payPassResponses == null){
            payPassResponses = new ArrayList<>();
        }
        payPassResponseList = payPassResponses;
        FileUtils.saveObject(cacheDir, instance);
    }

    private static boolean checkCacheVersion(Application application){
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4871aaf8c2f51352ee41e868862e9312", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4871aaf8c2f51352ee41e868862e9312")).booleanValue();
        }
        // Only an exact match with the literal written by updateCacheVersion passes. A missing key
        // yields the default, which does not match, so any file left before the first stamp is
        // ignored.
        return "5.3.1".equals(application.getApplicationContext().getSharedPreferences(SP_PAY_MANAGER, Context.MODE_PRIVATE).getString(VERSION_KEY, ""));
    }

    private void updateCacheVersion(Context context){
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d3b24ca36aea01055a80b97d03670158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d3b24ca36aea01055a80b97d03670158");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_PAY_MANAGER, Context.MODE_PRIVATE).edit();
        editor.putString(VERSION_KEY, "5.3.1");
        editor.apply();
    }

    private int lastCachePosition(String userId){
        Object[] objArr = {userId};
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56918d4c1b9dd041f435823de6d369ff", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56918d4c1b9dd041f435823de6d369ff")).intValue();
        }
        ArrayList<PayPassResponse> payPassResponses = getPayPassResponses();
        // Scans from index 0 and stops at the first match, so with duplicate ids only the earliest
        // entry is ever read or replaced. TextUtils.equals treats two nulls as equal, so a null
        // user id matches an entry whose id is null.
        for(int i = 0, size = payPassResponses.size(); i < size; i++){
            if(TextUtils.equals(userId, payPassResponses.get(i).getUserId())){
                return i;
            }
        }
        return -1;
    }

    private ArrayList<PayPassResponse> getPayPassResponses(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayManagerInfoStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5c27e72593cfd219ade693139e2a972", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5c27e72593cfd219ade693139e2a972");
        }
        // Creates the list on first use so callers never see null. The returned list is the live
        // field, so changes made through it change this object's state.
        if(payPassResponseList == null){
            payPassResponseList = new ArrayList<>();
        }
        return payPassResponseList;
    }

}
