/*
 * Presenter for a qualification screen that uploads image files, asks the server to recognize a
 * licence from an uploaded URL, and submits the collected customer data, reporting each result to
 * the ISubmitQualificationView it is given. Each request is an Rx chain: the network call runs on
 * the io scheduler, RxTransformer.responseTransformer unwraps the response, and results arrive on
 * the Android main thread. From there they pass through a public static dispatch method into a
 * private handler. All subscriptions go into one CompositeSubscription, which unsubscribe clears
 * so no callback reaches a view that has gone away. Most methods first ask PatchProxy whether a
 * redirect takes over their body, and return at once if it does.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds no request state beyond the view and the subscription set, so results reach the caller
 * only through the view callbacks.
 */
public class SubmitQualificationPresenter implements ISubmitQualificationPresenter {

    /**
     * Static redirect passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects every request subscription so that one clear() can cancel them all; it is created
     * in the constructor.
     */
    public CompositeSubscription subscriptions;
    /**
     * Must not be null, because the handlers and the incomplete-info toast call it directly.
     */
    public ISubmitQualificationView submitView;

    public SubmitQualificationPresenter(final ISubmitQualificationView submitView) {
        if (PatchProxy.isSupport(new Object[]{submitView}, this, changeQuickRedirect, 10866443)) {
            PatchProxy.accessDispatch(new Object[]{submitView}, this, changeQuickRedirect, 10866443);
            return;
        }
        // Created before any request method can run, so each chain can add itself without a null
        // check.
        subscriptions = new CompositeSubscription();
        this.submitView = submitView;
    }

    /**
     * Does nothing; no setup is needed before the first request.
     */
    @Override
    public void start() {

    }

