/*
 * Sends the feedback requests and turns every outcome into a bus event. Each public method builds
 * a Retrofit call through PaotuiService with the common params and hands it to enqueue with two
 * mappers: one turns the response data into a success event, the other turns a NetError into an
 * error event. enqueue sorts each response into exactly one of these. post publishes the result
 * through postEventOnMainThread and drops null, so a mapper that returns null publishes nothing.
 * The shared INSTANCE keeps no state between calls.
 */
package com.meituan.banma.paotui.feedback.model;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.paotui.feedback.bean.CreateFeedbackResponse;
import com.meituan.banma.paotui.feedback.bean.FeedbackList;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.banma.paotui.feedback.bean.UnreadCount;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.net.service.PaotuiService;

import java.util.List;
import java.util.function.Function;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Feedback requests of the feedback screens. Each result comes back on the bus, on the main
 * thread, as the matching FeedbackEvent.
 */
public class FeedbackModel extends BaseModel {
    /** The list screen counts a page of this size as full and asks for the next one. */
    public static final int PAGE_SIZE = 20;

    private static final FeedbackModel INSTANCE = new FeedbackModel();

    public static FeedbackModel getInstance() {
        return INSTANCE;
    }

    /**
     * Serializes the list with fastjson into one JSON array string, the shape a single string form
     * field can carry.
     */
    public static String toJsonArray(List<String> paths) {
        return JSON.toJSONString(paths);
    }

    public void getFeedbackList2(int page) {
        // Asks for PAGE_SIZE items per page; page is passed through unchanged.
        enqueue(PaotuiService.getService().getFeedbackList(BasicParamsModel.buildCommonParams(), PAGE_SIZE, page),
                FeedbackEvent.GetFeedbackListOk::new, FeedbackEvent.GetFeedbackListError::new);
    }

    public void getFeedbackSessions(String ticketId) {
        enqueue(PaotuiService.getService().getFeedbackDetail(BasicParamsModel.buildCommonParams(), ticketId),
                FeedbackEvent.GetFeedbackSessionsOk::new, FeedbackEvent.GetFeedbackSessionError::new);
    }

    public void createFeedback2(int type, String content, String imageUrls, String deviceType) {
        // The CreateFeedbackResponse data is ignored, so success always posts SubmitFeedbackOk
        // with null.
        enqueue(PaotuiService.getService().createFeedback(BasicParamsModel.buildCommonParams(), type, content, imageUrls, deviceType),
                (CreateFeedbackResponse data) -> new FeedbackEvent.SubmitFeedbackOk(null), FeedbackEvent.SubmitFeedbackError::new);
    }

    public void replyFeedback(String feedbackId, final String content, String imageUrls) {
        // The success event carries the content that was sent, captured from the argument, not the
        // string data the server returns.
        enqueue(PaotuiService.getService().replyFeedback(BasicParamsModel.buildCommonParams(), feedbackId, content, imageUrls),
                (String data) -> new FeedbackEvent.ReplyFeedbackOk(content), FeedbackEvent.ReplyFeedbackError::new);
    }

    public void getTypeList() {
        // No error event exists for the type list; a failure leaves the type picker empty.
        enqueue(PaotuiService.getService().getTypeList(BasicParamsModel.buildCommonParams()),
                (TypeList data) -> new FeedbackEvent.GetTypeListOk(data == null ? null : data.getTypeList()), error -> null);
    }

    public void getUnreadCount2() {
        // A failure posts a fresh anonymous GetUnreadCountError; the NetError is not passed on.
        enqueue(PaotuiService.getService().getUnreadCount(BasicParamsModel.buildCommonParams()),
                FeedbackEvent.GetUnreadCountOk::new, error -> new FeedbackEvent.GetUnreadCountError() { });
    }

    /**
     * T is the payload type inside ResponseWrapper. ok receives body.data, which may be null, and
     * failed receives the NetError built below.
     */
    private <T> void enqueue(Call<ResponseWrapper<T>> call, final Function<T, Object> ok,
            final Function<NetError, Object> failed) {
        call.enqueue(new Callback<ResponseWrapper<T>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<T>> c, Response<ResponseWrapper<T>> response) {
                ResponseWrapper<T> body = response.body();
                NetError error;
                // An unsuccessful HTTP status or an empty body becomes ERROR_TYPE_SERVER with the
                // HTTP code and message. A readable body whose code is non-zero, for example HTTP
                // 200 with code 5, becomes ERROR_TYPE_OTHER with the body's code and msg. Only
                // code 0 reaches the ok mapper.
                if (!response.isSuccessful() || body == null) {
                    error = new NetError(NetError.ERROR_TYPE_SERVER, response.code(), response.message());
                } else if (body.code != 0) {
                    error = new NetError(NetError.ERROR_TYPE_OTHER, body.code, body.msg);
                } else {
                    post(ok.apply(body.data));
                    // Returning here keeps a success from also running the failed mapper.
                    return;
                }
                post(failed.apply(error));
            }

            @Override
            public void onFailure(Call<ResponseWrapper<T>> c, Throwable t) {
                // No response arrived at all, so only the throwable's message is available, under
                // ERROR_TYPE_GENERIC.
                post(failed.apply(new NetError(NetError.ERROR_TYPE_GENERIC, t.getMessage())));
            }
        });
    }

    private void post(Object event) {
        // The null check lets a mapper publish nothing, as getTypeList's error mapper does.
        if (event != null) {
            postEventOnMainThread(event);
        }
    }
}
