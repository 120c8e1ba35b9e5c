/*
 * Wraps a result carrying result, errorMsg, status and errorCode fields from TTResult, plus an
 * array of TTGetAuthorizationStatus entries. It converts the whole set to and from Android Parcel
 * and JSONObject. Parcel output writes the four result fields, then the array. The Parcel
 * constructor reads them back in that order and retypes the array it gets. JSON input reads the
 * four fields by key and builds the array through TTGetAuthorizationStatus.jsonArrayCreator, so
 * that class's static block must have set its creator to a non-null value. JSON output goes
 * through writeToJSON(JSONObject), which hands the array to TitansJSONUtil.toJSONArray.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class TTGetAuthorizationStatusInfo extends TTResult {

    /**
     * Static hook passed to each PatchProxy check in this class; when isSupport returns true,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * js model field statusInfos
     */
    public TTGetAuthorizationStatus[] statusInfos;
    
    @Override
    public int describeContents() {
        // No content flags are reported; nested entries are written through the same parcel.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "b62e10382d4dd5657dd3b076e937cd14", 4611686018427387904L, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, "b62e10382d4dd5657dd3b076e937cd14", new Class[]{Parcel.class, int.class}, Void.TYPE);
            return;
        }
        // The order here, result, errorMsg, status, errorCode, then statusInfos, is a contract
        // with the Parcel constructor; adding a field means adding it at the same position on both
        // sides.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        // Each entry is written with its class name followed by its own writeToParcel output, with
        // the same flag passed down.
        parcel.writeParcelableArray(this.statusInfos, flag);
    }
    
    /**
     * Assigned in the static block; Android looks up this public static field by name to rebuild
     * instances from a parcel.
     */
    public static final Parcelable.Creator<TTGetAuthorizationStatusInfo> CREATOR;
    
    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "c5839d1c4317c1540068f0478e45ded9", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "c5839d1c4317c1540068f0478e45ded9", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input returns early and keeps all five fields unchanged.
        if (json == null) {
            return;
        }
        // Absent string keys become "" and an absent errorCode becomes 0, so {"errorCode":5} gives
        // result "", errorMsg "", status "" and errorCode 5.
        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        // optJSONArray returns null when the key is missing or holds something other than an
        // array; that value goes to fromJSONArray together with the element creator from
        // TTGetAuthorizationStatus.
        this.statusInfos = TitansJSONUtil.fromJSONArray(json.optJSONArray("statusInfos"), TTGetAuthorizationStatus.jsonArrayCreator);
    }
    
    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "862758614427b236e14e934f47f33401", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "862758614427b236e14e934f47f33401", new Class[0], JSONObject.class);
        }
        // A new object is made on each call and filled by the one-argument overload, so existing
        // keys cannot leak in.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
    
    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "50bd133e26f9d60ffb6a5f7aa05bdef4", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "50bd133e26f9d60ffb6a5f7aa05bdef4", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("statusInfos", TitansJSONUtil.toJSONArray(this.statusInfos));
        } catch (JSONException e) {
            // A failed put is printed and swallowed, so keys written before the failure remain and
            // the caller gets no exception.
            e.printStackTrace();
        }
    }
    
    public TTGetAuthorizationStatusInfo(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "ab026987044bb29d556cd8dbad9da6ad", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "ab026987044bb29d556cd8dbad9da6ad", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Goes through readFromJSON, so a null argument gives an instance with default field
        // values.
        this.readFromJSON(json);
    }
    
    /**
     * Leaves the inherited fields and statusInfos at their defaults until set directly or read
     * from JSON.
     */
    public TTGetAuthorizationStatusInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7392ca6d846f2d6bb53d6ca7d68c46c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7392ca6d846f2d6bb53d6ca7d68c46c0", new Class[0], Void.TYPE);
            return;
        }
    }
    
    public TTGetAuthorizationStatusInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "3eaadd07c914313cf3a52d54afb9d8af", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "3eaadd07c914313cf3a52d54afb9d8af", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        // readParcelableArray returns a Parcelable[], so copy it into the typed array
        Parcelable[] parcelables = parcel.readParcelableArray(new SingleClassLoader(TTGetAuthorizationStatus.class));
        // Arrays.copyOf with a target array class makes a new TTGetAuthorizationStatus[] of equal
        // length; three parcelables give a typed array of three. A null array stays null instead
        // of being turned into an empty one.
        this.statusInfos = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, TTGetAuthorizationStatus[].class);
    }
    /**
     * JSON creator for this class itself, so other models can parse arrays of these results with
     * TitansJSONUtil.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTGetAuthorizationStatusInfo> jsonArrayCreator;

    static {
        // When the class-level check is true, both creators are set to null and no instances can
        // come from them.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f67f7e4968820a8ede26cd657ce5391a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f67f7e4968820a8ede26cd657ce5391a", new Class[0], Void.TYPE);
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            // createFromParcel goes through parseFromParcel to the Parcel constructor, which keeps
            // the field order in one place.
            CREATOR = new Parcelable.Creator<TTGetAuthorizationStatusInfo>() {

                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public TTGetAuthorizationStatusInfo createFromParcel(Parcel parcel) {
                    return parseFromParcel(parcel);
                }
                
                @Override
                public TTGetAuthorizationStatusInfo[] newArray(int size) {
                    // The array returned has every element null, which is what
                    // Parcelable.Creator.newArray expects.
                    return createArray(size);
                }

                public TTGetAuthorizationStatusInfo parseFromParcel(Parcel parcel) {
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "beed48d5f95c1919f4ff6fcbd4abbdc9", 4611686018427387904L, new Class[]{Parcel.class}, TTGetAuthorizationStatusInfo.class)) {
                        return (TTGetAuthorizationStatusInfo)PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "beed48d5f95c1919f4ff6fcbd4abbdc9", new Class[]{Parcel.class}, TTGetAuthorizationStatusInfo.class);
                    }
                    return new TTGetAuthorizationStatusInfo(parcel);
                } 
                
                public TTGetAuthorizationStatusInfo[] createArray(int size) {
                    return new TTGetAuthorizationStatusInfo[size];
                }        
                
            };
            // JSON twin of CREATOR: createFromJSON goes through parseFromJSON to the JSON
            // constructor, which reads all fields and the nested array.
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTGetAuthorizationStatusInfo>() {

                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public TTGetAuthorizationStatusInfo createFromJSON(JSONObject json) {
                    return parseFromJSON(json);
                }
                
                @Override
                public TTGetAuthorizationStatusInfo[] newArray(int size) {
                    return createArray(size);
                }

                public TTGetAuthorizationStatusInfo parseFromJSON(JSONObject json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "48378fb8ef9f69ebd52a587b0a5e069b", 4611686018427387904L, new Class[]{JSONObject.class}, TTGetAuthorizationStatusInfo.class)) {
                        return (TTGetAuthorizationStatusInfo)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "48378fb8ef9f69ebd52a587b0a5e069b", new Class[]{JSONObject.class}, TTGetAuthorizationStatusInfo.class);
                    }
                    return new TTGetAuthorizationStatusInfo(json);
                }
                
                public TTGetAuthorizationStatusInfo[] createArray(int size) {
                    // Slots start as null, and a size of 0 gives an empty array.
                    return new TTGetAuthorizationStatusInfo[size];
                }
                
            };
        }
    }
}
