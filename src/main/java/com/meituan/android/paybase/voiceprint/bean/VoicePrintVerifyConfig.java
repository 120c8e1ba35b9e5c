package com.meituan.android.paybase.voiceprint.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The limits of a voiceprint check's recording: the quietest level that counts as voice, and the shortest and longest recording in milliseconds.
 */
@JsonBean
public class VoicePrintVerifyConfig implements Serializable {
    private int minDb;
    private int minTime;
    private int maxTime;

    public int getMinDb() {
        return minDb;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }
}
