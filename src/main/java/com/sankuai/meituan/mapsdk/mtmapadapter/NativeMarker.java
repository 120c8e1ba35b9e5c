/*
 * Wraps a marker from the underlying map SDK so that it can be driven through the
 * BaseMarker/IMarker API, and keeps a MarkerOptions copy alongside it. The constructor stores the
 * SDK marker, the options, the owning NativeMTMap and a host View, then registers the SDK marker
 * with the map's marker manager; remove() undoes that registration. Position, icon, anchor and
 * draggable setters write both the options copy and the SDK marker. Icon, anchor and
 * info-window-offset getters read the options copy, while title, snippet, visibility, angle and
 * z-index go straight to the SDK marker. Info-window show/refresh decisions combine title, snippet
 * and the map's InfoWindowAdapter, and applyAnimation translates model animations, including sets,
 * into SDK animations before starting them.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptorFactory;
import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.BaseMarker;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.AnimationSet;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.RotateAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.ScaleAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;

public class NativeMarker extends BaseMarker {

    /**
     * Shared by every instance: each guarded method first asks PatchProxy.isSupport with this
     * field, and when it answers true the call is handed to PatchProxy.accessDispatch and the body
     * below is skipped, returning the dispatched result where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped SDK marker; most methods call it directly, while setObject, getObject, getId,
     * setAnchor, isDraggable, setDraggable, the info window methods, bringToTop and setOptions
     * skip their work or return a default when it is null.
     */
    public Marker sdkMarker;
    /**
     * Options copy kept next to the SDK marker; it is written by setPosition, setIcon, setAnchor,
     * setDraggable and setOptions, and read by getIcon, getAnchorU/V, getInfoWindowOffsetY and the
     * getPosition fallback, so values set only on the SDK marker (title, z-index, visibility) are
     * not reflected here.
     */
    public MarkerOptions options;
    /**
     * Supplies the business object for the super constructor, the marker manager used for
     * registration and the info window adapter, and the platform passed to MapReport.
     */
    public NativeMTMap map;
    /**
     * Read only in remove(), where its Context is handed to MapReport; a null view reports with a
     * null context.
     */
    public View hostView;
    /**
     * When non-null, setRotateAngle replaces the icon with the interceptor's rotated icon instead
     * of rotating the SDK marker.
     */
    public IMarker.IRotateIconInterceptor rotateIconInterceptor;

    /**
     * map must be non-null, because map.business is read in the super call before the patch guard
     * runs; fields are assigned before registration so the manager receives a fully set wrapper.
     */
    public NativeMarker(Marker marker, MarkerOptions options, NativeMTMap map, View view) {
        super(map.business, options);
        // If the call is dispatched here, the fields stay null and the marker is never registered
        // with the marker manager.
        if (PatchProxy.isSupport(new Object[]{marker, options, map, view}, this, changeQuickRedirect, false, "70dd7c837ef60a497e3144d1677c755f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marker, options, map, view}, this, changeQuickRedirect, false, "70dd7c837ef60a497e3144d1677c755f");
            return;
        }
        this.sdkMarker = marker;
        this.options = options;
        this.map = map;
        this.hostView = view;
        // Pairs the SDK marker with this wrapper in the map's marker manager; remove() deletes the
        // entry by the same SDK marker key.
        map.markerManager.addMarker(sdkMarker, this);
    }

    @Override
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8db3fcabeba3a529e86166e441e7cc73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8db3fcabeba3a529e86166e441e7cc73");
            return;
        }
        // The SDK marker is removed first, then the manager entry keyed by it, then the removal is
        // reported with code 3 and the map's platform.
        sdkMarker.remove();
        map.markerManager.removeMarker(sdkMarker);
        MapReport.removeMarker(hostView == null ? null : hostView.getContext(), 3, map.getPlatform());
    }

    @Override
    public void setObject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "05c719df672f3694feb5889686791559", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "05c719df672f3694feb5889686791559");
            return;
        }
        // Without an SDK marker the attached object is silently dropped, and getObject then
        // returns null.
        if (sdkMarker != null) {
            sdkMarker.setObject(object);
        }
    }

    @Override
    public Object getObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "372068ea1a5128395076f13b5cfa996a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "372068ea1a5128395076f13b5cfa996a");
        }
        if (sdkMarker != null) {
            return sdkMarker.getObject();
        }
        return null;
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad4e55c405314e459d42097cc077cafd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad4e55c405314e459d42097cc077cafd");
        }
        // Returns null rather than throwing when no SDK marker is wrapped.
        if (sdkMarker != null) {
            return sdkMarker.getId();
        }
        return null;
    }

    @Override
    public LatLng getPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3c231391428ede292d9f67736ab904f", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3c231391428ede292d9f67736ab904f");
        }
        // Prefers the SDK marker's live position converted to the model LatLng; only when the SDK
        // reports null does it return the position held in the options copy.
        com.meituan.mtmap.mtsdk.api.model.LatLng position = sdkMarker.getPosition();
        if(position == null) return options.getPosition();
        return ConvertUtils.toSdkLatLng(position);
    }

    @Override
    public void setPosition(@NonNull LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "ab093229ca4c1f5393cccc59b490e0f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "ab093229ca4c1f5393cccc59b490e0f1");
            return;
        }
        // A null argument is ignored despite the @NonNull annotation, leaving both the options
        // copy and the SDK marker unchanged.
        if (latLng == null) {
            return;
        }
        try {
            // The options copy is updated before the SDK marker, so if the SDK call throws, the
            // exception is only printed and the options already hold the new position.
            options.position(latLng);
            sdkMarker.setPosition(new com.meituan.mtmap.mtsdk.api.model.LatLng(latLng.latitude, latLng.longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d45bafbf18012c37648192d5f3fa8aff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d45bafbf18012c37648192d5f3fa8aff");
        }
        // Title is read from the SDK marker, not from the options copy; setTitle never writes
        // options.
        return sdkMarker.getTitle();
    }

    @Override
    public void setTitle(@NonNull String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "f78d0669939a5a01b3218f2bde975969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "f78d0669939a5a01b3218f2bde975969");
            return;
        }
        // Refreshing right after the change re-evaluates visibility, so setting an empty title
        // while the snippet is empty and no adapter content exists hides the info window.
        sdkMarker.setTitle(title);
        refreshInfoWindow();
    }

    @Override
    public String getSnippet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcbfbbe22cfc6f85c69fbec01343d236", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcbfbbe22cfc6f85c69fbec01343d236");
        }
        return sdkMarker.getSnippet();
    }

    @Override
    public void setSnippet(@NonNull String snippet) {
        if (PatchProxy.isSupport(new Object[]{snippet}, this, changeQuickRedirect, false, "c905f64b13f8d4969d4019cc08b647bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{snippet}, this, changeQuickRedirect, false, "c905f64b13f8d4969d4019cc08b647bc");
            return;
        }
        // Same pattern as setTitle: the snippet lives only on the SDK marker, and
        // refreshInfoWindow decides whether the window stays shown.
        sdkMarker.setSnippet(snippet);
        refreshInfoWindow();
    }

    @Override
    public void setIcon(@NonNull BitmapDescriptor icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, false, "1e0d4083671e71ec300ca2bf7aba20c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, false, "1e0d4083671e71ec300ca2bf7aba20c9");
            return;
        }
        // A null icon is ignored; otherwise the options copy keeps the model descriptor that
        // getIcon later returns, while the SDK receives a new descriptor built from its bitmap.
        if (icon != null) {
            try {
                options.icon(icon);
                sdkMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon.getBitmap()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        if (PatchProxy.isSupport(new Object[]{new Float(anchorU), new Float(anchorV)}, this, changeQuickRedirect, false, "c4a406921f6ae2c6872df521a06de361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(anchorU), new Float(anchorV)}, this, changeQuickRedirect, false, "c4a406921f6ae2c6872df521a06de361");
            return;
        }
        // With no SDK marker the anchor is not recorded in the options copy either, so
        // getAnchorU/V keep their old values.
        if (sdkMarker != null) {
            options.anchor(anchorU, anchorV);
            sdkMarker.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public boolean isDraggable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e32958de40d0e75adc0996bd1c2b2651", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e32958de40d0e75adc0996bd1c2b2651");
        }
        // Defaults to false when no SDK marker is wrapped.
        if (sdkMarker != null) {
            return sdkMarker.isDraggable();
        }
        return false;
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(draggable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "071a038261cbdcf3cf11323c8247a9f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(draggable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "071a038261cbdcf3cf11323c8247a9f5");
            return;
        }
        // Like setAnchor, both the options copy and the SDK marker are updated only when an SDK
        // marker exists.
        if (sdkMarker != null) {
            options.draggable(draggable);
            sdkMarker.setDraggable(draggable);
        }
    }

    @Override
    public void updateInfoWindowVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1877a08c7ac3046970f560b011518e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1877a08c7ac3046970f560b011518e3a");
            return;
        }
        if (sdkMarker != null) {
            // TextUtils.isEmpty treats null and "" alike, so the window is hidden only when title
            // and snippet are both empty and the adapter supplies nothing; a title of "" with
            // snippet "Open" shows it.
            if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSnippet()) && !hasInfoWindowContent()) {
                sdkMarker.setInfoWindowVisible(false);
            }else{
                sdkMarker.setInfoWindowVisible(true);
            }
        }

    }

    /**
     * Whether the map's info window adapter supplies a window or contents for this marker.
     */
    private boolean hasInfoWindowContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb42e8cdf32ad3c936d23671d2592f11", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb42e8cdf32ad3c936d23671d2592f11");
        }
        // With no adapter set, adapter content counts as absent. getInfoContents is asked only
        // when getInfoWindow returned null, because || stops at the first true, and each call
        // receives its own new wrapper from createSdkMarker.
        MTMap.InfoWindowAdapter infoWindowAdapter = map.markerManager.getInfoWindowAdapter();
        if (infoWindowAdapter != null) {
            return infoWindowAdapter.getInfoWindow(createSdkMarker()) != null
                    || infoWindowAdapter.getInfoContents(createSdkMarker()) != null;
        }
        return false;
    }

    /**
     * Builds a new public model Marker around this wrapper on each call, so adapter callbacks
     * receive the model type rather than the SDK marker.
     */
    private com.sankuai.meituan.mapsdk.maps.model.Marker createSdkMarker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77854a20274de1388f67fe89aa899006", 4611686018427387904L)) {
            return (com.sankuai.meituan.mapsdk.maps.model.Marker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77854a20274de1388f67fe89aa899006");
        }
        return new com.sankuai.meituan.mapsdk.maps.model.Marker(this);
    }

    @Override
    public void refreshInfoWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15cb2b139b7170693aab687a8771ba32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15cb2b139b7170693aab687a8771ba32");
            return;
        }

        if (sdkMarker != null) {
            // Uses the same emptiness test as updateInfoWindowVisibility, but when content exists
            // it asks the SDK to refresh the window rather than calling
            // setInfoWindowVisible(true).
            if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSnippet()) && !hasInfoWindowContent()) {
                sdkMarker.setInfoWindowVisible(false);
            }else{
                sdkMarker.refreshInfoWindow();
            }
        }

    }

    @Override
    public void hideInfoWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af1d23055516f03696c1cfffc381f370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af1d23055516f03696c1cfffc381f370");
            return;
        }
        // Only toggles visibility on the SDK marker; title, snippet and adapter are not consulted.
        sdkMarker.setInfoWindowVisible(false);
    }

    @Override
    public boolean isInfoWindowShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2906017f3820420bf0343e38bc9a23b0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2906017f3820420bf0343e38bc9a23b0");
        }
        return sdkMarker.isInfoWindowShown();
    }

    @Override
    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f11161aa709c4ef75d1d3dd7cd98684", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f11161aa709c4ef75d1d3dd7cd98684");
        }
        return sdkMarker.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a6eb33b06c66ac622610ab4d0c7b26c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a6eb33b06c66ac622610ab4d0c7b26c1");
            return;
        }
        // Visibility is held only by the SDK marker; the options copy is not updated.
        sdkMarker.setVisible(visible);
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotateAngle)}, this, changeQuickRedirect, false, "70c581ed215f46a3a484b91c4894608f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rotateAngle)}, this, changeQuickRedirect, false, "70c581ed215f46a3a484b91c4894608f");
            return;
        }
        // With an interceptor, the rotation is carried by the returned icon and the SDK angle is
        // pinned to 0; a null icon keeps the current icon but still resets the angle to 0.
        if (this.rotateIconInterceptor != null) {
            BitmapDescriptor descriptor = this.rotateIconInterceptor.getRotatedIcon(rotateAngle);
            if (descriptor != null) {
                // Goes through setIcon, so the rotated icon is also stored in the options copy and
                // returned by getIcon.
                setIcon(descriptor);
            }
            sdkMarker.setRotateAngle(0);
        }else{
            sdkMarker.setRotateAngle(rotateAngle);
        }

    }

    @Override
    public float getRotateAngle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c89e608b23ef7db159f804a52c69a576", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c89e608b23ef7db159f804a52c69a576");
        }
        // While an interceptor is set, this reads 0 after any setRotateAngle call, since the SDK
        // angle was reset there.
        return sdkMarker.getRotateAngle();
    }

    @Override
    public void removeFromMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0040d81cde6725ab24c4b7853136a613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0040d81cde6725ab24c4b7853136a613");
            return;
        }
        // Delegates to remove(), so it also unregisters the SDK marker from the manager and sends
        // the same removal report.
        remove();
    }

    @Override
    public void applyAnimation(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "1dab377be087a50856cfa85883fbe4c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "1dab377be087a50856cfa85883fbe4c6");
            return;
        }
        // A null animation does nothing; otherwise the model animation is mapped by its type, and
        // an unknown type leaves sdkAnimation null so nothing is started.
        if (animation != null) {
            try {
                com.meituan.mtmap.mtsdk.api.model.animation.Animation sdkAnimation = null;
                switch (animation.getAnimationType()) {
                    case TRANSLATE:
                        // The cast relies on getAnimationType matching the concrete class; a
                        // mismatch throws ClassCastException, which the catch below prints and
                        // swallows.
                        TranslateAnimation translateAnimation = (TranslateAnimation) animation;
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.TranslateAnimation(ConvertUtils.toMtLatLng(translateAnimation.getTarget()));
                        break;
                    case ALPHA:
                        AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.AlphaAnimation(alphaAnimation.getFromAlpha(), alphaAnimation.getToAlpha());
                        break;
                    case ROTATE:
                        RotateAnimation rotateAnimation = (RotateAnimation) animation;
                        float fromDegree = rotateAnimation.getFromDegree();
                        float toDegree = rotateAnimation.getToDegree();
                        // Both angles are negated before reaching the SDK while pivots pass
                        // unchanged; a rotation from 30 to 90 becomes -30 to -90.
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.RotateAnimation(0 - fromDegree, 0 - toDegree, rotateAnimation.getPivotX(), rotateAnimation.getPivotY());
                        break;
                    case SCALE:
                        ScaleAnimation scaleAnimation = (ScaleAnimation) animation;
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.ScaleAnimation(scaleAnimation.getFromScale(), scaleAnimation.getToScale());
                        break;
                    case EMERGE:
                        EmergeAnimation emergeAnimation = (EmergeAnimation) animation;
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.EmergeAnimation(ConvertUtils.toMtLatLng(emergeAnimation.getTarget()));
                        break;
                    case SET:
                        AnimationSet animationSet = (AnimationSet) animation;
                        // The set keeps only the shareInterpolator flag; each child is rebuilt
                        // from its values alone, so a child's duration, interpolator and listener
                        // are not carried over.
                        sdkAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet(animationSet.isShareInterpolator());

                        for (Animation a : animationSet.getAnimations()) {

                            // Children are matched by instanceof; a child of any other class,
                            // including a nested AnimationSet, is skipped without error.
                            if (a instanceof AlphaAnimation) {
                                final AlphaAnimation alphaAnim = (AlphaAnimation) a;
                                com.meituan.mtmap.mtsdk.api.model.animation.AlphaAnimation sdkAlphaAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.AlphaAnimation(alphaAnim.getFromAlpha(), alphaAnim.getToAlpha());
                                ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) sdkAnimation).addAnimation(sdkAlphaAnimation);
                            } else if (a instanceof RotateAnimation) {
                                final RotateAnimation rotateAnim = (RotateAnimation) a;
                                // Same sign flip as the single ROTATE case, so children rotate the
                                // same way as a standalone rotation.
                                com.meituan.mtmap.mtsdk.api.model.animation.RotateAnimation sdkRotateAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.RotateAnimation(0 - rotateAnim.getFromDegree(), 0 - rotateAnim.getToDegree(), rotateAnim.getPivotX(), rotateAnim.getPivotY());
                                ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) sdkAnimation).addAnimation(sdkRotateAnimation);
                            } else if (a instanceof ScaleAnimation) {
                                final ScaleAnimation scaleAnim = (ScaleAnimation) a;
                                com.meituan.mtmap.mtsdk.api.model.animation.ScaleAnimation sdkScaleAnimation = new com.meituan.mtmap.mtsdk.api.model.animation.ScaleAnimation(scaleAnim.getFromScale(), scaleAnim.getToScale());
                                ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) sdkAnimation).addAnimation(sdkScaleAnimation);
                            } else if (a instanceof TranslateAnimation) {
                                final TranslateAnimation translateAnim = (TranslateAnimation) a;
                                // Targets are converted with ConvertUtils.toMtLatLng, as in the
                                // TRANSLATE and EMERGE cases above.
                                com.meituan.mtmap.mtsdk.api.model.animation.TranslateAnimation sdkTranslateAnim = new com.meituan.mtmap.mtsdk.api.model.animation.TranslateAnimation(ConvertUtils.toMtLatLng((translateAnim.getTarget())));
                                ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) sdkAnimation).addAnimation(sdkTranslateAnim);
                            } else if (a instanceof EmergeAnimation) {
                                final EmergeAnimation emergeAnim = (EmergeAnimation) a;
                                com.meituan.mtmap.mtsdk.api.model.animation.EmergeAnimation sdkEmergeAnim = new com.meituan.mtmap.mtsdk.api.model.animation.EmergeAnimation(ConvertUtils.toMtLatLng(emergeAnim.getTarget()));
                                ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) sdkAnimation).addAnimation(sdkEmergeAnim);
                            }
                        }
                        break;
                    default:
                        break;

                }

                if (sdkAnimation != null) {
                    // Only a positive duration is copied; a duration of 0 or below leaves the SDK
                    // animation's own default. The interpolator is passed through as the same
                    // object.
                    if (animation.getDuration() > 0) sdkAnimation.setDuration(animation.getDuration());
                    if (animation.getInterpolator() != null) sdkAnimation.setInterpolator(animation.getInterpolator());
                    // The caller's listener is captured once here and bridged, so SDK start and
                    // end callbacks are forwarded to it unchanged.
                    final Animation.AnimationListener listener = animation.getAnimationListener();
                    if (listener != null) {
                        sdkAnimation.setAnimationListener(new com.meituan.mtmap.mtsdk.api.model.animation.Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fd840dd63390c4a22cf2f31d317dbde", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fd840dd63390c4a22cf2f31d317dbde");
                                    return;
                                }
                                listener.onAnimationStart();
                            }

                            @Override
                            public void onAnimationEnd() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7b157e8fe296aeb19cfc24a4ee0e8e3", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7b157e8fe296aeb19cfc24a4ee0e8e3");
                                    return;
                                }
                                listener.onAnimationEnd();

                            }
                        });
                    }

                    // The animation is attached to the SDK marker before startAnimation is called;
                    // applying a new animation replaces the one set before.
                    sdkMarker.setAnimation(sdkAnimation);
                    sdkMarker.startAnimation();
                }
            } catch (Exception e) {
                // Any failure during conversion or start is printed and swallowed, so the caller
                // sees no exception and the marker simply does not animate.
                e.printStackTrace();
            }
        }
    }

    @Override
    public float getZIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f776fe2be24d0d298484a83ce18928e", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f776fe2be24d0d298484a83ce18928e");
        }
        return sdkMarker.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "15a078961842b8f5815fd10b6f6a9cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "15a078961842b8f5815fd10b6f6a9cf0");
            return;
        }
        // The z-index goes only to the SDK marker; it reaches getOptions through the SDK's
        // options, not through the options copy.
        sdkMarker.setZIndex(zIndex);
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "6bfdb6305c2405fc50b01da1e1855d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "6bfdb6305c2405fc50b01da1e1855d46");
            return;
        }
        // The options copy is not updated, so getPosition reflects this move only through the SDK
        // marker's reported position.
        sdkMarker.setPositionByPixels(x, y);
    }

    @Override
    public void setClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "df964594778e29c7df6f7d0a68d7403d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "df964594778e29c7df6f7d0a68d7403d");
            return;
        }
        // Clickability is stored only on the SDK marker.
        sdkMarker.setClickable(clickable);

    }

    @Override
    public void setInfoWindowEnable(boolean infoWindowEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(infoWindowEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3476d621826dde9fb84fed69a63a25ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(infoWindowEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3476d621826dde9fb84fed69a63a25ee");
            return;
        }
        // This flag is separate from the visibility that updateInfoWindowVisibility and
        // hideInfoWindow set.
        sdkMarker.setInfoWindowEnable(infoWindowEnable);
    }

    @Override
    public boolean isInfoWindowEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eb8d14767a05f08ff34a65f85951cb7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eb8d14767a05f08ff34a65f85951cb7");
        }
        return sdkMarker.isInfoWindowEnable();
    }

    @Override
    public Object getMarker() {
        // Returns the raw SDK marker, which is also the key used in the marker manager; this
        // method has no patch guard.
        return sdkMarker;
    }

    @Override
    public void bringToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d4f260666c8331cd4c55dda90687d76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d4f260666c8331cd4c55dda90687d76");
            return;
        }
        if (sdkMarker != null) {
            sdkMarker.setToTop();
        }

    }

    @Override
    public void setOptions(MarkerOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "e2bee1d086a2c74c75b6213c5827147c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "e2bee1d086a2c74c75b6213c5827147c");
            return;
        }
        // The new options replace the copy and are pushed to the SDK only when an SDK marker
        // exists; otherwise the call is ignored entirely.
        if (sdkMarker != null) {
            this.options = options;
            sdkMarker.setOptions(ConvertUtils.toMtMarkerOptions(options));
        }

    }

    @Override
    public MarkerOptions getOptions(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fef5e467c854e68f29a1853e65f076bf", 4611686018427387904L)) {
            return (MarkerOptions) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fef5e467c854e68f29a1853e65f076bf");
        }

        // Built from the SDK marker's current options rather than from the options copy, so values
        // set only on the SDK (z-index, visibility) are included.
        MarkerOptions sdkMarkerOptions = ConvertUtils.toSdkMarkerOptions(sdkMarker.getOptions());

        // title and snippet are taken from the marker itself
        if (sdkMarkerOptions != null) {
            sdkMarkerOptions.title(getTitle());
            sdkMarkerOptions.snippet(getSnippet());
        }

        return sdkMarkerOptions;
    }

    @Override
    public void setRotateIconInterceptor(IMarker.IRotateIconInterceptor iMarkerIconInterceptor) {
        // Takes effect on the next setRotateAngle call; the current icon and angle are left as
        // they are.
        this.rotateIconInterceptor = iMarkerIconInterceptor;
    }

    @Override
    public void clearRotateIconInterceptor() {
        // After clearing, the next setRotateAngle rotates the SDK marker again, but an icon
        // earlier set by the interceptor stays until setIcon is called.
        this.rotateIconInterceptor = null;
    }

    @Override
    public
    @Nullable
    BitmapDescriptor getIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a01de6fc361a736f879f52a853aca972", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a01de6fc361a736f879f52a853aca972");
        }
        // Reads the options copy, so it returns the last descriptor given to setIcon or
        // setOptions, or null if none was set.
        return options.getIcon();
    }

    @Override
    public float getAnchorU() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ab68e14f2e204c660f1e597d2970dbf", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ab68e14f2e204c660f1e597d2970dbf");
        }
        // Like getAnchorV, this reads the options copy, which setAnchor updates only while an SDK
        // marker exists.
        return options.getAnchorU();
    }

    @Override
    public float getAnchorV() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21c6a31450ec7b337d9a839052dd9968", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21c6a31450ec7b337d9a839052dd9968");
        }
        return options.getAnchorV();
    }

    @Override
    public int getInfoWindowOffsetY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa3463b5a87ede603685d6eb6481aa46", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa3463b5a87ede603685d6eb6481aa46");
        }
        // There is no setter for this offset here; it changes only when setOptions replaces the
        // options copy.
        return options.getInfoWindowOffsetY();
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "cfd030749c0d0a6ccde4c4fda7d72d21", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "cfd030749c0d0a6ccde4c4fda7d72d21");
        }
        if (this == o) return true;
        // Equality requires the exact same class, so a subclass instance never equals a
        // NativeMarker even when both wrap the same SDK marker.
        if (o == null || getClass() != o.getClass()) return false;

        NativeMarker marker = (NativeMarker) o;

        // Two wrappers around the same SDK marker are equal; this matches hashCode below, which
        // also delegates to the SDK marker.
        return sdkMarker.equals(marker.sdkMarker);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b94cad334691ae04e2e5a2dc5b3ca0d8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b94cad334691ae04e2e5a2dc5b3ca0d8");
        }
        // Consistent with equals: wrappers of equal SDK markers get equal hash codes.
        return sdkMarker.hashCode();
    }

}
