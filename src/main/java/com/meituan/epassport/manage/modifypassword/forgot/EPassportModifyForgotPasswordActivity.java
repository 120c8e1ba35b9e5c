/*
 * Runs a two-step forgot-password flow inside one activity: an SMS verification fragment, then a
 * reset-password fragment, shown one at a time in the container view. Fragments call back through
 * nextStep to swap in the next screen and through finishFlow to close the activity. currentStep
 * indexes the fragment list and is saved when the activity is recreated. The static helpers read
 * and write the step and tip text in a ModifyForgotPasswordViewModel scoped to the given
 * FragmentActivity, so fragments can share this state without holding a reference to the activity.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */
public class EPassportModifyForgotPasswordActivity extends AppCompatActivity implements OnStepCallBack {

    /**
     * When PatchProxy.isSupport reports a replacement for a method's id, each method below
     * forwards its arguments through accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by initFragments: index 0 is SMS verification and index 1 is password reset.
     */
    public List<Fragment> fragments;

    /**
     * Index into fragments of the screen on show. It can reach fragments.size() after nextStep is
     * called on the last screen, and from then on no fragment is swapped in.
     */
    public int currentStep;

    public static Intent createIntent(Context context, String firstTips, String secondTips) {
        if (PatchProxy.isSupport(new Object[]{context, firstTips, secondTips}, null, changeQuickRedirect, 2732811)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, firstTips, secondTips}, null, changeQuickRedirect, 2732811);
        }
        // This class never reads the "first_tips" or "second_tips" extras itself, so the keys must
        // match whatever code reads them.
        Intent intent = new Intent(context, EPassportModifyForgotPasswordActivity.class);
        intent.putExtra("first_tips", firstTips);
        intent.putExtra("second_tips", secondTips);
        return intent;
    }


    public EPassportModifyForgotPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8423658)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8423658);
            return;
        }
        fragments = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10630051)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10630051);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content
        // has been installed throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        initFragments();
        // initFragments has just reset currentStep to 0, so the saved step is applied after it.
        // For example, rotating the screen on the reset step restores 1, and the next nextStep
        // moves to 2 and swaps nothing.
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("current_step", currentStep);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_step", currentStep);
    }

    private void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8582445)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8582445);
            return;
        }
        fragments.add(new ModifyForgotVerifySmsFragment());
        fragments.add(new ModifyForgotResetPasswordFragment());
        currentStep = 0;
        // The container is only empty on first creation. After recreation the fragment manager has
        // already restored a fragment there, and adding another would stack two fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of losing the change if the activity is then destroyed and restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragments.get(currentStep)).commitAllowingStateLoss();
        }
    }

    @Override
    public void nextStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 213018)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 213018);
            return;
        }
        // The increment comes before the bounds check. On the last screen this leaves currentStep
        // at 2 and the container unchanged, so finishFlow is what ends the flow.
        currentStep++;
        if (currentStep < fragments.size()) {
            // No addToBackStack is made, so the previous step is dropped and Back leaves the
            // activity instead of returning to SMS verification.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get(currentStep)).commitAllowingStateLoss();
        }
    }

    @Override
    public void finishFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11317200)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11317200);
            return;
        }
        finish();
    }

    public static void setStep(FragmentActivity activity, int step) {
        if (PatchProxy.isSupport(new Object[]{activity, step}, null, changeQuickRedirect, 5105398)) {
            PatchProxy.accessDispatch(new Object[]{activity, step}, null, changeQuickRedirect, 5105398);
            return;
        }
        // ViewModelProviders.of returns the same view model for a given activity while it lives,
        // including across configuration changes. A step set here is therefore seen by getStep,
        // and it is separate from the activity's own currentStep field.
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        viewModel.setStep(step);
    }

    public static void setFirstTips(FragmentActivity activity, String firstTips) {
        if (PatchProxy.isSupport(new Object[]{activity, firstTips}, null, changeQuickRedirect, 1072163)) {
            PatchProxy.accessDispatch(new Object[]{activity, firstTips}, null, changeQuickRedirect, 1072163);
            return;
        }
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        viewModel.setFirstTips(firstTips);
    }

    public static void setSecondTips(FragmentActivity activity, String secondTips) {
        if (PatchProxy.isSupport(new Object[]{activity, secondTips}, null, changeQuickRedirect, 767178)) {
            PatchProxy.accessDispatch(new Object[]{activity, secondTips}, null, changeQuickRedirect, 767178);
            return;
        }
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        viewModel.setSecondTips(secondTips);
    }

    public static int getStep(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 4994068)) {
            return (int) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 4994068);
        }
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        return viewModel.getStep();
    }

    public static String getFirstTips(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 5218415)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 5218415);
        }
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        // Nothing in this class copies the first_tips extra into the view model, so this returns
        // only what setFirstTips stored for the same activity.
        return viewModel.getFirstTips();
    }

    public static String getSecondTips(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 16659415)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 16659415);
        }
        ModifyForgotPasswordViewModel viewModel = ViewModelProviders.of(activity).get(ModifyForgotPasswordViewModel.class);
        return viewModel.getSecondTips();
    }
}
