/*
 * Holds a value and pushes it to observers on the main thread, with each observer tied to a
 * LifeCycleProvider. Every registration wraps the observer in an inner class that listens to the
 * provider. The wrapper drops the registration when the provider reports 6 or 7, so observers of a
 * destroyed host stop receiving values.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import com.bralanor.android.library.mvvm.Observer;
import com.bralanor.android.library.mvvm.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveData<T> {

    /**
     * Sentinel that tells "never set" apart from an explicit null; getValue returns null for both.
     */
    private static final Object NOT_SET = new Object();
    private Object data = NOT_SET;
    private List<ObserverConsiderLifeCycle> observers = new ArrayList<>();

    public void observe(Observer<T> observer, LifeCycleProvider lifeCycleProvider){
        // Registering with a missing or already destroyed provider is silently ignored.
        if(lifeCycleProvider == null || lifeCycleProvider.getState() == 6
                || lifeCycleProvider.getState() == 7){
            return;
        }
        observers.add(new ObserverConsiderLifeCycle(observer, lifeCycleProvider));
    }

    public void removeObserver(Observer<T> observer){
        Iterator<ObserverConsiderLifeCycle> iterator = observers.iterator();
        while(iterator.hasNext()){
            // Compares by identity and removes every matching entry, whichever provider it was
            // registered with.
            if(iterator.next().observer == observer){
                iterator.remove();
            }
        }
    }

    public T getValue() {
        Object data = this.data;
        if (data != NOT_SET) {
            return (T) data;
        }
        return null;
    }

    public void setValueSilently(T value) {
        data = value;
    }

    public void setValue(final T value){
        data = value;
        // Stores the value first, then delivers it; postValue on its own delivers without changing
        // what getValue returns.
        postValue(value);
    }

    public void postValue(final T value){
        if(ThreadUtil.isMainThread()){
            dispatchValue(value);
        }else{
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchValue(value);
                }
            });
        }
    }

    public void dispatchValue(T value){
        for(ObserverConsiderLifeCycle observer : observers){
            observer.observer.onChanged(value);
        }
    }

    /**
     * 包含生命周期的观察者
     */
    private class ObserverConsiderLifeCycle implements LifeCycleProvider.LifeCycleObserver{
        private Observer<T> observer;
        private LifeCycleProvider lifeCycleProvider;
        ObserverConsiderLifeCycle(Observer<T> observer, LifeCycleProvider lifeCycleProvider){
            this.observer = observer;
            this.lifeCycleProvider = lifeCycleProvider;
            // Registers with the provider at construction so that destroy states reach
            // onStateChanged.
            lifeCycleProvider.addObserver(this);
        }

        @Override
        public void onStateChanged(int state) {
            if(state == 7 || state == 6){
                removeObserver(observer);
                // A provider kept for restoring outlives its host, so this entry leaves it too.
                lifeCycleProvider.removeObserver(this);
            }
        }
    }

}
