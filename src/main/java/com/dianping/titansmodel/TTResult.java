/*
 * Carries the outcome of a bridge call three ways: readFromJSON fills it from a JSON object,
 * writeToJSON builds the JSON a page receives, and writeToParcel with CREATOR moves it across
 * processes or into files. The parcel path and the JSON path each handle only the four shared
 * fields, written and read in one fixed order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a bridge call: status ("success" or "fail"), an error code and message, and a
 * result string. Subclasses add their own fields and keep these four first.
 */
public class TTResult implements Parcelable, ReadWriteJSON {
    public String result;
    public String errorMsg;
    public String status;
    public int errorCode;

    /**
     * Reads result, errorMsg, status and errorCode in the same order that writeToParcel writes
     * them; changing either order shifts every value. It always builds a plain TTResult, so
     * subclass fields are not restored.
     */
    public static final Parcelable.Creator<TTResult> CREATOR = new Parcelable.Creator<TTResult>() {
        @Override
        public TTResult createFromParcel(Parcel parcel) {
            TTResult r = new TTResult();
            r.result = parcel.readString();
            r.errorMsg = parcel.readString();
            r.status = parcel.readString();
            r.errorCode = parcel.readInt();
            return r;
        }

        @Override
        public TTResult[] newArray(int size) {
            return new TTResult[size];
        }
    };

    public void readFromJSON(JSONObject json) {
        if (json != null) {
            // optString gives "" for a missing key and optInt gives 0, so an empty object leaves
            // empty strings and errorCode 0.
            this.result = json.optString("result");
            this.errorMsg = json.optString("errorMsg");
            this.status = json.optString("status");
            this.errorCode = json.optInt("errorCode");
        }
    }

    public void writeToJSON(JSONObject json) {
        try {
            // In org.json, putting a null value removes the key, so null fields are absent from
            // the output.
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
    }
}
