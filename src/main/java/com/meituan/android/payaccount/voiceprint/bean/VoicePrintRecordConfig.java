/*
 * Numeric limits for a recording, read by Gson from the "config" JSON object: a ceiling for the
 * environment's decibels, a floor for recording decibels, and minimum and maximum recording times.
 * Keys missing from the JSON leave their ints at 0.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintRecordConfig implements Serializable {

    public static final long serialVersionUID = 5793369872321263124L;
    /**
     * maxDb comes from the environment key and minDb from the record key, so the two bound
     * different measurements rather than forming one range.
     */
    @SerializedName("env_max_decibels")
    public int maxDb;

    @SerializedName("record_min_decibels")
    public int minDb;

    @SerializedName("record_min_time")
    public int minTime;

    @SerializedName("record_max_time")
    public int maxTime;

    public VoicePrintRecordConfig() {
    }

    public int getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(int maxDb) {
        this.maxDb = maxDb;
    }

    public int getMinDb() {
        return minDb;
    }

    public void setMinDb(int minDb) {
        this.minDb = minDb;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }
}
