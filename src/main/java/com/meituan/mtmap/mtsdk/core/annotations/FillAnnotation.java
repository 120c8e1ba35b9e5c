/*
 * Draws a polygon annotation from an outline point list and optional hole point lists. It applies
 * each option through the inherited setters, then sets the outline's line join to miter. Options
 * that are null, have no point list, or give fewer than three points are logged and rejected with
 * IllegalStateException.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.model.PolygonHoleOptions;
import com.meituan.mtmap.mtsdk.api.model.PolygonOptions;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolygon;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FillAnnotation extends AbstractPolygonLayer implements IPolygon {

    /**
     * robust插桩使用标识
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FillAnnotation(AnnotationContext context, PolygonOptions polygonOptions) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, polygonOptions}, this, changeQuickRedirect, false, "e3b3fb29e32431218ad4cb82701cdc7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, polygonOptions}, this, changeQuickRedirect, false, "e3b3fb29e32431218ad4cb82701cdc7a");
            return;
        }

        String msg = "";
        if (polygonOptions == null || polygonOptions.getPoints() == null || polygonOptions.getPoints().size() < 3) {
            msg = "polygonOptions == null or polygonOptions's points less than 3";
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtil.e(msg);
            throw new IllegalStateException(msg);
        }

        // Hole point lists are appended as given to the inherited holes list before any setter
        // runs, so they are already in place when setPoints is called.
        for (PolygonHoleOptions h : polygonOptions.getHoles()) {
            holes.add(h.getPoints());
        }

        this.setFillColor(polygonOptions.getFillColor());
        this.setStrokeColor(polygonOptions.getStrokeColor());
        this.setStrokeWidth(polygonOptions.getStrokeWidth());
        this.setVisible(polygonOptions.isVisible());
        this.setDottedLine(polygonOptions.isDottedLine());
        this.setPoints(polygonOptions.getPoints());
        this.setZIndex(polygonOptions.getzIndex());

        // Set after all option values, so every polygon gets a miter join whatever its options
        // contain.
        layerManager.setProperties(this.layer,
                PropertyFactory.lineJoin(PropertyFactory.LineJoinType.Miter));
    }

}
