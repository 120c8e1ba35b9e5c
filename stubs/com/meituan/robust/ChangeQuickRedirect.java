// Stand-in for the hot-fix library's ChangeQuickRedirect: the hook through which a loaded
// patch takes over a method. Written from its callers; no patch is ever loaded here.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
