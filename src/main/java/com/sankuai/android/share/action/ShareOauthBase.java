package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.paotui.login.OauthLoginActivity;

/**
 * Base for the channels that post through a platform's account: the user signs in with the
 * platform first (the oauth sign-in screen keeps the token).
 */
public abstract class ShareOauthBase extends ShareBase {

    public ShareOauthBase(Context context) {
        super(context);
    }

    public void startOauth(String type) {
        Intent intent = new Intent(context, OauthLoginActivity.class).putExtra(OauthLoginActivity.KEY_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
