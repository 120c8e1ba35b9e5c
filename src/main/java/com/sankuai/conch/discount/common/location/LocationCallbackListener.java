/*
 * Holds one process-wide list of LocationObserver objects and passes location outcomes on to each
 * of them. LocationManager calls the notify methods. Listeners register with addObserver and
 * unregister with removeObserver.
 */
package com.sankuai.conch.discount.common.location;

import com.meituan.android.common.locate.AddressResult;

import java.util.ArrayList;
import java.util.List;

public class LocationCallbackListener {
    public static LocationCallbackListener instance = null;
    public List<LocationObserver> observers;

    /**
     * Double-checked locking creates the instance once; later calls return it without taking the
     * lock.
     */
    public static LocationCallbackListener getInstance() {
        if (instance == null) {
            synchronized (LocationCallbackListener.class) {
                if (instance == null) {
                    instance = new LocationCallbackListener();
                }
            }
        }
        return instance;
    }

    /**
     * The list is created on the first add. The same observer added twice is stored twice and
     * called twice per notification.
     */
    public void addObserver(LocationObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeObserver(LocationObserver observer) {
        if (observers != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public void notifyAddressResult(AddressResult result) {
        if (observers != null) {
            // Observers must not add or remove observers inside the callback, because the for-each
            // iterator over this ArrayList would then throw ConcurrentModificationException; the
            // same holds in notifyLocationFailed.
            for (LocationObserver observer : observers) {
                observer.onAddressResult(result);
            }
        }
    }
    
    public void notifyLocationFailed(){
        if (observers != null) {
            for (LocationObserver observer : observers) {
                observer.onLocationFailed();
            }
        }
    }
}
