/*
 * Adapts a native map widget to the IMapView interface. Lifecycle calls and visibility go straight
 * to the wrapped MapView. Custom styling keeps two names: setCustomMapStyle records the style in
 * use and then registers and applies the given style text under the MD5 hex of its bytes.
 * setCustomMapStyleEnabled later switches between those two names, so it has real names to choose
 * from only after setCustomMapStyle has succeeded. Zoom modes from the interface enum are mapped
 * onto the MapView's own enum.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.MapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

import java.security.MessageDigest;

public class NativeMapView implements IMapView {
    /**
     * Every method here first asks PatchProxy.isSupport with this shared static field. When the
     * answer is true, the call goes to PatchProxy.accessDispatch with the same arguments, its
     * result is returned where the method has one, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key the last custom style text was registered under: the 32-character lowercase MD5 hex of
     * that text. It stays null until setCustomMapStyle runs with non-empty text on a non-null
     * view.
     */
    public String styleMd5;

    /**
     * Style name the map reported just before the last custom style was applied; disabling the
     * custom style switches back to it.
     */
    public String originalStyleName;
    /**
     * The lifecycle and visibility methods use this without a null check, while the style and zoom
     * methods do nothing when it is null.
     */
    public MapView mapView;

    public NativeMapView(MapView mapView) {
        if (PatchProxy.isSupport(new Object[]{mapView}, this, changeQuickRedirect, false, "d919ba293d9099f350a027bd576cfc97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapView}, this, changeQuickRedirect, false, "d919ba293d9099f350a027bd576cfc97");
            return;
        }
        this.mapView = mapView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "3ca457a79b5a13b7a2798a0b36e2eb8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "3ca457a79b5a13b7a2798a0b36e2eb8f");
            return;
        }
        mapView.onCreate(bundle);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00053b4f0e372acf236e5b7239f220c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00053b4f0e372acf236e5b7239f220c8");
            return;
        }
        mapView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "890f74fbc8f88b991224ba141b44ce11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "890f74fbc8f88b991224ba141b44ce11");
            return;
        }
        mapView.onPause();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e07027f05b20f24250624714020d425e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e07027f05b20f24250624714020d425e");
            return;
        }
        mapView.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9a07b80067f081613ba660a8d7d3c24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9a07b80067f081613ba660a8d7d3c24");
            return;
        }
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcf95c09f93aeab18bc2585c0cfa2ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcf95c09f93aeab18bc2585c0cfa2ae7");
            return;
        }
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3664c28dcbd199c9f0d3f624ec825c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3664c28dcbd199c9f0d3f624ec825c7a");
            return;
        }
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ce385a3fe2efe92ff870075d5bc4ca71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ce385a3fe2efe92ff870075d5bc4ca71");
            return;
        }
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "905177fd5ba225b77dbd9bd433268f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "905177fd5ba225b77dbd9bd433268f63");
            return;
        }
        mapView.setVisibility(visibility);
    }

    @Override
    public void setCustomMapStyle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "368ed7653c24b03e1db8df1662bead44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "368ed7653c24b03e1db8df1662bead44");
            return;
        }
        // Null or empty style text is ignored, leaving the current style and both stored names
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (mapView != null) {
            // Read before the new style is applied, so this holds the style that was showing
            // rather than the custom one.
            originalStyleName = mapView.getMap().getMapStyleName();

            // the style is registered under the MD5 of its content and applied right away
            styleMd5 = md5Hex(text.getBytes());
            // The key comes from text.getBytes(), which encodes with the platform's default
            // charset, so identical text always yields the same 32-character key.
            if (!TextUtils.isEmpty(styleMd5)) {
                mapView.getMap().addMapStyle(styleMd5, text);
                mapView.getMap().changeStyle(styleMd5);
            }
        }
    }


    @Override
    public void setCustomMapStyleEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f0ae093b15eb5d3c6b8eecf06c68c526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f0ae093b15eb5d3c6b8eecf06c68c526");
            return;
        }
        if (mapView != null) {
            // True selects the hashed custom key and false the name captured before it was
            // applied. Before any custom style has been set, both are null and that null is what
            // changeStyle receives.
            mapView.getMap().changeStyle(enabled ? styleMd5 : originalStyleName);
        }
    }

    @Override
    public void setZoomMode(ZoomMode zoom) {
        if (PatchProxy.isSupport(new Object[]{zoom}, this, changeQuickRedirect, false, "fd4a122c4dbdc5393b89bf2e2b0d2243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zoom}, this, changeQuickRedirect, false, "fd4a122c4dbdc5393b89bf2e2b0d2243");
            return;
        }
        if (mapView != null) {
            // Each interface mode maps to the MapView mode of the same name. Any other value, null
            // included, reaches the else branch and gets the same mode as the first branch.
            if (zoom == ZoomMode.MEITUAN) {
                mapView.setZoomMode(MapView.ZoomMode.MEITUAN);
            } else if (zoom == ZoomMode.TENCENT) {
                mapView.setZoomMode(MapView.ZoomMode.TENCENT);
            } else if (zoom == ZoomMode.AMAP) {
                mapView.setZoomMode(MapView.ZoomMode.AMAP);
            } else {
                mapView.setZoomMode(MapView.ZoomMode.MEITUAN);
            }
        }
    }

    /**
     * Returns the MD5 digest of the bytes as 32 lowercase hex characters, or the four-letter
     * string "null" if hashing throws.
     */
    private String md5Hex(final byte[] str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4d0632a01bda18af5ac4271bea642012", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4d0632a01bda18af5ac4271bea642012");
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str);
            byte tmp[] = md.digest();

            // An MD5 digest is 16 bytes and each byte yields two characters, so exactly 32 slots
            // are filled.
            char[] chars = new char[32];
            int index = 0;
            for (byte b : tmp) {
                // Bytes are signed and get sign-extended when shifted, so the mask after the shift
                // keeps only the high four bits. For (byte) 0xAB, which is -85, the high nibble is
                // 10 giving 'a' and the low nibble is 11 giving 'b', so the byte becomes "ab".
                chars[index++] = hexDigits[b >>> 4 & 0xf];
                chars[index++] = hexDigits[b & 0xf];
            }
            return new String(chars);

        } catch (Exception e) {
            return "null";
        }
    }
}
