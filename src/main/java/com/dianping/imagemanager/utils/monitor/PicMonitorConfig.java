/*
 * Holds the switches and thresholds that PicMonitorHelper.computeWarningCode reads to decide which
 * warning bits to set for a loaded image. The constructor copies the static defaults into the
 * instance fields, so a change to a static default only affects configs created after that change.
 * By default the dimension, file size and view scale checks are on, and the downsample check is
 * off.
 */
package com.dianping.imagemanager.utils.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片侦测配置，默认规则如下：
 * 1. 原始宽或高大于1400
 * 2. 文件大小大于300KB；动图文件大于500KB
 * 3. 原始长宽均大于View长宽的3倍
 * 4. 原始长宽均小于View长宽的1/3（默认关闭）
 */
public class PicMonitorConfig {
    /**
     * Strict comparison: an original side of 1401 px counts as oversized, but 1400 does not.
     */
    public static int defaultMinDimension = 1400;
    /**
     * 300 * 1024 = 307200 bytes. It applies to every image type except animated WebP and GIF.
     */
    public static int defaultMaxFileSize = 300 * 1024;
    /**
     * 500 * 1024 = 512000 bytes. It replaces defaultMaxFileSize when the image is animated WebP or
     * GIF.
     */
    public static int defaultMaxAnimatedFileSize = 500 * 1024;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Multiplier on view size: with 3 and a 200 px wide view, an original wider than 600 px
     * exceeds.
     */
    public static int defaultViewScaleFactor = 3;
    /**
     * Divisor on view size using integer division: a 100 px view gives 100 / 3 = 33, so originals
     * narrower than 33 px are flagged.
     */
    public static int defaultDownsampleFactor = 3;
    public boolean dimensionCheckEnabled;
    public int minDimension;
    /**
     * When false, either side over minDimension is enough. When true, both sides must be over it.
     */
    public boolean requireBothDimensions;
    public boolean fileSizeCheckEnabled;
    public int maxFileSize;
    public int maxAnimatedFileSize;
    public boolean viewSizeCheckEnabled;
    public int viewScaleFactor;
    public boolean requireBothViewDimensions;
    public boolean downsampleCheckEnabled;
    public int downsampleFactor;
    public boolean requireBothDownsample;

    public PicMonitorConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PicMonitorConfig.changeQuickRedirect;
        // If PatchProxy reports a redirect, the call goes to accessDispatch and none of the
        // defaults below are assigned.
        if (PatchProxy.isSupport(args, this, redirect, false, "9ae4e64614330fe8fc1b73a9f11f8cf5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9ae4e64614330fe8fc1b73a9f11f8cf5");
            return;
        }
        dimensionCheckEnabled = true;
        minDimension = defaultMinDimension;
        requireBothDimensions = false;
        fileSizeCheckEnabled = true;
        maxFileSize = defaultMaxFileSize;
        maxAnimatedFileSize = defaultMaxAnimatedFileSize;
        viewSizeCheckEnabled = true;
        viewScaleFactor = defaultViewScaleFactor;
        requireBothViewDimensions = true;
        downsampleCheckEnabled = false;
        downsampleFactor = defaultDownsampleFactor;
        requireBothDownsample = true;
    }

    public boolean getDimensionCheckEnabled() {
        return dimensionCheckEnabled;
    }

    public boolean getFileSizeCheckEnabled() {
        return fileSizeCheckEnabled;
    }

    public boolean getViewSizeCheckEnabled() {
        return viewSizeCheckEnabled;
    }

    public boolean getDownsampleCheckEnabled() {
        return downsampleCheckEnabled;
    }

    public int getMinDimension() {
        return minDimension;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxAnimatedFileSize() {
        return maxAnimatedFileSize;
    }

    public int getViewScaleFactor() {
        return viewScaleFactor;
    }

    public int getDownsampleFactor() {
        return downsampleFactor;
    }

    public boolean getRequireBothDimensions() {
        return requireBothDimensions;
    }

    public boolean getRequireBothViewDimensions() {
        return requireBothViewDimensions;
    }

    public boolean getRequireBothDownsample() {
        return requireBothDownsample;
    }
}
