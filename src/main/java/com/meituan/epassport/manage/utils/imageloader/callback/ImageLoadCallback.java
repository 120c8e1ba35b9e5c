/*
 * Callback contract reporting, per loaded model, either the finished resource or the exception
 * that stopped it.
 */
package com.meituan.epassport.manage.utils.imageloader.callback;

public interface ImageLoadCallback {

    void onResourceReady(Object model, Object resource);

    void onLoadFailed(Object model, Exception e);

}
