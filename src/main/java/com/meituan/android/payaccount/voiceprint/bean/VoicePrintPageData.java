/*
 * Wraps the list of voiceprint usage entries that Gson reads from the "voices" array of the
 * response.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class VoicePrintPageData implements Serializable {
    public static final long serialVersionUID = -5236515954389627137L;

    /**
     * Null when "voices" is missing and an empty list when the array is empty, so callers need to
     * handle both.
     */
    @SerializedName("voices")
    public List<VoicePrintSettingsUsage> settingsUsages;

    public VoicePrintPageData() {
    }

    public List<VoicePrintSettingsUsage> getSettingsUsages() {
        return settingsUsages;
    }

    public void setSettingsUsages(List<VoicePrintSettingsUsage> usages) {
        this.settingsUsages = usages;
    }

}
