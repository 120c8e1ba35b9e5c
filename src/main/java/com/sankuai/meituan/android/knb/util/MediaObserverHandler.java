/*
 * Keeps one process-wide list of listeners for changes to the image media collections and passes
 * each change to all of them. The first register lazily starts a background HandlerThread and
 * attaches two ContentObservers, for external and internal images, through that listener's
 * ContentResolver; later listeners just join the list. Changes arrive on that thread, are filtered
 * and stripped of query parameters, then go to a dispatcher that calls every listener. When the
 * last listener unregisters, both observers are detached and the thread is stopped.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class MediaObserverHandler {

    public static final String TAG = "MediaObserverHandler";
    public Handler handler;
    public HandlerThread handlerThread;

    public ContentObserver externalObserver;

    public static String getTag() {
        return TAG;
    }

    public ContentObserver internalObserver;

    public ArrayList<IMediaContentObserver> observers;
    /**
     * Passes each change to every entry in observers; its getContentResolver returns null while
     * the list is empty, which addObserver uses to detect the first listener.
     */
    public IMediaContentObserver dispatchObserver;

    private MediaObserverHandler() {
        externalObserver = null;
        internalObserver = null;
        observers = new ArrayList<>();
        dispatchObserver = null;
    }

    private void initThread() {
        if (handlerThread != null)
            return;
        handlerThread = new HandlerThread("");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        //分发回调
        dispatchObserver = new IMediaContentObserver() {

            @Override
            public void onMediaChanged(Uri uri) {
                // Copying under the same lock as add and remove lets listeners register or
                // unregister during dispatch without a ConcurrentModificationException.
                ArrayList<IMediaContentObserver> snapshot;
                synchronized (MediaObserverHandler.this) {
                    snapshot = new ArrayList<>(observers);
                }
                for (IMediaContentObserver observer : snapshot) {
                    // A listener that throws is logged and the remaining listeners still run.
                    try {
                        observer.onMediaChanged(uri);
                    } catch (Exception e) {
                        Log.e(getTag(), "checkInit onReceiver uri=" + uri + ";msg=" + e.getMessage());
                    }
                }
            }

            @Override
            public ContentResolver getContentResolver() {
                return observers.isEmpty() ? null : observers.get(0).getContentResolver();
            }
        };

        externalObserver = new MediaContentObserver(handler, dispatchObserver);
        internalObserver = new MediaContentObserver(handler, dispatchObserver);
    }


    private void stopThread() {
        if (handlerThread != null) {
            try {
                handlerThread.quitSafely();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handlerThread = null;
            externalObserver = null;
            internalObserver = null;
            dispatchObserver = null;
        }
    }

    /**
     * Null and already-listed listeners are ignored, so each listener is held once.
     */
    private synchronized void addObserver(IMediaContentObserver observer) {
        if (observer == null || observers.contains(observer))
            return;
        initThread();
        // A null resolver means the list is still empty, so the system observers are not yet
        // attached; this check must run before observers.add or they would never be registered.
        if (dispatchObserver.getContentResolver() == null) {
            if (externalObserver != null) {
                observer.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
            }
            if (internalObserver != null) {
                observer.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            }
        }
        observers.add(observer);
    }

    private synchronized void removeObserver(IMediaContentObserver observer) {
        if (observer == null)
            return;
        observers.remove(observer);
        // Unregistering goes through the resolver of the listener just removed, since no other
        // listener remains to supply one.
        if (observers.isEmpty()) {
            if (externalObserver != null) {
                observer.getContentResolver().unregisterContentObserver(externalObserver);
            }
            if (internalObserver != null)
                observer.getContentResolver().unregisterContentObserver(internalObserver);
            // stopThread nulls the observers, so a later register builds fresh ones on a new
            // thread.
            stopThread();
        }
    }


    class MediaContentObserver extends ContentObserver {
        public IMediaContentObserver observer;

        public MediaContentObserver(Handler handler, IMediaContentObserver observer) {
            super(handler);
            this.observer = observer;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            try {
                if (observer == null)
                    return;
                //是否为图片媒体库的uri
                if (uri != null && (TextUtils.equals(uri.getPath(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())
                        || TextUtils.equals(uri.getPath(), MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath()))) {
                    //去掉uri中的查询参数
                    String temp = uri.toString();
                    int pos = temp.indexOf("?");
                    if (pos > 0) {
                        uri = Uri.parse(temp.substring(0, pos));
                    }
                    observer.onMediaChanged(uri);
                }
            } catch (Exception e) {
                Log.e(getTag(), "onChange msg=" + e.getMessage());
            }
        }
    }

    public interface IMediaContentObserver {
        ContentResolver getContentResolver();

        void onMediaChanged(Uri uri);
    }

    static class Holder {
        /**
         * The nested holder class creates the single instance the first time register or
         * unregister is called.
         */
        public static MediaObserverHandler instance = new MediaObserverHandler();
    }

    /**
     * 注册监听器
     */
    public static void register(IMediaContentObserver observer) {
        Holder.instance.addObserver(observer);
    }

    /**
     * 取消注册监听器
     */
    public static void unregister(IMediaContentObserver observer) {
        Holder.instance.removeObserver(observer);
    }
}
