/*
 * Configures a map polyline: its points, visibility, alpha, width, z-index, clickability, and a
 * PatternItem that selects how the line is painted. Four nested pattern classes extend the empty
 * PatternItem base. setPattern accepts any of them and replaces the SingleColorPatten created by
 * the constructor. A second group of fields marked @Deprecated keeps legacy styling values;
 * resetDeprecatedFields assigns most of them, and only getters and toString read them. Each
 * non-trivial method first checks PatchProxy for a redirect.
 */
package com.meituan.qcs.android.map.model;

import android.graphics.Bitmap;

import com.meituan.qcs.android.map.business.BitmapUtils;
import com.meituan.qcs.android.map.factory.BitmapDescriptorFactory;
import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    /**
     * Used as the legacy line colour and as the default colour of SingleColorPatten,
     * DotColorLinePatten and MultiColorPatten, so changing it moves all four defaults.
     */
    private static final int DEFAULT_COLOR = -9518320;
    /**
     * Serves as the default gap colour of SingleColorPatten, the colour of DotLinePatten's
     * generated circle texture, and MultiColorPatten's default gradient colour.
     */
    private static final int DEFAULT_DOT_COLOR = -1289424;
    public static ChangeQuickRedirect quickRedirect;
    @Deprecated
    private boolean useNewApi;
    /**
     * An owned list by default. setPoints swaps in the caller's list object, and after that
     * addPoints appends to that object.
     */
    private List<LatLng> points;
    private boolean visible;
    private float width;
    private float zIndex;
    private boolean clickable;
    private float alpha;
    private PatternItem pattern;
    /**
     * Written only in the constructor and in setPattern, and both times set to 3.
     */
    private int lineStyle;
    private int level;
    @Deprecated
    private int lineType;
    @Deprecated
    private int innerType;
    @Deprecated
    private boolean isDefaultArrow;
    @Deprecated
    private int color;
    @Deprecated
    private String textureName;
    @Deprecated
    private Bitmap texture;
    @Deprecated
    private int textureSpacing;
    @Deprecated
    private int[] colors;
    @Deprecated
    private int[] indexes;
    @Deprecated
    private float borderWidth;
    @Deprecated
    private int[] borderColors;
    @Deprecated
    private Bitmap arrowTexture;
    @Deprecated
    private int arrowSpacing;

    @Deprecated
    private void resetDeprecatedFields() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "16a378f4f864bed19a499c31210f8f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "16a378f4f864bed19a499c31210f8f00");
            return;
        }
        this.useNewApi = false;
        this.lineType = -1;
        this.innerType = 1;
        this.color = DEFAULT_COLOR;
        this.texture = null;
        this.colors = null;
        this.indexes = null;
        this.borderColors = null;
        this.borderWidth = 0.0f;
        this.arrowTexture = null;
        this.arrowSpacing = 64;
    }

    public PolylineOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa9eacd99ffeeda22d97a355964aac9b", 4611686018427387904L)) {
            // If this redirect is taken, nothing below runs, so points, pattern and the legacy
            // fields stay unset unless the dispatched code assigns them.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa9eacd99ffeeda22d97a355964aac9b");
            return;
        }
        this.lineStyle = 3;
        this.points = new ArrayList();
        this.visible = true;
        this.alpha = 1.0f;
        this.width = 32.0f;
        this.zIndex = 0.0f;
        this.clickable = false;
        // Every new instance gets its own SingleColorPatten, so getPattern returns non-null until
        // setPattern is given null.
        this.pattern = new SingleColorPatten();
        this.textureName = "";
        this.textureSpacing = 64;
        this.isDefaultArrow = false;
        resetDeprecatedFields();
    }

    public int getLevel() {
        return this.level;
    }

    public int getLineStyle() {
        return this.lineStyle;
    }

    public PolylineOptions addPoints(Iterable<LatLng> iterable) {
        Object[] objArr = {iterable};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46f0f671e363ea84f2688cc3d6d54285", 4611686018427387904L)) {
            return (PolylineOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46f0f671e363ea84f2688cc3d6d54285");
        } else if (iterable == null) {
            return this;
        } else {
            ArrayList arrayList = new ArrayList();
            for (LatLng latLng : iterable) {
                arrayList.add(latLng);
            }
            this.points.addAll(arrayList);
            return this;
        }
    }

    /**
     * Returns the stored list itself, so edits made through it show up in this object and in
     * toString.
     */
    public List<LatLng> getPoints() {
        return this.points;
    }

    public PolylineOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public PolylineOptions setAlpha(float alpha) {
        // Stored without clamping: for example, 1.5 stays 1.5 and is what getAlpha returns.
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public PolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return this.width;
    }

    public PolylineOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public PolylineOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public PolylineOptions setPattern(PatternItem patternItem) {
        // Resets lineStyle to 3 on every call, matching the constructor. The pattern object is
        // stored, not copied, so later setters on it still take effect. Example: setPattern(p)
        // followed by p.setColor(c) changes the colour this polyline reports through getPattern.
        this.lineStyle = 3;
        this.pattern = patternItem;
        return this;
    }

    public PatternItem getPattern() {
        return this.pattern;
    }

    @Deprecated
    public boolean isClickableLegacy() {
        return this.clickable;
    }

    @Deprecated
    public int getLineType() {
        return this.lineType;
    }

    @Deprecated
    public int getColor() {
        return this.color;
    }

    @Deprecated
    public String getTextureName() {
        return this.textureName;
    }

    @Deprecated
    public int getTextureSpacing() {
        return this.textureSpacing;
    }

    @Deprecated
    public int[] getColors() {
        return this.colors;
    }

    @Deprecated
    public int[] getIndexes() {
        return this.indexes;
    }

    @Deprecated
    public boolean isDefaultArrow() {
        return this.isDefaultArrow;
    }

    /**
     * Stores the reference as given. Passing a null list makes a later addPoints call with a
     * non-null argument throw NullPointerException at addAll. A list that rejects additions makes
     * that call throw when it appends.
     */
    public void setPoints(List<LatLng> list) {
        this.points = list;
    }

    @Deprecated
    public float getBorderWidth() {
        return this.borderWidth;
    }

    @Deprecated
    public int[] getBorderColors() {
        return this.borderColors;
    }

    @Deprecated
    public Bitmap getArrowTexture() {
        return this.arrowTexture;
    }

    @Deprecated
    public int getArrowSpacing() {
        return this.arrowSpacing;
    }

    @Deprecated
    public Bitmap getTexture() {
        return this.texture;
    }

    @Deprecated
    public int getInnerType() {
        return this.innerType;
    }

    /**
     * A plain line pattern made of a main colour, a gap colour, an offset, an optional texture and
     * a repeat length. Its setters return the pattern itself for chaining.
     */
    public static class SingleColorPatten extends PatternItem {
        public static ChangeQuickRedirect quickRedirect;
        private int color;
        private int gapColor;
        private int offset;
        private int patternLength;
        private BitmapDescriptor texture;
        private int borderWidth;

        public SingleColorPatten() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3cef983a527c230f2e2a632840e36ec9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3cef983a527c230f2e2a632840e36ec9");
                return;
            }
            // The texture starts as null and patternLength starts at 64, the same value
            // MultiColorPatten and the legacy textureSpacing use.
            this.color = PolylineOptions.DEFAULT_COLOR;
            this.gapColor = PolylineOptions.DEFAULT_DOT_COLOR;
            this.offset = 0;
            this.texture = null;
            this.patternLength = 64;
        }

        public int getColor() {
            return this.color;
        }

        public SingleColorPatten setColor(int color) {
            this.color = color;
            return this;
        }

        public int getBorderWidth() {
            return this.borderWidth;
        }

        public int getGapColor() {
            return this.gapColor;
        }

        public SingleColorPatten setGapColor(int gapColor) {
            this.gapColor = gapColor;
            return this;
        }

        public int getOffset() {
            return this.offset;
        }

        public SingleColorPatten setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public BitmapDescriptor getTexture() {
            return this.texture;
        }

        public SingleColorPatten setTexture(BitmapDescriptor bitmapDescriptor) {
            this.texture = bitmapDescriptor;
            return this;
        }

        public int getPatternLength() {
            return this.patternLength;
        }

        public SingleColorPatten setPatternLength(int patternLength) {
            this.patternLength = patternLength;
            return this;
        }
    }

    /**
     * A dotted pattern described by a dot length and a texture.
     */
    public static class DotLinePatten extends PatternItem {
        public static ChangeQuickRedirect quickRedirect;
        private int dotLength;
        private BitmapDescriptor texture;

        public DotLinePatten() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a01f3f5931de24a616d99131f06d036", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a01f3f5931de24a616d99131f06d036");
                return;
            }
            this.dotLength = 16;
            // Builds a new circle bitmap in DEFAULT_DOT_COLOR through BitmapUtils on every
            // construction, so each instance holds its own bitmap until setTexture replaces it.
            this.texture = BitmapDescriptorFactory.fromBitmap(BitmapUtils.createCircleBitmap(PolylineOptions.DEFAULT_DOT_COLOR, 8));
        }

        public int getDotLength() {
            return this.dotLength;
        }

        public DotLinePatten setDotLength(int dotLength) {
            this.dotLength = dotLength;
            return this;
        }

        public BitmapDescriptor getTexture() {
            return this.texture;
        }

        public DotLinePatten setTexture(BitmapDescriptor bitmapDescriptor) {
            this.texture = bitmapDescriptor;
            return this;
        }
    }

    /**
     * A dot pattern that carries only a colour, which defaults to DEFAULT_COLOR.
     */
    public static class DotColorLinePatten extends PatternItem {
        public static ChangeQuickRedirect quickRedirect;
        private int color;

        public DotColorLinePatten() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9851cecf4cda4fe324b9c88d12dbce64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9851cecf4cda4fe324b9c88d12dbce64");
                return;
            }
            this.color = PolylineOptions.DEFAULT_COLOR;
        }

        public int getColor() {
            return this.color;
        }

        public DotColorLinePatten setColor(int color) {
            this.color = color;
            return this;
        }
    }

    /**
     * A multi-colour pattern with colours and indexes set together as a pair, plus gradient
     * colours, spacing, texture and pattern length. By default it holds one colour at index 0 and
     * one gradient colour.
     */
    public static class MultiColorPatten extends PatternItem {
        public static ChangeQuickRedirect quickRedirect;
        private int patternLength;
        private float spacing;
        private int[] colors;
        private int[] indexes;
        private BitmapDescriptor texture;
        private int[] gradientColors;
        private float borderWidth;

        public MultiColorPatten() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d98a9fc6b848ee2124a6ec915071042", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d98a9fc6b848ee2124a6ec915071042");
                return;
            }
            this.colors = new int[]{PolylineOptions.DEFAULT_COLOR};
            this.indexes = new int[]{0};
            this.gradientColors = new int[]{PolylineOptions.DEFAULT_DOT_COLOR};
            this.spacing = 0.0f;
            this.texture = null;
            this.patternLength = 64;
        }

        /**
         * Neither array is copied, so later edits by the caller show through. Nothing here checks
         * that the two lengths match, so a mismatched pair is stored as given.
         */
        public MultiColorPatten setColorsAndIndexes(int[] iArr, int[] iArr2) {
            this.colors = iArr;
            this.indexes = iArr2;
            return this;
        }

        public int[] getColors() {
            return this.colors;
        }

        public int[] getIndexes() {
            return this.indexes;
        }

        public float getBorderWidth() {
            return this.borderWidth;
        }

        public int[] getGradientColors() {
            return this.gradientColors;
        }

        public MultiColorPatten setGradientColors(int[] iArr) {
            this.gradientColors = iArr;
            return this;
        }

        public float getSpacing() {
            return this.spacing;
        }

        public MultiColorPatten setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public BitmapDescriptor getTexture() {
            return this.texture;
        }

        public MultiColorPatten setTexture(BitmapDescriptor bitmapDescriptor) {
            this.texture = bitmapDescriptor;
            return this;
        }

        public int getPatternLength() {
            return this.patternLength;
        }

        public MultiColorPatten setPatternLength(int patternLength) {
            this.patternLength = patternLength;
            return this;
        }
    }

    /**
     * An empty base type with no state or behaviour. It lets setPattern and getPattern work with
     * any of the four nested patterns.
     */
    public static abstract class PatternItem {
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72632fe4c10c78b22ce273d94ab16224", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72632fe4c10c78b22ce273d94ab16224");
        }
        // Prints the legacy fields rather than pattern, level or lineStyle. The int arrays go
        // through StringBuilder.append(Object), so they print as array identity strings, not their
        // elements.
        StringBuilder sb = new StringBuilder("PolylineOptions[");
        sb.append("Points:");
        sb.append(this.points);
        sb.append(",IsVisible:");
        sb.append(this.visible);
        sb.append(",Alpha:");
        sb.append(this.alpha);
        sb.append(",Width:");
        sb.append(this.width);
        sb.append(",ZIndex:");
        sb.append(this.zIndex);
        sb.append(",Clickable:");
        sb.append(this.clickable);
        sb.append(",LineType:");
        sb.append(this.lineType);
        sb.append(",Color:");
        sb.append(this.color);
        sb.append(",TextureName:");
        sb.append(this.textureName);
        sb.append(",IsDefaultArrow:");
        sb.append(this.isDefaultArrow);
        sb.append(",Texture:");
        sb.append(this.texture);
        sb.append(",TextureSpacing:");
        sb.append(this.textureSpacing);
        sb.append(",Colors:");
        sb.append(this.colors);
        sb.append(",Indexes:");
        sb.append(this.indexes);
        sb.append(",BorderWidth:");
        sb.append(this.borderWidth);
        sb.append(",BorderColors:");
        sb.append(this.borderColors);
        sb.append(",ArrowTexture:");
        sb.append(this.arrowTexture);
        sb.append(",ArrowSpacing:");
        sb.append(this.arrowSpacing);
        sb.append(",InnerType:");
        sb.append(this.innerType);
        sb.append("IsUseNewApi:");
        sb.append(this.useNewApi);
        sb.append("]");
        return sb.toString();
    }
}
