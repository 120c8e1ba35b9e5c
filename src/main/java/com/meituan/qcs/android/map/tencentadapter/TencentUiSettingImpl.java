/*
 * Adapts Tencent map UI settings to the app's UiSettings interface. Each setter forwards its flag
 * unchanged to one method of the wrapped SDK settings object and keeps no copy, so current values
 * can only be read through getOriginal. Every method except getOriginal first asks PatchProxy
 * whether a redirect exists, passing the flag boxed as a Byte (1 for true, 0 for false). When a
 * redirect exists, the method returns right after dispatching.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.interfaces.UiSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TencentUiSettingImpl implements UiSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int compassPosition;
    private int logoPosition;
    private com.tencent.tencentmap.mapsdk.maps.UiSettings tencentUiSettings;

    public TencentUiSettingImpl(com.tencent.tencentmap.mapsdk.maps.UiSettings uiSettings) {
        // When a redirect exists, the fields keep their Java defaults: both positions stay 0
        // rather than -1, and the wrapped settings stay null.
        if (PatchProxy.isSupport(new Object[]{uiSettings}, this, changeQuickRedirect, false, "2bbd85021ddc3b722539f3cfe3583f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uiSettings}, this, changeQuickRedirect, false, "2bbd85021ddc3b722539f3cfe3583f4f");
            return;
        }
        this.logoPosition = -1;
        this.compassPosition = -1;
        this.tencentUiSettings = uiSettings;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "d243ded4306ff6316ea4e2e3b69896aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "d243ded4306ff6316ea4e2e3b69896aa");
            return;
        }
        // Forwards straight to h(). Each toggle in this class maps to a different single-letter
        // SDK method, so a new setter has to pick its own matching one.
        this.tencentUiSettings.h(enabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "96115897d959efcff88b02ef883bce9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "96115897d959efcff88b02ef883bce9e");
            return;
        }
        // Sent to e() with no check of the current state, so repeating a call with the same flag
        // forwards it again.
        this.tencentUiSettings.e(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "997be8c587267ad5857f626f9a5f49e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "997be8c587267ad5857f626f9a5f49e7");
            return;
        }
        this.tencentUiSettings.d(enabled);
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "055f7a204860ac75f21f22323351430e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "055f7a204860ac75f21f22323351430e");
            return;
        }
        // Forwarded as is to a(); the flag is not stored in compassPosition or anywhere else on
        // this wrapper.
        this.tencentUiSettings.a(enabled);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f1201efc7f2079c79a38ca0867eff502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f1201efc7f2079c79a38ca0867eff502");
            return;
        }
        this.tencentUiSettings.b(enabled);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "52a1c44b3bbc208edd2a495b6803f005", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "52a1c44b3bbc208edd2a495b6803f005");
            return;
        }
        // The my-location button flag goes to c(). As with the other setters, a redirect for this
        // method skips the forward entirely.
        this.tencentUiSettings.c(enabled);
    }



    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "6b3bd3f0d46e5fb38cfa64ffe0335ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "6b3bd3f0d46e5fb38cfa64ffe0335ef5");
            return;
        }
        this.tencentUiSettings.g(enabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "1a7805b590a3268cf09890340c561886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "1a7805b590a3268cf09890340c561886");
            return;
        }
        this.tencentUiSettings.f(enabled);
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "8a5544f30605feef5e7cf7b5400da8d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte)1 : 0)}, this, changeQuickRedirect, false, "8a5544f30605feef5e7cf7b5400da8d3");
            return;
        }
        // A single call to i() on the SDK object, not calls to the individual gesture setters
        // above, so their PatchProxy redirects are not consulted for this change.
        this.tencentUiSettings.i(enabled);
    }

    @Override
    public <T> T getOriginal() {
        // Returns the wrapped SDK settings without a PatchProxy check. T must be the SDK
        // UiSettings type, or the cast fails where the caller uses the result.
        return (T) this.tencentUiSettings;
    }

}
