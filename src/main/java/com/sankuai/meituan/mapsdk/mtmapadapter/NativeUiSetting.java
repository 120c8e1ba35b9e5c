/*
 * Adapts the engine's UiSettings object to the IUiSettings interface. Most methods forward a flag
 * or a query unchanged to the wrapped uiSettings. The three position setters first turn a small
 * caller index into an int code that the engine takes. Logo and zoom-control positions are also
 * kept in fields, so their getters answer without asking the engine: the logo field holds the
 * caller's index, and the zoom-control field holds the translated code. Every member except the
 * two position getters first calls PatchProxy.isSupport with the shared static
 * changeQuickRedirect. When that reports support, the member hands its arguments to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import com.meituan.mtmap.mtsdk.api.UiSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;

public class NativeUiSetting implements IUiSettings {
    /**
     * Static, so one value is shared by all instances. Each member copies it into a local and
     * passes it to PatchProxy along with that member's own string key and the same long flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The engine object that every forwarding call goes to. It is assigned only on the
     * constructor's local path, and it is public and non-final, so any later reassignment
     * redirects all calls.
     */
    public UiSettings uiSettings;
    /**
     * Holds the caller's index last passed to setLogoPosition, not the engine code. It starts at
     * 2, which is the index whose switch case keeps the default code 85.
     */
    public int logoPosition;
    /**
     * Holds the engine code from setZoomControlsPosition rather than the index the caller passed.
     */
    public int zoomControlsPosition;

    public NativeUiSetting(UiSettings uiSettings) {
        Object[] objArr = {uiSettings};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport reports true, the dispatched call replaces the body, and none of the
        // three assignments below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7dc92b1885243641178a4efa0ed37e78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7dc92b1885243641178a4efa0ed37e78");
            return;
        }
        this.logoPosition = 2;
        // -1 differs from both codes the setter can store (85 and 21), so it marks that no
        // zoom-control position has yet been applied through this wrapper.
        this.zoomControlsPosition = -1;
        this.uiSettings = uiSettings;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isScaleControlsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched result comes back boxed and is unboxed with booleanValue(). Otherwise the
        // engine is asked on every call, with nothing cached here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6e5e9739025a0b41c494b4a133fb443", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6e5e9739025a0b41c494b4a133fb443")).booleanValue() : this.uiSettings.isScaleControlsEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setScaleControlsEnabled(boolean enabled) {
        // The boolean is boxed as a Byte holding 1 or 0 for the patch argument array. Every
        // boolean setter in this class does the same.
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24aea782e2bf4d79ed5b5b2116ca2ed1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24aea782e2bf4d79ed5b5b2116ca2ed1");
        } else {
            this.uiSettings.setScaleControlsEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public int getLogoPosition() {
        // There is no patch check here. It returns the stored index, not the code sent to the
        // engine: after setLogoPosition(3), this returns 3 while the engine received 51.
        return this.logoPosition;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setLogoPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5afb5debdad980d350242cec62c9264b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5afb5debdad980d350242cec62c9264b");
            return;
        }
        // Map the logo position index to gravity flags, bottom-right by default
        int gravity = 85;
        // Traced: index 4 gives 49 and index 0 gives 83. Index 2, and any index outside 0–5 such
        // as -1 or 9, matches no changing case and leaves 85.
        switch (position) {
            case 0:
                gravity = 83;
                break;
            case 1:
                gravity = 81;
                break;
            case 2:
                break;
            case 3:
                gravity = 51;
                break;
            case 4:
                gravity = 49;
                break;
            case 5:
                gravity = 53;
                break;
            default:
                break;
        }
        // The index is stored without a range check, so setLogoPosition(9) stores 9 while the
        // engine gets 85. It is stored before the engine call, so the field is already updated
        // even if that call throws.
        this.logoPosition = position;
        this.uiSettings.setLogoPosition(gravity);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setLogoEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d51d221ea764f6fa129cda08e2a886e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d51d221ea764f6fa129cda08e2a886e9");
        } else {
            this.uiSettings.setLogoEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setLogoPositionWithMargins(int position, int top, int bottom, int left, int right) {
        // Primitive arguments are boxed in declared order (position, top, bottom, left, right) for
        // the patch path.
        Object[] objArr = {new Integer(position), new Integer(top), new Integer(bottom), new Integer(left), new Integer(right)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08bdb5ff604d74828e9ca766142f5ad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08bdb5ff604d74828e9ca766142f5ad6");
            return;
        }
        // This goes through setLogoPosition, which runs its own patch check and updates
        // logoPosition before the margins are applied.
        setLogoPosition(position);
        // The engine takes margins in left, top, right, bottom order, so the arguments are
        // reordered. For example, a call with top 10, bottom 20, left 30, right 40 becomes
        // setLogoMargins(30, 10, 40, 20).
        this.uiSettings.setLogoMargins(left, top, right, bottom);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isZoomGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only the engine's zoom-gesture flag is read. The double-tap flag that
        // setZoomGesturesEnabled also sets is not consulted.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c72085ebad6ccb0c4ccba0357a80ae13", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c72085ebad6ccb0c4ccba0357a80ae13")).booleanValue() : this.uiSettings.isZoomGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setZoomGesturesEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10144932a80dfd150b3b1625c30e21bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10144932a80dfd150b3b1625c30e21bb");
        } else {
            // Zoom gestures and double-tap gestures are switched together, so one call turns both
            // on or both off.
            this.uiSettings.setZoomGesturesEnabled(enabled);
            this.uiSettings.setDoubleTapGesturesEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isScrollGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8b366aabb2e59ea3205d5b5085be511", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8b366aabb2e59ea3205d5b5085be511")).booleanValue() : this.uiSettings.isScrollGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setScrollGesturesEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5847deb840a3c0c566035086873ce659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5847deb840a3c0c566035086873ce659");
        } else {
            this.uiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isAllGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This reads the engine's combined flag directly. Nothing here computes it from the
        // individual gesture getters.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0cbee1276e1a4b8cc1709f68c1280c5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0cbee1276e1a4b8cc1709f68c1280c5")).booleanValue() : this.uiSettings.isAllGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setAllGesturesEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e56b70cd2d81788e9ebcb29bf7140260", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e56b70cd2d81788e9ebcb29bf7140260");
        } else {
            // The value is forwarded as is. The individual gesture getters in this class query the
            // engine on each call, so they report whatever the engine holds after this call.
            this.uiSettings.setAllGesturesEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setZoomControlsEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b07d5f388198c6cca5edc39b196b52a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b07d5f388198c6cca5edc39b196b52a6");
        } else {
            // This only toggles the controls. Their placement is set separately through
            // setZoomControlsPosition.
            this.uiSettings.setZoomControlsEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setCompassEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5973272b014b850fa9d6328b0bbf7864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5973272b014b850fa9d6328b0bbf7864");
        } else {
            // The engine method is named setCompassEnable, without the trailing "d".
            // isCompassEnabled reads it back through isCompassEnable.
            this.uiSettings.setCompassEnable(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setMyLocationButtonEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0245907db417464654e313bf82ce2c79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0245907db417464654e313bf82ce2c79");
        } else {
            this.uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setZoomControlsPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e81b4fefc8d297fe37233024cbfcc37c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e81b4fefc8d297fe37233024cbfcc37c");
            return;
        }
        // Bottom-right by default, right-center for position 1
        int gravity = 85;
        // Traced: index 1 gives 21. Index 0 and every other index, such as 2 or -1, keep 85. Once
        // this has run, getZoomControlsPosition can only return 85 or 21.
        switch (position) {
            case 0:
                break;
            case 1:
                gravity = 21;
                break;
            default:
                break;
        }
        // The translated code, not the index, is stored, unlike logoPosition. It is assigned
        // before the engine call and then read back from the field for that call.
        this.zoomControlsPosition = gravity;
        this.uiSettings.setZoomControlsPosition(this.zoomControlsPosition);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public int getZoomControlsPosition() {
        // There is no patch check here. It returns -1 until setZoomControlsPosition has run
        // locally, and afterwards the last code sent to the engine.
        return this.zoomControlsPosition;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setRotateGesturesEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa023a2c95bfd06d5c44f5891e69b17f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa023a2c95bfd06d5c44f5891e69b17f");
        } else {
            this.uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isRotateGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f5b86617ae2949f7e1570c70459ddce", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f5b86617ae2949f7e1570c70459ddce")).booleanValue() : this.uiSettings.isRotateGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setTiltGesturesEnabled(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "996ccdd0a7e3e931f9e8689d40067e16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "996ccdd0a7e3e931f9e8689d40067e16");
        } else {
            this.uiSettings.setTiltGesturesEnabled(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isTiltGesturesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f97f9cd2b6f5b524dda404373905519c", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f97f9cd2b6f5b524dda404373905519c")).booleanValue() : this.uiSettings.isTiltGesturesEnabled();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public boolean isCompassEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The engine's getter name is isCompassEnable, which differs from this interface method's
        // name.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f760b59bf74776ae51f9b6c648970c2", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f760b59bf74776ae51f9b6c648970c2")).booleanValue() : this.uiSettings.isCompassEnable();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setGestureScaleByMapCenter(boolean enabled) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "730762c23b54e3cad51f66487de5bd4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "730762c23b54e3cad51f66487de5bd4e");
        } else {
            // The flag is forwarded unchanged, and nothing is stored locally, so this class has no
            // getter for it.
            this.uiSettings.setGestureScaleByMapCenter(enabled);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings
    public void setScaleControlsPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6652b5c39889e371b119ce6abfd0277a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6652b5c39889e371b119ce6abfd0277a");
            return;
        }
        // Bottom-left by default, bottom-center for 1, bottom-right for 2
        int gravity = 83;
        // Traced: index 1 gives 81 and index 2 gives 85. Index 0 and any other index keep 83.
        switch (position) {
            case 0:
                break;
            case 1:
                gravity = 81;
                break;
            case 2:
                gravity = 85;
                break;
            default:
                break;
        }
        // Unlike the logo and zoom-control setters, neither the index nor the code is stored, so
        // the applied position cannot be read back through this class.
        this.uiSettings.setScaleControlsPosition(gravity);
    }
}
