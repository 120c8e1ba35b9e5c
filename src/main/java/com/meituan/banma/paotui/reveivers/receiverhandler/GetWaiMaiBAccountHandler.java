/*
 * Reads the related merchant account from AppPrefs into one JSON object holding a flag, an id and
 * a login name, and publishes it to the page under get_waimaib_account.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/** paotuib:get_waimaib_account: tells the page the related merchant account: its id and name. */
public class GetWaiMaiBAccountHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        try {
            // The three puts form one chain. If any of them throws, the later ones are skipped and
            // nothing is published.
            JSONObject account = new JSONObject().put("hasRelatedAccount", AppPrefs.hasRelatedAccountId())
                    .put("relatedAccountId", AppPrefs.getRelatedUserId())
                    .put("relatedLoginName", AppPrefs.getRelatedUserName());
            publishCallback("get_waimaib_account", account);
        } catch (JSONException e) {
            LogUtils.errorStackTrace("GetWaiMaiBAccountHandler", e);
        }
    }
}
