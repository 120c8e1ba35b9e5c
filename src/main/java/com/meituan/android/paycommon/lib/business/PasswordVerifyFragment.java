/*
 * Shows a password-entry panel with a secure on-screen keyboard and leaves the outcome to
 * subclasses, which supply onForgetPassword and onAnimationHidden and may override the title and
 * tip texts. Key presses from SafeKeyBoardView are appended to or deleted from SafePasswordView,
 * which reports each change back through onPasswordUpdated, where the text is cached in password.
 * onViewCreated binds the views, fills the optional texts and builds four animator sets.
 * animationState records which set last started, and onResume uses it to restore visibility or to
 * run the entry animation. Back and cancel both start the full hide animation, and its end is what
 * calls onAnimationHidden.
 */
package com.meituan.android.paycommon.lib.business;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Registers itself as the listener for its animator sets, for the forget and cancel clicks, for
 * keyboard keys and for password updates, so all UI events arrive at the methods below.
 */
public abstract class PasswordVerifyFragment extends PayBaseFragment implements Animator.AnimatorListener, View.OnClickListener, SafeKeyBoardView.SafeKeyBoardListener, SafePasswordView.SafePasswordListener {

    /**
     * Passed to the PatchProxy.isSupport check at the top of the methods, which decides whether a
     * method body runs or the call goes to PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 0: not shown yet, 1: shown, 2: everything hidden, 3: window and keyboard hidden
    @MTPayNeedToPersist
    public int animationState;
    /**
     * Starts false in the constructor; onCreate replaces it only when the
     * "failTooManyTimesToGoToPSW" argument is present.
     */
    @MTPaySuppressFBWarnings
    public boolean failTooManyTimes;
    /**
     * The view fields are bound in onViewCreated and stay null before it, so the methods that use
     * passwordView or keyboard without a null check need the view to exist.
     */
    public SafePasswordView passwordView;
    public SafeKeyBoardView keyboard;
    public TextView forgetPswView;
    public ImageView cancelView;
    public TextView errorTipView;
    /**
     * Built by initAnimations and null until then; each start method returns without changing
     * animationState while its set is null.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public AnimatorSet showWindowAnimator;
    public AnimatorSet hideWindowAnimator;

    /**
     * Holds the latest text reported by the password view, which may be a partial entry when the
     * ended flag was false.
     */
    public String password;

