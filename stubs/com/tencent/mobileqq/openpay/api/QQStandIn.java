/* Stand-in for the QQ app itself, which these machines lack. QQ counts as not installed until a
 * test's own call installs it; an installed QQ records each pay request and answers it as
 * cancelled (nothing is paid) unless a test's own call queued another answer. */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class QQStandIn {
    private static boolean installed;
    private static final List<PayApi> SENT = new ArrayList<>();
    private static final Deque<BaseResponse> ANSWERS = new ArrayDeque<>();
    private static final Deque<BaseResponse> QUEUED = new ArrayDeque<>();

    private QQStandIn() {
    }

    /** For a test: QQ is installed and supports pay. */
    public static synchronized void install() {
        installed = true;
    }

    /** For a test: the next pay request gets this answer instead of a cancel. */
    public static synchronized void answerNext(int code, String message) {
        BaseResponse resp = new BaseResponse();
        resp.c = code;
        resp.d = message;
        QUEUED.add(resp);
    }

    /** The pay requests that reached QQ. */
    public static synchronized List<PayApi> sent() {
        return new ArrayList<>(SENT);
    }

    /** Back to a machine without QQ. */
    public static synchronized void reset() {
        installed = false;
        SENT.clear();
        ANSWERS.clear();
        QUEUED.clear();
    }

    static final class Api implements IOpenApi {
        @Override
        public boolean isMobileQQInstalled() {
            synchronized (QQStandIn.class) {
                return installed;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return isMobileQQInstalled() && "pay".equals(api);
        }

        @Override
        public boolean execApi(PayApi api) {
            synchronized (QQStandIn.class) {
                if (!installed || api == null || !api.checkParams()) {
                    return false;
                }
                SENT.add(api);
                BaseResponse answer = QUEUED.poll();
                if (answer == null) {
                    answer = new BaseResponse();
                    answer.c = -1;
                    answer.d = "cancelled";
                }
                ANSWERS.add(answer);
                return true;
            }
        }

        @Override
        public boolean a(Intent intent, IOpenApiListener listener) {
            BaseResponse answer;
            synchronized (QQStandIn.class) {
                answer = ANSWERS.poll();
            }
            if (answer == null || listener == null) {
                return false;
            }
            listener.onOpenResponse(answer);
            return true;
        }
    }
}
