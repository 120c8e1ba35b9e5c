package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.util.Map;

/**
 * A page of the confirm screen, showing one verification method. It reads the request code from
 * its arguments and the verification's caller package from Global, sends the method's requests
 * (info, verify) and hands the outcome to the confirm screen. The pages call its members under
 * several names; each one leads to the same behaviour.
 */
public abstract class BaseFragment extends Fragment {
    public String requestCode;
    public CallerPackage pageData;
    public CallerPackage pageInfo;
    public IFragmentSwitchListener switchListener;
    public IFragmentSwitchListener fragmentSwitchListener;
    /** The request code and the switch listener under the other pages' names. */
    public String c;
    public String d;
    public IFragmentSwitchListener f;
    public IFragmentSwitchListener h;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int requests;

    /** The verification method of the page (4 SMS, 40 voice, ...). */
    public int getVerifyType() {
        return getBizType();
    }

    public int getBizType() {
        return getPageCode();
    }

    public int getPageCode() {
        return getRequestCode();
    }

    public int getRequestCode() {
        return getPageType();
    }

    public int getPageType() {
        return getFragmentType();
    }

    public int getFragmentType() {
        return c();
    }

    public int c() {
        return -1;
    }

    /** The statistics page id of the page. */
    public String getCid() {
        return getPageId();
    }

    public String getPageId() {
        return getPageCid();
    }

    public String getPageCid() {
        return getPageTag();
    }

    public String getPageTag() {
        return getTitle();
    }

    public String getTitle() {
        return d();
    }

    public String d() {
        return null;
    }

    /** The layout variant of the page; no page here has another. */
    public int getPageFlag() {
        return 0;
    }

