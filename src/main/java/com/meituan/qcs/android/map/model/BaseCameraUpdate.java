/*
 * Holds one map camera move as a tagged record. Each setter stamps the integer type code and fills
 * only the fields that code uses, and toString and isValid switch on the same code to print or
 * check just those fields. A caller builds an instance through a subclass such as
 * CameraUpdateImpl, calls one setter, and passes it on as a CameraUpdate. Calling a second setter
 * replaces the type but leaves the earlier fields in place, where they are ignored. Several
 * methods first ask PatchProxy whether a redirect is installed and, if so, return its result
 * instead of running the body.
 */
package com.meituan.qcs.android.map.model;

import android.graphics.Point;

import com.meituan.qcs.android.map.interfaces.CameraUpdate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCameraUpdate implements CameraUpdate {
    /**
     * Shared by every instance; PatchProxy.isSupport reads it to decide whether a method body is
     * replaced.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Discriminator read by toString and isValid; it is -1 until a setter runs, and codes 4, 5 and
     * 9 are recognised there although no setter here assigns them.
     */
    public int type;
    public float amount;
    /**
     * focus, pixX, pixY, boundsWithPadding and padding are read only by toString and isValid, for
     * codes 4, 5 and 9; nothing in this class writes them.
     */
    public Point focus;
    public float zoom;
    public float pixX;
    public float pixY;
    public CameraPosition cameraPosition;
    /**
     * Code 7 stores its point here while code 8 uses targetLatLng and targetZoom, so the two moves
     * never share a field.
     */
    public LatLng latLng;
    public LatLng targetLatLng;
    public float targetZoom;
    public LatLngBounds boundsWithPadding;
    public int padding;
    /**
     * Separate bounds fields keep codes 9, 10 and 11 apart; each is checked only under its own
     * code.
     */
    public LatLngBounds paddedBounds;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public LatLngBounds fitBounds;
    public int paddingHorizontal;
    public int paddingVertical;

    // type: -1 未设置,   0 zoomIn,        1 zoomOut,      2 zoomTo(float zoom),
    // 3 zoomBy(float amount),    6 newCameraPosition(CameraPosition cameraPosition)
    // 7 newLatLng(LatLng latLng),    8 newLatLngZoom(LatLng latLng, float zoom),
    // 10 newLatLngBoundsWithPadding(LatLngBounds bounds, int left, int right, int top, int bottom)
    // 11 newLatLngBounds(LatLngBounds bounds, int h, int v)
    public BaseCameraUpdate() {

        // A patch redirect can take over construction; on the normal path type becomes -1, so
        // isValid rejects the update until a setter runs.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "59d9444b0bb93be0515c81f9d7fc80f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "59d9444b0bb93be0515c81f9d7fc80f9");
            return;
        }
        type = -1;
    }

    /**
     * Code 6 keeps the reference it is given; isValid later requires it to be non-null and to pass
     * CameraPosition.isValid.
     */
    public void newCameraPosition(CameraPosition cameraPosition) {
        type = 6;
        this.cameraPosition = cameraPosition;
    }

    public void newLatLng(LatLng latLng) {
        type = 7;
        this.latLng = latLng;
    }

    /**
     * For code 8, isValid needs both a valid targetLatLng and a finite targetZoom.
     */
    public void newLatLngZoom(LatLng latLng, float zoom) {
        type = 8;
        this.targetLatLng = latLng;
        this.targetZoom = zoom;
    }

    public void newLatLngBoundsWithPadding(LatLngBounds latLngBounds, int left, int right, int top, int bottom) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, new Integer(left), new Integer(right), new Integer(top), new Integer(bottom)
        }, this, quickRedirect, false, "4f5d080c56dd5f32df490c52ba99bfe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLngBounds, new Integer(left), new Integer(right), new Integer(top), new Integer(bottom)
            }, this, quickRedirect, false, "4f5d080c56dd5f32df490c52ba99bfe8");
            return;
        }
        // Padding values are stored as given and never validated, so negative padding passes as
        // long as paddedBounds is valid.
        type = 10;
        this.paddedBounds = latLngBounds;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    public void newLatLngBounds(LatLngBounds latLngBounds, int h, int v) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, new Integer(h), new Integer(v)
        }, this, quickRedirect, false, "dde16680a545adaea7d63b05eaea47f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLngBounds, new Integer(h), new Integer(v)
            }, this, quickRedirect, false, "dde16680a545adaea7d63b05eaea47f3");
            return;
        }
        // As with code 10, only fitBounds is validated; h and v are taken as they are.
        type = 11;
        this.fitBounds = latLngBounds;
        this.paddingHorizontal = h;
        this.paddingVertical = v;
    }

    /**
     * zoomIn and zoomOut carry no data, so isValid accepts them unconditionally.
     */
    public void zoomIn() {
        type = 0;
    }

    public void zoomOut() {
        type = 1;
    }

    /**
     * For example, zoomTo(15f) sets type 2, and toString then gives
     * "CameraUpdate[type:2,zoom:15.0]".
     */
    public void zoomTo(float zoom) {
        type = 2;
        this.zoom = zoom;
    }

    public void zoomBy(float amount) {
        type = 3;
        this.amount = amount;
    }

    /**
     * Builds "CameraUpdate[type:N", adds the fields of that code, then closes with "]". For
     * example, newLatLngBounds(b, 20, 40) prints type:11 with bounds, paddingHorizontal:20 and
     * paddingVertical:40. Codes -1, 0, 1 and unknown codes match no case and print only the type.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e15f7c6cf2569d0c420397d101d3d789", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e15f7c6cf2569d0c420397d101d3d789");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("CameraUpdate[");
        builder.append("type:" + type);
        switch (type) {
            case 2:
                builder.append(",zoom:" + zoom);
                break;
            case 3:
                builder.append(",amount:" + amount);
                break;
            case 4:
                builder.append(",amount:" + amount);
                builder.append(",focus:" + focus);
                break;
            case 5:
                builder.append(",PixX:" + pixX);
                builder.append(",PixY:" + pixY);
                break;
            case 6:
                builder.append(",cameraPosition:" + cameraPosition);
                break;
            case 7:
                builder.append(",latLng:" + latLng);
                break;
            case 8:
                builder.append(",latLng:" + targetLatLng);
                builder.append(",zoom:" + targetZoom);
                break;
            case 9:
                builder.append(",bounds:" + boundsWithPadding);
                builder.append(",padding:" + padding);
                break;
            case 10:
                builder.append(",bounds:" + paddedBounds);
                builder.append(",paddingLeft:" + paddingLeft);
                builder.append(",paddingRight:" + paddingRight);
                builder.append(",paddingTop:" + paddingTop);
                builder.append(",paddingBottom:" + paddingBottom);
                break;
            case 11:
                builder.append(",bounds:" + fitBounds);
                builder.append(",paddingHorizontal:" + paddingHorizontal);
                builder.append(",paddingVertical:" + paddingVertical);
                break;
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Reports whether the current code has usable data. Code -1 and any unrecognised code give
     * false, and zoomIn and zoomOut give true. Float fields must be neither NaN nor infinite, and
     * object fields must be non-null and pass their own isValid. Each passing case breaks out to
     * the final return true.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dbe651266e264e450ee299202b8b7047", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dbe651266e264e450ee299202b8b7047")).booleanValue();
        }
        switch (type) {
            case -1:
                return false;
            case 0:
            case 1:
                break;
            case 2:
                // Only finiteness is checked: zoomTo(Float.NaN) or an infinite zoom fails here,
                // while a negative zoom such as -3f still passes.
                if (!Float.isNaN(zoom) && !Float.isInfinite(zoom)) {
                    break;
                } else {
                    return false;
                }
            case 3:
                if (!Float.isNaN(amount) && !Float.isInfinite(amount)) {
                    break;
                } else {
                    return false;
                }
            case 4:
                if (!Float.isNaN(amount) && !Float.isInfinite(amount)) {
                    // Code 4 needs both a finite amount and a non-null focus point.
                    if (focus != null) {
                        break;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            case 5:
                if (!Float.isNaN(pixX) && !Float.isInfinite(pixX)) {
                    if (!Float.isNaN(pixY) && !Float.isInfinite(pixY)) {
                        break;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            case 6:
                if (cameraPosition != null && cameraPosition.isValid()) {
                    break;
                } else {
                    return false;
                }
            case 7:
                if (latLng != null && latLng.isValid()) {
                    break;
                } else {
                    return false;
                }
            case 8:
                if (targetLatLng != null && targetLatLng.isValid()) {
                    if (!Float.isNaN(targetZoom) && !Float.isInfinite(targetZoom)) {
                        break;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            case 9:
                if (boundsWithPadding != null && boundsWithPadding.isValid()) {
                    break;
                } else {
                    return false;
                }
            case 10:
                // For codes 9 to 11 only the bounds are checked; padding is never examined.
                if (paddedBounds != null && paddedBounds.isValid()) {
                    break;
                } else {
                    return false;
                }
            case 11:
                if (fitBounds != null && fitBounds.isValid()) {
                    break;
                } else {
                    return false;
                }
            default:
                return false;
        }
        return true;
    }
}
