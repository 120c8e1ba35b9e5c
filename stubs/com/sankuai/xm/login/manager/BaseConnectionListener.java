// Stand-in for the IM SDK's connection listener base (an IM provider's SDK that no registry
// serves): ignores every change until a subclass handles it.
package com.sankuai.xm.login.manager;

public abstract class BaseConnectionListener implements IConnectionListener {
    @Override
    public void onStatusChanged(int status) {
    }
}
