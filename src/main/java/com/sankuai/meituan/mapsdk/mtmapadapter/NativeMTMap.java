/*
 * Adapts a platform map engine object to the SDK's MTMap API, so SDK callers drive the platform
 * map through SDK model types. The constructor hooks this object's own listeners onto the platform
 * map. Those listeners convert platform models such as LatLng, Poi, Marker and CameraPosition into
 * SDK models and pass them to the SDK listeners held in fields. Marker events are resolved through
 * markerInfo, and selection state is kept in markerSelectHelper. Camera commands run from an SDK
 * CameraUpdate through the padding holder and convertCameraUpdate to the platform's moveCamera or
 * animateCamera. Along the way they set the camera-changed type (1 for gestures, 2 for
 * programmatic moves, reset to 0 when a move finishes), which the camera callbacks pass on to
 * extended listeners.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.Map;
import com.meituan.mtmap.mtsdk.api.model.CameraUpdate;
import com.meituan.mtmap.mtsdk.api.model.HeatMap;
import com.meituan.mtmap.mtsdk.api.model.HeatMapOptions;
import com.meituan.mtmap.mtsdk.api.model.Image;
import com.meituan.mtmap.mtsdk.api.model.ImageOptions;
import com.meituan.mtmap.mtsdk.api.model.IndoorBuilding;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.mtmap.mtsdk.api.model.Poi;
import com.meituan.mtmap.mtsdk.api.model.Polyline;
import com.sankuai.meituan.mapsdk.emptymodel.EmptyGroundOverlay;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.BaseMarker;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.MTCustomRenderer;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.business.PaddingHolder;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself with the wrapped map in the constructor as the camera-change listener, so the
 * platform calls onCameraChange and onCameraChangeFinish at the end of this class directly. The
 * fields used here without a declaration, such as mOnCameraChangeListener,
 * mOnCameraChangeListeners, mPaddingHolder, mOverlayKeeper, mPlatform and mCameraChangedType, are
 * inherited from MTMap.
 */
public class NativeMTMap extends MTMap implements Map.OnCameraChangeListener {
    public static final String TAG = "NativeMTMap";
    /**
     * The platform map that every delegate call goes to. Many methods use it without a null check,
     * so they rely on the constructor having received a non-null map.
     */
    public Map map;
    /**
     * Host view, passed to the overlay wrappers and used for its Context in MapReport calls, which
     * receive a null Context when the view is null. Its parent anchors the PaddingHolder.
     */
    public View view;
    public boolean multiInfoWindowEnabled;
    /**
     * Name of the custom style in use. It is the MD5 hex of the style path after
     * setCustomMapStylePath, or a platform style name captured by setMapType when none was set
     * before.
     */
    public String customMapStyle;
    /**
     * Platform style name captured before a custom style is applied; setMapCustomEnable(false)
     * switches back to it.
     */
    public String normalMapStyle;
    public TrafficStyle trafficStyle;
    /**
     * Set true by the scroll, fling, down and double-tap gesture callbacks, and set false just
     * before each programmatic camera move.
     */
    public boolean cameraMoving;
    public Projection projection;
    public UiSettings uiSettings;
    /**
     * Maps platform markers back to SDK markers and IMarkers for the click, drag and info-window
     * callbacks, and stores the info window adapter that getInfoWindowAdapter returns.
     */
    public NativeMarkerGlobalInfo markerInfo = new NativeMarkerGlobalInfo();
    public MTMap.OnMarkerClickListener markerClickListener = null;
    /**
     * Registered on the platform map in the constructor; turns a platform marker click into an SDK
     * marker click and updates the selection. The SDK listener is read at click time, so a later
     * setOnMarkerClickListener call takes effect without registering anything again.
     */
    public Map.OnMarkerClickListener sdkMarkerClickListener = new Map.OnMarkerClickListener() {
        public boolean onMarkerClick(Marker marker) {
            MTMap.OnMarkerClickListener clickListener = null;
            if (NativeMTMap.this.markerClickListener != null) {
                clickListener = NativeMTMap.this.markerClickListener;
            }

            // A null marker, or a platform marker that markerInfo cannot map, reaches the listener
            // as null; with no listener set, the click reports false.
            if (marker == null) {
                return clickListener != null && clickListener.onMarkerClick(null);
            } else {
                com.sankuai.meituan.mapsdk.maps.model.Marker mapSDKMarker = NativeMTMap.this.markerInfo.toMTMarker(marker);
                if (mapSDKMarker == null) {
                    return clickListener != null && clickListener.onMarkerClick(null);
                } else {
                    // The info window is refreshed before the selection helper and the listener
                    // run, so it shows the marker's current content when opened.
                    if (mapSDKMarker.isInfoWindowEnable()) {
                        mapSDKMarker.refreshInfoWindow();
                    }

                    NativeMTMap.this.markerSelectHelper.onMarkerClick((BaseMarker)NativeMTMap.this.markerInfo.toIMarker(marker));
                    // For a known marker, the click counts as handled when no listener is set
                    // (true); otherwise the listener's own return value is passed back to the
                    // platform.
                    return clickListener == null || clickListener.onMarkerClick(mapSDKMarker);
                }
            }
        }
    };

    /**
     * Tracks marker selection. Marker, map, POI, long-press and polyline clicks all notify it, so
     * any of them can change which marker is selected.
     */
    public MarkerSelectHelper markerSelectHelper;
    public MTMap.OnMapLoadedListener mapLoadedListener;
    public MTMap.OnMapPoiClickListener mapPoiClickListener;
    public MTMap.OnMapLongClickListener mapLongClickListener;
    public MTMap.OnMapClickListener mapClickListener;
    public MTMap.OnPolylineClickListener polylineClickListener;
    public boolean trafficEnabled;

