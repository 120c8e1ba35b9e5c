/*
 * Builds one shared dependency graph from a generated component, with a context module and a REST
 * API module, and wraps it in a reflection-based injector behind a lazily created singleton.
 * getInstance must run before inject does anything. Both methods first check PatchProxy and, when
 * it reports support, return its dispatched result instead of running their own body.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.network.RestfulApiModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InjectManager implements Injector {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static AccountComponent sAccComponent = null;
    public static ComponentReflectionInjector<AccountComponent> sInjector = null;
    /**
     * Volatile, and written after the other two statics, so a thread that sees it non-null also
     * sees the component and injector.
     */
    public static volatile InjectManager sInjectManager = null;


    public static InjectManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "49e39b9f054be1e0db76d4d154395cde", 4611686018427387904L)) {
            return (InjectManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "49e39b9f054be1e0db76d4d154395cde");
        }

        if (sInjectManager == null) {
            synchronized (InjectManager.class) {
                // The second check under the lock stops two racing threads from each building a
                // component.
                if (sInjectManager == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    sAccComponent = DaggerAccountComponent.builder()
                            .contextModule(new ContextModule(context))
                            .restfulApiModule(new RestfulApiModule())
                            .build();
                    sInjector = new ComponentReflectionInjector<>(AccountComponent.class, sAccComponent);
                    sInjectManager = new InjectManager();
                }
            }
        }
        return sInjectManager;
    }


    public AccountComponent getAccountComponent() {
        return sAccComponent;
    }

    @Override
    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "cad99248857ba7277b73410577f18cfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "cad99248857ba7277b73410577f18cfd");
            return;
        }

        // Before getInstance has run, the call does nothing.
        if (sInjector != null) {
            sInjector.inject(object);
        }
    }
}
