/*
 * Holds an authorization outcome, made of the inherited result, errorMsg, status and errorCode
 * plus an int state, and moves it to and from Android Parcels and org.json objects. writeToParcel
 * and the Parcel constructor must agree on field order. The JSONObject constructor fills the
 * fields through readFromJSON, and the no-argument writeToJSON wraps the one that fills a given
 * object. Every method first asks PatchProxy.isSupport whether patchRedirect redirects the call;
 * when it does, accessDispatch handles it and the normal body is skipped. The static initializer
 * builds CREATOR and jsonArrayCreator, which construct instances through the Parcel and JSON
 * constructors.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAuthorization extends TTResult {
    /**
     * Redirect handle passed to PatchProxy by every method of this class; each anonymous creator
     * below declares its own separate handle.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A Parcelable's public static CREATOR is what Android uses to rebuild it, so renaming or
     * removing this field stops TTAuthorization from being read back from a Parcel.
     */
    public static final Parcelable.Creator<TTAuthorization> CREATOR;
    /**
     * Implements TitansJSONUtil's JSONArrayCreator: each element is built by the JSONObject
     * constructor, and arrays come from newArray.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTAuthorization> jsonArrayCreator;
    /**
     * Always the last value in both the Parcel and the JSON forms; it reads as 0 when the JSON has
     * no usable "state" value.
     */
    public int state;

    /**
     * Leaves every field at its Java default, null strings and 0 ints.
     */
    public TTAuthorization() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a63e9b891a09595b465e8e5f0938f51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a63e9b891a09595b465e8e5f0938f51", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    /**
     * Reads the five values in exactly the order writeToParcel wrote them, because a Parcel
     * carries no field names; swapping two reads, say errorCode and state, would silently give
     * each the other's value.
     */
    public TTAuthorization(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "9811cc0323a2d58741780d9fd29dbff5", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "9811cc0323a2d58741780d9fd29dbff5", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.state = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "e1214830da6fd1bca39a5219dfc31b03", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "e1214830da6fd1bca39a5219dfc31b03", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Three strings, then two ints; the Parcel constructor depends on this exact sequence, so
        // a new field must be appended at the same position in both methods.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeInt(this.state);
    }

    static {
        // Runs once, when the class is loaded; both creator fields are final, so each branch
        // assigns each of them exactly once.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "9c3b8f2a61dafbc09d25eb6081b6ec7f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "9c3b8f2a61dafbc09d25eb6081b6ec7f", new Class[0], Void.TYPE);
            // a patched initializer leaves both creators unset
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTAuthorization>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTAuthorization createFromParcel(Parcel parcel) {
                    // Delegates to fromParcel, which checks this creator's own redirect handle
                    // before calling the Parcel constructor.
                    return fromParcel(parcel);
                }

                @Override
                public TTAuthorization[] newArray(int size) {
                    // Only allocates: all size slots start out null.
                    return newTypedArray(size);
                }

                public TTAuthorization fromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "3326161cd59c210d002a03275f937b4c", 4611686018427387904L, new Class[]{Parcel.class}, TTAuthorization.class) ? (TTAuthorization) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "3326161cd59c210d002a03275f937b4c", new Class[]{Parcel.class}, TTAuthorization.class) : new TTAuthorization(parcel);
                }

                public TTAuthorization[] newTypedArray(int size) {
                    return new TTAuthorization[size];
                }
            };
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTAuthorization>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTAuthorization createFromJSON(JSONObject json) {
                    // Each JSON element becomes a fresh instance through the JSONObject
                    // constructor and readFromJSON.
                    return fromJson(json);
                }

                @Override
                public TTAuthorization[] newArray(int size) {
                    return newTypedArray(size);
                }

                public TTAuthorization fromJson(JSONObject json) {
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "18f40838f5a9d910ec8df9c71ea355fb", 4611686018427387904L, new Class[]{JSONObject.class}, TTAuthorization.class) ? (TTAuthorization) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "18f40838f5a9d910ec8df9c71ea355fb", new Class[]{JSONObject.class}, TTAuthorization.class) : new TTAuthorization(json);
                }

                public TTAuthorization[] newTypedArray(int size) {
                    return new TTAuthorization[size];
                }
            };
        }
    }

    /**
     * With a null json the fields keep their defaults, because readFromJSON ignores null.
     */
    public TTAuthorization(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "4387566154c33213bb53c8105885ad35", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "4387566154c33213bb53c8105885ad35", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            readFromJSON(json);
        }
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "99e68eb9284a65a32cb1af5ea6f2e2eb", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "99e68eb9284a65a32cb1af5ea6f2e2eb", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // optString gives "" for a missing key, so strings read from JSON are never null,
            // whereas a null written to a Parcel reads back as null.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            // optInt yields 0 when the key is missing or its value is not numeric; a numeric
            // string such as "12" becomes 12.
            this.errorCode = json.optInt("errorCode");
            this.state = json.optInt("state");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "a5e62d1dbf38d10dd3adb63c88f2254a", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "a5e62d1dbf38d10dd3adb63c88f2254a", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Only JSONException is caught: keys put before a failure stay in json, and a null json
        // throws NullPointerException to the caller. Putting a null string removes that key, so a
        // null field is absent rather than written as null.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("state", this.state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a0a946d830598d035ed6a8608dc21c9e", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a0a946d830598d035ed6a8608dc21c9e", new Class[0], JSONObject.class);
        }
        // A fresh, empty object on each call, so it holds exactly the keys the overload above
        // writes.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
