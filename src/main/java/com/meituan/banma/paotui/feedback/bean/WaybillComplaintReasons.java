/*
 * Pairs an int code with a reason string and lets Android pass it through a Parcel. writeToParcel
 * writes the code and then the reason. The Parcel constructor, called from CREATOR, reads them in
 * that same order. The value constructor, the Parcel constructor and writeToParcel first hand the
 * call to PatchProxy when isSupport accepts it, then skip their own body.
 */
package com.meituan.banma.paotui.feedback.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillComplaintReasons implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<WaybillComplaintReasons> CREATOR = new Creator<WaybillComplaintReasons>() {
        @Override
        public WaybillComplaintReasons createFromParcel(Parcel in) {
            return new WaybillComplaintReasons(in);
        }

        @Override
        public WaybillComplaintReasons[] newArray(int size) {
            return new WaybillComplaintReasons[size];
        }
    };
    public int code;
    public String reason;

    /**
     * Leaves code at 0 and reason null; no PatchProxy check runs here.
     */
    public WaybillComplaintReasons() {
    }

    public WaybillComplaintReasons(int code, String reason) {
        Object[] args = {new Integer(code), reason};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5449432)) {
            PatchProxy.accessDispatch(args, this, redirect, 5449432);
            return;
        }
        this.code = code;
        this.reason = reason;
    }

    public WaybillComplaintReasons(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12393912)) {
            PatchProxy.accessDispatch(args, this, redirect, 12393912);
            return;
        }
        // The order must mirror writeToParcel, int first and then string, or the reason would be
        // read from the wrong position in the parcel.
        this.code = in.readInt();
        this.reason = in.readString();
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = {dest, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8546055)) {
            PatchProxy.accessDispatch(args, this, redirect, 8546055);
            return;
        }
        dest.writeInt(this.code);
        dest.writeString(this.reason);
    }
}
