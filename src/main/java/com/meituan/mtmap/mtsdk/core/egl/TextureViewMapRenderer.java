/*
 * Adapts the map renderer to an Android TextureView by handing its work to a dedicated render
 * thread. The constructor makes the view non-opaque, creates a TextureViewRenderThread bound to
 * the view and to this renderer, and starts it at once. Each lifecycle call (start, resume, pause,
 * destroy) and each queued event is then forwarded to that one shared thread, so renderThread must
 * exist before any of them run. Every method except isReady first asks PatchProxy whether a patch
 * handles the call and, if so, returns right after dispatching it.
 */
package com.meituan.mtmap.mtsdk.core.egl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextureViewMapRenderer extends MapRender {
    /**
     * Static redirect read by the PatchProxy check at the top of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created and started in the constructor; every lifecycle call and queued event is forwarded
     * to it.
     */
    public TextureViewRenderThread renderThread;
    /**
     * Starts false, and nothing in this class changes it; isReady returns it as is.
     */
    public boolean ready=false;

    public TextureViewMapRenderer(IMapView mapView, @NonNull Context context, @NonNull TextureView textureView){
        super(mapView);
        Object[] os = {mapView, context, textureView};
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        // Robust hotfix: a patch, if present, replaces the body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "927f0735876deab8b8a1698355ea0e5f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "927f0735876deab8b8a1698355ea0e5f");
            return;
        }
        // Lets content behind the TextureView show through wherever the map leaves pixels
        // transparent.
        textureView.setOpaque(false);
        // Passing this gives the thread a reference back to the renderer that owns it.
        renderThread=new TextureViewRenderThread(textureView,this);
        // The thread is already running before onStart is called; onStart only forwards the start
        // signal to it.
        renderThread.start();
    }

    @Override
    public void onStart() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d4bef9e0166c201fda23cdd9df70f469",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d4bef9e0166c201fda23cdd9df70f469");
            return;
        }
        renderThread.onStart();
    }


    @Override
    public void queueEvent(Runnable runnable){
        Object[] os = {runnable};
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a69e46b081f5dc94a293786719a95f1c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a69e46b081f5dc94a293786719a95f1c");
            return;
        }
       // Only hands the runnable to the render thread's queue; nothing is run on the caller's
       // thread here.
       renderThread.queueEvent(runnable);
    }

    @Override
    public void onDestroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "139094743e43a2e46d3059f41e4cbbf8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "139094743e43a2e46d3059f41e4cbbf8");
            return;
        }
        // The base class teardown runs first, then the render thread is told to shut down.
        super.onDestroy();
        renderThread.onDestroy();
    }

    @Override
    public void onResume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e6453be495374f20cfdcc592825598f3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e6453be495374f20cfdcc592825598f3");
            return;
        }
        renderThread.onResume();
    }

    @Override
    public void onPause() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TextureViewMapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "23af32afb7aff5fc0fe56a1a037edada",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "23af32afb7aff5fc0fe56a1a037edada");
            return;
        }
        renderThread.onPause();
    }

    public boolean isReady() {
        return ready;
    }
}
