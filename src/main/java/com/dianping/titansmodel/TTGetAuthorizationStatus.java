/*
 * Holds one authorization status entry, an int status and a string type, and moves it between
 * three forms: Android Parcel, JSONObject and typed arrays of the same class. Parcel data goes
 * through writeToParcel and comes back through CREATOR, which calls the Parcel constructor. JSON
 * data comes in through readFromJSON, reached from the JSON constructor and jsonArrayCreator, and
 * goes out through writeToJSON and writeToJSON2. Each method first asks PatchProxy.isSupport and,
 * when it returns true, hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetAuthorizationStatus implements Parcelable, ReadWriteJSON {

    /**
     * Static hook that is passed to every PatchProxy.isSupport and accessDispatch call in this
     * class; the anonymous creators below each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * js model field status
     */
    public int status;
    
    /**
     * js model field type
     */
    public String type;
    
    @Override
    public int describeContents() {
        // Only an int and a string are written, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // When this check is true the method returns before writing anything, so the parcel gets
        // neither field.
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "e8daa413626080e1aeb6e7b5dd2fd7a1", 4611686018427387904L, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "e8daa413626080e1aeb6e7b5dd2fd7a1", new Class[]{Parcel.class, int.class}, Void.TYPE);
            return;
        }
        // The write order, status then type, must match the read order in the Parcel constructor;
        // swapping either side would make readInt consume string data.
        parcel.writeInt(this.status);
        parcel.writeString(this.type);
    }
    
    /**
     * Assigned once in the static block; Android unparcels this type through a public static field
     * of this exact name.
     */
    public static final Parcelable.Creator<TTGetAuthorizationStatus> CREATOR;
    
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "87361e464e4c3852d6db78b3fefe76d0", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "87361e464e4c3852d6db78b3fefe76d0", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object returns early and leaves both fields as they were: 0 and null on a fresh
        // instance.
        if (json == null) {
            return;
        }
        // Missing keys do not throw: optInt gives 0 and optString gives an empty string, so
        // {"status":2} yields status 2 and type "".
        this.status = json.optInt("status");
        this.type = json.optString("type");
    }
    
    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da5f1d8518bf35777f792d3c03dc1f25", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da5f1d8518bf35777f792d3c03dc1f25", new Class[0], JSONObject.class);
        }
        // A new object is made on each call and filled by writeToJSON2, so callers never share the
        // returned instance.
        JSONObject json = new JSONObject();
        writeToJSON2(json);
        return json;
    }
    
    /**
     * Writes into the caller's object, replacing any existing "status" and "type" keys while
     * leaving other keys untouched.
     */
    public void writeToJSON2(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "1ea2c1b46ab0b91f34c1160398508ec9", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "1ea2c1b46ab0b91f34c1160398508ec9", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            json.put("status", this.status);
            json.put("type", this.type);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed; any key already written stays in the
            // object and nothing reaches the caller.
            e.printStackTrace();
        }
    }
    
    public TTGetAuthorizationStatus(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "a4236cad96352b56668c194a2565fdcc", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "a4236cad96352b56668c194a2565fdcc", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // All JSON parsing goes through readFromJSON, so a null argument gives an instance with
        // status 0 and type null.
        this.readFromJSON(json);
    }
    
    /**
     * Leaves status at 0 and type at null until the fields are set directly or filled from JSON.
     */
    public TTGetAuthorizationStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6a4fcc74b30665b3f3c6a4cc4ad47fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6a4fcc74b30665b3f3c6a4cc4ad47fb", new Class[0], Void.TYPE);
            return;
        }
    }
    
    public TTGetAuthorizationStatus(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "a272a02a909a047969760de4b28c3c9c", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "a272a02a909a047969760de4b28c3c9c", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads back in the order writeToParcel wrote: int first, then string.
        this.status = parcel.readInt();
        this.type = parcel.readString();
    }
    /**
     * Builds instances and arrays from JSON elements; TTGetAuthorizationStatusInfo hands it to
     * TitansJSONUtil.fromJSONArray to fill its statusInfos array.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTGetAuthorizationStatus> jsonArrayCreator;

    static {
        // When the class-level check is true, both creators are set to null and the else branch
        // never runs.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "077282f283bc5e5f24c00ebec59d9e4c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "077282f283bc5e5f24c00ebec59d9e4c", new Class[0], Void.TYPE);
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            // createFromParcel goes through parseFromParcel to the Parcel constructor, so the read
            // order lives in that one place.
            CREATOR = new Parcelable.Creator<TTGetAuthorizationStatus>() {

                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public TTGetAuthorizationStatus createFromParcel(Parcel parcel) {
                    return parseFromParcel(parcel);
                }
                
                @Override
                public TTGetAuthorizationStatus[] newArray(int size) {
                    // Returns an array of the requested size with every slot null; the caller
                    // fills it.
                    return createArray(size);
                }

                public TTGetAuthorizationStatus parseFromParcel(Parcel parcel) {
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "02b8d01a84d2b3a07caa50517b181d69", 4611686018427387904L, new Class[]{Parcel.class}, TTGetAuthorizationStatus.class)) {
                        return (TTGetAuthorizationStatus)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "02b8d01a84d2b3a07caa50517b181d69", new Class[]{Parcel.class}, TTGetAuthorizationStatus.class);
                    }
                    return new TTGetAuthorizationStatus(parcel);
                } 
                
                public TTGetAuthorizationStatus[] createArray(int size) {
                    return new TTGetAuthorizationStatus[size];
                }        
                
            };
            // Same layout as CREATOR but for JSON: createFromJSON goes through parseFromJSON to
            // the JSON constructor.
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTGetAuthorizationStatus>() {

                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public TTGetAuthorizationStatus createFromJSON(JSONObject json) {
                    return parseFromJSON(json);
                }
                
                @Override
                public TTGetAuthorizationStatus[] newArray(int size) {
                    return createArray(size);
                }

                public TTGetAuthorizationStatus parseFromJSON(JSONObject json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "5bb5bd76235e22af44074b839d20458a", 4611686018427387904L, new Class[]{JSONObject.class}, TTGetAuthorizationStatus.class)) {
                        return (TTGetAuthorizationStatus)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "5bb5bd76235e22af44074b839d20458a", new Class[]{JSONObject.class}, TTGetAuthorizationStatus.class);
                    }
                    return new TTGetAuthorizationStatus(json);
                }
                
                public TTGetAuthorizationStatus[] createArray(int size) {
                    // As with the Parcel creator, slots start as null, and a size of 0 gives an
                    // empty array.
                    return new TTGetAuthorizationStatus[size];
                }
                
            };
        }
    }
}
