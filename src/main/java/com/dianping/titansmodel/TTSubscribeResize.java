/*
 * Holds a subscription result that adds two strings, from and to, to the inherited result,
 * errorMsg, status, errorCode and action fields, and moves those seven values between JSON, an
 * Android Parcel and Java objects. JSON comes in through the JSONObject constructor or
 * jsonCreator2 into readFromJSON and goes out through writeToJSON. Parcel data comes in through
 * CREATOR into the Parcel constructor and goes out through writeToParcel. Each method first asks
 * PatchProxy whether a replacement is installed; if one is, it dispatches to it and skips its own
 * body. The Parcel reader and writer must keep the same field order, because a Parcel carries no
 * keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSubscribeResize extends TTSubscribe {
    /**
     * Read by the PatchProxy checks of this class's own methods; the anonymous creators below
     * declare their own field of the same name, so their checks read that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android looks up the Parcel factory under this exact name; it is assigned once in the static
     * block and is null when that block is patched.
     */
    public static final Parcelable.Creator<TTSubscribeResize> CREATOR;
    /**
     * Builds instances from JSONObjects through the JSONObject constructor, and is null under the
     * same rule as CREATOR.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTSubscribeResize> jsonCreator2;
    /**
     * Filled from the "from" and "to" keys, so after a JSON read a missing key leaves an empty
     * string here, not null.
     */
    public String from;
    public String to;

    /**
     * Delegates to readFromJSON, so a null argument gives an object with default fields (null
     * strings, errorCode 0); when patched, readFromJSON is not called at all.
     */
    public TTSubscribeResize(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "67417d25ef86a1ed208daded65a6e6dd", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "67417d25ef86a1ed208daded65a6e6dd", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            this.readFromJSON(jsonObject);
        }
    }

    public TTSubscribeResize(final Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "8d4632501d6349cd05d4385773460a53", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "8d4632501d6349cd05d4385773460a53", new Class[]{Parcel.class}, Void.TYPE);
        } else {
            // Reads in the exact order writeToParcel writes: three strings, the errorCode int,
            // then action, from and to; if one side changes without the other, every later value
            // shifts.
            this.result = parcel.readString();
            this.errorMsg = parcel.readString();
            this.status = parcel.readString();
            this.errorCode = parcel.readInt();
            this.action = parcel.readString();
            this.from = parcel.readString();
            this.to = parcel.readString();
        }
    }

    /**
     * Leaves every field at its default; callers set the public fields directly.
     */
    public TTSubscribeResize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdb68648699f3cb77555e0c0fa554d01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdb68648699f3cb77555e0c0fa554d01", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void readFromJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "9cae0c46c2b1127c95964c28220854bd", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "9cae0c46c2b1127c95964c28220854bd", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves the current field values untouched instead of clearing them.
        if (jsonObject == null) {
            return;
        }
        // The opt getters never throw for a missing key: {"from":"a"} yields from "a", to "", the
        // other strings "" and errorCode 0.
        this.result = jsonObject.optString("result");
        this.errorMsg = jsonObject.optString("errorMsg");
        this.status = jsonObject.optString("status");
        this.errorCode = jsonObject.optInt("errorCode");
        this.action = jsonObject.optString("action");
        this.from = jsonObject.optString("from");
        this.to = jsonObject.optString("to");
    }

    @Override
    public void writeToJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b867d76dc0656693f8fc781f782c2337", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b867d76dc0656693f8fc781f782c2337", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // put with a null string removes the key instead of storing JSON null, so a null field is
        // absent from the output and comes back as "" through readFromJSON.
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("action", this.action);
            jsonObject.put("from", this.from);
            jsonObject.put("to", this.to);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc1e8ab7796e0a81e10bb393cb126fb0", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc1e8ab7796e0a81e10bb393cb126fb0", new Class[0], JSONObject.class);
        }
        // Fills a fresh object through the overload above, so both forms write the same keys.
        final JSONObject jsonObject = new JSONObject();
        this.writeToJSON(jsonObject);
        return jsonObject;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        if (PatchProxy.isSupport(new Object[]{parcel, n}, this, changeQuickRedirect, false, "eea9dd060fceaae38b8f5da1ae2904de", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, n}, this, changeQuickRedirect, false, "eea9dd060fceaae38b8f5da1ae2904de", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is what the Parcel constructor reads back; writeString keeps null, so on this
        // path a null field stays null after a round trip, unlike the JSON path.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.action);
        parcel.writeString(this.from);
        parcel.writeString(this.to);
    }

    static {
        // Runs once at class load, with no instance passed to the check; its outcome decides
        // whether the two factories below are built.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0b9aba7824129d53f823ee2955718ed8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0b9aba7824129d53f823ee2955718ed8", new Class[0], Void.TYPE);
            // creators stay unset when a patch takes over the initialization
            CREATOR = null;
            jsonCreator2 = null;
        } else {
            CREATOR = new Parcelable.Creator<TTSubscribeResize>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTSubscribeResize createFromParcel(final Parcel parcel) {
                    // Routes through fromParcel so this path gets its own patch check before the
                    // Parcel constructor runs.
                    return fromParcel(parcel);
                }

                @Override
                public TTSubscribeResize[] newArray(final int size) {
                    // Returns an array of the requested size in which every slot is null.
                    return new TTSubscribeResize[size];
                }

                public TTSubscribeResize fromParcel(final Parcel parcel) {
                    // This checks the creator's own changeQuickRedirect field, not the outer
                    // class's field.
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "fea5a296162bd0292c30f696129634fe", 4611686018427387904L, new Class[]{Parcel.class}, TTSubscribeResize.class)) {
                        return (TTSubscribeResize)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "fea5a296162bd0292c30f696129634fe", new Class[]{Parcel.class}, TTSubscribeResize.class);
                    }
                    return new TTSubscribeResize(parcel);
                }
            };
            jsonCreator2 = new TitansJSONUtil.JSONArrayCreator<TTSubscribeResize>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTSubscribeResize createFromJSON(final JSONObject jsonObject) {
                    // Goes through fromJSON and then the JSONObject constructor, so readFromJSON
                    // sets the fields.
                    return fromJSON(jsonObject);
                }

                @Override
                public TTSubscribeResize[] newArray(final int size) {
                    return new TTSubscribeResize[size];
                }

                public TTSubscribeResize fromJSON(final JSONObject jsonObject) {
                    if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "4ead28d28dc96c72092f6320cdf38358", 4611686018427387904L, new Class[]{JSONObject.class}, TTSubscribeResize.class)) {
                        return (TTSubscribeResize)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "4ead28d28dc96c72092f6320cdf38358", new Class[]{JSONObject.class}, TTSubscribeResize.class);
                    }
                    // A null jsonObject still yields a non-null instance with default fields,
                    // because readFromJSON returns early.
                    return new TTSubscribeResize(jsonObject);
                }

            };
        }
    }
}
