/*
 * Holds an installed-or-not answer together with the status fields inherited from TTResult, and
 * moves it to and from Android Parcels and org.json objects. The Parcel constructor and
 * writeToParcel handle the same five values in the same order. readFromJSON and writeToJSON use
 * the same five keys. CREATOR and jsonCreator build instances through those constructors. Every
 * method first asks PatchProxy.isSupport whether a Robust patch is active for it; when it answers
 * true, accessDispatch runs instead and the normal body is skipped.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTIsInstalledApp extends TTResult {
  /**
   * Every patch check in this class reads this field, including the one in the static initializer,
   * so it is consulted before any instance exists.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Android's Parcelable machinery looks up this field to rebuild instances; it is null when the
   * static initializer was redirected.
   */
  public static final Parcelable.Creator<TTIsInstalledApp> CREATOR;
  
  public static final TitansJSONUtil.JSONArrayCreator<TTIsInstalledApp> jsonCreator;
  
  /**
   * Travels as int 1 or 0 in a Parcel and as a JSON boolean under the key "installed".
   */
  public boolean installed;
  
  static {
    // Both final creators must be assigned on every path through this block, so the patched branch
    // still sets them.
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d01ff85bd0023e18d9308050b8f9ffa7", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d01ff85bd0023e18d9308050b8f9ffa7", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromParcel(Parcel paramParcel) {
          // Forwards to the typed create, so the patch check there also covers Parcel
          // unmarshalling.
          return create(paramParcel);
        }
        
        @Override
        public Object[] newArray(int paramInt) {
          return newTypedArray(paramInt);
        }
        
        public TTIsInstalledApp create(Parcel paramParcel) {
          if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "21c5ac790a15c941838b60b670367743", 4611686018427387904L, new Class[] { Parcel.class }, TTIsInstalledApp.class))
            return (TTIsInstalledApp)PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "21c5ac790a15c941838b60b670367743", new Class[] { Parcel.class }, TTIsInstalledApp.class); 
          return new TTIsInstalledApp(paramParcel);
        }
        
        public TTIsInstalledApp[] newTypedArray(int paramInt) {
          return new TTIsInstalledApp[paramInt];
        }
      };
      jsonCreator = new TitansJSONUtil.JSONArrayCreator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromJSON(JSONObject paramJSONObject) {
          return create(paramJSONObject);
        }
        
        @Override
        public Object[] newArray(int paramInt) {
          return newTypedArray(paramInt);
        }
        
        // Runs the same patch check as the other methods, then the JSON constructor, so a null
        // object still yields an instance with default field values.
        public TTIsInstalledApp create(JSONObject paramJSONObject) {
          if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "1520472fbf30b21eac33e66ff5bf5210", 4611686018427387904L, new Class[] { JSONObject.class }, TTIsInstalledApp.class))
            return (TTIsInstalledApp)PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "1520472fbf30b21eac33e66ff5bf5210", new Class[] { JSONObject.class }, TTIsInstalledApp.class); 
          return new TTIsInstalledApp(paramJSONObject);
        }
        
        public TTIsInstalledApp[] newTypedArray(int paramInt) {
          return new TTIsInstalledApp[paramInt];
        }
      };
    } 
  }
  
  /**
   * Only the patch hook runs here, so installed stays false and the inherited fields keep whatever
   * TTResult gives them.
   */
  public TTIsInstalledApp() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a76a1c481c8f51f5030c5bf2f8b7b61c", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a76a1c481c8f51f5030c5bf2f8b7b61c", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  /**
   * Reads three strings, then errorCode, then the installed flag, in the exact order writeToParcel
   * writes them. Reordering either side shifts every later value; for example, status would land
   * in errorMsg.
   */
  public TTIsInstalledApp(Parcel paramParcel) {
    boolean bool = false;
    if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "896ce732def68ce45c8de19a8a34499b", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "896ce732def68ce45c8de19a8a34499b", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    this.result = paramParcel.readString();
    this.errorMsg = paramParcel.readString();
    this.status = paramParcel.readString();
    this.errorCode = paramParcel.readInt();
    // Any stored int other than 1 leaves bool at false, so 0 or 2 reads back as false and only 1
    // reads back as true.
    if (paramParcel.readInt() == 1)
      bool = true; 
    this.installed = bool;
  }
  
  /**
   * Delegates to readFromJSON, so a null argument leaves the new object in its default state
   * instead of failing.
   */
  public TTIsInstalledApp(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "420c7722618ad4ec9d6205460b780f69", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "420c7722618ad4ec9d6205460b780f69", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    readFromJSON(paramJSONObject);
  }
  
  public int describeContents() {
    return 0;
  }
  
  public void readFromJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "1ef0b119a766392c3fe80fafb390755a", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "1ef0b119a766392c3fe80fafb390755a", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // A null object is ignored and the current values stay. For a present object, missing keys
    // become "" for the strings, 0 for errorCode and false for installed, following the org.json
    // opt defaults.
    if (paramJSONObject != null) {
      this.result = paramJSONObject.optString("result");
      this.errorMsg = paramJSONObject.optString("errorMsg");
      this.status = paramJSONObject.optString("status");
      this.errorCode = paramJSONObject.optInt("errorCode");
      this.installed = paramJSONObject.optBoolean("installed");
    } 
  }
  
  /**
   * Adds the five keys to the caller's object and replaces any entries with the same names. A
   * JSONException is printed and swallowed, so the puts made before the failing one remain.
   */
  public void writeToJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "07f961b503cf6ef8f8f9dfc7150aab74", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "07f961b503cf6ef8f8f9dfc7150aab74", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      paramJSONObject.put("result", this.result);
      paramJSONObject.put("errorMsg", this.errorMsg);
      paramJSONObject.put("status", this.status);
      paramJSONObject.put("errorCode", this.errorCode);
      paramJSONObject.put("installed", this.installed);
      return;
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
      return;
    } 
  }
  
  /**
   * Wraps the filling overload with a fresh JSONObject, which is returned even if a put failed
   * partway.
   */
  public JSONObject writeToJSON() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b62f0ac4199cec32143c2de1303703f1", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b62f0ac4199cec32143c2de1303703f1", new Class[0], JSONObject.class); 
    JSONObject jSONObject = new JSONObject();
    writeToJSON(jSONObject);
    return jSONObject;
  }
  
  /**
   * The flags argument is not used; the write order below is the layout the Parcel constructor
   * reads back.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    if (PatchProxy.isSupport(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "a0099f16221912f151ed6d65f0d11c4e", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "a0099f16221912f151ed6d65f0d11c4e", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    paramParcel.writeString(this.result);
    paramParcel.writeString(this.errorMsg);
    paramParcel.writeString(this.status);
    paramParcel.writeInt(this.errorCode);
    // Encodes the flag as 1 for true and 0 for false, matching the == 1 check in the Parcel
    // constructor.
    paramParcel.writeInt(this.installed ? 1 : 0);
  }
}
