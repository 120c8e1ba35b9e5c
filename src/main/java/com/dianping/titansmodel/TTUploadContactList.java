/*
 * Holds the result of a contact-list upload: the inherited result, errorMsg, status and errorCode
 * fields plus a data string and an authorized flag. It converts these six values to and from JSON
 * and an Android Parcel. JSON comes in through the JSONObject constructor or jsonCreator into
 * readFromJSON and goes out through writeToJSON. Parcel data comes in through CREATOR into the
 * Parcel constructor and goes out through writeToParcel. Every method and the static initializer
 * first ask PatchProxy whether a replacement is installed, and if so they run it instead of their
 * own body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadContactList extends TTResult {
    /**
     * Read by the outer class's patch checks; each anonymous creator below has its own field of
     * this name, and that field shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found by Android under this exact name when a Parcel is read; it is null when the static
     * initializer is patched.
     */
    public static final Parcelable.Creator<TTUploadContactList> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTUploadContactList> jsonCreator;
    /**
     * Read with optString, so after a JSON read a missing "data" key leaves "" here, not null.
     */
    public String data;
    /**
     * Travels as a JSON boolean but as an int in a Parcel; the two paths convert it differently.
     */
    public boolean authorized;

    /**
     * Sets fields only through readFromJSON; a null argument leaves the strings null, errorCode 0
     * and authorized false.
     */
    public TTUploadContactList(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "17011482372da62984ab6681d2f74456", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "17011482372da62984ab6681d2f74456", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            this.readFromJSON(jsonObject);
        }
    }

    public TTUploadContactList(final Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "350c4635478f0de63c2b1676a2a31354", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "350c4635478f0de63c2b1676a2a31354", new Class[]{Parcel.class}, Void.TYPE);
        } else {
            // The read order mirrors writeToParcel: three strings, errorCode, the authorized int,
            // then data; reordering one side without the other misreads every later field.
            this.result = parcel.readString();
            this.errorMsg = parcel.readString();
            this.status = parcel.readString();
            this.errorCode = parcel.readInt();
            // Only exactly 1 reads back as true, so any other int, such as 2 from a mismatched
            // writer, becomes false.
            this.authorized = (parcel.readInt() == 1);
            this.data = parcel.readString();
        }
    }

    /**
     * Every field keeps its default until a caller assigns the public fields.
     */
    public TTUploadContactList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cfcc0646b23e9586a65ed32065bb746", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cfcc0646b23e9586a65ed32065bb746", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void readFromJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "23ded2ba46d663db2da9080498762545", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "23ded2ba46d663db2da9080498762545", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object changes nothing; existing field values stay as they were.
        if (jsonObject == null) {
            return;
        }
        // Missing keys never throw: absent strings become "", a missing errorCode becomes 0, and a
        // missing "authorized" becomes false, so {} yields data "" and authorized false.
        this.result = jsonObject.optString("result");
        this.errorMsg = jsonObject.optString("errorMsg");
        this.status = jsonObject.optString("status");
        this.errorCode = jsonObject.optInt("errorCode");
        this.authorized = jsonObject.optBoolean("authorized");
        this.data = jsonObject.optString("data");
    }

    @Override
    public void writeToJSON(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "320ce875cd074618d180bb13f4e0c4f4", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "320ce875cd074618d180bb13f4e0c4f4", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null strings make put drop their key, but errorCode and authorized are primitives, so
        // those two keys are always written unless an earlier put fails.
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("authorized", this.authorized);
            jsonObject.put("data", this.data);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59f06ba02ac10d2c969c84f426d25707", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59f06ba02ac10d2c969c84f426d25707", new Class[0], JSONObject.class);
        }
        // Fills a new object through the overload above, so both forms produce the same keys.
        final JSONObject jsonObject = new JSONObject();
        this.writeToJSON(jsonObject);
        return jsonObject;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        if (PatchProxy.isSupport(new Object[]{parcel, n}, this, changeQuickRedirect, false, "ef65d140a26be1998540bb5b2d1dd818", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, n}, this, changeQuickRedirect, false, "ef65d140a26be1998540bb5b2d1dd818", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is the contract the Parcel constructor reads back; null strings survive as
        // null here, whereas the JSON path turns them into "".
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        // The flag is stored as 1 or 0 because the Parcel constructor turns it back into a boolean
        // by comparing with 1.
        parcel.writeInt(this.authorized ? 1 : 0);
        parcel.writeString(this.data);
    }

    static {
        // Runs once when the class loads and decides whether CREATOR and jsonCreator get built.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d421b842676ab24b7c6614f63b6f662c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d421b842676ab24b7c6614f63b6f662c", new Class[0], Void.TYPE);
            // creators stay unset when a patch takes over the initialization
            CREATOR = null;
            jsonCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTUploadContactList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTUploadContactList createFromParcel(final Parcel parcel) {
                    // Passes through fromParcel so this path has its own patch check before the
                    // Parcel constructor.
                    return fromParcel(parcel);
                }

                @Override
                public TTUploadContactList[] newArray(final int size) {
                    // The new array has every slot null; the caller fills it.
                    return new TTUploadContactList[size];
                }

                public TTUploadContactList fromParcel(final Parcel parcel) {
                    // Reads the creator's own changeQuickRedirect, which shadows the outer class's
                    // field.
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "001a8df41d801a98514111ee30e02630", 4611686018427387904L, new Class[]{Parcel.class}, TTUploadContactList.class)) {
                        return (TTUploadContactList)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "001a8df41d801a98514111ee30e02630", new Class[]{Parcel.class}, TTUploadContactList.class);
                    }
                    return new TTUploadContactList(parcel);
                }
            };
            jsonCreator = new TitansJSONUtil.JSONArrayCreator<TTUploadContactList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTUploadContactList createFromJSON(final JSONObject jsonObject) {
                    // Ends in the JSONObject constructor, so readFromJSON sets the fields.
                    return fromJSON(jsonObject);
                }

                @Override
                public TTUploadContactList[] newArray(final int size) {
                    // Returns an array of the given size in which every slot is null.
                    return new TTUploadContactList[size];
                }

                public TTUploadContactList fromJSON(final JSONObject jsonObject) {
                    if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e3233129afc714ce0b7a6fab98d12e69", 4611686018427387904L, new Class[]{JSONObject.class}, TTUploadContactList.class)) {
                        return (TTUploadContactList)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e3233129afc714ce0b7a6fab98d12e69", new Class[]{JSONObject.class}, TTUploadContactList.class);
                    }
                    // A null jsonObject still yields a non-null instance, because readFromJSON
                    // returns early and leaves the defaults.
                    return new TTUploadContactList(jsonObject);
                }

            };
        }
    }
}