    public PasswordVerifyFragment() {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped; every guarded method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60fa8b65a4dbcf1cbf7cb984f2cc4bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60fa8b65a4dbcf1cbf7cb984f2cc4bde");
            return;
        }
        failTooManyTimes = false;
        animationState = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2797363a9f2f49a4ee2a4b3a08fa3a50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2797363a9f2f49a4ee2a4b3a08fa3a50");
            return;
        }
        super.onCreate(savedInstanceState);
        // Both checks are needed, because arguments can be absent or can lack the key; either case
        // keeps the default false.
        if (getArguments() != null && getArguments().getSerializable("failTooManyTimesToGoToPSW") != null) {
            failTooManyTimes = (Boolean) getArguments().getSerializable("failTooManyTimesToGoToPSW");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "beb2988825cd822ad7572687014321c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "beb2988825cd822ad7572687014321c8");
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2e62449ba82414c68810c10cd88ad8ba", 4611686018427387904L)) {
            // A dispatched call returns its own view, cast here, and the layout is not inflated.
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2e62449ba82414c68810c10cd88ad8ba");
        }
        // With attachToRoot set to false, the inflated root is returned unattached, and the
        // fragment framework adds it to the container.
        return inflater.inflate(R.layout.paycommon__password_verify_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c8da423e7cc9ae7f1d4a46b488d93f8e");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        keyboard = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        passwordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        forgetPswView = (TextView) view.findViewById(R.id.forget_psw);
        cancelView = (ImageView) view.findViewById(R.id.cancel);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);

        // Listeners are attached before any key can arrive, so input always reaches this fragment.
        keyboard.setListener(this);
        passwordView.setListener(this);
        forgetPswView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // A null or empty title leaves whatever text the layout defines; the default getTitle
        // returns a string resource.
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            TextView title_v = (TextView) view.findViewById(R.id.title);
            title_v.setText(title);
        }

        // The optional texts become visible only when a subclass returns non-empty text; the
        // defaults return null, so these views keep the visibility the layout gives them.
        String subTitle = getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitle_v = (TextView) view.findViewById(R.id.sub_title);
            subTitle_v.setText(subTitle);
            subTitle_v.setVisibility(View.VISIBLE);
        }
        String tip = getTip();
        if (!TextUtils.isEmpty(tip)) {
            TextView tip_v = (TextView) view.findViewById(R.id.tip);
            tip_v.setText(tip);
            tip_v.setVisibility(View.VISIBLE);
        }

        String subtip = getSubTip();
        if (!TextUtils.isEmpty(subtip)) {
            TextView subtip_v = (TextView) view.findViewById(R.id.subtip);
            subtip_v.setText(subtip);
            subtip_v.setVisibility(View.VISIBLE);
        }

        // Both calls return early if getView() is null; in that case the animator sets stay null
        // and later show and hide requests do nothing.
        hidePriceBankContainer();
        initAnimations();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dbd2d3ec4fb98134f9d9ff8c59c0141b");
            return;
        }
        // Only the forget and cancel views trigger behaviour; clicks from any other view with this
        // listener are ignored.
        if (v.getId() == R.id.forget_psw) {
            onForgetPassword();
        } else if (v.getId() == R.id.cancel) {
            onCancel();
        }
    }

    @Override
    public boolean onBackPressed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190", 4611686018427387904L)) {
            // A dispatched call's Boolean result is returned as is.
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dbb5a26dc103151fdb928369e3bf190");
        }
        // This event is logged on every back press, including presses that start no animation.
        AnalyseUtils.logEvent("b_yf7rhxo9", (Map) null);

        // The hide animation starts only while the fragment is attached and its activity holds
        // window focus; otherwise nothing changes on screen, but the method still returns true.
        if (isAdded() &&
                getActivity().hasWindowFocus()) {
            startHideAnimation();
        }
        return true;
    }

    /**
     * The state is set before the start, so if the fragment is paused mid-animation, onResume
     * restores the fully visible layout (state 1).
     */
    public void startShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5de3715a32309e0a58271c7b93bdf0f0");
            return;
        }
        if (showAnimator == null) {
            return;
        }
        animationState = 1;
        showAnimator.start();
    }

    /**
     * State 2 is restored on resume as all three views invisible; the end of this set is what
     * calls onAnimationHidden.
     */
    public void startHideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66ba8c474f1e57d1779c8e16a729af05");
            return;
        }
        if (hideAnimator == null) {
            return;
        }
        animationState = 2;
        hideAnimator.start();
    }

    /**
     * Hides only the window and keyboard, so the background stays; state 3 restores the same
     * partial hiding on resume.
     */
    public void startHideWindowAnimation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b73f98611878027de911ef7692115548", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b73f98611878027de911ef7692115548");
            return;
        }
        if (hideWindowAnimator == null) {
            return;
        }
        animationState = 3;
        hideWindowAnimator.start();
    }

    /**
     * Reverses startHideWindowAnimation and returns the state to 1, the same value a full show
     * uses.
     */
    public void startShowWindowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4740d6efc048d137ab3007f11fa9e1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4740d6efc048d137ab3007f11fa9e1b");
            return;
        }
        if (showWindowAnimator == null) {
            return;
        }
        animationState = 1;
        showWindowAnimator.start();
    }

    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa66c431e4237861ad2719750e8645d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa66c431e4237861ad2719750e8645d8");
            return;
        }
        // The cancel button follows the same path as back, including the analytics event and the
        // window-focus condition.
        onBackPressed();
    }

    @Override
    public void onPasswordUpdated(String password, boolean ended) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{password, new Byte(ended ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e8bf56cb2ae20ee5dc04f2f3123cd3c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, new Byte(ended ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e8bf56cb2ae20ee5dc04f2f3123cd3c5");
            return;
        }
        // The event is only logged once the password view reports the entry as ended. The value is
        // cached on every update.
        if (ended) {
            AnalyseUtils.logEvent("b_7yqh1htt", (Map) null);
        }
        this.password = password;
    }

    @Override
    public void onKeyInput(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "51e1f7e0fb5c96b49e7f83f536a494d8");
            return;
        }
        // While the password view reports input as disabled, keys are dropped and any error tip
        // stays on screen.
        if (!passwordView.isInputDisabled()) {
            // Any accepted key clears the previous error tip before the password changes, so a new
            // attempt starts without the old message.
            hideErrorTip();
            passwordView.append(key);
        }
    }

    @Override
    public void onKeyDelete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64030c69243f634ab69bf566ace726b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64030c69243f634ab69bf566ace726b9");
            return;
        }
        // Deletion follows the same rule as key input: it is ignored while input is disabled, and
        // otherwise it hides the error tip first.
        if (!passwordView.isInputDisabled()) {
            hideErrorTip();
            passwordView.deleteLast();
        }
    }

    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2063683874f42728fd216cf09e7ae20", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2063683874f42728fd216cf09e7ae20");
        }
        // The default title comes from a string resource; subclasses override this method to
        // change it.
        return getString(R.string.paybase__password_verify_title);
    }

    /**
     * The default null keeps the tip line at the layout's own visibility; the same holds for
     * getSubTip and getSubTitle.
     */
    public String getTip() {
        return null;
    }

    public String getSubTip() {
        return null;
    }

    public String getSubTitle() {
        return null;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c4a7adac194505b7e113288273ab557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c4a7adac194505b7e113288273ab557");
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3f07d676b516ffd4700db7211c6822b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3f07d676b516ffd4700db7211c6822b");
            return;
        }
        super.onResume();
        // Brings the views in line with the stored state. For example, a new fragment has state 0
        // and so plays the show animation on its first resume, while a fragment resumed after a
        // full hide has state 2 and gets all three views set invisible.
        updateViewState(animationState);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a23a4ba92d1b5d14364fcd3d12f95124");
            return;
        }
        super.onStop();
    }


    public void hidePriceBankContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21e4d918b55cc7f0db3b598f7985ce36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21e4d918b55cc7f0db3b598f7985ce36");
            return;
        }
        // Does nothing when there is no view; showPriceBankContainer applies the same guard.
        if (getView() == null) {
            return;
        }
        View container = getView().findViewById(R.id.price_bank_container);
        container.setVisibility(View.GONE);
    }

    public void showPriceBankContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1df1072403352ccedab032914f5d41a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1df1072403352ccedab032914f5d41a0");
            return;
        }
        if (getView() == null) {
            return;
        }
        View container = getView().findViewById(R.id.price_bank_container);
        container.setVisibility(View.VISIBLE);
    }

    public void clearPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d33af4c0d19c1ad74c22bca3c6d0403e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d33af4c0d19c1ad74c22bca3c6d0403e");
            return;
        }
        // Delegates to the password view, so it requires onViewCreated to have run; resetPassword
        // and setAnimationAction have the same requirement.
        passwordView.clear();
    }

    public void setAnimationAction(SafePasswordView.AnimationAction animationAction) {
        if (PatchProxy.isSupport(new Object[]{animationAction}, this, changeQuickRedirect, false, "aa51c16c224b57ab2821d79f5a1143ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animationAction}, this, changeQuickRedirect, false, "aa51c16c224b57ab2821d79f5a1143ed");
            return;
        }
        // The given action is handed to the password view as its animation-finish callback.
        passwordView.setOnAnimationFinish(animationAction);
    }

    public void resetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c455462d9d62a75f971d72a7784213f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c455462d9d62a75f971d72a7784213f6");
            return;
        }
        passwordView.reset();
    }

    public void showErrorTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "af6ad9c3b06c91214fa8b6a26ec251c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "af6ad9c3b06c91214fa8b6a26ec251c9");
            return;
        }
        // Without a view the request is silently dropped instead of failing.
        if (errorTipView != null) {
            errorTipView.setText(tip);
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d1ff6556cf47a45d223045c37a63a3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d1ff6556cf47a45d223045c37a63a3a");
            return;
        }
        // Only a visible tip is changed, so a tip that is already gone or invisible keeps its
        // state.
        if (errorTipView != null && errorTipView.getVisibility() == View.VISIBLE) {
            errorTipView.setVisibility(View.GONE);
        }
    }

    public void initAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ebca6657989a9135c8ae8e5e7ea7587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ebca6657989a9135c8ae8e5e7ea7587");
            return;
        }
        if (getView() == null) {
            return;
        }
        // One interpolator is shared by all four sets; setting it on an AnimatorSet applies it to
        // each child animation.
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

        View verifyPswBg = getView().findViewById(R.id.verify_psw_bg);
        View verifyPswWindow = getView().findViewById(R.id.verify_psw_window);
        View safeKeyBoard = getView().findViewById(R.id.safe_keyboard);
        // Measuring with 0 means an UNSPECIFIED size, so the keyboard reports its natural height
        // before layout. bottomDelta is that height: a keyboard 600 px tall slides from 600 px
        // below its resting place up to 0.
        safeKeyBoard.measure(0, 0);
        getView().measure(0, 0);
        int bottomDelta = safeKeyBoard.getMeasuredHeight();
        showAnimator = new AnimatorSet();
        // The fades take 200 ms and the slide takes 300 ms, so each set ends after 300 ms, when
        // its longest child finishes.
        showAnimator.playTogether(ObjectAnimator.ofFloat(verifyPswBg, "alpha", 0.0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(verifyPswWindow, "alpha", 0.0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(safeKeyBoard, "translationY", bottomDelta, 0).setDuration(300));
        // Listening on each set lets onAnimationStart make the views visible before they fade in
        // and lets onAnimationEnd detect the end of the hide.
        showAnimator.addListener(this);
        showAnimator.setInterpolator(interpolator);

        // Mirrors showAnimator: the fades go from 1 to 0 and the keyboard slides back down by
        // bottomDelta.
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(ObjectAnimator.ofFloat(verifyPswBg, "alpha", 1.0f, 0.0f).setDuration(200),
                ObjectAnimator.ofFloat(verifyPswWindow, "alpha", 1.0f, 0.0f).setDuration(200),
                ObjectAnimator.ofFloat(safeKeyBoard, "translationY", 0, bottomDelta).setDuration(300));
        hideAnimator.addListener(this);
        hideAnimator.setInterpolator(interpolator);

        // The window-only sets leave verify_psw_bg out, so the background keeps its alpha while
        // the window and keyboard come and go.
        showWindowAnimator = new AnimatorSet();
        showWindowAnimator.playTogether(ObjectAnimator.ofFloat(verifyPswWindow, "alpha", 0.0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(safeKeyBoard, "translationY", bottomDelta, 0).setDuration(300));
        showWindowAnimator.addListener(this);
        showWindowAnimator.setInterpolator(interpolator);

        hideWindowAnimator = new AnimatorSet();
        hideWindowAnimator.playTogether(ObjectAnimator.ofFloat(verifyPswWindow, "alpha", 1.0f, 0.0f).setDuration(200),
                ObjectAnimator.ofFloat(safeKeyBoard, "translationY", 0, bottomDelta).setDuration(300));
        hideWindowAnimator.addListener(this);
        hideWindowAnimator.setInterpolator(interpolator);
    }


    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "d2fefa6cc7f11cab4a93d0173dd786ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "d2fefa6cc7f11cab4a93d0173dd786ee");
            return;
        }
        // Runs for all four sets, including the hide sets, so views made invisible by
        // updateViewState become visible again before they animate; this also makes the background
        // visible when a window-only set starts.
        if (getView() != null) {
            getView().findViewById(R.id.verify_psw_bg).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.verify_psw_window).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.safe_keyboard).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "26985e071181db10a32d3cae82979a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "26985e071181db10a32d3cae82979a39");
            return;
        }
        // Only the full hide set calls onAnimationHidden, and only while the fragment is attached;
        // the end of hideWindowAnimator triggers nothing here.
        if (isAdded()) {
            if (hideAnimator == animation) {
                onAnimationHidden();
            }
        }
    }

    /**
     * Called when the forget-password view is clicked.
     */
    public abstract void onForgetPassword();

    /**
     * Called when the full hide animation ends while the fragment is still attached.
     */
    public abstract void onAnimationHidden();

    public void updateViewState(int previous) {
        if (PatchProxy.isSupport(new Object[]{previous}, this, changeQuickRedirect, false, "5dc8b31de59be43cf59f93e7bb1d75c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{previous}, this, changeQuickRedirect, false, "5dc8b31de59be43cf59f93e7bb1d75c8");
            return;
        }
        if (getView() == null) {
            return;
        }
        // Each case mirrors the end result of an animation: 1 shows all three views, 2 hides all
        // three, 3 hides the window and keyboard but leaves the background as it is, and other
        // values are ignored.
        switch (previous) {
            case 1:
                getView().findViewById(R.id.verify_psw_bg).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.VISIBLE);
                break;
            case 2:
                getView().findViewById(R.id.verify_psw_bg).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.INVISIBLE);
                break;
            case 3:
                getView().findViewById(R.id.verify_psw_window).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.safe_keyboard).setVisibility(View.INVISIBLE);
                break;
            case 0:
                // State 0 plays the show animation, which sets the state to 1 when its set exists.
                startShowAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the stored state without touching any view; the new value takes effect at the next
     * onResume, through updateViewState.
     */
    public void setState(int state) {
        animationState = state;
    }

    public void setKeyboardType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "2ac8bcbe02155c7885fca2915ade9caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "2ac8bcbe02155c7885fca2915ade9caf");
            return;
        }
        // keyboard is only bound in onViewCreated, so this needs the view to exist.
        keyboard.setKeyboard(type);
    }

    /**
     * Nothing happens here, but a cancelled Animator still calls onAnimationEnd, so cancelling
     * hideAnimator still leads to onAnimationHidden.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
