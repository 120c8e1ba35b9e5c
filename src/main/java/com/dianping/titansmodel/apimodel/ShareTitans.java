package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of the page's share call: a, the channel (32 SMS, 128 WeChat friend, 2048 copy);
 * b, the image URL; c, the link; e, the text; f, the title; g, the extra text.
 */
public final class ShareTitans implements InitAPIModel {
    public int a;
    public String b;
    public String c;
    public String e;
    public String f;
    public String g;

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        a = json.optInt("channel");
        b = json.optString("image");
        c = json.optString("url");
        e = json.optString("content");
        f = json.optString("title");
        g = json.optString("extra");
    }
}
