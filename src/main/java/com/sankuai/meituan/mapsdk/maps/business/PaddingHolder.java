/*
 * Keeps padding insets for a map that is shown in a host View, and uses them to move the map's
 * camera center and to widen bounds-based camera updates. The constructor registers a layout
 * listener on the view. On a real size change, and on every setPadding call, updateCameraCenter
 * checks isPaddingValid and passes the padded center from getCenterPoint to the map. applyPadding
 * takes a caller's CameraUpdateMessage and, for three bounds update types, adds the stored insets
 * to the message's own padding. Nothing is applied until setMap has supplied a map, because
 * isPaddingValid returns false while map is null.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.graphics.Point;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.MTMap;

public class PaddingHolder {
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int anchorMode;
    public View view;
    public MTMap map;

    // Robust patch需要，勿删
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 全局开关，true代表开启padding，false代表关闭
     */
    public static boolean enabled = true;
    /**
     * Static entry point used by the layout listener below; it forwards straight to the holder's
     * private updateCameraCenter.
     */
    public static void refreshCenter(PaddingHolder holder) {
        holder.updateCameraCenter();
    }


    /**
     * Padding starts at zero on every side. If view is null no listener is registered and
     * isPaddingValid always fails, so the holder never changes the map or any update.
     */
    public PaddingHolder(final View view, int anchorMode) {
        // When a replacement is registered on changeQuickRedirect, PatchProxy runs it instead and
        // the normal body is skipped; most methods here open with the same check.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(anchorMode)}, this, changeQuickRedirect, false, "86a3b49b64f84d0d183faebb1255383c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(anchorMode)}, this, changeQuickRedirect, false, "86a3b49b64f84d0d183faebb1255383c");
            return;
        }
        paddingLeft = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingBottom = 0;
        this.anchorMode = anchorMode;
        this.view = view;
        if (this.view == null) {
            return;
        }
        this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "6775f3a4ec71d60c890c41b66fe7a1a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "6775f3a4ec71d60c890c41b66fe7a1a1");
                    return;
                }
                // A layout pass that leaves the bounds unchanged gives no new size, so there is no
                // need to recompute the center.
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return;
                }
                // 视图边界全为0时忽略
                if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                    return;
                }
                // The center depends on the view's width and height, so it is recomputed after
                // every real bounds change.
                refreshCenter(PaddingHolder.this);
            }
        });
    }

    /**
     * 按照padding后的中心点设置地图的CameraCenterProportion
     */
    private void updateCameraCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9b11fe38678b561265ecdc51b8b29a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9b11fe38678b561265ecdc51b8b29a2");
            return;
        }
        // This requires both view and map to be set and the insets to fit inside the view;
        // otherwise the map's current center is left as it is.
        if (isPaddingValid()) {
            Point point = getCenterPoint();
            map.setCameraCenterProportion(point.x, point.y);
        }
    }

    public void setMap(MTMap map) {
        this.map = map;
    }

    /**
     * The values are stored even when they do not fit the view yet. A later layout change can make
     * them fit, and the listener then applies them.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "8a7f88ab876c0e83cff58647f6f3eb82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "8a7f88ab876c0e83cff58647f6f3eb82");
            return;
        }

        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        updateCameraCenter();
    }

    /**
     * 添加padding参数，变更中心点
     *
     * @param update 由业务传入的原始update
     * @return 添加padding后的update
     */
    public CameraUpdate applyPadding(CameraUpdateMessage update) {
        if (PatchProxy.isSupport(new Object[]{update}, this, changeQuickRedirect, false, "6b292a1c5d0f0bfbd408e5e40e7f5660", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{update}, this, changeQuickRedirect, false, "6b292a1c5d0f0bfbd408e5e40e7f5660");
        }
        if (!enabled) {
            return new CameraUpdate(update);
        }
        // 如果当前padding没有生效，绕过该设定
        if (!isPaddingValid() || update == null) {
            return new CameraUpdate(update);
        }

        try {
            // 根据当前参数返回修改后的update
            switch (update.type) {
                case 9: { // newLatLngBounds
                    if (update.newLatLngBoundsParamBounds == null) {
                        return new CameraUpdate(update);
                    }
                    // newLatLngBoundsRect takes its insets in the order left, right, top, bottom.
                    // For example, holder padding left 100, right 50, top 200, bottom 0 with a
                    // uniform padding of 20 gives 120, 70, 220, 20.
                    return CameraUpdateFactory.newLatLngBoundsRect(update.newLatLngBoundsParamBounds, paddingLeft + update.newLatLngBoundsParamPadding,
                            paddingRight + update.newLatLngBoundsParamPadding, paddingTop + update.newLatLngBoundsParamPadding,
                            paddingBottom + update.newLatLngBoundsParamPadding);
                }
                case 13: { // newLatLngBounds，水平/竖直padding
                    if (update.newLatLngBoundsHorizontalVerticalParamBounds == null) {
                        return new CameraUpdate(update);
                    }

                    // The horizontal value is added to left and right, and the vertical value to
                    // top and bottom.
                    return CameraUpdateFactory.newLatLngBoundsRect(update.newLatLngBoundsHorizontalVerticalParamBounds,
                            paddingLeft + update.newLatLngBoundsHorizontalVerticalParamPaddingHorizontal,
                            paddingRight + update.newLatLngBoundsHorizontalVerticalParamPaddingHorizontal,
                            paddingTop + update.newLatLngBoundsHorizontalVerticalParamPaddingVertical,
                            paddingBottom + update.newLatLngBoundsHorizontalVerticalParamPaddingVertical);

                }
                case 10: { // newLatLngBoundsRect
                    if (update.newLatLngBoundsRectParamBounds == null) {
                        return new CameraUpdate(update);
                    }
                    return CameraUpdateFactory.newLatLngBoundsRect(update.newLatLngBoundsRectParamBounds,
                            paddingLeft + update.newLatLngBoundsRectParamPaddingLeft,
                            paddingRight + update.newLatLngBoundsRectParamPaddingRight,
                            paddingTop + update.newLatLngBoundsRectParamPaddingTop,
                            paddingBottom + update.newLatLngBoundsRectParamPaddingBottom);

                }
            }
        } catch (Exception e) {
            // A failure while building the padded update is only logged, and the caller then gets
            // the original message wrapped unchanged.
            e.printStackTrace();
        }

        return new CameraUpdate(update);
    }

    public Point getCenterPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecc0b068f1e715739e772a0e3aad0932", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecc0b068f1e715739e772a0e3aad0932");
        }
        // view is read without a null check; within this class this method is only reached after
        // isPaddingValid has confirmed that view is set.
        int width = view.getWidth();
        int height = view.getHeight();
        // The center of the area left after padding. Example: width 1080, left 100, right 0 gives
        // (1080+100-0)/2 = 590; height 1920, top 200, bottom 400 gives (1920+200-400)/2 = 860.
        // Integer division drops any half pixel.
        int centerX = (width + paddingLeft - paddingRight) / 2;
        int centerY = (height + paddingTop - paddingBottom) / 2;
        return new Point(centerX, centerY);
    }

    public int getViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54ae92e8090e2785b17a29a6297e1a0f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54ae92e8090e2785b17a29a6297e1a0f")).intValue();
        }
        // Returns 0 when no view was given, so callers do not need their own null check.
        return view != null ? view.getWidth() : 0;
    }

    public int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0d21f90ab39e06daf29ef0bf03f403d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0d21f90ab39e06daf29ef0bf03f403d")).intValue();
        }
        return view != null ? view.getHeight() : 0;
    }

    /**
     * 判断padding的合理性
     *
     * @return true代表合理，false代表不合理
     */
    private boolean isPaddingValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb8b49fcbce5e452b121506bb4182e5f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb8b49fcbce5e452b121506bb4182e5f")).booleanValue();
        }
        // Without a map there is nothing to update, and without a view there is no size to measure
        // against.
        if (view == null || map == null) {
            return false;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // 如果left+right大于了width，返回false
        if (paddingLeft + paddingRight > width) {
            return false;
        }

        // 如果top+bottom大于了height，返回false
        if (paddingTop + paddingBottom > height) {
            return false;
        }

        return true;
    }
}
