/*
 * Keeps every provider in a static store keyed by its key, so a host recreated from a saved Bundle
 * gets back the same provider, ViewModel store included, and becomes its new host. A provider
 * leaves the store only when it dispatches 6, a destroy without saved state. On 7 it stays in the
 * store for the next obtainProvider call.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import android.os.Bundle;
import android.text.TextUtils;

public class LifeCycleProviders {

    private static ObjectStore<LifeCycleProvider> providers = new ObjectStore<>();


    public static LifeCycleProvider obtainProvider(Bundle savedInstanceState, Object host){
        LifeCycleProvider lifeCycleProvider = null;
        if(savedInstanceState == null){
            lifeCycleProvider = createProvider(host);
        }else{
            // A missing or empty key, or a key whose provider was already removed, leaves the
            // provider null and falls through to a fresh one.
            if(!TextUtils.isEmpty(savedInstanceState.getString("mvvm_lifecycle_name"))){
                lifeCycleProvider = providers.get(savedInstanceState.getString("mvvm_lifecycle_name"));
            }
            if(lifeCycleProvider != null){
                lifeCycleProvider.setHost(host);
            }else{
                lifeCycleProvider = createProvider(host);
            }
        }
        return lifeCycleProvider;
    }

    private static LifeCycleProvider createProvider(Object host){
        LifeCycleProvider lifeCycleProvider = new LifeCycleProvider(host);
        providers.put(lifeCycleProvider.getKey(), lifeCycleProvider);

        final String key = lifeCycleProvider.getKey();

        lifeCycleProvider.addObserver(new LifeCycleProvider.LifeCycleObserver() {
            @Override
            public void onStateChanged(int state) {
                removeIfDestroyed(key, state);
            }
        });
        return lifeCycleProvider;
    }

    static void removeIfDestroyed(String key, int state){
        if(state == 6){
            providers.remove(key);
        }
    }
}
