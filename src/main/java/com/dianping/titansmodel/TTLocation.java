/*
 * Holds a location result made of the inherited result, errorMsg, status and errorCode fields plus
 * lat, lng and a type string, and converts it to and from Android Parcels and org.json objects.
 * CREATOR and jsonCreator build instances through the Parcel and JSONObject constructors, and
 * writeToParcel and writeToJSON write the fields back out. Parcel reads and writes must keep the
 * same field order. Because lat and lng are both doubles, swapping them on one side would go
 * unnoticed at runtime. Most methods first offer the call to PatchProxy and return early when
 * accessDispatch handles it.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTLocation extends TTResult {
  public static ChangeQuickRedirect patchRedirect;
  public static final Parcelable.Creator<TTLocation> CREATOR;
  
  /**
   * JSON counterpart of CREATOR: createFromJSON goes through the JSONObject constructor, and
   * newArray returns a typed array.
   */
  public static final TitansJSONUtil.JSONArrayCreator<TTLocation> jsonCreator;
  
  /**
   * Read from JSON with optDouble, so a missing or non-numeric lat becomes NaN rather than 0. The
   * same rule applies to lng.
   */
  public double lat;
  
  public double lng;
  
  /**
   * A missing JSON key reads as "", while a Parcel round trip keeps null as null.
   */
  public String type;
  
  static {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "dc8ab7745b5c406195eae0f884ea22ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "dc8ab7745b5c406195eae0f884ea22ee", new Class[0], Void.TYPE);
      // A Robust patch took over this initializer; the creators stay unset.
      CREATOR = null;
      jsonCreator = null;
    } else {
      // Raw Creator whose createFromParcel and newArray forward to typed helpers, so Android
      // receives TTLocation instances and arrays.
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
        
        public TTLocation create(Parcel parcel) {
          if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "509491fe6a96e8fa482868440278dff7", 4611686018427387904L, new Class[] { Parcel.class }, TTLocation.class))
            return (TTLocation)PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "509491fe6a96e8fa482868440278dff7", new Class[] { Parcel.class }, TTLocation.class); 
          return new TTLocation(parcel);
        }
        
        public TTLocation[] newTypedArray(int size) {
          return new TTLocation[size];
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
        
        public TTLocation create(JSONObject json) {
          if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "e71c69d1d920617b77439808b52b47cb", 4611686018427387904L, new Class[] { JSONObject.class }, TTLocation.class))
            return (TTLocation)PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "e71c69d1d920617b77439808b52b47cb", new Class[] { JSONObject.class }, TTLocation.class); 
          return new TTLocation(json);
        }
        
        public TTLocation[] newTypedArray(int size) {
          return new TTLocation[size];
        }
      };
    } 
  }
  
  /**
   * Sets nothing itself, so lat and lng start at 0.0 and type starts null. writeToJSON then emits
   * lat 0.0 and lng 0.0 instead of omitting them.
   */
  public TTLocation() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed9c18e179763151c54dc901f0936ec2", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed9c18e179763151c54dc901f0936ec2", new Class[0], Void.TYPE);
      return;
    } 
  }
  
  /**
   * Field order must mirror writeToParcel: three strings, errorCode, lat, lng, then type.
   */
  public TTLocation(Parcel parcel) {
    if (PatchProxy.isSupport(new Object[] { parcel }, this, patchRedirect, false, "e653e4878b991c0077481636c929253a", 4611686018427387904L, new Class[] { Parcel.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel }, this, patchRedirect, false, "e653e4878b991c0077481636c929253a", new Class[] { Parcel.class }, Void.TYPE);
      return;
    } 
    this.result = parcel.readString();
    this.errorMsg = parcel.readString();
    this.status = parcel.readString();
    this.errorCode = parcel.readInt();
    // Unlike the JSON path, Parcel doubles carry NaN and infinities through unchanged.
    this.lat = parcel.readDouble();
    this.lng = parcel.readDouble();
    this.type = parcel.readString();
  }
  
  public TTLocation(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "cde07181423b9196d3279763069157ab", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "cde07181423b9196d3279763069157ab", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // Shares its parsing with readFromJSON, so a null json leaves the no-arg defaults in place.
    readFromJSON(json);
  }
  
  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  public int describeContents() {
    return 0;
  }
  
  public void readFromJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "9a7591e14fd373a0ad750cf40e103c2e", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "9a7591e14fd373a0ad750cf40e103c2e", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    // A null json changes nothing. For example, {"lat":31.2} gives lat 31.2, lng NaN, type "",
    // result "" and errorCode 0.
    if (json != null) {
      this.result = json.optString("result");
      this.errorMsg = json.optString("errorMsg");
      this.status = json.optString("status");
      this.errorCode = json.optInt("errorCode");
      this.lat = json.optDouble("lat");
      this.lng = json.optDouble("lng");
      this.type = json.optString("type");
    } 
  }
  
  /**
   * json must be non-null, since only JSONException is caught. Null string fields make put drop
   * their keys, which read back as "".
   */
  public void writeToJSON(JSONObject json) {
    if (PatchProxy.isSupport(new Object[] { json }, this, patchRedirect, false, "64c44b78c7d85a9d9b6136367be9a701", 4611686018427387904L, new Class[] { JSONObject.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { json }, this, patchRedirect, false, "64c44b78c7d85a9d9b6136367be9a701", new Class[] { JSONObject.class }, Void.TYPE);
      return;
    } 
    try {
      json.put("result", this.result);
      json.put("errorMsg", this.errorMsg);
      json.put("status", this.status);
      json.put("errorCode", this.errorCode);
      // put rejects NaN and infinities, so a non-finite lat or lng leaves its key out, and a
      // later readFromJSON turns it back into NaN.
      if (!Double.isNaN(this.lat) && !Double.isInfinite(this.lat))
        json.put("lat", this.lat);
      if (!Double.isNaN(this.lng) && !Double.isInfinite(this.lng))
        json.put("lng", this.lng);
      json.put("type", this.type);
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
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "20856b0643bec1bb2078b2400c3072dd", 4611686018427387904L, new Class[0], JSONObject.class))
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "20856b0643bec1bb2078b2400c3072dd", new Class[0], JSONObject.class); 
    JSONObject json = new JSONObject();
    writeToJSON(json);
    return json;
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    if (PatchProxy.isSupport(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "37a32aed61da3d7339b1907e7075c4d7", 4611686018427387904L, new Class[] { Parcel.class, int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parcel, Integer.valueOf(flags) }, this, patchRedirect, false, "37a32aed61da3d7339b1907e7075c4d7", new Class[] { Parcel.class, int.class }, Void.TYPE);
      return;
    } 
    parcel.writeString(this.result);
    parcel.writeString(this.errorMsg);
    parcel.writeString(this.status);
    parcel.writeInt(this.errorCode);
    // Writes lat before lng, the same order the Parcel constructor reads them in.
    parcel.writeDouble(this.lat);
    parcel.writeDouble(this.lng);
    parcel.writeString(this.type);
  }
}
