/* Stand-in for the passport SDK's texted-code service (send a code, check it) (package not in the sources, not served). */
package com.meituan.passport.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.pojo.response.SmsVerifyResult;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.NetUtils;

import java.util.Map;

/** Texting a code to a mobile (SendCodeService) and checking the code typed back (VerifyCodeService). */
public class SmsService {
    public static final int SEND = 1;
    public static final int VERIFY = 2;

    /** What a page is told: the code sent or found right, or the server's refusal (true: shown). */
    public interface SmsCallbacks {
        void onSmsResult(SmsResult result);

        boolean onSendError(ApiException e);
    }

    /** A send (SEND) or verify (VERIFY) service of the params, for the activity. */
    public static NetWorkService<SmsParams, ? extends SmsResult> create(FragmentActivity activity, SmsParams params, int kind) {
        NetWorkService<SmsParams, ? extends SmsResult> service = kind == VERIFY ? new VerifyCodeService() : new SendCodeService();
        service.setActivity(activity);
        service.setParams(params);
        return service;
    }

    /** Texts the code (TYPE_SEND_SMS_CODE). */
    public static class SendCodeService extends NetWorkService<SmsParams, SmsResult> {

        public void setCallbacks(SmsCallbacks callbacks) {
            setSuccessCallBacks(callbacks::onSmsResult);
            setFailedCallbacks((e, isApiError) -> callbacks.onSendError(e));
        }

        public void send() {
            start();
        }

        @Override
        public void execute() {
            if (params != null && params.isValid()) {
                load(NetUtils.getPassportApi().sendSmsCode(params.buildParams()));
            }
        }
    }

    /** Checks the code typed back. */
    public static class VerifyCodeService extends NetWorkService<SmsParams, SmsVerifyResult> {
        private String code;

        public void setCallbacks(SmsCallbacks callbacks) {
            setSuccessCallBacks(callbacks::onSmsResult);
            setFailedCallbacks((e, isApiError) -> callbacks.onSendError(e));
        }

        public void verify(String code) {
            this.code = code;
            start();
        }

        @Override
        public void execute() {
            if (params != null && params.isValid()) {
                Map<String, Object> fields = params.buildParams();
                fields.put("code", code);
                load(NetUtils.getPassportApi().verifySmsCode(fields));
            }
        }
    }
}
