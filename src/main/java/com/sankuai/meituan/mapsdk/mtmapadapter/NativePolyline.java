/*
 * Wraps a map-engine Polyline behind the IPolyline interface, converting SDK LatLng and
 * PolylineOptions values to and from the engine's own types through ConvertUtils. Most setters
 * push a value to the engine line first and then copy it into the held options object when there
 * is one, so options stays a second record of the line's state. getOptions, getText, getPattern
 * and getAlpha read that record back. Pattern and alpha go the other way: they change only options
 * and then resend the whole options object to the engine through setOptions. Each non-empty method
 * starts with the same PatchProxy check, and the body below it runs only when that check returns
 * false.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.model.Polyline;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class NativePolyline implements IPolyline {
    /**
     * Static hook passed to PatchProxy.isSupport at the top of each non-empty method. When
     * isSupport returns true, the call goes to PatchProxy.accessDispatch with the same arguments
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Engine-side line that every read and write goes through. remove, getId, getPoints,
     * setErasable, eraseToPoint and several others dereference it without a check, so it must be
     * non-null for those calls.
     */
    public Polyline polyline;
    /**
     * Cached SDK-typed copy of the line's points. It is null until getPoints converts the engine's
     * points, or until setPoints stores the caller's list.
     */
    public List<LatLng> points;
    /**
     * May be null. When present, setters mirror their values into it, and the getters for options,
     * text, pattern and alpha read from it.
     */
    public PolylineOptions options;
    /**
     * Used here only for getPlatform, whose result is sent with the removal report in remove.
     */
    public NativeMTMap map;
    /**
     * Used only to obtain a Context for the removal report. It may be null, and remove handles
     * that case.
     */
    public View view;

    /**
     * Stores the given references as they are and leaves points null, so the first getPoints call
     * builds its list from the engine line.
     */
    public NativePolyline(Polyline polyline, PolylineOptions options, NativeMTMap map, View view) {
        Object[] objArr = {polyline, options, map, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect takes the call, the constructor returns before any assignment, so all
        // four instance fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dbe85b2d72b50acba97d89647a580d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dbe85b2d72b50acba97d89647a580d1");
            return;
        }
        this.polyline = polyline;
        this.options = options;
        this.map = map;
        this.view = view;
    }

    @Override
    public void remove() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "17191b3750a4c916fab77b5b3460c5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "17191b3750a4c916fab77b5b3460c5fa");
            return;
        }
        // The engine line is removed before the report is made. If view is null, the report gets a
        // null Context instead of failing on getContext.
        this.polyline.remove();
        MapReport.removePolyline(this.view == null ? null : this.view.getContext(), 3, this.map.getPlatform());
    }

    @Override
    public String getId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "560e98756477e53af8febe42672a56de", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "560e98756477e53af8febe42672a56de");
        }
        // The id comes straight from the engine line. No id is kept on this wrapper.
        return this.polyline.getId();
    }

    @Override
    public List<LatLng> getPoints() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "4072ebbed6e0a12f204f75afb7da2668", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "4072ebbed6e0a12f204f75afb7da2668");
        }
        // Conversion happens once. Later calls return the same cached list without asking the
        // engine again, even after eraseToPoint has changed the line on the engine side.
        if (this.points == null) {
            List<com.meituan.mtmap.mtsdk.api.model.LatLng> tmpPoints = this.polyline.getPoints();
            // A null result from the engine is returned as null and nothing is cached, so the next
            // call asks the engine again.
            if (tmpPoints == null) {
                return null;
            }
            // Each engine point becomes a new SDK LatLng with the same latitude and longitude. For
            // example, an engine list of 3 points yields a cached list of 3 new objects in the
            // same order.
            this.points = new ArrayList();
            for (com.meituan.mtmap.mtsdk.api.model.LatLng latLng : tmpPoints) {
                this.points.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        }
        return this.points;
    }

    @Override
    public void setPoints(@NonNull List<LatLng> list) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, "3dfefa215f36853b61495c5a139586c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, "3dfefa215f36853b61495c5a139586c5");
        } else if (list != null && list.size() != 0) {
            // The cache and options are updated only after the engine accepts the converted list.
            // If conversion or the engine call throws, the exception is printed and none of the
            // three change.
            try {
                List<com.meituan.mtmap.mtsdk.api.model.LatLng> tmpPoints = new ArrayList<>();
                for (LatLng latLng : list) {
                    tmpPoints.add(ConvertUtils.toMtLatLng(latLng));
                }
                this.polyline.setPoints(tmpPoints);
                // The caller's list object itself becomes the cache. getPoints then returns that
                // same object, so later changes the caller makes to it show up there, though not
                // on the engine line.
                this.points = list;
                if (this.options != null) {
                    this.options.setPoints(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isDottedLine() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "38080fa8d536175acb71f62ee4aaae28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "38080fa8d536175acb71f62ee4aaae28")).booleanValue();
        }
        return this.polyline.isDottedLine();
    }

    /**
     * The native line changes here, and options too when present, so getOptions reports the same
     * dotted setting.
     */
    @Override
    public void setDottedLine(boolean z) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "824beccafb2c06319a3a54bb4fd2a90e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "824beccafb2c06319a3a54bb4fd2a90e");
            return;
        }
        this.polyline.setDottedLine(z);
        if (this.options != null) {
            this.options.setDottedLine(z);
        }
    }

    @Override
    public float getWidth() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d08cf1bff0c0a1b0cfc6ab1f154b8c38", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d08cf1bff0c0a1b0cfc6ab1f154b8c38")).floatValue();
        }
        return this.polyline.getWidth();
    }

    @Override
    public void setWidth(float f) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "14309c21f1a1ade0c1873c755a94a98c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "14309c21f1a1ade0c1873c755a94a98c");
            return;
        }
        // Width is set on the engine line and then written into options through width, so both
        // stay in step.
        this.polyline.setWidth(f);
        if (this.options != null) {
            this.options.width(f);
        }
    }

    @Override
    public int getColor() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fce4d4b341f69385fad3e5a1b17baa75", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fce4d4b341f69385fad3e5a1b17baa75")).intValue();
        }
        return this.polyline.getColor();
    }

    /**
     * The native line changes here, and options too when present, so getOptions reports the same
     * color.
     */
    @Override
    public void setColor(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "ef1f02525fc09aa153826bc0e5ae11b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, false, "ef1f02525fc09aa153826bc0e5ae11b6");
            return;
        }
        this.polyline.setColor(i);
        if (this.options != null) {
            this.options.color(i);
        }
    }

    @Override
    public float getZIndex() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "df51f2b55685781c606a62d5334d76a3", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "df51f2b55685781c606a62d5334d76a3")).floatValue();
        }
        // Read from the engine line, not from options, even though setZIndex writes to both.
        return this.polyline.getZIndex();
    }

    @Override
    public void setZIndex(float f) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "f9a91d0929b02ad7845242917ea2d2b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "f9a91d0929b02ad7845242917ea2d2b0");
            return;
        }
        // As with width, the engine value changes first and options is updated only when it
        // exists.
        this.polyline.setZIndex(f);
        if (this.options != null) {
            this.options.zIndex(f);
        }
    }

    @Override
    public boolean isVisible() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "aadcbb1e6ce4741309a9ae32079d3849", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "aadcbb1e6ce4741309a9ae32079d3849")).booleanValue();
        }
        return this.polyline.isVisible();
    }

    @Override
    public void setVisible(boolean z) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "884140822aa2383a945cce86d7e8719b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "884140822aa2383a945cce86d7e8719b");
            return;
        }
        // Visibility goes to the engine line and is then mirrored through options.visible.
        this.polyline.setVisible(z);
        if (this.options != null) {
            this.options.visible(z);
        }
    }

    @Override
    public void setColors(int[] colors, int[] indexes) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{colors, indexes}, this, changeQuickRedirect2, false, "0cc8694534c4e99fb828cdddcefd101c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{colors, indexes}, this, changeQuickRedirect2, false, "0cc8694534c4e99fb828cdddcefd101c");
            return;
        }
        // Unlike most methods here, this one checks the engine line for null. Only colors is
        // handed to the engine, and options is left as it was.
        Polyline polyline = this.polyline;
        if (polyline != null) {
            polyline.setColors(colors);
        }
    }

    @Override
    public void eraseTo(int i, LatLng latLng) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), latLng}, this, changeQuickRedirect2, false, "ca8fd6b47e63f9b64a7e04c39b0a24d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), latLng}, this, changeQuickRedirect2, false, "ca8fd6b47e63f9b64a7e04c39b0a24d5");
            return;
        }
        // Erasing is switched on before each erase, so a caller does not need to call setErasable
        // first. The index i is passed to eraseToPoint, which uses only the point.
        Polyline polyline = this.polyline;
        if (polyline != null) {
            setErasable(true);
            eraseToPoint(i, latLng);
        }
    }

    @Override
    public void setErasable(boolean z) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "62023e6be129cd4fdceebf397ae37300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "62023e6be129cd4fdceebf397ae37300");
            return;
        }
        // The erasable flag lives only on the engine line. Nothing is written to options.
        this.polyline.setErasable(z);
    }

    @Override
    public void eraseToPoint(int i, LatLng latLng) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), latLng}, this, changeQuickRedirect2, false, "6610b4df89f57617270fe0322c002567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), latLng}, this, changeQuickRedirect2, false, "6610b4df89f57617270fe0322c002567");
            return;
        }
        // The SDK point is converted to the engine type, and the engine erases the line from its
        // start up to that point. The cached points list is not cleared here.
        this.polyline.eraseFromStartToPoint(ConvertUtils.toMtLatLng(latLng));
    }

    @Override
    public void setClickable(boolean z) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "56491bd8061a0053fdd2b11c5ca42a56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "56491bd8061a0053fdd2b11c5ca42a56");
            return;
        }
        // Both the engine line and options are checked for null on their own, so either one can be
        // missing without an exception.
        Polyline polyline = this.polyline;
        if (polyline != null) {
            polyline.setClickable(z);
        }
        PolylineOptions polylineOptions = this.options;
        if (polylineOptions != null) {
            polylineOptions.clickable(z);
        }
    }

    @Override
    public boolean isClickable() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "249c504950d291371c5aeea491e8b2ab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "249c504950d291371c5aeea491e8b2ab")).booleanValue();
        }
        // Reports false when there is no engine line, rather than reading the flag from options.
        Polyline polyline = this.polyline;
        if (polyline != null) {
            return polyline.isClickable();
        }
        return false;
    }

    @Override
    public void setOptions(PolylineOptions polylineOptions) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{polylineOptions}, this, changeQuickRedirect2, false, "0859218397af8c99ad6c99fcbac137a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polylineOptions}, this, changeQuickRedirect2, false, "0859218397af8c99ad6c99fcbac137a6");
            return;
        }
        // The whole SDK options object is converted and replaces the engine line's options. The
        // options field of this wrapper is not reassigned, so setPattern and setAlpha first change
        // that field and then pass it in here.
        this.polyline.setOptions(ConvertUtils.toMtPolylineOptions(polylineOptions));
    }

    @Override
    public void setTexture(String str) {
    }

    @Override
    @Deprecated
    public PolylineOptions getOptions() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "2753a7ce3234d857f7871407e882cbda", 4611686018427387904L)) {
            return (PolylineOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "2753a7ce3234d857f7871407e882cbda");
        } else if (this.options != null && this.options.getVersion() != 1) {
            return this.options;
        } else {
            return ConvertUtils.toSdkPolylineOptions(this.polyline.getOptions());
        }
    }

    @Override
    public PolylineOptions getOptions(Context context) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "70b43aaf834fa5722029141b7152a3dc", 4611686018427387904L)) {
            return (PolylineOptions) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "70b43aaf834fa5722029141b7152a3dc");
        } else if (this.options != null && this.options.getVersion() != 1) {
            return this.options;
        } else {
            return ConvertUtils.toSdkPolylineOptions(this.polyline.getOptions());
        }
    }

    @Override
    public void setText(PolylineOptions.Text text) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect2, false, "76c87480006f4aeaf1ce8512f37d31ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect2, false, "76c87480006f4aeaf1ce8512f37d31ec");
            return;
        }
        // The text is stored in options first, even when it is null or has no segments. In that
        // case options changes but the engine line keeps its previous text.
        if (this.options != null) {
            this.options.setText(text);
        }
        // The engine is updated only when there is at least one segment text. For example, a text
        // whose segment list is empty changes options alone, and its color, size and stroke color
        // are not applied to the engine.
        if (text != null && text.getSegmentTexts() != null && !text.getSegmentTexts().isEmpty()) {
            List<com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText> tmpSegmentText = new ArrayList<>();
            // One builder is reused for every segment. Each pass sets start index, end index and
            // text before create, so each engine segment carries its own three values.
            com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText.Builder builder = new com.meituan.mtmap.mtsdk.api.model.PolylineOptions.SegmentText.Builder();
            for (PolylineOptions.SegmentText segmentText : text.getSegmentTexts()) {
                // Null entries are skipped. For example, a list of two segments with one null
                // entry sends one segment to the engine.
                if (segmentText != null) {
                    tmpSegmentText.add(builder.startIndex(segmentText.getStartIndex()).endIndex(segmentText.getEndIndex())
                            .text(segmentText.getText()).create());
                }
            }
            // The segment list is sent first, then text color, size and stroke color. Each one is
            // read from the same text object.
            this.polyline.setAllSegmentText(tmpSegmentText);
            this.polyline.setTextColor(text.getTextColor());
            this.polyline.setTextSize(text.getTextSize());
            this.polyline.setTextStrokeColor(text.getStrokeColor());
        }
    }

    @Override
    public PolylineOptions.Text getText() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "472ab30b631586b98b78e8945d74ab2c", 4611686018427387904L)) {
            return (PolylineOptions.Text) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "472ab30b631586b98b78e8945d74ab2c");
        } else if (this.options != null) {
            // With no options, no text is known, because this method never asks the engine.
            return this.options.getText();
        } else {
            return null;
        }
    }

    @Override
    public void setCustomTextureIndex(List<Integer> list) {
    }

    @Override
    public PolylineOptions.PatternItem getPattern() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fbb6137ccc8b8e68c3e46cb960d4c28d", 4611686018427387904L)) {
            return (PolylineOptions.PatternItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fbb6137ccc8b8e68c3e46cb960d4c28d");
        } else if (this.options == null) {
            return null;
        } else {
            return this.options.getPattern();
        }
    }

    @Override
    public void setPattern(PolylineOptions.PatternItem patternItem) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{patternItem}, this, changeQuickRedirect2, false, "2644a0e6ac08b7a89750a4677a9fae93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{patternItem}, this, changeQuickRedirect2, false, "2644a0e6ac08b7a89750a4677a9fae93");
        } else if (patternItem != null && this.options != null) {
            this.options.pattern(patternItem);
            setOptions(this.options);
        }
    }

    @Override
    public void setCustomTextureList(List<BitmapDescriptor> list) {
    }

    @Override
    public float getAlpha() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "19709f7831411b36d3bc3552e561d7ba", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "19709f7831411b36d3bc3552e561d7ba")).floatValue();
        } else if (this.options == null) {
            // With no options the alpha is reported as 1.0. The engine line's own alpha is never
            // read here.
            return 1.0f;
        } else {
            return this.options.getAlpha();
        }
    }

    @Override
    public void setAlpha(float f) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "51a59cc67c6d4026e863840d1c6f3501", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect2, false, "51a59cc67c6d4026e863840d1c6f3501");
        } else if (this.options == null) {
        } else {
            this.options.alpha(f);
            setOptions(this.options);
        }
    }

    @Override
    public void startAnimation(Animation animation, LatLng latLng) {
    }
}
