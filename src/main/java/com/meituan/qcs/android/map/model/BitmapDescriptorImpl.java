/*
 * Wraps an already decoded Bitmap as a BitmapDescriptor. The constructor stores it, and both
 * accessors return that same instance, so the Context passed to getBitmap is not used.
 */
package com.meituan.qcs.android.map.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapDescriptorImpl implements BitmapDescriptor {
    public static ChangeQuickRedirect quickRedirect;
    private Bitmap bitmap;

    public BitmapDescriptorImpl(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, quickRedirect, false, "edbfaf05f293919e1adf86a9780f6ff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, quickRedirect, false, "edbfaf05f293919e1adf86a9780f6ff0");
            return;
        }
        this.bitmap = bitmap;
    }

    /**
     * The unchecked cast lets the caller choose T; assigning the result to anything other than a
     * Bitmap type fails with ClassCastException at the call site.
     */
    @Override
    public <T> T getOriginal() {
        return (T) this.bitmap;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        return bitmap;
    }
}
