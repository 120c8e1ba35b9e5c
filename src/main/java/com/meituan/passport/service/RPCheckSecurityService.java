/*
 * Runs a risk check for the logged-in user and turns an error payload into a Ticket result.
 * execute sends the user token to riskCheck. In the handler chain, code 0 API errors go through
 * the failedCallbacks field to parseTicketFailure, and the unknown handlers use the inherited
 * failed callbacks. A ticket found in that error data is delivered as the success result.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.CallbackExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class RPCheckSecurityService extends NetWorkService<BaseParams, Ticket> {

    /**
     * Kept as a field so the code 0 handler reports through parseTicketFailure and not through the
     * inherited failed callbacks.
     */
    public FailedCallbacks failedCallbacks = (e, isSub) -> parseTicketFailure(e, isSub);

    public RPCheckSecurityService() {

    }

    @Override
    public void execute() {

        FragmentActivity activity = getActivity();

        // Params are never read by this service, so only the activity and a login are required.
        if (activity == null) {
            return;
        }

        UserCenter userCenter = UserCenter.getInstance(activity);

        if (userCenter == null || !userCenter.isLogin()) {
            return;
        }

        // 风控校验
        Observable checkConfirm = ObservableUtils.create((token, extra) -> riskCheck2(userCenter, token, extra));

        ExceptionHandler chain = (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new CallbackExceptionHandler(activity, failedCallbacks, 0))
                .add(new UnknownApiExceptionHandler(activity, getFailedCallbacks()))
                .add(new UnknownExceptionHandler(activity, getFailedCallbacks()))
                .build();

        PassportObservableLoader.create().setExceptionHandler(chain).setObservable(checkConfirm).load();
    }

    public static Observable riskCheck2(UserCenter userCenter, String token, String extra) {
        return NetUtils.getPassportApi().riskCheck(userCenter.getUser().token, token, extra);
    }

    /**
     * Parses e.data as JSON. For {"ticket":"t1","requestCode":"r1"} it delivers a Ticket with both
     * fields and returns false. For {"requestCode":"r1"} the ticket stays null, so the message is
     * replaced with a parse-failure text and true is returned.
     */
    public boolean parseTicketFailure(ApiException e, boolean isSub) {
        String ticket = null;
        String requestCode = null;
        try {
            if (e != null && e.data != null) {
                JsonObject jsonObject = new JsonParser().parse(e.data).getAsJsonObject();

                if (jsonObject != null && jsonObject.has("requestCode")) {
                    requestCode = jsonObject.get("requestCode").getAsString();
                }

                if (jsonObject != null && jsonObject.has("ticket")) {
                    ticket = jsonObject.get("ticket").getAsString();
                }
            }
        } catch (Exception exception) {
            // malformed data leaves the ticket empty
        }

        if (TextUtils.isEmpty(ticket)) {
            e.updateMessage("数据异常，解析失败");
            return true;
        }

        Ticket ticketObject = new Ticket();

        ticketObject.ticket = ticket;
        ticketObject.requestCode = requestCode;

        // The Ticket reaches the success callbacks even though it was read from an error response.
        getSuccessCallBacks().onSuccess(ticketObject);
        return false;

    }
}
