/*
 * Carries an ajaxResult string together with the result, errorMsg, status and errorCode fields
 * inherited from TTResult, and converts it to and from Android Parcels and org.json objects.
 * Parcels are written by writeToParcel and read back, in the same order, by the Parcel constructor
 * that CREATOR calls. JSON is written by writeToJSON and read back by readFromJSON, which the JSON
 * constructor and jsonArrayCreator both reach. Most methods and constructors first ask PatchProxy
 * whether to dispatch to a replacement, and they skip their own body when it does.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAjax extends TTResult {
    /**
     * Read by each PatchProxy check in this class to decide whether a body is replaced.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final Parcelable.Creator<TTAjax> CREATOR;
    /**
     * Turns JSONObjects into instances by the JSON constructor and allocates typed arrays; it is
     * null when the static initializer is dispatched away.
     */
    public static final TitansJSONUtil.JSONArrayCreator<TTAjax> jsonArrayCreator;
    /**
     * Absent from JSON it becomes the empty string, since optString defaults to "", while a null
     * written to a Parcel comes back as null.
     */
    public String ajaxResult;

    static {
        // Passes a null receiver and true where instance methods pass this and false, because the
        // class is being initialized and no instance exists.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ff86cd043ba0fdd5bbae78226990a1ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ff86cd043ba0fdd5bbae78226990a1ea", new Class[0], Void.TYPE);
            // the patch replaces the initializer, so the creators stay unset
            CREATOR = null;
            jsonArrayCreator = null;
        } else {
            CREATOR = new Parcelable.Creator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromParcel(Parcel parcel) {
                    // Forwards to parseParcel because the raw Creator signature returns Object;
                    // the typed method carries the patch check.
                    return parseParcel(parcel);
                }

                @Override
                public Object[] newArray(int size) {
                    return newTypedArray(size);
                }

                // Expects the parcel positioned at data from writeToParcel, as the Parcel
                // constructor reads fields by position.
                public TTAjax parseParcel(Parcel parcel) {
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "56cf9ae84c60a7f782fc21990f323beb", 4611686018427387904L, new Class[]{Parcel.class}, TTAjax.class)) {
                        return (TTAjax) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "56cf9ae84c60a7f782fc21990f323beb", new Class[]{Parcel.class}, TTAjax.class);
                    }
                    return new TTAjax(parcel);
                }

                public TTAjax[] newTypedArray(int size) {
                    // Allocates only the array; its slots start null.
                    return new TTAjax[size];
                }
            };
            jsonArrayCreator = new TitansJSONUtil.JSONArrayCreator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromJSON(JSONObject json) {
                    return parseJSON(json);
                }

                @Override
                public Object[] newArray(int size) {
                    return newTypedArray(size);
                }

                // Even a null json produces an instance, with fields at their defaults, since
                // readFromJSON ignores null.
                public TTAjax parseJSON(JSONObject json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "6626108220eeb268ecfc7639d3963e9a", 4611686018427387904L, new Class[]{JSONObject.class}, TTAjax.class)) {
                        return (TTAjax) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "6626108220eeb268ecfc7639d3963e9a", new Class[]{JSONObject.class}, TTAjax.class);
                    }
                    return new TTAjax(json);
                }

                public TTAjax[] newTypedArray(int size) {
                    return new TTAjax[size];
                }
            };
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "c81138d202a8fa2d67c709d15683cc0d", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect, false, "c81138d202a8fa2d67c709d15683cc0d", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Field order is the wire format shared with the Parcel constructor: result, errorMsg,
        // status, errorCode, then ajaxResult. Reordering either side misassigns every later value.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.ajaxResult);
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags apply.
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "758f6983dfba3e44e82dbaa954a56bec", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "758f6983dfba3e44e82dbaa954a56bec", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // Skipped entirely for null json. For {"status":"ok"} the fields become result "",
            // errorMsg "", status "ok", errorCode 0 and ajaxResult "", as the opt getters
            // substitute defaults for missing keys.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            this.ajaxResult = json.optString("ajaxResult");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "87bf6b38ffb0f602cb1376b8fe0d05f4", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "87bf6b38ffb0f602cb1376b8fe0d05f4", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // json must be non-null. A null ajaxResult is not stored, because put with a null value
        // removes the key, so a round trip through readFromJSON turns it into "".
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("ajaxResult", this.ajaxResult);
        } catch (JSONException e) {
            // The exception is printed and swallowed; json keeps whatever keys were put before it.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "65f15f722f21e3ac9b800f04f867aef3", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "65f15f722f21e3ac9b800f04f867aef3", new Class[0], JSONObject.class);
        }
        // Delegating to the one-argument overload keeps one key list, and a patch on that overload
        // reaches this result too.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Assigns nothing, so ajaxResult stays null until set.
     */
    public TTAjax() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41c441145305507d26fd36c13296fadc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41c441145305507d26fd36c13296fadc", new Class[0], Void.TYPE);
        }
    }

    public TTAjax(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "ad5d82ed2a7d9b9f2919010cb8e139c4", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "ad5d82ed2a7d9b9f2919010cb8e139c4", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads must mirror writeToParcel one for one, as Parcel stores values without names.
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.ajaxResult = parcel.readString();
    }

    public TTAjax(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "18860eb0e07fba38847dd24ab66400c4", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "18860eb0e07fba38847dd24ab66400c4", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Sharing readFromJSON keeps the null check and the key mapping in one place for
        // construction and later re-reads.
        readFromJSON(json);
    }
}
