/*
 * Opens the device's SMS app on behalf of the page, with the message body and optional recipients
 * filled in. The page is then answered with success or with the error.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.util.UIUtil;

public class SendSMSJsHandler extends BaseJsHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override // com.dianping.titans.js.jshandler.BaseJsHandler
  public int jsHandlerType() {
    return 1;
  }

  @Override // com.dianping.titans.js.jshandler.BaseJsHandler
  public void exec() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "53a8549fc93f3295b62d262e1a257383", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "53a8549fc93f3295b62d262e1a257383");
      return;
    }
    String recipients = jsBean().argsJson.optString("recipients");
    String content = jsBean().argsJson.optString("content");
    JsHost jsHost = jsHost();
    // With no host or empty content nothing happens, and the page gets no answer at all.
    if (jsHost != null && !TextUtils.isEmpty(content)) {
      if (TextUtils.isEmpty(recipients)) {
        recipients = "";
      }
      // Empty recipients give the URI "smsto:" with no number, while recipients "123" give
      // "smsto:123".
      Uri uri = Uri.parse("smsto:" + recipients);
      Intent intent = new Intent("android.intent.action.SENDTO", uri);
      // The body goes in the sms_body extra, which the receiving app reads to prefill the text.
      intent.putExtra("sms_body", content);
      try {
        // Only opens the SMS app with the text filled in, and answers the page. If no activity
        // handles it, a toast is shown instead and the page is answered with the failure.
        jsHost.startActivity(intent);
        jsCallback();
      } catch (Exception e) {
        // The toast text comes from the library's resources via the host's context.
        UIUtil.showToast(jsHost.getActivity(), jsHost.getContext().getString(R.string.knb_not_install_message));
        jsCallbackErrorMsg(e.getMessage());
      }
    }
  }
}
