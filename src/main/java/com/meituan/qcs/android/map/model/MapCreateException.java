package com.meituan.qcs.android.map.model;

/**
 * Thrown from a map view's constructor when no map SDK adapter can be made for its mapType.
 */
public class MapCreateException extends RuntimeException {

    public MapCreateException(String message) {
        super(message);
    }

    public MapCreateException(Throwable cause) {
        super(cause);
    }
}
