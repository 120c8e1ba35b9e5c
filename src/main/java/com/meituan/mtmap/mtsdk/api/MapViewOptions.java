/*
 * Holds the settings a map view is built with: the initial camera, the render mode, which UI
 * controls show and which gestures respond. The constructor fills in defaults, and
 * createFromAttributes overlays values read from a layout's styled attributes, applying them
 * through chained setters that each return the same object. Fields are public, so they can also be
 * set directly without the setters. Getters return fields as they are, except that the style name
 * falls back to the light style when null.
 */
package com.meituan.mtmap.mtsdk.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.utils.MapUtils;

/**
 * Options for configuring a MapView.
 */
public class MapViewOptions {


    /**
     * Stays null unless a camera is passed in or a location attribute parses to a position.
     */
    public CameraPosition cameraPosition;
    public boolean textureView;    //是否是textureview模式

    /**
     * UI相关配置
     */
    public boolean compassEnabled;
    /**
     * Not read from attributes, and its setter returns nothing, so it cannot join a setter chain.
     */
    public boolean indoorControlEnabled;
    public int logoPosition;
    public String mapStyleName;
    public boolean rotateGesturesEnabled; //旋转手势
    public boolean scaleControlsEnabled; //比例尺
    public boolean scrollGesturesEnabled;//滑动手势
    public boolean tiltGesturesEnabled;//3D视野
    public boolean myLocationButtonEnabled;
    public boolean zoomControlsEnabled;//控制控件
    public boolean zoomGesturesEnabled;//缩放手势


    public MapViewOptions() {
        compassEnabled = false;
        indoorControlEnabled = false;
        // Gravity values are bit flags, so OR-ing them places the logo at the start edge and the
        // bottom together.
        logoPosition = Gravity.START | Gravity.BOTTOM;
        mapStyleName = Map.MapType.Light;

        rotateGesturesEnabled = true;
        scaleControlsEnabled = true;
        scrollGesturesEnabled = true;
        tiltGesturesEnabled = true;
        myLocationButtonEnabled = false;
        zoomControlsEnabled = true;
        zoomGesturesEnabled = true;
    }

    /**
     * Creates a MapViewOptions object from the AttributeSet attributes.
     *
     * @param context the context to obtain the system attributes from
     * @param attrs   the AttributeSet values retrieved from the layout file
     * @return the MapViewOption mapping
     */
    public static MapViewOptions createFromAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Starts from constructor defaults, but every attribute read below carries its own
        // fallback, so the XML path can differ: scale controls default to off here and on in the
        // constructor, while the my-location button defaults to on here and off in the
        // constructor.
        MapViewOptions options = new MapViewOptions();
        // With no default style attribute or resource, values come only from the layout's
        // attributes and the theme.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mtmapsdk_mapView, 0, 0);
        try {
            options.textureView(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_renderTextureMode, false));


            // The camera is set only when this string parses to a position; without it the zoom,
            // bearing and tilt attributes are ignored.
            LatLng location = MapUtils.strToLatlng(ta.getString(R.styleable.mtmapsdk_mapView_mtmapsdk_location));

            if (location != null) {
                // When a location is given, missing attributes fall back to zoom 10, bearing 0 and
                // tilt 0.
                float zoomLevel = ta.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_level, 10.f);
                float bearing = ta.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_bearing, 0.f);
                float tilt = ta.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_tilt, 0.f);

                CameraPosition camera =
                        new CameraPosition.Builder().target(location).zoom(zoomLevel).bearing(bearing).tilt(tilt).build();
                options.camera(camera);
            }
            options.compassEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_compass_enabled, false));
            options.logoPosition(ta.getInt(R.styleable.mtmapsdk_mapView_mtmapsdk_logo_position, Gravity.START | Gravity.BOTTOM));
            // getString returns null when the attribute is absent, which leaves the style name
            // null until getMapStyleName replaces it.
            options.mapStyleName(ta.getString(R.styleable.mtmapsdk_mapView_mtmapsdk_map_style_name));
            options.rotateGesturesEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_rotate_gestures_enabled, true));
            options.scaleControlsEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_scale_controls_enabled, false));
            options.scrollGesturesEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_scrollGesturesEnabled, true));
            options.tiltGesturesEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_tilt_gestures_enabled, true));
            options.myLocationButtonEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_my_location_button_enabled, true));
            options.zoomControlsEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_controls_enabled, true));
            options.zoomGesturesEnabled(ta.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_gestures_enabled, true));

        } finally {
            // Runs even if a read throws, so the TypedArray is always recycled; it must not be
            // touched after this.
            ta.recycle();
        }
        return options;
    }

    public boolean isTextureView() {
        return textureView;
    }

    public MapViewOptions textureView(boolean textureView) {
        this.textureView = textureView;
        return this;
    }

    public CameraPosition getCamera() {
        return cameraPosition;
    }

    /**
     * Replaces any camera built from attributes, and passing null clears it.
     */
    public MapViewOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public MapViewOptions compassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
        return this;
    }


    public boolean isIndoorControlEnabled() {
        return indoorControlEnabled;
    }

    public void setIndoorControlEnabled(boolean indoorControlEnabled) {
        this.indoorControlEnabled = indoorControlEnabled;
    }


    public int getLogoPosition() {
        return logoPosition;
    }


    public MapViewOptions logoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
        return this;
    }


    public String getMapStyleName() {
        // Writes the light style back into the field, so later direct reads of mapStyleName see it
        // too.
        if (mapStyleName == null) {
            mapStyleName = Map.MapType.Light;
        }
        return mapStyleName;
    }

    public MapViewOptions mapStyleName(String mapStyleName) {
        this.mapStyleName = mapStyleName;
        return this;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }


    public MapViewOptions rotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
        return this;
    }


    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }


    public MapViewOptions scaleControlsEnabled(boolean scaleControlsEnabled) {
        this.scaleControlsEnabled = scaleControlsEnabled;
        return this;
    }


    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public MapViewOptions scrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
        return this;
    }


    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }


    public MapViewOptions tiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
        return this;
    }


    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public MapViewOptions myLocationButtonEnabled(boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
        return this;
    }


    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public MapViewOptions zoomControlsEnabled(boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
        return this;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public MapViewOptions zoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
        return this;
    }

}
