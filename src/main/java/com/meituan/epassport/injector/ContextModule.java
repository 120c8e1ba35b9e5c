/*
 * Dagger module that hands the Context it was constructed with to the object graph as a singleton
 * binding.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ContextModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;

    public ContextModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "259566b592bc0dd17cc07038e414362e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "259566b592bc0dd17cc07038e414362e");
            return;
        }


        // Held for provideContext, which returns this same instance to every consumer in the
        // component, with no copy or replacement.
        mContext = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mContext;
    }
}