    public int getFlowType() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }

    public int getLayoutMode() {
        return 0;
    }

    public int getFragmentId() {
        return f();
    }

    public int f() {
        return 0;
    }

    public void setBackground(int color) {
    }

    /** The page is shown again: it clears its input when asked. */
    public void resetInput(boolean clear) {
        reset(clear);
    }

    public void reset(boolean clear) {
        clearInput(clear);
    }

    public void clearInput(boolean clear) {
        onActivatedChanged(clear);
    }

    public void onActivatedChanged(boolean activated) {
        onVisibilityChanged(activated);
    }

    public void onVisibilityChanged(boolean visible) {
        onUserVisibleChanged(visible);
    }

    public void onUserVisibleChanged(boolean visible) {
        onReset();
    }

    public void onReset() {
        onPageReset();
    }

    public void onPageReset() {
        a(false);
    }

    public void a(boolean clear) {
    }

    /** The page lets go of its timers and listeners. */
    public void release() {
        releaseViews();
    }

    public void releaseViews() {
        releaseResources();
    }

    public void releaseResources() {
        e();
    }

    public void e() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getArguments() == null ? null : getArguments().getString("request_code");
        pageData = Global.get(requestCode);
        pageInfo = pageData;
        c = requestCode;
        d = requestCode;
        if (getActivity() instanceof IFragmentSwitchListener) {
            switchListener = (IFragmentSwitchListener) getActivity();
            fragmentSwitchListener = switchListener;
            f = switchListener;
            h = switchListener;
        }
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    /** Whether the page can no longer show anything: not added or its screen is closing. */
    public boolean isInactive() {
        return !isAdded() || ViewUtil.isActivityFinishing(getActivity());
    }

    public boolean isPageInvalid() {
        return isInactive();
    }

    public boolean i() {
        return isInactive();
    }

    public boolean isPageClosed() {
        return isInactive();
    }

    /** Whether the page is out of sight, so its layout is left alone. */
    public boolean isLayoutLocked() {
        return isInactive() || isHidden();
    }

    public boolean isRecyclerViewHidden() {
        return isLayoutLocked();
    }

    /** Shows the error's message. */
    public void showError(Error error) {
        if (!isInactive()) {
            Utils.showToast(getActivity(), error.message);
        }
    }

    /**
     * The common handling of an error: shown when asked, then left to the page. Answers whether it
     * was handled: only when the page can no longer show anything.
     */
    public boolean handleError(String code, Error error, boolean show) {
        if (isInactive()) {
            return true;
        }
        if (show && error != null && !TextUtils.isEmpty(error.message)) {
            Utils.showToast(getActivity(), error.message);
        }
        return false;
    }

    public boolean a(String code, Error error, boolean show) {
        return handleError(code, error, show);
    }

    /**
     * The prompt of the server's answer, when it comes in the given form (an object or its JSON
     * text), read; null when it holds none or it can't be read.
     */
    public Prompt getPrompt(YodaResult result, Class<?> form) {
        Object prompt = result == null || result.data == null ? null : result.data.get("prompt");
        if (!form.isInstance(prompt)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(prompt instanceof String ? (String) prompt : gson.toJson(prompt), Prompt.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Prompt a(YodaResult result, Class<?> form) {
        return getPrompt(result, form);
    }

    /** Asks the server for what the page needs (sends a code, a prompt). */
    public void requestInfo(Map<String, String> params, IRequestListener<YodaResult> listener) {
        showProgress();
        NetworkHelper.getInstance().requestInfo(getClass().getSimpleName(), getVerifyType(), requestCode, params, listener);
    }

    public void sendInfo(Map<String, String> params, IRequestListener<YodaResult> listener) {
        requestInfo(params, listener);
    }

    public void requestPageInfo(Map<String, String> params, IRequestListener<YodaResult> listener) {
        requestInfo(params, listener);
    }

    public void a(Map<String, String> params, IRequestListener<YodaResult> listener) {
        requestInfo(params, listener);
    }

    /**
     * Sends the page's answer: a passed check answers the response code, or the next method that
     * the server asks for.
     */
    public void requestVerify(Map<String, String> params, IFragmentSwitchListener listener) {
        showProgress();
        NetworkHelper.getInstance().verify(getClass().getSimpleName(), getVerifyType(), null, requestCode, "0", params,
                new IRequestListener<YodaResult>() {
                    @Override
                    public void onSuccess(String code, YodaResult result) {
                        Object next = result.data == null ? null : result.data.get("nextVerifyMethodId");
                        if (next != null) {
                            listener.onNextVerify(code, Utils.parseInt(String.valueOf(next), -1), null);
                        } else {
                            listener.onYodaResponse(code, result.data == null ? null : String.valueOf(result.data.get("response_code")));
                        }
                    }

                    @Override
                    public void onError(String code, Error error) {
                        listener.onError(code, error);
                    }
                });
    }

    public void submitVerify(Map<String, String> params, IFragmentSwitchListener listener) {
        requestVerify(params, listener);
    }

    public void verify(Map<String, String> params, IFragmentSwitchListener listener) {
        requestVerify(params, listener);
    }

    public void a(Map<String, String> params, IFragmentSwitchListener listener) {
        requestVerify(params, listener);
    }

    /** A request is under way: the page's progress shows while any runs. */
    public void showProgress() {
        requests++;
    }

    public void showLoading() {
        showProgress();
    }

    public void beginRequest() {
        showProgress();
    }

    public void g() {
        showProgress();
    }

    public void hideProgress() {
        requests = Math.max(0, requests - 1);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void endRequest() {
        hideProgress();
    }

    public void h() {
        hideProgress();
    }

    public void onRequestFinished() {
        hideProgress();
    }

    /** Whether a request of the page is under way. */
    public boolean isLoading() {
        return requests > 0;
    }

    /**
     * The link to the verification's other methods: shown when it has more than one group; a click
     * runs the callback and switches to the next group. Answers the link's view.
     */
    public View bindChooseOtherTypeView(View root, int id, String bid, IEventCallback callback) {
        View view = root.findViewById(id);
        if (view == null) {
            return null;
        }
        int groups = pageData == null ? 0 : pageData.typeList.groups.size();
        view.setVisibility(groups > 1 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (callback != null) {
                callback.onEvent();
            }
            int current = -1;
            for (int i = 0; i < groups; i++) {
                if (pageData.typeList.groups.get(i).contains(getVerifyType())) {
                    current = i;
                }
            }
            if (switchListener != null) {
                switchListener.onSwitch(requestCode, (current + 1) % groups, null);
            }
        });
        return view;
    }

    public View initOtherTypeView(View root, int id, String bid, IEventCallback callback) {
        return bindChooseOtherTypeView(root, id, bid, callback);
    }

    public void bindClick(View root, int id, String bid, IEventCallback callback) {
        bindChooseOtherTypeView(root, id, bid, callback);
    }

    public void bindClickEvent(View root, int id, String bid, IEventCallback callback) {
        bindChooseOtherTypeView(root, id, bid, callback);
    }

    public void a(View root, int id, String bid, IEventCallback callback) {
        bindChooseOtherTypeView(root, id, bid, callback);
    }

    /** The statistics id of a view; statistics are not collected here. */
    public void setBid(View view, String bid) {
    }

    public void bindBid(View view, String bid) {
        setBid(view, bid);
    }

    public void bindViewBid(View view, String bid) {
        setBid(view, bid);
    }

    public void a(View view, String bid) {
        setBid(view, bid);
    }

    public void bindButtonStatistics(View view, String bid) {
        setBid(view, bid);
    }

    public StatisticsModel.ICollection buildStatisticsParams(String bid) {
        return a(bid);
    }

    public StatisticsModel.ICollection createStatisticsParams(String bid) {
        return a(bid);
    }

    /** The statistics fields of an event of the page. */
    public StatisticsModel.ICollection a(String bid) {
        return new StatisticsModel.ICollectionImpl().setBid(bid).setRequestCode(requestCode)
                .setConfirmType(getVerifyType()).setPageCid(getCid());
    }

    public void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }

    public void a(Button button, boolean enabled) {
        setButtonEnabled(button, enabled);
    }

    public void post(Runnable task) {
        handler.post(() -> {
            if (!isInactive()) {
                task.run();
            }
        });
    }

    public void executeOnMainThread(Runnable task) {
        post(task);
    }

    /** Runs the task once the page's views are set up. */
    public void runAfterInit(Runnable task) {
        post(task);
    }

    public void runOnViewReady(Runnable task) {
        post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        handler.postDelayed(() -> {
            if (!isInactive()) {
                task.run();
            }
        }, delay);
    }

    public void runDelayed(Runnable task, long delay) {
        postDelayed(task, delay);
    }

    public void a(Runnable task, long delay) {
        postDelayed(task, delay);
    }
}
