/*
 * Holds a bind outcome made only of the inherited result, errorMsg, status and errorCode, and
 * converts it to and from Android Parcels and org.json objects. The Parcel constructor reads back
 * what writeToParcel wrote, in the same order. The JSONObject constructor fills the fields through
 * readFromJSON, whose keys match the ones writeToJSON writes. Each method first asks
 * PatchProxy.isSupport whether patchRedirect redirects the call, and the body is skipped when
 * accessDispatch handles it. TTBindQQ extends this class, so every TTBindQQ constructor runs the
 * no-argument constructor here first.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBind extends TTResult {
    /**
     * Redirect handle for this class's methods. That includes the no-argument constructor that
     * TTBindQQ's constructors run; TTBindQQ's own methods check patchRedirect2 instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Rebuilds a TTBind with the four base fields only; TTBindQQ declares its own CREATOR, which
     * also reads its three extra fields.
     */
    public static final Parcelable.Creator<TTBind> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTBind> jsonArrayCreator;

    /**
     * Fields stay null and 0; this constructor is also the implicit first step of every TTBindQQ
     * constructor.
     */
    public TTBind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "39788c0e82bf8799776aebd193bd3d16", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "39788c0e82bf8799776aebd193bd3d16", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are part of the written contents.
        return 0;
    }

    /**
     * Reads result, errorMsg, status and errorCode in the order writeToParcel writes them; a
     * Parcel has no keys, so any mismatch shifts every later value.
     */
    public TTBind(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "211f6a4b89bb3a1057b64168838d4fc8", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "211f6a4b89bb3a1057b64168838d4fc8", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "13f06d5ac50463c9371cfb3187bb5cda", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "13f06d5ac50463c9371cfb3187bb5cda", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The same four values, in the same order, that the Parcel constructor reads. TTBindQQ
        // overrides this method without calling it and repeats these four writes before its own.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
    }

    static {
        // Runs once, when the class is loaded; each final creator is assigned exactly once on
        // either branch.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "049d4a99c363e35ef670fb5c38f70c03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "049d4a99c363e35ef670fb5c38f70c03", new Class[0], Void.TYPE);
            // a patched initializer leaves both creators unset
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTBind>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTBind createFromParcel(Parcel parcel) {
                    // fromParcel checks this creator's own redirect handle before it calls the
                    // Parcel constructor.
                    return fromParcel(parcel);
                }

                @Override
                public TTBind[] newArray(int size) {
                    // Only allocates, and every slot is null.
                    return newTypedArray(size);
                }

                public TTBind fromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "ff4cbb832ccf62cc051894664ea21f34", 4611686018427387904L, new Class[]{Parcel.class}, TTBind.class) ? (TTBind) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "ff4cbb832ccf62cc051894664ea21f34", new Class[]{Parcel.class}, TTBind.class) : new TTBind(parcel);
                }

                public TTBind[] newTypedArray(int size) {
                    return new TTBind[size];
                }
            };
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTBind>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TTBind createFromJSON(JSONObject json) {
                    // Each JSON element becomes a new TTBind through the JSONObject constructor
                    // and readFromJSON.
                    return fromJson(json);
                }

                @Override
                public TTBind[] newArray(int size) {
                    return newTypedArray(size);
                }

                public TTBind fromJson(JSONObject json) {
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "e917e1e02196483f38e2f722b0ed78b6", 4611686018427387904L, new Class[]{JSONObject.class}, TTBind.class) ? (TTBind) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "e917e1e02196483f38e2f722b0ed78b6", new Class[]{JSONObject.class}, TTBind.class) : new TTBind(json);
                }

                public TTBind[] newTypedArray(int size) {
                    return new TTBind[size];
                }
            };
        }
    }

    /**
     * A null json leaves all four fields at their defaults, because readFromJSON ignores null.
     */
    public TTBind(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "f8d74108c1cc59c597f388d5674264fc", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "f8d74108c1cc59c597f388d5674264fc", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            readFromJSON(json);
        }
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "d5086763e65f4b1b20031ad14e3c11fb", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "d5086763e65f4b1b20031ad14e3c11fb", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // Missing keys give "" for the strings and 0 for errorCode, so {} yields result "",
            // errorMsg "", status "" and errorCode 0.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "e3b0a6dd13dce253f496c73af2192904", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "e3b0a6dd13dce253f496c73af2192904", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Only JSONException is caught. A null json throws NullPointerException to the caller, and
        // a null string field removes its key instead of writing null.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "014a045f634564769a174e662f558a46", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "014a045f634564769a174e662f558a46", new Class[0], JSONObject.class);
        }
        // A fresh object on each call, filled by the overload above, so changing it affects no
        // other caller.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
