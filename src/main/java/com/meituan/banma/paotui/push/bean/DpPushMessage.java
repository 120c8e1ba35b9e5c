/*
 * Holds the raw fields of one received push (title, content, url, app name, a JSON text in extra,
 * and channel info) and turns them into a PushMessage14. The conversion parses extra as JSON into
 * a PushMessage14 and then copies this object's title, url, content and channel info onto the
 * result. It returns null when all four strings are empty or when parsing extra gives null.
 * Malformed extra ends in a JSONException thrown to the caller.
 */
package com.meituan.banma.paotui.push.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.channel.ChannelInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpPushMessage {

    /**
     * Each method passes this field and its own numeric id to PatchProxy.isSupport. When that
     * returns true, accessDispatch runs instead of the method body, and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = DpPushMessage.class.getSimpleName();
    public String title;
    public String content;
    public String url;
    public String appname;
    public String extra;
    public ChannelInfo channelInfo;

    public PushMessage14 convertToPushMessage14() throws JSONException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14021547)) {
            return (PushMessage14) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14021547);
        } else if (TextUtils.isEmpty(this.extra) && TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.content) && TextUtils.isEmpty(this.title)) {
            LogUtils.errorMessage(TAG, "receive empty push message");
            return null;
        } else {
            // A null result here drops the title, url and content as well, even when they are set.
            PushMessage14 convertData = JSON.parseObject(this.extra, PushMessage14.class);
            if (convertData == null) {
                return null;
            }
            // These four assignments always overwrite same-named values parsed from extra, even
            // when the outer field is empty or null.
            convertData.title = this.title;
            convertData.uri = this.url;
            convertData.message = this.content;
            convertData.channelInfo = this.channelInfo;
            return convertData;
        }
    }
}
