/*
 * Lifecycle and loading hooks that a screen calls on its presenter; every method has an empty
 * default, so a presenter overrides only the hooks it uses, and a screen can call any hook on any
 * presenter.
 */
package com.meituan.epassport.base;

/** A screen's presenter, told of the screen's lifecycle; each step is optional. */
public interface IBasePresenter {
    default void onCreate() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void start() {
    }

    default void setActive(boolean isActive) {
    }

    default void unsubscribe() {
    }

    default void onViewReady() {
    }

    default void setProgressVisible(boolean visible) {
    }

    default void onViewDestroyed() {
    }

    /**
     * Overloads the no-argument onResume, so a presenter that overrides one still gets the empty
     * default for the other; the screen picks which one to call.
     */
    default void onResume(boolean fromFindPwd) {
    }

    default void onHiddenChanged(boolean hidden) {
    }

    default void clearSubscriptions() {
    }

    default void onFocusChanged(boolean hasFocus) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void setLoading(boolean loading) {
    }

    default void onAvailabilityChanged(boolean available) {
    }
    default void onRestore(boolean isRestore) {
    }

    default void subscribe() {
    }

    default void loadData(boolean forceUpdate) {
    }
}
