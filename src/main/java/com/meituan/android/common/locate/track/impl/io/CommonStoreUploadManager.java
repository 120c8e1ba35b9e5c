/*
 * Stores recorder content and uploads the stored files for one appKey. The constructor builds a
 * StrategyCenter and a StoreManager that share the same configs, then an UploadManager that uses
 * both. write queues storage on LocateThreadPool, so it returns before the record is on disk.
 * tryUpload uses the volatile isUploading flag to skip calls while an upload is in flight.
 * uploadInner then checks the file-count strategy and, on the pool, runs either a compulsory
 * upload of all files or an upload of only the files that reached their limit, clearing the flag
 * when that work ends.
 */
package com.meituan.android.common.locate.track.impl.io;

import android.content.Context;
import android.os.Handler;

import com.meituan.android.common.locate.util.LocateThreadPool;

/**
 *
 * 通用的文件上传器
 * 1. 管理文件的存储,并判断上传条件,执行上传动作
 */
public class CommonStoreUploadManager {

    public static final String TAG = "CommonStoreUploadManager-track ";

    public StrategyCenter mStrategy;
    public StoreManager mStoreManager;
    public UploadManager mRemoteRepo;
    /**
     * Set by tryUpload; cleared either in uploadInner when the strategy refuses, or by the
     * background task once its upload attempt ends.
     */
    public volatile boolean isUploading;
    public static boolean IS_UPLOAD_WITH_CONDITION = true;
    public StoreUploadConfigs mConfigs;
    public Handler workHandler;
    public Context context;

    /**
     *
     * @param context 上下文环境
     * @param appKey 区分不同的输出任务,需要单独的app进行区分
     * @param workHandler
     * @param uploader 上传的处理结构,可以使用不同的文件上传器
     * @param configs 配置信息
     */
    public CommonStoreUploadManager(Context context, String appKey, Handler workHandler, FileUploader uploader, StoreUploadConfigs configs) {
        isUploading = false;
        this.context = context;
        this.mConfigs = configs;
        mStrategy = new StrategyCenter(context, appKey, mConfigs);
        mStoreManager = new StoreManager(appKey, mConfigs);
        // Built last because it needs both the strategy and the store manager created above.
        mRemoteRepo = new UploadManager(context, appKey, mStrategy, uploader, mStoreManager);
        this.workHandler = workHandler;
    }

    public void write(final ContentRecorder recorder) {
        writeInner(recorder);
    }

    private void writeInner(final ContentRecorder recorder) {
        LocateThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                mStoreManager.storeResult(context, recorder);
            }
        });
    }

    public void tryUpload() {
        // 是否处于上传状态
        if (isUploading) {
            // A call made while an earlier upload is still running returns without queuing another
            // one.
            return;
        }
        isUploading = true;
        uploadInner();
    }


    /**
     * 尝试对文件进行上传操作
     */
    private synchronized void uploadInner() {
        // 文件数量是否满足上传策略
        if (!mStrategy.isUploadFileCountPermit()) {
            // Reset here because no background task was queued to clear it, so later tryUpload
            // calls can try again.
            isUploading = false;
            return;
        }
        LocateThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                LogUtils.d(TAG + "doInBackground");
                try {
                    if (mStrategy.isNeedUploadAllFiles()) {
                        LogUtils.d(TAG + "will upload all");
                        mRemoteRepo.uploadFileCompulsory();
                    } else {
                        LogUtils.d(TAG + "will upload file reached limited");
                        mRemoteRepo.uploadFileReachedLimited();
                    }
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
                LogUtils.d(TAG + "change upload state");
                isUploading = false;
            }

        });
    }
}
