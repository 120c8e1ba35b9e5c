/*
 * Carries a result record (the inherited result, errorMsg, status and errorCode fields plus value)
 * and converts it to and from Android Parcels and org.json objects. The Parcel constructor must
 * read fields in the order writeToParcel writes them, and readFromJSON and writeToJSON must use
 * the same five keys. CREATOR and JSON_CREATOR are the factories that rebuild instances from each
 * form. Most methods first check PatchProxy for a registered replacement and, when one exists,
 * return its outcome instead of running their own body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared result fields with a single string, value.
 */
public class TTRetrieve extends TTResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written last in both the Parcel and JSON forms.
     */
    public String value;

    /**
     * Final, so the static block assigns it on both paths, null on the patched one.
     */
    public static final Parcelable.Creator<TTRetrieve> CREATOR;
    /**
     * Same assignment rule as CREATOR; it produces instances through the JSONObject constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTRetrieve> JSON_CREATOR;

    /**
     * Stateless; CREATOR holds its only instance.
     */
    static class ParcelCreator implements Parcelable.Creator<TTRetrieve> {
        public static ChangeQuickRedirect changeQuickRedirect;

        ParcelCreator() {
        }

        @Override
        public TTRetrieve createFromParcel(Parcel parcel) {
            // A registered patch supplies the returned object, and the Parcel constructor is then
            // not called.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "b8015ab588a517ab7f7f09ad960001c2", 4611686018427387904L, new Class[]{Parcel.class}, TTRetrieve.class)) {
                return (TTRetrieve) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "b8015ab588a517ab7f7f09ad960001c2", new Class[]{Parcel.class}, TTRetrieve.class);
            }
            // The constructor consumes the Parcel in writeToParcel's order.
            return new TTRetrieve(parcel);
        }

        @Override
        public TTRetrieve[] newArray(int size) {
            // The array holds only nulls until the caller fills it.
            return new TTRetrieve[size];
        }
    }

    static class JsonCreator implements TitansJSONUtil.JSONArrayCreator<TTRetrieve> {
        public static ChangeQuickRedirect changeQuickRedirect;

        JsonCreator() {
        }

        @Override
        public TTRetrieve createFromJSON(JSONObject o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "eaef86b116fd9df7b45c817289d82649", 4611686018427387904L, new Class[]{JSONObject.class}, TTRetrieve.class)) {
                return (TTRetrieve) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "eaef86b116fd9df7b45c817289d82649", new Class[]{JSONObject.class}, TTRetrieve.class);
            }
            // A null object produces an instance with untouched fields, because readFromJSON skips
            // null.
            return new TTRetrieve(o);
        }

        @Override
        public TTRetrieve[] newArray(int size) {
            return new TTRetrieve[size];
        }
    }

    static {
        // A class initializer has no receiver, hence null as the receiver and true as the static
        // flag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ee5433ea5d4b759653bf3b520e4f1a8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ee5433ea5d4b759653bf3b520e4f1a8d", new Class[0], Void.TYPE);
            // the creators stay unset when a patch takes over the initializer
            CREATOR = null;
            JSON_CREATOR = null;
        } else {
            CREATOR = new ParcelCreator();
            JSON_CREATOR = new JsonCreator();
        }
    }

    public TTRetrieve(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "02ae972189c8cd92a09b0b81fd4fdb01", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "02ae972189c8cd92a09b0b81fd4fdb01", new Class[]{Parcel.class}, Void.TYPE);
            // The return skips all reads, leaving the Parcel layout to the patch.
            return;
        }
        // Must match writeToParcel field for field: result, errorMsg, status, errorCode, value;
        // adding a field to one side only misreads everything after it.
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "ef96093d608db4921607a7b44e648bc4", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "ef96093d608db4921607a7b44e648bc4", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same order the Parcel constructor reads back.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.value);
    }

    @Override
    public void readFromJSON(JSONObject jsonObject) {
        // When the object is null, every field keeps its previous value.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d7e69722f76a13e388b38c9a17cd683a", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "d7e69722f76a13e388b38c9a17cd683a", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jsonObject != null) {
            // Absent keys fall back to the opt defaults: an empty string for the string fields and
            // 0 for errorCode.
            this.result = jsonObject.optString("result");
            this.errorMsg = jsonObject.optString("errorMsg");
            this.status = jsonObject.optString("status");
            this.errorCode = jsonObject.optInt("errorCode");
            this.value = jsonObject.optString("value");
        }
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "eef97109c0896401f643ce057ac14283", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "eef97109c0896401f643ce057ac14283", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A thrown JSONException stops the remaining puts and is only printed, so the object may
        // hold just the earlier keys.
        try {
            // On Android, putting a null value removes the key, so a null field is omitted and
            // later reads back as the opt default.
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("value", this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "354ca2770cb75658da424d34207c4412", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "354ca2770cb75658da424d34207c4412", new Class[0], JSONObject.class);
        }
        JSONObject val = new JSONObject();
        // Fills the new object through the one-argument overload, so both share the same keys and
        // any patch on it.
        writeToJSON(val);
        return val;
    }

    public TTRetrieve(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "6a90084fc4877029d6f8137f01f47cad", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "6a90084fc4877029d6f8137f01f47cad", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // Uses readFromJSON, so an override of that method in a subclass runs here too.
            readFromJSON(object);
        }
    }

    /**
     * No fields are set; only the patch check runs.
     */
    public TTRetrieve() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fde55ed23c5ec4fee8103b4d544a505", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fde55ed23c5ec4fee8103b4d544a505", new Class[0], Void.TYPE);
        }
    }
}
