/*
 * Holds one floor reading: a floor number, an accuracy and a validity flag, all public and also
 * reachable through getters and setters. Equality and hashing look at the floor alone, so two
 * readings of the same floor compare equal whatever their accuracy or validity.
 */
package com.meituan.mars.floorrecognition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloorInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double accuracy;
    public int floor;
    public boolean valid;

    public FloorInfo(int floor, double accuracy, boolean valid) {
        Object[] objArr = {new Integer(floor), new Double(accuracy), new Byte(valid ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the construction, the fields keep their defaults of 0, 0.0 and
        // false; valid travels in objArr as a Byte of 1 or 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f007714d60e4618037c993b2f1860b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f007714d60e4618037c993b2f1860b0");
            return;
        }
        this.floor = floor;
        this.accuracy = accuracy;
        this.valid = valid;
    }

    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int sameFloor = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f7156a711cf78a936d0c9f3d733cda3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f7156a711cf78a936d0c9f3d733cda3")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof FloorInfo)) {
                return false;
            }
            // Only floor is compared: FloorInfo(3, 0.5, true) equals FloorInfo(3, 9.0, false),
            // while a null or non-FloorInfo argument gives false.
            if (this.floor == ((FloorInfo) obj).getFloor()) {
                sameFloor = 1;
            }
            return sameFloor != 0;
        }
    }

    public int hashCode() {
        // Matches equals by hashing the floor alone; changing floor through setFloor while the
        // object is in a hash-based collection leaves it stored under the old hash.
        return this.floor;
    }

    public int getFloor() {
        return this.floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(double accuracy) {
        Object[] objArr = {new Double(accuracy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2abfcb6c6ed834c36be98addd60fb25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2abfcb6c6ed834c36be98addd60fb25");
            return;
        }
        this.accuracy = accuracy;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
