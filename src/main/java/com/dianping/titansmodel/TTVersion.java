/*
 * Holds a version string on top of the inherited result, errorMsg, status and errorCode fields,
 * and converts these five values between JSON, an Android Parcel and Java objects. JSON comes in
 * through the JSONObject constructor or jsonCreator into readFromJSON and goes out through
 * writeToJSON. Parcel data comes in through CREATOR into the Parcel constructor and goes out
 * through writeToParcel, and both sides must keep the same field order. Each method first asks
 * PatchProxy whether a replacement is installed and, if so, dispatches to it instead of running
 * its own body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTVersion extends TTResult {
    /**
     * Read by the outer class's patch checks only; the creators below declare their own shadowing
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android finds the Parcel factory under this exact name; it is null when the static
     * initializer is patched.
     */
    public static final Parcelable.Creator<TTVersion> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTVersion> jsonCreator;
    /**
     * Read with optString, so after a JSON read a missing "version" key leaves "" here, not null.
     */
    public String version;

    /**
     * Sets fields only through readFromJSON; a null argument leaves the strings null and errorCode
     * 0.
     */
    public TTVersion(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "79adce273bf128d64070d33180e71317", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "79adce273bf128d64070d33180e71317", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            this.readFromJSON(jsonObject);
        }
    }

    public TTVersion(final Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "71e678e810d729f422cd3ad964431465", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "71e678e810d729f422cd3ad964431465", new Class[]{Parcel.class}, Void.TYPE);
        } else {
            // Reads three strings, the errorCode int, then version, matching writeToParcel
            // exactly; an extra or missing read on either side shifts every value after it.
            this.result = parcel.readString();
            this.errorMsg = parcel.readString();
            this.status = parcel.readString();
            this.errorCode = parcel.readInt();
            this.version = parcel.readString();
        }
    }

    /**
     * Leaves every field at its default; the public fields are set directly.
     */
    public TTVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23b7a6b4549a0fe7653d27de92a6d2e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23b7a6b4549a0fe7653d27de92a6d2e5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void readFromJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "939bcaf7f1dec842928aa397f1c28dcf", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "939bcaf7f1dec842928aa397f1c28dcf", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves the fields as they were rather than resetting them.
        if (jsonObject == null) {
            return;
        }
        // The opt getters turn missing keys into defaults without throwing: {"version":"2"} yields
        // version "2", result "" and errorCode 0.
        this.result = jsonObject.optString("result");
        this.errorMsg = jsonObject.optString("errorMsg");
        this.status = jsonObject.optString("status");
        this.errorCode = jsonObject.optInt("errorCode");
        this.version = jsonObject.optString("version");
    }

    @Override
    public void writeToJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "55de6af062ca51d2b0d900fede9e4c1b", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "55de6af062ca51d2b0d900fede9e4c1b", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null version makes put remove the "version" key rather than store JSON null, so that
        // key is absent from the output; errorCode is a primitive and is always written.
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("version", this.version);
        } catch (JSONException ex) {
            // Keys put before a failure remain, and the exception is printed instead of being
            // passed to the caller.
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4c3accb1ce4c7e92d6570ab45d35d49", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4c3accb1ce4c7e92d6570ab45d35d49", new Class[0], JSONObject.class);
        }
        // Fills a fresh object through the overload above, so both forms write the same keys.
        final JSONObject jsonObject = new JSONObject();
        this.writeToJSON(jsonObject);
        return jsonObject;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        if (PatchProxy.isSupport(new Object[]{parcel, n}, this, changeQuickRedirect, false, "4829911b1999d29b800095d76313087e", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, n}, this, changeQuickRedirect, false, "4829911b1999d29b800095d76313087e", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The Parcel constructor reads fields back in this order; a null version stays null across
        // a Parcel round trip but becomes "" across a JSON one.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.version);
    }

    static {
        // Runs once at class load and decides whether the two factories below exist.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "79fcce2d45804b3ffb5d61d4d869369d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "79fcce2d45804b3ffb5d61d4d869369d", new Class[0], Void.TYPE);
            // creators stay unset when a patch takes over the initialization
            CREATOR = null;
            jsonCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTVersion>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTVersion createFromParcel(final Parcel parcel) {
                    // Uses fromParcel so this path gets its own patch check before construction.
                    return fromParcel(parcel);
                }

                @Override
                public TTVersion[] newArray(final int size) {
                    // Returns an array of the given size in which every slot is null.
                    return new TTVersion[size];
                }

                public TTVersion fromParcel(final Parcel parcel) {
                    // Checks the creator's own changeQuickRedirect field, not TTVersion's.
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "aac141b74bd77bbd703ad61d5de62cfc", 4611686018427387904L, new Class[]{Parcel.class}, TTVersion.class)) {
                        return (TTVersion)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "aac141b74bd77bbd703ad61d5de62cfc", new Class[]{Parcel.class}, TTVersion.class);
                    }
                    return new TTVersion(parcel);
                }
            };
            jsonCreator = new TitansJSONUtil.JSONArrayCreator<TTVersion>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTVersion createFromJSON(final JSONObject jsonObject) {
                    // Goes through fromJSON and then the JSONObject constructor, so readFromJSON
                    // sets the fields.
                    return fromJSON(jsonObject);
                }

                @Override
                public TTVersion[] newArray(final int size) {
                    // Returns an array of the given size in which every slot is null.
                    return new TTVersion[size];
                }

                public TTVersion fromJSON(final JSONObject jsonObject) {
                    if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "6297e0a95fcdc952960e1555c7a793e8", 4611686018427387904L, new Class[]{JSONObject.class}, TTVersion.class)) {
                        return (TTVersion)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "6297e0a95fcdc952960e1555c7a793e8", new Class[]{JSONObject.class}, TTVersion.class);
                    }
                    // A null jsonObject still yields a non-null instance with default fields,
                    // because readFromJSON returns early.
                    return new TTVersion(jsonObject);
                }

            };
        }
    }
}
