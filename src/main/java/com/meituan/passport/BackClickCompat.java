package com.meituan.passport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back handlers of a host's children. A back press goes to the child that was resumed last;
 * it answers whether it took the press.
 */
public class BackClickCompat {

    public interface OnBackClicked {
        boolean onBackClicked();
    }

    private final Map<Object, OnBackClicked> handlers = new LinkedHashMap<>();
    private Object current;

    public void addToBackList(Object object, OnBackClicked onBackClicked) {
        handlers.put(object, onBackClicked);
    }

    public void onResume(Object object) {
        current = object;
    }

    public boolean handleBackClick() {
        OnBackClicked handler = current == null ? null : handlers.get(current);
        return handler != null && handler.onBackClicked();
    }
}
