/*
 * Base contract exposing the wrapped underlying object, typed by the caller.
 */
package com.meituan.qcs.android.map.interfaces;

public interface OriginalObj {

    /**
     * 返回二次封装前对象的原引用，切勿轻易使用此方法，保持接口与实现分离
     */
    <T> T getOriginal();
}
