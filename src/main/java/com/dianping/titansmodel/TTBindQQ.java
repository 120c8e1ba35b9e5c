/*
 * Extends the bind outcome with token, openid and a double expiresIn, and converts all seven
 * values to and from Android Parcels and org.json objects. It redeclares CREATOR and uses its own
 * patchRedirect2 and jsonArrayCreator2, which hide the TTBind fields rather than reuse them. It
 * overrides each conversion method without calling the TTBind version. Each constructor runs
 * TTBind's no-argument constructor first. The JSONObject constructor ends in this class's
 * readFromJSON, whose keys match writeToJSON; expiresIn goes under "expires_in" and is written
 * only when finite.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBindQQ extends TTBind {
    /**
     * Redirect handle for this class's methods; TTBind's patchRedirect still governs the TTBind()
     * constructor that every constructor here runs first.
     */
    public static ChangeQuickRedirect patchRedirect2;
    /**
     * Hides TTBind.CREATOR. A Parcelable's CREATOR is looked up on its own class, so an unparceled
     * object comes back as a TTBindQQ carrying token, expiresIn and openid.
     */
    public static final Parcelable.Creator<TTBindQQ> CREATOR;
    /**
     * Builds TTBindQQ elements through the JSONObject constructor; TTBind.jsonArrayCreator would
     * build plain TTBind objects instead.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTBindQQ> jsonArrayCreator2;
    /**
     * 0.0 for a new object or after a null json, but NaN when readFromJSON finds no usable
     * "expires_in" value.
     */
    public double expiresIn;
    public String openid;
    /**
     * Stored under the "token" key; optString makes a missing key "", never null.
     */
    public String token;

    public TTBindQQ() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "675a51ee1db2fac1d352329e5eb2e17d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "675a51ee1db2fac1d352329e5eb2e17d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The first four reads repeat TTBind's order, then token, expiresIn and openid follow. The
     * sequence must mirror writeToParcel exactly; reading openid before expiresIn, for example,
     * would misread every value from there on.
     */
    public TTBindQQ(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect2, false, "06891592112725ea2e4d48813846ba36", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect2, false, "06891592112725ea2e4d48813846ba36", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.token = parcel.readString();
        // Parcel doubles keep NaN, so a value that was missing from the JSON is still NaN after a
        // Parcel round trip.
        this.expiresIn = parcel.readDouble();
        this.openid = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect2, false, "c27123f4e0a4092b7076b1bf36b19928", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect2, false, "c27123f4e0a4092b7076b1bf36b19928", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        // The extra fields follow the base four. TTBind.writeToParcel is not called, so a field
        // added to TTBind must also be added here and in the Parcel constructor.
        parcel.writeString(this.token);
        parcel.writeDouble(this.expiresIn);
        parcel.writeString(this.openid);
    }

    static {
        // Runs once, when the class is loaded; CREATOR and jsonArrayCreator2 are final, and each
        // is assigned once on either branch.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect2, true, "d035f7bd11d8ae39521b469c83ccc64b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect2, true, "d035f7bd11d8ae39521b469c83ccc64b", new Class[0], Void.TYPE);
            // a patched initializer leaves both creators unset
            CREATOR = null;
            jsonArrayCreator2 = null;
        } else {
            CREATOR = new Parcelable.Creator<TTBindQQ>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTBindQQ createFromParcel(Parcel parcel) {
                    // fromParcel checks this creator's own redirect handle before calling the
                    // TTBindQQ Parcel constructor.
                    return fromParcel(parcel);
                }

                @Override
                public TTBindQQ[] newArray(int size) {
                    // Only allocates, and every slot is null.
                    return newTypedArray(size);
                }

                public TTBindQQ fromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "3d5a3f3517df4c91fc5d8a46ef231cda", 4611686018427387904L, new Class[]{Parcel.class}, TTBindQQ.class) ? (TTBindQQ) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "3d5a3f3517df4c91fc5d8a46ef231cda", new Class[]{Parcel.class}, TTBindQQ.class) : new TTBindQQ(parcel);
                }

                public TTBindQQ[] newTypedArray(int size) {
                    return new TTBindQQ[size];
                }
            };
            jsonArrayCreator2 = new TitansJSONUtil.JSONArrayCreator<TTBindQQ>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTBindQQ createFromJSON(JSONObject json) {
                    // One TTBindQQ per JSON element, built through the JSONObject constructor.
                    return fromJson(json);
                }

                @Override
                public TTBindQQ[] newArray(int size) {
                    return newTypedArray(size);
                }

                public TTBindQQ fromJson(JSONObject json) {
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "6076d1ecd0994343c6f88a69ff7f26b2", 4611686018427387904L, new Class[]{JSONObject.class}, TTBindQQ.class) ? (TTBindQQ) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "6076d1ecd0994343c6f88a69ff7f26b2", new Class[]{JSONObject.class}, TTBindQQ.class) : new TTBindQQ(json);
                }

                public TTBindQQ[] newTypedArray(int size) {
                    return new TTBindQQ[size];
                }
            };
        }
    }

    /**
     * Runs TTBind() first, then this class's readFromJSON. A null json leaves expiresIn at 0.0 and
     * all five strings null.
     */
    public TTBindQQ(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect2, false, "66d2197d90864d5652572a03f483d02f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect2, false, "66d2197d90864d5652572a03f483d02f", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            readFromJSON(json);
        }
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect2, false, "0760d1f0eaf7eb174c803a3d6d9818b0", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect2, false, "0760d1f0eaf7eb174c803a3d6d9818b0", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            // Key names match writeToJSON, except that expiresIn is stored under "expires_in"
            // rather than its field name.
            this.token = json.optString("token");
            // optDouble turns a numeric string such as "7200" into 7200.0, and a missing or
            // non-numeric value into NaN, which writeToJSON then leaves out.
            this.expiresIn = json.optDouble("expires_in");
            this.openid = json.optString("openid");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect2, false, "40c63d904eb30cefdbf9421203733645", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect2, false, "40c63d904eb30cefdbf9421203733645", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Only JSONException is caught: keys already put remain, a null json throws
        // NullPointerException, and a null token or openid removes that key rather than writing
        // null.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("token", this.token);
            // Putting a double throws for NaN or infinity, so such a value is left out, as when
            // JSON without "expires_in" was read.
            if (!Double.isNaN(this.expiresIn) && !Double.isInfinite(this.expiresIn)) {
                json.put("expires_in", this.expiresIn);
            }
            json.put("openid", this.openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "a5466372a4b9fdb5a333878f6079a0fa", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "a5466372a4b9fdb5a333878f6079a0fa", new Class[0], JSONObject.class);
        }
        // A fresh object on each call. For an instance read from {}, it holds result "", errorMsg
        // "", status "", errorCode 0, token "" and openid "", and has no "expires_in".
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
