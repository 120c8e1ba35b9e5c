package com.dianping.picassocontroller.debug;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.picasso.ParsingJSHelper;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.model.PicassoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class PicassoDebugService {

    /**
     * Passed to every PatchProxy.isSupport check below; when that check is true, the method
     * returns whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //region 单例对象
    private static PicassoDebugService instance;

    /**
     * The context of the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static PicassoDebugService getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "eb0d4f3f0c29d880895e45e84c4c9f4c", 4611686018427387904L, new Class[]{Context.class}, PicassoDebugService.class))
            return (PicassoDebugService) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "eb0d4f3f0c29d880895e45e84c4c9f4c", new Class[]{Context.class}, PicassoDebugService.class);
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PicassoDebugService.class) {
                if (instance == null) {
                    instance = new PicassoDebugService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 下载用client
     */
    public OkHttpClient downloadClient;
    /**
     * 上传文本用client
     */
    public OkHttpClient uploadClient;

    /**
     * The constructor is public, so instances built directly do not share the singleton's loading
     * and enabled flags, although token and domain are static and shared by all.
     */
    public PicassoDebugService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c8395fb32b23174548cfdc23c2e1aa28", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c8395fb32b23174548cfdc23c2e1aa28", new Class[]{Context.class}, void.class);
            return;
        }
        subject = PublishSubject.r();
        // Downloads and uploads use separate clients, so the long-running fetch loop has its own
        // settings while uploads use a default client.
        downloadClient = new OkHttpClient.Builder()
                .a(0, TimeUnit.MINUTES)
                .b(0, TimeUnit.MINUTES)
                .c(0, TimeUnit.MINUTES)
                .a();
        uploadClient = new OkHttpClient();

    }

    //endregion

    //region 请求属性

    public boolean loading;
    /**
     * Holds the most recent download request; uploadMessage builds its own local request and never
     * touches this field.
     */
    public Request request;

    /**
     * Both upload paths send their body with this form-encoded type, including the domain path,
     * where the message goes out unencoded.
     */
    private static final MediaType mediaType = MediaType.a("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * This default is non-empty, so the empty-target checks in requestJs and uploadMessage pass
     * even before configure has loaded or saved a target.
     */
    private static String domain = "http://192.168.199.201";

    /**
     * When non-empty, the token wins over the domain in both requestJs and uploadMessage.
     */
    private static String token = "";

    /**
     * Created as a PublishSubject, so subscribers only receive results emitted after they
     * subscribe.
     */
    private Subject subject;

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();

    //endregion

    //region token和domain的读写

    private void saveToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "ea4b77914d33bd251c36deaabd5b1de4", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "ea4b77914d33bd251c36deaabd5b1de4", new Class[]{String.class}, void.class);
            return;
        }
        // Clearing the domain makes the token the only target; the matching preference writes keep
        // a later configure reload consistent with this choice.
        PicassoDebugService.token = token;
        domain = "";
        ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).edit().putString("debug_token", token).apply();
        ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).edit().putString("debug_domain", "").apply();
    }

    private void saveDomain(String domain) {
        if (PatchProxy.isSupport(new Object[]{domain}, this, changeQuickRedirect, false, "17c3e69994c35007afa22e46f554ae4e", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{domain}, this, changeQuickRedirect, false, "17c3e69994c35007afa22e46f554ae4e", new Class[]{String.class}, void.class);
            return;
        }
        // Mirror of saveToken: the domain becomes the only target and the saved token is cleared.
        PicassoDebugService.domain = domain;
        token = "";
        ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).edit().putString("debug_domain", domain).apply();
        ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).edit().putString("debug_token", "").apply();
    }

    /**
     * 调试入口，传入token或以http://开头的地址时保存该配置，传入picasso_playground或空值时读取已保存的配置
     *
     * @param arg token/地址/picasso_playground
     */
    public void configure(String arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, "f9b53947071bf2ecce53edf7b43284e2", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, "f9b53947071bf2ecce53edf7b43284e2", new Class[]{String.class}, void.class);
            return;
        }
        // Reload path: a saved token takes priority, and the saved domain is read only when no
        // token was saved; otherwise the in-memory domain keeps its current value.
        if ("picasso_playground".equals(arg) || TextUtils.isEmpty(arg)) {
            token = ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).getString("debug_token", "");
            if (TextUtils.isEmpty(token)) {
                domain = ParsingJSHelper.c.getSharedPreferences("com.dianping.picasso_DEBUG", Context.MODE_PRIVATE).getString("debug_domain", "");
            }
        } else {
            if (arg.startsWith("http://")) {
                saveDomain(arg);
            } else {
                saveToken(arg);
            }
        }
        // Runs after every branch, so reloading or saving a target also starts the fetch loop when
        // debug is available.
        enableDebug();
    }

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void enableDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d84dfe1a7d81286b23f677988accd762", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d84dfe1a7d81286b23f677988accd762", new Class[0], void.class);
            return;
        }
        // The loading flag keeps a single fetch loop running; a second call while it runs only
        // sets enabled again.
        if (isDebugAvailable()) {
            Log.d("Picasso_debug_service", "开启Picasso下载调试");
            enabled = true;
            if (!loading) {
                loading = true;
                requestJs();
            }
        }
    }

    //endregion

    //region 下载js，连接到远端修改js

    private void requestJs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4525a639ed256fd08f925e7535188cd5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4525a639ed256fd08f925e7535188cd5", new Class[0], void.class);
            return;
        }
        // This is the loop's only exit; it resets loading so a later enableDebug can start a new
        // loop.
        if (!isDebugAvailable() || !isEnabled() || (TextUtils.isEmpty(token) && TextUtils.isEmpty(domain))) {
            loading = false;
            return;
        }
        Log.d("Picasso_debug_service", "开始请求js");
        if (!TextUtils.isEmpty(token)) {
            request = new Request.Builder().a("https://mock.example/appmockapi/netherswap/get.api?token=" + token).a();
        } else {
            request = new Request.Builder().a(domain + ":7777").a();
        }
        // The callback runs asynchronously, so the loop continues off the calling thread.
        downloadClient.a(request).a(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "40006d46f4591c1438a0f32b6c7cfeb7", 4611686018427387904L, new Class[]{Call.class, IOException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "40006d46f4591c1438a0f32b6c7cfeb7", new Class[]{Call.class, IOException.class}, void.class);
                    return;
                }
                Log.e("Picasso_debug_service", "返回结果错误");
                // A failure starts the next request at once, with no delay or retry limit, until
                // the exit check in requestJs stops the loop.
                requestJs();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "1572ce110bf4ca22050ef9b6e9060b27", 4611686018427387904L, new Class[]{Call.class, Response.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "1572ce110bf4ca22050ef9b6e9060b27", new Class[]{Call.class, Response.class}, void.class);
                    return;
                }
                // When the response check passes, the body is read in full as text; otherwise it
                // is only closed.
                if (response.c()) {
                    String s = response.g().string();
                    Log.d("Picasso_debug_service", "返回下载结果" + s);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int resultCode = json.optInt("code");
                            Log.d("Picasso_debug_service", "code = " + resultCode);
                            // With code 1 the payload sits in the data field as a JSON string and
                            // is parsed again; for example,
                            // {"code":1,"data":"{\"content\":\"x\"}"} yields content x, while any
                            // other code reads layoutFileName and content from the top-level
                            // object.
                            if (resultCode == 1) {
                                String data = json.getString("data");
                                Log.d("Picasso_debug_service", "data = " + data);
                                if (!TextUtils.isEmpty(data)) {
                                    json = new JSONObject(data);
                                }
                            }

                            // optString gives an empty string for missing keys, so a result is
                            // emitted even when the fields are absent.
                            PicassoDebugData debugData = new PicassoDebugData();
                            debugData.layoutFileName = json.optString("layoutFileName");
                            debugData.content = json.optString("content");
                            // Emitted on the network callback thread, so subscribers that touch
                            // views must switch threads themselves.
                            subject.onNext(debugData);
                        } catch (Exception e) {
                            // Parse errors are only printed; the next request still starts below.
                            e.printStackTrace();
                        }
                    }
                } else {
                    response.g().close();
                }
                // Each response, whether handled or not, triggers the next fetch, so the endpoint
                // is polled continuously.
                requestJs();

            }
        });
    }

    /**
     * 上传模板
     */
    public void uploadModel(PicassoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "40d841053c14b3af06d6e7f7029c7596", 4611686018427387904L, new Class[]{PicassoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "40d841053c14b3af06d6e7f7029c7596", new Class[]{PicassoModel.class}, void.class);
            return;
        }
        // Uploads are silently dropped unless debug is available and enabled, or when the model is
        // null.
        if (!isDebugAvailable() || !isEnabled() || model == null) {
            return;
        }
        // Sends the serialized model with state "2" through the String overload.
        uploadMessage(gson.toJson(model), String.valueOf(2));
    }

    public void uploadMessage(String message, int state) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(state)}, this, changeQuickRedirect, false, "05d18e13163c8b9e685fa40c62464c02", 4611686018427387904L, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(state)}, this, changeQuickRedirect, false, "05d18e13163c8b9e685fa40c62464c02", new Class[]{String.class, int.class}, void.class);
            return;
        }
        // Converts the state to its decimal string, so 2 becomes "2", and goes through the same
        // checks as the String overload.
        uploadMessage(message, String.valueOf(state));
    }

    @Deprecated
    public void uploadMessage(String message, String state) {
        if (PatchProxy.isSupport(new Object[]{message, state}, this, changeQuickRedirect, false, "1ed6f44809282165b79f6346c41eaf2e", 4611686018427387904L, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message, state}, this, changeQuickRedirect, false, "1ed6f44809282165b79f6346c41eaf2e", new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Drops the message without any log when debug is off, the message is empty, or no target
        // is set.
        if (!isDebugAvailable() || !isEnabled() || TextUtils.isEmpty(message) ||
                (TextUtils.isEmpty(token) && TextUtils.isEmpty(domain))) {
            return;
        }
        Request request;
        // Token path: type and message are wrapped into a JSON object and sent as a form body to
        // the fixed API.
        if (!TextUtils.isEmpty(token)) {
            String postBody = "";
            try {
                JSONObject json = new JSONObject();
                json.put("type", state);
                json.put("message", message);
                // E.g. token "abc" gives token=abc&data= followed by {"type":"2","message":"..."} URL-encoded.
                postBody = "token=" + token + "&data=" + URLEncoder.encode(json.toString(), "UTF-8");
            } catch (JSONException | UnsupportedEncodingException e) {
                // If building the body fails, postBody stays empty and the request is still sent.
                e.printStackTrace();
            }
            request = new Request.Builder().a("https://mock.example/appmockapi/netherswap/putback.api")
                    .a(RequestBody.create(mediaType, postBody))
                    .a();
        } else {
            // Domain path: the message is sent unwrapped on port 7776, one below the download
            // port, with the state given to the builder under the name type.
            request = new Request.Builder().a(domain + ":7776")
                    .b("type", state)
                    .a(RequestBody.create(mediaType, message))
                    .a();
        }
        // Unlike downloads, a failed upload is only logged and never retried.
        uploadClient.a(request).a(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "d8681ff7d86550551e50235beafd069c", 4611686018427387904L, new Class[]{Call.class, IOException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "d8681ff7d86550551e50235beafd069c", new Class[]{Call.class, IOException.class}, void.class);
                    return;
                }
                Log.e("Picasso_debug_service", "上传结果失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "84359e5bd4c8d5868796815d51cce0d1", 4611686018427387904L, new Class[]{Call.class, Response.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "84359e5bd4c8d5868796815d51cce0d1", new Class[]{Call.class, Response.class}, void.class);
                    return;
                }
                if (response.c()) {
                    Log.d("Picasso_debug_service", "上传结果成功");
                }
                // The body is closed whether or not the response check passed.
                response.g().close();

            }
        });
    }


    /**
     * Gates enableDebug, requestJs, uploadModel and uploadMessage; the answer comes entirely from
     * PicassoManager.a().
     */
    public boolean isDebugAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "676dbdf9f2616a29022a4f1eb47fb403", 4611686018427387904L, new Class[0], boolean.class))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "676dbdf9f2616a29022a4f1eb47fb403", new Class[0], boolean.class);
        return PicassoManager.a();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the subject as an Observable for subscribing; results emitted before a subscription
     * are not replayed.
     */
    public Observable<PicassoDebugData> getDataStream() {
        return subject;
    }
    //endregion



}
