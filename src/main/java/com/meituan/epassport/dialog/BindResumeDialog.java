/*
 * Two-button prompt built on SimpleDialogFragment: the title and button labels come from string
 * resources and the body text from the "content" argument. Once the dialog is shown, right-button
 * clicks are pushed into resumeSubject, which callers read through getResumeEvents, while a
 * left-button click dismisses the dialog without emitting anything. Arguments must be set before
 * onCreate, since it reads getArguments() without a null check.
 */
package com.meituan.epassport.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class BindResumeDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor so callers can subscribe through getResumeEvents before the
     * dialog is shown; it only starts receiving clicks in onShow.
     */
    public PublishSubject<Void> resumeSubject;

    public BindResumeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20");
        } else {
            resumeSubject = PublishSubject.create();
        }
    }

    public Observable<Void> getResumeEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a", 4611686018427387904L)) {
            return (Observable<Void>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a");
        } else {
            // take(1) gives each subscriber at most the first right-button click and then
            // completes, so a double tap still yields one event.
            return resumeSubject.take(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea");
        } else {
            super.onCreate(savedInstanceState);
            InjectManager.getInstance(getActivity()).inject(this);
            // The builder is handed over in onCreate, so it is set before the view is created and
            // onViewCreated runs.
            setBuilder(new Builder()
                    .setTitle(getString(R.string.biz_bind_phone_alert_dialog_title))
                    .setContent(getArguments().getString("content"))
                    .setLeftText(getString(R.string.biz_dialog_cancel))
                    .setRightText(getString(R.string.biz_bind_phone_alert_dialog_bind)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597");
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Button wiring waits for onShow, so getRightButton and getLeftButton are looked up
            // only once the dialog is on screen.
            getDialog().setOnShowListener(this);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73");
        } else {
            // share() lets the click stream serve later subscribers through one listener; passing
            // resumeSubject as the Observer relays each click to it as onNext.
            RxView.clicks(getRightButton()).share().subscribe((Observer<Void>) resumeSubject);
            RxView.clicks(getLeftButton()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e");
                    } else {
                        // Allowing state loss lets the dismiss go through even after the host's
                        // state has been saved; getResumeEvents subscribers receive nothing in
                        // this case.
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
    }
}
