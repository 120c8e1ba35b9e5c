/*
 * Turns a loaded image into a bitmask warning code, decides by random sampling whether to report,
 * and runs report tasks on a background executor. computeWarningCode ORs in 1 for large originals,
 * 2 for large files, 4 for originals far larger than the view and 8 for originals far smaller, so
 * bits combine: 1 | 4 = 5. The shared config is built lazily and cached in a static field. Every
 * method first offers the call to PatchProxy and returns its dispatched result when it takes the
 * call.
 */
package com.dianping.imagemanager.utils.monitor;

import com.dianping.imagemanager.utils.ImageTypeHelper;
import com.dianping.imagemanager.utils.downloadphoto.DownloadContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PicMonitorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static PicMonitorConfig config;
    /**
     * One core and one maximum thread, so tasks run one at a time in submission order. The queue
     * holds 128 tasks, and when it is full the oldest waiting task is dropped to admit the new
     * one.
     */
    public static Executor executor
            = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final Random random = new Random();
    public static boolean monitorDisabled = false;
    /**
     * When false, shouldSample returns true on every call, so every image is reported.
     */
    public static boolean samplingEnabled = true;

    private static PicMonitorConfig getConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PicMonitorHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "78488f5cb83b3fa63492b3c1d763264b",
                4611686018427387904L)) {
            return (PicMonitorConfig) PatchProxy.accessDispatch(args, null, redirect, true,
                    "78488f5cb83b3fa63492b3c1d763264b");
        }
        // The first call builds a config with default values. Later calls return that same
        // instance, including any field changes made to it.
        if (config == null) {
            config = new PicMonitorConfig();
        }
        return config;
    }

    public static int computeWarningCode(
            int viewWidth,
            int viewHeight,
            DownloadContent data,
            PicMonitorConfig config) {
        Object[] args = new Object[]{viewWidth, viewHeight, data, config};
        ChangeQuickRedirect redirect = PicMonitorHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8920822e60df442f3681fc86102bad97",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true,
                    "8920822e60df442f3681fc86102bad97");
        }
        // With no data, no rule can be evaluated, so there are no warnings.
        if (data == null) {
            return 0;
        }
        // A zero side means the original size is unknown, so the method returns before any check,
        // including the file size check.
        if (data.originalWidth == 0 || data.originalHeight == 0) {
            return 0;
        }
        // A null argument falls back to the shared cached config.
        if (config == null) {
            config = getConfig();
        }
        int warningCode = 0;
        // 图片尺寸
        if (config.getDimensionCheckEnabled()) {
            boolean widthExceeded = data.originalWidth > config.getMinDimension();
            boolean heightExceeded = data.originalHeight > config.getMinDimension();
            boolean dimensionExceeded;
            // Example with a 1400 threshold and a 2000x800 original: with requireBoth the result
            // is false, otherwise true.
            if (config.getRequireBothDimensions()) {
                dimensionExceeded = widthExceeded && heightExceeded;
            } else {
                dimensionExceeded = widthExceeded || heightExceeded;
            }
            if (dimensionExceeded) {
                warningCode |= 1;
            }
        }
        // 文件大小
        if (config.getFileSizeCheckEnabled()) {
            // Animated WebP and GIF are compared against maxAnimatedFileSize, and every other type
            // against maxFileSize.
            if (data.getImageType() == ImageTypeHelper.ImageType.ANIMATED_WEBP
                    || data.getImageType() == ImageTypeHelper.ImageType.GIF) {
                // 动图文件用特殊阈值
                if (data.getFileSize() > config.getMaxAnimatedFileSize()) {
                    warningCode |= 2;
                }
            } else {
                if (data.getFileSize() > config.getMaxFileSize()) {
                    warningCode |= 2;
                }
            }
        }
        // View尺寸
        if (config.getViewSizeCheckEnabled()) {
            // A view side of zero or less never counts as exceeded, so with
            // requireBothViewDimensions an unmeasured view clears bit 4. Example: a 300x200 view
            // with factor 3 against a 1000x700 original gives 1000 > 900 and 700 > 600, so bit 4
            // is set.
            boolean widthExceeded = viewWidth > 0 && data.originalWidth > viewWidth * config.getViewScaleFactor();
            boolean heightExceeded = viewHeight > 0 && data.originalHeight > viewHeight * config.getViewScaleFactor();
            boolean viewScaleExceeded;
            if (config.getRequireBothViewDimensions()) {
                viewScaleExceeded = widthExceeded && heightExceeded;
            } else {
                viewScaleExceeded = widthExceeded || heightExceeded;
            }
            if (viewScaleExceeded) {
                warningCode |= 4;
            }
        }
        // 降采样
        if (config.getDownsampleCheckEnabled()) {
            // Integer division: a 100 px view with factor 3 gives 33, so a 32 px original side
            // counts. downsampleFactor must be nonzero while this check is enabled, or the
            // division throws ArithmeticException.
            boolean widthExceeded = viewWidth > 0 && data.originalWidth < viewWidth / config.getDownsampleFactor();
            boolean heightExceeded = viewHeight > 0 && data.originalHeight < viewHeight / config.getDownsampleFactor();
            boolean downsampleExceeded;
            if (config.getRequireBothDownsample()) {
                downsampleExceeded = widthExceeded && heightExceeded;
            } else {
                downsampleExceeded = widthExceeded || heightExceeded;
            }
            if (downsampleExceeded) {
                warningCode |= 8;
            }
        }

        // A result of 0 means no enabled rule fired. Otherwise it is the OR of the bits above.
        return warningCode;
    }

    /**
     * 以百分之一的概率判定是否需要侦测图片加载状态
     */
    public static boolean shouldSample() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PicMonitorHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "54e199399dd7d60b5298387126e88897",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "54e199399dd7d60b5298387126e88897");
        }
        if (!samplingEnabled) {
            return true;
        } else {
            // nextInt(1000) yields 0 to 999, and only 0 to 9 pass, which is 10 in 1000, or 1%.
            return random.nextInt(1000) < 10;
        }
    }

    public static void execute(PicMonitorTask task) {
        Object[] args = new Object[]{task};
        ChangeQuickRedirect redirect = PicMonitorHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6addc48110f97c347557a89cd586b72b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6addc48110f97c347557a89cd586b72b");
            return;
        }
        // The caller never blocks. When more than 128 tasks are waiting, the oldest queued report
        // is silently discarded.
        executor.execute(task);
    }

}
