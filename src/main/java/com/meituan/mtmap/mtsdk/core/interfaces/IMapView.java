/*
 * Defines what the map core needs from its hosting view: the Android context and size, lifecycle
 * callbacks to forward, the map, render and native map objects, and ways to post work to the GL
 * thread, the main thread or a message handler. It also exposes a string blocking queue and flags
 * for destruction, detachment and size readiness. LocationLayer uses it to get the context and the
 * native map.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.meituan.mtmap.mtsdk.api.MapView;
import com.meituan.mtmap.mtsdk.core.egl.MapRender;
import com.meituan.mtmap.mtsdk.core.utils.CustomLinkedBlockingQueue;
import com.meituan.mtmap.rendersdk.NativeMap;

import java.util.concurrent.BlockingQueue;

public interface IMapView {

    Context getContext();

    void putToBlockingQueue(String msg);

    BlockingQueue<String> getBlockingQueue();

    boolean postToMainThread(CustomLinkedBlockingQueue<String> glSchedule, Runnable job);


    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    IMap getMap();

    MapRender getMapRender();

    NativeMap getNativeMap();

    /**
     * Set the Map's zoom gesture behavior
     *
     * @param mode zoom gesture mode type
     */
    void setZoomMode(MapView.ZoomMode mode);

    void postMyGLThread(Runnable runnable);

    void postGLThread(Runnable runnable);

    void sendMessage(Message msg);

    boolean isDestroyed();

    void setDidOnDetachedFromWindow(boolean didOnDetachedFromWindow);

    boolean isMapViewSizeReady();

    int getWidth();
    int getHeight();

    ViewGroup getViewGroup();
}
