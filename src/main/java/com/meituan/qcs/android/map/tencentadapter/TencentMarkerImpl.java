/*
 * Wraps a Tencent SDK marker behind the app's Marker interface, converting coordinates, icons and
 * animations and forwarding each setter to the wrapped marker. Removal also unregisters the
 * wrapper from a shared MarkerKeeper and reports the event through LBSReporter; showing the info
 * window is reported the same way. Icon changes are posted to a main-looper Handler, so they land
 * after the calling method returns, while the other setters apply at once. An optional rotate-icon
 * interceptor turns setRotation into an icon swap with the marker angle held at zero. Equality and
 * hashing follow the wrapped marker, not the wrapper.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.os.Handler;
import android.os.Looper;

import com.meituan.qcs.android.map.business.LBSReporter;
import com.meituan.qcs.android.map.business.MarkerKeeper;
import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.qcs.android.map.interfaces.Marker;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.animation.Animation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

public class TencentMarkerImpl implements Marker {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared registry that remove() takes this wrapper out of; its type parameter ties it to
     * Tencent markers.
     */
    protected MarkerKeeper<com.tencent.tencentmap.mapsdk.maps.model.Marker> markerKeeper;

    /**
     * When non-null, setRotation asks it for a pre-rotated icon instead of rotating the marker.
     */
    private IRotateIconInterceptor rotateIconInterceptor;
    /**
     * Bound to the main looper, so posted icon updates run on the main thread whichever thread
     * calls setIcon.
     */
    private Handler handler;
    /**
     * Records whether h() has been called since construction or the last hideInfoWindow, so
     * showInfoWindow calls it once per show cycle. It is volatile so a write on one thread is seen
     * on others.
     */
    private volatile boolean infoWindowShown;
    private com.tencent.tencentmap.mapsdk.maps.model.Marker marker;

    /**
     * Static accessor used by the anonymous Runnable in setIcon to reach the wrapped marker of the
     * enclosing instance.
     */
    public static com.tencent.tencentmap.mapsdk.maps.model.Marker getTencentMarker(TencentMarkerImpl tencentMarkerImpl) {
        return tencentMarkerImpl.marker;
    }

    public TencentMarkerImpl(com.tencent.tencentmap.mapsdk.maps.model.Marker marker, MarkerKeeper<com.tencent.tencentmap.mapsdk.maps.model.Marker> markerKeeper) {
        Object[] objArr = {marker, markerKeeper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "060c89011373f5307e7085a7db7a7d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "060c89011373f5307e7085a7db7a7d3b");
            return;
        }
        this.infoWindowShown = false;
        this.marker = marker;
        this.markerKeeper = markerKeeper;
        // Looper.getMainLooper works from any thread, so the constructor itself need not run on
        // the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void remove() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "80cdd68ac287ab2cc7bd59300e7ce884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "80cdd68ac287ab2cc7bd59300e7ce884");
            return;
        }
        // Order matters here: the wrapper leaves the keeper first, then the wrapped marker's a()
        // runs, then the removal is reported with this wrapper as the argument.
        this.markerKeeper.removeMarker(this);
        this.marker.a();
        LBSReporter.reportRemoveMarker(this);
    }

    @Override
    public LatLng getPosition() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "6540f175337d115af4c2bafc32983775", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "6540f175337d115af4c2bafc32983775");
        }
        // The wrapped marker's position is read and converted to the app's LatLng on every call;
        // nothing is cached.
        return TencentConvertUtils.toMeituanLatLng(this.marker.d());
    }

    @Override
    public void setPosition(LatLng latLng) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect2, false, "7bb600bbca19076a062e46692c285fb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect2, false, "7bb600bbca19076a062e46692c285fb2");
            return;
        }
        this.marker.a(TencentConvertUtils.toTencentLatLng(latLng));
    }

    @Override
    public void setIcon(final BitmapDescriptor bitmapDescriptor) {
        // Without a patch, a null descriptor is ignored: nothing is posted and the current icon
        // stays. A non-null one is captured by the posted task, so getBitmap(null) and the
        // conversion run later on the main thread, not during this call.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bitmapDescriptor}, this, changeQuickRedirect2, false, "da8758e8bd0ef192a1a236933b488e68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmapDescriptor}, this, changeQuickRedirect2, false, "da8758e8bd0ef192a1a236933b488e68");
        } else if (bitmapDescriptor != null) {
            // the icon is applied on the main thread
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c5d0ced7c2a5fad6779d968e87c1ffad", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c5d0ced7c2a5fad6779d968e87c1ffad");
                        return;
                    }
                    // getBitmap is called with a null argument. Each time the task runs, the
                    // bitmap becomes a Tencent descriptor through the SDK's
                    // BitmapDescriptorFactory, with no caching.
                    com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor tencentDescriptor = BitmapDescriptorFactory.a(bitmapDescriptor.getBitmap(null));
                    TencentMarkerImpl.getTencentMarker(TencentMarkerImpl.this).a(tencentDescriptor);
                }
            });
        }
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(anchorU), new Float(anchorV)}, this, changeQuickRedirect2, false, "0b9d9159bfc2c0511b65f8bc9aac2eed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(anchorU), new Float(anchorV)}, this, changeQuickRedirect2, false, "0b9d9159bfc2c0511b65f8bc9aac2eed");
            return;
        }
        // Anchor values pass through unchanged; no range check is done here.
        this.marker.a(anchorU, anchorV);
    }

    @Override
    public void showInfoWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ba107e7c5e8956be905691f9fd32b05d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ba107e7c5e8956be905691f9fd32b05d");
            return;
        }
        // The first show in a cycle calls h() and sets the flag. Every call, first or not, then
        // calls i() and reports. Example: show, show, hide, show calls h() twice, i() three times
        // and reports three times.
        if (!this.infoWindowShown) {
            this.marker.h();
            this.infoWindowShown = true;
        }
        this.marker.i();
        LBSReporter.reportShowInfoWindow(this);
    }

    @Override
    public void hideInfoWindow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9b0bc183371584746d9c57f0259fe1c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9b0bc183371584746d9c57f0259fe1c8");
            return;
        }
        // Clearing the flag makes the next showInfoWindow call h() again.
        this.infoWindowShown = false;
        this.marker.j();
    }

    @Override
    public void setRotation(float rotation) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(rotation)}, this, changeQuickRedirect2, false, "77585fe4a13f542cf9c42dc40ea6d993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rotation)}, this, changeQuickRedirect2, false, "77585fe4a13f542cf9c42dc40ea6d993");
        } else if (this.rotateIconInterceptor != null) {
            // the interceptor supplies a pre-rotated icon, so the marker itself stays unrotated
            BitmapDescriptor rotateIcon = this.rotateIconInterceptor.getRotateIcon(rotation);
            // A null icon from the interceptor leaves the current icon in place, yet the angle is
            // still forced to 0 below. Example: rotation 90 with an interceptor gives setIcon(icon
            // for 90) and a marker angle of 0, not 90. Because setIcon posts its work, the new
            // icon appears after the angle has already been reset.
            if (rotateIcon != null) {
                setIcon(rotateIcon);
            }
            this.marker.a(0.0f);
        } else {
            // With no interceptor, the angle goes straight to the wrapped marker.
            this.marker.a(rotation);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect2, false, "8316cd9f9592e4475f4b3c1948dc0c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect2, false, "8316cd9f9592e4475f4b3c1948dc0c2d");
            return;
        }
        // The animation is converted and set first, then l() is called on the marker; each call
        // repeats both steps.
        this.marker.a(TencentAnimConvertUtils.convert(animation));
        this.marker.l();
    }

    @Override
    public void setAlpha(float alpha) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect2, false, "7b7f3ed2aaf59d47c68dad7d1be6812c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect2, false, "7b7f3ed2aaf59d47c68dad7d1be6812c");
            return;
        }
        this.marker.b(alpha);
    }

    @Override
    public void setZIndex(float zIndex) {
        // Unlike the other setters, this one has no patch check, so a Robust patch cannot
        // intercept it.
        this.marker.setZIndex(zIndex);
    }

    @Override
    public void setDraggable(boolean draggable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(draggable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "12cfa3ccd4e39b13cda2fd0e467646e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(draggable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "12cfa3ccd4e39b13cda2fd0e467646e8");
            return;
        }
        this.marker.c(draggable);
    }

    @Override
    public void setVisible(boolean visible) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "f751018f045a34a73d67fb3e2230b112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "f751018f045a34a73d67fb3e2230b112");
            return;
        }
        this.marker.a(visible);
    }

    @Override
    public boolean equals(Object obj) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect2, false, "8635ee2a6662f136a936a86894847080", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect2, false, "8635ee2a6662f136a936a86894847080")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Because of the getClass comparison, subclass instances never equal instances of this
            // class. Two distinct wrapper objects are equal when their wrapped markers are equal.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return this.marker.equals(((TencentMarkerImpl) obj).marker);
        }
    }

    @Override
    public int hashCode() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "dcda079789d1416d8abda29db54bb256", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "dcda079789d1416d8abda29db54bb256")).intValue();
        }
        // Matches equals: the hash comes from the wrapped marker, so equal wrappers hash alike in
        // hash-based collections.
        return this.marker.hashCode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getOriginal() {
        // Unchecked cast: the caller's T must be a type the Tencent marker is assignable to, or a
        // ClassCastException surfaces at the call site.
        return (T) this.marker;
    }
}
