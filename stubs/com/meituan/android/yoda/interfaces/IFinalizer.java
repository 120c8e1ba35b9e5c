/* Stand-in for the risk-verification SDK's finalizer contract: a drawable or view that runs an
 * animation stops it when its screen releases it. */
package com.meituan.android.yoda.interfaces;

public interface IFinalizer {
    void stopAnimation();

    final class Impl {
        private Impl() {
        }

        /** Stops the animation of what the screen let go, when it is a finalizer. */
        public static void release(Object released) {
            if (released instanceof IFinalizer) {
                ((IFinalizer) released).stopAnimation();
            }
        }
    }
}
