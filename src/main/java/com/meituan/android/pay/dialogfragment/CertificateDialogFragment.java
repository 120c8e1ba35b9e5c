/*
 * Hosts a certificate-adding dialog for a real-name guide inside a dialog fragment. newInstance
 * packs the guide and a string map into the fragment arguments, and onCreate reads them back into
 * fields. onAttach requires the host activity to implement CertificateDialog.OnClickAgreeButton
 * and keeps it as the agree listener. createDialog then hands the listener, guide and map to a
 * CertificateDialog, and onDetach drops the listener again. On cancel, the payment is reported as
 * cancelled through PayActivity.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.hellodialog.CertificateDialog;
import com.meituan.android.pay.model.bean.RealNameGuide;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 添加证件dialog的容器
 */
public class CertificateDialogFragment extends MTPayBaseDialogFragment {
    /**
     * Patch redirect checked at the top of every method; while it is null, each method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled from the arguments in onCreate; stays null if the fragment was built without
     * arguments.
     */
    public RealNameGuide guide;
    public HashMap<String, String> params;
    /**
     * Holds the host activity only between onAttach and onDetach.
     */
    public CertificateDialog.OnClickAgreeButton agreeListener;

    @Override
    public BaseDialog createDialog(Bundle bundle) {
        // If a patch is installed for this method, the call goes to the patch and its result is
        // returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "7c56ef1a585839a756bf97d68617c690",
                4611686018427387904L)) {
            return (BaseDialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7c56ef1a585839a756bf97d68617c690");
        }
        // The user cannot dismiss the dialog with the back key or an outside tap.
        setCancelable(false);
        // Relies on onAttach and onCreate having already set the listener, guide and map; any of
        // them still null is passed on as null.
        return new CertificateDialog(getActivity(), this.agreeListener, this.guide, this.params);
    }

    public static CertificateDialogFragment newInstance(RealNameGuide guide, HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{guide, params}, null, changeQuickRedirect, true, "61ddfaa624b617e45cac2efbb63bc468",
                4611686018427387904L)) {
            return (CertificateDialogFragment) PatchProxy.accessDispatch(new Object[]{guide, params}, null, changeQuickRedirect, true, "61ddfaa624b617e45cac2efbb63bc468");
        }
        CertificateDialogFragment certificateDialogFragment = new CertificateDialogFragment();
        Bundle bundle = new Bundle();
        // The keys used here must match the ones read back in onCreate.
        bundle.putSerializable("realNameGuide", guide);
        bundle.putSerializable("param", params);
        certificateDialogFragment.setArguments(bundle);
        return certificateDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a297a9a92e11a949ce720fca4f6eaa5a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a297a9a92e11a949ce720fca4f6eaa5a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Reading the fields from arguments rather than keeping them as constructor values lets
        // them survive a fragment re-creation.
        if (getArguments() != null) {
            this.guide = (RealNameGuide) getArguments().getSerializable("realNameGuide");
            // Raw cast, because getSerializable only returns a Serializable.
            this.params = (HashMap) getArguments().getSerializable("param");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "99402651a4d511d4ba890813a3f3b28d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "99402651a4d511d4ba890813a3f3b28d");
            return;
        }
        super.onAttach(activity);
        // Fails fast when the activity cannot receive the agree click, before any dialog is built.
        if (!(getActivity() instanceof CertificateDialog.OnClickAgreeButton)) {
            throw new IllegalStateException("activity must implement OnClickSubmitButtonListener");
        }
        this.agreeListener = (CertificateDialog.OnClickAgreeButton) getActivity();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d29374a6ba104c41d24874db22512bd6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d29374a6ba104c41d24874db22512bd6");
            return;
        }
        // Clearing the reference keeps the detached fragment from holding on to the activity.
        this.agreeListener = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "a6bc16e93bf779e919add818b3c9fd4c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "a6bc16e93bf779e919add818b3c9fd4c");
            return;
        }
        super.onCancel(dialog);
        // The cancel reason shown to the payment flow comes from a string resource.
        PayActivity.payCancel(getContext(), getString(R.string.mpay__cancel_msg3));
    }

    @Override
    public String getDialogName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fafbc42fea59055d82d6a69771813fa",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fafbc42fea59055d82d6a69771813fa");
        }
        // Fixed name for this dialog, returned unless a patch overrides it.
        return "CertificateDialogFragment";
    }
}
