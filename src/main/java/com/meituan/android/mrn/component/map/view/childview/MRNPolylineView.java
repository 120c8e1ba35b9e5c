/*
 * Wraps one map polyline as a React view: setters called from JavaScript store style, points,
 * color segments and texture in fields, and setMap turns those fields into a PolylineOptions with
 * one of three pattern kinds and draws it. The color, width, z-index, visibility and points
 * setters also push their value straight to a polyline already on the map. Line type, alpha,
 * clickability, spacing and segment colors take effect only when setMap next rebuilds the options.
 * A texture given by uri is fetched asynchronously through Picasso; while it loads, drawPolyline
 * does nothing, and the load callback draws again. removeFromMap takes the drawn line off and
 * forgets the map.
 */
package com.meituan.android.mrn.component.map.view.childview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.component.map.utils.DensityUtils;
import com.meituan.android.mrn.component.map.utils.MRNLog;
import com.meituan.qcs.android.map.factory.BitmapDescriptorFactory;
import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.qcs.android.map.interfaces.Polyline;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MRNPolylineView extends ReactViewGroup implements MRNMapChildView {
    /**
     * When this holds a redirect that supports a method, the guard at the top of that method hands
     * the call to PatchProxy and skips the rest of its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Last non-empty set of coordinates from setPoints; null until then.
     */
    private List<LatLng> points;
    private Polyline polyline;
    private int color;
    private float width;
    private float zIndex;
    private String textureUri;
    /**
     * 0 纯色线
     * 1 多色线
     * 2 虚线
     */
    private int lineType;
    private boolean visible;
    private boolean clickable;
    private float alpha;
    /**
     * Built in setMap and reused by drawPolyline for every redraw.
     */
    private PolylineOptions polylineOptions;
    private QcsMap map;
    private PolylineOptions.PatternItem pattern;
    /**
     * Raw segment list from JavaScript; each entry carries startIndex and color keys, read in
     * updateColorSegments.
     */
    private ReadableArray lineConditions;
    /**
     * Parallel to colors: colors[i] starts at point startIndexes[i]; both are filled by
     * updateColorSegments.
     */
    private int[] startIndexes;
    private int[] colors;
    /**
     * Bitmap from the last successful texture load; null until one succeeds.
     */
    private BitmapDescriptor texture;
    private Target textureTarget;
    /**
     * True while a texture request is in flight; drawPolyline returns early while it is set.
     */
    private boolean textureLoading;
    /**
     * Pattern length for single and multi-color lines, dot length for dashed lines.
     */
    private int textureSpacing;

    public MRNPolylineView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9997d32584422bd1940ca2509b79bb4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9997d32584422bd1940ca2509b79bb4c");
            return;
        }
        // Defaults used until setters run; unlike setWidth and setTextureSpacing, these starting
        // width and spacing values are not converted from dp.
        color = 0xff00ff00;
        width = 32;
        lineType = 0;
        visible = true;
        alpha = 1f;
        textureUri = "";
        textureSpacing = 64;
        clickable = false;
        textureLoading = false;
    }

    @Override
    public Object getFeature() {
        // Null until drawPolyline has added a line to a map, and null again after removeFromMap.
        return polyline;
    }

    public void setMap(QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "40dfc47dcd1694237971d4e8e95bf7ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "40dfc47dcd1694237971d4e8e95bf7ca");
            return;
        }
        this.map = map;

        // A null map only clears the field; nothing is built or drawn.
        if (this.map != null) {
            // 创建pattern
            polylineOptions = new PolylineOptions();
            switch (lineType) {
                // Uses the arrays from updateColorSegments; they are still null if points and line
                // conditions were not both set before this call.
                case 1: // 多色线
                    PolylineOptions.MultiColorPatten multiColorPatten = new PolylineOptions.MultiColorPatten();
                    multiColorPatten.setColorsAndIndexes(colors, startIndexes);
                    multiColorPatten.setPatternLength(textureSpacing);
                    multiColorPatten.setTexture(texture);
                    pattern = multiColorPatten;
                    break;
                case 2: // 虚线
                    PolylineOptions.DotLinePatten dotLinePatten = new PolylineOptions.DotLinePatten();
                    dotLinePatten.setTexture(texture);
                    dotLinePatten.setDotLength(textureSpacing);
                    pattern = dotLinePatten;
                    break;
                // Any line type other than 1 or 2 falls back to a single-color line.
                case 0: // 纯色线
                default:
                    PolylineOptions.SingleColorPatten colorPatten = new PolylineOptions.SingleColorPatten();
                    colorPatten.setColor(color);
                    // The texture may still be null here if loading has not finished; drawPolyline
                    // attaches it later.
                    colorPatten.setTexture(texture);
                    colorPatten.setPatternLength(textureSpacing);
                    pattern = colorPatten;
                    break;
            }

            polylineOptions.setPattern(pattern);
            polylineOptions.setWidth(width);
            polylineOptions.setZIndex(zIndex);
            polylineOptions.setVisible(visible);
            polylineOptions.setAlpha(alpha);
            polylineOptions.setClickable(clickable);

            // With no points the options are drawn empty; setPoints later pushes points onto the
            // drawn polyline.
            if (points != null && points.size() > 0) {
                polylineOptions.addPoints(points);
            }

            drawPolyline();
        }
    }

    @Override
    public void removeFromMap(QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "f8313e210003c54f01631f5acfd5034f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "f8313e210003c54f01631f5acfd5034f");
            return;
        }
        // The polyline is removed only when a map is passed, but the map reference is cleared
        // either way, so a later drawPolyline adds nothing until setMap runs again.
        if (map != null) {
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
        }
        this.map = null;
    }

    public void setColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "77072e23c9a4cebb5bec1b9104fa530d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "77072e23c9a4cebb5bec1b9104fa530d");
            return;
        }
        try {
            // If the string does not parse, the previous color stays and is still pushed to the
            // drawn line below.
            this.color = Color.parseColor(color);
        } catch (Exception e) {
            MRNLog.logException(e, "param");
        }

        if (polyline != null) {
            polyline.setColor(this.color);
        }
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, patchRedirect, false, "1482c19128ef6475600162edd3d2bf73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, patchRedirect, false, "1482c19128ef6475600162edd3d2bf73");
            return;
        }
        // Incoming width is in dp and is stored in pixels, so the value kept and sent to the map
        // is already scaled for the screen density.
        this.width = DensityUtils.dp2px(getContext(), width);
        if (polyline != null) {
            polyline.setWidth(this.width);
        }
    }

    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{new Float(zIndex)}, this, patchRedirect, false, "01bc6ab1d3a69dcce27dea9ce99df17d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zIndex)}, this, patchRedirect, false, "01bc6ab1d3a69dcce27dea9ce99df17d");
            return;
        }
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(this.zIndex);
        }
    }

    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3c99b8cc320ede608cf6600b3a68e3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3c99b8cc320ede608cf6600b3a68e3e");
            return;
        }
        this.visible = visible;
        if (polyline != null) {
            polyline.setVisible(this.visible);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Only stores the value; it overrides the view's own alpha without calling super, and
        // reaches the map only through the options built in setMap.
        this.alpha = alpha;
    }

    public void setTextureName(ReadableMap textureName) {
        if (PatchProxy.isSupport(new Object[]{textureName}, this, patchRedirect, false, "68bfe7dd19ff9db82a1f0ef45c5daa90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textureName}, this, patchRedirect, false, "68bfe7dd19ff9db82a1f0ef45c5daa90");
            return;
        }
        if (textureName != null) {
            // Expects keys uri, width and height; width and height are passed with the request as
            // the bitmap size.
            this.textureUri = textureName.getString("uri");
            int textureWidth = textureName.getInt("width");
            int textureHeight = textureName.getInt("height");
            loadTexture(textureUri, textureWidth, textureHeight);
        }
    }

    public void drawPolyline() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "ea5d39e69887b68cf897ae77bdcc33f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "ea5d39e69887b68cf897ae77bdcc33f2");
            return;
        }
        // While a texture load is pending nothing is drawn; each load callback calls back here
        // when it ends, so the line is drawn once the load finishes, whether it succeeds or fails.
        if (textureLoading) {
            return;
        }
        // The old line is removed before a new one is added from the same options, so each call
        // replaces the polyline rather than stacking another.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
            // Attaches the texture to whichever pattern instance the options hold, covering a
            // texture that finished loading after setMap built the pattern; any pattern that is
            // neither multi-color nor dashed is treated as single-color.
            if (polylineOptions != null && texture != null) {
                PolylineOptions.PatternItem pattern = polylineOptions.getPattern();
                if (pattern instanceof PolylineOptions.MultiColorPatten) {
                    PolylineOptions.MultiColorPatten patten = (PolylineOptions.MultiColorPatten) polylineOptions.getPattern();
                    patten.setTexture(texture);
                } else if (pattern instanceof PolylineOptions.DotLinePatten) {
                    PolylineOptions.DotLinePatten dotLinePatten = (PolylineOptions.DotLinePatten) polylineOptions.getPattern();
                    dotLinePatten.setTexture(texture);
                } else {
                    PolylineOptions.SingleColorPatten patten = (PolylineOptions.SingleColorPatten) polylineOptions.getPattern();
                    patten.setTexture(texture);
                }
            }
            // Without a map, the old line is still removed but none is added.
            if (map != null) {
                polyline = map.addPolyline(polylineOptions);
            }
    }

    public void setTextureSpacing(int textureSpacing) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureSpacing)}, this, patchRedirect, false, "3b964a82cefb911e833765010bfa43f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureSpacing)}, this, patchRedirect, false, "3b964a82cefb911e833765010bfa43f6");
            return;
        }
        // Stored in pixels but read only when setMap builds a pattern; a line already drawn keeps
        // its old spacing.
        this.textureSpacing = DensityUtils.dp2px(getContext(), (float) textureSpacing);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only stored; it reaches the map through the options built in setMap.
        this.clickable = clickable;
    }


    public void setPoints(ReadableArray js_points) {
        if (PatchProxy.isSupport(new Object[]{js_points}, this, patchRedirect, false, "be2dde9a8a269572a3114401c4a930ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{js_points}, this, patchRedirect, false, "be2dde9a8a269572a3114401c4a930ff");
            return;
        }
        // A null or empty array keeps the previous points; the color segments are recomputed
        // either way, since their indexes are clamped to the point count.
        if (js_points != null && js_points.size() > 0) {
            points = new ArrayList<>();
            for (int i = 0; i < js_points.size(); i++) {
                ReadableMap withDraw = js_points.getMap(i);
                double lat = withDraw.getDouble("latitude");
                double lon = withDraw.getDouble("longitude");
                points.add(new LatLng(lat, lon));
            }
            if (polyline != null) {
                polyline.setPoints(points);
            }
        }
        updateColorSegments();
    }

    public void setLineCondition(ReadableArray lineCondition) {
        if (PatchProxy.isSupport(new Object[]{lineCondition}, this, patchRedirect, false, "d79e52ac79445bcd787888605ab53391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lineCondition}, this, patchRedirect, false, "d79e52ac79445bcd787888605ab53391");
            return;
        }
        // A null or empty array is ignored, leaving earlier conditions in place.
        if (lineCondition != null && lineCondition.size() > 0) {
            this.lineConditions = lineCondition;
            updateColorSegments();
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    //根据线路配置生成分段颜色和起始索引
    private void updateColorSegments() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "377e78667b8854d3563db9b808a4edbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "377e78667b8854d3563db9b808a4edbe");
            return;
        }
        // Both inputs are needed, so whichever of setPoints and setLineCondition runs second is
        // the one that produces the arrays.
        if (lineConditions == null || points == null || points.size() <= 0) {
            return;
        }
        //line condition config
        if (lineConditions.size() > 0) {
            colors = new int[lineConditions.size()];
            startIndexes = new int[lineConditions.size()];
            // Highest valid point index; each startIndex is clamped into 0..pointSize, e.g. with 5
            // points a startIndex of 9 becomes 4 and -2 becomes 0.
            int pointSize = points.size() - 1;
            for (int i = 0; i < lineConditions.size(); i++) {
                ReadableMap lineConditions_i = lineConditions.getMap(i);
                int start_i = lineConditions_i.getInt("startIndex");
                String color_i = lineConditions_i.getString("color");

                int colorInt;
                try {
                    // An unparseable color falls back to the default below for that segment only.
                    colorInt = Color.parseColor(color_i);
                } catch (Exception e) {
                    MRNLog.logException(e, "param");
                    colorInt = 0xff00ba1e; //设置默认绿色~
                }
                colors[i] = colorInt;
                startIndexes[i] = Math.max(Math.min(start_i, pointSize), 0);
            }

        } else { //如果没有条件,使用默认配置
            colors = new int[1];
            startIndexes = new int[1];
            colors[0] = 0xff0097ff; //设置默认蓝色~
            startIndexes[0] = 0;
        }
    }

    /** 加载纹理
     */
    private void loadTexture(String uriString, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{uriString, new Integer(width), new Integer(height)}, this, patchRedirect, false, "e108bee65aa962fe8d0e4c8bd6c9733d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uriString, new Integer(width), new Integer(height)}, this, patchRedirect, false, "e108bee65aa962fe8d0e4c8bd6c9733d");
            return;
        }
        // An empty uri leaves the current texture and loading state untouched.
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception e) {
            MRNLog.logException(e, "param");
        }

        if (uri == null) {
            return;
        }
        if (TextUtils.equals(uri.getScheme(), "file")) {
            String path = uriString.length() > 7 ? uriString.substring(7) : null;
            if (!new File(path).exists()) {
                return;
            }
        }
        if (textureTarget != null) {
            Picasso.b(textureTarget); //取消之前的纹理加载
        }
        RequestCreator requestCreator = Picasso.h(getContext()).a(uri);
        // Stored in textureTarget so the next loadTexture call can pass it back to Picasso before
        // starting a new request.
        textureTarget = new Target() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, patchRedirect, false, "a72a03a5cafdd8e401a4065b2073a698", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, patchRedirect, false, "a72a03a5cafdd8e401a4065b2073a698");
                    return;
                }
                // Cleared before drawPolyline, otherwise its loading check would return without
                // drawing.
                textureLoading = false;
                texture = BitmapDescriptorFactory.fromBitmap(bitmap);

                drawPolyline();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, patchRedirect, false, "4d826dc4f6563a6d83d3d3e298ad0c2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, patchRedirect, false, "4d826dc4f6563a6d83d3d3e298ad0c2b");
                    return;
                }
                // On failure the previous texture, if any, stays, and the polyline is drawn with it.
                textureLoading = false;
                drawPolyline();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Raised before the request starts, so drawPolyline calls made from now until a callback
        // clears the flag draw nothing.
        textureLoading = true;
        requestCreator.a(textureTarget, width, height);
    }
}
