/*
 * Asks the network layer for the page data of a request code and routes the result: when the
 * data's "type" parses to 1 or 71 and the activity is still there, the response and listener are
 * stored globally under the request code and a confirm action made for that type takes over. Every
 * other outcome ends in one onError call on the switch listener. That listener is built in the
 * constructor from the YodaResponseListener and is read by every callback below. handle is only a
 * second entry point to the same request.
 */
package com.meituan.android.yoda.callbacks;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求pageData，并根据其中的type交由对应的确认动作处理
 */
public final class CompatPageDataCallback extends BaseCallback {

    /**
     * Static hook read by PatchProxy.isSupport at the top of each method; when a patch is
     * supported, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "CompatPageDataCallback";

    public CompatPageDataCallback(FragmentActivity fragmentActivity, YodaResponseListener yodaResponseListener) {
        super(fragmentActivity);
        // On the patched path the else branch is skipped, so switchListener is not set here.
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, yodaResponseListener}, this, changeQuickRedirect, false, "7e0fe4c6a8160aeca85df28dc9b4d93c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, yodaResponseListener}, this, changeQuickRedirect, false, "7e0fe4c6a8160aeca85df28dc9b4d93c");
        } else {
            // Stored in the switchListener field inherited from BaseCallback; the request
            // callbacks below null-check it before each use.
            this.switchListener = toSwitchListener(yodaResponseListener);
        }
    }

    /**
     * The same as requestPageData: the callers' other name for it.
     */
    public void handle(String requestCode) {
        requestPageData(requestCode);
    }

    /**
     * 请求pageData内容，type为1或71时交由确认动作处理，否则回调错误
     *
     * @param requestCode 网络请求使用
     */
    public void requestPageData(final String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "9658c86b9ceb17d4029e981e59f13757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "9658c86b9ceb17d4029e981e59f13757");
            return;
        }
        // The answer arrives asynchronously in exactly one of the two overrides: onSuccess for a
        // parsed result, onError for a request failure.
        NetworkHelper.getInstance().getPageData(requestCode, new IRequestListener<YodaResult>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult response) {
                if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "dbdbaae61627ff4d74e007b247c83083", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "dbdbaae61627ff4d74e007b247c83083");
                    return;
                }
                // With no data map, control drops straight to the error handling below.
                if (response.data != null) {
                    Object typeValue = response.data.get("type");
                    String pageDataType;
                    if (typeValue == null) {
                        pageDataType = null;
                    } else {
                        // toString lets a numeric or a string value be parsed the same way, e.g.
                        // Integer 71 and "71" both give "71".
                        pageDataType = typeValue.toString();
                    }
                    if (!TextUtils.isEmpty(pageDataType)) {
                        // The try also covers the store and execute steps, so an exception from
                        // any of them is printed and control falls through to the error reporting
                        // below.
                        try {
                            int type = Utils.parseInt(pageDataType);
                            // 只处理 type=1 和 type=71，且需要Activity仍然存在
                            if ((type == 1 || type == 71) && getActivity() != null) {
                                // 将 response 存下来
                                CallerPackage callerPackage = new CallerPackage();
                                callerPackage.yodaResult = response;
                                callerPackage.switchListener = switchListener;
                                // Keyed by the request code and done before execute is called.
                                Global.putCallerPackage(requestCode, callerPackage);
                                ConfirmFactory
                                        .create(type)
                                        .execute(0, requestCode,
                                                getActivity(), -1, switchListener, null);
                                // Returning here skips the error reporting, so a handled type
                                // produces no onError call.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when data is null, the type is missing or empty, the type is neither 1
                // nor 71, the activity is gone, or an exception was caught.
                if (response.error != null) { // 透传错误
                    if (switchListener != null) {
                        switchListener.onError(requestCode, response.error);
                    }
                } else { // 兜底策略，使用通用错误码
                    // With no error in the response, a fixed localized message is recorded against
                    // this callback before the default error is sent.
                    StatisticsModel.ErrorStorage.getInstance()
                            .record(Utils.getString(R.string.yoda_compact_data_tips1), CompatPageDataCallback.this, null);

                    if (switchListener != null) {
                        switchListener.onError(requestCode, Utils.defaultError());
                    }
                }
            }

            @Override
            public void onError(String yodaCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "98f71fc93b77512f8f67ffda9b50d3e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "98f71fc93b77512f8f67ffda9b50d3e6");
                    return;
                }
                if (switchListener != null) {
                    // The request failure is passed on unchanged with the code it came back with.
                    switchListener.onError(yodaCode, error);
                }
            }
        });
    }

}