    @Override
    public void uploadFile2(final ImageUploadView volumePhoto, final File file) {
        if (PatchProxy.isSupport(new Object[]{volumePhoto, file}, this, changeQuickRedirect, 1938571)) {
            PatchProxy.accessDispatch(new Object[]{volumePhoto, file}, this, changeQuickRedirect, 1938571);
            return;
        }
        // Sends the file as a multipart form part named "file", using the file's own name as the
        // upload filename.
        RequestBody requestFile =
                RequestBodyBuilder.build(file, "multipart/form-data");
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // doOnSubscribe sits below subscribeOn, so the uploading state is set on the calling
        // thread before the request starts on io. On success or failure the same ImageUploadView
        // is passed along, so the right tile is updated.
        Subscription subscription = ManagerApiService
                .getInstance()
                .uploadFile(body)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showUploadingFor(volumePhoto))
                .subscribe(
                        response -> dispatchUploadSuccess(this, volumePhoto, (EPassportApiResponse) response),
                        throwable -> dispatchUploadError(this, volumePhoto, throwable)
                );
        // Registered so that unsubscribe can cancel an upload that is still in flight.
        subscriptions.add(subscription);
    }

    /**
     * Sets the tile to UPLOADING with no file attached; it is reached from the chain's
     * doOnSubscribe step through showUploadingFor.
     */
    private static void showUploading(ImageUploadView volumePhoto) {
        if (PatchProxy.isSupport(new Object[]{volumePhoto}, null, changeQuickRedirect, 14898987)) {
            PatchProxy.accessDispatch(new Object[]{volumePhoto}, null, changeQuickRedirect, 14898987);
            return;
        }
        volumePhoto.setState(ImageUploadView.State.UPLOADING, null);
    }

    /**
     * Casts the response data to UploadFileInfo, so the upload endpoint must return that type. The
     * view gets the file info first and the tile is marked SUCCEED with the same info second, so
     * the view already holds the file when the tile shows it.
     */
    private void handleUploadSuccess(ImageUploadView volumePhoto, EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{volumePhoto, response}, this, changeQuickRedirect, 15206680)) {
            PatchProxy.accessDispatch(new Object[]{volumePhoto, response}, this, changeQuickRedirect, 15206680);
            return;
        }
        submitView.onUploadSuccess(volumePhoto, ((UploadFileInfo) response.getData()).getFile());
        volumePhoto.setState(ImageUploadView.State.SUCCEED, ((UploadFileInfo) response.getData()).getFile());
    }

    /**
     * Reports the error to the view, then resets the tile to FAILED with a null file so it shows
     * no stale image.
     */
    private void handleUploadError(ImageUploadView volumePhoto, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{volumePhoto, throwable}, this, changeQuickRedirect, 8343522)) {
            PatchProxy.accessDispatch(new Object[]{volumePhoto, throwable}, this, changeQuickRedirect, 8343522);
            return;
        }
        submitView.onUploadFailed(volumePhoto, throwable);
        volumePhoto.setState(ImageUploadView.State.FAILED, null);
    }

    @Override
    public void recognizeLicense2(String accountId, String licenseUrl) {
        if (PatchProxy.isSupport(new Object[]{accountId, licenseUrl}, this, changeQuickRedirect, 15599290)) {
            PatchProxy.accessDispatch(new Object[]{accountId, licenseUrl}, this, changeQuickRedirect, 15599290);
            return;
        }
        // HashMap accepts null values, so a null accountId or licenseUrl is still sent under its
        // key without an error here.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("url", licenseUrl);

        // showLoading runs when the chain is subscribed, and both handlers below call hideLoading,
        // so the loading indicator is closed on success and on failure.
        Subscription subscription = ManagerApiService
                .getInstance()
                .recognizeLicense(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(submitView::showLoading)
                .subscribe(
                        response -> dispatchRecognizeSuccess(this, (EPassportApiResponse) response),
                        throwable -> dispatchRecognizeError(this, throwable)
                );
        subscriptions.add(subscription);
    }

    /**
     * Hides loading before handing the recognized data to the view, and casts the response data to
     * RecognizeLicenseInfo.
     */
    private void handleRecognizeSuccess(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 37645)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 37645);
            return;
        }
        submitView.hideLoading();
        submitView.onRecognizeLicenseSuccess((RecognizeLicenseInfo) response.getData());
    }

    /**
     * Hides loading before reporting the error.
     */
    private void handleRecognizeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 13727051)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 13727051);
            return;
        }
        submitView.hideLoading();
        submitView.onRecognizeLicenseFailed(throwable);
    }

    @Override
    public void submitInfo(String accountId,
                           String requestCode,
                           String responseCode,
                           @NonNull CustomerTo customerTO,
                           int customerType,
                           String password,
                           UploadFileInfo.FileInfo changeBook,
                           UploadFileInfo.FileInfo bankInfo,
                           UploadFileInfo.FileInfo idFront,
                           UploadFileInfo.FileInfo idBack,
                           UploadFileInfo.FileInfo businessLicence,
                           boolean resetPassword) {
        if (PatchProxy.isSupport(new Object[]{accountId, requestCode, responseCode, customerTO, new Integer(customerType), password, changeBook, bankInfo, idFront, idBack, businessLicence, new Byte(resetPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11545088)) {
            PatchProxy.accessDispatch(new Object[]{accountId, requestCode, responseCode, customerTO, new Integer(customerType), password, changeBook, bankInfo, idFront, idBack, businessLicence, new Byte(resetPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11545088);
            return;
        }
        // Checks that depend on the customer type come first. Type 1 needs idBack. Type 2 needs
        // businessLicence plus non-empty legal person name, licence number and name. Any other
        // type skips to the shared check below.
        if (customerType == 1) {
            if (idBack == null) {
                showIncompleteInfoToast();
                return;
            }
        } else if (customerType == 2) {
            if (businessLicence == null) {
                showIncompleteInfoToast();
                return;
            }
            if (TextUtils.isEmpty(customerTO.getLegalPersonName())
                    || TextUtils.isEmpty(customerTO.getLicenseNo())
                    || TextUtils.isEmpty(customerTO.getName())) {
                showIncompleteInfoToast();
                return;
            }
        }
        // changeBook, bankInfo and idFront are required for every type; if any is null, nothing is
        // sent and only the toast appears.
        if (changeBook != null && bankInfo != null && idFront != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("accountId", accountId);
            params.put("requestCode", requestCode);
            params.put("responseCode", responseCode);
            // Sent as a string, for example "2", while resetPassword below is stored as a Boolean
            // in the same map.
            params.put("customerType", String.valueOf(customerType));
            // Leaves out the password key entirely when the password is null or empty, rather than
            // sending a blank value.
            if (!TextUtils.isEmpty(password)) {
                params.put("password", password);
            }
            params.put("changeBookId", changeBook.getFileId());
            params.put("changeBookUrl", changeBook.getFileUrl());
            // The two lists are filled in parallel, so index i of fileUrls matches index i of
            // fileIds. For type 1 both come out as [bankInfo, idFront, idBack]. For type 2 they
            // are [bankInfo, idFront, businessLicence]. For any other type they hold only bankInfo
            // and idFront.
            List<String> fileUrls = new ArrayList<>();
            List<String> fileIds = new ArrayList<>();
            fileUrls.add(bankInfo.getFileUrl());
            fileUrls.add(idFront.getFileUrl());
            fileIds.add(bankInfo.getFileId());
            fileIds.add(idFront.getFileId());
            if (customerType == 1) {
                fileUrls.add(idBack.getFileUrl());
                fileIds.add(idBack.getFileId());
            } else if (customerType == 2) {
                fileUrls.add(businessLicence.getFileUrl());
                fileIds.add(businessLicence.getFileId());
                // The customer object is serialized to JSON and sent only for type 2.
                params.put("customerTO", GsonUtil.toJson(customerTO));
            }
            // Both lists are sent as JSON array strings, not as repeated form fields.
            params.put("fileIds", GsonUtil.toJson(fileIds));
            params.put("fileUrls", GsonUtil.toJson(fileUrls));
            params.put("resetPassword", resetPassword);

            // Uses the same loading pattern as recognition: showLoading on subscribe, and
            // hideLoading in both handlers.
            Subscription subscription = ManagerApiService.getInstance()
                    .infoSubmit(params)
                    .compose(RxTransformer.responseTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(submitView::showLoading)
                    .subscribe(
                            response -> dispatchSubmitSuccess(this, (EPassportApiResponse) response),
                            throwable -> dispatchSubmitError(this, throwable)
                    );
            subscriptions.add(subscription);
        } else {
            showIncompleteInfoToast();
        }
    }

    /**
     * The response body is not read; success only closes loading and notifies the view.
     */
    private void handleSubmitSuccess(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 8963503)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 8963503);
            return;
        }
        submitView.hideLoading();
        submitView.onSubmitSuccess();
    }

    /**
     * Closes loading before passing the error to the view, so the failure UI is not covered by the
     * indicator.
     */
    private void handleSubmitError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 15546274)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 15546274);
            return;
        }
        submitView.hideLoading();
        submitView.onSubmitFailed(throwable);
    }

    /**
     * Shared by every validation path in submitInfo, so all missing-field cases show the same
     * message.
     */
    private void showIncompleteInfoToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1640717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1640717);
            return;
        }
        ToastUtil.showToast(submitView.getFragmentActivity(), "请完善用户信息");
    }

    /**
     * Does nothing; visibility changes neither start nor cancel requests.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {

    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3712074)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3712074);
            return;
        }
        // clear() unsubscribes every chain but leaves the composite usable, so requests made after
        // this call are still tracked.
        subscriptions.clear();
    }

    /**
     * Static bridges that the Rx lambdas call to reach the private handlers; each one forwards its
     * arguments unchanged to the matching method.
     */
    public static void dispatchRecognizeSuccess(SubmitQualificationPresenter presenter, EPassportApiResponse response) {
        presenter.handleRecognizeSuccess(response);
    }

    public static void dispatchUploadSuccess(SubmitQualificationPresenter presenter, ImageUploadView volumePhoto, EPassportApiResponse response) {
        presenter.handleUploadSuccess(volumePhoto, response);
    }

    public static void dispatchUploadError(SubmitQualificationPresenter presenter, ImageUploadView volumePhoto, Throwable throwable) {
        presenter.handleUploadError(volumePhoto, throwable);
    }

    public static void dispatchRecognizeError(SubmitQualificationPresenter presenter, Throwable throwable) {
        presenter.handleRecognizeError(throwable);
    }

    /**
     * Static entry used by the upload chain's doOnSubscribe; it forwards to showUploading.
     */
    public static void showUploadingFor(ImageUploadView volumePhoto) {
        showUploading(volumePhoto);
    }

    public static void dispatchSubmitSuccess(SubmitQualificationPresenter presenter, EPassportApiResponse response) {
        presenter.handleSubmitSuccess(response);
    }

    public static void dispatchSubmitError(SubmitQualificationPresenter presenter, Throwable throwable) {
        presenter.handleSubmitError(throwable);
    }
}
