/*
 * Holds a result record (the inherited result, errorMsg, status and errorCode fields plus a code
 * string) and moves it between Android Parcels and org.json objects. The static block builds two
 * factories. CREATOR rebuilds instances through the Parcel constructor, and jsonArrayCreator3
 * rebuilds them through the JSONObject constructor, which delegates to readFromJSON. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order, and writeToJSON and
 * readFromJSON must use the same keys, or round trips mix values. Most methods first ask
 * PatchProxy.isSupport whether to hand the call to PatchProxy.accessDispatch, and run their own
 * body only when it says no.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBindWeChat extends TTBind {
    /**
     * Handle passed to each PatchProxy check made by this class's own methods and static block;
     * the anonymous factories use their own patchRedirect instead.
     */
    public static ChangeQuickRedirect patchRedirect3;
    /**
     * Extra string beyond the inherited fields, written last to the Parcel and under key "code" in
     * JSON.
     */
    public String code;

    /**
     * Factory Android uses to rebuild instances from a Parcel; stays null when the static block
     * takes its patched path.
     */
    public static final Parcelable.Creator<TTBindWeChat> CREATOR;
    public static final TitansJSONUtil.JSONArrayCreator<TTBindWeChat> jsonArrayCreator3;

    static {
        // Final static fields must be assigned on every path, so the patched branch sets both
        // factories to null after dispatching.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect3, true, "eb4153286f5495c32135758e17511b73", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect3, true, "eb4153286f5495c32135758e17511b73", new Class[0], Void.TYPE);
            CREATOR = null;
            jsonArrayCreator3 = null;
        } else {
            // Raw Creator type: the Object-returning interface methods forward to typed helpers,
            // so callers still receive TTBindWeChat instances.
            CREATOR = new Parcelable.Creator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromParcel(Parcel parcel) {
                    return fromParcel(parcel);
                }

                @Override
                public Object[] newArray(int size) {
                    return newArrayOf(size);
                }


                public TTBindWeChat fromParcel(Parcel parcel) {
                    // Builds through the Parcel constructor unless a patch takes the call through
                    // the nested patchRedirect.
                    return PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect, false, "0d26992fb6f68d8cd329f180d6d6a377", 4611686018427387904L, new Class[]{Parcel.class}, TTBindWeChat.class) ? (TTBindWeChat) PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect, false, "0d26992fb6f68d8cd329f180d6d6a377", new Class[]{Parcel.class}, TTBindWeChat.class) : new TTBindWeChat(parcel);
                }


                public TTBindWeChat[] newArrayOf(int size) {
                    // Returns an array of nulls of the requested size; a negative size throws
                    // NegativeArraySizeException.
                    return new TTBindWeChat[size];
                }
            };
            jsonArrayCreator3 = new TitansJSONUtil.JSONArrayCreator() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object createFromJSON(JSONObject json) {
                    return fromJSON(json);
                }

                @Override
                public Object[] newArray(int size) {
                    return newArrayOf(size);
                }


                public TTBindWeChat fromJSON(JSONObject json) {
                    // Goes through the JSONObject constructor, so a null json gives an instance
                    // with every field at its Java default.
                    return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, "ef224c03720cde246ca4d952a8e4706b", 4611686018427387904L, new Class[]{JSONObject.class}, TTBindWeChat.class) ? (TTBindWeChat) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, "ef224c03720cde246ca4d952a8e4706b", new Class[]{JSONObject.class}, TTBindWeChat.class) : new TTBindWeChat(json);
                }


                public TTBindWeChat[] newArrayOf(int size) {
                    return new TTBindWeChat[size];
                }
            };
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, patchRedirect3, false, "a01bdd17c1999077bf133cc00ad073f2", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, patchRedirect3, false, "a01bdd17c1999077bf133cc00ad073f2", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is the wire format: result, errorMsg, status, errorCode, code. The Parcel
        // constructor reads in the same sequence, and reordering one side shifts every later
        // value.
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect3, false, "19efa300bae34b30bdbc70eda68c9e8f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect3, false, "19efa300bae34b30bdbc70eda68c9e8f", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // optString yields "" and optInt yields 0 for an absent key, so {"status":"ok"} leaves
            // result, errorMsg and code as "" and errorCode as 0.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
            this.code = json.optString("code");
        }
    }

    @Override
    public void writeToJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect3, false, "9d1e718557b435c4adae22fa8a113ea8", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect3, false, "9d1e718557b435c4adae22fa8a113ea8", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // Putting a null value removes the key instead of storing JSON null, so a null field
            // reads back as "" through optString.
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("code", this.code);
        } catch (JSONException e) {
            // Errors are only printed; keys put before the failure stay in json.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "af9825e6898dfe62b4165ad412e538ea", 4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "af9825e6898dfe62b4165ad412e538ea", new Class[0], JSONObject.class);
        }
        // Fills a fresh object through writeToJSON(JSONObject), so both forms emit the same keys.
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Without a patch, every field keeps its Java default: null strings and errorCode 0.
     */
    public TTBindWeChat() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "75ee29ea61f602225797a7ca2559968a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "75ee29ea61f602225797a7ca2559968a", new Class[0], Void.TYPE);
        }
    }

    public TTBindWeChat(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, patchRedirect3, false, "a3360eb34cb7fb74666d7b8d3b7454c3", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, patchRedirect3, false, "a3360eb34cb7fb74666d7b8d3b7454c3", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Must mirror writeToParcel's order exactly, including the int read in fourth position.
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.code = parcel.readString();
    }

    public TTBindWeChat(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect3, false, "3fbb026fcf476758b95187b30a249d7d", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect3, false, "3fbb026fcf476758b95187b30a249d7d", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // readFromJSON skips a null json, so this constructor then yields default fields.
            readFromJSON(json);
        }
    }
}
