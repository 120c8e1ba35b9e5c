/*
 * Holds a TTResult outcome plus three string fields, and converts it to and from an Android Parcel
 * and an org.json object. CREATOR and the Parcel constructor read what writeToParcel writes, in
 * the same fixed order. jsonArrayCreator and the JSON constructor both route through readFromJSON,
 * and the no-argument writeToJSON fills a new JSONObject through writeToJSON(JSONObject). Each
 * constructor and conversion method first lets PatchProxy dispatch to a registered patch, and runs
 * its own body only when there is none.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDeviceInfo extends TTResult {
    /**
     * Passed to every PatchProxy.isSupport call here; a patch reported for a method replaces that
     * method's body through accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Found by Android under this name when unparcelling; it builds each instance with the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TTDeviceInfo> CREATOR;

    /**
     * Builds instances and typed arrays from JSON, with each element made by the JSON constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTDeviceInfo> jsonArrayCreator;

    /**
     * These three strings may be null; writeString and readString carry a null through a Parcel
     * unchanged.
     */
    public String imei;
    public String idfa;
    public String mac;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aeae7a26ec8bc22489f03200b7cfdb16", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aeae7a26ec8bc22489f03200b7cfdb16", new Class[0], Void.TYPE);
            // A patch took over class initialization; the creators stay unset.
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTDeviceInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTDeviceInfo[] newArray(int size) {
                    return new TTDeviceInfo[size];
                }

                @Override
                public TTDeviceInfo createFromParcel(Parcel in) {
                    // Without a patch, the Parcel constructor reads every field.
                    return PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "2f0810feb124126b7f6a064abada9599", 4611686018427387904L, new Class[]{Parcel.class}, TTDeviceInfo.class) ? (TTDeviceInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "2f0810feb124126b7f6a064abada9599", new Class[]{Parcel.class}, TTDeviceInfo.class) : new TTDeviceInfo(in);
                }
            };

            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTDeviceInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTDeviceInfo[] newArray(int size) {
                    return new TTDeviceInfo[size];
                }

                @Override
                public TTDeviceInfo createFromJSON(JSONObject json) {
                    return PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "82541a5ec2edb3f58b858ab721534af0", 4611686018427387904L, new Class[]{JSONObject.class}, TTDeviceInfo.class) ? (TTDeviceInfo) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "82541a5ec2edb3f58b858ab721534af0", new Class[]{JSONObject.class}, TTDeviceInfo.class) : new TTDeviceInfo(json);
                }
            };
        }
    }

    /**
     * No fields are set here; only a registered patch does any work.
     */
    public TTDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f6b9114781446e72a511e6a77635258", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f6b9114781446e72a511e6a77635258", new Class[0], Void.TYPE);
        }
    }

    public TTDeviceInfo(Parcel in) {
        if (!(PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5a7805caced4298a3eca54c5929d4877", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE))) {
            // Read order must match writeToParcel one for one: result, errorMsg, status,
            // errorCode, then imei, idfa and mac; reading out of order would give values to the
            // wrong fields.
            this.result = in.readString();
            this.errorMsg = in.readString();
            this.status = in.readString();
            this.errorCode = in.readInt();
            this.imei = in.readString();
            this.idfa = in.readString();
            this.mac = in.readString();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5a7805caced4298a3eca54c5929d4877", new Class[]{Parcel.class}, Void.TYPE);
    }

    public TTDeviceInfo(JSONObject json) {
        if (!(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "840e16babdf5f628002660eab80f5c58", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE))) {
            // A null json reaches readFromJSON, which then leaves every field unset.
            readFromJSON(json);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "840e16babdf5f628002660eab80f5c58", new Class[]{JSONObject.class}, Void.TYPE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!(PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "1a60865d4aeb2e20ce3c4e315d36a43b", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE))) {
            // Must stay in the same order as the Parcel constructor; flags is ignored.
            dest.writeString(this.result);
            dest.writeString(this.errorMsg);
            dest.writeString(this.status);
            dest.writeInt(this.errorCode);
            dest.writeString(this.imei);
            dest.writeString(this.idfa);
            dest.writeString(this.mac);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "1a60865d4aeb2e20ce3c4e315d36a43b", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so 0 is the right content mask.
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "1bdd83df0039d950a4fa309a1b4ec47e", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "1bdd83df0039d950a4fa309a1b4ec47e", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // Skipped for a null json; each opt getter returns a default rather than throwing when
            // a key is missing, so a payload without errorCode gives 0.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            this.imei = json.optString("imei");
            this.idfa = json.optString("idfa");
            this.mac = json.optString("mac");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (!PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "88a1c5b13d7fefa894db37c7dcfa0d3c", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            try {
                // Putting null removes the key in org.json, so any null string field is omitted
                // from json instead of being stored as JSON null.
                json.put("result", this.result);
                json.put("errorMsg", this.errorMsg);
                json.put("status", this.status);
                json.put("errorCode", this.errorCode);
                json.put("imei", this.imei);
                json.put("idfa", this.idfa);
                json.put("mac", this.mac);
            } catch (JSONException e) {
                // A JSONException is only printed; keys after the failed put stay absent and the
                // caller is not told.
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "88a1c5b13d7fefa894db37c7dcfa0d3c", new Class[]{JSONObject.class}, Void.TYPE);
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "020319b84ef8b38c4818a1f98153c2e4", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "020319b84ef8b38c4818a1f98153c2e4", new Class[0], JSONObject.class);
        }
        JSONObject json = new JSONObject();
        // Filled through writeToJSON(JSONObject), so both forms give the same keys.
        writeToJSON(json);
        return json;
    }
}
