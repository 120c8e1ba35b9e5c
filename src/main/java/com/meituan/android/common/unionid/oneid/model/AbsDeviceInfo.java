/*
 * Builds one nested JSON tree describing the app, its ids, the OS environment, device identifiers
 * and communication fields, reading every value through AppUtil with the stored Context. The
 * constructor fills the whole tree once, and later calls only read or patch that same tree.
 * getJsonObject, which toJsonObject also uses, returns the live root object, so changes made by
 * setUnionId and setLocalId to the idInfo child show up in it. Each method first checks the
 * changeQuickRedirect/PatchProxy hook, and when that reports support it runs or returns the hook's
 * result instead of the body.
 */
package com.meituan.android.common.unionid.oneid.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsDeviceInfo implements IDeviceInfo {

    /**
     * Static hook checked at the top of each method; while it is null the normal body always runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read both while the tree is built and when getJsonObject fetches simulateId again, so it
     * stays held for the object's lifetime.
     */
    private Context context;

    /**
     * The context is assigned before initJsonObjects runs because every AppUtil call there reads
     * it.
     */
    public AbsDeviceInfo(Context ctx) {
        this.context = ctx;
        initJsonObjects();
    }

    /**
     * rootInfo holds appInfo, idInfo, environmentInfo, deviceInfo and communicationInfo, and
     * deviceInfo holds keyDeviceInfo, secondaryDeviceInfo and brandInfo; the children are kept as
     * fields so setters can edit them in place after assembly.
     */
    private JSONObject rootInfo;
    private JSONObject appInfo;
    private JSONObject idInfo;
    private JSONObject environmentInfo;
    private JSONObject deviceInfo;
    private JSONObject keyDeviceInfo;
    private JSONObject secondaryDeviceInfo;
    private JSONObject brandInfo;
    private JSONObject communicationInfo;

    private void initJsonObjects() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2015)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2015);
            return;
        }

        // All nine objects are created before the try, so a JSONException part way through still
        // leaves every field non-null; for example, a failure on the first put leaves rootInfo
        // empty.
        rootInfo = new JSONObject();

        appInfo = new JSONObject();
        idInfo = new JSONObject();
        environmentInfo = new JSONObject();
        deviceInfo = new JSONObject();
        keyDeviceInfo = new JSONObject();
        secondaryDeviceInfo = new JSONObject();
        brandInfo = new JSONObject();
        communicationInfo = new JSONObject();

        // org.json's put removes the key when the value is null, so any AppUtil getter returning
        // null leaves that key absent rather than stored as null.
        try {
            appInfo.put("app", AppUtil.getApp(context));
            appInfo.put("version", AppUtil.getVersion(context));
            appInfo.put("sdkVersion", AppUtil.getSdkVersion(context));
            appInfo.put("userId", AppUtil.getUserId(context));

            idInfo.put("localId", AppUtil.getLocalId(context));
            idInfo.put("unionId", AppUtil.getUnionId(context));
            idInfo.put("localUuid", AppUtil.getLocalUuid(context));
            idInfo.put("dpid", AppUtil.getDpid(context));

            environmentInfo.put("os", AppUtil.getOs(context));
            environmentInfo.put("osName", AppUtil.getOsName(context));
            environmentInfo.put("osVersion", AppUtil.getOsVersion(context));
            environmentInfo.put("clientType", AppUtil.getClientType(context));

            keyDeviceInfo.put("imei1", AppUtil.getImei1(context));
            keyDeviceInfo.put("imei2", AppUtil.getImei2(context));
            keyDeviceInfo.put("meid", AppUtil.getMeid(context));
            keyDeviceInfo.put("androidId", AppUtil.getAndroidId(context));
            keyDeviceInfo.put("advertisingId", AppUtil.getAdvertisingId(context));

            secondaryDeviceInfo.put("serialNumber", AppUtil.getSerialNumber(context));
            secondaryDeviceInfo.put("bluetoothMac", AppUtil.getBluetoothMac(context));
            secondaryDeviceInfo.put("wifiMac", AppUtil.getWifiMac(context));
            secondaryDeviceInfo.put("simulateId", AppUtil.getSimulateId(context));

            brandInfo.put("brand", AppUtil.getBrand(context));
            brandInfo.put("deviceModel", AppUtil.getDeviceModel(context));

            // put stores the child objects by reference, so values later written into
            // keyDeviceInfo or secondaryDeviceInfo still appear under deviceInfo.
            deviceInfo.put("keyDeviceInfo", keyDeviceInfo);
            deviceInfo.put("secondaryDeviceInfo", secondaryDeviceInfo);
            deviceInfo.put("brandInfo", brandInfo);

            communicationInfo.put("jntj", AppUtil.getFirstCommunicationInfo(context));
            communicationInfo.put("jddje", AppUtil.getSecondCommunicationInfo(context));
            communicationInfo.put("nop", AppUtil.getThirdCommunicationInfo(context));

            // The root is assembled last, so an exception in any earlier put leaves it without
            // some or all sections.
            rootInfo.put("appInfo", appInfo);
            rootInfo.put("idInfo", idInfo);
            rootInfo.put("environmentInfo", environmentInfo);
            rootInfo.put("deviceInfo", deviceInfo);
            rootInfo.put("communicationInfo", communicationInfo);

        } catch (JSONException e) {
            // The failure is only logged, and construction completes with whatever was put before
            // the exception.
            Log.e("DeviceInfo", "init: ", e);
        }
    }

    public JSONObject getJsonObject() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2016)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2016);
        }

        try {
            // get throws JSONException when the key is absent, for example after an early init
            // failure or when getSimulateId returned null; that lands in the catch and the tree is
            // returned unchanged.
            String simulateId = secondaryDeviceInfo.get("simulateId").toString();
            // Only an empty stored value triggers a fresh AppUtil lookup; once a non-empty id is
            // stored, later calls keep it and do no lookup.
            if (TextUtils.isEmpty(simulateId)) {
                // simulateId 为空时重新获取
                secondaryDeviceInfo.put("simulateId", AppUtil.getSimulateId(context));
            }
        } catch (JSONException e) {
            Log.e("DeviceInfo", "getJsonObj: ", e);
        }
        // The caller receives this instance's own tree, so modifying it changes what later calls
        // return.
        return rootInfo;
    }


    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2017)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2017);
        }

        // Serializes the tree as it stands, without the simulateId refetch that getJsonObject
        // performs.
        if (rootInfo != null) {
            return rootInfo.toString();
        }
        return "";
    }

    @Override
    public JSONObject toJsonObject() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2018)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2018);
        }

        // Delegates so that callers using the interface also get the simulateId refetch.
        return getJsonObject();
    }

    /**
     * Overwrites the unionId read from AppUtil at construction; under org.json's put rules a null
     * argument removes the key.
     */
    public void setUnionId(String unionId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{unionId}, this, changeQuickRedirect, false, 2022)) {
            PatchProxy.accessDispatchVoid(new Object[]{unionId}, this, changeQuickRedirect, false, 2022);
            return;
        }

        try {
            idInfo.put("unionId", unionId);
        } catch (JSONException e) {
            Log.e("DeviceInfo", "setUnionId: ", e);
        }
    }

    /**
     * Same as setUnionId but for localId, and it catches any Exception rather than only
     * JSONException.
     */
    public void setLocalId(String localId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{localId}, this, changeQuickRedirect, false, 2026)) {
            PatchProxy.accessDispatchVoid(new Object[]{localId}, this, changeQuickRedirect, false, 2026);
            return;
        }

        try {
            idInfo.put("localId", localId);
        } catch (Exception e) {
            Log.e("DeviceInfo", "setLocalId: ", e);
        }
    }

}
