package com.meituan.epassport.base.utils;

import rx.Observable;

/** Where each account-server call's observable is handed out; it is passed on as it is. */
public class ObservableUtil {
    public static <T> Observable<T> wrap(Observable<T> observable) {
        return observable;
    }
}
