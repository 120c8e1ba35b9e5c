/*
 * Wraps a single string payload, mapiResult, together with the TTResult status fields, and moves
 * it between Android Parcels and org.json objects. The Parcel constructor reads values in the
 * order writeToParcel produces them, and readFromJSON reads the keys that writeToJSON puts.
 * CREATOR and jsonCreator hand out instances by calling those constructors. Every method starts
 * with a PatchProxy.isSupport check; a true answer sends the call to accessDispatch and skips the
 * rest.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTMapi extends TTResult {
  /**
   * Static hook read by each patch check below.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Parcelable factory for TTMapi; it stays null when the static initializer itself was patched.
   */
  public static final Parcelable.Creator<TTMapi> CREATOR;
  
  /**
   * Builds a TTMapi from a JSONObject and allocates typed arrays.
   */
  public static final TitansJSONUtil.JSONArrayCreator<TTMapi> jsonCreator;
  
  /**
   * Kept as an opaque string that no method here parses. It travels as one Parcel string and as
   * one JSON value under "mapiResult".
   */
  public String mapiResult;
  
  static {
    // Either branch must assign both final creators, since Java requires a blank static final to
    // be set exactly once.
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "833076168f88495dfe6e85f713ff51d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "833076168f88495dfe6e85f713ff51d4", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromParcel(Parcel paramParcel) {
          // Forwards to the typed create, so its patch check applies to Parcel reads too.
          return create(paramParcel);
        }
        
        @Override
        public Object[] newArray(int paramInt) {
          return newTypedArray(paramInt);
        }
        
        public TTMapi create(Parcel paramParcel) {
          if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "a1edfe7331b01875599158e35b08e1de", 4611686018427387904L, new Class[] { Parcel.class }, TTMapi.class))
            return (TTMapi)PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "a1edfe7331b01875599158e35b08e1de", new Class[] { Parcel.class }, TTMapi.class); 
          return new TTMapi(paramParcel);
        }
        
        public TTMapi[] newTypedArray(int paramInt) {
          return new TTMapi[paramInt];
        }
      };
      jsonCreator = new TitansJSONUtil.JSONArrayCreator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromJSON(JSONObject paramJSONObject) {
          // Same forwarding for JSON input, through the typed create below.
          return create(paramJSONObject);
        }
        
        @Override
        public Object[] newArray(int paramInt) {
          return newTypedArray(paramInt);
        }
        
        public TTMapi create(JSONObject paramJSONObject) {
          if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "79f5898fd8ccf67c288009ed21de4e9a", 4611686018427387904L, new Class[] { JSONObject.class }, TTMapi.class))
            return (TTMapi)PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "79f5898fd8ccf67c288009ed21de4e9a", new Class[] { JSONObject.class }, TTMapi.class); 
          return new TTMapi(paramJSONObject);
        }
        
        public TTMapi[] newTypedArray(int paramInt) {
          return new TTMapi[paramInt];
        }
      };
    } 
  }
  
  /**
   * Only the patch check runs, so mapiResult stays null.
   */
  public TTMapi() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ed79166f6dac4b621e0633694b39615", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ed79166f6dac4b621e0633694b39615", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  /**
   * Reads exactly five values: result, errorMsg, status, errorCode, mapiResult. A Parcel written
   * in any other order would misassign them.
   */
  public TTMapi(Parcel paramParcel) {
    if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "63641cc67386ef15fac7a0f0d8c04137", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "63641cc67386ef15fac7a0f0d8c04137", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    this.result = paramParcel.readString();
    this.errorMsg = paramParcel.readString();
    this.status = paramParcel.readString();
    this.errorCode = paramParcel.readInt();
    // Read last because writeToParcel writes it last.
    this.mapiResult = paramParcel.readString();
  }
  
  /**
   * Delegates to readFromJSON, so null input gives an instance whose fields stay unset.
   */
  public TTMapi(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "6557d8d168278ab6fde6df82e1117c1b", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "6557d8d168278ab6fde6df82e1117c1b", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    readFromJSON(paramJSONObject);
  }
  
  /**
   * No file descriptors are flattened into the Parcel, hence 0.
   */
  public int describeContents() {
    return 0;
  }
  
  public void readFromJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "8e8c1709ea379578fbfa53daea047d51", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "8e8c1709ea379578fbfa53daea047d51", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // Null input changes nothing. A missing "mapiResult" key becomes "", as do the other string
    // keys, while errorCode falls back to 0.
    if (paramJSONObject != null) {
      this.result = paramJSONObject.optString("result");
      this.errorMsg = paramJSONObject.optString("errorMsg");
      this.status = paramJSONObject.optString("status");
      this.errorCode = paramJSONObject.optInt("errorCode");
      this.mapiResult = paramJSONObject.optString("mapiResult");
    } 
  }
  
  /**
   * Puts all five keys into the given object and replaces existing ones of the same name. A
   * JSONException is printed and not rethrown, so the caller cannot tell that a write was only
   * partial.
   */
  public void writeToJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "d6e0a172867a6d4d8d79a3aa3e7d3292", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "d6e0a172867a6d4d8d79a3aa3e7d3292", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      paramJSONObject.put("result", this.result);
      paramJSONObject.put("errorMsg", this.errorMsg);
      paramJSONObject.put("status", this.status);
      paramJSONObject.put("errorCode", this.errorCode);
      paramJSONObject.put("mapiResult", this.mapiResult);
      return;
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
      return;
    } 
  }
  
  /**
   * Creates a fresh JSONObject on each call and fills it through the overload above.
   */
  public JSONObject writeToJSON() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "690cf18539f16dc654b2dba529cc80e1", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "690cf18539f16dc654b2dba529cc80e1", new Class[0], JSONObject.class); 
    JSONObject jSONObject = new JSONObject();
    writeToJSON(jSONObject);
    return jSONObject;
  }
  
  /**
   * flags is ignored; the order of the writes below is the layout the Parcel constructor depends
   * on.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    if (PatchProxy.isSupport(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "40b0792899f98cf4c5c1a3df457c4ad4", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "40b0792899f98cf4c5c1a3df457c4ad4", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    paramParcel.writeString(this.result);
    paramParcel.writeString(this.errorMsg);
    paramParcel.writeString(this.status);
    paramParcel.writeInt(this.errorCode);
    paramParcel.writeString(this.mapiResult);
  }
}
