/*
 * Top-level result of the recording setup data: Gson fills the title and record link directly and
 * builds one nested bean each for the agreement, detection and recording pages and the quit
 * window, plus the recording limits in VoicePrintRecordConfig. Every nested type is Serializable
 * too, so the whole tree can go through Java serialization as one object. The fields are plain
 * public references with pass-through accessors, and an absent JSON key leaves the matching field
 * null.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class InitRecordingData implements Serializable {

    public static final long serialVersionUID = -3843932035967691032L;
    /**
     * Built from the "config" object; when that object is absent this is null rather than a config
     * whose limits are all zero.
     */
    @SerializedName("config")
    public VoicePrintRecordConfig config;

    @SerializedName("page_title")
    public String pageTitle;

    /**
     * Mapped from "record_voiceprint_url"; the field name is shorter than the JSON key, so search
     * by the key when tracing where the value comes from.
     */
    @SerializedName("record_voiceprint_url")
    public String recordUrl;

    @SerializedName("agreement_page")
    public AgreementPageData agreementData;

    @SerializedName("detection_page")
    public DetectorPageData detectorPageData;

    @SerializedName("recording_page")
    public RecordPageData recordPageData;

    /**
     * Comes from the "quit_window" key, although the type and the field speak of a dialog.
     */
    @SerializedName("quit_window")
    public QuitDialogData quitDialogData;

    public InitRecordingData() {
    }

    public VoicePrintRecordConfig getConfig() {
        return config;
    }

    public void setConfig(VoicePrintRecordConfig config) {
        this.config = config;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public AgreementPageData getAgreementData() {
        return agreementData;
    }

    public void setAgreementData(AgreementPageData agreementData) {
        this.agreementData = agreementData;
    }

    public DetectorPageData getDetectorPageData() {
        return detectorPageData;
    }

    public void setDetectorPageData(DetectorPageData detectorPageData) {
        this.detectorPageData = detectorPageData;
    }

    public RecordPageData getRecordPageData() {
        return recordPageData;
    }

    public void setRecordPageData(RecordPageData recordPageData) {
        this.recordPageData = recordPageData;
    }

    public QuitDialogData getQuitDialogData() {
        return quitDialogData;
    }

    public void setQuitDialogData(QuitDialogData quitDialogData) {
        this.quitDialogData = quitDialogData;
    }
}
