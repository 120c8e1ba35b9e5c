/*
 * Tracks a host's lifecycle as integer states, 1 to 5 for create, start, resume, pause and stop,
 * then 6 or 7 on destroy, and delivers each state to registered observers on the main thread. Each
 * instance owns an ObjectStore of ViewModels and a key built from the host's class and uptime
 * clock. saveState writes that key into the outgoing Bundle and makes onDestroy report 7 instead
 * of 6, so a recreated host can look this instance up again.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import android.os.Bundle;
import android.os.SystemClock;

import com.bralanor.android.library.mvvm.ViewModel;
import com.bralanor.android.library.mvvm.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mvvm生命周期，可以绑定viewmodel及livedata
 */
public class LifeCycleProvider {
    private Object host;
    private ObjectStore<ViewModel> viewModelStore = new ObjectStore<>();
    private List<LifeCycleObserver> observers = new ArrayList<>();
    private String key;
    /**
     * Stays -1 until the first dispatch, so a fresh provider reports no lifecycle code.
     */
    private int state = -1;
    private boolean stateSaved = false;




    protected LifeCycleProvider(Object hostObject){
        host = hostObject;
        generateKey();
    }

    public void onCreate(Bundle savedInstanceState) {
        dispatchState(1);
    }

    public void onStart() {
        dispatchState(2);
    }

    public void onResume() {
        // Clearing the flag here means a save, then a resume, then a destroy still reports 6.
        stateSaved = false;
        dispatchState(3);
    }

    public void onPause() {
        dispatchState(4);
    }

    public void onStop() {
        dispatchState(5);
    }

    public void saveState(Bundle outState) {
        stateSaved = true;
        outState.putSerializable("mvvm_lifecycle_name", key);
    }

    public void onDestroy() {
        //保存过状态时分发7，否则分发6
        if(stateSaved) {
            dispatchState(7);
        }else {
            dispatchState(6);
        }
        host = null;

    }

    public int getState(){
        return state;
    }

    public void dispatchState(int state){
        // Set before any posting, so getState already returns the new value while observers are
        // still waiting for the main thread.
        this.state = state;
        if(ThreadUtil.isMainThread()){
           notifyObservers(state);
        }else{
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyObservers(state);
                }
            });
        }
    }

    private void notifyObservers(int state){
        if(observers != null && observers.size() > 0){
            // Iterates a copy because observers, such as LiveData's lifecycle wrappers, remove
            // themselves from this list inside onStateChanged.
            for(LifeCycleObserver observer : new ArrayList<>(observers)){
                observer.onStateChanged(state);
            }
        }
    }

    public ObjectStore<ViewModel> getViewModelStore(){
        return viewModelStore;
    }

    public void addObserver(LifeCycleObserver observer){
        observers.add(observer);
    }

    public void removeObserver(LifeCycleObserver observer){
        observers.remove(observer);
    }

    public Object getHost() {
        return host;
    }

    public void setHost(Object host) {
        this.host = host;
    }

    public interface LifeCycleObserver{
        void onStateChanged(int state);
    }

    private String generateKey(){
        // Runs from the constructor, so the host must be non-null; a host class string followed by
        // an uptime of 5000 gives that string with 5000 appended.
        key = host.getClass().toString() + SystemClock.elapsedRealtime();
        return key;
    }

    public String getKey() {
        return key;
    }
}
