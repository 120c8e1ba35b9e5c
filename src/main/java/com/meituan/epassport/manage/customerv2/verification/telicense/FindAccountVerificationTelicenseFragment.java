/*
 * Runs a license verification step as a chain of three presenter requests. The next button sends a
 * lookup, and a 2029 error that carries QR data stores its sequence, marks qrCodePending and
 * launches a mini program with that QR string. When the fragment resumes with a pending sequence
 * it fetches the license, and a successful fetch clears the flag and submits accountId,
 * findCategory and sequence. Errors are split by ServerException code: 2051 on fetch opens a
 * three-button dialog, 2002 on submit steps back, and other codes show the server message as a
 * toast. The fields sequence and qrCodePending carry the state across leaving the app and coming
 * back.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.ElicenseQrCode;
import com.meituan.epassport.base.thirdparty.miniprogram.EPassportWXMiniProgramPresentDelegate;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.ui.basedialog.BaseDialog;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationTelicenseFragment extends BaseFragment implements IEPassportWXMiniProgramView, IFindAccountVerficationTelicenseView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate, so it is null for any call that arrives before then.
     */
    public IFindAccountVerficationTelicensePresenter presenter;
    /**
     * Launches the mini program and is told in onDestroy that this view is gone.
     */
    public IEPassportWXMiniProgramPresenter miniProgramPresenter;
    /**
     * Sequence from the last 2029 lookup error that carried QR data, reused for every license
     * fetch and for the final submission; only a later such response replaces it.
     */
    public String sequence;
    public TextView preButton, nextButton;
    /**
     * The host activity, cast in onAttach; step changes are reported through it.
     */
    public OnCustomerFindStepCallBack callBack;
    /**
     * At most one dialog is kept; a new 2051 error closes the previous one before building
     * another.
     */
    public BaseDialog dialog;

    public FindAccountVerificationTelicenseFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch qrCodePending starts false, so onResume fetches nothing until a lookup
        // error has launched the mini program.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15585280)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15585280);
        } else {
            this.qrCodePending = false;
        }
    }

    /**
     * True from a 2029 lookup that launched the mini program until a license fetch succeeds or a
     * later lookup error clears it; a fetch error leaves it true, so onResume retries while it
     * stays set.
     */
    public boolean qrCodePending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7123311)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7123311);
            return;
        }
        super.onCreate(savedInstanceState);
        // Both presenters exist before any view is created, and the click handlers bound later
        // rely on presenter being set.
        presenter = new FindAccountVerficationTelicensePresenter(this);
        miniProgramPresenter = new EPassportWXMiniProgramPresentDelegate(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11512809)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11512809);
        }
        return inflater.inflate(R.layout.customer_find_account_verification_license_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4195630)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4195630);
            return;
        }
        super.onAttach(context);
        // The host must implement OnCustomerFindStepCallBack, otherwise this cast throws
        // ClassCastException during attach.
        callBack = (OnCustomerFindStepCallBack) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9579744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9579744);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Buttons must be found before bindClicks subscribes to their clicks.
        bindViews(view);
        bindClicks();
    }

    private void bindViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8005962)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8005962);
            return;
        }
        preButton = view.findViewById(R.id.pre_btn);
        nextButton = view.findViewById(R.id.next_btn);
    }

    private void bindClicks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4068460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4068460);
            return;
        }
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // sends one request.
        RxView.clicks(preButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::goPrevious);

        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::submitNext);
    }

    private void goPrevious(Void aVoid) {
        Object[] objArr = {aVoid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3041449)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3041449);
        } else if (callBack != null) {
            callBack.onNextStep();
        }
    }

    private void submitNext(Void aVoid) {
        Object[] objArr = {aVoid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13340068)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13340068);
        } else {
            // Starts the chain; account id and find category are read from the host activity's
            // view model, and the result comes back only through onFindVerifyError, since success
            // does nothing in the view.
            presenter.findVerify(FindAccountViewModelManager.getAccountId(getHostActivity()), FindAccountViewModelManager.getFindCategory(getHostActivity()));
            // Records a click with the same fixed identifiers the dialog's third button uses.
            CustomerPointUtils.trackEvent(getHostActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
        }

    }

    @Override
    public FragmentActivity getHostActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 365243)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 365243);
        }
        // getActivity returns null while the fragment is detached, and every view model lookup
        // here passes this value on.
        return getActivity();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9814006)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9814006);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8177950)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8177950);
        } else {
            setLoadingVisible(false);
        }
    }

    @Override
    public void showSubmitError(Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 868920)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 868920);
            return;
        }
        // Only ServerException is handled; any other error leaves loading hidden and shows no
        // message.
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            switch (serverException.getCode()) {
                // Code 2002 reports a step back to the host and pops this fragment off the back
                // stack; with no callback attached, nothing happens at all.
                case 2002:
                    if (callBack != null) {
                        callBack.onPreviousStep();
                        getFragmentManager().popBackStack();
                    }
                    break;
                default:
                    ToastUtil.showToast(getContext(), serverException
                            .getErrorMessage());
                    break;
            }

        }

    }

    @Override
    public void onFindVerifyError(Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9526477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9526477);
            return;
        }
        // Non-server errors from the lookup are not shown and leave qrCodePending as it was.
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            switch (serverException.getCode()) {
                case 2029:
                    //2029时用返回的二维码信息拉起小程序
                    ElicenseQrCode elicenseQrCode = serverException.getData().getElicenseQrCode();
                    if (elicenseQrCode != null) {
                        // Both fields are set before the launch, so the onResume that follows the
                        // return from the mini program finds them and fetches the license.
                        this.sequence = elicenseQrCode.getSequence();
                        this.qrCodePending = true;
                        miniProgramPresenter.launchMiniProgram(elicenseQrCode.getMiniProgramId(), elicenseQrCode.getQrCodeStr(), 0);
                    } else {
                        ToastUtil.showToast(getContext(),
                                serverException.getErrorMessage());
                        // Clearing the flag stops onResume from fetching with a sequence left from
                        // an earlier attempt.
                        this.qrCodePending = false;
                    }

                    break;
                default:
                    ToastUtil.showToast(getContext(),
                            serverException.getErrorMessage());
                    // Any other server code also clears the flag, so a stale sequence is never
                    // fetched on resume.
                    this.qrCodePending = false;
                    break;

            }
        }
    }

    @Override
    public void onLicenseFetched() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9734070)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9734070);
            return;
        }
        // Cleared before submitting, so a later onResume does not fetch the license again.
        this.qrCodePending = false;
        // Submits the sequence stored from the 2029 response together with fresh view model
        // values.
        presenter.submitVerification(FindAccountViewModelManager.getAccountId(getHostActivity()), FindAccountViewModelManager.getFindCategory(getHostActivity()), sequence);

    }

    @Override
    public void onLicenseFetchError(Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8949907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8949907);
            return;
        }
        // Only ServerException is handled here; qrCodePending is not touched on any path.
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            switch (serverException.getCode()) {
                // Code 2051 keeps the pending flag set and asks the user how to go on.
                case 2051:
                    //展示选择弹窗提示
                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                        dialog = null;
                    }
                    dialog = new BaseDialog
                            .Builder<>()
                            .setTitle("未获取电子营业执照信息")
                            .setContent("请确认电子营业执照是否已授权，如未授权，请先进行授权操作").setGravity2(1).addButton("取消", 0, new BaseDialog.OnButtonClickListener() {
                                // The first button runs no code of its own.
                                @Override
                                public void onClick(BaseDialog dialog) {

                                }
                            }).addButton("我已授权", 0, new BaseDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    // Retries the fetch with the same stored sequence.
                                    presenter.loadLicense(sequence);
                                }
                            })
                            .addButton("去授权", 1, new BaseDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    // Restarts from the lookup, which can return a new 2029
                                    // response and launch the mini program again.
                                    presenter.findVerify(FindAccountViewModelManager.getAccountId(getHostActivity()), FindAccountViewModelManager.getFindCategory(getHostActivity()));
                                    CustomerPointUtils.trackEvent(getHostActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
                                }
                            })
                            .build();
                    dialog.showInActivity(getHostActivity());
                    break;
                default:
                    ToastUtil.showToast(getContext(),
                            serverException.getErrorMessage());
                    break;
            }
        }

    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6326935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6326935);
            return;
        }
        super.onStart();
        // Records an event with fixed identifiers each time the fragment starts.
        CustomerPointUtils.trackCustomEvent(getHostActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_d9iijej7_mv");
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11296835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11296835);
            return;
        }
        super.onResume();
        // Both checks are needed: sequence stays set after a successful fetch, so qrCodePending
        // alone tells whether the mini program round trip is still open. Example: after a 2029
        // with QR data, returning calls loadLicense once; if that fails with 2051 the flag stays
        // true and the next resume fetches again.
        if (!TextUtils.isEmpty(this.sequence) && qrCodePending) {
            this.presenter.loadLicense(this.sequence);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8346312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8346312);
            return;
        }
        super.onDestroy();
        // Lets the mini program presenter release this view; the request presenter has no such
        // call.
        miniProgramPresenter.onViewDestroyed();
    }
}
