/*
 * Turns custom-scheme URLs loaded inside a CommonWebViewActivity page into native actions.
 * handleUrl matches the URL without its query against fixed scheme URLs. It then either runs a
 * network request and reports back to the page's JavaScript through invokeJs, or sets an activity
 * result and finishes the activity. Network subscriptions go into one shared CompositeDisposable
 * that dispose() clears. Replies to the page are JSON strings from buildResponse, each with a
 * rescode field, passed to the function named in the URL's cb parameter.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
  public static String host = "www.meituan.com";
  public static String schemeSeparator = "://";
  /**
   * Built from scheme, separator, host and File.separator when the class loads, so each final URL
   * below is this prefix plus a path; reassigning host later does not change those finals.
   */
  public static String schemePrefix = "mtsso" + schemeSeparator + host + File.separator;
  public static final String closeUrl = schemePrefix + "close";
  public static final String yodaVerifyUrl = schemePrefix + "verify/yoda";
  public static final String associateAssistUrl = schemePrefix + "associate/assist";
  public static final String checkTodoUrl = schemePrefix + "check/todo";
  public static final String passportLoginUrl = schemePrefix + "passport/login";

  public CommonWebViewActivity activity;
  public WebView webView;
  public String callbackParam = "cb";
  public CompositeDisposable disposables;

  public JsBridge(CommonWebViewActivity activity, WebView webView) {
    this.activity = activity;
    this.webView = webView;
    this.disposables = new CompositeDisposable();
  }

  public boolean handleUrl(final String url){
    try {
      String key = url.split("\\?")[0];
      Uri uri = Uri.parse(url);
      if(yodaVerifyUrl.equals(key)){
        String account = uri.getQueryParameter("account");
        LoginBiz loginBiz = new LoginBiz();
        // Requests a verification request code for the account. Every outcome below is answered to
        // the page function named by cb.
        loginBiz.requestYodaCode(account, Utils.getDeviceId(activity))
                .compose(RxHelper.<YodaCodeResponse>singleModeThread(activity))
                .subscribe(new KNetObserver<YodaCodeResponse>() {

                  @Override
                  public void onStart(Disposable d) {
                    // Registered so that dispose() can cancel the request if the bridge is torn
                    // down before it completes.
                    disposables.add(d);
                  }

                  @Override
                  public void onFailure(String msg) {
                    invokeJs(getCallbackName(url), buildResponse(-1, "网络异常", null));
                  }

                  @Override
                  public void onResult(YodaCodeResponse response) {
                    // Only code 200 starts the confirm flow; any other code forwards the server
                    // message with rescode -1.
                    if(response.getCode() == 200){
                      try {
                        // Each listener outcome goes back to the page: a response gives rescode 1,
                        // while cancel or error gives rescode -1.
                        YodaConfirm yodaConfirm = YodaConfirm.getInstance(activity, new YodaResponseListener() {
                          @Override
                          public void onYodaResponse(String requestCode, String responseCode) {
                            JSONObject data = new JSONObject();
                            try {
                              data.put("requestCode",requestCode);
                              data.put("responseCode",responseCode);
                            } catch (Exception e) {
                              e.printStackTrace();
                            }
                            // Uses the two-argument buildResponse, so the reply has no msg field,
                            // e.g. {"requestCode":..,"responseCode":..,"rescode":1}.
                            invokeJs(getCallbackName(url), buildResponse(1, data));
                            Log.i("JsBridge","onYodaResponse:" +requestCode +"-" + responseCode);
                            Utils.log("JsBridge","onYodaResponse:" +requestCode +"-" + responseCode);
                          }

                          @Override
                          public void onCancel(String requestCode) {
                            invokeJs(getCallbackName(url), buildResponse(-1,"已取消", null));
                            Log.i("JsBridge","onCancel:" +requestCode);
                            Utils.log("JsBridge","onCancel:" +requestCode);
                          }

                          @Override
                          public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                            invokeJs(getCallbackName(url), buildResponse(-1, error.message, null));
                            Log.i("JsBridge","onError:" + requestCode + "---" + error.message);
                            Utils.log("JsBridge","onError:" + requestCode + "---" + error.message);
                          }
                        });
                        yodaConfirm.startConfirm(response.getData().getRequestCode());
                      } catch (Exception e) {
                        // Exceptions from getInstance or startConfirm, including one from a null
                        // data object, are reported to the page as rescode -1 with the exception
                        // message.
                        invokeJs(getCallbackName(url), buildResponse(-1, e.getMessage(), null));
                      }
                    }else{
                      invokeJs(getCallbackName(url), buildResponse(-1, response.getMsg(), null));
                      Log.d("JsBridge", "getYodaCode code="+response.getCode());
                      Utils.log("JsBridge", "getYodaCode code="+response.getCode());
                    }
                  }
                });
        return true;
      }else if(associateAssistUrl.equals(key)){
        try {
          String status = uri.getQueryParameter("status");
          String msg = uri.getQueryParameter("msg");
          // When status is "1" and there is no associate response, the activity returns RESULT_OK
          // with the status extra. The early return skips the cancel path below. With an associate
          // response, startAssistLogin runs and execution falls through to the cancel path.
          if("1".equals(status)){
            if(activity.getAssociateResponse() == null){
              Intent intent = new Intent();
              intent.putExtra("status", status);
              activity.setResult(Activity.RESULT_OK, intent);
              activity.finish();
              return true;
            }else{
              activity.startAssistLogin();
            }
          }else if(!TextUtils.isEmpty(msg)){
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Reached for any status other than "1", after a parse error, and after startAssistLogin,
        // so this branch always finishes the activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        return true;
      }else if(passportLoginUrl.equals(key)){
        try {
          String status = uri.getQueryParameter("status");
          String msg = uri.getQueryParameter("msg");
          String token = uri.getQueryParameter("token");
          // The token extra is null when the query has no token parameter.
          if("1".equals(status)){
            Intent intent = new Intent();
            intent.putExtra("token", token);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return true;
          }else if(!TextUtils.isEmpty(msg)){
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        return true;
      }else if(checkTodoUrl.equals(key)){
        try {
          String status = uri.getQueryParameter("status");
          Utils.log("JsBridge", "CHECK_TODO status="+status);
          String msg = uri.getQueryParameter("msg");
          String lt = uri.getQueryParameter("lt");
          String st = uri.getQueryParameter("st");
          // Status "1" exchanges lt, st and the device id for a login. The result arrives
          // asynchronously, and handleUrl returns true without waiting for it.
          if("1".equals(status)){
            CheckTodoRequest request = new CheckTodoRequest(lt, st, Utils.getDeviceId(activity));
            LoginBiz loginBiz = new LoginBiz();
            loginBiz.checkTodoLogin2(request).compose(RxHelper.<LoginResponse>singleModeThread(activity)).subscribe(new KNetObserver<LoginResponse>() {
              @Override
              public void onStart(Disposable d) {
                disposables.add(d);
              }

              @Override
              public void onFailure(String msg) {
                // A failure only shows a toast; the page gets no callback on this path.
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
              }

              @Override
              public void onResult(LoginResponse response) {
                try {
                  Utils.log("JsBridge", "checkTodoLogin code="+response.getCode());
                  // On code 200, the session fields are serialized and passed to the login screen
                  // that matches GlobalLoginPattern 1 or 2. Any other pattern returns silently. A
                  // non-200 code, or an exception while building the JSON, falls through to the
                  // toast with the server message.
                  if(response.getCode() == 200){
                    JSONObject data = new JSONObject();
                    data.put("ssoid",response.getData().getSsoid());
                    data.put("tgc",response.getData().getTgc());
                    data.put("tgcCookieExpireTime",response.getData().getTgcCookieExpireTime());
                    data.put("tgcCookieName",response.getData().getTgcCookieName());
                    data.put("account",response.getData().getAccount());
                    if(1 == GlobalLoginPattern.getLoginPattern()){
                      JTLoginActivity.launchOtherLoginSuccess(activity, data.toString());
                      return;
                    } else if(2 == GlobalLoginPattern.getLoginPattern()){
                      VerifyAccountAndPhoneActivity.startOtherLoginSuccess(activity, data.toString());
                      return;
                    }else {
                      return;
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
              }
            });

          }else{
            // For a status other than "1", an optional toast is shown, then the same screen is
            // launched with an empty string instead of session JSON.
            if(!TextUtils.isEmpty(msg)){
              Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
            if(1 == GlobalLoginPattern.getLoginPattern()){
              JTLoginActivity.launchOtherLoginSuccess(activity, "");
            } else if(2 == GlobalLoginPattern.getLoginPattern()){
              VerifyAccountAndPhoneActivity.startOtherLoginSuccess(activity, "");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * clear() disposes every added subscription but keeps the container usable, so later requests on
   * this bridge can still be registered.
   */
  public void dispose() {
    if(disposables != null){
      disposables.clear();
    }
  }

  /**
   * Returns null when the URL has no cb parameter. invokeJs then sends nothing, because of its
   * empty check.
   */
  public String getCallbackName(String url){
    try {
      Uri uri = Uri.parse(url);
      return uri.getQueryParameter("cb");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes rescode and msg into the given object, so a caller's object is modified in place.
   * putOpt skips a null msg, leaving no msg key. If JSON building fails, the fallback is
   * {"rescode":-1}.
   */
  private String buildResponse(int code, String msg, JSONObject data){
    String res = null;
    try {
      if(data == null){
        data = new JSONObject();
      }
      data.putOpt("rescode", code);
      data.putOpt("msg", msg);
      res = data.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      res = String.format("{\"rescode\":%d}", -1);
    }
    return res;
  }

  /**
   * Like the three-argument form, but adds only rescode, leaving the caller's fields as they are.
   */
  private String buildResponse(int code, JSONObject data){
    String res = null;
    try {
      if(data == null){
        data = new JSONObject();
      }
      data.putOpt("rescode", code);
      res = data.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      res = String.format("{\"rescode\":%d}", -1);
    }
    return res;
  }

  public void invokeJs(String callbackName, String msg) {
    Log.d("JsBridge","++++++" + msg);
    // the argument is passed as a properly escaped JS string literal
    final String script = "javascript:" + callbackName + "(" + JSONObject.quote(msg) + ")";
    // Once the activity is finishing, replies are dropped rather than loaded into a closing page.
    if(activity.isFinishing()){
      return;
    }
    // The name must be a dotted identifier path: "window.app.onVerify" passes, while "alert(1)" or
    // a null name fails. A failing name drops the reply silently.
    if (!TextUtils.isEmpty(callbackName) && callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
      // post queues loadUrl onto the WebView's UI thread, because WebView calls must run there and
      // network callbacks may arrive on another thread.
      webView.post(new Runnable() {
        @Override
        public void run() {
          try {
            webView.loadUrl(script);
          } catch (Exception e) {
            Log.d("JsBridge", "invokeJs error message:" + e.getMessage());
            e.printStackTrace();
          }
        }
      });
    }
  }
}
