/*
 * Builds and drives the on-map "my location" display: one GeoJSON source, fed by
 * updateSourceGeometry, and three point layers that read from it (an accuracy circle, a bearing
 * arrow icon and a location icon). The constructor creates the source, then the layers, and then
 * hides them all. applyStyle shows the layers and sets their shared anchor, the circle colours and
 * the location icon image. useDefaultIcon records whether that image is the bundled drawable or a
 * user bitmap. The flag also decides whether bearing properties go to the bearing layer or to the
 * location layer. Icons reach the native map through addImage2 as raw pixel buffers with a
 * density-based pixel ratio.
 */
package com.meituan.mtmap.mtsdk.core.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptorFactory;
import com.meituan.mtmap.mtsdk.api.model.MyLocationStyle;
import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.utils.CommonUtils;
import com.meituan.mtmap.rendersdk.geojson.Feature;
import com.meituan.mtmap.rendersdk.geojson.Geometry;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.AlignmentType;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.CircleRadiusScaleType;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.SymbolAnchorType;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.SymbolPlacementType;
import com.meituan.mtmap.rendersdk.style.layer.PropertyValue;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonOptions;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleColor;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleOpacity;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circlePitchAlignment;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleRadiusScale;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleStrokeColor;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleStrokeOpacity;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.circleStrokeWidth;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconAllowOverlap;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconAnchor;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconIgnorePlacement;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconImage;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconPadding;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconPitchAlignment;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.iconRotationAlignment;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.markerAvoidScreen;
import static com.meituan.mtmap.rendersdk.style.layer.PropertyFactory.markerPlacement;

/**
 * Location layer
 * Include
 *      location source
 *      location layer
 *      bearing layer
 *      accuracy layer
 */

public final class LocationLayer {

    /**
     * Static hook passed to every PatchProxy check in this class; when PatchProxy.isSupport
     * returns true, the method's call goes to accessDispatch and the body after the check is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public LayerManager layerManager;

    //Source
    public GeoJsonSource locationSource;

    //Layer
    public Layer bearingLayer;
    public Layer accuracyLayer;
    public Layer locationLayer;

    /**
     * True while the image named "mtmapsdk-location-icon" is the bundled location drawable, and
     * false after applyStyle has installed a user icon. It decides whether the bearing layer is
     * shown and where setBearingProperties writes.
     */
    public boolean useDefaultIcon;

    /**
     * Supplies the context for loading drawables and the native map that icon images are added to
     * and removed from.
     */
    public IMapView mapView;

    /**
     * Create and initialize a location layer
     */
    public LocationLayer(LayerManager layerManager, IMapView mapView) {
        if (PatchProxy.isSupport(new Object[]{layerManager, mapView}, this, changeQuickRedirect, false, "c2bcd9e47a4bdb701447b7de4b2582a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layerManager, mapView}, this, changeQuickRedirect, false, "c2bcd9e47a4bdb701447b7de4b2582a4");
            return;
        }

        // Matches the bundled drawable that initLocationLayer registers during initLayers below.
        useDefaultIcon = true;
        this.layerManager = layerManager;
        this.mapView = mapView;
        // Must be set before initLayers, which loads both drawables through this context.
        this.context = this.mapView.getContext();

        initLayers();
    }

    private void initLayers() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "96e9b953f930343ec9496e8a41c9bc5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "96e9b953f930343ec9496e8a41c9bc5c");
            return;
        }

        // add sources
        initSource();

        //add layer
        initAccuracyLayer();
        // Both icon layers get order 30000, the same value initAccuracyLayer gives the accuracy
        // circle.
        initBearingLayer(ContextCompat.getDrawable(context, R.drawable.mtmapsdk_location_arrow), 30000);
        initLocationLayer(ContextCompat.getDrawable(context, R.drawable.mtmapsdk_location), 30000);

