/*
 * Submits nine-diagram behavior data to the verify call under id 103, then runs a second request
 * and, only once that succeeds, reads the verify response's data to pick the next step for the
 * switch listener. The listener can be told to switch to another verify method, given a response
 * code, or given an empty response code. A failure of either request goes to the listener's
 * onError. The constructor stores the listener, behavior string and token that requestVerify later
 * sends. BehaviorBuilder assembles a behavior string in the shape the class comment shows: setters
 * fill an env map and append trajectory entries, and toJson joins them into one JSON string.
 */
package com.meituan.android.yoda.callbacks;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 九宫格验证码验证参数：
 * <pre>
 * {
 *     env: {zone:[w,h], client:[w,h], dialogZone:[w,h], dialogClient:[w,h], Timestamp:[start,end], count:n}
 *     trajectory: [{"point":[[x, y]...]}...]
 * }
 * </pre>
 */
public final class NineDiagramVerifyCallback extends BaseCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent unchanged as the "behavior" parameter; toJson of BehaviorBuilder yields a string of
     * this shape.
     */
    public String behavior;

    /**
     * Passed to verify as its own argument, not inside the parameter map.
     */
    public String token;

    public NineDiagramVerifyCallback(FragmentActivity fragmentActivity, IFragmentSwitchListener switchListener, String behavior, String token) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, switchListener, behavior, token}, this, changeQuickRedirect, false, "c2c299396e766fe172d96d870b0e5e64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, switchListener, behavior, token}, this, changeQuickRedirect, false, "c2c299396e766fe172d96d870b0e5e64");
            // On the patched path this return leaves all three fields unset.
            return;
        }
        this.switchListener = switchListener;
        this.behavior = behavior;
        this.token = token;
    }

    /**
     * 提交九宫格验证的行为数据。
     */
    public void requestVerify(final String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "b4c3d9dbdd1f4a052ab9c30e0cfef66c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "b4c3d9dbdd1f4a052ab9c30e0cfef66c");
            return;
        }
        // The id "103" put here matches the int 103 passed to verify, and request_code repeats the
        // requestCode argument.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("behavior", behavior);
        requestParams.put("id", "103");
        requestParams.put("request_code", requestCode);
        // The first argument is a fixed tag string; the response listener is the anonymous class
        // below.
        NetworkHelper.getInstance().verify("NineDiagramVerifyCallback", 103, token, requestCode, "0", requestParams, new IRequestListener<YodaResult>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String requestCode, @NonNull final YodaResult response) {
                if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "7caa8fa075ba0175b70ec8ce69ec36fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "7caa8fa075ba0175b70ec8ce69ec36fb");
                    return;
                }
                // The verify result is held (response is final) while a further request runs
                // through the base class; its body is never read, so its success only gates the
                // decision below and its failure goes to onError instead.
                NineDiagramVerifyCallback.this.request(requestCode, new IRequestListener<ResponseBody>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String requestCode, @NonNull ResponseBody body) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, body}, this, changeQuickRedirect, false, "dc966426b156eb4c1021bb8f5d7e152f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, body}, this, changeQuickRedirect, false, "dc966426b156eb4c1021bb8f5d7e152f");
                            return;
                        }
                        // 使用验证请求返回的 data 决定下一步
                        if (response.data != null) {
                            Object nextValue = response.data.get("nextVerifyMethodId");
                            if (nextValue != null) {
                                // The default argument marks "no usable id": e.g. "4" parses to 4
                                // and calls onNextVerify(requestCode, 4, null), while a value that
                                // cannot be parsed yields the default and falls through to
                                // response_code.
                                int nextVerifyMethodId = Utils.parseInt(nextValue.toString(), -2147483647);
                                // 切换到下一种验证方式
                                if (nextVerifyMethodId != -2147483647) {
                                    switchListener.onNextVerify(requestCode, nextVerifyMethodId, null);
                                    return;
                                }
                            }
                            // Reached when nextVerifyMethodId is absent or parsed to the default;
                            // e.g. data {"response_code":"x1"} leads to
                            // onYodaResponse(requestCode, "x1").
                            Object responseCode = response.data.get("response_code");
                            if (responseCode != null) {
                                switchListener.onYodaResponse(requestCode, responseCode.toString());
                                return;
                            }
                        }
                        // An empty response code is sent when data is null or holds neither usable
                        // key.
                        switchListener.onYodaResponse(requestCode, "");
                    }

                    @Override
                    public void onError(String yodaCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "414e629089344d0df61846df95f938ec", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "414e629089344d0df61846df95f938ec");
                            return;
                        }
                        if (switchListener != null) {
                            // Failure of the second request; the verify response is then never
                            // used.
                            switchListener.onError(yodaCode, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String yodaCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "a2a4db697539fb276a6837c64f612163", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{yodaCode, error}, this, changeQuickRedirect, false, "a2a4db697539fb276a6837c64f612163");
                    return;
                }
                // Failure of the verify call itself; the second request is not made.
                switchListener.onError(yodaCode, error);
            }
        });
    }


    /**
     * Fluent builder: every setter returns this, so calls chain and end with toJson. Calling a
     * setter again replaces its env entry, but setPoint adds a new trajectory entry on each call.
     */
    public static class BehaviorBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the keys zone, client, dialogZone, dialogClient, Timestamp and count, each written
         * by its setter.
         */
        public Map<String, Object> env;

        /**
         * One JSON object per setPoint call, in call order; e.g. two calls give an array of two
         * {"point": ...} entries.
         */
        public JSONArray trajectory;

        /**
         * Shared across all setPoint calls; its single "point" key is overwritten each time before
         * a new JSONObject is built from it.
         */
        public Map<String, Object> pointData;

        /**
         * Filled only in toJson, with the current env and trajectory.
         */
        public Map<String, Object> result;

        public int counter;

        public BehaviorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e043ba53bdf023c4a24ab867bea79951", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e043ba53bdf023c4a24ab867bea79951");
                return;
            }
            env = new HashMap<>();
            trajectory = new JSONArray();
            pointData = new HashMap<>();
            result = new HashMap<>();
            counter = 0;
        }

        public BehaviorBuilder setZone(float maxX, float maxY) {
            if (PatchProxy.isSupport(new Object[]{new Float(maxX), new Float(maxY)}, this, changeQuickRedirect, false, "db68a367bd49951b52eda18c800590a9", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(maxX), new Float(maxY)}, this, changeQuickRedirect, false, "db68a367bd49951b52eda18c800590a9");
            }
            // Stored as a two-element array in the order [maxX, maxY].
            float[] array = {maxX, maxY};
            env.put("zone", array);
            return this;
        }

        public BehaviorBuilder setClient(float maxX, float maxY) {
            if (PatchProxy.isSupport(new Object[]{new Float(maxX), new Float(maxY)}, this, changeQuickRedirect, false, "17e242ac7d19d20daf8a7cd086dd4dd4", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(maxX), new Float(maxY)}, this, changeQuickRedirect, false, "17e242ac7d19d20daf8a7cd086dd4dd4");
            }
            float[] array = {maxX, maxY};
            env.put("client", array);
            return this;
        }

        public BehaviorBuilder setDialogZone(float dialogZoneX, float dialogZoneY) {
            if (PatchProxy.isSupport(new Object[]{new Float(dialogZoneX), new Float(dialogZoneY)}, this, changeQuickRedirect, false, "e18a34e0ffd639a3e50a21dace55e932", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(dialogZoneX), new Float(dialogZoneY)}, this, changeQuickRedirect, false, "e18a34e0ffd639a3e50a21dace55e932");
            }
            float[] array = {dialogZoneX, dialogZoneY};
            env.put("dialogZone", array);
            return this;
        }

        public BehaviorBuilder setDialogClient(float dialogClientX, float dialogClientY) {
            if (PatchProxy.isSupport(new Object[]{new Float(dialogClientX), new Float(dialogClientY)}, this, changeQuickRedirect, false, "943120d890d6e58defa5c5fcefe9d351", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Float(dialogClientX), new Float(dialogClientY)}, this, changeQuickRedirect, false, "943120d890d6e58defa5c5fcefe9d351");
            }
            float[] array = {dialogClientX, dialogClientY};
            env.put("dialogClient", array);
            return this;
        }

        public BehaviorBuilder setTimestamp(long start, long end) {
            if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "d8efcec7eb35e54ebd99b2860439b94d", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "d8efcec7eb35e54ebd99b2860439b94d");
            }
            // The key is spelled with a capital T, matching the class comment, and the array order
            // is [start, end].
            long[] timestamp = {start, end};
            env.put("Timestamp", timestamp);
            return this;
        }

        public BehaviorBuilder setCount(int count) {
            if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "0a12e9507009107940dca2fdee2ec864", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "0a12e9507009107940dca2fdee2ec864");
            }
            // The int is boxed into an Integer in the map.
            env.put("count", count);
            return this;

        }

        public BehaviorBuilder setPoint(float[][] point) {
            if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, "7505c41edf3d1f3f97716e1e2f424916", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, "7505c41edf3d1f3f97716e1e2f424916");
            }
            // Overwrites the shared "point" entry, then wraps the map in a new JSONObject and
            // appends it to trajectory.
            pointData.put("point", point);
            trajectory.put(new JSONObject(pointData));
            return this;
        }

        public String toJson() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c0e1106966891ece166a9ac556ac8e0", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c0e1106966891ece166a9ac556ac8e0");
            }
            // Both entries are re-put on each call, so toJson can be called again after more
            // setters and reflects the builder's state at that moment.
            result.put("env", env);
            result.put("trajectory", trajectory);
            JSONObject json = new JSONObject(result);
            return json.toString();
        }
    }

}
