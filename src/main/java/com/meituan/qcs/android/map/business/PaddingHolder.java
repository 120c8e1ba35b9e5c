/*
 * Keeps four pixel insets for one map view and applies them in two ways. applyPadding widens the
 * padding of bounds-fitting camera updates, and a layout listener re-centres the map whenever the
 * view changes size. The view is given at construction and the map later through setMap. Until
 * both are present, isPaddingValid reports false, so updates pass through untouched and the
 * listener does nothing. getCenterPoint turns view pixels into the centre of the padded area, and
 * toRelativePoint turns them into fractions of the view size.
 */
package com.meituan.qcs.android.map.business;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.CameraUpdate;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.BaseCameraUpdate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaddingHolder {
    /**
     * When a redirect is installed and claims a method, that method hands its arguments to
     * PatchProxy.accessDispatch and skips its own body; this holds for every guarded method below.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so one switch covers every holder: when false, applyPadding returns each update
     * unchanged, even if the insets are valid.
     */
    public static boolean paddingEnabled = true;
    private View view;
    private QcsMap map;
    /**
     * Extra insets in view pixels, added on top of whatever padding a camera update already
     * carries.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public PaddingHolder(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e1c33f857cadd212e48991a7ee4b941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e1c33f857cadd212e48991a7ee4b941");
            return;
        }
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.view = view;
        // With no view, no listener is registered, and isPaddingValid stays false for this
        // holder's whole life.
        if (this.view == null) {
            return;
        }
        // Re-centres the map on the padded area whenever the view's bounds change.
        this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnLayoutChangeListener
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Object[] objArr2 = {v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4f3a6b9e53b1ddd64ee563cde7542461", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4f3a6b9e53b1ddd64ee563cde7542461");
                } else if (!(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) && !(left == 0 && top == 0 && right == 0 && bottom == 0) && checkPadding(PaddingHolder.this)) {
                    Point center = PaddingHolder.this.getCenterPoint();
                    getMap(PaddingHolder.this).setPointToCenter(center.x, center.y);
                }
            }
        });
    }

    /**
     * Until a map is set, applyPadding passes updates through and layout changes do not move the
     * map.
     */
    public void setMap(QcsMap qcsMap) {
        this.map = qcsMap;
    }

    public CameraUpdate applyPadding(CameraUpdate cameraUpdate) {
        Object[] objArr = {cameraUpdate};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f0ce1b6d78fc48726a4816716b2fbb3", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f0ce1b6d78fc48726a4816716b2fbb3");
        }
        if (!paddingEnabled) {
            return cameraUpdate;
        }
        // Insets wider or taller than the view, a missing view or map, or a null update all leave
        // the update as given.
        if (!isPaddingValid() || cameraUpdate == null) {
            return cameraUpdate;
        }
        try {
            // A CameraUpdate that is not a BaseCameraUpdate throws here; the catch below then
            // returns the original update.
            BaseCameraUpdate baseCameraUpdate = (BaseCameraUpdate) cameraUpdate;
            switch (baseCameraUpdate.type) {
                // Type 9 carries one padding value for all four sides, so that value is added to
                // each inset separately.
                case 9:
                    if (baseCameraUpdate.boundsWithPadding == null) {
                        return cameraUpdate;
                    }
                    // The factory's argument order is left, right, top, bottom, so the right and
                    // top sums are swapped relative to the field order.
                    return CameraUpdateFactory.newLatLngBoundsWithPadding(baseCameraUpdate.boundsWithPadding, this.paddingLeft + baseCameraUpdate.padding, this.paddingRight + baseCameraUpdate.padding, this.paddingTop + baseCameraUpdate.padding, this.paddingBottom + baseCameraUpdate.padding);
                case 10:
                    if (baseCameraUpdate.paddedBounds == null) {
                        return cameraUpdate;
                    }
                    // Each side is summed on its own; for example, an update padding of 20 on the
                    // left plus a holder inset of 30 gives 50.
                    return CameraUpdateFactory.newLatLngBoundsWithPadding(baseCameraUpdate.paddedBounds, this.paddingLeft + baseCameraUpdate.paddingLeft, this.paddingRight + baseCameraUpdate.paddingRight, this.paddingTop + baseCameraUpdate.paddingTop, this.paddingBottom + baseCameraUpdate.paddingBottom);
                case 11:
                    if (baseCameraUpdate.fitBounds == null) {
                        return cameraUpdate;
                    }
                    // The horizontal value goes to both left and right, and the vertical value
                    // goes to both top and bottom.
                    return CameraUpdateFactory.newLatLngBoundsWithPadding(baseCameraUpdate.fitBounds, this.paddingLeft + baseCameraUpdate.paddingHorizontal, this.paddingRight + baseCameraUpdate.paddingHorizontal, baseCameraUpdate.paddingVertical + this.paddingTop, this.paddingBottom + baseCameraUpdate.paddingVertical);
                default:
                    return cameraUpdate;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return cameraUpdate;
        }
    }

    /**
     * Midpoint of the view after removing the insets. For example, a width of 1080 with left 100
     * and right 0 gives (1080+100-0)/2 = 590; a height of 1920 with top 200 and bottom 400 gives
     * (200+1920-400)/2 = 860.
     */
    public Point getCenterPoint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a902c9d9691b4331dd6ae9a5f89bcfbe", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a902c9d9691b4331dd6ae9a5f89bcfbe");
        }
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        int centerX = ((width + this.paddingLeft) - this.paddingRight) / 2;
        int centerY = ((this.paddingTop + height) - this.paddingBottom) / 2;
        return new Point(centerX, centerY);
    }

    /**
     * Divides by the current view width and height, so (540, 960) in a 1080×1920 view gives (0.5,
     * 0.5). Returns null when there is no view.
     */
    public PointF toRelativePoint(int x, int y) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db4ef32cbfd227f822df2d418d5824a2", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db4ef32cbfd227f822df2d418d5824a2");
        } else if (this.view == null) {
            return null;
        } else {
            int width = this.view.getWidth();
            int height = this.view.getHeight();
            return new PointF((float) x / width, (float) y / height);
        }
    }

    private boolean isPaddingValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed52b36b439faf04e91c17d9b5169b5c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed52b36b439faf04e91c17d9b5169b5c")).booleanValue();
        } else if (this.view == null || this.map == null) {
            return false;
        } else {
            int width = this.view.getWidth();
            int height = this.view.getHeight();
            // Each pair of opposite insets must fit inside its dimension. For example, left 600
            // and right 500 in a width of 1080 sum to 1100, so this returns false.
            return this.paddingLeft + this.paddingRight <= width && this.paddingTop + this.paddingBottom <= height;
        }
    }

    /**
     * Static accessor that lets the anonymous layout listener run the private validity check.
     */
    public static boolean checkPadding(PaddingHolder paddingHolder) {
        return paddingHolder.isPaddingValid();
    }

    /**
     * Static accessor that the layout listener uses to read the map after checkPadding has
     * confirmed it is set.
     */
    public static QcsMap getMap(PaddingHolder paddingHolder) {
        return paddingHolder.map;
    }
}
