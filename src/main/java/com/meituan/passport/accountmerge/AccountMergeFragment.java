/*
 * Shows a dialog that leads the user through an account merge, plays chained view animations while
 * the merge request runs, then shows the outcome. The update button either hands off to another
 * activity (needVerifyUnion 2 with a jump URL) or sends the merge request and starts the exit
 * animations (needVerifyUnion 1). CloseAnimListener start and end events drive each stage: the
 * buttons leave, then four loading points loop their middle animation until the request sets
 * resultReady. Next the result text appears and, on success, the window and background leave and
 * the dialog dismisses. The flags resultReady, succeeded, pendingResume and dismissed are shared
 * by these stages, and dismissal emits the user on resultSubject at most once.
 */
package com.meituan.passport.accountmerge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;

import java.lang.ref.WeakReference;

import rx.Notification;
import rx.Observable;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AccountMergeFragment extends DialogFragment {

  private View rootView;
  private View closeButton;
  private View updateButton;
  private View window;
  private View background;
  private AppCompatTextView rocketView;
  private TextView resultText;
  private View[] pointViews;

  private Animation updateButtonExitAnim;
  private Animation closeButtonExitAnim;
  private Animation rocketFlyAnim;
  private Animation windowExitAnim;
  private Animation backgroundExitAnim;
  private Animation resultEnterAnim;
  private Animation closeButtonEnterAnim;

  /**
   * Set once the merge outcome is known, or forced by onResume; while it is false the loading
   * points keep repeating their middle animation.
   */
  private boolean resultReady = false;
  /**
   * Starts true; only an ApiException whose code is not 101178 sets it false, which makes
   * showFailureResult offer a retry link and skips the delayed exit.
   */
  private boolean succeeded = true;
  private boolean pendingResume = false;
  /**
   * Guards dismissOnce so the close button, cancel and the end of the background exit cannot
   * dismiss twice or emit the user twice.
   */
  private boolean dismissed = false;

  /**
   * Receives the user when the dialog is dismissed; as a PublishSubject it delivers only to
   * subscribers present at that moment.
   */
  protected PublishSubject<User> resultSubject = PublishSubject.create();
  /**
   * Must be set before onCreate, otherwise the fragment removes itself there.
   */
  protected User user;

  private AccountApi accountApi;

  public AccountMergeFragment() {
    super();
    accountApi = AccountApiFactory.getInstance().create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
    // Without a user there is nothing to show; commitAllowingStateLoss lets the removal go through
    // even after the activity has saved its state.
    if (user == null) {
      getActivity()
          .getSupportFragmentManager()
          .beginTransaction()
          .remove(this)
          .commitAllowingStateLoss();
    }
    // Only a top-level fragment is retained across configuration changes, because nested fragments
    // may not be retained.
    if (getParentFragment() == null) {
      setRetainInstance(true);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflLayoutInflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflLayoutInflater.inflate(
        R.layout.passport_fragment_account_merge,
        container,
        false
    );
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    closeButton = view.findViewById(R.id.passport_am_window_close);
    updateButton = view.findViewById(R.id.passport_am_update_button);
    window = view.findViewById(R.id.passport_am_window);
    rocketView = (AppCompatTextView) view.findViewById(R.id.passport_am_window_rocket);
    background = view.findViewById(R.id.passport_am_background);
    resultText = (TextView) view.findViewById(R.id.passport_am_result);
    // Order matters: animatePoints staggers these four by index, and onResume checks the first to
    // see whether loading was under way.
    pointViews = new View[]{
        view.findViewById(R.id.passport_am_point1),
        view.findViewById(R.id.passport_am_point2),
        view.findViewById(R.id.passport_am_point3),
        view.findViewById(R.id.passport_am_point4)};

    ((TextView) view.findViewById(R.id.passport_am_window_plane_title))
        .setText(getString(R.string.passport_am_account_update));


    // For example, "Phone: ${user.mobile}" with mobile "123" becomes "Phone: 123"; with no user or
    // mobile it becomes "Phone: ".
    String text = formatText(R.string.passport_am_plane_text, user);

    ((TextView) view.findViewById(R.id.passport_am_window_plane_text)).setText(text);

    ViewCompat.setBackgroundTintList(
        view.findViewById(R.id.passport_am_window_bg),
        ColorStateList.valueOf(Utils.getThemeColor(getContext())));
    ViewCompat
        .setBackgroundTintList(rocketView, ColorStateList.valueOf(Utils.getThemeColor(getContext())));

    // Posted so hideKeyboard runs after the view is attached and has a window token.
    view.post(this::hideKeyboard);

    bindClickListeners();

    setupAnimations();
  }

  /**
   * Returns "" for an empty resource; otherwise replaces every ${user.mobile} with the user's
   * mobile, or with nothing when the user or mobile is missing.
   */
  private String formatText(int resId, User user) {
    String text = getString(resId);
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    String mobileReplaceKey = "${user.mobile}";
    if (text.contains(mobileReplaceKey)) {
      if (user == null || TextUtils.isEmpty(user.mobile)) {
        text = text.replace(mobileReplaceKey, "");
      } else {
        text = text.replace(mobileReplaceKey, user.mobile);
      }
    }
    return text;
  }

  /**
   * Uses rootView's window token, so this must run once rootView is attached to its window.
   */
  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) rootView.getContext().getApplicationContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);

    if (imm != null) {
      imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
  }

  /**
   * Makes the next onResume treat the merge as finished and successful and start the success
   * animations.
   */
  public void markResumePending() {
    pendingResume = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // resultReady is true before the points start, so each point plays its middle animation once
    // and then goes straight to its end.
    if (pendingResume) {
      resultReady = true;
      succeeded = true;
      pendingResume = false;
      startSuccessAnimations();
    }
    // Restarts the point sequence with no extra delay, using a new handler whose counter starts at
    // zero.
    if (pointViews[0].getVisibility() == View.VISIBLE) {
      animatePoints(true);
    }
  }

  /**
   * Each CloseAnimListener sets its view GONE when its animation ends and then emits the view; the
   * subscriptions below chain one stage into the next.
   */
  private void setupAnimations() {
    CloseAnimListener updateListener = new CloseAnimListener(updateButton, AccountMergeFragment.this);
    CloseAnimListener closeListener = new CloseAnimListener(closeButton, AccountMergeFragment.this);
    CloseAnimListener bgListener = new CloseAnimListener(background, AccountMergeFragment.this);
    CloseAnimListener resultListener = new CloseAnimListener(resultText, AccountMergeFragment.this);
    // closeListener watches the close button's exit animation, while this one watches its enter
    // animation, which only runs after a failure.
    CloseAnimListener closeBtnListener = new CloseAnimListener(closeButton, AccountMergeFragment.this);

    // disable the close button once its exit animation starts
    closeListener.startEvents().subscribe(ObservableUtils.createSubscriber(AccountMergeFragment::clearCloseListener));
    // start the loading points when the close button is gone
    closeListener
        .endEvents()
        .subscribe(ObservableUtils.createSubscriber(AccountMergeFragment.this::onBackgroundClick));

    // disable the update button once its exit animation starts
    updateListener
        .startEvents()
        .subscribe(ObservableUtils.createSubscriber(AccountMergeFragment::clearUpdateListener));

    // dismiss when the background exit animation finishes
    bgListener
        .endEvents()
        .subscribe(ObservableUtils.createSubscriber(AccountMergeFragment.this::onCloseClick));

    // The listener has already hidden the result text by now, so showWithDelay shows it again and,
    // on success, schedules the exit.
    resultListener.endEvents().subscribe(ObservableUtils.createSubscriber(AccountMergeFragment.this::showWithDelay));

    closeBtnListener.endEvents().subscribe(ObservableUtils.createSubscriber(AccountMergeFragment.this::showCloseButton));

    updateButtonExitAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_update_button_exit);
    closeButtonExitAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
    rocketFlyAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_rocket_fly);
    windowExitAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_window_exit);
    // The background reuses the close button's exit animation resource.
    backgroundExitAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
    // The result and close-button enter animations both load the point start animation.
    resultEnterAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_point_start);
    closeButtonEnterAnim = AnimationUtils
        .loadAnimation(getContext(), R.anim.passport_am_point_start);

    updateButtonExitAnim.setAnimationListener(updateListener);

    closeButtonExitAnim.setAnimationListener(closeListener);

    // The tension of 2 makes the window pull back slightly before it leaves.
    windowExitAnim.setInterpolator(new AnticipateInterpolator(2));
    // Nothing subscribes to this listener; it only hides the window when the exit ends.
    windowExitAnim.setAnimationListener(new CloseAnimListener(window, AccountMergeFragment.this));

    backgroundExitAnim.setAnimationListener(bgListener);
    resultEnterAnim.setAnimationListener(resultListener);
    closeButtonEnterAnim.setAnimationListener(closeBtnListener);
  }

  public static void clearCloseListener(View v) {
    v.setOnClickListener(null);
  }

  /**
   * Runs when the close button's exit animation ends and starts the four loading points at once.
   */
  public void onBackgroundClick(View v) {
    animatePoints(true);
  }

  public static void clearUpdateListener(View v) {
    v.setOnClickListener(null);
  }

  /**
   * Runs when the background exit ends, closing the dialog after a successful merge.
   */
  public void onCloseClick(View clickView) {
    dismissOnce();
  }

  /**
   * The enter listener hid the button when its animation ended, so it is shown again here and now
   * dismisses the dialog on click.
   */
  public void showCloseButton(View view) {
    this.closeButton.setVisibility(View.VISIBLE);
    closeButton.setOnClickListener(AccountMergeFragment.this::onBackClick);
  }

  public void onBackClick(View view) {
    dismissOnce();
  }

  private void showWithDelay(View view) {
    view.setVisibility(View.VISIBLE);
    // on success, play the exit animations after a short delay
    if (succeeded) {
      // Waits 800 ms so the success text stays readable before the window and background leave.
      new DelayHandler(this).sendEmptyMessageDelayed(0, 800);
    }
  }

  public void playExitAnimations() {
    background.startAnimation(backgroundExitAnim);
    window.startAnimation(windowExitAnim);
  }

  /**
   * With clear true the points start at 0, 63, 126 and 189 ms; with clear false each delay gets
   * 1000 ms more. All four messages share one handler, so its counter tracks this batch only.
   */
  private void animatePoints(boolean clear) {
    PointAnimHandler mPointAnimHandler = new PointAnimHandler(this);

    for (int i = 0; i < 4; i++) {
      Message msg = mPointAnimHandler.obtainMessage(0, pointViews[i]);
      mPointAnimHandler.sendMessageDelayed(msg, i * 63 + (clear ? 0 : 1000));
    }
  }

  private void bindClickListeners() {
    closeButton.setOnClickListener(AccountMergeFragment.this::onDismissClick);
    updateButton.setOnClickListener(AccountMergeFragment.this::onMergeClick);
  }

  public void onDismissClick(View clickView) {
    dismissOnce();
  }

  public void onMergeClick(View clickView) {
    handleUnionAction();
  }

  /**
   * Dismisses first and then emits the user, so the fragment is already dismissing when
   * subscribers react.
   */
  private void dismissOnce() {
    if (!dismissed) {
      dismissed = true;
      dismissAllowingStateLoss();
      resultSubject.onNext(user);
    }
  }

  /**
   * Cancelling the dialog, for example with back, emits the user the same way as the close
   * buttons.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    dismissOnce();
  }

  /**
   * Handles both outcomes despite its name: success shows the selected success text; failure shows
   * a failure text with a clickable retry span and brings the close button back.
   */
  private void showFailureResult() {
    resultText.setVisibility(View.VISIBLE);
    if (succeeded) {
      resultText.setSelected(true);
      resultText.setText(R.string.passport_am_update_success);
    } else {
      resultText.setSelected(false);

      SpannableStringBuilder strBuilder = new SpannableStringBuilder();
      SpannableString span = new SpannableString(getString(R.string.passport_am_repart_update));
      span.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // Clearing resultReady makes the restarted points loop again until the new request
          // resolves.
          resultReady = false;

          // A retry only happens for needVerifyUnion 1; for any other value the link does nothing
          // beyond clearing resultReady.
          if (user.needVerifyUnion == 1) {
            mergeAccount(user.token);
            setPointsAnimated(AccountMergeFragment.this, true);
            getCloseButton(AccountMergeFragment.this).setVisibility(View.GONE);
            getResultText(AccountMergeFragment.this).setVisibility(View.GONE);
          }
        }
      }, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new ForegroundColorSpan(ContextCompat
          .getColor(getContext(), R.color.passport_am_union_failed)), 0, span.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      strBuilder.append(getString(R.string.passport_am_update_failed)).append(span);

      resultText.setMovementMethod(LinkMovementMethod.getInstance());
      resultText.setText(strBuilder);
      closeButton.setVisibility(View.VISIBLE);
      // When closeButtonEnterAnim ends, showCloseButton makes the button visible and binds it to
      // dismiss.
      closeButton.setAnimation(closeButtonEnterAnim);
    }
    // The end of this animation leads through showWithDelay to the delayed exit when the merge
    // succeeded.
    resultText.startAnimation(resultEnterAnim);
  }

  /**
   * Does nothing without a user or token; needVerifyUnion 2 without a jump URL, or any value other
   * than 1 and 2, also does nothing.
   */
  private void handleUnionAction() {
    if (user == null || user.token == null) {
      return;
    }

    if (user.needVerifyUnion == 2 && !TextUtils.isEmpty(user.unionJumpUrl)) {
      launchMergeActivity();
    } else if (user.needVerifyUnion == 1) {
      mergeAccount(user.token);
      // Starts the exit animations right away; the outcome only matters once the points reach
      // their loop and check resultReady.
      startSuccessAnimations();
    }
  }

  private void launchMergeActivity() {
    Bundle bundle = new Bundle();
    // The receiving activity reads the token and jump URL under the keys "token" and "jumpUrl".
    bundle.putString("token", user.token);
    bundle.putString("jumpUrl", user.unionJumpUrl);

    Intent intent = new Intent("com.meituan.android.intent.action.accountmerge");
    intent.putExtras(bundle);

    // The result goes to the host activity's onActivityResult, not to this
    // fragment.
    getActivity().startActivityForResult(intent, AbsLoginActivity.ACCOUNT_MERGE_REQUEST_CODE);
  }

  /**
   * The ends of these exits chain on: the close button's end starts the loading points.
   */
  private void startSuccessAnimations() {
    updateButton.startAnimation(updateButtonExitAnim);
    closeButton.startAnimation(closeButtonExitAnim);
    rocketView.startAnimation(rocketFlyAnim);
  }

  /**
   * materialize turns errors into ordinary notifications so every branch below can filter them,
   * and cache makes all branches share one request instead of each subscription calling the API
   * again.
   */
  private void mergeAccount(String token) {
    Observable<Notification<Result<User>>> mergeApi = Observable.just(token).flatMap(this::unionUser).materialize().cache();

    Observable<ApiException> mergeErrNotification = mergeApi
        .filter(AccountMergeFragment::isApiErrorNotification)
        .map(Notification::getThrowable)
        .cast(ApiException.class);
    Observable<Throwable> otherErrNotification = mergeApi
        .filter(AccountMergeFragment::isNonApiErrorNotification).map(Notification::getThrowable);
    // code 101178 is handled like a successful merge
    Observable<ApiException> catErrNotification = mergeErrNotification.filter(
        AccountMergeFragment::isUnionConflict);

    // Any ApiException other than code 101178 marks the merge failed.
    mergeErrNotification
        .filter(AccountMergeFragment::isNotUnionConflict)
        .subscribe(ObservableUtils.createSubscriber(this::onMergeFailed));

    // Non-API errors and code 101178 both reach onMergeError, which marks the merge succeeded.
    Observable.merge(otherErrNotification, catErrNotification)
        .subscribe(ObservableUtils.createSubscriber(this::onMergeError));

    // A response value marks the merge succeeded.
    mergeApi.filter(Notification::isOnNext)
        .map(Notification::getValue)
        .subscribe(ObservableUtils.createSubscriber(this::onMergeSuccess));

  }

  public Observable<Result<User>> unionUser(final String token) {
    // defer delays the API call until subscription; the first argument is always user.token, and
    // both callers also pass user.token as token.
    return Observable.defer(() -> queryUnionState(user.token, token, user.loginType));
  }

  public Observable<Result<User>> queryUnionState(String userToken, String token, String loginType) {
    return accountApi.unionUser(userToken, token, loginType);
  }

  /**
   * The raw Notification type lets these serve as filter predicates on the materialized stream.
   */
  public static Boolean isNonApiErrorNotification(Notification notification) {
    return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
  }

  public static Boolean isApiErrorNotification(Notification notification) {
    return notification.isOnError() && (notification.getThrowable() instanceof ApiException);
  }

  /**
   * 101178 is the one ApiException code treated as success.
   */
  public static Boolean isNotUnionConflict(ApiException exception) {
    return 101178 != exception.code;
  }

  public static Boolean isUnionConflict(ApiException exception) {
    return 101178 == exception.code;
  }

  public void onMergeFailed(ApiException exception) {
    markFailed();
  }

  public void onMergeError(Throwable throwable) {
    markSucceeded();
  }

  public void onMergeSuccess(Result<User> result) {
    markSucceeded();
  }

  private void markFailed() {
    resultReady = true;
    succeeded = false;
  }

  private void markSucceeded() {
    resultReady = true;
    succeeded = true;
  }

  /**
   * Holds its view and fragment weakly so a pending animation callback does not keep a dismissed
   * fragment alive.
   */
  private static class CloseAnimListener implements Animation.AnimationListener {
    public WeakReference<View> viewRef;
    public WeakReference<Fragment> fragmentRef;
    private PublishSubject<View> endSubject;
    private PublishSubject<View> startSubject;

    public CloseAnimListener(View view, Fragment fragment) {
      viewRef = new WeakReference<>(view);
      fragmentRef = new WeakReference<>(fragment);
      endSubject = PublishSubject.create();
      startSubject = PublishSubject.create();
    }

    @Override
    public void onAnimationStart(Animation animation) {
      View view = viewRef.get();
      Fragment fragment = fragmentRef.get();
      // Events are dropped once the view or fragment is gone or the fragment is no longer added,
      // so the chain stops after dismissal.
      if (view != null && fragment != null && fragment.isAdded()) {
        startSubject.onNext(view);
      }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      View view = viewRef.get();
      Fragment fragment = fragmentRef.get();
      if (view != null && fragment != null && fragment.isAdded()) {
        view.clearAnimation();
        // Every view whose animation ends through this listener ends up GONE, so subscribers that
        // need it shown set it VISIBLE again.
        view.setVisibility(View.GONE);
        endSubject.onNext(view);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public Observable<View> endEvents() {
      return endSubject;
    }

    public Observable<View> startEvents() {
      return startSubject;
    }
  }

  /**
   * Created on the main thread by animatePoints, so its messages run there; one instance receives
   * all four point messages.
   */
  static class PointAnimHandler extends Handler {
    public WeakReference<AccountMergeFragment> fragmentRef;
    public Integer counter;

    public PointAnimHandler(AccountMergeFragment fragment) {
      super();
      counter = 0;
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      View pointView = (View) msg.obj;
      AccountMergeFragment fragment = fragmentRef.get();
      // Messages that arrive after the fragment stops being visible start nothing.
      if (fragment != null && fragment.isVisible() && pointView != null) {

        Animation startAnim = AnimationUtils
            .loadAnimation(fragment.getContext(), R.anim.passport_am_point_start);
        Animation middleAnim = AnimationUtils
            .loadAnimation(fragment.getContext(), R.anim.passport_am_point_middle);
        Animation endAnim = AnimationUtils
            .loadAnimation(fragment.getContext(), R.anim.passport_am_point_end);

        CloseAnimListener animListener = new CloseAnimListener(pointView, fragment);
        CloseAnimListener midAnimListener = new CloseAnimListener(pointView, fragment);
        CloseAnimListener endAnimListener = new CloseAnimListener(pointView, fragment);

        // Listeners are named one stage ahead: midAnimListener follows startAnim, endAnimListener
        // follows middleAnim, and animListener follows endAnim.
        startAnim.setAnimationListener(midAnimListener);
        middleAnim.setAnimationListener(endAnimListener);
        endAnim.setAnimationListener(animListener);

        midAnimListener
            .endEvents()
            .subscribe(ObservableUtils.createSubscriber((View v) -> showAndAnimate(middleAnim, v)));

        // keep looping the middle animation until the merge result is ready
        endAnimListener
            .endEvents()
            .subscribe(ObservableUtils.createSubscriber((View v) -> animateByState(fragment, endAnim, middleAnim, v)));

        animListener.endEvents().subscribe(ObservableUtils.createSubscriber((View v) -> onPointAnimDone(fragment, v)));

        pointView.startAnimation(startAnim);
        pointView.setVisibility(View.VISIBLE);
      }
    }

    public static void showAndAnimate(Animation anim, View view) {
      view.setVisibility(View.VISIBLE);
      view.startAnimation(anim);
    }

    /**
     * successAnim is the end animation and failAnim the middle one; while resultReady is false the
     * middle animation restarts, and its end returns here, forming the loop.
     */
    public static void animateByState(AccountMergeFragment fragment, Animation successAnim,
        Animation failAnim,
        View view) {
      view.setVisibility(View.VISIBLE);
      if (isResultReady(fragment)) {
        view.startAnimation(successAnim);
      } else {
        view.startAnimation(failAnim);
      }
    }

    /**
     * Each point reaches this once after its end animation, so the fourth call shows the result.
     */
    public void onPointAnimDone(AccountMergeFragment fragment, View view) {

      synchronized (counter) {
        counter++;

        // all four points have finished
        if (counter == 4) {
          showResult(fragment);
        }
      }
    }
  }

  /**
   * Plays the exit animations after the delay set in showWithDelay.
   */
  private static class DelayHandler extends Handler {
    public WeakReference<AccountMergeFragment> fragmentRef;

    public DelayHandler(AccountMergeFragment fragment) {
      super();
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      AccountMergeFragment fragment = fragmentRef.get();
      // Skips the exit if the fragment is gone or no longer visible, for example after a close
      // during the delay.
      if (fragment != null && fragment.isVisible()) {
        fragment.playExitAnimations();
      }
    }
  }


  /**
   * These static methods give callers holding a fragment reference access to its private members
   * and methods.
   */
  public static void startMerge(AccountMergeFragment accountMergeFragment, String token) {
    accountMergeFragment.mergeAccount(token);
  }

  /**
   * Returns the value just assigned.
   */
  public static boolean setResultReady(AccountMergeFragment accountMergeFragment, boolean ready) {
    return accountMergeFragment.resultReady = ready;
  }

  public static TextView getResultText(AccountMergeFragment accountMergeFragment) {
    return accountMergeFragment.resultText;
  }

  public static void setPointsAnimated(AccountMergeFragment accountMergeFragment, boolean clear) {
    accountMergeFragment.animatePoints(clear);
  }

  public static View getCloseButton(AccountMergeFragment accountMergeFragment) {
    return accountMergeFragment.closeButton;
  }

  public static void showView(AccountMergeFragment fragment, View view) {
    fragment.showWithDelay(view);

  }

  /**
   * Shows either outcome, success or failure, depending on succeeded.
   */
  public static void showResult(AccountMergeFragment fragment) {
    fragment.showFailureResult();
  }

  public static boolean isResultReady(AccountMergeFragment fragment) {
    return fragment.resultReady;
  }
}
