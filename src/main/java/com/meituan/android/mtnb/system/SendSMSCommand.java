/*
 * Handles a web-page command to compose a text message. The command's JSON data is parsed with
 * Gson into a phone number and body. An ACTION_SENDTO intent then opens a messaging app prefilled
 * with them; the command does not send anything itself. buildResult marks the native result with
 * code 10, which SendSMSResponseHandler matches, and returns a CommonResponse for the page.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * call h5 方法 发送短信
 */

public class SendSMSCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect30;

    SendSMSCommand() {}

    @Override
    protected Object buildResult(JsNativeCommandResult jsNativeCommandResult) {
        if (changeQuickRedirect30 != null && PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect30, false, 4144)) {
            return PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect30, false, 4144);
        }

        final Gson gson = new Gson();
        // message comes from the base command; a null or empty data string makes Gson return null,
        // which leads to the failed branch.
        final SmsMessage smsMessage = gson.fromJson(message.getData(), SmsMessage.class);

        final CommonResponse result = new CommonResponse();

        if (smsMessage != null) {

            sendSms(smsMessage);

            // Reported even when sendSms returns early because of a blank number or body, or a
            // missing bridge or activity.
            result.message = "success";
        } else {
            result.message = "failed";
        }

        // 发送短信命令的结果码
        jsNativeCommandResult.setCode(10);

        // The response code is 0 on both branches; only message tells success from failure.
        result.code = 0;
        return result;
    }

    private void sendSms(SmsMessage smsMessage) {
        if (changeQuickRedirect30 != null && PatchProxy.isSupport(new Object[]{smsMessage}, this, changeQuickRedirect30, false, 4145)) {
            PatchProxy.accessDispatchVoid(new Object[]{smsMessage}, this, changeQuickRedirect30, false, 4145);
            return;
        }

        if (smsMessage == null || TextUtils.isEmpty(smsMessage.body) || TextUtils.isEmpty(smsMessage.phoneNumber)) {
            return;
        }
        final JsNativeBridge jsNativeBridge = getBridge();
        if (jsNativeBridge == null) {
            return;
        }
        // The smsto: scheme targets messaging apps, and the sms_body extra prefills the text the
        // user will see.
        final Uri uri = Uri.parse("smsto:" + smsMessage.phoneNumber);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsMessage.body);
        final Activity activity = jsNativeBridge.getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }


    static class SmsMessage {
        String phoneNumber;
        String body;
    }
}
