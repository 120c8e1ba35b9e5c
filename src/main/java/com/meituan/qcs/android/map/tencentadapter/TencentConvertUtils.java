/*
 * Translates the app's own map model objects (markers, polylines, polygons, circles, camera
 * positions and updates, bounds, heat maps and map types) into the Tencent map SDK's types, and
 * converts Tencent coordinates, bounds and camera positions back. All methods are static and share
 * no state except the changeQuickRedirect field. Each method begins with the same PatchProxy
 * check, which can replace its body. Coordinates pass through toTencentLatLng, which the list,
 * bounds, camera, polyline, polygon, circle and heat-map converters all use. Polylines enter
 * through convertPolylineOptions, which picks one of two builders by line type; both builders then
 * add the points and the shared level, width, zIndex, visibility and alpha settings. Most
 * converters return null for a null input rather than throwing.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.qcs.android.map.business.BitmapUtils;
import com.meituan.qcs.android.map.model.BaseCameraUpdate;
import com.meituan.qcs.android.map.model.CircleOptions;
import com.meituan.qcs.android.map.model.HeatOverlayOptions;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.map.model.PolygonOptions;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.qcs.android.map.model.WeightedLatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.sdk.utilities.heatmap.Gradient;
import com.tencent.map.sdk.utilities.heatmap.HeatMapTileProvider;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class TencentConvertUtils {
    /**
     * Read by every PatchProxy check in this class; being public static, it can be assigned from
     * outside without an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions convertMarkerOptions(MarkerOptions markerOption) {
        // When PatchProxy reports a dispatch for this method's key, its accessDispatch result is
        // returned and the conversion below never runs; every method here repeats this guard with
        // its own key.
        if (PatchProxy.isSupport(new Object[]{markerOption}, null,
                changeQuickRedirect, true, "18d79b5d65ac33eb9496635f6d60075a", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions) PatchProxy.accessDispatch(new Object[]{markerOption}, null,
                    changeQuickRedirect, true, "18d79b5d65ac33eb9496635f6d60075a");
        }
        if (null == markerOption) {
            return null;
        }
        try {
            // The marker options are built around the converted position, so a null position
            // yields a null Tencent coordinate here rather than an early return.
            com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options = new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions(toTencentLatLng(markerOption.getPosition()));
            if (null != markerOption.getIcon()) {
                // The icon is turned into a Bitmap with a null argument and wrapped through
                // BitmapDescriptorFactory; without an icon the SDK's own default is left
                // untouched.
                options.a(BitmapDescriptorFactory.a(markerOption.getIcon().getBitmap(null)));
            }
            if (null != markerOption.getPosition()) {
                options.a(toTencentLatLng(markerOption.getPosition()));
            }
            //当锚点横坐标和纵坐标都设置为不是默认值的时候才会设置锚点
            if (markerOption.getAnchorU() != -1 && markerOption.getAnchorV() != -1) {
                options.a(markerOption.getAnchorU(), markerOption.getAnchorV());
            }
            // Empty or null snippet and title strings are skipped, so they never overwrite the SDK
            // defaults with an empty value.
            if (!TextUtils.isEmpty(markerOption.getSnippet())) {
                options.b(markerOption.getSnippet());
            }
            if (!TextUtils.isEmpty(markerOption.getTitle())) {
                options.a(markerOption.getTitle());
            }
            options.b(markerOption.isDraggable());
            options.c(markerOption.isVisible());
            // The zIndex is a float in the app model and is truncated to int here, so 2.7 becomes
            // 2 and -0.5 becomes 0.
            options.c((int) markerOption.getZIndex());

            options.a(markerOption.isInfoWindowEnable());
            options.a(markerOption.getRotation());

            options.d(markerOption.isFastLoad());
            // This one is fixed to true for every marker and does not depend on markerOption.
            options.e(true);
            return options;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LatLng toMeituanLatLng(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null,
                changeQuickRedirect, true, "3223229015ff25dddc791e1e7b6a0400", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{latLng}, null,
                    changeQuickRedirect, true, "3223229015ff25dddc791e1e7b6a0400");
        }
        if (null == latLng) {
            return null;
        }
        try {
            // Fields a and b of the Tencent coordinate are passed, in that order, as the two
            // arguments of the app's LatLng constructor.
            return new LatLng(latLng.a, latLng.b);
        } catch (Exception e) {
            return null;
        }
    }

    public static com.tencent.tencentmap.mapsdk.maps.model.LatLng toTencentLatLng(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null,
                changeQuickRedirect, true, "f90dde059ac92d914c4e91f3ef2a3995", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.LatLng) PatchProxy.accessDispatch(new Object[]{latLng}, null,
                    changeQuickRedirect, true, "f90dde059ac92d914c4e91f3ef2a3995");
        }
        if (null == latLng) {
            return null;
        }
        try {
            // Latitude and longitude are copied into the Tencent constructor in the same order; if
            // construction throws, the caller gets null rather than an exception.
            return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a new list, so the caller's list is never modified.
     */
    public static List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> toTencentLatLngList(List<LatLng> latLngList) {
        if (PatchProxy.isSupport(new Object[]{latLngList}, null,
                changeQuickRedirect, true, "dba26acf5991830a5a7bca0132bc1f3f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{latLngList}, null,
                    changeQuickRedirect, true, "dba26acf5991830a5a7bca0132bc1f3f");
        }
        if (null == latLngList) {
            return null;
        }
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> targetPoints = new ArrayList<>();
        com.tencent.tencentmap.mapsdk.maps.model.LatLng targetLatLng;
        for (LatLng latLng : latLngList) {
            targetLatLng = toTencentLatLng(latLng);
            // Null entries, and entries whose conversion fails, are dropped rather than kept as
            // null. For example, three input points with one null yield a list of two.
            if (null != targetLatLng) {
                targetPoints.add(targetLatLng);
            }
        }
        return targetPoints;
    }


    public static com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions convertPolylineOptions(PolylineOptions map) {
        if (PatchProxy.isSupport(new Object[]{map}, null,
                changeQuickRedirect, true, "f7477636ab8e63bfb4eb8702e9abdfd9", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions) PatchProxy.accessDispatch(new Object[]{map}, null,
                    changeQuickRedirect, true, "f7477636ab8e63bfb4eb8702e9abdfd9");
        }
        if (null == map) return null;
        // Line types 1 and 2 take the style-based builder; every other value, including 0 and
        // negative numbers, takes the pattern-based builder.
        if (map.getLineType() == 1 || map.getLineType() == 2) {
            return convertStyledPolyline(map);
        }
        return convertPatternedPolyline(map);
    }

    /**
     * Expects a non-null map; convertPolylineOptions filters out null before routing here, and
     * this method does not check again.
     */
    public static com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions convertPatternedPolyline(PolylineOptions map) {
        if (PatchProxy.isSupport(new Object[]{map}, null,
                changeQuickRedirect, true, "14ba4defd65e9d9efa023d937701ddab", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions) PatchProxy.accessDispatch(new Object[]{map}, null,
                    changeQuickRedirect, true, "14ba4defd65e9d9efa023d937701ddab");
        }
        com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions polylineOptions = new com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions();

        PolylineOptions.PatternItem colorPatten = map.getPattern();
        // A missing pattern is treated as a default single-colour pattern, so the final else
        // branch below always has something to read.
        if (colorPatten == null) {
            colorPatten = new PolylineOptions.SingleColorPatten();
        }

        // With no point list, the bare options are returned at once, skipping the pattern, width,
        // level, zIndex, visibility and alpha settings applied further down.
        if (map.getPoints() == null) {
            return polylineOptions;
        }

        if (colorPatten instanceof PolylineOptions.MultiColorPatten) {

            PolylineOptions.MultiColorPatten multiColorPatten = (PolylineOptions.MultiColorPatten) colorPatten;
            // A non-zero border width or a texture marks the line as decorated. A negative width
            // still counts as decorated, but the border step below needs a width above zero, so
            // such a line gets neither a border nor, without a texture, an arrow.
            boolean isColored = (multiColorPatten.getBorderWidth() != 0F) || (multiColorPatten.getTexture() != null);

            if (!isColored) {
                // 只有基本的多段颜色
                int[] colors = multiColorPatten.getColors(),
                        indexes = multiColorPatten.getIndexes();
                // An empty colour array falls back to the single fallback colour, and an empty
                // index array falls back to {0}, so the SDK always receives at least one colour
                // starting at point 0.
                if (colors == null || colors.length <= 0) {
                    colors = new int[]{0xFF6EC310};
                }
                if (indexes == null || indexes.length <= 0) {
                    indexes = new int[]{0};
                }
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .d(0)
                        .a(colors, indexes);
            } else {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .d(0);
                int[] colors = multiColorPatten.getColors(),
                        indexes = multiColorPatten.getIndexes(),
                        borderColors = multiColorPatten.getGradientColors();
                if (colors == null || colors.length <= 0) {
                    colors = new int[]{0xFF6EC310};
                }
                if (indexes == null || indexes.length <= 0) {
                    indexes = new int[]{0};
                }
                // The fallback border colours are used only when the border width test below
                // passes.
                if (borderColors == null || borderColors.length <= 0) {
                    borderColors = new int[]{0xFFEC5330};
                }
                polylineOptions.a(colors, indexes);

                if (multiColorPatten.getBorderWidth() > 0) {
                    // 具有描边
                    polylineOptions.a(borderColors).b(multiColorPatten.getBorderWidth());
                }

                // The texture's bitmap is wrapped as the arrow image, and the spacing is the
                // pattern length plus 8: for example, a pattern length of 20 gives a spacing of
                // 28.
                if (multiColorPatten.getTexture() != null) {
                    // 具有箭头texture
                    polylineOptions.b(true)
                            .b(BitmapDescriptorFactory.a(multiColorPatten.getTexture().getBitmap(null)))
                            .e(multiColorPatten.getPatternLength() + 8);
                }

            }

        } else if (colorPatten instanceof PolylineOptions.DotLinePatten) {
            PolylineOptions.DotLinePatten dotLinePatten = (PolylineOptions.DotLinePatten) colorPatten;
            // The line colour is fully transparent, so only the dot texture, if any, is visible.
            // Without a texture this branch yields an invisible line that still carries the points
            // and width.
            polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                    .d(0).a(0x00000000);
            if (dotLinePatten.getTexture() != null) {
                // The dot spacing passed is the dot length plus 32; for example, a dot length of
                // 10 gives 42.
                polylineOptions.b(true)
                        .b(BitmapDescriptorFactory.a(dotLinePatten.getTexture().getBitmap(null)))
                        .e(dotLinePatten.getDotLength() + 32);
            }

        } else if (colorPatten instanceof PolylineOptions.DotColorLinePatten) {
            PolylineOptions.DotColorLinePatten dotColorLinePatten = (PolylineOptions.DotColorLinePatten) colorPatten;
            polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                    .d(0)
                    .a(0x00000000)
                    .b(true).b(BitmapDescriptorFactory.a(BitmapUtils.createSolidBitmap(dotColorLinePatten.getColor(), (int) map.getWidth(), (int) (map.getWidth() * 1.5f))))
                    .e(32);

        } else { // SingleColorPatten
            PolylineOptions.SingleColorPatten single = null;
            // Any pattern type not matched above is replaced by a fresh default SingleColorPatten,
            // so its own settings are ignored.
            if (colorPatten instanceof PolylineOptions.SingleColorPatten) {
                single = (PolylineOptions.SingleColorPatten) colorPatten;
            } else {
                single = new PolylineOptions.SingleColorPatten();
            }

            boolean isColored = (single.getBorderWidth() != 0) || (single.getTexture() != null);
            if (!isColored) {
                // 基本的单色线
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .d(0)
                        .a(single.getColor());
            } else {
                // 各种有修饰的单色线
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .d(0)
                        .a(single.getColor());

                if (single.getBorderWidth() > 0) {
                    // 具有描边
                    polylineOptions.a(new int[]{single.getGapColor()})
                            .b((float) single.getBorderWidth());
                }

                if (single.getTexture() != null) {
                    // 具有箭头texture
                    polylineOptions.b(true)
                            .b(BitmapDescriptorFactory.a(single.getTexture().getBitmap(null)))
                            .e(single.getPatternLength() + 8);
                }
            }
        }

        List<LatLng> pointList = map.getPoints();
        if (null != pointList && pointList.size() > 0) {
            int cnt = pointList.size();
            com.tencent.tencentmap.mapsdk.maps.model.LatLng[] pointsArray = new com.tencent.tencentmap.mapsdk.maps.model.LatLng[cnt];
            // Unlike toTencentLatLngList, null conversions stay in the array at their index, so
            // the array length always equals the source list size.
            for (int i = 0; i < cnt; i++) {
                pointsArray[i] = toTencentLatLng(pointList.get(i));
            }
            polylineOptions.a(pointsArray);
        }

        // The shared properties are applied after the pattern. The zIndex is truncated to int as
        // for markers, and the same chain ends convertStyledPolyline.
        polylineOptions.c(map.getLevel()).a(map.getWidth()).b((int) map.getZIndex()).a(map.isVisible()).c(map.getAlpha());
        return polylineOptions;
    }

    public static com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions convertStyledPolyline(PolylineOptions map) {
        if (PatchProxy.isSupport(new Object[]{map}, null,
                changeQuickRedirect, true, "8cfd0b0bc051c989897cd91e840eb869", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions) PatchProxy.accessDispatch(new Object[]{map}, null,
                    changeQuickRedirect, true, "8cfd0b0bc051c989897cd91e840eb869");
        }
        if (null == map) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions polylineOptions = new com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions();

        // Styles 0 to 4 are mapped directly. Styles 0 and 1 also take the arrow and texture step,
        // 3 and 4 draw from a named texture, and any other value falls through to applyColorStyle,
        // which reads the model's inner type instead.
        switch (map.getLineStyle()) {
            case 0: {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .c(0)
                        .a(map.getColor());
                applyTextureStyle(polylineOptions, map);
                break;
            }

            // Colours and indexes are passed straight from the model with no empty-array fallback,
            // unlike the pattern-based builder.
            case 1: {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .c(0)
                        .a(map.getColors(), map.getIndexes());
                applyTextureStyle(polylineOptions, map);
                break;
            }

            case 2: {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .c(2)
                        .a(map.getColors(), map.getIndexes());
                break;
            }

            case 3: {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_TEXTURE)
                        .c(2)
                        .a(map.getTextureName());
                break;
            }

            case 4: {
                polylineOptions.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_TEXTURE)
                        .c(1)
                        .a(map.getTextureName());
                break;
            }

            default:
                // The arguments are passed app model first and Tencent options second, which
                // matches applyColorStyle's parameter order.
                applyColorStyle(map, polylineOptions);
                break;
        }

        List<LatLng> pointList = map.getPoints();
        // Points and the shared properties are added exactly as in convertPatternedPolyline,
        // whichever style case ran above.
        if (null != pointList && pointList.size() > 0) {
            int cnt = pointList.size();
            com.tencent.tencentmap.mapsdk.maps.model.LatLng[] pointsArray = new com.tencent.tencentmap.mapsdk.maps.model.LatLng[cnt];
            for (int i = 0; i < cnt; i++) {
                pointsArray[i] = toTencentLatLng(pointList.get(i));
            }
            polylineOptions.a(pointsArray);
        }

        polylineOptions.c(map.getLevel()).a(map.getWidth()).b((int) map.getZIndex()).a(map.isVisible()).c(map.getAlpha());
        return polylineOptions;
    }

    /**
     * The first parameter is the app's polyline model and the second is the Tencent options being
     * filled, which is the reverse of applyTextureStyle's order. It returns silently if either is
     * null.
     */
    private static void applyColorStyle(PolylineOptions polylineOptions, com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions o) {
        if (PatchProxy.isSupport(new Object[]{polylineOptions, o}, null,
                changeQuickRedirect, true, "5db4f21dcdc38d4350ffc738d0e70c39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polylineOptions, o}, null,
                    changeQuickRedirect, true, "5db4f21dcdc38d4350ffc738d0e70c39");
            return;
        }
        if (null==polylineOptions|| null==o){
            return;
        }
        int[] colors = polylineOptions.getColors(), indexes = polylineOptions.getIndexes(), borderColors = polylineOptions.getBorderColors();
        float outlineWidth = polylineOptions.getBorderWidth();
        Bitmap arrowTexture = polylineOptions.getArrowTexture();
        // The name linecap holds the model's plain colour, which is used as the single line colour
        // in the fallbacks below.
        int arrowSpacing = polylineOptions.getArrowSpacing(),
                linecap = polylineOptions.getColor();
        Bitmap textureForTexturedColor = polylineOptions.getTexture();
        // 按颜色类型设置颜色、描边、箭头或纹理
        switch (polylineOptions.getInnerType()) {
            // Inner type 1 draws multi-colour segments when colours exist; with a null colour
            // array it falls back to a plain line in the model's single colour.
            case 1: {
                if (null != colors) {
                    o.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                            .d(0);
                    o.a(colors, indexes);
                    // A border is added only when its width is above zero and at least one border
                    // colour is present, so a width of 3 with an empty colour array gives no
                    // border.
                    if (outlineWidth > 0 && null != borderColors && borderColors.length > 0) {
                        o.a(borderColors).b(outlineWidth);
                    }
                    // 箭头
                    if (null != arrowTexture) {
                        o.b(true).b(BitmapDescriptorFactory.a(arrowTexture)).e(arrowSpacing);
                    }
                    break;
                }
                o.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .d(0)
                        .a(linecap);
                break;
            }
            case 2: {
                // Inner type 2 uses the texture bitmap when present and otherwise the plain
                // colour; both paths pass 2 to d.
                if (null == textureForTexturedColor) {
                    o.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_ARGB)
                            .d(2)
                            .a(linecap);
                } else {
                    o.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_TEXTURE)
                            .d(2)
                            .a(BitmapDescriptorFactory.a(textureForTexturedColor));
                }
                break;
            }
            case 3: {
                // Inner type 3 always takes the texture path and wraps the texture bitmap, even
                // when getTexture returns null.
                o.a(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.ColorType.LINE_COLOR_TEXTURE)
                        .d(1)
                        .a(BitmapDescriptorFactory.a(textureForTexturedColor));
                break;
            }
            // Any other inner type leaves the options untouched, so only the points and shared
            // properties set by the caller reach the SDK.
            default:
                break;
        }
    }

    /**
     * The Tencent options come first and the app model second. Unlike the other helpers, this one
     * does not check options for null before reading it.
     */
    private static void applyTextureStyle(com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions polylineOptions, PolylineOptions options) {
        if (PatchProxy.isSupport(new Object[]{polylineOptions, options}, null,
                changeQuickRedirect, true, "1eb005dc27db39051651ef1af0f67278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polylineOptions, options}, null,
                    changeQuickRedirect, true, "1eb005dc27db39051651ef1af0f67278");
            return;
        }
        // Either a default arrow flag or a non-empty texture name turns on the arrow settings with
        // the model's arrow spacing. A custom texture image is set only when a name exists, so the
        // default-arrow case keeps the SDK's own image.
        if (options.isDefaultArrow() || !TextUtils.isEmpty(options.getTextureName())) {
            polylineOptions.b(true).e(options.getArrowSpacing());
            if (!TextUtils.isEmpty(options.getTextureName())) {
                polylineOptions.b(BitmapDescriptorFactory.a(options.getTextureName()));
            }
        }
    }

    public static CameraPosition toTencentCameraPosition(com.meituan.qcs.android.map.model.CameraPosition pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, null,
                changeQuickRedirect, true, "6d6f2eff7a23169fed2a68bc4a088d4a", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[]{pos}, null,
                    changeQuickRedirect, true, "6d6f2eff7a23169fed2a68bc4a088d4a");
        }
        if (null == pos) {
            return null;
        }
        // The target is converted through toTencentLatLng, and zoom, tilt and bearing are passed
        // through unchanged.
        return new CameraPosition(toTencentLatLng(pos.target), pos.zoom, pos.tilt, pos.bearing);
    }

    public static com.meituan.qcs.android.map.model.CameraPosition convertCameraPosition(CameraPosition pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, null,
                changeQuickRedirect, true, "a5f6ae2a9af204b6240bd4464e683bea", 4611686018427387904L)) {
            return (com.meituan.qcs.android.map.model.CameraPosition) PatchProxy.accessDispatch(new Object[]{pos}, null,
                    changeQuickRedirect, true, "a5f6ae2a9af204b6240bd4464e683bea");
        }
        if (null == pos) {
            return null;
        }
        // Fields a to d of the Tencent position are passed in order, with a converted back to the
        // app's LatLng.
        return new com.meituan.qcs.android.map.model.CameraPosition(toMeituanLatLng(pos.a), pos.b, pos.c, pos.d);
    }

    public static CameraUpdate toCameraUpdate(BaseCameraUpdate update) {
        if (PatchProxy.isSupport(new Object[]{update}, null,
                changeQuickRedirect, true, "15f6af2d2a92734ef4ac40ae9c2ce445", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{update}, null,
                    changeQuickRedirect, true, "15f6af2d2a92734ef4ac40ae9c2ce445");
        }
        // Updates that are null or report themselves invalid give null, and so do type -1 and any
        // type outside 0 to 11, so callers must handle a null update.
        if (null == update || !update.isValid()) {
            return null;
        }
        switch (update.type) {
            case -1: {
                return null;
            }
            case 0: {
                return CameraUpdateFactory.a();
            }
            case 1: {
                return CameraUpdateFactory.b();
            }
            case 2: {
                return CameraUpdateFactory.a(update.zoom);
            }
            case 3: {
                return CameraUpdateFactory.b(update.amount);
            }
            case 4: {
                return CameraUpdateFactory.a(update.amount, update.focus);
            }
            case 5: {
                // Both pixel offsets are negated before they are passed on: pixX 30 and pixY -10
                // are sent as -30 and 10.
                return CameraUpdateFactory.a(-update.pixX, -update.pixY);
            }
            case 6: {
                return CameraUpdateFactory.a(toTencentCameraPosition(update.cameraPosition));
            }
            case 7: {
                return CameraUpdateFactory.a(toTencentLatLng(update.latLng));
            }
            case 8: {
                return CameraUpdateFactory.a(toTencentLatLng(update.targetLatLng), update.targetZoom);
            }
            case 9: {
                // Type 9 uses one padding value for the whole bounds; types 10 and 11 pass four
                // paddings.
                return CameraUpdateFactory.a(toTencentLatLngBounds(update.boundsWithPadding), update.padding);
            }
            case 10: {
                // The four paddings are passed in the order left, right, top, bottom.
                return CameraUpdateFactory.a(
                        toTencentLatLngBounds(update.paddedBounds),
                        update.paddingLeft,
                        update.paddingRight,
                        update.paddingTop,
                        update.paddingBottom);
            }
            case 11: {
                // The horizontal padding fills both the left and right arguments and the vertical
                // padding fills top and bottom. For example, horizontal 40 and vertical 20 are
                // sent as 40, 40, 20, 20.
                return CameraUpdateFactory.a(toTencentLatLngBounds(update.fitBounds), update.paddingHorizontal, update.paddingHorizontal, update.paddingVertical, update.paddingVertical);
            }
            default:
                return null;
        }

    }

    public static com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds toTencentLatLngBounds(LatLngBounds bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, null,
                changeQuickRedirect, true, "11edf628b9c45edcb37e12ec4b352524", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds) PatchProxy.accessDispatch(new Object[]{bounds}, null,
                    changeQuickRedirect, true, "11edf628b9c45edcb37e12ec4b352524");
        }
        // Both corners must be present; a bounds object missing either one gives null instead of a
        // one-sided box.
        if (null == bounds || null == bounds.southwest || null == bounds.northeast) {
            return null;
        }

        com.tencent.tencentmap.mapsdk.maps.model.LatLng sw = toTencentLatLng(bounds.southwest),
                ne = toTencentLatLng(bounds.northeast);
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds(sw, ne);
    }

    public static LatLngBounds toLatLngBounds(com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, null,
                changeQuickRedirect, true, "7485a98a4295cfbb11cc0600e70b28a4", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{bounds}, null,
                    changeQuickRedirect, true, "7485a98a4295cfbb11cc0600e70b28a4");
        }
        // Field b becomes the first constructor argument (minPoint) and field a the second
        // (maxPoint), after each is converted back to the app's LatLng.
        if (null == bounds || null == bounds.b || null == bounds.a) {
            return null;
        }

        LatLng minPoint = toMeituanLatLng(bounds.b),
                maxPoint = toMeituanLatLng(bounds.a);
        return new LatLngBounds(minPoint, maxPoint);
    }

    public static int toMapType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null,
                changeQuickRedirect, true, "2a47a6f630caec24e210af363a3b2fe9", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, null,
                    changeQuickRedirect, true, "2a47a6f630caec24e210af363a3b2fe9");
        }
        int targetType;
        // Only app types 2, 3 and 4 have their own mapping. Any other value, including 0, 1 and
        // negative numbers, maps to TencentMap.a.
        switch (type) {
            case 2:
                targetType = TencentMap.d;
                break;
            case 3:
                targetType = TencentMap.e;
                break;
            case 4:
                targetType = TencentMap.f;
                break;
            default:
                targetType = TencentMap.a;
                break;
        }
        return targetType;
    }

    public static TileOverlayOptions toTileOverlayOptions(HeatOverlayOptions besOptions) {
        if (PatchProxy.isSupport(new Object[]{besOptions}, null,
                changeQuickRedirect, true, "bf389a987a80dda8c5892011d0fe284d", 4611686018427387904L)) {
            return (TileOverlayOptions) PatchProxy.accessDispatch(new Object[]{besOptions}, null,
                    changeQuickRedirect, true, "bf389a987a80dda8c5892011d0fe284d");
        }
        if (null == besOptions) {
            return null;
        }
        try {
            TileOverlayOptions options = new TileOverlayOptions();
            HeatMapTileProvider.Builder tileProviderBuilder = new HeatMapTileProvider.Builder();

            tileProviderBuilder.radius(besOptions.getRadius());
            // The gradient colours and positions are passed as given, with no length or null
            // checks here; if the Gradient constructor throws, the outer catch returns null.
            Gradient gradient = new Gradient(besOptions.getGradientColors(), besOptions.getGradientPositions());
            tileProviderBuilder.gradient(gradient);
            // The blur value is clamped into the range 0 to 1 and used as opacity: 1.4 becomes
            // 1.0, -0.2 becomes 0.0, and 0.6 stays 0.6.
            float opacity = Math.min(1.0f, Math.max(besOptions.getBlur(), 0.0f));
            tileProviderBuilder.opacity(opacity);
            List<com.tencent.map.sdk.utilities.heatmap.WeightedLatLng> tencentWeightedData = new ArrayList<>();
            // This list is created but never read; all points go into tencentWeightedData.
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> tencentLatLngs = new ArrayList<>();
            //数据处理
            if (null != besOptions.getWeightedPoints()) {
                for (WeightedLatLng weightedLatLng : besOptions.getWeightedPoints()) {
                    // Each point is wrapped in its own try, so one failing point is printed and
                    // skipped while the rest of the heat map is still built.
                    try {
                        tencentWeightedData.add(new com.tencent.map.sdk.utilities.heatmap.WeightedLatLng(TencentConvertUtils.toTencentLatLng(weightedLatLng.position), weightedLatLng.intensity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (null != besOptions.getPoints()) {
                for (LatLng latLng : besOptions.getPoints()) {
                    try {
                        // Unweighted points are added to the same list with a fixed intensity of
                        // 100.0, so they mix with weighted points on one scale.
                        tencentWeightedData.add(new com.tencent.map.sdk.utilities.heatmap.WeightedLatLng(TencentConvertUtils.toTencentLatLng(latLng), 100.0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Weighted and unweighted points go to the builder as one combined list, weighted
            // points first.
            tileProviderBuilder.weightedData(tencentWeightedData);
            options.a(tileProviderBuilder.build());
            return options;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions convertPolygonOptions(PolygonOptions map) {
        if (PatchProxy.isSupport(new Object[]{map}, null,
                changeQuickRedirect, true, "7d1be679e3044db1912647f27060fb7b", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions) PatchProxy.accessDispatch(new Object[]{map}, null,
                    changeQuickRedirect, true, "7d1be679e3044db1912647f27060fb7b");
        }
        if (null == map) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions polygonOptions = new com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions();
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> targetPoints;
        List<LatLng> points = map.getPoints();
        // Vertices are set only when the list is non-empty, and toTencentLatLngList drops any null
        // points, so the polygon may end up with fewer vertices than the model.
        if (null != points && points.size() > 0) {
            targetPoints = toTencentLatLngList(points);
            polygonOptions.b(targetPoints);
        }
        polygonOptions.a(map.getStrokeWidth());
        polygonOptions.a(map.getStrokeColor());
        polygonOptions.b(map.getFillColor());
        // The zIndex is passed on as the model returns it, without the int truncation used for
        // markers and polylines.
        polygonOptions.c(map.getZIndex());
        polygonOptions.a(map.isVisible());
        return polygonOptions;
    }

    public static com.tencent.tencentmap.mapsdk.maps.model.CircleOptions convertCircleOptions(CircleOptions map) {
        if (PatchProxy.isSupport(new Object[]{map}, null,
                changeQuickRedirect, true, "1a7ba1a8b1ed61ebb53866308be13af1", 4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.model.CircleOptions) PatchProxy.accessDispatch(new Object[]{map}, null,
                    changeQuickRedirect, true, "1a7ba1a8b1ed61ebb53866308be13af1");
        }
        if (null == map) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.CircleOptions circleOptions = new com.tencent.tencentmap.mapsdk.maps.model.CircleOptions();
        com.tencent.tencentmap.mapsdk.maps.model.LatLng targetLatLng;
        LatLng latLng = map.getCenter();
        // A null centre leaves the SDK's default centre in place; the radius and style values are
        // still applied.
        if (null != latLng) {
            targetLatLng = toTencentLatLng(latLng);
            circleOptions.a(targetLatLng);
        }
        circleOptions.a(map.getRadius());
        circleOptions.a(map.getStrokeWidth());
        circleOptions.a(map.getStrokeColor());
        circleOptions.b(map.getFillColor());
        circleOptions.c(map.getZIndex());
        circleOptions.a(map.isVisible());

        return circleOptions;
    }
}
