/* Stand-in for the WeChat app itself, which these machines lack. WeChat counts as not installed,
 * so requests are refused, until a test's own call installs it; an installed WeChat records each
 * request and answers each one as cancelled (nothing is paid, no sign-in is granted) unless a
 * test's own call queued another answer. handleIntent hands the oldest answer to the handler. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class WXStandIn {
    private static boolean installed;
    private static int supportApi;
    private static final List<BaseReq> SENT = new ArrayList<>();
    private static final Deque<BaseResp> ANSWERS = new ArrayDeque<>();
    private static final Deque<BaseResp> QUEUED = new ArrayDeque<>();

    private WXStandIn() {
    }

    /** For a test: WeChat is installed and supports the given API level. */
    public static synchronized void install(int apiLevel) {
        installed = true;
        supportApi = apiLevel;
    }

    /** For a test: the next request gets this answer instead of a cancel. */
    public static synchronized void answerNext(BaseResp resp) {
        QUEUED.add(resp);
    }

    /** The requests that reached WeChat. */
    public static synchronized List<BaseReq> sent() {
        return new ArrayList<>(SENT);
    }

    /** Back to a machine without WeChat. */
    public static synchronized void reset() {
        installed = false;
        supportApi = 0;
        SENT.clear();
        ANSWERS.clear();
        QUEUED.clear();
    }

    static final class Api implements IWXAPI {
        private final String appId;
        private boolean registered;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            synchronized (WXStandIn.class) {
                registered = installed && id != null && id.equals(appId);
                return registered;
            }
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            synchronized (WXStandIn.class) {
                return installed;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            synchronized (WXStandIn.class) {
                return installed ? supportApi : 0;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXStandIn.class) {
                if (!installed || req == null) {
                    return false;
                }
                SENT.add(req);
                BaseResp answer = QUEUED.poll();
                if (answer == null) {
                    answer = new Cancelled(req.getType());
                    answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                }
                answer.transaction = req.transaction;
                ANSWERS.add(answer);
                return true;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp answer;
            synchronized (WXStandIn.class) {
                answer = ANSWERS.poll();
            }
            if (answer == null || handler == null) {
                return false;
            }
            handler.onResp(answer);
            return true;
        }

        @Override
        public void detach() {
            registered = false;
        }
    }

    private static final class Cancelled extends BaseResp {
        private final int type;

        Cancelled(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
