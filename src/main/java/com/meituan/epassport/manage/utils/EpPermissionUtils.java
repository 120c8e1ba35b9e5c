/*
 * Runs runtime permission requests one at a time through a single shared instance. request() wraps
 * the activity, tag, callback and permission names in a model and posts an enqueue message to a
 * Handler on the activity's main looper. Every queue and flag change then runs inside that
 * handler, so one request is active while later ones wait in pendingRequests. For the active
 * request, each permission is checked through the Privacy permission guard and requested if not
 * granted, and the next permission is then posted. When a request runs out of permissions, its
 * overall result is reported and an advance message starts the next queued request.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers reach it through getInstance(), so every request in the process shares one queue and one
 * handler.
 */
public class EpPermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EpPermissionUtils";
    /**
     * The three message codes only need to differ from one another, because handleMessage
     * dispatches on them.
     */
    private static final int MSG_PERM_DO_CHECK = 10087;
    private static final int MSG_PERM_DO_NEXT = 10088;
    private static final int MSG_PERM_ENQUEUE = 10089;
    /**
     * Created lazily by getInstance using double-checked locking on the class object.
     */
    public static EpPermissionUtils instance;

    // 线程安全问题： requesting的修改、pendingRequests的所有操作都在handler中，所以不需要考虑并发
    public Handler handler; // 在activity主线程中初始化handler
    /**
     * Set by initHandler and never reset in this class, so later calls reuse the handler built
     * from the first activity's looper.
     */
    public AtomicBoolean handlerReady;
    /**
     * Used as a FIFO: enqueueRequest appends with add and advanceQueue takes from the head with
     * poll, so requests run in arrival order.
     */
    public LinkedList<RequestPermissionModel> pendingRequests; // 维护一个请求队列，一次处理一个请求
    /**
     * Set when a request starts and cleared only by advanceQueue when the queue is empty; while it
     * is set, new requests wait in pendingRequests.
     */
    public AtomicBoolean requesting; // 标志变量，是否正在请求某些权限

    public EpPermissionUtils() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5366732)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5366732);
            return;
        }
        handlerReady = new AtomicBoolean(false);
        pendingRequests = new LinkedList<>();
        requesting = new AtomicBoolean(false);
    }

    public static EpPermissionUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5827054)) {
            return (EpPermissionUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5827054);
        }
        if (instance == null) {
            synchronized (EpPermissionUtils.class) {
                if (instance == null) {
                    instance = new EpPermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Permissions are handled in the order given; the callback may be null, in which case results
     * are only logged.
     */
    public void request(Activity activity, String tag, PermissionResult result, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, tag, result, permissions}, this, changeQuickRedirect, 569844)) {
            PatchProxy.accessDispatch(new Object[]{activity, tag, result, permissions}, this, changeQuickRedirect, 569844);
            return;
        }
        if (activity == null || TextUtils.isEmpty(tag)) {
            LogUtils.log(TAG, "EpPermissionUtils#request function use invalid params");
            return;
        }
        // The handler must exist before posting, since sendEnqueueMessage silently drops the model
        // when handler is null.
        initHandler(activity);

        // Enqueueing is posted rather than done here, so the queue and flag are touched only on
        // the handler's thread whichever thread calls request.
        sendEnqueueMessage(new RequestPermissionModel(tag, result, activity, permissions));
    }


    private void initHandler(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4675264)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4675264);
            return;
        }
        if (handler != null && handlerReady.get()) {
            return;
        }

        // initialize Handler
        handlerReady.set(true);
        // Bound to the activity's main looper, so every step of the queue runs on the main thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // ENQUEUE admits a new request, DO_CHECK handles one permission of a model, and
                // DO_NEXT moves on to the next queued request.
                switch (msg.what) {
                    case MSG_PERM_DO_CHECK:
                        RequestPermissionModel model = (RequestPermissionModel) msg.obj;
                        checkAndRequestPermission(model);
                        break;
                    case MSG_PERM_DO_NEXT:
                        advanceQueue();
                        break;
                    case MSG_PERM_ENQUEUE:
                        RequestPermissionModel modelENQG = (RequestPermissionModel) msg.obj;
                        enqueueRequest(modelENQG);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 将请求入队
     *
     * @param model 入队的请求
     */
    private void enqueueRequest(RequestPermissionModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 3384444)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 3384444);
            return;
        }
        // Example: request A arrives while idle, so the flag becomes true and A is checked;
        // request B arriving before A finishes is appended and waits until advanceQueue polls it.
        if (requesting.get()) {
            pendingRequests.add(model);
        } else {
            requesting.set(true);
            sendCheckMessage(model);
        }
    }

    /**
     * 发送入队消息
     *
     * @param model 入队的请求
     */
    private void sendEnqueueMessage(RequestPermissionModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 9786880)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 9786880);
            return;
        }
        if (model == null || handler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_PERM_ENQUEUE;
        message.obj = model;
        handler.sendMessage(message);
    }

    /**
     * 发送检查权限的消息
     *
     * @param model 待检查的请求
     */
    private void sendCheckMessage(RequestPermissionModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 13646180)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 13646180);
            return;
        }
        if (model == null || handler == null) {
            return;
        }
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = model;
        message.what = MSG_PERM_DO_CHECK;
        // Each permission step is posted as its own message, so other messages, such as new
        // enqueues, can run between steps.
        handler.sendMessage(message);
        LogUtils.log(TAG, "doRequestPermission, run MSG_PERM_DO_NEXT");
    }


    /**
     * 推进到队列中下一个请求
     */
    private void advanceQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10116652)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10116652);
            return;
        }
        if (pendingRequests.size() != 0) {
            sendCheckMessage(pendingRequests.poll());
        } else {
            // Clearing the flag on an empty queue lets the next enqueueRequest start at once
            // instead of queueing behind nothing.
            requesting.set(false);
        }
    }

    private void checkAndRequestPermission(final RequestPermissionModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 2191289)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 2191289);
            return;
        }
        try {
            // Removes the head name, so each DO_CHECK uses up exactly one entry; for example [a,
            // b] leaves [b] after the first pass.
            final String permissionName = model.pendingPermissions.poll();

            int result = Privacy.createPermissionGuard().checkPermission(model.activity, permissionName, model.tag);
            // A positive result counts as granted: the per-permission callback gets true and no
            // request is made for this name.
            if (result > 0) { // 权限已授权
                LogUtils.log(TAG, String.format(
                        "createPermissionGuard#checkPermission:%s -> %d",
                        permissionName, result));
                if (model.result != null) {
                    model.result.onPermissionResult(permissionName, true);
                }
                finishOrContinue(model);
                return;
            }
            // 权限未授权
            LogUtils.log(TAG, model.pendingPermissions.toString() + " " + model.pendingPermissions.size());
            // The guard answers through onResult, and finishOrContinue runs from that callback, so
            // the next step waits for the user's answer.
            Privacy.createPermissionGuard().requestPermission(model.activity, permissionName, model.tag, new IPermissionCallback() {
                @Override
                public void onResult(String permissionType, int permissionResult) {
                    LogUtils.log(TAG, String.format("%s -> %d", permissionType, permissionResult));

                    if (TextUtils.isEmpty(permissionType)) {
                        LogUtils.log(TAG, "invalid param s in onResult ");
                    }

                    // One refusal sets the model's overall success to false for good; granted
                    // answers never set it back to true.
                    if (permissionResult <= 0) {
                        model.success = false;
                    }

                    if (model.result != null) {
                        model.result.onPermissionResult(permissionType, permissionResult > 0);
                    }
                    finishOrContinue(model);
                }
            });
        } catch (Throwable e) {
            // On any throwable, the queue still advances to the next request and the caller gets
            // an overall false; this model's remaining permissions are dropped.
            LogUtils.logThrowable(TAG, e);
            handler.sendEmptyMessage(MSG_PERM_DO_NEXT);
            // Exceptions thrown by the caller's own callback are caught here and logged, so they
            // do not leave handleMessage.
            try {
                model.success = false;
                if (model.result != null) {
                    model.result.onAllPermissionsResult(false);
                }
            } catch (Throwable t) {
                LogUtils.logThrowable(TAG, t);
            }
        }
    }

    /**
     * 这个权限申请结束或继续申请下一个权限
     *
     * @param model 这个权限申请的信息
     */
    private void finishOrContinue(RequestPermissionModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 9397361)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 9397361);
            return;
        }
        try {
            // An empty list means every name has been answered, so the overall result is
            // model.success, which is true only if none was refused.
            if (model.pendingPermissions.size() == 0) { // 权限请求完成，通知UI
                if (model.result != null) {
                    model.result.onAllPermissionsResult(model.success);
                }
                // The next queued request is released only after the overall callback has
                // returned.
                handler.sendEmptyMessage(MSG_PERM_DO_NEXT);
            } else { // 还有权限未请求，继续下一权限请求
                // Posts the same model again so that its next permission is checked.
                sendCheckMessage(model);
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(TAG, e);
        }
    }

    /**
     * onPermissionResult fires once for each permission handled, in list order;
     * onAllPermissionsResult fires once at the end, or with false if checking throws.
     */
    public interface PermissionResult {
        void onPermissionResult(String permission, boolean granted);

        void onAllPermissionsResult(boolean success);
    }

    /**
     * Holds one request's state; pendingPermissions shrinks as names are checked, while
     * permissions keeps the full copy.
     */
    private static class RequestPermissionModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<String> permissions;
        public PermissionResult result;
        public String tag;
        public LinkedList<String> pendingPermissions;
        public Activity activity;
        /**
         * Starts true and only ever changes to false.
         */
        public boolean success; // 申请是否成功

        public RequestPermissionModel(String tag, PermissionResult result, Activity activity, String... permissions) {
            if (PatchProxy.isSupport(new Object[]{tag, result, activity, permissions}, this, changeQuickRedirect, 1566559)) {
                PatchProxy.accessDispatch(new Object[]{tag, result, activity, permissions}, this, changeQuickRedirect, 1566559);
                return;
            }
            try {
                List<String> list = Arrays.asList(permissions);
                this.permissions = new ArrayList<>(list);
                this.pendingPermissions = new LinkedList<>(list);
                this.result = result;
                this.activity = activity;
                this.tag = tag;
                this.success = true;
            } catch (Throwable e) {
                this.permissions = null;
                this.result = null;
                this.pendingPermissions = null;
                this.activity = null;
                this.tag = "";
                this.success = false;
            }
        }
    }
}
