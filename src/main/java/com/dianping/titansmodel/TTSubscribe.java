/*
 * Carries a result record (the inherited result, errorMsg, status and errorCode fields plus
 * action) and serializes it both as an Android Parcel and as an org.json object. Parcel reading
 * and writing depend on a shared field order, and JSON reading and writing on a shared set of five
 * keys, so changes must be made on both sides. CREATOR and JSON_CREATOR hand out new instances
 * built by the matching constructor. Most methods begin with a PatchProxy check and, when a
 * replacement is registered for them, dispatch to it and skip their own logic.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds action to the result fields that are declared in the superclass.
 */
public class TTSubscribe extends TTResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Placed last in both the Parcel layout and the JSON keys.
     */
    public String action;

    /**
     * Final, so the static block must assign it in each branch, including null on the patched one.
     */
    public static final Parcelable.Creator<TTSubscribe> CREATOR;
    /**
     * Assigned under the same rule as CREATOR; it builds instances through the JSONObject
     * constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTSubscribe> JSON_CREATOR;

    /**
     * Has no state; one shared instance lives in CREATOR.
     */
    static class ParcelCreator implements Parcelable.Creator<TTSubscribe> {
        public static ChangeQuickRedirect changeQuickRedirect;

        ParcelCreator() {
        }

        @Override
        public TTSubscribe createFromParcel(Parcel parcel) {
            // If patched, the patch's returned object is used instead of a new one.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "6ea42dbb5735acde2883dddcb0970ba7", 4611686018427387904L, new Class[]{Parcel.class}, TTSubscribe.class)) {
                return (TTSubscribe) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "6ea42dbb5735acde2883dddcb0970ba7", new Class[]{Parcel.class}, TTSubscribe.class);
            }
            // The constructor reads fields in writeToParcel's order.
            return new TTSubscribe(parcel);
        }

        @Override
        public TTSubscribe[] newArray(int size) {
            // Creates an array of nulls of the given size.
            return new TTSubscribe[size];
        }
    }

    static class JsonCreator implements TitansJSONUtil.JSONArrayCreator<TTSubscribe> {
        public static ChangeQuickRedirect changeQuickRedirect;

        JsonCreator() {
        }

        @Override
        public TTSubscribe createFromJSON(JSONObject o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "366cde0861b8fbb3516440473bbbdcf7", 4611686018427387904L, new Class[]{JSONObject.class}, TTSubscribe.class)) {
                return (TTSubscribe) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "366cde0861b8fbb3516440473bbbdcf7", new Class[]{JSONObject.class}, TTSubscribe.class);
            }
            // Even a null object gives an instance, since readFromJSON ignores null and leaves the
            // fields as initialized.
            return new TTSubscribe(o);
        }

        @Override
        public TTSubscribe[] newArray(int size) {
            return new TTSubscribe[size];
        }
    }

    static {
        // Uses a null receiver and a true static flag because no instance exists during class
        // initialization.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "830952159e68ab5673aac30def5752d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "830952159e68ab5673aac30def5752d6", new Class[0], Void.TYPE);
            // the creators stay unset when a patch takes over the initializer
            CREATOR = null;
            JSON_CREATOR = null;
        } else {
            CREATOR = new ParcelCreator();
            JSON_CREATOR = new JsonCreator();
        }
    }

    public TTSubscribe(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f1b47c8c4e07e2ace77e1865897f16c4", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f1b47c8c4e07e2ace77e1865897f16c4", new Class[]{Parcel.class}, Void.TYPE);
            // Returning skips the reads below, so the patch decides what is consumed from the
            // Parcel.
            return;
        }
        // The fixed order result, errorMsg, status, errorCode, action must match writeToParcel,
        // because the Parcel holds bare values with no names.
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.action = in.readString();
    }

    @Override
    public int describeContents() {
        // Reports no content flags, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "34e76f1803a26e5ce6e3ff7fbf3ff9ba", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "34e76f1803a26e5ce6e3ff7fbf3ff9ba", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same order the Parcel constructor reads.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.action);
    }

    @Override
    public void readFromJSON(JSONObject jsonObject) {
        // A null object leaves the fields as they were.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b56625be2fb3029f58b13b3fbb7ea1f7", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b56625be2fb3029f58b13b3fbb7ea1f7", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jsonObject != null) {
            // Missing keys give the opt defaults: an empty string for the string fields and 0 for
            // errorCode.
            this.result = jsonObject.optString("result");
            this.errorMsg = jsonObject.optString("errorMsg");
            this.status = jsonObject.optString("status");
            this.errorCode = jsonObject.optInt("errorCode");
            this.action = jsonObject.optString("action");
        }
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d80743061e2453ea728ac23ec5777110", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d80743061e2453ea728ac23ec5777110", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // If a put throws, later keys are not written and the exception is only printed, never
        // rethrown.
        try {
            // With Android's JSONObject a null value removes the key, so a null field is left out
            // and later reads back as the opt default.
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("action", this.action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df5ac4dec2b48c6b48715dfbf28bcc2b", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df5ac4dec2b48c6b48715dfbf28bcc2b", new Class[0], JSONObject.class);
        }
        JSONObject val = new JSONObject();
        // Shares the key set, and any patch, of the one-argument overload.
        writeToJSON(val);
        return val;
    }

    public TTSubscribe(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "0c2f7fccfd6a9875dbb61f3f67255c3d", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "0c2f7fccfd6a9875dbb61f3f67255c3d", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // The work is in readFromJSON, so a subclass override of it runs during construction.
            readFromJSON(object);
        }
    }

    /**
     * Fields keep their initial values; only the patch check runs.
     */
    public TTSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e62130537e0599c64757b0a910bc4d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e62130537e0599c64757b0a910bc4d6", new Class[0], Void.TYPE);
        }
    }
}
