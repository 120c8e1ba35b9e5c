/*
 * Sends slider-gesture behavior data for one verification session and routes the server's answer
 * to a fragment-switch listener. sendBehavior posts the behavior string through
 * NetworkHelper.verify; on success it makes a follow-up call through the inherited request method,
 * and only when that also succeeds does it read the first result's data map to choose between
 * another verify method, a response code, or an empty response. Failures of either call go to the
 * listener's onError. The nested BehaviorBuilder assembles an env map and a trajectory array from
 * sizes, timestamps, counters and touch points, and serialises them to JSON without any network
 * call. Every method first asks PatchProxy whether a dispatch is available and, if so, returns
 * through it instead of running its own body.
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
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public final class SliderVerifyCallback extends BaseCallback {

    /**
     * Checked by every PatchProxy.isSupport guard in this class; the nested and anonymous classes
     * each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the first argument to verify, alongside the session id and step token.
     */
    public static final String TAG = "SliderVerifyCallback";

    /**
     * Sent unchanged as the single "behavior" entry of the verify parameters.
     */
    public String behavior;
    public String sessionId;

    public SliderVerifyCallback(@NonNull FragmentActivity activity, IFragmentSwitchListener listener, String behavior, String sessionId) {
        super(activity);
        // If the guard dispatches, the constructor returns before switchListener, behavior and
        // sessionId are assigned, so they keep their defaults.
        if (PatchProxy.isSupport(new Object[]{activity, listener, behavior, sessionId}, this, changeQuickRedirect, false, "2439f1612b24fe965d963d2eddb0c1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener, behavior, sessionId}, this, changeQuickRedirect, false, "2439f1612b24fe965d963d2eddb0c1f9");
            return;
        }
        this.switchListener = listener;
        this.behavior = behavior;
        this.sessionId = sessionId;
    }

    /**
     * One call starts a chain of two asynchronous requests; the listener receives exactly one of
     * onNextVerify, onYodaResponse or onError, and none at all if switchListener is null.
     */
    public void sendBehavior(String stepToken) {
        if(PatchProxy.isSupport(new Object[]{stepToken}, this, changeQuickRedirect, false, "902834433c86c102ee8cdfa49c7bbc91", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{stepToken}, this, changeQuickRedirect, false, "902834433c86c102ee8cdfa49c7bbc91");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("behavior", behavior);

        NetworkHelper.getInstance().verify(TAG, 71, sessionId, stepToken, "0", params, new IRequestListener<YodaResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s, @NonNull YodaResult result) {
                if (PatchProxy.isSupport(new Object[]{s, result}, this, changeQuickRedirect, false, "c9b8c49369a72185713ddc7116ad7241", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, result}, this, changeQuickRedirect, false, "c9b8c49369a72185713ddc7116ad7241");
                    return;
                }
                // The second call starts only after verify succeeds, and it receives the string s
                // that verify passed back.
                request(s, new IRequestListener<ResponseBody>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String s, @NonNull ResponseBody body) {
                        if (PatchProxy.isSupport(new Object[]{s, body}, this, changeQuickRedirect, false, "dc99453c8cb06ad055a9caac82f504a3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s, body}, this, changeQuickRedirect, false, "dc99453c8cb06ad055a9caac82f504a3");
                            return;
                        }
                        // The decision reads the data map of the verify result captured from the
                        // outer callback; the checks run in a fixed order, so nextVerifyMethodId
                        // wins over response_code when both are present.
                        if (result.data != null) {
                            Object object = result.data.get("nextVerifyMethodId");
                            if (object != null) {
                                // The same constant serves as the parse fallback and as the
                                // sentinel tested below; for example, a value of "5" yields 5 and
                                // switches to method 5, while a value the parse rejects falls
                                // through to the response_code check.
                                int yodaMethodType = Utils.parseInt(object.toString(), -2147483647);
                                if (yodaMethodType != -2147483647) {
                                    if (switchListener != null) {
                                        switchListener.onNextVerify(s, yodaMethodType, null);
                                    }
                                    return;
                                }
                            }

                            // Reached when nextVerifyMethodId is missing or unparseable; any
                            // non-null value is passed on as its toString form.
                            object = result.data.get("response_code");
                            if (object != null) {
                                if (switchListener != null) {
                                    switchListener.onYodaResponse(s, object.toString());
                                }
                                return;
                            }
                        }
                        // 没有任何动作的话，直接返回空
                        if (switchListener != null) {
                            switchListener.onYodaResponse(s, "");
                        }
                    }

                    @Override
                    public void onError(String s, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{s, error}, this, changeQuickRedirect, false, "77a6fe56e51451617f49e0c88513d30b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s, error}, this, changeQuickRedirect, false, "77a6fe56e51451617f49e0c88513d30b");
                            return;
                        }
                        if (switchListener != null) {
                            switchListener.onError(s, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String s, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{s, error}, this, changeQuickRedirect, false, "7f19f25540d908cd70726e4fabb92f6f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, error}, this, changeQuickRedirect, false, "7f19f25540d908cd70726e4fabb92f6f");
                    return;
                }
                // 发送行为数据失败
                if (switchListener != null) {
                    switchListener.onError(s, error);
                }
            }
        });
    }

    /**
     * Collects values with chained setters; each setter overwrites its earlier value, and toJson
     * reads whatever has been set by the time it is called.
     */
    public static class BehaviorBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stays null until setTrajectory receives a non-empty queue; it is sized to the queue, so
         * if some lists in the queue are empty, the trailing slots stay null.
         */
        public HashMap<String, Object>[] trajectory;
        /**
         * Holds the keys zone, client, Timestamp, count and timeout, each written by its own
         * setter.
         */
        public Map<String, Object> env;
        /**
         * Filled only in toJson, where env and trajectory are put under fixed keys.
         */
        public Map<String, Object> root;
        /**
         * Counts the filled trajectory slots; it is reset at the start of each setTrajectory call.
         */
        public int trajectoryIndex;

        public BehaviorBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "691519f148ee2e74db9b25052d241dc7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "691519f148ee2e74db9b25052d241dc7");
                return;
            }
            env = new HashMap<>();
            root = new HashMap<>();
            trajectoryIndex = 0;
        }

        /**
         * 设置zone
         */
        public BehaviorBuilder setZone(float canvasWidth, float canvasHeight) {

            if (PatchProxy.isSupport(new Object[]{canvasWidth, canvasHeight}, this, changeQuickRedirect, false, "768c5502b2769f45005681d767feb147", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{canvasWidth, canvasHeight}, this, changeQuickRedirect, false, "768c5502b2769f45005681d767feb147");
            }
            // Stored as a two-element array in the order width, height; setClient below stores its
            // values in the same order.
            float[] zone = {canvasWidth, canvasHeight};
            env.put("zone", zone);
            return this;
        }

        /**
         * 设置client
         */
        public BehaviorBuilder setClient(float imageWidth, float imageHeight) {

            if (PatchProxy.isSupport(new Object[]{imageWidth, imageHeight}, this, changeQuickRedirect, false, "a281f9b4e7d065be0c5ca41195c1adcb", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{imageWidth, imageHeight}, this, changeQuickRedirect, false, "a281f9b4e7d065be0c5ca41195c1adcb");
            }
            float[] client = {imageWidth, imageHeight};
            env.put("client", client);
            return this;
        }

        /**
         * 设置timestamp
         */
        public BehaviorBuilder setTimestamp(long timeClient, long timeSend) {

            if (PatchProxy.isSupport(new Object[]{timeClient, timeSend}, this, changeQuickRedirect, false, "744d31f6a74dc8b1c23f9daa69ad494b", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{timeClient, timeSend}, this, changeQuickRedirect, false, "744d31f6a74dc8b1c23f9daa69ad494b");
            }
            // The key is "Timestamp" with a capital T, unlike the other lower-case env keys.
            long[] timestamp = {timeClient, timeSend};
            env.put("Timestamp", timestamp);
            return this;
        }

        /**
         * 设置count
         */
        public BehaviorBuilder setCount(int count) {

            if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, "440a73fcc9361e75e967387fae911ef0", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, "440a73fcc9361e75e967387fae911ef0");
            }
            env.put("count", count);
            return this;
        }

        /**
         * 设置timeout
         */
        public BehaviorBuilder setTimeout(int timeout) {

            if (PatchProxy.isSupport(new Object[]{timeout}, this, changeQuickRedirect, false, "8fad7d41f58ef6f4a9dd0a4e735878ee", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{timeout}, this, changeQuickRedirect, false, "8fad7d41f58ef6f4a9dd0a4e735878ee");
            }
            env.put("timeout", timeout);
            return this;
        }

        /**
         * 设置trajectory
         */
        public BehaviorBuilder setTrajectory(Queue<List<float[]>> deque) {

            if (PatchProxy.isSupport(new Object[]{deque}, this, changeQuickRedirect, false, "9ea38b471edc81f523e20cfb8105c591", 4611686018427387904L)) {
                return (BehaviorBuilder) PatchProxy.accessDispatch(new Object[]{deque}, this, changeQuickRedirect, false, "9ea38b471edc81f523e20cfb8105c591");
            }
            // A null or empty queue leaves any trajectory set by an earlier call in place.
            if (deque == null || deque.size() == 0) {
                return this;
            }

            // Each call replaces the whole array, so trajectories from earlier calls are not
            // merged.
            trajectory = new HashMap[deque.size()];
            trajectoryIndex = 0;

            for (List<float[]> points : deque) {
                int pointCount = points.size();
                if (pointCount > 0) {
                    // Each point keeps exactly its first four values, so every float[] in the
                    // lists needs at least four elements, or indexing throws
                    // ArrayIndexOutOfBoundsException.
                    float[][] dp = new float[pointCount][4];

                    // truncate each value to three decimal places
                    for (int i = 0; i < pointCount; i++) {
                        for (int j = 0; j < 4; j++) {
                            // The int cast truncates toward zero: 12.34567 becomes 12345.67, then
                            // 12345, then 12.345; -1.2349 becomes -1.234. A value beyond about
                            // 2147483 times 1000 saturates at the int limit.
                            dp[i][j] = ((int) (points.get(i)[j] * 1000)) / 1000.f;
                        }
                    }
                    trajectory[trajectoryIndex] = new HashMap<>();
                    // The post-increment makes the next non-empty list land in the next slot, so
                    // empty lists leave no gaps between the filled entries.
                    Map<String, Object> sub = trajectory[trajectoryIndex++];
                    sub.put("point", dp);
                    // Every entry gets the same fixed orientation "v", whatever the point data is.
                    sub.put("orientation", "v");
                }
            }
            return this;
        }

        /**
         * 生成json，并不进行网络请求
         */
        public String toJson() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0db27f3cb0f8675fc29be4b94644d872", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0db27f3cb0f8675fc29be4b94644d872");
            }
            // Repeated calls overwrite the same two keys, so calling toJson again after a setter
            // reflects the change.
            root.put("env", env);
            root.put("trajectory", trajectory);
            return new JSONObject(root).toString();
        }
    }
}