    /**
     * Gesture listeners as a HashSet, so duplicates are dropped and the order of notification is
     * unspecified.
     */
    public Set<MapGestureListener> gestureListeners = new HashSet<>();
    /**
     * Platform gesture callbacks, forwarded to every listener in gestureListeners. Scroll, fling,
     * down and double-tap first mark the camera as moving and set the changed type to 1, so that
     * camera callbacks raised by the gesture report it as user-driven.
     */
    public Map.MapGestureListener mapGestureListener = new Map.MapGestureListener() {
        @Override
        public void onUp(float x, float y) {
            // The null and empty checks make the forward a no-op after destroy has cleared the
            // set.
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onUp(x, y);
                }
            }

        }

        @Override
        public void onScroll(float x, float y) {
            NativeMTMap.this.setCameraMoving(true);
            NativeMTMap.this.updateCameraChangedType(1);
            // Scroll and fling both record PAN; OnCameraChangeExtraListener2 listeners receive
            // this type until onCameraChangeFinish resets it.
            NativeMTMap.this.mCameraMapGestureType = CameraMapGestureType.PAN;
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onScroll(x, y);
                }
            }

        }

        @Override
        public void onLongPress(float x, float y) {
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onLongPress(x, y);
                }
            }

        }

        @Override
        public void onFling(float x, float y) {
            NativeMTMap.this.setCameraMoving(true);
            NativeMTMap.this.updateCameraChangedType(1);
            NativeMTMap.this.mCameraMapGestureType = CameraMapGestureType.PAN;
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onFling(x, y);
                }
            }

        }

        @Override
        public void onDown(float x, float y) {
            // Touch-down marks the move as user-driven but leaves the gesture type as it was; a
            // later scroll, fling or double tap sets it.
            NativeMTMap.this.setCameraMoving(true);
            NativeMTMap.this.updateCameraChangedType(1);
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onDown(x, y);
                }
            }

        }

        @Override
        public void onDoubleTap(float x, float y) {
            NativeMTMap.this.setCameraMoving(true);
            NativeMTMap.this.updateCameraChangedType(1);
            // Records DOUBLE_TAP so that the zoom following a double tap is reported with that
            // gesture type rather than PAN.
            NativeMTMap.this.mCameraMapGestureType = CameraMapGestureType.DOUBLE_TAP;
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {

                for(MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onDoubleTap(x, y);
                }
            }

        }

        @Override
        public void onSingleTap(float x, float y) {
            // Single tap, long press, up and onMapStable only forward the event; they change
            // neither the moving flag nor the camera-changed type.
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onSingleTap(x, y);
                }
            }

        }

        @Override
        public void onMapStable() {
            if (NativeMTMap.this.gestureListeners != null && !NativeMTMap.this.gestureListeners.isEmpty()) {
                for (MapGestureListener listener : NativeMTMap.this.gestureListeners) {
                    listener.onMapStable();
                }
            }

        }
    };

    private void setCameraMoving(boolean moving) {
        this.cameraMoving = moving;
    }

    /**
     * Wraps the platform map and hooks the adapter listeners onto it. With a null map nothing is
     * registered and mPaddingHolder stays null, which moveCamera and animateCamera check before
     * applying padding.
     */
    public NativeMTMap(Map map, View view) {
        this.map = map;
        this.view = view;
        this.markerSelectHelper = new MarkerSelectHelper();
        if (this.map != null) {
            this.map.setOnMapLoadedListener(new Map.OnMapLoadedListener() {
                public void onMapLoaded() {
                    // Each time the platform reports the map loaded, the SDK listener is called
                    // first; then, when a view exists, a map-show report is sent with its Context.
                    if (NativeMTMap.this.mapLoadedListener != null) {
                        NativeMTMap.this.mapLoadedListener.onMapLoaded();
                    }

                    if (NativeMTMap.this.view != null) {
                        MapReport.mapShow(NativeMTMap.this.view.getContext(), 3, NativeMTMap.this.mPlatform);
                    }

                }
            });
            this.map.setOnCameraChangeListener(this);
            this.map.setOnMarkerClickListener(this.sdkMarkerClickListener);
            this.map.setOnPOIClickListener(new Map.OnPOIClickListener() {
                public void onPOIClick(Poi poi) {
                    // A POI with no coordinate reaches the listener as null, the same as a null
                    // POI. Otherwise the SDK MapPoi carries the latitude, longitude and name.
                    if (NativeMTMap.this.mapPoiClickListener != null) {
                        if (poi != null && poi.getCoordinate() != null) {
                            NativeMTMap.this.mapPoiClickListener.onMapPoiClick(new MapPoi(poi.getCoordinate().latitude, poi.getCoordinate().longitude, poi.getName()));
                        } else {
                            NativeMTMap.this.mapPoiClickListener.onMapPoiClick((MapPoi)null);
                        }
                    }

                    // Runs even when no POI listener is set, so a POI tap clears the selection
                    // just like a plain map click.
                    NativeMTMap.this.markerSelectHelper.onMapClick();
                }
            });
            this.map.setOnMapClickListener(new Map.OnMapClickListener() {
                public void onMapClick(LatLng latLng) {
                    if (NativeMTMap.this.mapClickListener != null) {
                        // Copies the platform LatLng into an SDK LatLng; a null point is passed
                        // through as null.
                        NativeMTMap.this.mapClickListener.onMapClick(latLng == null ? null : new com.sankuai.meituan.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude));
                    }

                    NativeMTMap.this.markerSelectHelper.onMapClick();
                }
            });
            this.map.setOnPolylineClickListener(new Map.OnPolylineClickListener() {
                public boolean onPolylineClick(Polyline polyline) {
                    if (NativeMTMap.this.polylineClickListener != null) {
                        // Each click wraps the platform polyline in a new NativePolyline with null
                        // options, and listeners receive a fixed (0.0, 0.0) coordinate as the
                        // click position.
                        NativeMTMap.this.polylineClickListener.onPolylineClick(polyline != null ? new com.sankuai.meituan.mapsdk.maps.model.Polyline(new NativePolyline(polyline, (PolylineOptions)null, NativeMTMap.this, NativeMTMap.this.view)) : null, new com.sankuai.meituan.mapsdk.maps.model.LatLng(0.0, 0.0));
                    }

                    NativeMTMap.this.markerSelectHelper.onPolylineClick();
                    // Returns false whether or not a listener is set or what it does.
                    return false;
                }
            });
            this.map.setOnMapLongClickListener(new Map.OnMapLongClickListener() {
                public void onMapLongClick(LatLng latLng) {
                    if (NativeMTMap.this.mapLongClickListener != null) {
                        NativeMTMap.this.mapLongClickListener.onMapLongClick(latLng == null ? null : new com.sankuai.meituan.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude));
                    }

                    NativeMTMap.this.markerSelectHelper.onMapLongClick();
                }
            });
            this.map.setMapGestureListener(this.mapGestureListener);
            // Padding is tracked against the view's parent and linked back to this map; moveCamera
            // and animateCamera use it to adjust each update.
            this.mPaddingHolder = new PaddingHolder((View)view.getParent(), 3);
            this.mPaddingHolder.setMap(this);
        }

    }

    /**
     * Releases the platform callbacks and the SDK listeners they forward to, so the platform map
     * no longer calls into this wrapper afterwards.
     */
    public void destroy() {
        // The superclass teardown runs first, before the platform listeners are unregistered.
        super.destroy();
        if (this.map != null) {
            this.map.setOnMapTouchListener((Map.OnMapTouchListener)null);
            this.map.setOnMapLoadedListener((Map.OnMapLoadedListener)null);
            this.mapLoadedListener = null;
            this.map.setOnCameraChangeListener((Map.OnCameraChangeListener)null);
            this.mOnCameraChangeListener = null;
            // The inherited listener list may be null, so it is cleared only when present.
            if (this.mOnCameraChangeListeners != null) {
                this.mOnCameraChangeListeners.clear();
            }

            this.map.setOnMarkerClickListener((Map.OnMarkerClickListener)null);
            this.markerClickListener = null;
            this.map.setOnPOIClickListener((Map.OnPOIClickListener)null);
            this.mapPoiClickListener = null;
            this.map.setOnMapClickListener((Map.OnMapClickListener)null);
            this.mapClickListener = null;
            this.map.setOnPolylineClickListener((Map.OnPolylineClickListener)null);
            this.polylineClickListener = null;
            this.map.setOnMapLongClickListener((Map.OnMapLongClickListener)null);
            this.mapLongClickListener = null;
            this.map.setOnMarkerDragListener((Map.OnMarkerDragListener)null);
            this.map.setOnInfoWindowClickListener((Map.OnInfoWindowClickListener)null);
            this.map.setInfoWindowAdapter((Map.InfoWindowAdapter)null);
            this.map.setOnIndoorStateChangeListener((Map.OnIndoorStateChangeListener)null);
            this.map.setMapGestureListener((Map.MapGestureListener)null);
            // With the adapter set to null, the gesture listener reference held here is dropped as
            // well; addMapGestureListener can still add to the now-empty set, but the platform no
            // longer calls into it.
            this.mapGestureListener = null;
            if (this.gestureListeners != null) {
                this.gestureListeners.clear();
            }
        }

    }

    /**
     * Rebuilds a platform CameraUpdate from the SDK update's message by switching on its type code
     * and copying that variant's parameters into the matching NativeCameraUpdateFactory call.
     * Returns null for a null update or an unknown type code; moveCamera and animateCamera then do
     * nothing.
     */
    private CameraUpdate convertCameraUpdate(com.sankuai.meituan.mapsdk.maps.CameraUpdate cameraUpdate) {
        CameraUpdate update = null;
        if (cameraUpdate != null) {
            CameraUpdateMessage msg = cameraUpdate.getCameraUpdateMessage();
            int type = cameraUpdate.getCameraUpdateMessage().type;
            if (type == 6) {
                CameraPosition cameraPosition = msg.newCameraPositionParamCameraPosition;
                // Type 6 copies target, zoom, tilt and bearing into a new CameraPosition before
                // conversion; a null position is passed on as null.
                CameraPosition position = cameraPosition != null ? new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing) : null;
                update = NativeCameraUpdateFactory.newCameraPosition(position);
            } else if (type == 7) {
                update = NativeCameraUpdateFactory.newLatLng(msg.newLatLngParamLatLng);
            } else if (type == 8) {
                update = NativeCameraUpdateFactory.newLatLngZoom(msg.newLatLngZoomParamLatLng, msg.newLatLngZoomParamZoom);
            } else if (type == 9) {
                update = NativeCameraUpdateFactory.newLatLngBounds(msg.newLatLngBoundsParamBounds, msg.newLatLngBoundsParamPadding);
            } else if (type == 10) {
                update = NativeCameraUpdateFactory.newLatLngBoundsRect(msg.newLatLngBoundsRectParamBounds, msg.newLatLngBoundsRectParamPaddingLeft, msg.newLatLngBoundsRectParamPaddingRight, msg.newLatLngBoundsRectParamPaddingTop, msg.newLatLngBoundsRectParamPaddingBottom);
            } else if (type == 5) {
                update = NativeCameraUpdateFactory.scrollBy(msg.scrollByParamPixX, msg.scrollByParamPixY);
            } else if (type == 11) {
                // Types 5 and 11 read the same pixel offsets but go to scrollBy and scrollBy2
                // respectively.
                update = NativeCameraUpdateFactory.scrollBy2(msg.scrollByParamPixX, msg.scrollByParamPixY);
            } else if (type == 3) {
                update = NativeCameraUpdateFactory.zoomBy(msg.zoomByParamAmount);
            } else if (type == 4) {
                // Type 3 zooms by an amount alone; type 4 zooms by an amount around a focus point.
                update = NativeCameraUpdateFactory.zoomBy(msg.zoomByParamFocusAmount, msg.zoomByParamFocus);
            } else if (type == 0) {
                update = NativeCameraUpdateFactory.zoomIn();
            } else if (type == 1) {
                update = NativeCameraUpdateFactory.zoomOut();
            } else if (type == 2) {
                update = NativeCameraUpdateFactory.zoomTo(msg.zoomToParamZoom);
            } else if (type == 12) {
                // Type 12 fits the bounds into an explicit width and height with its own padding,
                // unlike type 9, which passes only bounds and padding.
                update = NativeCameraUpdateFactory.newLatLngBounds(msg.newLatLngBoundsParamBounds2, msg.width, msg.height, msg.newLatLngBoundsParamPadding2);
            }
        }

        return update;
    }

    public float[] getViewMatrix() {
        return this.map.getViewMatrix();
    }

    public float[] getProjectionMatrix() {
        return this.map.getProjectionMatrix();
    }

    public void setCustomRenderer(MTCustomRenderer customRenderer) {
        this.map.setCustomRenderer(customRenderer);
    }

    public void runOnDrawFrame() {
        this.map.requireUpdate();
    }

    /**
     * The flag is stored because isMultiInfoWindowEnabled reads it rather than asking the platform
     * map.
     */
    public void setMultiInfoWindowEnabled(boolean multiEnable) {
        this.multiInfoWindowEnabled = multiEnable;
        this.map.enableMultipleInfoWindow(multiEnable);
    }

    public boolean isMultiInfoWindowEnabled() {
        return this.multiInfoWindowEnabled;
    }

    /**
     * The custom style is registered under the MD5 of its path, so the same path always maps to
     * the same style name. The current style name is saved first, unless it is the active custom
     * style, so that
     * setMapCustomEnable(false) can switch back to it. An empty or null path does nothing.
     */
    public void setCustomMapStylePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String currentStyle = this.map.getMapStyleName();
            // The current platform name is kept as the fallback unless it is already the custom
            // style. When no fallback is stored yet it is saved anyway, so normalMapStyle is
            // non-null after the first call.
            if (!TextUtils.equals(currentStyle, this.customMapStyle) || this.normalMapStyle == null) {
                this.normalMapStyle = currentStyle;
            }
            // The path's bytes use the default charset, so the same path string yields the same
            // 32-character name on each call and re-adding it reuses that name.
            this.customMapStyle = this.toMd5Hex(path.getBytes());
            if (!TextUtils.isEmpty(this.customMapStyle)) {
                this.map.addMapStyle(this.customMapStyle, path);
                this.map.changeStyle(this.customMapStyle);
            }

        }
    }

    /**
     * Stores the style and pushes all five colours (smooth, slow, congested, seriously congested
     * and road background) to the platform. A null style is stored but leaves the platform colours
     * as they were.
     */
    public void setTrafficStyle(TrafficStyle trafficStyle) {
        this.trafficStyle = trafficStyle;
        if (this.trafficStyle != null) {
            this.map.setTrafficColor(Map.TrafficConditionType.SMOOTH, this.trafficStyle.getSmoothColor());
            this.map.setTrafficColor(Map.TrafficConditionType.SLOW, this.trafficStyle.getSlowColor());
            this.map.setTrafficColor(Map.TrafficConditionType.BLOCK, this.trafficStyle.getCongestedColor());
            this.map.setTrafficColor(Map.TrafficConditionType.SERIOUS_BLOCK, this.trafficStyle.getSeriousCongestedColor());
            this.map.setTrafficColor(Map.TrafficConditionType.ROAD_BACKGROUND, this.trafficStyle.getTrafficRoadBackgroundColor());
        }

    }

    public TrafficStyle getTrafficStyle() {
        // The stored style is reported only while traffic is enabled. A style set while traffic is
        // off becomes visible here once setTrafficEnabled(true) is called.
        return this.trafficEnabled ? this.trafficStyle : null;
    }

    // Lowercase hex MD5 of the given bytes; "null" if hashing fails.
    private String toMd5Hex(byte[] bytes) {
        // Hex digit table indexed by a 4-bit value; each digest byte becomes two characters, high
        // nibble first.
        char[] Hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest ex = MessageDigest.getInstance("MD5");
            ex.update(bytes);
            byte[] md5Bytes = ex.digest();
            int j = md5Bytes.length;
            char[] str = new char[j * 2];
            int k = 0;

            for(int i = 0; i < j; ++i) {
                byte byte0 = md5Bytes[i];
                // The byte is widened to a sign-extended int before the shift, and masking with 15
                // keeps only the nibble. For example, byte -89 (0xA7) gives 0xFFFFFFA7, shifted to
                // 0x0FFFFFFA, masked to 10, which is 'a'; the low nibble 7 gives '7', so the pair
                // is "a7".
                str[k++] = Hex[15 & byte0 >>> 4];
                str[k++] = Hex[byte0 & 15];
            }

            return new String(str);
        } catch (Exception e) {
            // Any exception from the digest falls back to this literal, so callers always get a
            // non-empty string.
            return "null";
        }
    }

    public void setMapCustomEnable(boolean b) {
        // Switches the platform between the two stored names. Neither is set until
        // setCustomMapStylePath or setMapType has run.
        this.map.changeStyle(b ? this.customMapStyle : this.normalMapStyle);
    }

    /**
     * Padding is applied first, then the update is converted. The moving flag and the changed type
     * are set only when conversion succeeds, so an unknown update type changes no state.
     */
    public void moveCamera(com.sankuai.meituan.mapsdk.maps.CameraUpdate cameraUpdate) {
        if (cameraUpdate != null) {
            if (this.mPaddingHolder != null) {
                cameraUpdate = this.mPaddingHolder.applyPadding(cameraUpdate.getCameraUpdateMessage());
            }

            CameraUpdate update = this.convertCameraUpdate(cameraUpdate);
            if (update != null) {
                // These are set before the platform call, so camera callbacks fired by this move
                // report it as programmatic (type 2) rather than keeping a gesture's type 1.
                this.setCameraMoving(false);
                this.updateCameraChangedType(2);
                this.map.moveCamera(update);
            }
        }
    }

    /**
     * Clears the superclass state, then the platform overlays, then the marker mapping, so later
     * platform callbacks no longer resolve to SDK markers that were removed.
     */
    public void clear() {
        super.clear();
        if (this.map != null) {
            this.map.clear();
            this.markerInfo.clearMarkers();
        }
    }

    public void setRenderFps(int fps) {
        if (this.map != null) {
            // Forwards the cap as the platform's maximum frame rate; with no map the call is
            // ignored.
            this.map.setMaxFPS(fps);
        }
    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        this.mOnCameraChangeListener = onCameraChangeListener;
    }

    /**
     * Added listeners are notified after the single listener set by setOnCameraChangeListener, in
     * both onCameraChange and onCameraChangeFinish; no duplicate check is made here.
     */
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        this.mOnCameraChangeListeners.add(cameraChangeListener);
    }

    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        this.mOnCameraChangeListeners.remove(cameraChangeListener);
    }

    public void setOnMapClickListener(MTMap.OnMapClickListener onMapClickListener) {
        this.mapClickListener = onMapClickListener;
    }

    public CameraPosition getCameraPosition() {
        return ConvertUtils.toSdkCameraPosition(this.map.getCameraPosition());
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener onMarkerClickListener) {
        this.markerClickListener = onMarkerClickListener;
    }

    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener onMapLoadedListener) {
        this.mapLoadedListener = onMapLoadedListener;
    }

    /**
     * Converts the SDK options, creates the platform marker, wraps it in NativeMarker and an SDK
     * Marker, and registers it with the overlay keeper and the selection helper. Returns null for
     * null options, for a null platform result, or when any step throws.
     */
    public com.sankuai.meituan.mapsdk.maps.model.Marker addMarker(@NonNull MarkerOptions markerOptions) {
        // The report is sent before the null check, so a call with null options is counted too.
        MapReport.addMarker(this.view == null ? null : this.view.getContext(), 3, this.mPlatform);
        if (markerOptions == null) {
            return null;
        } else {
            try {
                com.meituan.mtmap.mtsdk.api.model.MarkerOptions options = ConvertUtils.toMtMarkerOptions(markerOptions);

                // 尝试添加 Marker
                Marker marker = this.map.addMarker(options);
                if (marker == null) {
                    LogUtil.e("mtmap_marker_create_null");
                    // A null platform marker is logged and reported as a map exception with code
                    // 4; the other overlay types use 5 to 8.
                    MapReport.mapException(this.view == null ? null : this.view.getContext(), this.mIsTextureView, 3, 4, this.mPlatform);
                    return null;
                } else {
                    NativeMarker nativeMarker = new NativeMarker(marker, markerOptions, this, this.view);
                    com.sankuai.meituan.mapsdk.maps.model.Marker marker2 = new com.sankuai.meituan.mapsdk.maps.model.Marker(nativeMarker);
                    // 如果 mOverlayKeeper 不为 null，则将 Marker 添加到其中
                    if (mOverlayKeeper != null) {
                        mOverlayKeeper.addOverlay(nativeMarker);
                    }
                    // Registers the marker with its initial selected state from the options, so
                    // the selection helper knows it before any click arrives.
                    this.markerSelectHelper.addMarker(nativeMarker, markerOptions.isSelect());
                    return marker2;
                }
            } catch (Exception e) {
                // A failure in conversion or in wrapping is printed and turned into a null return,
                // the same as a null platform result.
                e.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Follows the same convert, create, wrap and register steps as addMarker, with exception code
     * 5 for a null platform polyline and a null return on any failure.
     */
    public com.sankuai.meituan.mapsdk.maps.model.Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        MapReport.addMarker(this.view == null ? null : this.view.getContext(), 3, this.mPlatform);
        if (polylineOptions == null) {
            return null;
        } else {
            try {
                com.meituan.mtmap.mtsdk.api.model.PolylineOptions options = ConvertUtils.toMtPolylineOptions(polylineOptions);
                Polyline polyline = this.map.addPolyLine(options);
                if (polyline == null) {
                    LogUtil.e("mtmap_polyline_create_null");
                    MapReport.mapException(this.view == null ? null : this.view.getContext(), this.mIsTextureView, 3, 5, this.mPlatform);
                    return null;
                } else {
                    // Line cap is applied after creation: true selects a round cap, false a butt
                    // cap.
                    if (polylineOptions.getLineCap()) {
                        polyline.setLineCapType(com.meituan.mtmap.mtsdk.api.model.PolylineOptions.LineCapType.Round);
                    } else {
                        polyline.setLineCapType(com.meituan.mtmap.mtsdk.api.model.PolylineOptions.LineCapType.Butt);
                    }

                    NativePolyline nativePolyline = new NativePolyline(polyline, polylineOptions, this, this.view);
                    if (this.mOverlayKeeper != null) {
                        this.mOverlayKeeper.addOverlay(nativePolyline);
                    }

                    return new com.sankuai.meituan.mapsdk.maps.model.Polyline(nativePolyline);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Same flow as addPolyline with exception code 6. The stroke width is applied through the
     * wrapper after creation, so NativeCircle handles that value itself.
     */
    public Circle addCircle(@NonNull CircleOptions circleOptions) {
        MapReport.addMarker(this.view == null ? null : this.view.getContext(), 3, this.mPlatform);
        if (circleOptions == null) {
            return null;
        } else {
            try {
                com.meituan.mtmap.mtsdk.api.model.CircleOptions options = ConvertUtils.toMtCircleOptions(circleOptions);
                com.meituan.mtmap.mtsdk.api.model.Circle platformCircle = this.map.addCircle(options);
                if (platformCircle == null) {
                    LogUtil.e("mtmap_circle_create_null");
                    MapReport.mapException(this.view == null ? null : this.view.getContext(), this.mIsTextureView, 3, 6, this.mPlatform);
                    return null;
                } else {
                    NativeCircle nativeCircle = new NativeCircle(platformCircle, this, this.view);
                    nativeCircle.setStrokeWidth(circleOptions.getStrokeWidth());
                    if (this.mOverlayKeeper != null) {
                        this.mOverlayKeeper.addOverlay(nativeCircle);
                    }

                    return new Circle(nativeCircle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same flow with exception code 7. The stroke width goes through initStrokeWidth on the
     * wrapper after the platform polygon exists.
     */
    public Polygon addPolygon(@NonNull PolygonOptions polygonOptions) {
        MapReport.addPolygon(this.view == null ? null : this.view.getContext(), 3, this.mPlatform);
        if (polygonOptions == null) {
            return null;
        } else {
            try {
                com.meituan.mtmap.mtsdk.api.model.PolygonOptions options = ConvertUtils.toMtPolygonOptions(polygonOptions);
                com.meituan.mtmap.mtsdk.api.model.Polygon platformPolygon = this.map.addPolygon(options);
                if (platformPolygon == null) {
                    LogUtil.e("mtmap_polygon_create_null");
                    MapReport.mapException(this.view == null ? null : this.view.getContext(), this.mIsTextureView, 3, 7, this.mPlatform);
                    return null;
                } else {
                    NativePolygon nativePolygon = new NativePolygon(platformPolygon, this, this.view);
                    nativePolygon.initStrokeWidth(polygonOptions.getStrokeWidth());
                    if (this.mOverlayKeeper != null) {
                        this.mOverlayKeeper.addOverlay(nativePolygon);
                    }

                    return new Polygon(nativePolygon);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Ground overlays become platform images. This path sends no MapReport call, and failures
     * return a GroundOverlay around an EmptyGroundOverlay instead of null; only null options give
     * a null result.
     */
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options == null) {
            return null;
        } else {
            Image platformImage;
            try {
                ImageOptions mtOption = NativeGroundOverlay.toImageOptions(options);
                platformImage = this.map.addImage(mtOption);
                if (platformImage == null) {
                    LogUtil.e("mtmap_groundoverlay_create_null");
                    return new GroundOverlay(new EmptyGroundOverlay());
                }
            } catch (Exception e) {
                LogUtil.d(TAG + "addGroundOverlay error: " + e);
                e.printStackTrace();
                return new GroundOverlay(new EmptyGroundOverlay());
            }

            // Reached only with a non-null platform image, because each failure path above has
            // already returned.
            NativeGroundOverlay groundOverlay = new NativeGroundOverlay(platformImage, options);
            if (this.mOverlayKeeper != null) {
                this.mOverlayKeeper.addOverlay(groundOverlay);
            }

            return new GroundOverlay(groundOverlay);
        }
    }

    public float getMaxZoomLevel() {
        return this.map.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return this.map.getMinZoomLevel();
    }

    /**
     * Returns null when the platform has no camera position; getScalePerPixel reads latitude from
     * this result.
     */
    public com.sankuai.meituan.mapsdk.maps.model.LatLng getMapCenter() {
        com.meituan.mtmap.mtsdk.api.model.CameraPosition position = this.map.getCameraPosition();
        return position != null ? ConvertUtils.toSdkLatLng(position.target) : null;
    }

    /**
     * Returns 0 when no camera position exists; the platform's zoom is narrowed to float.
     */
    public float getZoomLevel() {
        com.meituan.mtmap.mtsdk.api.model.CameraPosition target = this.map.getCameraPosition();
        if (target != null) {
            return (float)target.zoom;
        } else {
            return 0.0F;
        }
    }

    /**
     * Both short overloads use a 500 ms duration; the first passes no callback.
     */
    public void animateCamera(@NonNull com.sankuai.meituan.mapsdk.maps.CameraUpdate update) {
        this.animateCamera(update, 500L, (MTMap.CancelableCallback)null);
    }

    public void animateCamera(@NonNull com.sankuai.meituan.mapsdk.maps.CameraUpdate update, MTMap.CancelableCallback cancelableCallback) {
        this.animateCamera(update, 500L, cancelableCallback);
    }

    /**
     * Same padding, conversion and state steps as moveCamera, then an animated move over the given
     * duration; a null or unconvertible update does nothing.
     */
    public void animateCamera(@NonNull com.sankuai.meituan.mapsdk.maps.CameraUpdate cameraUpdate, long duration, final MTMap.CancelableCallback cancelableCallback) {
        if (cameraUpdate != null) {
            if (this.mPaddingHolder != null) {
                cameraUpdate = this.mPaddingHolder.applyPadding(cameraUpdate.getCameraUpdateMessage());
            }

            CameraUpdate update = this.convertCameraUpdate(cameraUpdate);
            if (update != null) {
                this.setCameraMoving(false);
                this.updateCameraChangedType(2);
                if (cancelableCallback == null) {
                    this.map.animateCamera(update, duration, (Map.CancelableCallback)null);
                } else {
                    // Bridges the platform callback to the SDK one, forwarding finish and cancel
                    // one to one.
                    this.map.animateCamera(update, duration, new Map.CancelableCallback() {
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }

                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }
                    });
                }
            }

        }
    }

    public void changeTilt(float tilt) {
        this.map.changeTilt(tilt);
    }

    public void stopAnimation() {
        this.map.stopAnimation();
    }

    public void setMapType(int mapType) {
        // Map type 3 switches to the dark style, first capturing the current platform style name
        // if no custom style is set. Any other type reuses the custom style name; if none is set,
        // the current platform style name is captured and reused.
        if (mapType == 3) {
            if (TextUtils.isEmpty(this.customMapStyle)) {
                this.customMapStyle = this.map.getMapStyleName();
            }
            this.map.changeStyle(Map.MapType.Dark);
        } else {
            if (TextUtils.isEmpty(this.customMapStyle)) {
                this.customMapStyle = this.map.getMapStyleName();
            }

            this.map.changeStyle(this.customMapStyle);
        }

    }

    /**
     * The platform is switched first and the flag stored after it; isTrafficEnabled and
     * getTrafficStyle read only the flag.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.map.enableTraffic(enabled);
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return this.trafficEnabled;
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener onMapLongClickListener) {
        this.mapLongClickListener = onMapLongClickListener;
    }

    /**
     * Each SDK listener is wrapped in a new platform adapter that forwards the MotionEvent;
     * passing null unregisters the platform listener. Drag, info-window, screenshot and indoor
     * listeners below follow the same pattern.
     */
    public void setOnMapTouchListener(final MTMap.OnMapTouchListener listener) {
        if (listener == null) {
            this.map.setOnMapTouchListener((Map.OnMapTouchListener)null);
        } else {
            this.map.setOnMapTouchListener(new Map.OnMapTouchListener() {
                public void onMapTouch(MotionEvent motionEvent) {
                    listener.onTouch(motionEvent);
                }
            });
        }

    }

    public void setOnMarkerDragListener(final MTMap.OnMarkerDragListener listener) {
        if (listener == null) {
            this.map.setOnMarkerDragListener((Map.OnMarkerDragListener)null);
        } else {
            this.map.setOnMarkerDragListener(new Map.OnMarkerDragListener() {
                public void onMarkerDragStart(Marker marker) {
                    // The drag callbacks resolve the platform marker through markerInfo; a null
                    // marker, or one that markerInfo cannot map, reaches the listener as null.
                    listener.onMarkerDragStart(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                }

                public void onMarkerDrag(Marker marker) {
                    listener.onMarkerDrag(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                }

                public void onMarkerDragEnd(Marker marker) {
                    listener.onMarkerDragEnd(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                }
            });
        }

    }

    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener listener) {
        // Selection callbacks and the click-to-deselect option are held by the selection helper,
        // which the click adapters feed.
        this.markerSelectHelper.setOnOnMarkerSelectChangeListener(listener);
    }

    public void clickToDeselectMarker(boolean enable) {
        this.markerSelectHelper.clickToDeselectMarker(enable);
    }

    public void setOnInfoWindowClickListener(final MTMap.OnInfoWindowClickListener listener) {
        if (listener == null) {
            this.map.setOnInfoWindowClickListener((Map.OnInfoWindowClickListener)null);
        } else {
            this.map.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
                public boolean onInfoWindowClick(Marker marker) {
                    // The platform is told the click is handled (true) whatever the SDK listener
                    // does.
                    listener.onInfoWindowClick(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                    return true;
                }
            });
        }

    }

    public boolean isMapRenderFinish() {
        return this.map.isMapRenderFinish();
    }

    public void setInfoWindowAdapter(final MTMap.InfoWindowAdapter adapter) {
        // The adapter is stored in markerInfo before the platform is updated, so
        // getInfoWindowAdapter returns it, including null.
        this.markerInfo.setInfoWindowAdapter(adapter);
        if (adapter == null) {
            this.map.setInfoWindowAdapter((Map.InfoWindowAdapter)null);
        } else {
            this.map.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                public View getInfoWindow(Marker marker) {
                    // Both views are produced by the SDK adapter for the SDK marker that
                    // markerInfo maps the platform marker to.
                    return adapter.getInfoWindow(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                }

                public View getInfoContents(Marker marker) {
                    return adapter.getInfoContents(marker == null ? null : NativeMTMap.this.markerInfo.toMTMarker(marker));
                }
            });
        }

    }

    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return this.markerInfo.getInfoWindowAdapter();
    }

    /**
     * Collects the SDK markers whose position lies inside the current visible bounds and that are
     * visible, each in a new SDK Marker wrapper.
     */
    public List<com.sankuai.meituan.mapsdk.maps.model.Marker> getMapScreenMarkers() {
        List<com.sankuai.meituan.mapsdk.maps.model.Marker> screenMarkers = new ArrayList<>();

        try {
            LatLngBounds latLngBounds = (new VisibleRegion(new NativeVisibleRegion(this.map.getProjection().getVisibleRegion()))).getLatLngBounds();
            for (IMarker marker : this.markerInfo.getIMarkerList()) {
                // Null entries are skipped; the bounds check runs before isVisible.
                if (marker != null && latLngBounds.contains(marker.getPosition()) && marker.isVisible()) {
                    screenMarkers.add(new com.sankuai.meituan.mapsdk.maps.model.Marker(marker));
                }
            }
        } catch (Exception e) {
            // An exception while reading the region or iterating is printed, and the markers
            // collected so far are returned, so the list can be partial.
            e.printStackTrace();
        }

        return screenMarkers;
    }

    public UiSettings getUiSettings() {
        // Built once and cached. If the platform has no UiSettings yet, null is returned and the
        // next call tries again.
        if (this.uiSettings == null && this.map != null && this.map.getUiSettings() != null) {
            this.uiSettings = new UiSettings(new NativeUiSetting(this.map.getUiSettings()));
        }

        return this.uiSettings;
    }

    public Projection getProjection() {
        // Wrapped on first use and cached, so later calls return the same wrapper around the
        // platform projection obtained at that time.
        if (this.projection == null) {
            this.projection = new Projection(new NativeProjection(this.map.getProjection()));
        }

        return this.projection;
    }

    /**
     * Same convert, create, wrap and register flow as the other overlays, with exception code 8
     * and no log line. It returns null for null options, a null heat map, or any exception.
     */
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatMapOptions) {
        MapReport.addHeatTile(this.view == null ? null : this.view.getContext(), 3, this.mPlatform);
        if (heatMapOptions == null) {
            return null;
        } else {
            try {
                HeatMapOptions options = ConvertUtils.toMtHeatMapOptions(heatMapOptions);
                HeatMap heatMap = this.map.addHeatOverlay(options);
                if (heatMap == null) {
                    MapReport.mapException(this.view == null ? null : this.view.getContext(), this.mIsTextureView, 3, 8, this.mPlatform);
                    return null;
                } else {
                    NativeHeatOverlay nativeHeapOverlay = new NativeHeatOverlay(heatMap, heatMapOptions, this, this.view);
                    if (this.mOverlayKeeper != null) {
                        this.mOverlayKeeper.addOverlay(nativeHeapOverlay);
                    }

                    return new HeatOverlay(nativeHeapOverlay);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public float getScalePerPixel() {
        // Metres per pixel at the map centre's latitude and the current zoom, narrowed to float; 0
        // when no map exists.
        return this.map != null ? (float)this.map.getProjection().getMetersPerPixelAtLatitude(this.getMapCenter().latitude, (double)this.getZoomLevel()) : 0.0F;
    }

    public float toOpenGLWidth(int pixelWidth) {
        // Scales a pixel width by the projected metres per pixel at the current zoom; for example,
        // 10 px at 2.5 gives 25.0. Returns 0 when no map exists.
        return this.map != null ? (float)pixelWidth * (float)this.map.getProjection().getProjectedMetersPerPixel((double)this.getZoomLevel()) : 0.0F;
    }

    public void getMapScreenShot(final MTMap.OnMapScreenShotListener listener) {
        if (listener == null) {
            this.map.getMapScreenShot((Map.OnMapScreenShotListener)null);
        } else {
            // Both platform screenshot callbacks are forwarded, the second with its extra int
            // argument as received.
            this.map.getMapScreenShot(new Map.OnMapScreenShotListener() {
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onMapScreenShot(bitmap);
                }

                public void onMapScreenShot(Bitmap bitmap, int i) {
                    listener.onMapScreenShot(bitmap, i);
                }
            });
        }

    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.map.setMaxZoomLevel(maxZoomLevel);
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.map.setMinZoomLevel(minZoomLevel);
    }

    public void setPointToCenter(int x, int y) {
        this.map.setPointToCenter(x, y);
    }

    public void setCameraCenterProportion(float widthProportion, float heightProportion) {
        this.map.setPointToCenter((int)widthProportion, (int)heightProportion);
    }

    /**
     * Adds instead of replacing, so listeners registered earlier keep receiving gestures.
     */
    public void setMapGestureListener(MapGestureListener mapGestureListener) {
        this.addMapGestureListener(mapGestureListener);
    }

    public void addMapGestureListener(MapGestureListener mapGestureListener) {
        // A null listener is ignored, and a listener already in the set is not added again.
        if (mapGestureListener != null && !this.gestureListeners.contains(mapGestureListener)) {
            this.gestureListeners.add(mapGestureListener);
        }

    }

    public void removeMapGestureListener(MapGestureListener mapGestureListener) {
        if (mapGestureListener != null) {
            this.gestureListeners.remove(mapGestureListener);
        }

    }

    public List<com.sankuai.meituan.mapsdk.maps.model.LatLng> getBounderPoints(com.sankuai.meituan.mapsdk.maps.model.Marker marker) {
        // Expects the SDK marker's platform object to be a platform Marker, and converts the
        // returned points to SDK LatLngs.
        return ConvertUtils.toSdkLatLngs(this.map.getBounderPoints((Marker)marker.getPlatformMarker()));
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener polylineClickListener) {
        this.polylineClickListener = polylineClickListener;
    }

    /**
     * Has the same effect as setMultiInfoWindowEnabled, including updating the stored flag.
     */
    public void enableMultipleInfowindow(boolean b) {
        this.multiInfoWindowEnabled = b;
        this.map.enableMultipleInfoWindow(b);
    }

    public void show3dBuilding(boolean b) {
        this.map.show3dBuilding(b);
    }

    public void setDrawPillarWith2DStyle(boolean b) {
        // The argument is inverted: true turns 3D buildings off.
        this.map.show3dBuilding(!b);
    }

    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener) {
        this.mapPoiClickListener = onMapPoiClickListener;
    }

    public void setIndoorEnabled(boolean enabled) {
        this.map.setIndoorEnable(enabled);
    }

    /**
     * Enables indoor display, moves the camera without animation to the point at zoom 18, and then
     * selects the floor; the order puts the building in view before the floor is set.
     */
    public void setIndoorPosition(com.sankuai.meituan.mapsdk.maps.model.LatLng latLng, String buildingId, String floorId, int currentFloor) {
        this.setIndoorEnabled(true);
        this.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0F));
        this.setIndoorFloor(buildingId, floorId, currentFloor);
    }

    public void setIndoorFloor(String buildingId, String floorId, int currentFloor) {
        // The building id must parse as a long; a null or non-numeric id makes Long.parseLong
        // throw NumberFormatException to the caller.
        this.map.setIndoorFloor(Long.parseLong(buildingId), floorId, currentFloor);
    }

    /**
     * This method and the other empty overrides below are no-ops for this map type.
     */
    public void clearMapCache() {
    }

    public void setHandDrawMapEnable(boolean b) {
    }

    public void setIndoorFloor(int indoorFloor) {
    }

    public void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnable) {
    }

    public void setMapViewStyle(boolean enabled, CustomMapStyleOptions options) {
    }

    public void addArc(ArcOptions options) {
        // The Arc built by addArcEnhance is discarded here.
        this.addArcEnhance(options);
    }

    public Arc addArcEnhance(ArcOptions options) {
        // Converts the options, adds the arc, and wraps it; returns null only when no map exists.
        return this.map != null ? new Arc(new NativeArc(this.map.addArc(ConvertUtils.toMtArcOptions(options)))) : null;
    }

    public void setOnIndoorStateChangeListener(final MTMap.OnIndoorStateChangeListener listener) {
        if (listener == null) {
            this.map.setOnIndoorStateChangeListener((Map.OnIndoorStateChangeListener)null);
        } else {
            this.map.setOnIndoorStateChangeListener(new Map.OnIndoorStateChangeListener() {
                public boolean onIndoorLevelActivated(IndoorBuilding indoorBuilding) {
                    // Activation passes the converted building to the listener. Deactivation drops
                    // the building and calls the no-argument form, returning the listener's result
                    // in both cases.
                    return listener.onIndoorLevelActivated(ConvertUtils.toSdkIndoorBuilding(indoorBuilding));
                }

                public boolean onIndoorBuildingDeactivated(IndoorBuilding indoorBuilding) {
                    return listener.onIndoorBuildingDeactivated();
                }
            });
        }

    }

    public Text addText(TextOptions options) {
        if (options == null) {
            return null;
        } else {
            try {
                // A null platform text is wrapped as is; any exception is printed and gives a null
                // result.
                return new Text(new NativeText(this.map.addText(ConvertUtils.toMtTextOptions(options))));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void setOnMapRenderCallback(MTMap.OnMapRenderCallback callback) {
    }

    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode mode) {
        // Only the bounds are forwarded to the platform as status limits; the fit mode is not
        // used.
        this.map.setMapStatusLimits(ConvertUtils.toMtLatLngBounds(bounds));
    }

    public void setViewInfoWindowEnabled(boolean enabled) {
    }

    public String getMapContentApprovalNumber() {
        return this.map.getMapContentApprovalNumber();
    }

    /**
     * Converts the platform position once and sends it first to the single listener, then to each
     * added listener. The user-driven flag is true only while the changed type is 1, which the
     * gesture callbacks set.
     */
    public void onCameraChange(com.meituan.mtmap.mtsdk.api.model.CameraPosition mtCameraPosition) {
        CameraPosition sdkCameraPosition = ConvertUtils.toSdkCameraPosition(mtCameraPosition);
        if (this.mOnCameraChangeListener != null) {
            // The checks run in order, so a listener implementing both extended interfaces
            // receives only the OnCameraChangeExtraListener form without the gesture type.
            if (this.mOnCameraChangeListener instanceof OnCameraChangeExtraListener) {
                ((OnCameraChangeExtraListener)this.mOnCameraChangeListener).onCameraChange(sdkCameraPosition
                        , mCameraChangedType == 1);
            } else if (this.mOnCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                ((OnCameraChangeExtraListener2)this.mOnCameraChangeListener).onCameraChange(sdkCameraPosition
                        , mCameraChangedType == 1
                        , mCameraMapGestureType);
            } else {
                this.mOnCameraChangeListener.onCameraChange(sdkCameraPosition);
            }
        }

        // Added listeners receive the same converted position object and the same type dispatch as
        // the single listener.
        if (this.mOnCameraChangeListeners != null && !this.mOnCameraChangeListeners.isEmpty()) {
            for (MTMap.OnCameraChangeListener listener : this.mOnCameraChangeListeners) {
                if (listener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener)listener).onCameraChange(sdkCameraPosition
                            , mCameraChangedType == 1);
                } else if (listener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2)listener).onCameraChange(sdkCameraPosition
                            , mCameraChangedType == 1
                            , mCameraMapGestureType);
                } else {
                    listener.onCameraChange(sdkCameraPosition);
                }
            }
        }

    }

    /**
     * Dispatches like onCameraChange, but through onCameraChangeFinish, and then resets the camera
     * state.
     */
    public void onCameraChangeFinish(com.meituan.mtmap.mtsdk.api.model.CameraPosition mtCameraPosition) {
        CameraPosition sdkCameraPosition = ConvertUtils.toSdkCameraPosition(mtCameraPosition);
        if (this.mOnCameraChangeListener != null) {
            if (this.mOnCameraChangeListener instanceof OnCameraChangeExtraListener) {
                ((OnCameraChangeExtraListener)this.mOnCameraChangeListener).onCameraChangeFinish(sdkCameraPosition
                        , mCameraChangedType == 1);
            } else if (this.mOnCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                ((OnCameraChangeExtraListener2)this.mOnCameraChangeListener).onCameraChangeFinish(sdkCameraPosition
                        , mCameraChangedType == 1
                        , mCameraMapGestureType);
            } else {
                this.mOnCameraChangeListener.onCameraChangeFinish(sdkCameraPosition);
            }
        }

        if (this.mOnCameraChangeListeners != null && !this.mOnCameraChangeListeners.isEmpty()) {
            for (MTMap.OnCameraChangeListener listener : this.mOnCameraChangeListeners) {
                if (listener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener)listener).onCameraChangeFinish(sdkCameraPosition
                            , mCameraChangedType == 1);
                } else if (listener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2)listener).onCameraChangeFinish(sdkCameraPosition
                            , mCameraChangedType == 1
                            , mCameraMapGestureType);
                } else {
                    listener.onCameraChangeFinish(sdkCameraPosition);
                }
            }
        }

        // The reset runs after every listener has been notified, so the finish callbacks still see
        // the type and gesture of the move that just ended; the next move starts from 0 and a
        // cleared gesture type.
        this.updateCameraChangedType(0);
        this.resetCameraGestureType();
    }
}
