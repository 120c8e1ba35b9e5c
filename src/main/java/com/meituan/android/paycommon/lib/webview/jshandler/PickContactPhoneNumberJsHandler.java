/*
 * Lets a web page's JavaScript pick a phone number from the device contacts. exec starts a contact
 * picker for phone entries with request code 400, and onActivityResult matches that code. It reads
 * the picked row's number and display name, cuts the number down to digits and '+', and sends both
 * back as a JSON object. A missing activity, a failed launch, a failed query or a cancel each go
 * to an error callback instead. Every method first asks PatchProxy whether dispatched code should
 * run in place of its body.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.utils.DeviceBrandUtils;
import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PickContactPhoneNumberJsHandler extends PayBaseJSHandler {
    /**
     * When this is set and PatchProxy.isSupport agrees, each method hands its arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same value as the literal sent back when the user cancels in onActivityResult.
     */
    public static final int ERROR_CODE_USER_CANCEL = 10901;

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3333ab80cd2351ab82d2cce33e27312c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3333ab80cd2351ab82d2cce33e27312c");
        } else if (this.jsHost().getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.PICK");
            // On devices matched by this brand check, the intent is tied to the system contacts
            // package, so only that app can handle the pick.
            if (DeviceBrandUtils.isXiaomi()) {
                intent.setPackage("com.android.contacts");
            }

            // The phone data URI makes the picker return one phone row, not a whole contact, so
            // the result can be read straight from the "data1" column.
            intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

            try {
                // onActivityResult only handles request code 400, so both values must change
                // together.
                this.jsHost().getActivity().startActivityForResult(intent, 400);
            } catch (ActivityNotFoundException e) {
                // A failed launch is logged with its scene and message, answered with an error
                // callback, and reported with the device name.
                AnalyseUtils.logEvent("b_an74lgy8", (new AnalyseUtils.MapBuilder()).put("scene", "PickContactPhoneNumberJsHandler_exec").put("message", e.getMessage()).build());
                this.jsCallbackErrorMsg("");
                AnalyseUtils.reportError("i版调起通讯录失败", Build.DEVICE, (String)null);
            }
        } else {
            this.jsCallbackPayError("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] args = new Object[]{requestCode, resultCode, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "667149bf30522b0747eac7b152cbeb0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "667149bf30522b0747eac7b152cbeb0a");
        } else {
            // The base handler runs first, and results with any other request code are left to it.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 400) {
                // Any result code other than RESULT_OK and RESULT_CANCELED sends
                // no callback.
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result with no intent carries no URI to query.
                    if (data == null) {
                        this.jsCallbackPayError();
                        return;
                    }

                    Uri uri = data.getData();
                    Cursor cursor = null;

                    try {
                        cursor = this.jsHost().getContext().getContentResolver().query(uri, (String[])null, (String)null, (String[])null, (String)null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // "data1" holds the number as stored, for example "+86 138-0000 0000",
                            // which the cleaning step turns into "+8613800000000".
                            String phoneNum = cursor.getString(cursor.getColumnIndex("data1"));
                            phoneNum = this.dealWithRawPhoneNumberData(phoneNum);
                            String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("phoneNumber", phoneNum);
                            jsonObject.put("name", contactName);
                            this.jsCallback(jsonObject);
                        } else {
                            this.jsCallbackPayError();
                        }

                        // The return sits inside the try, so the finally block still closes the
                        // cursor.
                        return;
                    } catch (Exception e) {
                        AnalyseUtils.logEvent("b_an74lgy8", (new AnalyseUtils.MapBuilder()).put("scene", "PickContactPhoneNumberJsHandler_onActivityResult").put("message", e.getMessage()).build());
                        // Any exception from the query, the cursor reads or the JSON building is
                        // logged and its text sent to the page.
                        this.jsCallbackErrorMsg(e.toString());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled picker reports the user-cancel code to the page.
                    this.jsCallbackPayError(10901);
                }

            }
        }
    }

    // Keeps only the digits and '+' of the raw phone number.
    private String dealWithRawPhoneNumberData(String rawPhoneNumStr) {
        Object[] args = new Object[]{rawPhoneNumStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fcd87ea7319d21031faad248de1c05c0", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "fcd87ea7319d21031faad248de1c05c0");
        } else {
            StringBuilder rawPhoneNumBuilder = new StringBuilder();
            char[] chars = rawPhoneNumStr.toCharArray();
            int length = chars.length;

            for(int index = 0; index < length; ++index) {
                char rawPhoneNum = chars[index];
                // Characters keep their order, and a '+' is kept wherever it appears, so "12+3"
                // stays "12+3".
                if (this.isValidChar(rawPhoneNum)) {
                    rawPhoneNumBuilder.append(rawPhoneNum);
                }
            }

            return rawPhoneNumBuilder.toString();
        }
    }

    private boolean isValidChar(char rawPhoneNum) {
        Object[] args = new Object[]{new Character(rawPhoneNum)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Only the ASCII range '0' to '9' counts as a digit, so full-width or other-script digits
        // are dropped.
        return PatchProxy.isSupport(args, this, redirect, false, "2a0a7a62800a3891c20724b991947903", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "2a0a7a62800a3891c20724b991947903") : rawPhoneNum >= '0' && rawPhoneNum <= '9' || rawPhoneNum == '+';
    }
}
