// Stand-in for the IM SDK's component factory (an IM provider's SDK that no registry serves): makes the named part of the given type.
package com.sankuai.xm.base.component;

public interface IFactory {
    <T> T create(String name, Class<T> type, CompContext compContext);
}
