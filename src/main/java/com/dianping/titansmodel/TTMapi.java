/*
 * Holds a result record made of the inherited result, errorMsg, status and errorCode fields plus a
 * mapiResult string, and converts it to and from Android Parcels and org.json objects. CREATOR
 * builds instances from a Parcel and jsonCreator from a JSONObject, each by calling the matching
 * constructor. writeToParcel and writeToJSON write the same five fields back out. The Parcel
 * constructor reads them in the order writeToParcel writes them. Most methods first let PatchProxy
 * claim the call and return early when accessDispatch handles it.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTMapi extends TTResult {
  public static ChangeQuickRedirect patchRedirect;
  public static final Parcelable.Creator<TTMapi> CREATOR;
  
  /**
   * JSON counterpart of CREATOR: createFromJSON goes through the JSONObject constructor, and
   * newArray returns a typed array.
   */
  public static final TitansJSONUtil.JSONArrayCreator<TTMapi> jsonCreator;
  
  /**
   * Carried as a plain string in both formats. A missing JSON key reads as "", while a Parcel
   * round trip keeps null.
   */
  public String mapiResult;
  
  static {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "833076168f88495dfe6e85f713ff51d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "833076168f88495dfe6e85f713ff51d4", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      // Raw Creator whose createFromParcel and newArray forward to typed helpers returning TTMapi
      // instances and arrays.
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
        
        public TTMapi create(Parcel parcel) {
          if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "a1edfe7331b01875599158e35b08e1de", 4611686018427387904L, new Class[] { Parcel.class }, TTMapi.class))
            return (TTMapi)PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "a1edfe7331b01875599158e35b08e1de", new Class[] { Parcel.class }, TTMapi.class); 
          return new TTMapi(parcel);
        }
        
        public TTMapi[] newTypedArray(int size) {
          return new TTMapi[size];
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
        
        public TTMapi create(JSONObject json) {
          if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "79f5898fd8ccf67c288009ed21de4e9a", 4611686018427387904L, new Class[] { JSONObject.class }, TTMapi.class))
            return (TTMapi)PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "79f5898fd8ccf67c288009ed21de4e9a", new Class[] { JSONObject.class }, TTMapi.class); 
          return new TTMapi(json);
        }
        
        public TTMapi[] newTypedArray(int size) {
          return new TTMapi[size];
        }
      };
    } 
  }
  
  /**
   * Sets nothing itself, so mapiResult starts null and the inherited fields keep whatever TTResult
   * gives them.
   */
  public TTMapi() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ed79166f6dac4b621e0633694b39615", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ed79166f6dac4b621e0633694b39615", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  /**
   * Reads three strings, errorCode, then mapiResult, which must match the write order in
   * writeToParcel.
   */
  public TTMapi(Parcel parcel) {
    if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "63641cc67386ef15fac7a0f0d8c04137", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "63641cc67386ef15fac7a0f0d8c04137", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    this.result = parcel.readString();
    this.errorMsg = parcel.readString();
    this.status = parcel.readString();
    this.errorCode = parcel.readInt();
    this.mapiResult = parcel.readString();
  }
  
  public TTMapi(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "6557d8d168278ab6fde6df82e1117c1b", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "6557d8d168278ab6fde6df82e1117c1b", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // Shares its parsing with readFromJSON, so a null json leaves the no-arg defaults.
    readFromJSON(json);
  }
  
  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  public int describeContents() {
    return 0;
  }
  
  public void readFromJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "8e8c1709ea379578fbfa53daea047d51", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "8e8c1709ea379578fbfa53daea047d51", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // A null json changes nothing. Otherwise missing keys become "" for strings and 0 for
    // errorCode.
    if (json != null) {
      this.result = json.optString("result");
      this.errorMsg = json.optString("errorMsg");
      this.status = json.optString("status");
      this.errorCode = json.optInt("errorCode");
      this.mapiResult = json.optString("mapiResult");
    } 
  }
  
  /**
   * json must be non-null, since only JSONException is caught. A null mapiResult makes put drop
   * the key, so it reads back as "".
   */
  public void writeToJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "d6e0a172867a6d4d8d79a3aa3e7d3292", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "d6e0a172867a6d4d8d79a3aa3e7d3292", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      json.put("result", this.result);
      json.put("errorMsg", this.errorMsg);
      json.put("status", this.status);
      json.put("errorCode", this.errorCode);
      json.put("mapiResult", this.mapiResult);
      return;
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    } 
  }
  
  /**
   * Fills a fresh JSONObject through writeToJSON(JSONObject) and returns it, even after a failed
   * put.
   */
  public JSONObject writeToJSON() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "690cf18539f16dc654b2dba529cc80e1", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "690cf18539f16dc654b2dba529cc80e1", new Class[0], JSONObject.class); 
    JSONObject json = new JSONObject();
    writeToJSON(json);
    return json;
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    if (PatchProxy.isSupport(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "40b0792899f98cf4c5c1a3df457c4ad4", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "40b0792899f98cf4c5c1a3df457c4ad4", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    parcel.writeString(this.result);
    parcel.writeString(this.errorMsg);
    parcel.writeString(this.status);
    parcel.writeInt(this.errorCode);
    // mapiResult is written last, so it must also be read last in the Parcel constructor.
    parcel.writeString(this.mapiResult);
  }
}
