/*
 * Uploads a local photo on a worker thread and waits for the result. uploadLocalPhoto builds the
 * multipart part with buildBean, then uploadAndCreatePhoto sends it with the basic request
 * parameters through the LegworkB service. The subscriber's asynchronous callbacks are bridged
 * into a ReplaySubject, which is read synchronously. Success yields a TTPhotoInfo holding the
 * scaled size and the returned URL. Every failure yields null, and upload failures also set
 * errorMsg on uploadPhoto.
 */
package com.meituan.banma.paotui.web.venus;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.dianping.titansmodel.TTPhotoInfo;
import com.dianping.titansmodel.TTUploadPhoto;
import com.meituan.banma.paotui.feedback.bean.UploadImageResult;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIWithoutGuardService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.ReplaySubject;

public final class VenusPaotuiImpl extends AbstractVenus {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VenusPaotuiImpl(@NonNull TTUploadPhoto photo) {
        // Java requires super to run first, so AbstractVenus's constructor has already handled the
        // photo before this redirect check.
        super(photo);
        Object[] objArr = new Object[]{photo};
        ChangeQuickRedirect changeQuickRedirect = VenusPaotuiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb5e9e6b1224411ede5445758eae4c90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb5e9e6b1224411ede5445758eae4c90");
            return;
        }
    }

    @Override
    @WorkerThread
    public TTPhotoInfo uploadLocalPhoto(String str) {
        Object[] objArr = new Object[]{str};
        ChangeQuickRedirect changeQuickRedirect = VenusPaotuiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ddb8720c04803726279457c8a7171afb", 4611686018427387904L)) {
            return (TTPhotoInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ddb8720c04803726279457c8a7171afb");
        }
        VenusBean venusBean = buildBean(str);
        // A null bean (missing file, or a failed decode or compress) or a null part returns null
        // without any upload. In that case errorMsg holds only what buildBean may have set.
        if (venusBean != null) {
            if (venusBean.part != null) {
                try {
                    return uploadAndCreatePhoto(str, venusBean);
                } catch (Exception e) {
                    this.uploadPhoto.errorMsg = "Error: [" + e.getMessage() + "] When upload localId:" + str;
                    return null;
                }
            }
        }
        return null;
    }

    @WorkerThread
    private TTPhotoInfo uploadAndCreatePhoto(final String str, final VenusBean venusBean) {
        Object[] objArr = new Object[]{str, venusBean};
        ChangeQuickRedirect changeQuickRedirect = VenusPaotuiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7aaea855a8643896a19b4eb87eac4c6d", 4611686018427387904L)) {
            return (TTPhotoInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7aaea855a8643896a19b4eb87eac4c6d");
        }
        Map hashMap = new HashMap();
        // Each basic parameter value goes through String.valueOf and is wrapped as a request body,
        // so it travels as a multipart field beside the file part. A null value is sent as the
        // text "null".
        for (Map.Entry entry : BasicParamsModel.getBasicParams().entrySet()) {
            hashMap.put(entry.getKey(), NetUtil.toRequestBody(String.valueOf(entry.getValue())));
        }
        // A ReplaySubject buffers what it receives, so a result the callback emits before the
        // waiting read subscribes is still delivered.
        final ReplaySubject subject = ReplaySubject.create();
        RetrofitManager.getInstance().getService(LegworkBAPIWithoutGuardService.class).uploadPicture(venusBean.part, hashMap).b(new LegworkBBaseSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                onUploadResult((UploadImageResult) result);
            }

            public void onUploadResult(UploadImageResult uploadImageResult) {
                Object[] objArr = new Object[]{uploadImageResult};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "d1a2ad3611afbfbe890c9bb2f5e98675", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "d1a2ad3611afbfbe890c9bb2f5e98675");
                } else if (uploadImageResult != null) {
                    TTPhotoInfo photoInfo = VenusPaotuiImpl.this.createPhotoInfo(str, (double) venusBean.width, (double) venusBean.height, uploadImageResult.url);
                    subject.onNext(photoInfo);
                    subject.onCompleted();
                } else {
                    subject.onError(new Exception("UploadImageResult = null"));
                }
            }

            @Override
            public void onFailure(boolean z, int i, String message) {
                // The boolean argument is packed as a Byte of 1 or 0 in the redirect argument
                // array.
                Object[] objArr = new Object[]{new Byte(z ? (byte) 1 : (byte) 0), Integer.valueOf(i), message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "b2c54c2a4c678a95dcb689796af044ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "b2c54c2a4c678a95dcb689796af044ac");
                    return;
                }
                // onError terminates the subject, so the wait at the end of the method finishes
                // with this error instead of a value.
                subject.onError(new Exception("Error: [" + message + "] When upload localId:" + str));
            }
        });
        // Blocks until the upload subscriber emits a result or an error.
        return (TTPhotoInfo) subject.o().a();
    }
}
