package com.sankuai.android.share.action;

import android.content.Context;

import com.sankuai.android.share.R;
import com.tencent.tauth.Tencent;

/**
 * Base of the QQ channels: holds the QQ share API of the app's QQ id.
 */
public abstract class ShareByQQ extends ShareBase {
    public Tencent qqShareApi;

    public ShareByQQ(Context context) {
        super(context);
        qqShareApi = Tencent.createInstance(context.getString(R.string.tencent_qq_appid), context.getApplicationContext());
    }
}
