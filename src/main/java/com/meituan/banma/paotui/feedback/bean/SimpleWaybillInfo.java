/*
 * Carries an order id, an int sequence number and a sender name across Android Parcel boundaries.
 * writeToParcel writes the long, the int and the string in that order. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so the two must stay in step. The
 * Parcel constructor, writeToParcel and setPlatformOrderId first hand the call to PatchProxy and
 * skip their own body when it is accepted.
 */
package com.meituan.banma.paotui.feedback.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleWaybillInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<SimpleWaybillInfo> CREATOR = new Creator<SimpleWaybillInfo>() {
        @Override
        public SimpleWaybillInfo createFromParcel(Parcel source) {
            return new SimpleWaybillInfo(source);
        }

        @Override
        public SimpleWaybillInfo[] newArray(int size) {
            return new SimpleWaybillInfo[size];
        }
    };
    public long platformOrderId;
    public int poiSeq;
    public String senderName;

    /**
     * The no-argument constructor skips the PatchProxy check and leaves the fields at their
     * defaults: 0, 0 and null.
     */
    public SimpleWaybillInfo() {
    }

    public SimpleWaybillInfo(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16278021)) {
            PatchProxy.accessDispatch(args, this, redirect, 16278021);
            return;
        }
        // Reads must match the write order in writeToParcel; reading the int before the long would
        // shift every later value to the wrong position.
        this.platformOrderId = in.readLong();
        this.poiSeq = in.readInt();
        this.senderName = in.readString();
    }

    public long getPlatformOrderId() {
        return this.platformOrderId;
    }

    public void setPlatformOrderId(long platformOrderId) {
        Object[] args = {new Long(platformOrderId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14601187)) {
            PatchProxy.accessDispatch(args, this, redirect, 14601187);
            return;
        }
        this.platformOrderId = platformOrderId;
    }

    public int getPoiSeq() {
        return this.poiSeq;
    }

    public void setPoiSeq(int poiSeq) {
        this.poiSeq = poiSeq;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = {dest, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13353054)) {
            PatchProxy.accessDispatch(args, this, redirect, 13353054);
            return;
        }
        dest.writeLong(this.platformOrderId);
        dest.writeInt(this.poiSeq);
        dest.writeString(this.senderName);
    }
}
