/*
 * Inherits all face detection behaviour from FaceDetectionFragment and overrides only getPageType,
 * returning 109.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionFragment2 extends FaceDetectionFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getPageType() {
        return 109;
    }
}
