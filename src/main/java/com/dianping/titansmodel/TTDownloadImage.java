/*
 * Holds a TTResult outcome plus one imageData string, and converts it to and from an Android
 * Parcel and an org.json object. Parcel reads come through CREATOR and the Parcel constructor and
 * must follow the order writeToParcel writes. JSON reads come through jsonArrayCreator or the JSON
 * constructor and end in readFromJSON; the no-argument writeToJSON builds a new object through
 * writeToJSON(JSONObject). Each constructor and conversion method checks PatchProxy first and runs
 * its own body only when no patch takes the call.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDownloadImage extends TTResult {
    /**
     * Static hook consulted by every PatchProxy.isSupport call in this class; it is declared
     * before the static block at the end of the class, which reads it during class initialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; it passes through a Parcel as null, and writeToJSON then leaves its key out.
     */
    public String imageData;

    /**
     * Sets nothing itself; only a patch reported by PatchProxy does any work here.
     */
    public TTDownloadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1fcc7ec31b002cd2bcf3b9e3946a5e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1fcc7ec31b002cd2bcf3b9e3946a5e3", new Class[0], Void.TYPE);
        }
    }

    public TTDownloadImage(Parcel in) {
        if (!(PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "0751cdd6d33ead2e2d2ed107c18ee307", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE))) {
            // Fields are read in the exact order writeToParcel writes them: the four inherited
            // result fields, then imageData; a different order would put values into the wrong
            // fields.
            this.result = in.readString();
            this.errorMsg = in.readString();
            this.status = in.readString();
            this.errorCode = in.readInt();
            this.imageData = in.readString();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "0751cdd6d33ead2e2d2ed107c18ee307", new Class[]{Parcel.class}, Void.TYPE);
    }

    public TTDownloadImage(JSONObject json) {
        if (!(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "456b299a9de43670270c18e9761bf50c", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE))) {
            // A null json is accepted and leaves every field unset, because readFromJSON ignores
            // it.
            readFromJSON(json);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "456b299a9de43670270c18e9761bf50c", new Class[]{JSONObject.class}, Void.TYPE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!(PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "4001a4e52cdc4cff0387d0442a70e52e", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE))) {
            // Keep this sequence matched to the Parcel constructor; flags has no effect.
            dest.writeString(this.result);
            dest.writeString(this.errorMsg);
            dest.writeString(this.status);
            dest.writeInt(this.errorCode);
            dest.writeString(this.imageData);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "4001a4e52cdc4cff0387d0442a70e52e", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "671390725da38759e49f199cc08470e6", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "671390725da38759e49f199cc08470e6", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // Only a non-null json is read; opt getters fall back to defaults for missing keys, so
            // for example a payload without errorCode yields 0.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            this.imageData = json.optString("imageData");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (!PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "8e889d5878b1bb12ca1e359643695ba6", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            try {
                // With org.json a null value removes the key, so null fields are dropped from json
                // rather than written as JSON null.
                json.put("result", this.result);
                json.put("errorMsg", this.errorMsg);
                json.put("status", this.status);
                json.put("errorCode", this.errorCode);
                json.put("imageData", this.imageData);
            } catch (JSONException e) {
                // Printed and swallowed: the keys after the failing put are just missing, and the
                // caller cannot tell.
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "8e889d5878b1bb12ca1e359643695ba6", new Class[]{JSONObject.class}, Void.TYPE);
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fada9369b1d9ccafbdd54a0b0c82e2d", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fada9369b1d9ccafbdd54a0b0c82e2d", new Class[0], JSONObject.class);
        }
        JSONObject json = new JSONObject();
        // Goes through writeToJSON(JSONObject), so a patch on that method shapes this output too.
        writeToJSON(json);
        return json;
    }

    /**
     * Android finds this by name to unparcel instances; it uses the Parcel constructor.
     */
    public static final Parcelable.Creator<TTDownloadImage> CREATOR;

    /**
     * Used to build instances and typed arrays from JSON; each element comes from the JSON
     * constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTDownloadImage> jsonArrayCreator;

    static {
        // The static initializer also defers to PatchProxy, so a patch can replace the creation of
        // both creators.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f0acc43377c86a30e74e926a2289a6a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f0acc43377c86a30e74e926a2289a6a4", new Class[0], Void.TYPE);
            // A patch took over class initialization; the creators stay unset.
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator<TTDownloadImage>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTDownloadImage[] newArray(int size) {
                    // Every slot of the new array starts out null.
                    return new TTDownloadImage[size];
                }

                @Override
                public TTDownloadImage createFromParcel(Parcel in) {
                    // If no patch supplies the instance, the Parcel constructor reads the fields.
                    return PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "385ae97f3078954a7977f201b8ce100b", 4611686018427387904L, new Class[]{Parcel.class}, TTDownloadImage.class) ? (TTDownloadImage) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "385ae97f3078954a7977f201b8ce100b", new Class[]{Parcel.class}, TTDownloadImage.class) : new TTDownloadImage(in);
                }
            };

            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator<TTDownloadImage>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public TTDownloadImage[] newArray(int size) {
                    return new TTDownloadImage[size];
                }

                @Override
                public TTDownloadImage createFromJSON(JSONObject json) {
                    // If no patch supplies the instance, the JSON constructor reads the fields
                    // through readFromJSON.
                    return PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "148e6eed823bfb743afb2d2918f986a8", 4611686018427387904L, new Class[]{JSONObject.class}, TTDownloadImage.class) ? (TTDownloadImage) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "148e6eed823bfb743afb2d2918f986a8", new Class[]{JSONObject.class}, TTDownloadImage.class) : new TTDownloadImage(json);
                }
            };
        }
    }
}
