/*
 * Holds a TTResult outcome plus a string array and a boolean flag, and converts it to and from an
 * Android Parcel and an org.json object. Parcel data enters through CREATOR and the Parcel
 * constructor and leaves through writeToParcel, so both must handle the same fields in the same
 * order. JSON data enters through jsonArrayCreator or the JSON constructor, both ending in
 * readFromJSON. Each constructor and conversion method first asks PatchProxy whether a patch
 * replaces it, and runs its own body only when none does.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTContactList extends TTResult {
    /**
     * Static hook passed to every PatchProxy.isSupport call in this class; when isSupport reports
     * a patch for a method, accessDispatch runs that patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android looks this up by name to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TTContactList> CREATOR;

    /**
     * JSON counterpart of CREATOR: sizes typed arrays and builds each element from a JSONObject
     * through the JSON constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTContactList> jsonArrayCreator;

    /**
     * May be null; a null array is written to a Parcel and read back from it as null.
     */
    public String[] contactList;

    /**
     * Carried as the int 1 or 0 in a Parcel and as a JSON boolean.
     */
    public boolean authorized;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "861a2c2ca21dad0ab45fd9301ad8e563", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "861a2c2ca21dad0ab45fd9301ad8e563", new Class[0], Void.TYPE);
            // A patch took over class initialization; the creators stay unset.
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTContactList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTContactList[] newArray(int size) {
                    return new TTContactList[size];
                }

                @Override
                public TTContactList createFromParcel(Parcel in) {
                    // Unless a patch supplies the instance, all fields are read by the Parcel
                    // constructor.
                    return PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "54bd27750557460444e248b34dd9ab1b", 4611686018427387904L, new Class[]{Parcel.class}, TTContactList.class) ? (TTContactList) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "54bd27750557460444e248b34dd9ab1b", new Class[]{Parcel.class}, TTContactList.class) : new TTContactList(in);
                }
            };

            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTContactList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTContactList[] newArray(int size) {
                    return new TTContactList[size];
                }

                @Override
                public TTContactList createFromJSON(JSONObject json) {
                    return PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "356aaf4a8132f54f8ea67ed5c4000543", 4611686018427387904L, new Class[]{JSONObject.class}, TTContactList.class) ? (TTContactList) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "356aaf4a8132f54f8ea67ed5c4000543", new Class[]{JSONObject.class}, TTContactList.class) : new TTContactList(json);
                }
            };
        }
    }

    public TTContactList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bfdb774c94db9addd335f884f978684", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bfdb774c94db9addd335f884f978684", new Class[0], Void.TYPE);
        }
    }

    public TTContactList(Parcel in) {
        if (!(PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "acb5a50031400e110baff15f7e6083a6", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE))) {
            // A Parcel has no field names, so this order must mirror writeToParcel exactly: the
            // four inherited result fields, then contactList, then the flag; any mismatch shifts
            // every later value.
            this.result = in.readString();
            this.errorMsg = in.readString();
            this.status = in.readString();
            this.errorCode = in.readInt();
            this.contactList = in.createStringArray();
            // Only 1 means true; writeToParcel writes 1 or 0, so a stored 0 gives false.
            this.authorized = in.readInt() == 1;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "acb5a50031400e110baff15f7e6083a6", new Class[]{Parcel.class}, Void.TYPE);
    }

    public TTContactList(JSONObject json) {
        if (!(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "ebca511bcebb4fd6f558bb393e90e91a", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE))) {
            readFromJSON(json);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "ebca511bcebb4fd6f558bb393e90e91a", new Class[]{JSONObject.class}, Void.TYPE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!(PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "fecc3a0da47caf190de1ec1780b04371", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE))) {
            // Keep this order in step with the Parcel constructor; flags is not used.
            dest.writeString(this.result);
            dest.writeString(this.errorMsg);
            dest.writeString(this.status);
            dest.writeInt(this.errorCode);
            dest.writeStringArray(this.contactList);
            dest.writeInt(this.authorized ? 1 : 0);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "fecc3a0da47caf190de1ec1780b04371", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "a1c91af8cbc75098f826641bbba55b08", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "a1c91af8cbc75098f826641bbba55b08", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // Runs only for a non-null json, otherwise the fields stay as they were; the opt
            // getters return defaults instead of throwing, e.g. a missing errorCode becomes 0 and
            // a missing authorized becomes false.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            // optJSONArray gives null when contactList is absent or not an array, and that value
            // goes to TitansJSONUtil as is.
            this.contactList = TitansJSONUtil.toStringArray(json.optJSONArray("contactList"));
            this.authorized = json.optBoolean("authorized");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (!PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "e12708440847b9a8deb2cee9c2bcdf07", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            try {
                // In org.json, putting a null value removes the key, so null string fields are
                // left out of json rather than written as JSON null.
                json.put("result", this.result);
                json.put("errorMsg", this.errorMsg);
                json.put("status", this.status);
                json.put("errorCode", this.errorCode);
                json.put("contactList", TitansJSONUtil.toJSONArray(this.contactList));
                json.put("authorized", this.authorized);
            } catch (JSONException e) {
                // The exception is printed and swallowed, so keys after the failing put are simply
                // missing.
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "e12708440847b9a8deb2cee9c2bcdf07", new Class[]{JSONObject.class}, Void.TYPE);
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6fc8108a89845e3eed4decaf88c9eda", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6fc8108a89845e3eed4decaf88c9eda", new Class[0], JSONObject.class);
        }
        JSONObject json = new JSONObject();
        // Delegates to writeToJSON(JSONObject), so a patch on that method also changes this
        // result.
        writeToJSON(json);
        return json;
    }
}
