/*
 * Runs the security check shown before changing or binding a phone number. Starting a check sends
 * a risk-check request while the handler steps the status text through three messages, each 667 ms
 * apart. The request's Ticket and handler message 4 meet through the isChecking flag, so the
 * outcome appears only after both have happened. An empty requestCode shows the passed state;
 * otherwise a Yoda confirmation is launched. Its listener either moves the activity on to entering
 * a new number or, if the fragment is detached, records the outcome in the arguments for
 * onViewCreated to replay.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.addifun.R;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.HandlerWraper;
import com.meituan.passport.utils.StatisticsUtils;

import java.lang.ref.WeakReference;

public class CheckSecurityFragment extends BaseFragment implements Handler.Callback {
    private INetWorkService<BaseParams, Ticket> riskCheckService;
    /**
     * Set from each Ticket; when empty, no Yoda step is needed and the check counts as passed.
     */
    private String requestCode;
    /**
     * Ticket string from the latest risk-check response, passed on to the new-mobile step.
     */
    private String ticket;
    private TextView stateText;
    private ImageView checkingImage;
    private ImageView shieldImage;
    private Button rebindButton;
    /**
     * True from startChecking until the first of the ticket response or handler message 4 arrives;
     * whichever comes second sees false and calls dispatchTicketResult. Example: a response at 500
     * ms clears the flag, then message 4 at about 2001 ms (three 667 ms delays) dispatches.
     */
    private boolean isChecking;
    private Animation checkingAnimation;

    private Handler animationHandler;
    private SuccessCallBacks<Ticket> successCallback;
    private FailedCallbacks failedCallback;
    /**
     * While true, the visible button means recheck instead of continue, and handler messages are
     * dropped once the fragment is no longer added.
     */
    private boolean checkFailed;

    public CheckSecurityFragment() {
        animationHandler = HandlerWraper.a(this);
        // Both callbacks are built once here, so requestRiskCheck hands the service the same
        // instances.
        successCallback = o -> onTicketReceived(o);
        failedCallback = (e, isCaptchaError) -> onRiskCheckError(e, isCaptchaError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_check_security, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatisticsUtils.reportView(this, "b_y1169plb", "c_submkp3u");

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // hasMobile defaults to true, so with no argument the screen uses change-mobile wording;
        // false switches the title and button text to binding.
        boolean hasMobile = getArgumentOrDefault("hasMobile", Boolean.valueOf(true)).booleanValue();
        if (null != actionBar) {
            actionBar.setTitle(hasMobile ? R.string.passport_change_mobile : R.string.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }

        checkingImage = (ImageView) view.findViewById(R.id.passsport_checking);
        stateText = (TextView) view.findViewById(R.id.passport_check_state_text);
        rebindButton = (Button) view.findViewById(R.id.passport_check_to_rebind);
        if (!hasMobile) {
            rebindButton.setText(R.string.passport_rebind_checksecurity_tobind);
        }
        shieldImage = (ImageView) view.findViewById(R.id.passsport_check_shield);
        rebindButton.setOnClickListener(this::onRebindButtonClick);

        checkingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_cs_checking);
        checkingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the animation on each end makes the checking image loop.
                checkingImage.startAnimation(checkingAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Restore a verification result that arrived while the fragment was detached
        if (hasArgument("state_failed")) {
            showCheckFailed();
        } else if (hasArgument("state_cancel")) {
            // A cancelled confirmation closes the whole activity instead of showing this screen.
            getActivity().finish();
        } else if (hasArgument("state_success")) {
            forwardToInputNewMobile((String) getArgument("requestCode"), (String) getArgument("responseCode"),
                    (String) getArgument("ticket"));
        } else {
            // No recorded outcome, so a new check begins.
            startChecking();
        }
    }

    public void onRebindButtonClick(View view) {
        proceedToNextStep();
    }

    private void proceedToNextStep() {
        // checkFailed decides the button's role: after success it moves on with empty request and
        // response codes plus the stored ticket; after failure it reruns the check.
        if (!checkFailed) {
            StatisticsUtils.reportClick(this, "b_j9qcp5ln", "c_submkp3u");
            // With any other host, a click after success only sends the report.
            if (getActivity() instanceof RebindPhoneActivity) {
                ((RebindPhoneActivity) getActivity()).startInputNewMobile("", "", ticket);
            }
        } else {
            startChecking();
        }
    }

    private void startChecking() {
        // Resetting both flags lets a recheck after failure run the same rendezvous as the first
        // check.
        isChecking = true;
        checkFailed = false;
        checkingImage.setImageResource(R.drawable.passport_checksecurity_checking);
        checkingImage.startAnimation(checkingAnimation);
        shieldImage.setVisibility(View.VISIBLE);
        // Message 1 starts the status text chain that runs through message 4 in handleMessage.
        animationHandler.sendEmptyMessage(1);
        // The button stays hidden until the success or failure view shows it again, so it cannot
        // be clicked mid-check.
        rebindButton.setVisibility(View.GONE);
        requestRiskCheck();
    }

    /**
     * 设置参数，发起请求
     */
    public void requestRiskCheck() {
        // The service is built and wired only on the first call. Later calls only resend it
        // through start().
        if (riskCheckService == null) {
            riskCheckService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_RP_RISK_CHECK);
            riskCheckService.setFragment(this);
            riskCheckService.setParams(new BaseParams());
            riskCheckService.setSuccessCallBacks(successCallback);
            riskCheckService.setFailedCallbacks(failedCallback);
        }
        riskCheckService.start();
    }

    private void showCheckSuccess() {
        checkingImage.setImageResource(R.drawable.passport_checksecurity_success);
        shieldImage.setVisibility(View.GONE);
        checkingImage.setAnimation(null);
        // Same default as in onViewCreated, so the wording matches the title.
        boolean hasMobile = getArgumentOrDefault("hasMobile", Boolean.valueOf(true)).booleanValue();
        stateText.setText(hasMobile ?
                R.string.passport_rebind_checksecurity_success : R.string.passport_bind_checksecurity_success);

        rebindButton.setVisibility(View.VISIBLE);
        rebindButton.setText(hasMobile ? R.string.passport_rebind_checksecurity_torebind :
                R.string.passport_rebind_checksecurity_tobind);
    }

    public void onTicketReceived(Ticket ticket) {
        this.ticket = ticket.ticket;
        requestCode = ticket.requestCode;
        // The other half of the rendezvous with message 4; see isChecking.
        if (isChecking) {
            isChecking = false;
        } else {
            dispatchTicketResult();
        }
    }

    private void dispatchTicketResult() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one means no further
        // verification.
        if (TextUtils.isEmpty(requestCode)) {
            showCheckSuccess();
        } else {
            requestYodaVerify();
        }
    }

    public boolean onRiskCheckError(ApiException e, boolean isCaptchaError) {

        showCheckFailed();

        // Returns true for every error and every captcha flag value, after showing the failed
        // state.
        return true;
    }

    private void showCheckFailed() {

        isChecking = false;
        checkFailed = true;
        // A failure ends the checking steps; a pending last step would show the check as passed.
        animationHandler.removeCallbacksAndMessages(null);
        checkingImage.setImageResource(R.drawable.passport_rebind_check_failed);
        shieldImage.setVisibility(View.GONE);
        checkingImage.setAnimation(null);
        stateText.setText(R.string.passport_rebind_checksecurity_failed);

        rebindButton.setVisibility(View.VISIBLE);
        rebindButton.setText(R.string.passport_rebind_checksecurity_recheck);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // After a failure, messages that arrive once the fragment is no longer added are consumed
        // without touching views; outside the failed state they are still processed.
        if (checkFailed) {
            if (!isAdded()) {
                return true;
            }
        }
        switch (msg.what) {
            // Steps 1 to 3 each set their text and queue the next step 667 ms later, so step 4
            // comes about 2001 ms after startChecking.
            case 1:
                stateText.setText(R.string.passport_rebind_checksecurity_checking1);
                animationHandler.sendEmptyMessageDelayed(2, 667);
                break;

            case 2:
                stateText.setText(R.string.passport_rebind_checksecurity_checking2);
                animationHandler.sendEmptyMessageDelayed(3, 667);
                break;

            case 3:
                stateText.setText(R.string.passport_rebind_checksecurity_checking3);
                animationHandler.sendEmptyMessageDelayed(4, 667);
                break;

            case 4:
                // Same rendezvous as onTicketReceived: clear the flag if the response is still
                // pending, otherwise show the result now.
                if (isChecking) {
                    isChecking = false;
                } else {
                    dispatchTicketResult();
                }
                break;

            default:
                break;
        }

        return true;
    }

    private void requestYodaVerify() {
        // Only a RebindPhoneActivity host gets the Yoda dialog; with any other host the screen
        // stays in the checking view.
        if (getActivity() instanceof RebindPhoneActivity) {
            showYodaConfirm(requestCode, ticket);
        }
    }

    public void forwardToInputNewMobile(String requestCode, String responseCode, String ticket) {
        // Does nothing when not added; the listener instead stores the codes in the arguments for
        // replay.
        if (isAdded()) {
            ((RebindPhoneActivity) getActivity()).startInputNewMobile(requestCode, responseCode, ticket);
        }
    }

    private void showYodaConfirm(String requestCode, String ticket) {
        // Any exception from building or starting the Yoda dialog shows the failed state, so the
        // user can retry.
        try {
            YodaConfirm.getInstance(getActivity(), new RebindYodaResponseListener(this, ticket))
                    .setTitle(getString(R.string.passport_change_mobile))
                    .setTheme(R.style.PassportYodaStyle)
                    .startConfirm(requestCode);
        } catch (Exception e) {
            showCheckFailed();
        }
    }

    private static class RebindYodaResponseListener implements YodaResponseListener {
        /**
         * The weak reference lets the listener outlive the fragment without keeping it alive; once
         * the reference is cleared, the outcome is dropped.
         */
        private WeakReference<CheckSecurityFragment> fragmentRef;
        /**
         * Ticket captured when the dialog is launched and returned together with Yoda's codes.
         */
        private String ticket;

        public RebindYodaResponseListener(CheckSecurityFragment fragment, String ticket) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.ticket = ticket;
        }

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            CheckSecurityFragment fragment = fragmentRef.get();
            // Added: act now. Detached but not yet collected: store the outcome as arguments,
            // which onViewCreated checks in the order failed, cancel, success.
            if (fragment != null && fragment.isAdded()) {
                fragment.forwardToInputNewMobile(requestCode, responseCode, ticket);
            } else if (fragment != null) {
                fragment.putArgument("requestCode", requestCode);
                fragment.putArgument("responseCode", responseCode);
                fragment.putArgument("ticket", ticket);
                fragment.putArgument("state_success", true);
            }
        }

        @Override
        public void onCancel(String requestCode) {
            CheckSecurityFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.getActivity().finish();
            } else if (fragment != null) {
                fragment.putArgument("state_cancel", true);
            }
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            CheckSecurityFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                // Shows the recheck button so the user can run the risk check again.
                fragment.showCheckFailed();
            } else if (fragment != null) {
                fragment.putArgument("state_failed", true);
            }
        }
    }
}
