/*
 * Adapts a Tencent SDK map view to the app's MapView interface. Each lifecycle callback either
 * hands off to a Robust patch or calls one method on the wrapped view. getMap lazily builds a
 * single TencentMapImpl from the view's map, a PaddingHolder and the view's context. The view and
 * padding holder are fixed at construction, while the map wrapper is created on the first getMap
 * call and destroyed by onDestroy. Every patched method follows the same shape:
 * PatchProxy.isSupport decides whether a patch handles the call, and if so accessDispatch runs it
 * and the local body is skipped.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.qcs.android.map.business.PaddingHolder;
import com.meituan.qcs.android.map.interfaces.MapView;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class TencentMapViewImpl implements MapView {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getMap and destroyed in onDestroy; it stays null if getMap is never
     * called.
     */
    private TencentMapImpl mTencentImpl;
    private com.tencent.tencentmap.mapsdk.maps.MapView mTencentMapView;
    /**
     * Built only when a non-null view is passed to the constructor, so otherwise it stays null.
     */
    private PaddingHolder mPaddingHolder;

    public TencentMapViewImpl(Object mapView) {
        // The cast runs inside this(...) before anything else, so an argument that is not a
        // Tencent MapView fails with ClassCastException. The patch check below runs only after the
        // typed constructor has already stored the view.
        this((com.tencent.tencentmap.mapsdk.maps.MapView) mapView);
        Object[] objArr = {mapView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0555d25be4148e9a8b3b658684e6e5b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0555d25be4148e9a8b3b658684e6e5b2");
        }
    }

    public TencentMapViewImpl(com.tencent.tencentmap.mapsdk.maps.MapView mapView) {
        Object[] objArr = {mapView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efc31c42b4251053b0708677a0aabece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efc31c42b4251053b0708677a0aabece");
            return;
        }
        this.mTencentMapView = mapView;
        // With a null view no PaddingHolder is built. The lifecycle methods below dereference the
        // view without a check, so they require a non-null view.
        if (this.mTencentMapView != null) {
            this.mPaddingHolder = new PaddingHolder(this.mTencentMapView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // No local body follows, so without a patch this call does nothing and the Bundle never
        // reaches the wrapped view.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb048a81cbec20fd459207b1def7b6e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb048a81cbec20fd459207b1def7b6e5");
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d4ad99cbb713129b9313726701141d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d4ad99cbb713129b9313726701141d0");
            return;
        }
        this.mTencentMapView.d();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bf0bd2cec59749081ea745acd912990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bf0bd2cec59749081ea745acd912990");
            return;
        }
        this.mTencentMapView.e();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10638ed39060e00452bbbb897f2e1c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10638ed39060e00452bbbb897f2e1c25");
            return;
        }
        // The wrapped view is handled first, then the map wrapper, which exists only if getMap was
        // called earlier.
        this.mTencentMapView.c();
        if (this.mTencentImpl != null) {
            this.mTencentImpl.destroy();
        }
    }

    /**
     * Writes nothing to the bundle and forwards nothing to the wrapped view.
     */
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cab45993c03cf592f47c1a2829431ced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cab45993c03cf592f47c1a2829431ced");
            return;
        }
        this.mTencentMapView.f();
    }

    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40f38c7806b4c204ac632c8c43fe65c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40f38c7806b4c204ac632c8c43fe65c5");
            return;
        }
        this.mTencentMapView.a();
    }

    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa7df13d299cf79c1a0888ca441ef2e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa7df13d299cf79c1a0888ca441ef2e0");
            return;
        }
        this.mTencentMapView.b();
    }

    /**
     * Does nothing; no call reaches the wrapped view.
     */
    public void onLowMemory() {
    }

    @Override
    public QcsMap getMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c95c44f16e5ff7ca7fc5259de1882258", 4611686018427387904L)) {
            return (QcsMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c95c44f16e5ff7ca7fc5259de1882258");
        }
        // The first call builds the wrapper from the view's map, the padding holder and the view's
        // context. Later calls return the same instance, so all callers share one QcsMap.
        if (this.mTencentImpl == null) {
            this.mTencentImpl = new TencentMapImpl(this.mTencentMapView.getMap(), this.mPaddingHolder, this.mTencentMapView.getContext());
        }
        return this.mTencentImpl;
    }
}
