/*
 * Lets the user log in with a sample merchant account through a view model it gets from
 * C2BActivity and shares with the other c2b screens. onCreateView inflates the layout and
 * registers observers. The loading flag shows or hides the inherited progress dialog.
 * loadingMessage updates the text of a dialog already on screen. finishEvent pops an alert saying
 * the account is already bound. On each resume the fragment rewrites the shared status text and
 * enabled flag and logs a page view.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseFragment;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.Stats;

public class C2BLoginFragment extends BaseFragment {
    public ViewGroup rootView;
    public C2bViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.legworkb_fragment_c2b_login, container, false);
        // The view model is assigned before bindViewModel, because that method and its lambdas
        // read it.
        viewModel = C2BActivity.obtainViewModel(getActivity());
        bindViewModel(viewModel);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view reference is dropped; viewModel and the observers owned by this fragment
        // stay until the fragment itself is destroyed.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.e(AppUtil.a(this), "c_banma_2mrz4btz");
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.statusText.setValue("示例商户登录");
        // C2BShopInfoFragment sets this same flag to true in its onResume, so the fragment resumed
        // last decides the value.
        viewModel.enabled.setValue(false);
        Stats.logEventWithParams(this, "c_banma_2mrz4btz", viewModel.buildStatsParams());
    }


    private void bindViewModel(C2bViewModel viewModel) {
        // The owner is the fragment, not its view, so a second onCreateView would stack duplicate
        // observers; removing them first keeps one of each.
        viewModel.loading.removeObservers(this);
        viewModel.finishEvent.removeObservers(this);
        viewModel.loadingMessage.removeObservers(this);
        viewModel.loading.observe(this, value -> updateProgressDialog(viewModel, value));
        viewModel.finishEvent.observe(this, value -> showBoundAccountDialog(value));
        viewModel.loadingMessage.observe(this, message -> setProgressMessage(message));
    }

    private void updateProgressDialog(C2bViewModel viewModel, Boolean loading) {
        // The message is read when the loading flag changes, so a null or empty value falls back
        // to the default text.
        String loadingMessage = viewModel.loadingMessage.getValue();
        if (TextUtils.isEmpty(loadingMessage)) {
            loadingMessage = "正在处理...";
        }
        // A null loading value counts as false and dismisses the dialog.
        if (loading != null && loading) {
            showProgressDialog(loadingMessage);
        } else {
            dismissProgressDialog();
        }
    }

    private void showBoundAccountDialog(@SuppressWarnings("unused") Void aVoid) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage("该示例商户账号已经绑定了其他个人账号，请更换其他示例商户账号登录。")
                .setPositiveButton("确定", (dialog1, which) -> dismissDialog(dialog1, which))
                .create();
        // The dialog object itself is the page key for both analytics calls.
        DialogUtil.showDialog(dialog);
        Statistics.e(AppUtil.a(dialog), "c_g1cz4lse");
        Stats.logEventWithParams((Object) dialog, "c_g1cz4lse", Stats.addChannelParams(null));
    }

    private static void dismissDialog(DialogInterface dialog1, int which) {
        DialogUtil.dismissDialog((Dialog) dialog1);
    }

    private void setProgressMessage(String message) {
        // Without a dialog the new message is not lost, since updateProgressDialog reads it again
        // when loading turns true.
        if (mPaotuiProgressDialog != null) {
            mPaotuiProgressDialog.setMessage(message);
        }
    }
}
