/*
 * Converts a BreakPointModel to and from a compact JSON string with short keys. toJson writes all
 * twelve fields. fromJson takes a model from BreakPointFlyWeightManager and copies the keys back.
 * It keeps the model only if each required key is present, and otherwise returns it to the same
 * manager.
 */
package com.dianping.starman.breakpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakPointUtil {

    /**
     * Returns null for text that is not a JSON object and for records missing any of I, L, D, S,
     * F, A, p or ST. LM, CT and EX are optional and leave the obtained model's values untouched
     * when absent, while E is always set, using optString's default when missing.
     */
    public static BreakPointModel fromJson(String breakPointString) {
        BreakPointModel downloadStatusModel = null;
        try {
            JSONObject jsonObj = new JSONObject(breakPointString);
            downloadStatusModel =BreakPointFlyWeightManager.getInstance().obtainModel();
            // A missing required key clears this flag instead of returning early, so every present
            // field is still copied before the decision at the end.
            boolean success = true;
            if (jsonObj.has("I")) {
                downloadStatusModel.setTaskId(jsonObj.optString("I"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("L")) {
                downloadStatusModel.setTotalLength(jsonObj.optLong("L"));
            }
            else {
                success = false;
            }
            downloadStatusModel.setETag(jsonObj.optString("E"));
            if (jsonObj.has("D")) {
                downloadStatusModel.setDownloadUrl(jsonObj.optString("D"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("S")) {
                downloadStatusModel.setSuccess(jsonObj.optBoolean("S"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("F")) {
                downloadStatusModel.setFileName(jsonObj.optString("F"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("A")) {
                // getString, getLong and getInt throw JSONException when a value has the wrong
                // type, which lands in the catch below and yields null.
                downloadStatusModel.setSavePath(jsonObj.getString("A"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("p")) {
                downloadStatusModel.setDownloadedLength(jsonObj.getLong("p"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("ST")) {
                downloadStatusModel.setStatus(jsonObj.getInt("ST"));
            }
            else {
                success = false;
            }
            if (jsonObj.has("LM")) {
                downloadStatusModel.setLastModified(jsonObj.getLong("LM"));
            }
            if (jsonObj.has("CT")) {
                downloadStatusModel.setCreateTime(jsonObj.getLong("CT"));
            }
            if (jsonObj.has("EX")) {
                downloadStatusModel.setExpireTime(jsonObj.getLong("EX"));
            }
            // A rejected model goes back to the pool rather than being handed to the caller half
            // filled.
            if (success == false) {
                BreakPointFlyWeightManager.getInstance().recycle(downloadStatusModel);
                downloadStatusModel = null;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            downloadStatusModel = null;
        }
        return downloadStatusModel;
    }

    public static String toJson(BreakPointModel downloadStatusModel) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("I", downloadStatusModel.getTaskId());
            statusJson.put("L", downloadStatusModel.getTotalLength());
            statusJson.put("E", downloadStatusModel.getETag());
            statusJson.put("D", downloadStatusModel.getDownloadUrl());
            statusJson.put("S", downloadStatusModel.isSuccess());
            statusJson.put("F", downloadStatusModel.getFileName());
            statusJson.put("A", downloadStatusModel.getSavePath());
            statusJson.put("p", downloadStatusModel.getDownloadedLength());
            statusJson.put("ST", downloadStatusModel.getStatus());
            statusJson.put("LM", downloadStatusModel.getLastModified());
            statusJson.put("CT", downloadStatusModel.getCreateTime());
            statusJson.put("EX", downloadStatusModel.getExpireTime());
        }
        catch (JSONException e) {
            // A failed put is only logged, and the string built so far is still returned.
            e.printStackTrace();
        }
        return statusJson.toString();
    }
}
