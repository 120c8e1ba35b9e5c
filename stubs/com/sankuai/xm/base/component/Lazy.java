// Stand-in for the IM SDK's lazy part (an IM provider's SDK that no registry serves): the factory makes the named part on its first get().
package com.sankuai.xm.base.component;

public class Lazy<T> {
    private final Class<T> type;
    private final String name;
    private final IFactory factory;
    private CompContext compContext;
    private volatile T value;

    public Lazy(Class<T> type, String name, IFactory factory) {
        this.type = type;
        this.name = name;
        this.factory = factory;
    }

    public void inject(CompContext compContext) {
        this.compContext = compContext;
    }

    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = factory.create(name, type, compContext);
                }
            }
        }
        return value;
    }
}
