/*
 * Configuration record for track reporting, filled by Gson through the @SerializedName keys. Gson
 * uses the no-argument constructor, so the field initializers stay as defaults for any key missing
 * from the JSON. @Keep stops shrinking from removing or renaming the fields that this reflection
 * depends on. The all-argument constructor overwrites every default.
 */
package com.meituan.android.common.locate.track.impl.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TrackConfigInfo {
    /**
     * Defaults to true, so reporting stays on unless the config turns it off.
     */
    @SerializedName("enable_track_report")
    public boolean enableTrackReport = true;
    @SerializedName("is_permit_track_report_sensor")
    public boolean enableReportSensor = false;
    @SerializedName("is_use_timer_upload")
    public boolean enableUseTimerUpload = true;
    /**
     * Same key that NaviInfo.getObjFromJson reads from shared preferences as an hour count, with
     * the same default of 24.
     */
    @SerializedName("track_failed_store_time")
    public long failedPointStoreTime = 24;
    @SerializedName("track_filter_loc_distance")
    public long filterPointDistance = 10;
    @SerializedName("track_filter_loc_time")
    public long filterPointTime = 30;
    /**
     * Defaults give one report at a time and up to 30 stored points.
     */
    @SerializedName("track_max_report_count")
    public int maxReportCount = 1;
    @SerializedName("track_max_store_count")
    public int maxStoreCount = 30;
    @SerializedName("track_mobile_data_volumn")
    public long mobileDataVolumn = 2;
    @SerializedName("track_recycle_time")
    public long recycleCheckTime = 120;
    /**
     * Default evaluates to 20000.
     */
    @SerializedName("location_report_interval")
    public long reportInterval = 20 * 1000;

    public TrackConfigInfo() {
    }

    /**
     * Parameters follow the field declaration order. Several adjacent long parameters mean a
     * swapped argument still compiles.
     */
    public TrackConfigInfo(boolean enableTrackReport, boolean enableReportSensor, boolean enableUseTimerUpload, long failedPointStoreTime, long filterPointDistance, long filterPointTime, int maxReportCount, int maxStoreCount, long mobileDataVolumn, long recycleCheckTime, long reportInterval) {
        this.enableTrackReport = enableTrackReport;
        this.enableReportSensor = enableReportSensor;
        this.enableUseTimerUpload = enableUseTimerUpload;
        this.failedPointStoreTime = failedPointStoreTime;
        this.filterPointDistance = filterPointDistance;
        this.filterPointTime = filterPointTime;
        this.maxReportCount = maxReportCount;
        this.maxStoreCount = maxStoreCount;
        this.mobileDataVolumn = mobileDataVolumn;
        this.recycleCheckTime = recycleCheckTime;
        this.reportInterval = reportInterval;
    }

    public boolean isEnableTrackReport() {
        return enableTrackReport;
    }

    public boolean isEnableReportSensor() {
        return enableReportSensor;
    }

    public boolean isEnableUseTimerUpload() {
        return enableUseTimerUpload;
    }

    public long getFailedPointStoreTime() {
        return failedPointStoreTime;
    }

    public long getFilterPointDistance() {
        return filterPointDistance;
    }

    public long getFilterPointTime() {
        return filterPointTime;
    }

    public int getMaxReportCount() {
        return maxReportCount;
    }

    public int getMaxStoreCount() {
        return maxStoreCount;
    }

    public long getMobileDataVolumn() {
        return mobileDataVolumn;
    }

    public long getRecycleCheckTime() {
        return recycleCheckTime;
    }

    public long getReportInterval() {
        return reportInterval;
    }
}
