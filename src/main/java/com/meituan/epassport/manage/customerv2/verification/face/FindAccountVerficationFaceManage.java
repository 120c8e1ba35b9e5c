/*
 * Drives the face-verification step of account recovery for a host view, acting as the view for
 * its own presenter. Each submit reads the account id and chosen category from
 * FindAccountViewModelManager through the host activity at call time, so those must be set before
 * loadVerifyInfo or verify runs. verify stores the name and ID number, then submits them. When
 * showError receives a ServerException with code 2031, it starts a Yoda confirmation and, on
 * success, resubmits the stored values with Yoda's request and response codes. Loading state
 * passes straight through to the host view.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindAccountVerficationFaceManage implements IFindAccountVerficationFaceView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IFindAccountVerficationFaceManageView view;
    private IFindAccountVerficationFacePresenter presenter;
    /**
     * Saved by verify so the Yoda success callback can resubmit them; both stay null until verify
     * is called.
     */
    private String personName;
    private String idNumber;

    public FindAccountVerficationFaceManage(IFindAccountVerficationFaceManageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12001945)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12001945);
            return;
        }
        this.view = view;
        // The view is assigned first because the presenter is built with this object as its view.
        initPresenter();

    }

    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3539913)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3539913);
            return;
        }
        // Callbacks the presenter makes to its view arrive at this class's showError,
        // showSubmitError, showLoading and hideLoading.
        presenter = new FindAccountVerficationFacePresenter(this);
    }

    public void loadVerifyInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7110835)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7110835);
            return;
        }
        // Sends only the account id and category, with no name or ID number.
        presenter.submitVerification(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()));
    }

    public void verify(String personName, String idNumber) {
        if (PatchProxy.isSupport(new Object[]{personName, idNumber}, this, changeQuickRedirect, 7121362)) {
            PatchProxy.accessDispatch(new Object[]{personName, idNumber}, this, changeQuickRedirect, 7121362);
            return;
        }
        // Stored before submitting so that a later Yoda success can reuse exactly these values.
        this.personName = personName;
        this.idNumber = idNumber;

        presenter.submitFaceVerification(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), this.personName, this.idNumber);

    }

    @Override
    public void showError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14518642)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14518642);
            return;
        }
        // Only ServerException gets specific handling. Any other error shows a generic toast, with
        // no tracking.
        if (e instanceof ServerException) {
            // 2031: the server asks for a Yoda face confirmation before submitting
            if (((ServerException) e).getCode() == 2031) {
                // Any exception thrown while getting the Yoda instance or starting the
                // confirmation ends in an error toast instead of propagating.
                try {
                    YodaConfirm.getInstance(getFragmentActivity(), new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String requestCode, String responseCode) {

                            // Uses the fields, not the arguments of the original verify call, so
                            // if verify ran again in between, the newest name and ID number are
                            // sent.
                            presenter.submitFaceVerificationDetails(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), personName, idNumber, requestCode, responseCode);

                        }

                        @Override
                        public void onCancel(String requestCode) {

                            // Cancelling only shows a toast; nothing is resubmitted and the step
                            // stays where it is.
                            ToastUtil.show(getFragmentActivity(), "取消人脸验证");
                        }

                        @Override
                        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                            ToastUtil.show(getFragmentActivity(), "人脸验证异常");

                        }
                    }).startConfirm(((ServerException) e).getRequestCode());
                } catch (Exception exception) {
                    ToastUtil.show(getFragmentActivity(), "人脸验证异常");
                }
            } else {
                ToastUtil.show(getFragmentActivity(), ((ServerException) e).getErrorMessage());
            }
            // Tracking runs for every ServerException, code 2031 included, after the toast or the
            // Yoda start; it reads the public code field where the branch above uses getCode().
            CustomerPointUtils.trackEventWithResult(
                    getFragmentActivity(),
                    "42252051",
                    "c_merchant_040rjogi",
                    "b_merchant_o25s5p8l_mc",
                    ((ServerException) e).code);
        } else {
            // Non-server errors are not tracked and show a fixed network message.
            ToastUtil.show(getFragmentActivity(), "网络异常，请稍后重试");
        }

    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9560709)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9560709);
        }
        // Every toast and view-model lookup here, including those inside the Yoda callbacks, uses
        // whatever activity the host returns at that moment.
        return view.getFragmentActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8960429)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8960429);
            return;
        }
        view.showLoading();

    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10113504)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10113504);
            return;
        }
        view.hideLoading();
    }

    @Override
    public void showSubmitError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 7547312)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 7547312);
            return;
        }
        // Unlike showError, this path never tracks an event; code 2002 pops the host's step and
        // returns without any toast.
        if (e instanceof ServerException) {
            if (((ServerException) e).getCode() == 2002) {
                view.popStep();
                return;
            }
            // Any other server code shows the server's own message and leaves the step unchanged.
            ToastUtil.show(getFragmentActivity(), ((ServerException) e).getErrorMessage());

        } else {
            // Errors that are not ServerException instances get the same fixed network message as
            // in showError.
            ToastUtil.show(getFragmentActivity(), "网络异常，请稍后重试");
        }
    }


}
