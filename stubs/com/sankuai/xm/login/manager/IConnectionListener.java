// Stand-in for the IM SDK's connection listener (an IM provider's SDK that no registry serves): told of the connection's changes.
package com.sankuai.xm.login.manager;

public interface IConnectionListener {
    void onStatusChanged(int status);
}
