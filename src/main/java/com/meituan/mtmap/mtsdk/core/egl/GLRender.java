/*
 * Drives map rendering through an MTGLSurfaceView. The constructor gives the view a transparent
 * surface, a context factory, a config chooser and on-demand rendering, then registers this object
 * as its renderer. queueEvent shares a lock and the stopped flag with release. resume, pause and
 * requestRender go straight to the view.
 */
package com.meituan.mtmap.mtsdk.core.egl;

import android.graphics.PixelFormat;

import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLRender extends MapRender implements MTGLSurfaceView.Renderer {

    public MTGLSurfaceView surfaceView;

    /**
     * Guards the check of stopped in queueEvent against the write in release. A task is therefore
     * either queued before release marks the renderer stopped, or silently dropped.
     */
    public Object lock = new Object();

    public volatile boolean stopped = false;

    public ContextFactory contextFactory;

    public GLRender(IMapView mapView, MTGLSurfaceView surfaceView) {
        super(mapView);
        this.surfaceView = surfaceView;
        this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        contextFactory = new ContextFactory();
        this.surfaceView.setEGLContextFactory(contextFactory);
        this.surfaceView.setEGLContextClientVersion(3);
        this.surfaceView.setEGLConfigChooser(new EGLConfigChooser());
        this.surfaceView.setRenderer(this);
        // render only when requested
        this.surfaceView.setRenderMode(0);
        this.surfaceView.setPreserveEGLContextOnPause(true);
    }

    @Override
    public void queueEvent(Runnable task) {
        synchronized (lock) {
            if (!stopped) {
                surfaceView.queueEvent(task);
            }
        }
    }

    @Override
    public void release() {
        // The view is destroyed before stopped is set; from then on queueEvent drops every task.
        super.release();
        surfaceView.onDestroy();
        synchronized (lock) {
            stopped = true;
        }
    }

    @Override
    public void resume() {
        surfaceView.onResume();
    }

    @Override
    public void pause() {
        surfaceView.onPause();
    }

    @Override
    public void requestRender() {
        surfaceView.requestRender();
    }

    static class ContextFactory implements MTGLSurfaceView.EGLContextFactory {

        public int contextClientVersion;
        public double eglVersion;

        public ContextFactory() {
            // Holds 3 as a double, which createContext casts to int for the attribute value. The
            // log still shows 3 during the version 2 retry.
            eglVersion = 3f;
            contextClientVersion = 12440;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            EGLContext context = null;
            LogUtil.d("GLRender::ContextFactory:  creating OpenGL ES " + eglVersion + " context");
            // One key-value pair, key contextClientVersion and value the integer version, followed
            // by the terminator.
            int[] attrib_list = {
                    contextClientVersion,
                    (int) eglVersion,
                    EGL10.EGL_NONE};//最后一位必须以EGL14.EGL_NONE=12344 结尾
            try {
                context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A caught exception (leaving context null) or an EGL_NO_CONTEXT result triggers one
            // retry with value 2. The retry is outside the try, and its result is returned even if
            // it also failed.
            if (null == context || (context == EGL10.EGL_NO_CONTEXT)) {//尝试开启使用openGL ES 2.0
                LogUtil.d("GLRender::ContextFactory:  not support OpenGL ES " + eglVersion + " context");
                attrib_list[1] = 2;
                context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            }
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // A failed destroy is only logged, never thrown.
            if (!egl.eglDestroyContext(display, context)) {
                LogUtil.e("GLRender::ContextFactory:   DefaultContextFactory display:" + display + " context: " + context);
            }
        }
    }
}
