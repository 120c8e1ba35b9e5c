package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the inherited result fields plus a latitude, longitude and type string. It converts to
 * and from both a Parcel and JSON.
 */
public class TTLocation extends TTResult {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Android finds this static field by name to rebuild instances from a Parcel. It stays null if a
   * patch ran the class initializer.
   */
  public static final Parcelable.Creator<TTLocation> CREATOR;
  
  /**
   * The JSON counterpart of CREATOR. It is also null after a patched initializer.
   */
  public static final TitansJSONUtil.JSONArrayCreator<TTLocation> jsonCreator;
  
  public double lat;
  
  public double lng;
  
  public String type;
  
  static {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "dc8ab7745b5c406195eae0f884ea22ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "dc8ab7745b5c406195eae0f884ea22ee", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;
        
        @Override
        public Object createFromParcel(Parcel paramParcel) {
          return create(paramParcel);
        }
        
        @Override
        public Object[] newArray(int paramInt) {
          return newTypedArray(paramInt);
        }
        
        public TTLocation create(Parcel paramParcel) {
          if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "509491fe6a96e8fa482868440278dff7", 4611686018427387904L, new Class[] { Parcel.class }, TTLocation.class))
            return (TTLocation)PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "509491fe6a96e8fa482868440278dff7", new Class[] { Parcel.class }, TTLocation.class); 
          return new TTLocation(paramParcel);
        }
        
        public TTLocation[] newTypedArray(int paramInt) {
          // Every slot of the returned array is null until the caller fills it.
          return new TTLocation[paramInt];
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
        
        public TTLocation create(JSONObject paramJSONObject) {
          if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "e71c69d1d920617b77439808b52b47cb", 4611686018427387904L, new Class[] { JSONObject.class }, TTLocation.class))
            return (TTLocation)PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "e71c69d1d920617b77439808b52b47cb", new Class[] { JSONObject.class }, TTLocation.class); 
          return new TTLocation(paramJSONObject);
        }
        
        public TTLocation[] newTypedArray(int paramInt) {
          return new TTLocation[paramInt];
        }
      };
    } 
  }
  
  /**
   * Unless a patch runs, lat and lng are 0.0, errorCode is 0 and the strings are null.
   */
  public TTLocation() {
    // If a Robust patch claims this call, the patch does the work and the body below never runs.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed9c18e179763151c54dc901f0936ec2", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed9c18e179763151c54dc901f0936ec2", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  public TTLocation(Parcel paramParcel) {
    if (PatchProxy.isSupport(new Object[] { paramParcel }, this, patchRedirect, false, "e653e4878b991c0077481636c929253a", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel }, this, patchRedirect, false, "e653e4878b991c0077481636c929253a", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    // Reads must follow writeToParcel's order exactly: three strings, errorCode, lat, lng, type.
    // Inserting a field on one side only would misread every field after it.
    this.result = paramParcel.readString();
    this.errorMsg = paramParcel.readString();
    this.status = paramParcel.readString();
    this.errorCode = paramParcel.readInt();
    // Parcel doubles keep every bit, so NaN and infinities come through unchanged.
    this.lat = paramParcel.readDouble();
    this.lng = paramParcel.readDouble();
    this.type = paramParcel.readString();
  }
  
  public TTLocation(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "cde07181423b9196d3279763069157ab", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "cde07181423b9196d3279763069157ab", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    readFromJSON(paramJSONObject);
  }
  
  /**
   * 0 means the parcel carries no file descriptors.
   */
  public int describeContents() {
    return 0;
  }
  
  /**
   * Overwrites every field, and a null object leaves all fields untouched. A missing key gives ""
   * for strings and 0 for errorCode. A missing lat or lng becomes NaN, not 0.0.
   */
  public void readFromJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "9a7591e14fd373a0ad750cf40e103c2e", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "9a7591e14fd373a0ad750cf40e103c2e", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    if (paramJSONObject != null) {
      this.result = paramJSONObject.optString("result");
      this.errorMsg = paramJSONObject.optString("errorMsg");
      this.status = paramJSONObject.optString("status");
      this.errorCode = paramJSONObject.optInt("errorCode");
      this.lat = paramJSONObject.optDouble("lat");
      this.lng = paramJSONObject.optDouble("lng");
      this.type = paramJSONObject.optString("type");
    } 
  }
  
  /**
   * The target must be non-null, because only JSONException is caught.
   */
  public void writeToJSON(JSONObject paramJSONObject) {
    if (PatchProxy.isSupport(new Object[] { paramJSONObject }, this, patchRedirect, false, "64c44b78c7d85a9d9b6136367be9a701", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramJSONObject }, this, patchRedirect, false, "64c44b78c7d85a9d9b6136367be9a701", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      // A null string field removes its key rather than storing null, so a later readFromJSON
      // turns it into "".
      paramJSONObject.put("result", this.result);
      paramJSONObject.put("errorMsg", this.errorMsg);
      paramJSONObject.put("status", this.status);
      paramJSONObject.put("errorCode", this.errorCode);
      // put rejects NaN and infinities, so a non-finite lat or lng leaves its key out, and a
      // later readFromJSON turns it back into NaN.
      if (!Double.isNaN(this.lat) && !Double.isInfinite(this.lat))
        paramJSONObject.put("lat", this.lat);
      if (!Double.isNaN(this.lng) && !Double.isInfinite(this.lng))
        paramJSONObject.put("lng", this.lng);
      paramJSONObject.put("type", this.type);
      return;
    } catch (JSONException jSONException) {
      // Keys put before the failing one stay in the object, and the method still returns normally.
      jSONException.printStackTrace();
      return;
    } 
  }
  
  /**
   * Builds a fresh object on each call, so callers may change it freely.
   */
  public JSONObject writeToJSON() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "20856b0643bec1bb2078b2400c3072dd", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "20856b0643bec1bb2078b2400c3072dd", new Class[0], JSONObject.class); 
    JSONObject jSONObject = new JSONObject();
    writeToJSON(jSONObject);
    return jSONObject;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    if (PatchProxy.isSupport(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "37a32aed61da3d7339b1907e7075c4d7", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramParcel, Integer.valueOf(paramInt) }, this, patchRedirect, false, "37a32aed61da3d7339b1907e7075c4d7", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    paramParcel.writeString(this.result);
    paramParcel.writeString(this.errorMsg);
    paramParcel.writeString(this.status);
    paramParcel.writeInt(this.errorCode);
    // Written in the same position the Parcel constructor reads it from, lat before lng.
    paramParcel.writeDouble(this.lat);
    paramParcel.writeDouble(this.lng);
    paramParcel.writeString(this.type);
  }
}
