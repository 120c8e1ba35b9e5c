package com.meituan.passport.handler.resume;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.meituan.passport.BindPhoneActivity;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * A login whose account must bind a mobile first (101144, the data carrying the login's ticket):
 * opens the bind-phone screen with the ticket, which logs the user in once the mobile is bound;
 * the request ends here. Other errors go on.
 */
public class BindPhoneErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public static final int CODE_BIND_PHONE = 101144;

    /** type and bizTag name the login for the statistics. */
    public BindPhoneErrorResumeHandler(FragmentActivity activity, String type, String bizTag) {
        super(activity);
    }

    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        String ticket = null;
        try {
            ticket = new JsonParser().parse(error.data).getAsJsonObject().get("ticket").getAsString();
        } catch (RuntimeException e) {
            // no ticket: not a bind request
        }
        if (error.code != CODE_BIND_PHONE || TextUtils.isEmpty(ticket) || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        activity.startActivity(new Intent(activity, BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.BIND_PHONE_TICKET, ticket));
        return Observable.empty();
    }
}
