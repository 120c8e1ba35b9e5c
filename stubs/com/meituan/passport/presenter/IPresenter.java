/* Stand-in for the passport SDK's presenter interface (package not in the sources, not served). */
package com.meituan.passport.presenter;

/** A presenter of a page that shows in view V. */
public interface IPresenter<V> {
}
