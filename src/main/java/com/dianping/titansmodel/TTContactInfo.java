/*
 * Holds three contact strings (first name, last name and phone) and converts them to and from
 * Android Parcels and org.json objects. It implements Parcelable and ReadWriteJSON itself rather
 * than extending a result type. CREATOR rebuilds instances through the Parcel constructor, and
 * jsonArrayCreator rebuilds them through the JSONObject constructor, which calls readFromJSON.
 * writeToJSON creates a fresh object and fills it through writeFieldsToJSON, using the same keys
 * readFromJSON reads. Parcel writes and reads must keep one field order. Most methods divert to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports a patch.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTContactInfo implements Parcelable, ReadWriteJSON {
    /**
     * Handle for this class's own PatchProxy checks; the anonymous factories carry separate ones.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All three are null after the no-arg constructor, and "" after readFromJSON when their keys
     * are absent.
     */
    public String firstName;
    public String lastName;
    public String phone;

    public static final Parcelable.Creator<TTContactInfo> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTContactInfo> jsonArrayCreator;


    static {
        // Both final factories must be assigned on every path, so the patched branch leaves them
        // null.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3093bed7b68427f8d2dc78b4389b494f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3093bed7b68427f8d2dc78b4389b494f", new Class[0], Void.TYPE);
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            // Raw Creator: the Object-typed interface methods forward to the typed fromParcel and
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


                public TTContactInfo fromParcel(Parcel parcel) {
                    // Uses the Parcel constructor unless the nested patchRedirect sends the call
                    // to a patch.
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "da861e1300010c3da38f5ae974751064", 4611686018427387904L, new Class[]{Parcel.class}, TTContactInfo.class) ? (TTContactInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "da861e1300010c3da38f5ae974751064", new Class[]{Parcel.class}, TTContactInfo.class) : new TTContactInfo(parcel);
                }


                // Gives an array of nulls; a negative size throws NegativeArraySizeException.
                public TTContactInfo[] newArrayOf(int size) {
                    return new TTContactInfo[size];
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


                public TTContactInfo fromJSON(JSONObject json) {
                    // Builds through the JSONObject constructor, so a null json yields an instance
                    // with all fields null.
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "54e342d0e9eb6c88e4ddda19a32e7928", 4611686018427387904L, new Class[]{JSONObject.class}, TTContactInfo.class) ? (TTContactInfo) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "54e342d0e9eb6c88e4ddda19a32e7928", new Class[]{JSONObject.class}, TTContactInfo.class) : new TTContactInfo(json);
                }


                public TTContactInfo[] newArrayOf(int size) {
                    return new TTContactInfo[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the three fields in place; a null json changes nothing.
     */
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "3d6cd8f414937dfa746617a4c295fcea", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "3d6cd8f414937dfa746617a4c295fcea", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // optString gives "" for an absent key, so {"phone":"1"} sets firstName and lastName
            // to "".
            this.firstName = json.optString("firstName");
            this.lastName = json.optString("lastName");
            this.phone = json.optString("phone");
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "01c8a3ff07316f988822945d17d489b6", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "01c8a3ff07316f988822945d17d489b6", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Wire order is firstName, lastName, phone; the Parcel constructor reads them back in that
        // order.
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.phone);
    }

    /**
     * Adds the three keys into the caller's object, keeping any keys it already holds.
     */
    public void writeFieldsToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "c03358c3e55d1f2b60299bd212a5ee43", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "c03358c3e55d1f2b60299bd212a5ee43", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // A null field removes its key instead of storing JSON null.
            json.put("firstName", this.firstName);
            json.put("lastName", this.lastName);
            json.put("phone", this.phone);
        } catch (JSONException e) {
            // The exception is only printed; keys put before it stay in json.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0149face7e349c2b9f913c74838cbc5c", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0149face7e349c2b9f913c74838cbc5c", new Class[0], JSONObject.class);
        }
        // A fresh object, so the result holds only the three contact keys.
        JSONObject json = new JSONObject();
        writeFieldsToJSON(json);
        return json;
    }

    /**
     * Without a patch, all three strings stay null.
     */
    public TTContactInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f3f9589a981a6a4afb287a215e463dca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f3f9589a981a6a4afb287a215e463dca", new Class[0], Void.TYPE);
        }
    }

    public TTContactInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "dad86cb859c3c321bcdfc2c03be5b64b", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "dad86cb859c3c321bcdfc2c03be5b64b", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Mirrors writeToParcel's order; swapping lines here would swap the names.
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.phone = parcel.readString();
    }

    public TTContactInfo(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "723cf2a7be26af0c3625b6f29fca459f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "723cf2a7be26af0c3625b6f29fca459f", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // readFromJSON skips a null json, leaving the fields null.
            readFromJSON(json);
        }
    }
}
