/*
 * Carries a result record (the inherited result, errorMsg, status and errorCode fields plus text
 * and ret) and moves it across Android Parcels and org.json objects. The Parcel constructor and
 * writeToParcel share one fixed field order, and readFromJSON and writeToJSON share one set of six
 * keys, so each pair must be changed together. CREATOR and JSON_CREATOR rebuild instances through
 * the Parcel and JSONObject constructors. Most methods first ask PatchProxy whether a replacement
 * is registered under their hash string and, if so, dispatch to it instead of running their own
 * body.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds text and ret to the fields assigned through this but declared in the superclass.
 */
public class TTPrompt extends TTResult {
    /**
     * Static hook handed to each PatchProxy call in this class; each nested creator keeps its own
     * separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    /**
     * Sent as int 1 or 0 in a Parcel and as a JSON boolean under the key ret.
     */
    public boolean ret;

    /**
     * Declared final, so the static block has to assign it on both of its branches, which is why
     * the patched branch writes null explicitly.
     */
    public static final Parcelable.Creator<TTPrompt> CREATOR;
    /**
     * Follows the same rule as CREATOR and rebuilds instances through the JSONObject constructor.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTPrompt> JSON_CREATOR;

    /**
     * Holds no state, so the single instance stored in CREATOR is shared by every caller.
     */
    static class ParcelCreator implements Parcelable.Creator<TTPrompt> {
        public static ChangeQuickRedirect changeQuickRedirect;

        ParcelCreator() {
        }

        @Override
        public TTPrompt createFromParcel(Parcel parcel) {
            // When a patch is registered, the object it returns is used and no constructor runs
            // here.
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "2029e7145855f1b96cd8af4c325d25d4", 4611686018427387904L, new Class[]{Parcel.class}, TTPrompt.class)) {
                return (TTPrompt) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "2029e7145855f1b96cd8af4c325d25d4", new Class[]{Parcel.class}, TTPrompt.class);
            }
            // Reads the fields in the same order writeToParcel wrote them.
            return new TTPrompt(parcel);
        }

        @Override
        public TTPrompt[] newArray(int size) {
            // Returns an array of the requested length holding only nulls.
            return new TTPrompt[size];
        }
    }

    static class JsonCreator implements TitansJSONUtil.JSONArrayCreator<TTPrompt> {
        public static ChangeQuickRedirect changeQuickRedirect;

        JsonCreator() {
        }

        @Override
        public TTPrompt createFromJSON(JSONObject o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "6fc5280ddf1465ef64f7fc2d8dcdbb58", 4611686018427387904L, new Class[]{JSONObject.class}, TTPrompt.class)) {
                return (TTPrompt) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "6fc5280ddf1465ef64f7fc2d8dcdbb58", new Class[]{JSONObject.class}, TTPrompt.class);
            }
            // A null object still yields an instance, with its fields left as initialized, because
            // readFromJSON ignores null.
            return new TTPrompt(o);
        }

        @Override
        public TTPrompt[] newArray(int size) {
            return new TTPrompt[size];
        }
    }

    static {
        // Passes null as the receiver and true as the static flag, since a class initializer has
        // no instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8095fabc50f386e103d4539e1ddb4af9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8095fabc50f386e103d4539e1ddb4af9", new Class[0], Void.TYPE);
            // the creators stay unset when a patch takes over the initializer
            CREATOR = null;
            JSON_CREATOR = null;
        } else {
            CREATOR = new ParcelCreator();
            JSON_CREATOR = new JsonCreator();
        }
    }

    public TTPrompt(Parcel in) {
        // Starts at false so that any stored int other than 1 reads back as false.
        boolean retValue = false;
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "529d1366fc9d6cbc48d324b818759615", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "529d1366fc9d6cbc48d324b818759615", new Class[]{Parcel.class}, Void.TYPE);
            // Returning here skips every read below, so a patched constructor takes over the whole
            // Parcel layout.
            return;
        }
        // A Parcel stores no field names, so the order result, errorMsg, status, errorCode, ret,
        // text must mirror writeToParcel exactly; a mismatch shifts every later value.
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // Example: a stored 1 gives true, while 0 or 2 gives false.
        if (in.readInt() == 1) {
            retValue = true;
        }
        this.ret = retValue;
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Encodes the boolean as int 1 for true and 0 for false, matching the reader's test for
        // exactly 1.
        int retValue = 0;
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "81035aa1b3a46962609b5c0f6862b0e5", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "81035aa1b3a46962609b5c0f6862b0e5", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same order as the Parcel constructor reads.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        if (this.ret) {
            retValue = 1;
        }
        parcel.writeInt(retValue);
        parcel.writeString(this.text);
    }

    @Override
    public void readFromJSON(JSONObject jsonObject) {
        // A null object leaves every field unchanged instead of throwing.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "87607fc1dc78a15882893b4fead1f72f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "87607fc1dc78a15882893b4fead1f72f", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jsonObject != null) {
            // Missing keys take the opt defaults: an empty string for the texts, 0 for errorCode
            // and false for ret; optBoolean also accepts the strings "true" and "false".
            this.result = jsonObject.optString("result");
            this.errorMsg = jsonObject.optString("errorMsg");
            this.status = jsonObject.optString("status");
            this.errorCode = jsonObject.optInt("errorCode");
            this.ret = jsonObject.optBoolean("ret");
            this.text = jsonObject.optString("text");
        }
    }

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "075a1c272fef72c2eb0632e2ad815311", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "075a1c272fef72c2eb0632e2ad815311", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // If any put throws, the keys after it are not written and the exception is only printed,
        // so the caller receives a partly filled object.
        try {
            // On Android a null value removes the key, so a null field is left absent and reads
            // back as the opt default rather than null.
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("ret", this.ret);
            jsonObject.put("text", this.text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e0130431082f014bae629557b6e61ed", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e0130431082f014bae629557b6e61ed", new Class[0], JSONObject.class);
        }
        JSONObject val = new JSONObject();
        // Delegates to the one-argument overload so both forms share one key set, including any
        // patch on that overload.
        writeToJSON(val);
        return val;
    }

    public TTPrompt(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "28ca0bdd39167becdc08681fba23d27c", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "28ca0bdd39167becdc08681fba23d27c", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // The mapping lives in readFromJSON, so a subclass override of it also runs from this
            // constructor.
            readFromJSON(object);
        }
    }

    /**
     * Leaves every field at its initial value.
     */
    public TTPrompt() {
        // Only the patch check runs; there is no body after it to skip.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be7f941495154073b65c8176ac046792", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be7f941495154073b65c8176ac046792", new Class[0], Void.TYPE);
        }
    }
}
