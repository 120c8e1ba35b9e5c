// Stand-in for the location SDK's cell tower record (a location provider's SDK that no registry
// serves), as it travels in a fix's extras.
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MTCellInfo implements Parcelable {
    public String radio_type;
    public int rss;
    public int mcc;
    public int mnc;
    public int lac;
    public long cid;
    public int bid;
    public int nid;
    public int sid;
    /** How old the record is, in milliseconds. */
    public long cgiage;

    public MTCellInfo() {
    }

    protected MTCellInfo(Parcel in) {
        radio_type = in.readString();
        rss = in.readInt();
        mcc = in.readInt();
        mnc = in.readInt();
        lac = in.readInt();
        cid = in.readLong();
        bid = in.readInt();
        nid = in.readInt();
        sid = in.readInt();
        cgiage = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(radio_type);
        out.writeInt(rss);
        out.writeInt(mcc);
        out.writeInt(mnc);
        out.writeInt(lac);
        out.writeLong(cid);
        out.writeInt(bid);
        out.writeInt(nid);
        out.writeInt(sid);
        out.writeLong(cgiage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MTCellInfo> CREATOR = new Creator<MTCellInfo>() {
        @Override
        public MTCellInfo createFromParcel(Parcel in) {
            return new MTCellInfo(in);
        }

        @Override
        public MTCellInfo[] newArray(int size) {
            return new MTCellInfo[size];
        }
    };
}
