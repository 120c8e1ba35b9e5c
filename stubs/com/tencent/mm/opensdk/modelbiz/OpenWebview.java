/* Stand-in for the WeChat open SDK's request that opens a page inside WeChat. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class OpenWebview {
    public static final int TYPE = 12;

    private OpenWebview() {
    }

    public static class Req extends BaseReq {
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
