// Stand-in for the IM SDK's component injection (an IM provider's SDK that no registry serves): a component that takes its parts from a context.
package com.sankuai.xm.base.component;

public interface AutoInjectable {
    void inject(CompContext compContext);
}
