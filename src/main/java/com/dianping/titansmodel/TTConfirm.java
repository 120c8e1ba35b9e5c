/*
 * Holds a yes/no result (the inherited result, errorMsg, status and errorCode fields plus a
 * confirmed flag) and converts it to and from Android Parcels and org.json objects. The static
 * block creates CREATOR, which rebuilds through the Parcel constructor, and jsonArrayCreator,
 * which rebuilds through the JSONObject constructor and so through readFromJSON. Parcel writing
 * and reading must keep the same field order. The flag is written to JSON and read from JSON under
 * the key "ret" rather than its field name. Most methods let PatchProxy take the call through
 * accessDispatch when isSupport reports a patch, and otherwise run the local body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTConfirm extends TTResult {
    /**
     * Handle used by this class's own PatchProxy checks; each anonymous factory declares a
     * separate one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Travels as int 1 or 0 in Parcels and as a boolean under key "ret" in JSON.
     */
    public boolean confirmed;

    public static final Parcelable.Creator<TTConfirm> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTConfirm> jsonArrayCreator;


    static {
        // Both finals need an assignment on every path, so the patched branch sets them to null.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d0ae01fe248b94585cdb7c3b655ecb8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d0ae01fe248b94585cdb7c3b655ecb8d", new Class[0], Void.TYPE);
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            // Raw Creator: the untyped interface methods forward to the typed fromParcel and
            // newArrayOf.
            CREATOR = new Parcelable.Creator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromParcel(Parcel parcel) {
                    return fromParcel(parcel);
                }

                @Override
                public Object[] newArray(int size) {
                    return newArrayOf(size);
                }


                public TTConfirm fromParcel(Parcel parcel) {
                    // Uses the Parcel constructor unless the nested patchRedirect routes the call
                    // to a patch.
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "a9b3e43af928c87240dc8e0bb5547957", 4611686018427387904L, new Class[]{Parcel.class}, TTConfirm.class) ? (TTConfirm) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "a9b3e43af928c87240dc8e0bb5547957", new Class[]{Parcel.class}, TTConfirm.class) : new TTConfirm(parcel);
                }


                public TTConfirm[] newArrayOf(int size) {
                    // Gives an array of nulls; a negative size throws NegativeArraySizeException.
                    return new TTConfirm[size];
                }
            };
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromJSON(JSONObject json) {
                    return fromJSON(json);
                }

                @Override
                public Object[] newArray(int size) {
                    return newArrayOf(size);
                }


                public TTConfirm fromJSON(JSONObject json) {
                    // Goes through the JSONObject constructor, which tolerates a null json by
                    // leaving defaults.
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "02d91bfc4e72653b88ec8b3641c74f4b", 4611686018427387904L, new Class[]{JSONObject.class}, TTConfirm.class) ? (TTConfirm) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "02d91bfc4e72653b88ec8b3641c74f4b", new Class[]{JSONObject.class}, TTConfirm.class) : new TTConfirm(json);
                }


                public TTConfirm[] newArrayOf(int size) {
                    return new TTConfirm[size];
                }
            };
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "64397185db4fad1f8ae3ccec0cae6570", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "64397185db4fad1f8ae3ccec0cae6570", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Wire order: result, errorMsg, status, errorCode, then confirmed; the Parcel constructor
        // reads in the same order.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        // Booleans are stored as int: true writes 1 and false writes 0.
        parcel.writeInt(this.confirmed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "67a83f38227e431e7e4589944f82db8f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "67a83f38227e431e7e4589944f82db8f", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            // Read from "ret", matching writeToJSON; optBoolean returns false when the key is
            // absent.
            this.confirmed = json.optBoolean("ret");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "5d4eba17e7fa4fadda7d28cd15a2157e", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "5d4eba17e7fa4fadda7d28cd15a2157e", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // A null string field removes its key rather than storing JSON null.
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            // Written under "ret", so confirmed=true becomes {"ret":true} alongside the other
            // keys.
            json.put("ret", this.confirmed);
        } catch (JSONException e) {
            // The failure is only printed, and earlier keys remain in json.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5984faca0e42aa0723e0b3013ee0b502", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5984faca0e42aa0723e0b3013ee0b502", new Class[0], JSONObject.class);
        }
        // Builds a new object through writeToJSON(JSONObject), so both forms share one key set.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Without a patch, strings stay null, errorCode 0 and confirmed false.
     */
    public TTConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "76d24f13f786736e2428e2dbe52d7273", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "76d24f13f786736e2428e2dbe52d7273", new Class[0], Void.TYPE);
        }
    }

    public TTConfirm(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "c9e6160cb1fb11024b24e677b23861c2", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "c9e6160cb1fb11024b24e677b23861c2", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads in writeToParcel's exact order, or later fields receive the wrong values.
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        // Only 1 maps to true; any other int, such as 0 or 2, reads as false.
        this.confirmed = parcel.readInt() == 1;
    }

    public TTConfirm(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "f5d2b722f06df387392ed8380575d1f6", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "f5d2b722f06df387392ed8380575d1f6", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // Defers to readFromJSON, which ignores a null json.
            readFromJSON(json);
        }
    }
}
