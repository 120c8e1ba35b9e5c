/*
 * Gates app start behind a two-step agreement prompt. onCreate shows the first dialog; declining
 * it opens a second dialog, and declining that one ends the process. Confirming either dialog, a
 * dialog that fails to show, or a resume after agreement is already recorded all lead to
 * initAfterAgreement. That method runs the network setup and a force-update check, then passes the
 * result to launchTarget on the main thread. launchTarget forwards the incoming intent to the next
 * screen and finishes. If the activity stops before agreement is recorded, it closes its dialogs
 * and finishes.
 */
package com.meituan.banma.paotui.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.BaseDialog;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.paotui.init.APIForceUpdate;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.init.LaunchInitManagerOpt;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.utility.ThreadUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.metrics.Metrics;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

public class AgreementActivity extends FragmentActivity {

    /**
     * Shared by every method's PatchProxy check. When isSupport reports a redirect for that
     * method's id, the arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created each time showAgreementDialog runs. It stays null only if that never happens, which
     * is why dismissDialogs checks it for null.
     */
    public BaseDialog agreementDialog;
    /**
     * Created only after the user declines the first dialog, so it is often still null when
     * dismissDialogs runs.
     */
    public BaseDialog secondAgreementDialog;
    /**
     * Guards initAfterAgreement so its work runs once per activity instance, however many of the
     * paths that reach it fire.
     */
    private boolean agreementInitStarted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14622870)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14622870);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_launch_page);
            showAgreementDialog();
            // Runs after the layout is set and the first dialog has been requested.
            Metrics.a().g();
        }
    }


    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16410984)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16410984);
        } else {
            super.onResume();
            // A resume with agreement already recorded runs the post-agreement path, unless it
            // already ran earlier in this activity.
            if (AgreementManager.affirmed) {
                initAfterAgreement();
            }
        }
    }

    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11061559)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11061559);
        } else {
            super.onStop();
            // Leaving the screen before agreeing ends this activity rather than keeping the prompt
            // in the background. The dialogs are dismissed first so none stay attached to a
            // finishing activity.
            if (!AgreementManager.affirmed) {
                dismissDialogs();
                finish();
            }
        }
    }


    private void showAgreementDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6861460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6861460);
        } else {
            agreementDialog = new BaseDialog(this, R.style.CommonDialogStyle);
            // If showDialog returns false, the prompt is skipped and the flow continues straight
            // to initAfterAgreement, just as if the user had confirmed. Everything below runs only
            // for a dialog that was shown.
            if (!DialogUtil.showDialog(agreementDialog)) {
                initAfterAgreement();
                return;
            }
            // Outside touches and Back cannot close the dialog, so the user must leave it through
            // one of the two buttons.
            agreementDialog.setCanceledOnTouchOutside(false);
            agreementDialog.setCancelable(false);
            Window window = agreementDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.errand_agreement_dailog);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(0);
            TextView title = window.findViewById(R.id.dialog_title);
            title.setText(R.string.errand_agreement_title);
            TextView message = window.findViewById(R.id.dialog_message);
            message.setText(R.string.errand_agreement_content);
            // LinkMovementMethod lets any link spans in the agreement text respond to taps.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableHelper.applyNoUnderline(message);
            TextView cancel = window.findViewById(R.id.dialog_cancel);
            // The buttons are labelled "Disagree" and "Agree"; declining leads to the second
            // dialog rather than exiting.
            cancel.setText("不同意");
            TextView confirm = window.findViewById(R.id.dialog_confirm);
            confirm.setText("同意");
            window.findViewById(R.id.dialog_cancel).setOnClickListener(this::onFirstCancel);
            window.findViewById(R.id.dialog_confirm).setOnClickListener(this::onFirstConfirm);
        }
    }

    private void onFirstCancel(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11327896)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11327896);
        } else {
            // The first dialog is dismissed before the second one is built, so only one prompt is
            // on screen at a time.
            agreementDialog.dismiss();
            showSecondAgreementDialog();
        }
    }

    private void onFirstConfirm(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12561547)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12561547);
        } else {
            agreementDialog.dismiss();
            initAfterAgreement();
        }
    }

    private void showSecondAgreementDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8670027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8670027);
        } else {
            secondAgreementDialog = new BaseDialog(this, R.style.CommonDialogStyle);
            // Uses the same show-failure fallback as the first dialog: the flow continues to
            // initAfterAgreement.
            if (!DialogUtil.showDialog(secondAgreementDialog)) {
                initAfterAgreement();
                return;
            }
            secondAgreementDialog.setCanceledOnTouchOutside(false);
            secondAgreementDialog.setCancelable(false);
            Window window = this.secondAgreementDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.errand_agreement_dailog);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(0);
            TextView title = window.findViewById(R.id.dialog_title);
            title.setText(R.string.errand_second_agreement_title);
            TextView message = window.findViewById(R.id.dialog_message);
            message.setText(R.string.errand_second_agreement_content);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableHelper.applyNoUnderline(message);
            TextView cancel = window.findViewById(R.id.dialog_cancel);
            // Here the decline button reads "Disagree and exit" and is wired to exitApp, which
            // terminates the process.
            cancel.setText("不同意并退出");
            TextView confirm = window.findViewById(R.id.dialog_confirm);
            confirm.setText("同意");
            window.findViewById(R.id.dialog_cancel).setOnClickListener(AgreementActivity::exitApp);
            window.findViewById(R.id.dialog_confirm).setOnClickListener(this::onSecondConfirm);
        }
    }

    private static void exitApp(View view) {

        // The method is static, so PatchProxy receives null as its target.
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 8654813)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 8654813);
        } else {
            System.exit(0);
        }
    }

    private void onSecondConfirm(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13446150)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13446150);
        } else {
            secondAgreementDialog.dismiss();
            initAfterAgreement();
        }
    }

    private void initAfterAgreement() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7516772)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7516772);
        } else {
            // Without this guard the work could run twice. For example, when showDialog fails in
            // onCreate, initAfterAgreement runs from there, and then the affirmed check in
            // onResume calls it again.
            if (agreementInitStarted) {
                return;
            }
            agreementInitStarted = true;
            // Agreement is recorded before any network setup, so onResume and onStop see it from
            // this point on.
            AgreementManager.affirm();
            RetrofitCallFactorySingleton.a(getApplication(), new INetFactoryImpl(), new NetAnalyseInfoImp());
            // The result arrives later through onForceUpdateResult. The activity stays open with
            // its launch layout until then.
            APIForceUpdate.checkForceUpdate(this::onForceUpdateResult);
        }
    }

    private void onForceUpdateResult(UpdateInfo updateInfo) {

        if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, 7252565)) {
            PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, 7252565);
        } else {
            // launchTarget starts an activity and finishes this one, so it is always posted to the
            // main thread. The callback's thread is not assumed.
            ThreadUtils.runOnMainThread(() -> launchTarget(updateInfo));
        }
    }

    private void launchTarget(UpdateInfo updateInfo){

        if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, 13970103)) {
            PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, 13970103);
        } else {
            Intent intent = getIntent();
            // A fresh intent carries over the incoming data, component and extras, but with the
            // package pinned to this application.
            Intent targetIntent = new Intent();
            targetIntent.setData(intent.getData());
            targetIntent.setComponent(intent.getComponent());
            targetIntent.setPackage(getApplication().getPackageName());
            if (intent.getExtras() != null) {
                targetIntent.putExtras(intent.getExtras());
            }
            // With update info present, the post-agreement task sets are skipped entirely. The
            // info is passed along under the "updateInfo" extra.
            if (updateInfo != null) { //强更
                LogUtils.info("APIForceUpdate", new Object[]{"needForceUpdate,show alert"});
                targetIntent.putExtra("updateInfo", updateInfo);
            } else {
                LogUtils.info("APIForceUpdate", new Object[]{"normal init"});
                // Exactly one of the two task sets runs, chosen by the launch-optimization switch.
                if (LaunchOptManager.getInstance().isLaunchTaskOptOpen()) {
                    LaunchInitManagerOpt.getInstance().runAgreementTasks();
                } else {
                    LaunchInitManager.getInstance().initTasksAfterAgreement();
                }
                // "needJumpMrn" is set only on this normal-init path, never alongside
                // "updateInfo".
                targetIntent.putExtra("needJumpMrn", true);
            }
            HijackActivityApi.startActivity(this, targetIntent);
            // Passing 0 for both animations, right after starting the target, suppresses the
            // transition so the hand-off appears seamless.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    private void dismissDialogs() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4232835)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4232835);
        } else {
            // Any exception from dismissing is swallowed, so onStop still reaches finish().
            try {
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
                if (secondAgreementDialog != null && secondAgreementDialog.isShowing()) {
                    secondAgreementDialog.dismiss();
                }
            } catch (Exception ignore) {
            }
        }
    }

}
