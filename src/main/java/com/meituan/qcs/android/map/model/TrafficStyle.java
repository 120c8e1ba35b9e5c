/*
 * Holds four colours named smooth, slow, congested and blocked, plus a border colour and an alpha
 * of 0.8, all given fixed int defaults by the constructor. Its setters return void, so unlike the
 * other option classes in this package they cannot be chained, and they store values without
 * checks.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficStyle {
    public static ChangeQuickRedirect quickRedirect;

    private int smoothColor;
    private int slowColor;
    private int congestedColor;
    private int blockedColor;
    private int borderColor;
    private float alpha;

    public TrafficStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Dispatching here skips every default, leaving all colours and alpha at 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51cdb8cec7ebe8f529892a84c0c5f2b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51cdb8cec7ebe8f529892a84c0c5f2b7");
            return;
        }
        smoothColor = -16735735;
        slowColor = -35576;
        congestedColor = -1441006;
        blockedColor = -7208950;
        alpha = 0.8f;
        borderColor = -1;
    }

    public void setSmoothColor(int smoothColor) {
        this.smoothColor = smoothColor;
    }

    public void setSlowColor(int slowColor) {
        this.slowColor = slowColor;
    }

    public void setCongestedColor(int congestedColor) {
        this.congestedColor = congestedColor;
    }

    public void setBlockedColor(int blockedColor) {
        this.blockedColor = blockedColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
