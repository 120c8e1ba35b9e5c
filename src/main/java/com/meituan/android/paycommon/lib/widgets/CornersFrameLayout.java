/*
 * Clips a FrameLayout and everything it draws, its children included, to a rectangle whose four
 * corners can each have their own radius. Corner radii come from the paycommon_corners_view styled
 * attributes at inflation, or later from setCorners, and are held as eight x/y values in radii.
 * onLayout builds path from radii and the view's current size, and draw clips the canvas to path
 * before normal drawing runs, so new radii take effect at the next layout pass. Each method and
 * constructor first asks PatchProxy whether changeQuickRedirect should handle the call, and if so
 * skips its own body.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CornersFrameLayout extends FrameLayout {

    /**
     * When PatchProxy.isSupport reports a handler for a method through this field, the call goes
     * to PatchProxy.accessDispatch and the method's own body is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Clip outline in view-local coordinates. It is rebuilt only in onLayout and read in draw.
     */
    public Path path;
    public RectF rect;
    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right and bottom-left. All zeros, the default, give square corners.
     */
    public float[] radii;

    /**
     * Per-corner radii in pixels as read from XML. Only applyCorners copies them into radii, so
     * changing these fields later has no effect on its own.
     */
    public float cornerLeftTop;
    public float cornerLeftBottom;
    public float cornerRightTop;
    public float cornerRightBottom;

    /**
     * Used from code. No attributes are read, so corners stay square until setCorners is called.
     * initLayer runs directly here, while the other two constructors reach it through initAttrs.
     */
    public CornersFrameLayout(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d61629a8f4eff2cef2747dde689a0e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d61629a8f4eff2cef2747dde689a0e2");
            return;
        }
        this.path = new Path();
        this.rect = new RectF();
        this.radii = new float[8];
        this.cornerLeftTop = 0.0f;
        this.cornerLeftBottom = 0.0f;
        this.cornerRightTop = 0.0f;
        this.cornerRightBottom = 0.0f;
        initLayer();
    }

    public CornersFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b4c6767181a5a20b8d9d0befa6c16b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b4c6767181a5a20b8d9d0befa6c16b3");
            return;
        }
        this.path = new Path();
        this.rect = new RectF();
        this.radii = new float[8];
        this.cornerLeftTop = 0.0f;
        this.cornerLeftBottom = 0.0f;
        this.cornerRightTop = 0.0f;
        this.cornerRightBottom = 0.0f;
        initAttrs(context, attrs);
    }

    public CornersFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "968de5271198521145da570db626bbf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "968de5271198521145da570db626bbf5");
            return;
        }
        this.path = new Path();
        this.rect = new RectF();
        this.radii = new float[8];
        this.cornerLeftTop = 0.0f;
        this.cornerLeftBottom = 0.0f;
        this.cornerRightTop = 0.0f;
        this.cornerRightBottom = 0.0f;
        initAttrs(context, attrs);
    }

    private void initAttrs(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b9b6c55efb86e429c73e6460c7beeda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b9b6c55efb86e429c73e6460c7beeda");
            return;
        }
        initLayer();
        // Only the four corner dimensions are read, and any that the attribute set omits fall back
        // to 0.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.paycommon_corners_view);
        // getDimension converts to pixels, so 8dp on a density-2 screen gives 16.0f.
        this.cornerLeftTop = obtainStyledAttributes.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_left_top, 0.0f);
        this.cornerLeftBottom = obtainStyledAttributes.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_left_bottom, 0.0f);
        this.cornerRightTop = obtainStyledAttributes.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_right_top, 0.0f);
        this.cornerRightBottom = obtainStyledAttributes.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_right_bottom, 0.0f);
        // The TypedArray is returned for reuse only after all four floats have been copied into
        // fields.
        obtainStyledAttributes.recycle();
        // With left-top at 16 and the rest at 0, this becomes setCorners(16, 0, 0, 0), so radii
        // ends up as {16, 16, 0, 0, 0, 0, 0, 0}.
        applyCorners();
    }

    private void applyCorners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3dcef62ee29c14fcbcbda3791776e5df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3dcef62ee29c14fcbcbda3791776e5df");
        } else {
            // The fields are passed clockwise from top-left so they match the corner order that
            // radii uses.
            setCorners(this.cornerLeftTop, this.cornerRightTop, this.cornerRightBottom, this.cornerLeftBottom);
        }
    }

    private void initLayer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77168f2d2a29935f21f6ef0253804711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77168f2d2a29935f21f6ef0253804711");
            return;
        }
        // software layer so that clipPath works on the canvas
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup with no background is normally drawn without its own draw() being called. A
        // transparent background makes the framework call draw(), where the clip is applied, while
        // an existing background is kept.
        if (getBackground() == null) {
            setBackgroundColor(0);
        }
    }

    /**
     * Sets the same x and y radius on all four corners. For example, 12 gives eight 12s, which
     * takes the eight-value branch of the varargs overload.
     */
    public void setCorners(float radius) {
        Object[] objArr = {Float.valueOf(radius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1ff1ab39c619691c7f99106e2a2c6b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1ff1ab39c619691c7f99106e2a2c6b6");
        } else {
            setCorners(radius, radius, radius, radius, radius, radius, radius, radius);
        }
    }

    public void setCorners(float... cornes) {
        Object[] objArr = {cornes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33b830cbf453a16ef08494745fe8a922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33b830cbf453a16ef08494745fe8a922");
            return;
        }
        // Eight values are kept as the caller's own array, not a copy, so later writes to that
        // array change the next path built. Null input, or any length other than 4 or 8, leaves
        // radii unchanged.
        if (cornes != null && cornes.length == 8) {
            this.radii = cornes;
            invalidate();
        }
        // four values: one radius per corner, expanded to x/y pairs
        if (cornes != null && cornes.length == 4) {
            // For example, (8, 0, 0, 8) rounds top-left and bottom-left by 8 on both axes and
            // leaves the right corners square.
            this.radii = new float[]{cornes[0], cornes[0], cornes[1], cornes[1], cornes[2], cornes[2], cornes[3], cornes[3]};
        }
    }

    @Override // android.widget.FrameLayout, android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Object[] objArr = {Byte.valueOf(changed ? (byte) 1 : 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56e0faae7d1991a1191233b53e0c3739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56e0faae7d1991a1191233b53e0c3739");
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The rectangle starts at 0,0 because draw receives a canvas already in this view's
        // coordinates. For example, a 300x100 view gives (0, 0, 300, 100).
        this.rect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // addRoundRect appends a contour, so without this reset the outline from each earlier
        // layout would remain in the path.
        this.path.reset();
        this.path.addRoundRect(this.rect, this.radii, Path.Direction.CCW);
    }

    @Override // android.view.View
    public void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce85c9405f0657620dbef2cff2d41014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce85c9405f0657620dbef2cff2d41014");
            return;
        }
        // save and restore keep the clip from staying on the canvas for whatever the parent draws
        // after this view.
        canvas.save();
        // The rounded path is intersected with the clip already on the canvas.
        canvas.clipPath(this.path);
        // Background, content and children are all painted inside the rounded clip.
        super.draw(canvas);
        canvas.restore();
    }
}
