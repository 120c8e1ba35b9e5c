/*
 * Uploads web-page photos in the background. The task takes a list of local ids and uploads each
 * knb-media id through VenusPaotuiImpl on a worker thread. It gathers the returned photo infos
 * into the shared TTUploadPhoto, then reports that object to the JS handler on the main thread.
 * Every step writes errors into the same uploadPhoto.errorMsg, and whether that field is empty at
 * the end decides success or failure.
 */
package com.meituan.banma.paotui.web;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.meituan.banma.paotui.web.venus.VenusPaotuiImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class KNBTitansUploadTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids to upload; if this is null or empty, the task fails with "path is empty".
     */
    public List<String> localIds;
    public IJSHandlerDelegate<TTUploadPhoto> jsHandlerDelegate;
    /**
     * Result object shared with every VenusPaotuiImpl created in the loop, so their error messages
     * also land here.
     */
    public TTUploadPhoto uploadPhoto;

    @Override
    public Object doInBackground(Object[] objArr) {
        // Runs on AsyncTask's background thread, because each upload waits for the server's answer
        // before returning.
        return resolvePhotoInfos((UploadPhotoTitans[]) objArr);
    }

    @Override
    public void onPostExecute(Object obj) {
        // Runs on the main thread once doInBackground has returned.
        deliverResult((TTUploadPhoto) obj);
    }

    public KNBTitansUploadTask(List<String> list, TTUploadPhoto photo, IJSHandlerDelegate<TTUploadPhoto> delegate) {
        Object[] objArr = new Object[]{list, photo, delegate};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansUploadTask.changeQuickRedirect;
        // A patch redirect, when present, replaces this body and leaves all three fields unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11f6ca270a614f59a51183e6db02a15b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11f6ca270a614f59a51183e6db02a15b");
            return;
        }
        this.localIds = list;
        this.uploadPhoto = photo;
        this.jsHandlerDelegate = delegate;
    }

    public TTUploadPhoto resolvePhotoInfos(UploadPhotoTitans... params) {
        Object[] objArr = new Object[]{params};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2901cb03d53ac9edf1bea0f5d5d735e", 4611686018427387904L)) {
            return (TTUploadPhoto) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2901cb03d53ac9edf1bea0f5d5d735e");
        }
        if (this.localIds == null || this.localIds.isEmpty()) {
            this.uploadPhoto.errorMsg = "path is empty";
            return this.uploadPhoto;
        }
        List photoInfos = null;
        // Ids are handled in order, and an invalid id or a failed upload does not stop the loop.
        // errorMsg keeps only the last message written: ids [bad, good] upload good yet still
        // carry "Invalid localId: [bad]".
        for (String str : this.localIds) {
            if (LocalIdUtils.isLocalId(str)) {
                TTPhotoInfo photoInfo = new VenusPaotuiImpl(this.uploadPhoto).uploadLocalPhoto(str);
                if (photoInfo != null) {
                    if (photoInfos == null) {
                        photoInfos = new ArrayList();
                    }
                    photoInfos.add(photoInfo);
                }
            } else {
                this.uploadPhoto.errorMsg = "Invalid localId: [" + str + "]";
            }
        }
        // When at least one info was collected, the array is stored even if errorMsg is also set.
        // The generic message is used only when nothing was collected and no earlier step recorded
        // a reason.
        if (photoInfos != null) {
            this.uploadPhoto.a = (TTPhotoInfo[]) photoInfos.toArray(new TTPhotoInfo[photoInfos.size()]);
        } else if (TextUtils.isEmpty(this.uploadPhoto.errorMsg)) {
            this.uploadPhoto.errorMsg = "photo info is empty.";
        }
        return this.uploadPhoto;
    }

    public void deliverResult(TTUploadPhoto photo) {
        Object[] objArr = new Object[]{photo};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "caacbd17eec6919d74ecbf2856e05b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "caacbd17eec6919d74ecbf2856e05b45");
            return;
        }
        super.onPostExecute(photo);
        // Only errorMsg decides which callback runs, so a partly successful batch with any
        // recorded error goes to failCallback. The check reads the field, which holds the same
        // object resolvePhotoInfos returned.
        if (TextUtils.isEmpty(this.uploadPhoto.errorMsg)) {
            this.jsHandlerDelegate.successCallback(this.uploadPhoto);
        } else {
            this.jsHandlerDelegate.failCallback(this.uploadPhoto);
        }
    }
}
