/*
 * Lets the user attach up to three feedback pictures, from the camera or the album, upload each
 * one to the server, and show the returned URLs as tiles in a grid. A tile tap opens an option
 * dialog that records the target tile in positionMark and starts either the camera or the picker
 * for a result. The host Activity must pass results into onActivityResult. An album pick uploads
 * at once; a camera result goes through the Handler, which polls until the output file has data.
 * uploadImage resizes large files, posts them as multipart and hands the URL back to the Handler,
 * which fills the tile and may append a new empty tile.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.util.IOUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.base.common.utils.FileProviderUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.PaotuiProgressDialog;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.feedback.adapter.UploadViewAdapter;
import com.meituan.banma.paotui.feedback.bean.UploadImageResult;
import com.meituan.banma.paotui.feedback.bean.UploadViewInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIWithoutGuardService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.permission.PermissionManager;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.FileUtils;
import com.meituan.banma.paotui.utility.ImageUtil;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.utility.monitor.FeedbackUploadMonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives grid taps itself; the empty tile at the end of the adapter acts as the add button, and
 * the other tiles hold uploaded URLs.
 */
public class UploadImageView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Every method first asks PatchProxy.isSupport with this field and a per-method number; when
     * that returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.upload_gridview)
    public GridView gridView;
    public AddClickListener addClickListener;
    /**
     * Only decides whether "从相册上传" appears in the option dialog; set to true by each constructor.
     */
    public boolean allowAlbum;
    public UploadViewAdapter adapter;
    /**
     * Camera output file for the current capture; the Handler reads it when the camera result
     * arrives, and saveState/restoreState carry it across recreation.
     */
    public String tempFilePath;
    /**
     * Adapter index that the next successful upload (message 300) overwrites; showImageOptions
     * sets it just before it launches the camera or album.
     */
    public int positionMark;//拍照/相册功能的占位标记
    /**
     * Created in the constructor without an explicit Looper, so it uses the constructing thread's
     * Looper (the main thread when inflated), and every message below runs there.
     */
    public Handler handler;
    /**
     * Written only by setUploadPath, together with pathValid; uploadImage reads both, so
     * setUploadPath must run first.
     */
    public String uploadPath;
    public boolean pathValid;
    /**
     * Created lazily by showProgress and reused for every later upload.
     */
    public PaotuiProgressDialog progressDialog;

    public UploadImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 524856)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 524856);
            return;
        }
        // Album picking is on by default; callers may switch it off after construction.
        allowAlbum = true;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes: 200 means the camera returned, 500 is a retry 500 ms later, 400
                // is the 15 s give-up, and 300 carries the upload result in obj.
                switch (msg.what) {
                    case 200: {
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                            FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            // The file created before capture exists but stays empty until the
                            // camera writes it, so length 0 means "not written yet", not
                            // "missing".
                            if (!uploadFile.exists() || uploadFile.length() <= 0) {
                                // Example timeline: the result arrives at t=0 with an empty file,
                                // so polls run at 500 ms, 1000 ms, and so on; if data appears at
                                // 2000 ms, message 500 uploads it and cancels the 400 due at 15000
                                // ms.
                                handler.sendEmptyMessageDelayed(500, 500);
                                handler.sendEmptyMessageDelayed(400, 15000);// 如果设置15秒还是无法获取文件，认为上传失败
                            } else {
                                // The 0 marks the camera path; onActivityResult passes 1 for album
                                // picks.
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            }
                        }
                        break;
                    }
                    case 300: {
                        dismissProgress();
                        // obj is the url field from the server result, and it may be null when the
                        // server answered without one; in that case the failure toast shows and no
                        // tile changes.
                        if (msg.obj != null) {
                            ToastUtil.showToast(getContext(), "图片上传服务器成功", true);

                            UploadViewInfo result = new UploadViewInfo();
                            result.setPath((String) msg.obj);
                            // Replaces the tapped tile, which was either the empty add tile or an
                            // earlier image.
                            adapter.setItem(positionMark, result);
                            // Keeps at most three tiles and keeps the add tile at the end.
                            // Example: [a, add], upload into index 1 gives [a, b]; the count is 2
                            // and b has a path, so it becomes [a, b, add]. Filling index 2 of that
                            // gives [a, b, c], and no tile is added.
                            if (adapter.getCount() < 3 && !TextUtils.isEmpty(adapter.getLastItem().getPath())) {
                                adapter.addItem(new UploadViewInfo());
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "图片上传服务器失败,请重试", true);

                        }
                        break;
                    }
                    case 400: {
                        ToastUtil.showToast(getContext(), "图片不存在或保存失败,请重试", true);
                        // Stops the 500 polling chain, so no upload follows the timeout.
                        handler.removeCallbacksAndMessages(null);
                        FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        break;
                    }
                    case 500: {//拍照的逻辑，隔500ms一次，用来获取正确路径
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            if (uploadFile.exists() && uploadFile.length() > 0L) {
                                // Removing all messages here also cancels the pending 400 timeout,
                                // so the failure toast does not follow a successful upload.
                                handler.removeCallbacksAndMessages(null);
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            } else {
                                handler.sendEmptyMessageDelayed(500, 500);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
    }

    /**
     * Same setup and message handling as the one-argument constructor; a change to one handler
     * must be copied into the other two.
     */
    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 2307922)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 2307922);
            return;
        }
        allowAlbum = true;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 200: {
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                            FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            if (!uploadFile.exists() || uploadFile.length() <= 0) {
                                handler.sendEmptyMessageDelayed(500, 500);
                                handler.sendEmptyMessageDelayed(400, 15000);
                            } else {
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            }
                        }
                        break;
                    }
                    case 300: {
                        dismissProgress();
                        if (msg.obj != null) {
                            ToastUtil.showToast(getContext(), "图片上传服务器成功", true);

                            UploadViewInfo result = new UploadViewInfo();
                            result.setPath((String) msg.obj);
                            adapter.setItem(positionMark, result);
                            if (adapter.getCount() < 3 && !TextUtils.isEmpty(adapter.getLastItem().getPath())) {
                                adapter.addItem(new UploadViewInfo());
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "图片上传服务器失败,请重试", true);

                        }
                        break;
                    }
                    case 400: {
                        ToastUtil.showToast(getContext(), "图片不存在或保存失败,请重试", true);
                        handler.removeCallbacksAndMessages(null);
                        FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        break;
                    }
                    case 500: {//拍照的逻辑，隔500ms一次，用来获取正确路径
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            if (uploadFile.exists() && uploadFile.length() > 0L) {
                                handler.removeCallbacksAndMessages(null);
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            } else {
                                handler.sendEmptyMessageDelayed(500, 500);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Same setup and message handling as the one-argument constructor.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 12288144)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 12288144);
            return;
        }
        allowAlbum = true;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 200: {
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                            FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            if (!uploadFile.exists() || uploadFile.length() <= 0) {
                                handler.sendEmptyMessageDelayed(500, 500);
                                handler.sendEmptyMessageDelayed(400, 15000);
                            } else {
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            }
                        }
                        break;
                    }
                    case 300: {
                        dismissProgress();
                        if (msg.obj != null) {
                            ToastUtil.showToast(getContext(), "图片上传服务器成功", true);

                            UploadViewInfo result = new UploadViewInfo();
                            result.setPath((String) msg.obj);
                            adapter.setItem(positionMark, result);
                            if (adapter.getCount() < 3 && !TextUtils.isEmpty(adapter.getLastItem().getPath())) {
                                adapter.addItem(new UploadViewInfo());
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "图片上传服务器失败,请重试", true);

                        }
                        break;
                    }
                    case 400: {
                        ToastUtil.showToast(getContext(), "图片不存在或保存失败,请重试", true);
                        handler.removeCallbacksAndMessages(null);
                        FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 6);
                        break;
                    }
                    case 500: {//拍照的逻辑，隔500ms一次，用来获取正确路径
                        if (TextUtils.isEmpty(tempFilePath)) {
                            ToastUtil.showToast(getContext(), "上传异常：error:路径异常", true);
                        } else {
                            File uploadFile = new File(tempFilePath);
                            if (uploadFile.exists() && uploadFile.length() > 0L) {
                                handler.removeCallbacksAndMessages(null);
                                applyPicturePath(uploadFile.getAbsolutePath(), 0);
                            } else {
                                handler.sendEmptyMessageDelayed(500, 500);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5646494)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5646494);
            return;
        }
        super.onFinishInflate();
        // Binding must come before initGridView, which uses gridView.
        ButterKnife.bind(this);
        initGridView();
    }

    //最后一个按钮是添加照片的按钮
    private void initGridView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8255969)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8255969);
            return;
        }
        // The adapter starts with a single empty tile that serves as the add button, and the first
        // upload target is index 0.
        adapter = new UploadViewAdapter(getContext());
        positionMark = 0;
        UploadViewInfo uploadViewInfo = new UploadViewInfo();
        adapter.insertItem(0, uploadViewInfo);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, 9946338)) {
            PatchProxy.accessDispatch(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, 9946338);
            return;
        }
        // The item is read from the adapter attached to the clicked grid, which is the adapter set
        // up in initGridView.
        UploadViewInfo info = (UploadViewInfo) parent.getAdapter().getItem(position);
        if (info == null) {
            return;
        }
        if (info != null) {
            // In read-only mode a tap only opens the image viewer for that tile's path; editing
            // options never appear.
            if (adapter.isReadOnly()) {
                HijackActivityApi.startActivity(getContext(), ImgViewActivity.createIntent(getContext(), info.getPath(), "查看图片"));
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(info.getPath());
            // An empty tile is the add button: the listener is told first, and the option dialog
            // still opens afterwards.
            if (!hasImage && addClickListener != null) {
                addClickListener.onAddImageClick();
            }
            showImageOptions(position, info);
        }
    }

    /**
     * Optional; when it is null, taps on the add tile only show the option dialog.
     */
    public void setAddImageListener(AddClickListener handAddClickListener) {
        this.addClickListener = handAddClickListener;
    }

    //从相册上传/拍照/删除照片 的UI弹出框
    private void showImageOptions(final int position, UploadViewInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), info}, this, changeQuickRedirect, 13120196)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), info}, this, changeQuickRedirect, 13120196);
            return;
        }
        // Each insert goes to index 1, so later inserts come first. For a filled tile with the
        // album allowed, the list becomes [拍照, 从相册上传, 删除当前照片, 取消]; for an empty tile with the
        // album off, it is [拍照, 取消].
        List<String> list = new ArrayList<String>();
        list.add("拍照");
        list.add("取消");
        if (!TextUtils.isEmpty(info.getPath())) {
            list.add(1, "删除当前照片");
        }
        if (allowAlbum) {
            list.add(1, "从相册上传");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String[] names = list.toArray(new String[list.size()]);
        // The choice is matched by label, not by index, so the variable list order is harmless;
        // "取消" matches no branch and only closes the dialog.
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.equals(names[which], "拍照")) {
                    positionMark = position;
                    getPhotoFromCamera();
                } else if (TextUtils.equals(names[which], "从相册上传")) {
                    positionMark = position;
                    getPhotoFromPictures();
                } else if (TextUtils.equals(names[which], "删除当前照片")) {
                    // Delete does not change positionMark and does not touch any upload in flight.
                    adapter.removeItem(position);
                    // The add tile comes back only when the list is short and ends in an image.
                    // Example: [a, b, c] minus b gives [a, c], then [a, c, add]. [a, b, add] minus
                    // a gives [b, add], and nothing is added.
                    if (adapter.getCount() < 3
                            & !TextUtils.isEmpty(adapter.getLastItem().getPath())) {
                        adapter.addItem(new UploadViewInfo());
                    }
                }
            }
        }).show();
    }

    //拍照成功回调是在200的Message中
    private void getPhotoFromCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2145024)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2145024);
            return;
        }
        FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 1);
        // Each capture gets a fresh millisecond-stamped path, and the Handler later reads this
        // field, not the local file.
        tempFilePath = getTempFilePath();
        File file = new File(tempFilePath);
        // The Pictures directory under the cache dir may not exist yet; the camera needs the
        // parent directory before it can write the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The file is created empty in advance so FileProvider can issue a URI for it; if creation
        // fails, the capture is abandoned before any permission request.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.errorMessage("UploadImageView", Log.getStackTraceString(e));
                ToastUtil.showToast(getContext(), "读写存储卡的权限被禁止,请查看设置并重试", true);
                FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 2);
                return;
            }
        }
        // With no current Activity, nothing happens: no permission prompt and no report.
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            PermissionManager.requestPermission(activity, "camera", "PRIVACY_TOKEN_PLACEHOLDER", true, false, new PermissionManager.IPermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // "output" is the MediaStore.EXTRA_OUTPUT key; the camera writes the full
                    // image into this URI instead of returning it in the result Intent.
                    intent.putExtra("output", FileProviderUtil.getUriForFile(UploadImageView.this.getContext(), file));
                    // Without the write grant, the camera app could not write through the
                    // FileProvider URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        // Request code 200 is matched in onActivityResult, which forwards it to
                        // Handler message 200.
                        HijackActivityApi.startActivityForResult(activity, intent, 200);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.errorMessage("UploadImageView", Log.getStackTraceString(e));
                        BmToast.show(R.string.base_common_capture_refused);
                        FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 4);
                    }
                }

                @Override
                public void onDenied(int errorCode, String s) {
                    ToastUtil.showToast(R.string.errand_camera_permission_deny, true);
                    FeedbackUploadMonitorUtil.reportFeedbackUpload(0, 3);
                }
            });
        }
    }

    /**
     * Example: a cache dir of /c at millis 1700 gives /c/Pictures/1700.jpg.
     */
    private String getTempFilePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5119286)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5119286);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppApplication.cacheDirPath);
        sb.append("/Pictures/");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        return sb.toString();
    }


    /**
     * Must be called by the host Activity with its results; this view gets none on its own. Any
     * resultCode other than RESULT_OK, including a cancelled pick or capture, is ignored without a
     * report.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1148213)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1148213);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100: {
                if (data == null || data.getData() == null) {
                    ToastUtil.showToast(getContext(), "数据错误", true);
                    FeedbackUploadMonitorUtil.reportFeedbackUpload(1, 6);
                } else {
                    Uri picUri = data.getData();
                    // The content URI is resolved to a file path; an empty result is rejected by
                    // applyPicturePath with a toast.
                    String path = FileUtils.getPath(getContext(), picUri, "PRIVACY_TOKEN_PLACEHOLDER");
                    applyPicturePath(path, 1);
                }
                break;
            }
            case 200: {
                // The camera result is not read here; it goes through the Handler so that the 500
                // ms polling can wait for the file to be written.
                handler.sendEmptyMessage(200);
                break;
            }
            default:
                break;
        }
    }

    /**
     * monitorType is only passed on to uploadImage for reporting: 0 comes from the camera path and
     * 1 from the album path.
     */
    private void applyPicturePath(String path, int monitorType) {
        if (PatchProxy.isSupport(new Object[]{path, new Integer(monitorType)}, this, changeQuickRedirect, 6377891)) {
            PatchProxy.accessDispatch(new Object[]{path, new Integer(monitorType)}, this, changeQuickRedirect, 6377891);
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            // setUploadPath must run first, because it sets the pathValid flag that uploadImage
            // checks.
            setUploadPath(path);
            uploadImage(monitorType);
        } else {
            ToastUtil.showToast(getContext(), "读取图片错误", true);
        }
    }

    //从相册选择图片回调是在requestCode为100的结果中
    private void getPhotoFromPictures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14626882)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14626882);
            return;
        }
        // Reported before the permission request, so it counts every attempt, including ones that
        // are later denied.
        FeedbackUploadMonitorUtil.reportFeedbackUpload(1, 1);

        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            PermissionManager.requestPermission(activity, "storage_r", "PRIVACY_TOKEN_PLACEHOLDER", true, false, new PermissionManager.IPermissionCallback() {
                @Override
                public void onGranted() {

                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picker is started from getContext() cast to Activity, so this view
                        // must be hosted directly in an Activity context or the cast throws.
                        HijackActivityApi.startActivityForResult((Activity) getContext(), intent, 100);
                    } catch (ActivityNotFoundException e) {
                        FeedbackUploadMonitorUtil.reportFeedbackUpload(1, 4);
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        try {
                            HijackActivityApi.startActivityForResult((Activity) getContext(), intent, 100);
                        } catch (Exception e1) {
                            FeedbackUploadMonitorUtil.reportFeedbackUpload(1, 5);
                            ToastUtil.showToast(getContext(), R.string.choose_pic_refused, true);
                        }
                    }
                }

                @Override
                public void onDenied(int errorCode, String s) {
                    ToastUtil.showToast(getContext(), R.string.choose_pic_refused, true);
                    FeedbackUploadMonitorUtil.reportFeedbackUpload(1, 3);

                }
            });
        }
    }

    /**
     * Does nothing but report when pathValid is false. Otherwise it shows the progress dialog,
     * sends the file, and ends either in Handler message 300 or in onUploadFailed.
     */
    public void uploadImage(final int uploadType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 4195244)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(uploadType)}, this, changeQuickRedirect, 4195244);
            return;
        }
        if (pathValid) {
            FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 7);
            showProgress("图片上传中");
            // Files over 500 KB are sent as a resized copy; smaller files, and any file whose
            // compression fails, are sent as they are.
            final File uploadFile = prepareUploadFile(uploadPath);
            RequestBody fileBody = RequestBodyBuilder.build(uploadFile, "multipart/form-data");
            // The server receives the image under the form field name "file", with the name of the
            // file actually sent, which can be the cache copy's hashed name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                    "file",
                    uploadFile.getName(), fileBody);
            // Each common parameter is sent as its own text part, converted with String.valueOf,
            // so a null value becomes the text "null".
            Map<String, Object> params = BasicParamsModel.buildCommonParams();
            HashMap<String, RequestBody> bodyMap = new HashMap<>();
            for (Map.Entry<String, Object> entrys : params.entrySet()) {
                bodyMap.put(entrys.getKey(), NetUtil.toRequestBody(String.valueOf(entrys.getValue())));
            }
            // The request runs on the io scheduler and the callbacks run on the main thread, so
            // the callbacks may touch views and the dialog directly.
            RetrofitManager.getInstance().getService(LegworkBAPIWithoutGuardService.class)
                    .uploadPicture(filePart, bodyMap)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LegworkBBaseSubscriber() {
                        @Override
                        protected void onSuccess(Object t) {
                            handleUploadResult((UploadImageResult) t);
                        }

                        @Override
                        protected void onFailure(boolean isParseError, int errorCode, String message) {
                            onUploadFailed();
                            FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 9);
                        }

                        protected void handleUploadResult(UploadImageResult result) {
                            // A non-null result always goes through message 300, even with a null
                            // url, so the dialog is dismissed there and the failure toast shown;
                            // only a null result takes the onUploadFailed path.
                            if (result != null) {
                                Message msg = Message.obtain();
                                msg.what = 300;
                                msg.obj = result.url;
                                handler.sendMessage(msg);
                                if (result.url != null) {
                                    FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 0);
                                } else {
                                    FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 9);
                                }
                            } else {
                                onUploadFailed();
                                FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 9);
                            }
                        }
                    });
        } else {
            FeedbackUploadMonitorUtil.reportFeedbackUpload(uploadType, 8);
        }

    }

    private void onUploadFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13061933)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13061933);
            return;
        }
        dismissProgress();
        ToastUtil.showToast(getContext(), "图片上传服务器失败,请重试", true);

    }

    /**
     * Static and stateless: it chooses a JPEG/PNG quality from how far the file exceeds 500 KB,
     * then uses compressImage.
     */
    private static File prepareUploadFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 5537295)) {
            return (File) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 5537295);
        }
        File uploadFile = new File(path);
        if (uploadFile.length() <= 500 * 1024) {//图片如果小于500kb则不压缩上传
            return uploadFile;
        }
        // One quality step per 5 KB of excess, clamped. Examples: 600 KB gives delta 102400, so
        // 20, so 70; 900 KB gives 409600, so 80; 1 MB gives 524288, so 102, so 90.
        final long delta = uploadFile.length() - 500 * 1024;
        long calculate = delta / (5 * 1024);
        int value = 0;
        if (calculate >= 100) {
            value = 90;
        } else if (calculate < 70) {
            value = 70;
        } else {
            value = (int) calculate;
        }
        // PNG is kept only when the path ends in lowercase ".png"; every other extension is
        // re-encoded as JPEG.
        uploadFile = compressImage(path, value, path.endsWith(".png"), false);
        // A null or empty result falls back to the original file, so the upload still proceeds,
        // just uncompressed.
        if (uploadFile == null || uploadFile.length() <= 0) {
            uploadFile = new File(path);
        } else {
            LogUtils.errorMessage("UploadImageView", "doUpload()...length=" + uploadFile.length() + "--path=" + uploadFile);
        }
        return uploadFile;
    }

    // 根据filePath获取原始图片并进行压缩
    public static File compressImage(String filePath, int quality, boolean usePng, boolean replace) {// quality是压缩质量
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(quality), new Byte(usePng ? (byte) 1 : (byte) 0), new Byte(replace ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11822474)) {
            return (File) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(quality), new Byte(usePng ? (byte) 1 : (byte) 0), new Byte(replace ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11822474);
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // The copy's name is the MD5-based name of the source path, so the same path always maps
        // to the same cache file.
        String encryptPath = String.format("%1$s/%2$s%3$s", AppApplication.cacheDirPath, new Md5FileNameGenerator().generate(filePath), usePng ? ".png" : ".jpg");
        File encryptFile = new File(encryptPath);
        // A cached copy is keyed only by path, so a new image later written under the same path
        // would still get the old copy here.
        if (!replace && encryptFile.exists()) {
            return encryptFile;
        }
        // The EXIF rotation is read from the original file, before decoding, and applied after
        // scaling.
        int[] rotateArr = ImageUtil.getExifRotation(filePath);
        FileOutputStream outputStream = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options; no pixels are loaded.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(filePath, options);

            // 压缩处理避免内存不足
            final float maxSize = 600;
            // Scales the longer side to about 600 px. Example: 3000x4000 gives max 4000, beY about
            // 6.67, so inSampleSize 7 and a decoded size of about 428x571; an image of 600 px or
            // less keeps inSampleSize at its default.
            int max = Math.max(options.outHeight, options.outWidth);
            final float beY = max / maxSize;// 计算缩放比例
            if (beY > 1) {
                options.outWidth = (int) (options.outWidth / beY);
                options.outHeight = (int) (options.outHeight / beY);
                options.inSampleSize = (int) Math.ceil(beY);
            }
            options.inJustDecodeBounds = false; // 重新读入图片
            // The second decode loads the pixels, subsampled by inSampleSize.
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = ImageUtil.transformBitmap(bitmap, rotateArr[0], rotateArr[1]);
            if (!encryptFile.getParentFile().exists()) {
                encryptFile.getParentFile().mkdirs();
            }
            if (!encryptFile.exists()) {
                encryptFile.createNewFile();
            }
            // An existing file is overwritten from the start by FileOutputStream.
            outputStream = new FileOutputStream(encryptFile);
            bitmap.compress(usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, outputStream);
        } catch (Exception e) {
            LogUtils.errorMessage("UploadImageView", "create upload suit picture error:" + e.toString());
            return null;
        } finally {
            // The stream is closed on every path, including the exception path that returns null.
            IOUtils.close(outputStream);
        }
        return encryptFile;
    }

    /**
     * Validates a local path and sets pathValid: empty gives false with a toast, a missing file
     * gives false silently, and an empty file gives false with a toast. A path starting with
     * "http" is stored, but pathValid keeps whatever value it had before.
     */
    public void setUploadPath(String uploadPath) {
        if (PatchProxy.isSupport(new Object[]{uploadPath}, this, changeQuickRedirect, 386784)) {
            PatchProxy.accessDispatch(new Object[]{uploadPath}, this, changeQuickRedirect, 386784);
            return;
        }
        this.uploadPath = uploadPath;
        if (TextUtils.isEmpty(uploadPath)) {
            pathValid = false;
            ToastUtil.showToast(getContext(), R.string.toast_file_path_null, true);
        } else if (!uploadPath.startsWith("http")) {
            File file = new File(uploadPath);
            if (!file.exists()) {
                pathValid = false;
            } else if (file.length() == 0) {
                pathValid = false;
                ToastUtil.showToast(getContext(), R.string.toast_file_path_length_0, true);
            } else {
                pathValid = true;
            }
        }
    }

    /**
     * Updates the message even when the dialog is already showing, so repeated calls do not stack
     * dialogs.
     */
    public void showProgress(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 480533)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 480533);
            return;
        }
        if (progressDialog == null)
            progressDialog = new PaotuiProgressDialog(getContext());
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            DialogUtil.showDialog(progressDialog);
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    public void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12663878)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12663878);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            DialogUtil.dismissDialog(progressDialog);
        }
    }


    /**
     * Exposes the live adapter; callers can read the tiles, whose non-empty paths are uploaded
     * URLs.
     */
    public UploadViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * 保存当前页面的状态（图片路径列表、拍照临时路径和占位标记）
     */
    public void saveState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 4874022)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 4874022);
            return;
        }
        // Only tiles with a path are saved, so the empty add tile is left out and rebuilt by
        // restoreState.
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (!TextUtils.isEmpty(adapter.getItems().get(i).getPath())) {
                images.add(adapter.getItems().get(i).getPath());
            }
        }
        outState.putStringArrayList("images", images);
        outState.putString("tempFilePath", tempFilePath);
        outState.putInt("positionMark", positionMark);
    }

    /**
     * Must run after onFinishInflate, since it inserts into the adapter that initGridView creates,
     * in front of its add tile.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5812755)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5812755);
            return;
        }
        // A tempFilePath already set in this instance takes priority over the saved one.
        if (TextUtils.isEmpty(tempFilePath))
            tempFilePath = savedInstanceState.getString("tempFilePath");
        positionMark = savedInstanceState.getInt("positionMark");
        ArrayList<String> images = savedInstanceState.getStringArrayList("images");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                UploadViewInfo uploadViewInfo = new UploadViewInfo();
                uploadViewInfo.setPath(images.get(i));
                // Each saved path is inserted at its own index, in front of the add tile. Example:
                // saved [a, b] after initGridView gives [a, b, add].
                adapter.insertItem(i, uploadViewInfo);
            }
            // Three saved images plus the initial add tile make four tiles, so the trailing empty
            // tile is dropped to keep the three-tile limit: [a, b, c, add] becomes [a, b, c].
            if (adapter.getCount() > 3 && TextUtils.isEmpty(adapter.getLastItem().getPath())) {
                adapter.removeItem(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Cancels pending Handler work, including camera polling and the 15 s timeout, so a capture
     * that is still being polled is never uploaded. An upload already in flight still posts
     * message 300 afterwards.
     */
    public void clearPendingMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2179341)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2179341);
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called when an empty tile is tapped outside read-only mode, before the option dialog opens.
     */
    public interface AddClickListener {
        void onAddImageClick();
    }
}
