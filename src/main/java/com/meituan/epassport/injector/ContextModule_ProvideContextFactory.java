/*
 * Supplies the context binding by calling the module's provideContext on every get. This factory
 * caches nothing, so any sharing of the context comes from the module or from a scoped wrapper
 * around this factory.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the Context of ContextModule.provideContext (Dagger's factory for the binding).
 */
public final class ContextModule_ProvideContextFactory implements Factory<Context> {
    private final ContextModule module;

    public ContextModule_ProvideContextFactory(ContextModule module) {
        this.module = module;
    }

    public static Factory<Context> create(ContextModule module) {
        return new ContextModule_ProvideContextFactory(module);
    }

    @Override
    public Context get() {
        return module.provideContext();
    }
}
