/* Stand-in for the passport SDK's presenter interface (package not in the sources, not served). */
package com.meituan.passport.presenter;

/** A presenter of a page that shows in view V. */
public interface IPresenter<V> {
    /** The page is gone: the presenter lets go of its view. */
    void destroy();
}
