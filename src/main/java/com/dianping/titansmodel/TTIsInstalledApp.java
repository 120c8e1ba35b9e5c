/*
 * Carries a result record made of the inherited result, errorMsg, status and errorCode fields plus
 * an installed flag, and converts it to and from Android Parcels and org.json objects. The static
 * CREATOR and jsonCreator build instances by calling the matching Parcel or JSONObject
 * constructor, while writeToParcel and writeToJSON write the fields back out. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Most methods first
 * ask PatchProxy.isSupport whether the call is redirected; if it is, they pass their arguments to
 * accessDispatch and return without running their own body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTIsInstalledApp extends TTResult {
  public static ChangeQuickRedirect patchRedirect;
  public static final Parcelable.Creator<TTIsInstalledApp> CREATOR;
  
  /**
   * JSON counterpart of CREATOR: createFromJSON builds an instance through the JSONObject
   * constructor, and newArray returns a typed array of the requested size.
   */
  public static final TitansJSONUtil.JSONArrayCreator<TTIsInstalledApp> jsonCreator;
  
  /**
   * Goes into a Parcel as int 1 or 0 and into JSON as a boolean; reads as false when the JSON key
   * is missing.
   */
  public boolean installed;
  
  static {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d01ff85bd0023e18d9308050b8f9ffa7", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d01ff85bd0023e18d9308050b8f9ffa7", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      // Meets the Parcelable contract by having the raw createFromParcel and newArray forward to
      // typed helpers, so Android receives TTIsInstalledApp instances and arrays.
      CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromParcel(Parcel parcel) {
          return create(parcel);
        }
        
        @Override
        public Object[] newArray(int size) {
          return newTypedArray(size);
        }
        
        public TTIsInstalledApp create(Parcel parcel) {
          if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "21c5ac790a15c941838b60b670367743", 4611686018427387904L, new Class[] { Parcel.class }, TTIsInstalledApp.class))
            return (TTIsInstalledApp)PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "21c5ac790a15c941838b60b670367743", new Class[] { Parcel.class }, TTIsInstalledApp.class); 
          return new TTIsInstalledApp(parcel);
        }
        
        public TTIsInstalledApp[] newTypedArray(int size) {
          return new TTIsInstalledApp[size];
        }
      };
      jsonCreator = new TitansJSONUtil.JSONArrayCreator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromJSON(JSONObject json) {
          return create(json);
        }
        
        @Override
        public Object[] newArray(int size) {
          return newTypedArray(size);
        }
        
        public TTIsInstalledApp create(JSONObject json) {
          if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "1520472fbf30b21eac33e66ff5bf5210", 4611686018427387904L, new Class[] { JSONObject.class }, TTIsInstalledApp.class))
            return (TTIsInstalledApp)PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "1520472fbf30b21eac33e66ff5bf5210", new Class[] { JSONObject.class }, TTIsInstalledApp.class); 
          return new TTIsInstalledApp(json);
        }
        
        public TTIsInstalledApp[] newTypedArray(int size) {
          return new TTIsInstalledApp[size];
        }
      };
    } 
  }
  
  /**
   * Sets nothing itself, so installed starts false and the inherited fields keep whatever TTResult
   * gives them.
   */
  public TTIsInstalledApp() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a76a1c481c8f51f5030c5bf2f8b7b61c", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a76a1c481c8f51f5030c5bf2f8b7b61c", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  /**
   * Reads three strings, then errorCode, then the flag, which is the order writeToParcel writes
   * them in. Reordering either side would shift every later value.
   */
  public TTIsInstalledApp(Parcel parcel) {
    boolean bool = false;
    if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "896ce732def68ce45c8de19a8a34499b", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "896ce732def68ce45c8de19a8a34499b", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    this.result = parcel.readString();
    this.errorMsg = parcel.readString();
    this.status = parcel.readString();
    this.errorCode = parcel.readInt();
    // Only the exact int 1 gives true. A 0, or any other value, leaves installed false.
    if (parcel.readInt() == 1)
      bool = true; 
    this.installed = bool;
  }
  
  public TTIsInstalledApp(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "420c7722618ad4ec9d6205460b780f69", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "420c7722618ad4ec9d6205460b780f69", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // Shares its parsing with readFromJSON, so a null json leaves the object as the no-arg
    // constructor would.
    readFromJSON(json);
  }
  
  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  public int describeContents() {
    return 0;
  }
  
  public void readFromJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "1ef0b119a766392c3fe80fafb390755a", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "1ef0b119a766392c3fe80fafb390755a", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // A null json changes nothing. Otherwise missing keys fall back to the opt defaults: "" for
    // strings, 0 for errorCode and false for installed. An absent key therefore reads the same as
    // one set to those values.
    if (json != null) {
      this.result = json.optString("result");
      this.errorMsg = json.optString("errorMsg");
      this.status = json.optString("status");
      this.errorCode = json.optInt("errorCode");
      this.installed = json.optBoolean("installed");
    } 
  }
  
  /**
   * json must be non-null, since only JSONException is caught. A null string field makes put drop
   * that key, and readFromJSON later reads it back as "", so null does not survive a JSON round
   * trip.
   */
  public void writeToJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "07f961b503cf6ef8f8f9dfc7150aab74", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "07f961b503cf6ef8f8f9dfc7150aab74", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      json.put("result", this.result);
      json.put("errorMsg", this.errorMsg);
      json.put("status", this.status);
      json.put("errorCode", this.errorCode);
      json.put("installed", this.installed);
      return;
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    } 
  }
  
  /**
   * Fills a fresh JSONObject through writeToJSON(JSONObject) and returns it, even when a put
   * inside it failed.
   */
  public JSONObject writeToJSON() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b62f0ac4199cec32143c2de1303703f1", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b62f0ac4199cec32143c2de1303703f1", new Class[0], JSONObject.class); 
    JSONObject json = new JSONObject();
    writeToJSON(json);
    return json;
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    if (PatchProxy.isSupport(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "a0099f16221912f151ed6d65f0d11c4e", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "a0099f16221912f151ed6d65f0d11c4e", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    parcel.writeString(this.result);
    parcel.writeString(this.errorMsg);
    parcel.writeString(this.status);
    parcel.writeInt(this.errorCode);
    // Encodes the flag as 1 or 0, matching the equality check in the Parcel constructor.
    parcel.writeInt(this.installed ? 1 : 0);
  }
}
