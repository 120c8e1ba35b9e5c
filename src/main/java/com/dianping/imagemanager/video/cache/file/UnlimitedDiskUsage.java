/*
 * Implements DiskUsage by only setting a closed file's modification time to the current clock; the
 * shown code never deletes files or checks sizes.
 */
package com.dianping.imagemanager.video.cache.file;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnlimitedDiskUsage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40b0b269651ceb3a463f7dd0cd0d4f37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40b0b269651ceb3a463f7dd0cd0d4f37", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onFileClosed(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "4034dd0cc852933b0a6c9675a592336f", 4611686018427387904L, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "4034dd0cc852933b0a6c9675a592336f", new Class[]{File.class}, Void.TYPE);
        } else if (file != null && file.exists()) {
            long now = System.currentTimeMillis();
            // setLastModified can return false. The code then falls back to
            // Files.updateLastModified and throws only if the time is still older than the clock
            // value read before the first attempt.
            if (!file.setLastModified(now)) {
                Files.updateLastModified(file);
                if (file.lastModified() < now) {
                    throw new IOException("Error set last modified date to " + file);
                }
            }
        }
    }
}