        // Everything starts hidden; nothing is shown until applyStyle runs with a style that is
        // showing.
        setVisible(false);
    }

    /**
     * Apply a style to location layer
     *
     * @param myLocationStyle the location style
     */
    public void applyStyle(MyLocationStyle myLocationStyle) {

        if (PatchProxy.isSupport(new Object[]{myLocationStyle}, this, changeQuickRedirect, false, "ae8c816d8008cbd47dc3761a5e249472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{myLocationStyle}, this, changeQuickRedirect, false, "ae8c816d8008cbd47dc3761a5e249472");
            return;
        }

        // A hidden style only hides the three layers; the anchor, colours and icon image keep
        // their previous values.
        if (!myLocationStyle.isMyLocationShowing()) {
            setVisible(false);
            return;
        }

        // The bearing layer is hidden first and turned back on at the end only when the bundled
        // icon is in use.
        bearingLayer.setVisibility(false);

        float anchorU = myLocationStyle.getAnchorU();
        float anchorV = myLocationStyle.getAnchorV();

        // Both anchor fractions pass through CommonUtils.clampUnitRange and are then mapped to one
        // discrete SymbolAnchorType, which all three layers share.
        anchorU = CommonUtils.clampUnitRange(anchorU);
        anchorV = CommonUtils.clampUnitRange(anchorV);

        SymbolAnchorType symbolAnchor = CommonUtils.getSymbolAnchor(anchorU, anchorV);

        // set anchor
        accuracyLayer.setProperty(iconAnchor(symbolAnchor));
        bearingLayer.setProperty(iconAnchor(symbolAnchor));
        locationLayer.setProperty(iconAnchor(symbolAnchor));

        //set accuracy color and width
        setAccuracyProperties(circleColor(myLocationStyle.getFillColor()),
                circleOpacity((float) Color.alpha(myLocationStyle.getFillColor()) / 255f),
                circleStrokeColor(myLocationStyle.getStrokeColor()),
                circleStrokeOpacity((float) Color.alpha(myLocationStyle.getStrokeColor()) / 255f),
                circleStrokeWidth(myLocationStyle.getStrokeWidth()));

        //set pointer icon
        BitmapDescriptor locationIcon = myLocationStyle.getLocationIcon();
        // The image is only re-registered when switching between the bundled icon and a user icon,
        // as tracked by useDefaultIcon. If the icon state matches the flag, the icon image is left
        // as it is.
        if (locationIcon == null && !useDefaultIcon) {//User change style back
            // The current image under this name is removed before the replacement is added under
            // the same name, so the location layer keeps referring to one image id.
            mapView.getNativeMap().removeImage("mtmapsdk-location-icon");
            // Rebuilds the bundled location drawable as a bitmap so addImage2 can upload its
            // pixels again.
            android.graphics.Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mtmapsdk_location).getBitmap();
            addImage2("mtmapsdk-location-icon", bitmap);
            setLocationProperties(iconImage("mtmapsdk-location-icon"));
            useDefaultIcon = true;

        } else if (locationIcon != null && useDefaultIcon) {
            mapView.getNativeMap().removeImage("mtmapsdk-location-icon");
            addImage2("mtmapsdk-location-icon", locationIcon.getBitmap());
            // The iconImage property is set again so that it points at the image that was just
            // re-added.
            setLocationProperties(iconImage("mtmapsdk-location-icon"));
            useDefaultIcon = false;
        }

        accuracyLayer.setVisibility(true);
        locationLayer.setVisibility(true);
        // The bearing arrow is shown only with the bundled icon; with a user icon,
        // setBearingProperties sends its values to the location layer instead.
        bearingLayer.setVisibility(useDefaultIcon ? true : false);
    }


    /**
     * Update geometry of location source
     *
     * @param geometry geometry
     */
    public void updateSourceGeometry(Geometry geometry) {
        if (PatchProxy.isSupport(new Object[]{geometry}, this, changeQuickRedirect, false, "2f3537bf36c7f13ece31c8513821b12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{geometry}, this, changeQuickRedirect, false, "2f3537bf36c7f13ece31c8513821b12e");
            return;
        }

        // Ignores the call when the geometry is null or the source was never found. The feature is
        // written through layerManager by source id, not through locationSource itself.
        if (locationSource != null && geometry != null) {
            layerManager.setFeature("mtmapsdk-location-source", Feature.fromGeometry(geometry));
        }
    }

    /**
     * Show or hide location layers
     */
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ad293970d006111e0c77d74b77a0c55f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ad293970d006111e0c77d74b77a0c55f");
            return;
        }

        // All three layers are toggled together; this needs initLayers to have created them.
        accuracyLayer.setVisibility(visible);
        bearingLayer.setVisibility(visible);
        locationLayer.setVisibility(visible);
    }

    /**
     * Set accuracy circle properties
     *
     * @param propertyValues propertyValues
     */
    public void setAccuracyProperties(PropertyValue... propertyValues) {
        if (PatchProxy.isSupport(new Object[]{propertyValues}, this, changeQuickRedirect, false, "bab5bdfdcb08ba66f265ea891e8c325c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyValues}, this, changeQuickRedirect, false, "bab5bdfdcb08ba66f265ea891e8c325c");
            return;
        }

        // The null check lets property updates pass silently if the accuracy layer was not
        // created.
        if (accuracyLayer != null) {
            accuracyLayer.withProperties(propertyValues);
        }
    }

    /**
     * Set bearing layer properties while the default icon is used,
     * otherwise set them on the location layer
     *
     * @param propertyValues propertyValues
     */
    public void setBearingProperties(PropertyValue... propertyValues) {
        if (PatchProxy.isSupport(new Object[]{propertyValues}, this, changeQuickRedirect, false, "fef735bcb56fba3701893f6a3fd84b0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyValues}, this, changeQuickRedirect, false, "fef735bcb56fba3701893f6a3fd84b0a");
            return;
        }

        // With the bundled icon, bearing values go to the separate arrow layer; otherwise they are
        // applied to the location icon layer.
        if (useDefaultIcon) {
            if (bearingLayer != null) {
                bearingLayer.withProperties(propertyValues);
            }
        } else {
            //If location icon is added, use location layer
            setLocationProperties(propertyValues);
            // Also makes the location layer visible, whatever the last setVisible call set.
            locationLayer.setVisibility(true);
        }
    }

    /**
     * Set location layer properties
     *
     * @param propertyValues propertyValues
     */
    public void setLocationProperties(PropertyValue... propertyValues) {
        if (PatchProxy.isSupport(new Object[]{propertyValues}, this, changeQuickRedirect, false, "19a83f9a831bdd6cd7b8c2e5d0b51ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyValues}, this, changeQuickRedirect, false, "19a83f9a831bdd6cd7b8c2e5d0b51ae9");
            return;
        }

        if (locationLayer != null) {
            locationLayer.withProperties(propertyValues);
        }
    }

    private void initSource() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9d6c252a87efca10c7795407791a34ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9d6c252a87efca10c7795407791a34ed");
            return;
        }

        // Create an empty GeoJSON source
        GeoJsonOptions geoJsonOptions = new GeoJsonOptions();
        geoJsonOptions.setBuffer(0);
        layerManager.addGeoJsonSource("mtmapsdk-location-source", geoJsonOptions);

        // The source is looked up again by id and cast; updateSourceGeometry relies on it being
        // non-null.
        locationSource = (GeoJsonSource) layerManager.getSource("mtmapsdk-location-source");
    }


    /**
     * initialize bearing layer
     */
    private void initBearingLayer(Drawable icon, int order) {
        if (PatchProxy.isSupport(new Object[]{icon, order}, this, changeQuickRedirect, false, "f895bcf0ac4f5053573abc3bf6a11c99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, order}, this, changeQuickRedirect, false, "f895bcf0ac4f5053573abc3bf6a11c99");
            return;
        }

        // The arrow image is registered under "mtmapsdk-location-bearing-icon", which is separate
        // from the location icon name that applyStyle swaps.
        bearingLayer = createLayer("mtmapsdk-location-bearing-layer", "mtmapsdk-location-bearing-icon", icon);
        bearingLayer.setOrder(order);
    }

    /**
     * initialize location layer
     */
    private void initLocationLayer(Drawable icon, int order) {
        if (PatchProxy.isSupport(new Object[]{icon, order}, this, changeQuickRedirect, false, "7975e2f89d1638aae0f8e0c1ceeceb1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, order}, this, changeQuickRedirect, false, "7975e2f89d1638aae0f8e0c1ceeceb1e");
            return;
        }

        // The location icon is registered under "mtmapsdk-location-icon", the name that applyStyle
        // later removes and re-adds when the icon changes.
        locationLayer = createLayer("mtmapsdk-location-layer", "mtmapsdk-location-icon", icon);
        locationLayer.setOrder(order);
    }

    private void initAccuracyLayer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "32563ff406b7a71fb417832d3f689f35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "32563ff406b7a71fb417832d3f689f35");
            return;
        }

        // Uses the id returned by addLayer2 to look up the layer, whereas createLayer looks up the
        // id it asked for.
        String id = layerManager.addLayer2("mtmapsdk-location-source", Layer.LayerType.Point, "mtmapsdk-location-accurancy-layer");
        accuracyLayer = layerManager.getLayer(id);
        // The circle radius scales with the map and the circle is pitch-aligned to the map. The
        // 0.1 opacity holds only until applyStyle sets opacity from the fill colour's alpha.
        layerManager.setLayerProperties(accuracyLayer,
                iconIgnorePlacement(false),
                markerPlacement(SymbolPlacementType.Point),
                circleRadiusScale(CircleRadiusScaleType.Map),
                iconAllowOverlap(true),
                iconRotationAlignment(AlignmentType.Viewport),
                circlePitchAlignment(AlignmentType.Map),
                circleOpacity(0.1f),
                markerAvoidScreen(false));
        accuracyLayer.setOrder(30000f);
    }


    private Layer createLayer(String layerId, String iconName, Drawable icon) {

        if (PatchProxy.isSupport(new Object[]{layerId, iconName, icon}, this, changeQuickRedirect, false, "a7731a431b299fbadcc6e812b6805aec", 4611686018427387904L)) {
            // Here the dispatch result is returned as the layer, so a redirected call supplies the
            // Layer itself.
            return (Layer) PatchProxy.accessDispatch(new Object[]{layerId, iconName, icon}, this, changeQuickRedirect, false, "a7731a431b299fbadcc6e812b6805aec");
        }

        // The bitmap is added under iconName before the layer is configured, so the iconImage
        // property below names an image that is already registered.
        addImage2(iconName, Utils.drawableToBitmap(icon));

        layerManager.addLayer2("mtmapsdk-location-source", Layer.LayerType.Point, layerId);
        Layer layer = layerManager.getLayer(layerId);
        // Icons may overlap other symbols, rotate with the viewport, lie flat with the map's pitch
        // and have no padding.
        layerManager.setLayerProperties(layer,
                iconImage(iconName),
                iconIgnorePlacement(false),
                markerPlacement(SymbolPlacementType.Point),
                iconAllowOverlap(true),
                iconRotationAlignment(AlignmentType.Viewport),
                iconPitchAlignment(AlignmentType.Map),
                iconPadding(0f),
                markerAvoidScreen(false));
        return layer;
    }

    private void addImage2(String iconName, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{iconName, bitmap}, this, changeQuickRedirect, false, "2164c1a266c3c6173ab9bacb82559ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconName, bitmap}, this, changeQuickRedirect, false, "2164c1a266c3c6173ab9bacb82559ce4");
            return;
        }

        // bitmaps without a density are treated as 160 dpi
        float density = bitmap.getDensity();
        if (density == Bitmap.DENSITY_NONE) {
            density = 160.0f;
        }
        // A bitmap at 480 dpi gives a pixelRatio of 480/160 = 3.0. A bitmap with no density gives
        // 1.0.
        float pixelRatio = density / 160.0f;
        // The buffer is sized as row bytes times height, so it holds every pixel row including any
        // row padding. Its backing array is passed to the native map together with the width,
        // height and ratio.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        mapView.getNativeMap().addImage(iconName, bitmap.getWidth(), bitmap.getHeight(), pixelRatio, buffer.array());
    }

}
