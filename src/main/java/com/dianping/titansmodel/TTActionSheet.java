/*
 * Carries a selectedIndex integer together with the result, errorMsg, status and errorCode fields
 * inherited from TTResult, and converts it to and from Android Parcels and org.json objects.
 * Parcel data comes back through CREATOR and the Parcel constructor in the same field order
 * writeToParcel uses. JSON data comes back through jsonArrayCreator or the JSON constructor, both
 * ending in readFromJSON, using the keys writeToJSON writes. Most methods and constructors first
 * ask PatchProxy whether to dispatch elsewhere, and they skip their own body when it does.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTActionSheet extends TTResult {
    /**
     * Read by each PatchProxy check in this class; PatchProxy decides from this value whether a
     * body is replaced.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final Parcelable.Creator<TTActionSheet> CREATOR;
    /**
     * Builds instances and typed arrays from JSONObjects through the JSON constructor; it is null
     * when the static initializer is dispatched away.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTActionSheet> jsonArrayCreator;
    /**
     * A missing key in JSON reads back as 0 because optInt defaults to 0, so an index of 0 can't
     * be told apart from an absent one.
     */
    public int selectedIndex;

    static {
        // The static initializer is guarded too, passing a null receiver and true where instance
        // methods pass this and false, since no instance exists yet.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "df928622ea2a2ef8087968e15758aa61", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "df928622ea2a2ef8087968e15758aa61", new Class[0], Void.TYPE);
            // the patch replaces the initializer, so the creators stay unset
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromParcel(Parcel parcel) {
                    // The raw Creator interface returns Object, so this forwards to the typed
                    // parseParcel, which holds the patch check.
                    return parseParcel(parcel);
                }

                @Override
                public Object[] newArray(int size) {
                    return newTypedArray(size);
                }

                // The parcel must be positioned at data written by writeToParcel, because the
                // Parcel constructor reads fields by position.
                public TTActionSheet parseParcel(Parcel parcel) {
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "0642fa041e55e002ea7230b43de97cf4", 4611686018427387904L, new Class[]{Parcel.class}, TTActionSheet.class)) {
                        return (TTActionSheet) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "0642fa041e55e002ea7230b43de97cf4", new Class[]{Parcel.class}, TTActionSheet.class);
                    }
                    return new TTActionSheet(parcel);
                }

                public TTActionSheet[] newTypedArray(int size) {
                    // Returns an array of nulls of the requested size; no instances are created
                    // here.
                    return new TTActionSheet[size];
                }
            };
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromJSON(JSONObject json) {
                    return parseJSON(json);
                }

                @Override
                public Object[] newArray(int size) {
                    return newTypedArray(size);
                }

                // A null json still yields an instance, with every field left at its default,
                // because readFromJSON skips null input.
                public TTActionSheet parseJSON(JSONObject json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "7086ebfbbbd9ef78202552d1fc30449b", 4611686018427387904L, new Class[]{JSONObject.class}, TTActionSheet.class)) {
                        return (TTActionSheet) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "7086ebfbbbd9ef78202552d1fc30449b", new Class[]{JSONObject.class}, TTActionSheet.class);
                    }
                    return new TTActionSheet(json);
                }

                public TTActionSheet[] newTypedArray(int size) {
                    return new TTActionSheet[size];
                }
            };
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "57ed340acebb86350037da6a43e6012c", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "57ed340acebb86350037da6a43e6012c", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is the wire format and must match the reads in the Parcel constructor, or
        // later values land in the wrong fields. A null string is written and reads back as null.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeInt(this.selectedIndex);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "239f704577b5df3a4e242262781e6fe2", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "239f704577b5df3a4e242262781e6fe2", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // A null json leaves every field unchanged. Missing keys don't throw: optString gives
            // the empty string and optInt gives 0, so {"selectedIndex":2} yields result "",
            // errorCode 0 and selectedIndex 2.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            this.selectedIndex = json.optInt("selectedIndex");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "7dff3dc097d99be9ebda0d27b2545511", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "7dff3dc097d99be9ebda0d27b2545511", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The json argument must not be null, since put is called on it directly. A null string
        // field such as errorMsg is not stored, because put with a null value removes the key, so
        // readFromJSON later gives "" instead of null.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("selectedIndex", this.selectedIndex);
        } catch (JSONException e) {
            // A JSONException is only printed; keys put before it stay in json and the rest are
            // missing.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "36eb1f3b5ca9f45f45de2c242aa89dc6", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "36eb1f3b5ca9f45f45de2c242aa89dc6", new Class[0], JSONObject.class);
        }
        // Filling a fresh object through the one-argument overload means a patch on that overload
        // also shapes this result.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Sets no fields itself, so selectedIndex stays 0.
     */
    public TTActionSheet() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3cbe2c64eee658246049696a9ec7ea0d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3cbe2c64eee658246049696a9ec7ea0d", new Class[0], Void.TYPE);
        }
    }

    public TTActionSheet(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "b59a9548ca80e4cbd9aeabcbb3841e17", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "b59a9548ca80e4cbd9aeabcbb3841e17", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Parcel values carry no names, so these reads follow writeToParcel exactly; one mismatch
        // shifts every later field.
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.selectedIndex = parcel.readInt();
    }

    public TTActionSheet(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "1a0102c18740213000bfec0edbb28585", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "1a0102c18740213000bfec0edbb28585", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // All parsing, null check included, lives in readFromJSON, so construction and later
        // re-reads share one key-to-field mapping.
        readFromJSON(json);
    }
}
