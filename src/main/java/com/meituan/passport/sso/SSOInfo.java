package com.meituan.passport.sso;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The account that one of the maker's apps on this phone is signed in with, as it shares it with
 * the others through RemoteSSOService so that they can offer to sign in with it.
 */
public class SSOInfo implements Parcelable {
    public long id;
    public String username;
    public String nickname;
    public String mobile;
    public String token;
    public String packagename;
    public boolean available;

    public SSOInfo() {
    }

    protected SSOInfo(Parcel in) {
        id = in.readLong();
        username = in.readString();
        nickname = in.readString();
        mobile = in.readString();
        token = in.readString();
        packagename = in.readString();
        available = in.readInt() != 0;
    }

    public boolean isEmptyToken() {
        return TextUtils.isEmpty(token);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(packagename);
        dest.writeInt(available ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSOInfo> CREATOR = new Creator<SSOInfo>() {
        @Override
        public SSOInfo createFromParcel(Parcel in) {
            return new SSOInfo(in);
        }

        @Override
        public SSOInfo[] newArray(int size) {
            return new SSOInfo[size];
        }
    };
}
