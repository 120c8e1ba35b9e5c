/*
 * Turns one specific API error into a user choice instead of a failure. handleError shows a tips
 * dialog and returns a shared PublishSubject in place of an error. The continue button subscribes
 * that subject to the stream supplied by IgnoreErrorCallbacks, so the caller receives whatever
 * that stream emits. The cancel button completes the subject with no value. The dialog listeners
 * call back into this instance, and the subject is the state they share with the caller of
 * handleError.
 */
package com.meituan.passport.handler.resume;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

/**
 * 手机号已被占用恢复反馈
 */
public class PhoneHasBindErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Supplies the stream to run when the user chooses to continue. If it is null, continuing
     * emits nothing to the caller.
     */
    private IgnoreErrorCallbacks<T> ignoreCallbacks;

    /**
     * Created once per handler. As a PublishSubject it delivers items only to observers already
     * subscribed, so the caller must subscribe to what handleError returns before a button is
     * tapped.
     */
    private PublishSubject<T> resultSubject;

    public PhoneHasBindErrorResumeHandler(FragmentActivity activity,
                                          IgnoreErrorCallbacks<T> ignoreErrorCallbacks) {
        // Java requires the superclass call first, so it runs even when a patch takes over the
        // rest of the constructor.
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, ignoreErrorCallbacks}, this, changeRedirect, false, "ade939edd29d267c8b8ca00c81cbd4f9", 4611686018427387904L, new Class[]{FragmentActivity.class, IgnoreErrorCallbacks.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, ignoreErrorCallbacks}, this, changeRedirect, false, "ade939edd29d267c8b8ca00c81cbd4f9", new Class[]{FragmentActivity.class, IgnoreErrorCallbacks.class}, void.class);
            return;
        }

        this.resultSubject = PublishSubject.create();
        this.ignoreCallbacks = ignoreErrorCallbacks;
    }

    @Override
    public Observable handleError(ApiException e, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{e, activity}, this, changeRedirect, false, "a97c5f2fe837f17e09ae71d67934a6bf", 4611686018427387904L, new Class[]{ApiException.class, FragmentActivity.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{e, activity}, this, changeRedirect, false, "a97c5f2fe837f17e09ae71d67934a6bf", new Class[]{ApiException.class, FragmentActivity.class}, Observable.class);
        }

        // Only error code 101055 opens the dialog. Any other code is passed on as
        // Observable.error, so the next handler or subscriber still sees it.
        if (e.code == 101055) {
            ExceptionMonitor.getInstance().report(e);
            SimpleTipsWithContinueButton fragment = SimpleTipsWithContinueButton.Builder.create()
                    .setMessage(e.getMessage())
                    .setContinueListener(PhoneHasBindErrorResumeHandler$$Lambda$1.create(this, activity))
                    .setCancelListener(PhoneHasBindErrorResumeHandler$$Lambda$2.create(this, activity))
                    .build();

            StatisticsUtils.reportView(activity, "b_un94ndvc", "c_41pl1hbi");
            fragment.show(activity.getSupportFragmentManager(), "tips");

            // The caller now waits on the subject until one of the dialog buttons settles it.
            return resultSubject;
        } else {
            return Observable.error(e);
        }
    }


    public void resumeAfterIgnore(FragmentActivity activity, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialogInterface, new Integer(which)}, this, changeRedirect, false, "5caa34cb7b79ecee53276f65ca61dab5", 4611686018427387904L, new Class[]{FragmentActivity.class, DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogInterface, new Integer(which)}, this, changeRedirect, false, "5caa34cb7b79ecee53276f65ca61dab5", new Class[]{FragmentActivity.class, DialogInterface.class, int.class}, void.class);
            return;
        }


        StatisticsUtils.reportClick(activity, "b_u30oume3", "c_41pl1hbi");

        if (ignoreCallbacks != null) {
            // The subject acts as the observer here, so onNext, onError and onCompleted from the
            // supplied stream all pass through to the caller.
            ignoreCallbacks.getObservable().subscribe((Observer) resultSubject);
        }
    }

    public void cancelResume(FragmentActivity activity, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialogInterface, new Integer(which)}, this, changeRedirect, false, "e7a0e2b5f30dfd09d45334a77c3ca40d", 4611686018427387904L, new Class[]{FragmentActivity.class, DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogInterface, new Integer(which)}, this, changeRedirect, false, "e7a0e2b5f30dfd09d45334a77c3ca40d", new Class[]{FragmentActivity.class, DialogInterface.class, int.class}, void.class);
            return;
        }

        StatisticsUtils.reportClick(activity, "b_40gz7pkx", "c_41pl1hbi");
        // Ends the caller's stream normally, with no items and no error.
        resultSubject.onCompleted();
    }

    /**
     * getObservable is called on the continue tap, not when the handler is built.
     */
    public interface IgnoreErrorCallbacks<T> {
        Observable<T> getObservable();
    }
}
