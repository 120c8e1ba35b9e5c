/*
 * Draws a circle annotation on the layer and source inherited from its superclass: a point feature
 * at the center plus circle paint properties for radius, fill, stroke, opacity and dash. The
 * constructor validates the options, collects the holes, then applies every option through the
 * public setters, which also serve later updates. Each setter pushes its property through
 * layerManager, and each returns without effect once isRemoved() is true. The color setters also
 * reset the matching layer opacity from the color's alpha, so the constructor applies the colors
 * first and the explicit opacities afterwards, leaving the latter on the layer.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.model.CircleHoleOptions;
import com.meituan.mtmap.mtsdk.api.model.CircleOptions;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.ICircle;
import com.meituan.mtmap.mtsdk.core.utils.CommonUtils;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.mtsdk.core.utils.UIUtil;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleAnnotation extends AbstractPolygonLayer implements ICircle {

    /**
     * robust插桩使用标识
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last center applied. It starts null, so the constructor's setCenter call is never skipped as
     * a duplicate.
     */
    public LatLng center;

    public double radius;

    /**
     * Opacities as last set through setCircleOpacity and setCircleStrokeOpacity after clamping.
     * The color setters change the layer opacity without updating these fields.
     */
    public float fillOpacity, strokeOpacity;

    /**
     * After logging, throws IllegalStateException when the options are null, have no center or
     * have a negative radius. The same message text is used in all three cases.
     */
    public CircleAnnotation(AnnotationContext context, CircleOptions circleOptions) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, circleOptions}, this, changeQuickRedirect, false, "134622cc91bd888f3735fc17c4a2e7d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, circleOptions}, this, changeQuickRedirect, false, "134622cc91bd888f3735fc17c4a2e7d9");
            return;
        }

        String msg = "";
        if (circleOptions == null || circleOptions.getCenter() == null || circleOptions.getRadius() < 0) {
            msg = "circleOptions == null or circleOptions's center less than 0";
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtil.e(msg);
            throw new IllegalStateException(msg);
        }
        assert circleOptions != null;

        // Holes are built before any setter runs. Each hole's points come from
        // AnnotationHelper.createCirclePoints and are appended to the inherited holes collection.
        for (CircleHoleOptions h : circleOptions.getHoles()) {
            holes.add(AnnotationHelper.createCirclePoints(h.getCenter(), h.getRadius(), 360));
        }

        this.setCenter(circleOptions.getCenter());
        this.setStrokeColor(circleOptions.getStrokeColor());
        this.setStrokeWidth(circleOptions.getStrokeWidth());
        this.setDottedLine(circleOptions.isDottedLine());
        this.setFillColor(circleOptions.getFillColor());
        this.setVisible(circleOptions.isVisible());
        this.setRadius(circleOptions.getRadius());
        // An alpha of exactly 1.0 is replaced by the color's own alpha. For example, a fill of
        // 0x80FF0000 has alpha 128, so the circle alpha becomes 128/255 ≈ 0.50. This writes back
        // into the options object passed in.
        if (circleOptions.getCircleAlpha() == 1.0f) {
            circleOptions.circleAlpha((float) Color.alpha(circleOptions.getFillColor()) / 255f);
        }
        if (circleOptions.getCircleStrokeAlpha() == 1.0f) {
            circleOptions.circleStrokeAlpha((float) Color.alpha(circleOptions.getStrokeColor()) / 255f);
        }
        // These run after setFillColor and setStrokeColor, which had already set opacity from the
        // colors, so the values applied here are the ones left on the layer.
        this.setCircleOpacity(circleOptions.getCircleAlpha());
        this.setCircleStrokeOpacity(circleOptions.getCircleStrokeAlpha());
        this.setZIndex(circleOptions.getzIndex());
        // Radius scale and pitch alignment are both set to the map type here and are not taken
        // from the options.
        layerManager.setProperties(this.layer, PropertyFactory.circleRadiusScale(PropertyFactory.CircleRadiusScaleType.Map));
        layerManager.setProperties(this.layer, PropertyFactory.circlePitchAlignment(PropertyFactory.AlignmentType.Map));
    }


    @Override
    public LatLng getCenter() {
        return center;
    }

    /**
     * Replaces the point feature in the annotation's source. Null and a center equal to the
     * current one are ignored, so repeating the same position sends nothing to the source manager.
     */
    @Override
    public void setCenter(LatLng center) {

        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, "82f6070ea58e2f88111d6439985491c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, "82f6070ea58e2f88111d6439985491c5");
            return;
        }

        if (isRemoved()) {
            return;
        }
        if (center == null || center.equals(this.center)) {
            return;
        }
        this.center = center;
        annotationContext.getSourceManager().setFeature(this.source, AnnotationHelper.toPointFeature(center));
    }

    @Override
    public double getRadius() {
        return radius;
    }

    /**
     * Negative values are accepted here, unlike in the constructor. For example, -50 stores and
     * sends 50.
     */
    @Override
    public void setRadius(double radius) {

        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "52832d67f58b86a248a2ea9ec4949d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "52832d67f58b86a248a2ea9ec4949d09");
            return;
        }

        if (isRemoved()) {
            return;
        }
        // getRadius() never returns a negative value, and the layer receives the same value,
        // narrowed to float.
        this.radius = Math.abs(radius);
        layerManager.setProperties(this.layer, PropertyFactory.circleRadius((float) this.radius));

    }

    /**
     * Clamps through CommonUtils.clampUnit, keeps the result in fillOpacity and sends that same
     * value as circle opacity. This overrides whatever setFillColor derived from the color's
     * alpha.
     */
    @Override
    public void setCircleOpacity(float opacity) {

        if (PatchProxy.isSupport(new Object[]{opacity}, this, changeQuickRedirect, false, "5fa7cfbf396cfe1ecd4ca850aab8a141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{opacity}, this, changeQuickRedirect, false, "5fa7cfbf396cfe1ecd4ca850aab8a141");
            return;
        }

        if (isRemoved()) {
            return;
        }
        fillOpacity = CommonUtils.clampUnit(opacity);
        layerManager.setProperties(this.layer, PropertyFactory.circleOpacity(fillOpacity));
    }

    /**
     * Mirrors setCircleOpacity for the stroke, overriding the opacity that setStrokeColor derived
     * from the color.
     */
    @Override
    public void setCircleStrokeOpacity(float strokeOpacity) {

        if (PatchProxy.isSupport(new Object[]{strokeOpacity}, this, changeQuickRedirect, false, "77d785ad806d94bdc7b8e65aa496b82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strokeOpacity}, this, changeQuickRedirect, false, "77d785ad806d94bdc7b8e65aa496b82c");
            return;
        }

        if (isRemoved()) {
            return;
        }
        this.strokeOpacity = CommonUtils.clampUnit(strokeOpacity);
        layerManager.setProperties(this.layer, PropertyFactory.circleStrokeOpacity(this.strokeOpacity));
    }

    /**
     * The layer receives the width converted by UIUtil.pxToDp, while the field keeps the value as
     * passed, so the stored width and the layer width are not in the same units.
     */
    @Override
    public void setStrokeWidth(float strokeWidth) {

        if (PatchProxy.isSupport(new Object[]{strokeWidth}, this, changeQuickRedirect, false, "5a9682d6a31811d3e908da2441cda9b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strokeWidth}, this, changeQuickRedirect, false, "5a9682d6a31811d3e908da2441cda9b7");
            return;
        }

        if (isRemoved()) {
            return;
        }
        layerManager.setProperties(this.layer, PropertyFactory.circleStrokeWidth(UIUtil.pxToDp(strokeWidth)));
        this.strokeWidth = strokeWidth;
    }

    /**
     * Sends the color and, in the same call, a stroke opacity taken from its alpha. For example,
     * 0x4D000000 has alpha 77, giving 77/255 ≈ 0.30. This replaces any layer opacity from
     * setCircleStrokeOpacity, while strokeOpacity keeps its old value.
     */
    @Override
    public void setStrokeColor(int color) {

        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "70c8f0cf83b72ecb586b9a8a9d5b7623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "70c8f0cf83b72ecb586b9a8a9d5b7623");
            return;
        }

        if (isRemoved()) {
            return;
        }
        layerManager.setProperties(this.layer, PropertyFactory.circleStrokeColor(color), PropertyFactory.circleStrokeOpacity((float) Color.alpha(color) / 255f));
        this.strokeColor = color;
    }

    /**
     * Follows the same pattern for the fill. A fully opaque color such as 0xFFFF0000 resets the
     * layer's circle opacity to 1.0, replacing an earlier setCircleOpacity, and fillOpacity is
     * left unchanged.
     */
    @Override
    public void setFillColor(int color) {

        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "a671c720af39c33a83a1a84461950eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "a671c720af39c33a83a1a84461950eb0");
            return;
        }

        if (isRemoved()) {
            return;
        }
        layerManager.setProperties(this.layer, PropertyFactory.circleColor(color), PropertyFactory.circleOpacity((float) Color.alpha(color) / 255f));
        this.fillColor = color;
    }

    /**
     * Dotted mode uses the first two entries of AnnotationHelper.dottedLinePattern as the dash
     * pair. Turning it off sends the explicit pair 1.0, 0.0 rather than leaving the property
     * untouched, so any earlier pattern is overwritten.
     */
    @Override
    public void setDottedLine(boolean isDottedLine) {

        if (PatchProxy.isSupport(new Object[]{isDottedLine ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "29d72b9eae3b47e9deb0d8d48235665b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isDottedLine ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "29d72b9eae3b47e9deb0d8d48235665b");
            return;
        }

        if (isRemoved()) {
            return;
        }
        if (isDottedLine) {
            layerManager.setProperties(this.layer, PropertyFactory.circleDashStroke(AnnotationHelper.dottedLinePattern.get(0).floatValue(),
                    AnnotationHelper.dottedLinePattern.get(1).floatValue()));
        } else {
            layerManager.setProperties(this.layer, PropertyFactory.circleDashStroke(1.0F, 0.0F));
        }
        this.dottedLine = isDottedLine;
    }
}
