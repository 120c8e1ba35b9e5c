package com.dianping.video.gles;

import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Recordable EGL window surface.
 * <p>
 * It's good practice to explicitly {@link #releaseWindow()} the surface, preferably from a "finally"
 * block.
 */
public class WindowSurface extends EglSurfaceBase {


    public static ChangeQuickRedirect changeQuickRedirect;

    public Surface surface;
    public boolean ownsSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when releaseWindow() is
     * called.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        // The base constructor runs before the patch check, so the base receives the core even
        // when a patch handles the rest of this constructor.
        super(eglCore);

        if (PatchProxy
                .isSupport(new Object[]{eglCore, surface, new Byte((byte) (releaseSurface ? 1 : 0))}, this, changeQuickRedirect, 4679469)) {
            PatchProxy
                    .accessDispatch(new Object[]{eglCore, surface, new Byte((byte) (releaseSurface ? 1 : 0))}, this, changeQuickRedirect, 4679469);
            return;
        }

        // The EGL surface is created before the fields are set; if creation throws, surface stays
        // null and ownsSurface stays false.
        createWindowSurface(surface);
        this.surface = surface;
        ownsSurface = releaseSurface;
    }

    /**
     * Releases any resources associated with the surface and clears the references to them.
     */
    public void releaseWindow() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, 7281909)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7281909);
            return;
        }

        // The EGL surface goes first, then the Surface; a Surface handed in with releaseSurface
        // false is only unreferenced here, never released.
        releaseEglSurface();
        if (surface != null) {
            if (ownsSurface) {
                surface.release();
            }
            surface = null;
        }
    }

    /**
     * Recreates the EGLSurface for the Surface we were handed earlier, using the new EglCore.
     */
    public void attachCore(EglCore newEglCore) {
        if (PatchProxy
                .isSupport(new Object[]{newEglCore}, this, changeQuickRedirect, 13021985)) {
            PatchProxy.accessDispatch(new Object[]{newEglCore}, this, changeQuickRedirect, 13021985);
            return;
        }

        // surface is null after releaseWindow, so a released window cannot be reattached to a new
        // core.
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }

        eglCore = newEglCore;
        createWindowSurface(surface);
    }
}
