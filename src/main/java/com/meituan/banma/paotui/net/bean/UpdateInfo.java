/*
 * Carries a server-offered version from Gson parsing into a Parcel and back. The Parcel
 * constructor and writeToParcel move the same six fields in the same order, so CREATOR rebuilds an
 * instance with equal values on the receiving side.
 */
package com.meituan.banma.paotui.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version offered by the server: read from JSON by Gson and handed to the splash as a
 * parcelable extra. requireUpdate and forceUpdate are 1 when the update may not be skipped.
 */
public class UpdateInfo implements Parcelable {
    public String updateTitle;
    public String appVersion;
    public String description;
    public String downloadUrl;
    public int requireUpdate;
    public int forceUpdate;

    /**
     * Gson uses this no-argument constructor when it builds an instance from JSON.
     */
    public UpdateInfo() {
    }

    public int getRequireUpdate() {
        return requireUpdate;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Reads strings, then ints, in exactly the order writeToParcel writes them. Adding, removing
     * or reordering a field on one side only shifts every later read.
     */
    protected UpdateInfo(Parcel in) {
        updateTitle = in.readString();
        appVersion = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        requireUpdate = in.readInt();
        forceUpdate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updateTitle);
        dest.writeString(appVersion);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeInt(requireUpdate);
        dest.writeInt(forceUpdate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
