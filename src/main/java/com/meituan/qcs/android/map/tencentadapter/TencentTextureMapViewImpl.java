/*
 * Wraps a Tencent TextureMapView as the app's MapView and forwards start, restart, resume, pause,
 * stop and destroy to the SDK view. The app-side map is created by the first getMap call and then
 * reused; it shares the PaddingHolder built in the constructor. onDestroy tears that map down
 * after the SDK view. onCreate, onSaveInstanceState and onLowMemory forward nothing to the SDK
 * view.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.qcs.android.map.business.PaddingHolder;
import com.meituan.qcs.android.map.interfaces.MapView;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

@Keep
public class TencentTextureMapViewImpl implements MapView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextureMapView mTencentTextureMapView;
    private PaddingHolder mPaddingHolder;
    /**
     * Null until the first getMap call; onDestroy destroys it only if it was created.
     */
    private TencentMapImpl mTencentImpl;

    /**
     * Accepts an untyped view and casts it. Anything other than a TextureMapView, except null,
     * fails with a ClassCastException before any field is set. The PatchProxy check runs only
     * after the delegated constructor has finished, so a redirect here skips nothing.
     */
    public TencentTextureMapViewImpl(Object mapView) {
        this((TextureMapView) mapView);
        if (PatchProxy.isSupport(new Object[]{mapView}, this, changeQuickRedirect, false, "5efc7766f698585d8920a4265100ef64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapView}, this, changeQuickRedirect, false, "5efc7766f698585d8920a4265100ef64");
        }
    }

    public TencentTextureMapViewImpl(TextureMapView textureMapView) {
        if (PatchProxy.isSupport(new Object[]{textureMapView}, this, changeQuickRedirect, false, "09e8e4f45e6fa5d0eabcdbb67e79727f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textureMapView}, this, changeQuickRedirect, false, "09e8e4f45e6fa5d0eabcdbb67e79727f");
            return;
        }
        this.mTencentTextureMapView = textureMapView;
        // A null view leaves mPaddingHolder null, and getMap then passes that null on to
        // TencentMapImpl. The lifecycle methods below need a non-null view.
        if (this.mTencentTextureMapView != null) {
            this.mPaddingHolder = new PaddingHolder(this.mTencentTextureMapView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "7900f3695b515d1ba6b701cacf606fe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7900f3695b515d1ba6b701cacf606fe0");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0bb0343efccb85d462bb567f9b86f0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0bb0343efccb85d462bb567f9b86f0a");
            return;
        }
        this.mTencentTextureMapView.d();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f162afe83f7c2e1f6b200ea46f1a054f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f162afe83f7c2e1f6b200ea46f1a054f");
            return;
        }
        this.mTencentTextureMapView.e();
    }

    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f337ed99b962a589d789d53314f7f15b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f337ed99b962a589d789d53314f7f15b");
            return;
        }
        this.mTencentTextureMapView.f();
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dafba484fab77dd50e14067bea717ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dafba484fab77dd50e14067bea717ba");
            return;
        }
        this.mTencentTextureMapView.a();
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e560df4f2e7a25d03a609baf6487cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e560df4f2e7a25d03a609baf6487cd0");
            return;
        }
        this.mTencentTextureMapView.b();
    }

    /**
     * Empty: nothing is written to the bundle and the SDK view is not called.
     */
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c8f92e8028048ca22a443ef58d686c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c8f92e8028048ca22a443ef58d686c8");
            return;
        }
        // The SDK view is handled before the app-side map is destroyed. The field is not cleared,
        // so a later getMap returns the same destroyed instance.
        this.mTencentTextureMapView.c();
        if (this.mTencentImpl != null) {
            this.mTencentImpl.destroy();
        }
    }

    @Override
    public QcsMap getMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d43150fc0d313e27913656b8fdc201c7", 4611686018427387904L)) {
            return (QcsMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d43150fc0d313e27913656b8fdc201c7");
        } else if (this.mTencentImpl == null) {
            // Built once from the SDK view's map, the padding holder and the view's context. Every
            // later call returns this same instance instead of wrapping the SDK map again.
            this.mTencentImpl = new TencentMapImpl(this.mTencentTextureMapView.getMap(), this.mPaddingHolder, this.mTencentTextureMapView.getContext());
            return this.mTencentImpl;
        } else {
            return this.mTencentImpl;
        }
    }
}
