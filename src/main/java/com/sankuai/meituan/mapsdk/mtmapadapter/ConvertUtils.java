/*
 * Converts map model objects between two families of types: the
 * com.sankuai.meituan.mapsdk.maps.model classes (named "sdk" here) and the
 * com.meituan.mtmap.mtsdk.api.model classes (named "mt" here). Coordinates, bounds, camera
 * positions and markers convert in both directions. Polylines convert in both directions, and
 * circles, polygons, text, heat maps and arcs go only to the mt side. Indoor buildings go only to
 * the sdk side. Every method is static and first checks PatchProxy with the shared
 * changeQuickRedirect field. Composite converters delegate each point to toMtLatLng or
 * toSdkLatLng. Most methods return null for null input and catch exceptions, printing the stack
 * trace and returning null instead of throwing.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.model.ArcOptions;
import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptorFactory;
import com.meituan.mtmap.mtsdk.api.model.CircleOptions;
import com.meituan.mtmap.mtsdk.api.model.HeatMapOptions;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.api.model.MarkerOptions;
import com.meituan.mtmap.mtsdk.api.model.PolygonOptions;
import com.meituan.mtmap.mtsdk.api.model.TextOptions;
import com.meituan.mtmap.mtsdk.api.model.WeightedLatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtils {
    /**
     * Shared by every method in this class; each one passes it to PatchProxy.isSupport before
     * running its own body, so it is the only static state the converters read.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LatLng toMtLatLng(@NonNull com.sankuai.meituan.mapsdk.maps.model.LatLng sdkLatLng) {
        // When PatchProxy reports a patch for this method's key, the value from accessDispatch is
        // returned and the conversion below is skipped; every method in this class opens with this
        // same check.
        if (PatchProxy.isSupport(new Object[]{sdkLatLng}, null, changeQuickRedirect, true, "3bb61e79850b4686cddd4cb87d44ccee", 4611686018427387904L)) {
            return (LatLng)PatchProxy.accessDispatch(new Object[]{sdkLatLng}, null, changeQuickRedirect, true, "3bb61e79850b4686cddd4cb87d44ccee");
        } else if (sdkLatLng == null) {
            return null;
        } else {
            try {
                return new LatLng(sdkLatLng.latitude, sdkLatLng.longitude);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The reverse of toMtLatLng: null gives null, otherwise the coordinates are copied. There is
     * no try/catch here, so an exception from the sdk constructor reaches the caller.
     */
    public static com.sankuai.meituan.mapsdk.maps.model.LatLng toSdkLatLng(LatLng mtLatLng) {
        if (PatchProxy.isSupport(new Object[]{mtLatLng}, null, changeQuickRedirect, true, "107d5f0e3e4576e9e5681e0bb565dbdc", 4611686018427387904L)) {
            return (com.sankuai.meituan.mapsdk.maps.model.LatLng)PatchProxy.accessDispatch(new Object[]{mtLatLng}, null, changeQuickRedirect, true, "107d5f0e3e4576e9e5681e0bb565dbdc");
        } else {
            return mtLatLng == null ? null : new com.sankuai.meituan.mapsdk.maps.model.LatLng(mtLatLng.latitude, mtLatLng.longitude);
        }
    }

    /**
     * Converts each point through toMtLatLng into a new ArrayList in the source's iteration order.
     * An empty input gives an empty list and a null collection gives null. A null element becomes
     * a null entry, because toMtLatLng returns null for it rather than skipping it.
     */
    public static Collection<LatLng> toMtLatLngs(@NonNull Collection<com.sankuai.meituan.mapsdk.maps.model.LatLng> sdkLatlngs) {
        if (PatchProxy.isSupport(new Object[]{sdkLatlngs}, null, changeQuickRedirect, true, "ac4c37d5927d48eb1867648d9fd8568b", 4611686018427387904L)) {
            return (Collection)PatchProxy.accessDispatch(new Object[]{sdkLatlngs}, null, changeQuickRedirect, true, "ac4c37d5927d48eb1867648d9fd8568b");
        } else if (hasNullArgument(new Object[]{sdkLatlngs})) {
            return null;
        } else {
            try {
                Collection<LatLng> list = new ArrayList<>();
                for (com.sankuai.meituan.mapsdk.maps.model.LatLng point : sdkLatlngs) {
                    list.add(toMtLatLng(point));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Mirror of toMtLatLngs using toSdkLatLng. It keeps the list's order and length, and null
     * elements stay null entries.
     */
    public static List<com.sankuai.meituan.mapsdk.maps.model.LatLng> toSdkLatLngs(@NonNull List<LatLng> mtLatlngs) {
        if (PatchProxy.isSupport(new Object[]{mtLatlngs}, null, changeQuickRedirect, true, "726fd650257534c909f5b3b4a683e173", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{mtLatlngs}, null, changeQuickRedirect, true, "726fd650257534c909f5b3b4a683e173");
        } else if (hasNullArgument(new Object[]{mtLatlngs})) {
            return null;
        } else {
            try {
                List<com.sankuai.meituan.mapsdk.maps.model.LatLng> list = new ArrayList<>();
                for (LatLng point : mtLatlngs) {
                    list.add(toSdkLatLng(point));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Wraps the converted position together with the intensity, which is cast to float. A null
     * inner latLng converts to a null position instead of failing here.
     */
    public static WeightedLatLng toMtWeightedLatLng(@NonNull com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng sdkWeightedLatLng) {
        if (PatchProxy.isSupport(new Object[]{sdkWeightedLatLng}, null, changeQuickRedirect, true, "9bc21e4daa4e885f600bbf3bfa4f5ed4", 4611686018427387904L)) {
            return (WeightedLatLng)PatchProxy.accessDispatch(new Object[]{sdkWeightedLatLng}, null, changeQuickRedirect, true, "9bc21e4daa4e885f600bbf3bfa4f5ed4");
        } else if (sdkWeightedLatLng == null) {
            return null;
        } else {
            try {
                // The third constructor argument is the fixed value 5.0f for every point; nothing
                // from the input feeds it.
                return new WeightedLatLng(toMtLatLng(sdkWeightedLatLng.latLng), (float)sdkWeightedLatLng.intensity, 5.0f);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * A direct null check is used instead of hasNullArgument, with the same outcome. Each element
     * goes through toMtWeightedLatLng, so a null element or a failed element becomes a null entry
     * in the returned list.
     */
    public static Collection<WeightedLatLng> toMtWeightedLatLngs(@NonNull Collection<com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng> weightedLatLngs) {
        if (PatchProxy.isSupport(new Object[]{weightedLatLngs}, null, changeQuickRedirect, true, "62f12495b2043d8b0f1b4d60ac688d1f", 4611686018427387904L)) {
            return (Collection)PatchProxy.accessDispatch(new Object[]{weightedLatLngs}, null, changeQuickRedirect, true, "62f12495b2043d8b0f1b4d60ac688d1f");
        } else if (weightedLatLngs == null) {
            return null;
        } else {
            try {
                Collection<WeightedLatLng> mtList = new ArrayList<>();
                for (com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng sdkWeightedLatLng : weightedLatLngs) {
                    mtList.add(toMtWeightedLatLng(sdkWeightedLatLng));
                }
                return mtList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The target is copied field by field rather than through toSdkLatLng. A null target therefore
     * throws a NullPointerException, which the catch turns into a null result. Zoom, tilt and
     * bearing are each cast to float.
     */
    public static CameraPosition toSdkCameraPosition(@NonNull com.meituan.mtmap.mtsdk.api.model.CameraPosition mtCameraPosition) {
        if (PatchProxy.isSupport(new Object[]{mtCameraPosition}, null, changeQuickRedirect, true, "69a6f364dabbdc89702e8da3d77570ea", 4611686018427387904L)) {
            return (CameraPosition)PatchProxy.accessDispatch(new Object[]{mtCameraPosition}, null, changeQuickRedirect, true, "69a6f364dabbdc89702e8da3d77570ea");
        } else if (hasNullArgument(new Object[]{mtCameraPosition})) {
            return null;
        } else {
            try {
                // Reads target.latitude and target.longitude directly; this line is where a
                // missing target fails.
                com.sankuai.meituan.mapsdk.maps.model.LatLng target = new com.sankuai.meituan.mapsdk.maps.model.LatLng(mtCameraPosition.target.latitude, mtCameraPosition.target.longitude);
                return new CameraPosition(target, (float)mtCameraPosition.zoom, (float)mtCameraPosition.tilt, (float)mtCameraPosition.bearing);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds the mt camera through its Builder. The constructor is given the target, then bearing,
     * tilt and zoom in that order. There is no try/catch, so a null target throws straight to the
     * caller.
     */
    public static com.meituan.mtmap.mtsdk.api.model.CameraPosition toMtCameraPosition(@NonNull CameraPosition sdkCameraPosition) {
        if (PatchProxy.isSupport(new Object[]{sdkCameraPosition}, null, changeQuickRedirect, true, "16e83aab009f1766b980ee3fae16be8e", 4611686018427387904L)) {
            return (com.meituan.mtmap.mtsdk.api.model.CameraPosition)PatchProxy.accessDispatch(new Object[]{sdkCameraPosition}, null, changeQuickRedirect, true, "16e83aab009f1766b980ee3fae16be8e");
        } else if (hasNullArgument(new Object[]{sdkCameraPosition})) {
            return null;
        } else {
            LatLng target = new LatLng(sdkCameraPosition.target.latitude, sdkCameraPosition.target.longitude);
            return new com.meituan.mtmap.mtsdk.api.model.CameraPosition.Builder(target, sdkCameraPosition.bearing, sdkCameraPosition.tilt, sdkCameraPosition.zoom).build();
        }
    }

    /**
     * Needs the bounds and both corners to be non-null; if any is missing it returns null instead
     * of a partial bounds. Each corner is copied field by field, with southwest passed first.
     */
    public static LatLngBounds toMtLatLngBounds(@NonNull com.sankuai.meituan.mapsdk.maps.model.LatLngBounds sdkLatLngBounds) {
        if (PatchProxy.isSupport(new Object[]{sdkLatLngBounds}, null, changeQuickRedirect, true, "9aa29ecee52bbfbf44f1099a33d8897e", 4611686018427387904L)) {
            return (LatLngBounds)PatchProxy.accessDispatch(new Object[]{sdkLatLngBounds}, null, changeQuickRedirect, true, "9aa29ecee52bbfbf44f1099a33d8897e");
        } else if (sdkLatLngBounds != null && sdkLatLngBounds.northeast != null && sdkLatLngBounds.southwest != null) {
            LatLng southwest = new LatLng(sdkLatLngBounds.southwest.latitude, sdkLatLngBounds.southwest.longitude);
            LatLng northeast = new LatLng(sdkLatLngBounds.northeast.latitude, sdkLatLngBounds.northeast.longitude);
            return new LatLngBounds(southwest, northeast);
        } else {
            return null;
        }
    }

    /**
     * Same corner checks as toMtLatLngBounds. Construction of the sdk bounds is wrapped so any
     * exception becomes null.
     */
    public static com.sankuai.meituan.mapsdk.maps.model.LatLngBounds toSdkLatLngBounds(LatLngBounds mtLatLngBounds) {
        if (PatchProxy.isSupport(new Object[]{mtLatLngBounds}, null, changeQuickRedirect, true, "ddc6264659dc26b35e5639befd70ee05", 4611686018427387904L)) {
            return (com.sankuai.meituan.mapsdk.maps.model.LatLngBounds)PatchProxy.accessDispatch(new Object[]{mtLatLngBounds}, null, changeQuickRedirect, true, "ddc6264659dc26b35e5639befd70ee05");
        } else if (mtLatLngBounds != null && mtLatLngBounds.northeast != null && mtLatLngBounds.southwest != null) {
            try {
                com.sankuai.meituan.mapsdk.maps.model.LatLng southwest = new com.sankuai.meituan.mapsdk.maps.model.LatLng(mtLatLngBounds.southwest.latitude, mtLatLngBounds.southwest.longitude);
                com.sankuai.meituan.mapsdk.maps.model.LatLng northeast = new com.sankuai.meituan.mapsdk.maps.model.LatLng(mtLatLngBounds.northeast.latitude, mtLatLngBounds.northeast.longitude);
                return new com.sankuai.meituan.mapsdk.maps.model.LatLngBounds(southwest, northeast);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies each marker property onto a fresh mt MarkerOptions. Optional values are set only when
     * present, so the target's own defaults remain for an absent icon, position or snippet.
     */
    public static MarkerOptions toMtMarkerOptions(@NonNull com.sankuai.meituan.mapsdk.maps.model.MarkerOptions sdkMarkerOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkMarkerOptions}, null, changeQuickRedirect, true, "d0769b5795bd62ee35c0433fb914ca45", 4611686018427387904L)) {
            return (MarkerOptions)PatchProxy.accessDispatch(new Object[]{sdkMarkerOptions}, null, changeQuickRedirect, true, "d0769b5795bd62ee35c0433fb914ca45");
        } else if (hasNullArgument(new Object[]{sdkMarkerOptions})) {
            return null;
        } else {
            try {
                MarkerOptions mtMarkerOptions = new MarkerOptions();
                // The icon is not passed across directly. A new mt descriptor is built from the
                // source icon's bitmap.
                if (sdkMarkerOptions.getIcon() != null) {
                    mtMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(sdkMarkerOptions.getIcon().getBitmap()));
                }
                if (sdkMarkerOptions.getPosition() != null) {
                    mtMarkerOptions.position(toMtLatLng(sdkMarkerOptions.getPosition()));
                }
                // The anchor is copied only when neither U nor V is -1. For example, U=0.5 with
                // V=-1 makes no anchor call at all, rather than copying just one axis.
                if (sdkMarkerOptions.getAnchorU() != (float) -1 && sdkMarkerOptions.getAnchorV() != (float) -1) {
                    mtMarkerOptions.anchor(sdkMarkerOptions.getAnchorU(), sdkMarkerOptions.getAnchorV());
                }
                // An empty or null snippet is left unset, whereas an empty title is written below
                // as "".
                if (!TextUtils.isEmpty(sdkMarkerOptions.getSnippet())) {
                    mtMarkerOptions.snippet(sdkMarkerOptions.getSnippet());
                }
                // A title is always set: a null or empty title becomes the empty string, so the
                // result never keeps a null title from this path.
                if (!TextUtils.isEmpty(sdkMarkerOptions.getTitle())) {
                    mtMarkerOptions.title(sdkMarkerOptions.getTitle());
                } else {
                    mtMarkerOptions.title("");
                }
                // These properties are copied unconditionally, including the x and y info window
                // offsets passed as a pair.
                mtMarkerOptions.draggable(sdkMarkerOptions.isDraggable());
                mtMarkerOptions.visible(sdkMarkerOptions.isVisible());
                mtMarkerOptions.zIndex(sdkMarkerOptions.getZIndex());
                mtMarkerOptions.infoWindowEnable(sdkMarkerOptions.isInfoWindowEnable());
                mtMarkerOptions.infoWindowOffset(sdkMarkerOptions.getInfoWindowOffsetX(), sdkMarkerOptions.getInfoWindowOffsetY());
                return mtMarkerOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Mirror of toMtMarkerOptions: the same anchor rule for -1 and the same empty title of "". The
     * icon is rebuilt with the sdk BitmapDescriptorFactory.
     */
    public static com.sankuai.meituan.mapsdk.maps.model.MarkerOptions toSdkMarkerOptions(@NonNull MarkerOptions mtMarkerOptions) {
        if (PatchProxy.isSupport(new Object[]{mtMarkerOptions}, null, changeQuickRedirect, true, "acddba49f1172ca4e08b3f65bdd3efc5", 4611686018427387904L)) {
            return (com.sankuai.meituan.mapsdk.maps.model.MarkerOptions)PatchProxy.accessDispatch(new Object[]{mtMarkerOptions}, null, changeQuickRedirect, true, "acddba49f1172ca4e08b3f65bdd3efc5");
        } else if (hasNullArgument(new Object[]{mtMarkerOptions})) {
            return null;
        } else {
            try {
                com.sankuai.meituan.mapsdk.maps.model.MarkerOptions sdkMarkerOptions = new com.sankuai.meituan.mapsdk.maps.model.MarkerOptions();
                if (mtMarkerOptions.getIcon() != null) {
                    sdkMarkerOptions.icon(com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory.fromBitmap(mtMarkerOptions.getIcon().getBitmap()));
                }
                if (mtMarkerOptions.getPosition() != null) {
                    sdkMarkerOptions.position(toSdkLatLng(mtMarkerOptions.getPosition()));
                }
                if (mtMarkerOptions.getAnchorU() != (float) -1 && mtMarkerOptions.getAnchorV() != (float) -1) {
                    sdkMarkerOptions.anchor(mtMarkerOptions.getAnchorU(), mtMarkerOptions.getAnchorV());
                }
                if (!TextUtils.isEmpty(mtMarkerOptions.getSnippet())) {
                    sdkMarkerOptions.snippet(mtMarkerOptions.getSnippet());
                }
                if (!TextUtils.isEmpty(mtMarkerOptions.getTitle())) {
                    sdkMarkerOptions.title(mtMarkerOptions.getTitle());
                } else {
                    sdkMarkerOptions.title("");
                }
                sdkMarkerOptions.draggable(mtMarkerOptions.isDraggable());
                sdkMarkerOptions.visible(mtMarkerOptions.isVisible());
                sdkMarkerOptions.zIndex(mtMarkerOptions.getZIndex());
                sdkMarkerOptions.infoWindowEnable(mtMarkerOptions.isInfoWindowEnable());
                // The sdk side takes the info window offsets through two separate setters instead
                // of one paired call.
                sdkMarkerOptions.setInfoWindowOffsetY(mtMarkerOptions.getInfoWindowOffsetY());
                sdkMarkerOptions.setInfoWindowOffsetX(mtMarkerOptions.getInfoWindowOffsetX());
                return sdkMarkerOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies an mt polyline onto a new sdk PolylineOptions: points first, then style, optional
     * texture, per-point colors and border colors. Null input gives null, and any exception while
     * copying also gives null.
     */
    public static PolylineOptions toSdkPolylineOptions(com.meituan.mtmap.mtsdk.api.model.PolylineOptions mtPolyLineOptions) {
        if (PatchProxy.isSupport(new Object[]{mtPolyLineOptions}, null, changeQuickRedirect, true, "b9a7848a9b5702ff679f717e61c37851", 4611686018427387904L)) {
            return (PolylineOptions)PatchProxy.accessDispatch(new Object[]{mtPolyLineOptions}, null, changeQuickRedirect, true, "b9a7848a9b5702ff679f717e61c37851");
        } else if (hasNullArgument(new Object[]{mtPolyLineOptions})) {
            return null;
        } else {
            try {
                PolylineOptions sdkPolylineOption = new PolylineOptions();
                // A null point list adds nothing; each point goes through toSdkLatLng, so null
                // points are added as null.
                if (mtPolyLineOptions.getPoints() != null) {
                    for (LatLng point : mtPolyLineOptions.getPoints()) {
                        sdkPolylineOption.add(toSdkLatLng(point));
                    }
                }
                sdkPolylineOption.setDottedLine(mtPolyLineOptions.isDottedLine());
                sdkPolylineOption.visible(mtPolyLineOptions.isVisible());
                sdkPolylineOption.width(mtPolyLineOptions.getWidth());
                sdkPolylineOption.color(mtPolyLineOptions.getColor());
                sdkPolylineOption.zIndex(mtPolyLineOptions.getzIndex());
                sdkPolylineOption.geodesic(mtPolyLineOptions.getGeodesic());
                sdkPolylineOption.borderWidth(mtPolyLineOptions.getBorderWidth());
                sdkPolylineOption.borderColor(mtPolyLineOptions.getBorderColor());
                // The texture is rebuilt from its bitmap only when both the descriptor and its
                // bitmap exist.
                if (mtPolyLineOptions.getTexture() != null && mtPolyLineOptions.getTexture().getBitmap() != null) {
                    sdkPolylineOption.setCustomTexture(com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory.fromBitmap(mtPolyLineOptions.getTexture().getBitmap()));
                }
                // Boxes the int array into a list because the sdk side takes colors as a List of
                // Integer, keeping the same order.
                if (mtPolyLineOptions.getColors() != null) {
                    int[] colors = mtPolyLineOptions.getColors();
                    ArrayList<Integer> colorList = new ArrayList<>(colors.length);
                    for (int i = 0; i < colors.length; i++) {
                        colorList.add(colors[i]);
                    }
                    sdkPolylineOption.colorValues(colorList);
                }
                // Border colors are copied only when both arrays exist and have equal length. For
                // example, 3 colors with 2 border colors copies no border colors at all. The
                // border width is then written again alongside them.
                if (mtPolyLineOptions.getBorderColors() != null && mtPolyLineOptions.getColors() != null && mtPolyLineOptions.getBorderColors().length == mtPolyLineOptions.getColors().length) {
                    int[] borderColors = mtPolyLineOptions.getBorderColors();
                    ArrayList<Integer> borderColorList = new ArrayList<>(borderColors.length);
                    for (int i2 = 0; i2 < borderColors.length; i2++) {
                        borderColorList.add(borderColors[i2]);
                    }
                    sdkPolylineOption.borderColors(borderColorList);
                    sdkPolylineOption.borderWidth(mtPolyLineOptions.getBorderWidth());
                }
                // The texture spacing is cast to int for the sdk arrow spacing, so 12.7 becomes
                // 12.
                sdkPolylineOption.alpha(mtPolyLineOptions.getAlpha());
                sdkPolylineOption.clickable(mtPolyLineOptions.isClickable());
                sdkPolylineOption.arrowSpacing((int) mtPolyLineOptions.getTextureSpacing());
                return sdkPolylineOption;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Chooses the conversion path from options.getVersion(): version 1 goes to
     * toMtSegmentPolylineOptions, and any other version goes to toMtPatternPolylineOptions. A null
     * argument yields null.
     */
    public static com.meituan.mtmap.mtsdk.api.model.PolylineOptions toMtPolylineOptions(@NonNull PolylineOptions options) {
        return PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, "c198cb9fe5c2b82620fa52a298dfb00b", 4611686018427387904L)
                ? (com.meituan.mtmap.mtsdk.api.model.PolylineOptions)PatchProxy.accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, "c198cb9fe5c2b82620fa52a298dfb00b")
                : (hasNullArgument(new Object[]{options})
                ? null
                : (options.getVersion() == 1 ? toMtSegmentPolylineOptions(options) : toMtPatternPolylineOptions(options)));
    }

    /**
     * Builds mt options from the sdk pattern model. The pattern decides the colors, dashes,
     * borders and texture; points and the shared properties are added afterwards. There is no
     * try/catch here, so exceptions reach the caller.
     */
    public static com.meituan.mtmap.mtsdk.api.model.PolylineOptions toMtPatternPolylineOptions(PolylineOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, "e829fdc3abfd570d38f9fe0ef3f72cb5", 4611686018427387904L)) {
            return (com.meituan.mtmap.mtsdk.api.model.PolylineOptions) PatchProxy
                    .accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, "e829fdc3abfd570d38f9fe0ef3f72cb5");
        }
        // Null options produce null, matching the other converters.
        if (hasNullArgument(new Object[]{options})) {
            return null;
        }
        // A missing pattern is treated as a default SingleColorPatten, so styling always goes
        // through one of the branches below.
        com.meituan.mtmap.mtsdk.api.model.PolylineOptions mtOptions = new com.meituan.mtmap.mtsdk.api.model.PolylineOptions();
        PolylineOptions.PatternItem pattern = options.getPattern();
        if (pattern == null) {
            pattern = new PolylineOptions.SingleColorPatten();
        }
        List<com.sankuai.meituan.mapsdk.maps.model.LatLng> points = options.getPoints();
        // With no point list the method returns at once. The result has no points, colors, width,
        // alpha or other common properties set.
        if (points == null) {
            return mtOptions;
        }

        // Multi-color pattern: colors start at point indexes and are expanded by interpolateColors
        // to one color per point. Borders and arrow textures are handled only in the second
        // branch.
        if (pattern instanceof PolylineOptions.MultiColorPatten) {
            // per-point colors, with optional border and arrow texture
            PolylineOptions.MultiColorPatten mcp = (PolylineOptions.MultiColorPatten) pattern;
            // This simpler branch runs only when the border width is exactly 0 and there is no
            // arrow texture; it produces per-point colors only.
            if (mcp.getBorderWidth() == 0.0f && mcp.getArrowTexture() == null) {
                int[] colors = mcp.getColors();
                int[] indexes = mcp.getIndexes();
                // An empty or missing color array falls back to a single fixed default color, and
                // missing indexes fall back to starting at point 0.
                if (colors == null || colors.length <= 0) {
                    colors = new int[]{-9518320};
                }
                if (indexes == null || indexes.length <= 0) {
                    indexes = new int[]{0};
                }
                // Per-point colors are computed only for two or more points; a single-point line
                // gets no colors from this branch.
                if (points.size() - 1 > 0) {
                    List<Integer> interpolated = interpolateColors(indexes, colors, options.getPoints());
                    if (interpolated != null && !interpolated.isEmpty()) {
                        // Unboxes the expanded list into the int array that colors() takes,
                        // keeping one entry per point.
                        int[] rgb = new int[interpolated.size()];
                        int j = 0;
                        for (Integer c : interpolated) {
                            rgb[j++] = c;
                        }
                        mtOptions.colors(rgb);
                    }
                }
            } else {
                // Border or arrow case: the same defaults for colors and indexes, plus a fixed
                // default border color when none are given.
                int[] colors = mcp.getColors();
                int[] indexes = mcp.getIndexes();
                int[] borderColors = mcp.getBorderColors();
                if (colors == null || colors.length <= 0) {
                    colors = new int[]{-9518320};
                }
                if (indexes == null || indexes.length <= 0) {
                    indexes = new int[]{0};
                }
                if (borderColors == null || borderColors.length <= 0) {
                    borderColors = new int[]{-1289424};
                }
                // Colors, borders and texture are all set only for two or more points, as in the
                // simpler branch.
                if (points.size() - 1 > 0) {
                    List<Integer> interpolated = interpolateColors(indexes, colors, options.getPoints());
                    if (interpolated != null && !interpolated.isEmpty()) {
                        int[] rgb = new int[interpolated.size()];
                        int j = 0;
                        for (Integer c : interpolated) {
                            rgb[j++] = c;
                        }
                        mtOptions.colors(rgb);
                    }
                    // Border colors use the same indexes as the fill colors, so fill and border
                    // switch at the same points. They are applied only for a positive width, and
                    // the width is set together with them.
                    if (mcp.getBorderWidth() > 0.0f) {
                        List<Integer> interpolatedBorder = interpolateColors(indexes, borderColors, options.getPoints());
                        if (interpolatedBorder != null && !interpolatedBorder.isEmpty()) {
                            int[] rgb = new int[interpolatedBorder.size()];
                            int j = 0;
                            for (Integer c : interpolatedBorder) {
                                rgb[j++] = c;
                            }
                            mtOptions.borderColors(rgb);
                            mtOptions.borderWidth(mcp.getBorderWidth());
                        }
                    }
                    // The arrow texture is rebuilt from its bitmap, and the spacing is the
                    // pattern's arrow spacing plus 8; for example, 20 becomes 28.
                    if (mcp.getArrowTexture() != null && mcp.getArrowTexture().getBitmap() != null) {
                        mtOptions.texture(BitmapDescriptorFactory.fromBitmap(mcp.getArrowTexture().getBitmap()));
                        mtOptions.textureSpacing(mcp.getArrowSpacing() + 8);
                    }
                }
            }
        } else if (pattern instanceof PolylineOptions.DotLinePatten) {
            // dotted line with optional custom texture
            PolylineOptions.DotLinePatten dlp = (PolylineOptions.DotLinePatten) pattern;
            // Dot-line pattern: dashes are always on. A texture, when present, uses the pattern's
            // spacing plus 32, so 10 becomes 42.
            mtOptions.dottedLine(true);
            if (dlp.getTexture() != null && dlp.getTexture().getBitmap() != null) {
                mtOptions.texture(BitmapDescriptorFactory.fromBitmap(dlp.getTexture().getBitmap()));
                mtOptions.textureSpacing(dlp.getSpacing() + 32);
            }
        } else if (pattern instanceof PolylineOptions.DotColorLinePatten) {
            // dotted line with single color
            PolylineOptions.DotColorLinePatten dclp = (PolylineOptions.DotColorLinePatten) pattern;
            // Dot-color pattern: a dotted line in the pattern's single color, with no texture or
            // border.
            mtOptions.dottedLine(true);
            mtOptions.color(dclp.getColor());
        } else {
            // single color, falling back to a default pattern for unknown types
            PolylineOptions.SingleColorPatten scp = (pattern instanceof PolylineOptions.SingleColorPatten)
                    ? (PolylineOptions.SingleColorPatten) pattern
                    : new PolylineOptions.SingleColorPatten();
            // Single color with extras: a non-zero border width or an arrow texture leads here.
            // The border is applied only for a positive width, and the single border color is
            // wrapped in a one-element array. Arrow spacing again gets plus 8.
            if (scp.getBorderWidth() != 0 || scp.getArrowTexture() != null) {
                mtOptions.color(scp.getColor());
                if (scp.getBorderWidth() > 0) {
                    mtOptions.borderColors(new int[]{scp.getBorderColor()});
                    mtOptions.borderWidth(scp.getBorderWidth());
                }
                if (scp.getArrowTexture() != null && scp.getArrowTexture().getBitmap() != null) {
                    mtOptions.texture(BitmapDescriptorFactory.fromBitmap(scp.getArrowTexture().getBitmap()));
                    mtOptions.textureSpacing(scp.getArrowSpacing() + 8);
                }
            } else {
                // Plain single color, with no border or texture.
                mtOptions.color(scp.getColor());
            }
        }

        // add points
        List<com.sankuai.meituan.mapsdk.maps.model.LatLng> pts = options.getPoints();
        // Points are converted after styling, in list order, into an array added in one call; an
        // empty list adds none.
        if (pts != null && !pts.isEmpty()) {
            int size = pts.size();
            LatLng[] ptsArr = new LatLng[size];
            for (int i = 0; i < size; i++) {
                ptsArr[i] = toMtLatLng(pts.get(i));
            }
            mtOptions.add(ptsArr);
        }

        // These shared properties apply to every pattern branch. zIndex is cast to int, so 2.9
        // becomes 2.
        mtOptions.alpha(options.getAlpha());
        mtOptions.width(options.getWidth());
        mtOptions.zIndex((int) options.getZIndex());
        mtOptions.visible(options.isVisible());
        mtOptions.clickable(options.isClickable());
        mtOptions.geodesic(options.isGeodesic());
        return mtOptions;
    }

    // Expands colors that start at the given point indexes into one color per point.
    private static List<Integer> interpolateColors(int[] indexes, int[] colors, List<com.sankuai.meituan.mapsdk.maps.model.LatLng> pts) {
        if (PatchProxy.isSupport(new Object[]{indexes, colors, pts}, null, changeQuickRedirect, true, "21952fba937de48d9b21e27d251df74b", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{indexes, colors, pts}, null, changeQuickRedirect, true, "21952fba937de48d9b21e27d251df74b");
        }
        List<Integer> result = new ArrayList<>();
        // An empty result is returned when either array is missing or empty, or when there are no
        // points.
        if (indexes != null && indexes.length > 0 && colors != null && colors.length > 0 && pts.size() > 0) {
            // When there are fewer colors than indexes, colors are padded by repeating the last
            // one. For example, indexes {0,2,4} with colors {R,G} becomes {R,G,G}.
            if (colors.length < indexes.length) {
                int[] expandedColors = new int[indexes.length];
                int last = colors.length - 1;

                for (int i = 0; i < indexes.length; ++i) {
                    if (i >= last) {
                        expandedColors[i] = colors[last];
                    } else {
                        expandedColors[i] = colors[i];
                    }
                }

                colors = expandedColors;
            }

            int count = pts.size();
            int color = colors[0];
            int j = 0;

            // Trace: indexes {0,2}, colors {R,G} over 4 points gives R,R,G,G. An index that is
            // skipped without a match, such as {2,1}, stops every later switch.
            for (int i = 0; i < count; ++i) {
                if (j < indexes.length && indexes[j] == i) {
                    color = colors[j++];
                }

                result.add(color);
            }
        }

        return result;
    }

    /**
     * Converts the sdk polyline for the segment (version 1) path. It copies points and optional
     * segment texts with their styling, then the flat style, texture, per-point colors and border
     * colors. Any exception gives a null result.
     */
    public static com.meituan.mtmap.mtsdk.api.model.PolylineOptions toMtSegmentPolylineOptions(@NonNull PolylineOptions sdkSegmentPolylineOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkSegmentPolylineOptions}, null, changeQuickRedirect, true, "2ddb8b809e2c5eb94dadc4a5968847be", 4611686018427387904L)) {
            return (com.meituan.mtmap.mtsdk.api.model.PolylineOptions)PatchProxy.accessDispatch(new Object[]{sdkSegmentPolylineOptions}, null, changeQuickRedirect, true, "2ddb8b809e2c5eb94dadc4a5968847be");
        } else if (hasNullArgument(new Object[]{sdkSegmentPolylineOptions})) {
            return null;
        } else {
            try {
                com.meituan.mtmap.mtsdk.api.model.PolylineOptions mtSegmentPolylineOptions = new com.meituan.mtmap.mtsdk.api.model.PolylineOptions();
                // Points are added one at a time through toMtLatLng, in list order.
                if (sdkSegmentPolylineOptions.getPoints() != null) {
                    for (com.sankuai.meituan.mapsdk.maps.model.LatLng point : sdkSegmentPolylineOptions.getPoints()) {
                        mtSegmentPolylineOptions.add(toMtLatLng(point));
                    }
                }
                PolylineOptions.Text segmentText = sdkSegmentPolylineOptions.getText();
                // Segment text and its color, stroke color and size are copied only when there is
                // at least one segment text. Otherwise these text settings are left untouched.
                if (segmentText != null && segmentText.getSegmentTexts() != null && !segmentText.getSegmentTexts().isEmpty()) {
                    List<com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText> mtSegments = new ArrayList<>();
                    // One builder serves every segment; each call sets start index, end index and
                    // text before create(), so every field is set anew for each segment.
                    com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText.Builder builder = new com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText.Builder();
                    for (PolylineOptions.SegmentText segmentText1 : segmentText.getSegmentTexts()) {
                        // Null segment entries are skipped, so the mt list can be shorter than the
                        // source list.
                        if (segmentText1 != null) {
                            mtSegments.add(builder.startIndex(segmentText1.getStartIndex()).endIndex(segmentText1.getEndIndex()).text(segmentText1.getText()).create());
                        }
                    }
                    mtSegmentPolylineOptions.addAllSegmentText(mtSegments);
                    mtSegmentPolylineOptions.textColor(segmentText.getTextColor());
                    mtSegmentPolylineOptions.textStrokeColor(segmentText.getStrokeColor());
                    mtSegmentPolylineOptions.textSize(segmentText.getTextSize());
                }
                mtSegmentPolylineOptions.dottedLine(sdkSegmentPolylineOptions.isDottedLine());
                mtSegmentPolylineOptions.visible(sdkSegmentPolylineOptions.isVisible());
                mtSegmentPolylineOptions.width(sdkSegmentPolylineOptions.getWidth());
                mtSegmentPolylineOptions.color(sdkSegmentPolylineOptions.getColor());
                mtSegmentPolylineOptions.zIndex(sdkSegmentPolylineOptions.getZIndex());
                mtSegmentPolylineOptions.geodesic(sdkSegmentPolylineOptions.isGeodesic());
                mtSegmentPolylineOptions.borderWidth(sdkSegmentPolylineOptions.getBorderWidth());
                mtSegmentPolylineOptions.borderColor(sdkSegmentPolylineOptions.getBorderColor());
                if (sdkSegmentPolylineOptions.getCustomTexture() != null && sdkSegmentPolylineOptions.getCustomTexture().getBitmap() != null) {
                    mtSegmentPolylineOptions.texture(BitmapDescriptorFactory.fromBitmap(sdkSegmentPolylineOptions.getCustomTexture().getBitmap()));
                }
                // Color values are unboxed into an int array. A null entry throws during unboxing,
                // and the catch then makes the whole conversion return null.
                if (sdkSegmentPolylineOptions.getColorValues() != null) {
                    Integer[] colorValues = sdkSegmentPolylineOptions.getColorValues().toArray(new Integer[sdkSegmentPolylineOptions.getColorValues().size()]);
                    int[] colorarray = new int[colorValues.length];
                    for (int i = 0; i < colorarray.length; i++) {
                        colorarray[i] = colorValues[i];
                    }
                    mtSegmentPolylineOptions.colors(colorarray);
                    // Border colors are copied only when their count equals the color count, and
                    // the border width is set again with them.
                    if (sdkSegmentPolylineOptions.getBorderColors() != null && sdkSegmentPolylineOptions.getBorderColors().size() == sdkSegmentPolylineOptions.getColorValues().size()) {
                        Integer[] borderColorValues = sdkSegmentPolylineOptions.getBorderColors().toArray(new Integer[sdkSegmentPolylineOptions.getBorderColors().size()]);
                        int[] borderColors = new int[borderColorValues.length];
                        for (int i2 = 0; i2 < borderColors.length; i2++) {
                            borderColors[i2] = borderColorValues[i2];
                        }
                        mtSegmentPolylineOptions.borderColors(borderColors);
                        mtSegmentPolylineOptions.borderWidth(sdkSegmentPolylineOptions.getBorderWidth());
                    }
                }
                mtSegmentPolylineOptions.alpha(sdkSegmentPolylineOptions.getAlpha());
                mtSegmentPolylineOptions.clickable(sdkSegmentPolylineOptions.isClickable());
                // The arrow spacing is passed as texture spacing unchanged, unlike the pattern
                // path, which adds 8.
                mtSegmentPolylineOptions.textureSpacing(sdkSegmentPolylineOptions.getArrowSpacing());
                return mtSegmentPolylineOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies circle properties onto mt CircleOptions. The center is set only when present, and the
     * radius, stroke, fill, zIndex and visibility are always copied.
     */
    public static CircleOptions toMtCircleOptions(@NonNull com.sankuai.meituan.mapsdk.maps.model.CircleOptions sdkCircleOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkCircleOptions}, null, changeQuickRedirect, true, "5f78bf14f96859407539966216638367", 4611686018427387904L)) {
            return (CircleOptions)PatchProxy.accessDispatch(new Object[]{sdkCircleOptions}, null, changeQuickRedirect, true, "5f78bf14f96859407539966216638367");
        } else if (hasNullArgument(new Object[]{sdkCircleOptions})) {
            return null;
        } else {
            try {
                CircleOptions mtCircleOptions = new CircleOptions();
                if (sdkCircleOptions.getCenter() != null) {
                    mtCircleOptions.center(toMtLatLng(sdkCircleOptions.getCenter()));
                }
                mtCircleOptions.radius(sdkCircleOptions.getRadius());
                mtCircleOptions.strokeWidth(sdkCircleOptions.getStrokeWidth());
                mtCircleOptions.strokeColor(sdkCircleOptions.getStrokeColor());
                mtCircleOptions.fillColor(sdkCircleOptions.getFillColor());
                mtCircleOptions.zIndex(sdkCircleOptions.getZIndex());
                mtCircleOptions.visible(sdkCircleOptions.isVisible());
                return mtCircleOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies polygon points in order through toMtLatLng, then stroke, fill, zIndex and visibility.
     */
    public static PolygonOptions toMtPolygonOptions(@NonNull com.sankuai.meituan.mapsdk.maps.model.PolygonOptions sdkPolygonOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkPolygonOptions}, null, changeQuickRedirect, true, "5feaa9eb88c55cd7761fb6d3b37c73c7", 4611686018427387904L)) {
            return (PolygonOptions)PatchProxy.accessDispatch(new Object[]{sdkPolygonOptions}, null, changeQuickRedirect, true, "5feaa9eb88c55cd7761fb6d3b37c73c7");
        } else if (hasNullArgument(new Object[]{sdkPolygonOptions})) {
            return null;
        } else {
            try {
                PolygonOptions mtPolygonOptions = new PolygonOptions();
                if (sdkPolygonOptions.getPoints() != null) {
                    for (com.sankuai.meituan.mapsdk.maps.model.LatLng point : sdkPolygonOptions.getPoints()) {
                        mtPolygonOptions.add(toMtLatLng(point));
                    }
                }
                mtPolygonOptions.strokeWidth(sdkPolygonOptions.getStrokeWidth());
                mtPolygonOptions.visible(sdkPolygonOptions.isVisible());
                mtPolygonOptions.strokeColor(sdkPolygonOptions.getStrokeColor());
                mtPolygonOptions.fillColor(sdkPolygonOptions.getFillColor());
                mtPolygonOptions.zIndex(sdkPolygonOptions.getZIndex());
                mtPolygonOptions.visible(sdkPolygonOptions.isVisible());
                return mtPolygonOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Sets the scalar text properties in one chain. Position, typeface and text are set only when
     * non-null. Null input returns null through a plain check.
     */
    public static TextOptions toMtTextOptions(com.sankuai.meituan.mapsdk.maps.model.TextOptions sdkTextOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkTextOptions}, null, changeQuickRedirect, true, "a28491c3295131a4c5ae2cde99967033", 4611686018427387904L)) {
            return (TextOptions)PatchProxy.accessDispatch(new Object[]{sdkTextOptions}, null, changeQuickRedirect, true, "a28491c3295131a4c5ae2cde99967033");
        } else if (sdkTextOptions == null) {
            return null;
        } else {
            try {
                TextOptions mtTextOptions = (new TextOptions()).visible(sdkTextOptions.isVisible()).zIndex(sdkTextOptions.getZIndex()).rotate(sdkTextOptions.getRotate()).backgroundColor(sdkTextOptions.getBackgroundColor()).fontColor(sdkTextOptions.getFontColor()).fontSize(sdkTextOptions.getFontSize());
                if (sdkTextOptions.getPosition() != null) {
                    mtTextOptions.position(toMtLatLng(sdkTextOptions.getPosition()));
                }
                if (sdkTextOptions.getTypeface() != null) {
                    mtTextOptions.typeface(sdkTextOptions.getTypeface());
                }
                if (sdkTextOptions.getText() != null) {
                    mtTextOptions.text(sdkTextOptions.getText());
                }
                return mtTextOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds heat map options from the weighted data, the plain point data, the radius, the
     * zIndex, a color map keyed by start point, and the map type.
     */
    public static HeatMapOptions toMtHeatMapOptions(HeatOverlayOptions sdkHeatOverlayOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkHeatOverlayOptions}, null, changeQuickRedirect, true, "0c81b1aec0a43b1c955c745a6597412e", 4611686018427387904L)) {
            return (HeatMapOptions)PatchProxy.accessDispatch(new Object[]{sdkHeatOverlayOptions}, null, changeQuickRedirect, true, "0c81b1aec0a43b1c955c745a6597412e");
        } else if (hasNullArgument(new Object[]{sdkHeatOverlayOptions})) {
            return null;
        } else {
            try {
                HeatMapOptions mtHeatMapOptions = new HeatMapOptions();
                if (sdkHeatOverlayOptions.getWeightedData() != null) {
                    // Raw List casts adapt the Collection returned by the converters to the
                    // setters' parameter type.
                    mtHeatMapOptions.weightedData((List)toMtWeightedLatLngs(sdkHeatOverlayOptions.getWeightedData()));
                }
                mtHeatMapOptions.zIndex(sdkHeatOverlayOptions.getZIndex());
                mtHeatMapOptions.radius(sdkHeatOverlayOptions.getRadius());
                // The plain data is converted without its own null check. A null data collection
                // makes toMtLatLngs return null, and that null is passed on to latLngs.
                mtHeatMapOptions.latLngs((List)toMtLatLngs(sdkHeatOverlayOptions.getData()));
                int[] colors = sdkHeatOverlayOptions.getColors();
                // Each color is keyed by the start point at the same index. Equal start points
                // collapse in the HashMap, so {0.2, 0.2} with colors {A, B} keeps only 0.2 mapped
                // to B.
                if (colors != null) {
                    Map<Float, Integer> colorMap = new HashMap<>();
                    for (int i = 0; i < colors.length; i++) {
                        colorMap.put(sdkHeatOverlayOptions.getStartPoints()[i], colors[i]);
                    }
                    mtHeatMapOptions.colors(colorMap);
                }
                // Circle and Square map to their mt counterparts; any other type becomes Square. A
                // null type throws inside the switch, and the catch returns null.
                switch (sdkHeatOverlayOptions.getHeatMapType()) {
                    case Circle:
                        mtHeatMapOptions.heatMapType(HeatMapOptions.HeatMapType.Circle);
                        break;
                    case Square:
                        mtHeatMapOptions.heatMapType(HeatMapOptions.HeatMapType.Square);
                        break;
                    default:
                        mtHeatMapOptions.heatMapType(HeatMapOptions.HeatMapType.Square);
                        break;
                }
                return mtHeatMapOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Converts the start, passed and end points through toMtLatLng, then the stroke color and
     * width, zIndex and visibility. The stroke width is cast to int, so 3.8 becomes 3.
     */
    public static ArcOptions toMtArcOptions(com.sankuai.meituan.mapsdk.maps.model.ArcOptions sdkArcOptions) {
        if (PatchProxy.isSupport(new Object[]{sdkArcOptions}, null, changeQuickRedirect, true, "df45a8b4719bd5f6a6a1868cfc5e91b5", 4611686018427387904L)) {
            return (ArcOptions)PatchProxy.accessDispatch(new Object[]{sdkArcOptions}, null, changeQuickRedirect, true, "df45a8b4719bd5f6a6a1868cfc5e91b5");
        } else if (hasNullArgument(new Object[]{sdkArcOptions})) {
            return null;
        } else {
            try {
                ArcOptions mtArcOptions = new ArcOptions();
                (mtArcOptions.point(toMtLatLng(sdkArcOptions.getStartpoint()), toMtLatLng(sdkArcOptions.getPassedpoint()), toMtLatLng(sdkArcOptions.getEndpoint()))).strokeColor(sdkArcOptions.getStrokeColor()).strokeWidth((int)sdkArcOptions.getStrokeWidth()).zIndex(sdkArcOptions.getzIndex()).visible(sdkArcOptions.isVisible());
                return mtArcOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies only the building ID, name and active index into the sdk building; the second and
     * third constructor arguments are passed as null. There is no try/catch, so exceptions reach
     * the caller.
     */
    public static IndoorBuilding toSdkIndoorBuilding(com.meituan.mtmap.mtsdk.api.model.IndoorBuilding mtIndoorBuilding) {
        if (PatchProxy.isSupport(new Object[]{mtIndoorBuilding}, null, changeQuickRedirect, true, "e107a02c49d3f3be6905b94f95082463", 4611686018427387904L)) {
            return (IndoorBuilding)PatchProxy.accessDispatch(new Object[]{mtIndoorBuilding}, null, changeQuickRedirect, true, "e107a02c49d3f3be6905b94f95082463");
        } else if (mtIndoorBuilding == null) {
            return null;
        } else {
            IndoorBuilding sdkIndoorBuilding = new IndoorBuilding(mtIndoorBuilding.getBuildingID(), mtIndoorBuilding.getName(), null, null, mtIndoorBuilding.getActiveIndex());
            return sdkIndoorBuilding;
        }
    }
    
    /**
     * Returns true when the array itself is null or any element is null, and false for an empty
     * array. Callers pass a prebuilt Object array, which varargs receives as the array itself.
     */
    private static boolean hasNullArgument(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "397087f219914fba16cc8a394c78f7f2", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "397087f219914fba16cc8a394c78f7f2")).booleanValue();
        } else if (args == null) {
            return true;
        } else {
            for (Object obj : args) {
                if (obj == null) {
                    return true;
                }
            }
            return false;
        }
    }
}
