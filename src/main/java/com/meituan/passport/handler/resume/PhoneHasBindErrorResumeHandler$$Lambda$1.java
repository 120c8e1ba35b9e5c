/*
 * Wraps a handler and an activity into a dialog button listener. When the button is clicked, the
 * listener passes the activity, the dialog and the button index to the handler's
 * resumeAfterIgnore. The handler's error path builds one with create and attaches it as the
 * continue action of its tips dialog.
 */
package com.meituan.passport.handler.resume;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* lambda */ class PhoneHasBindErrorResumeHandler$$Lambda$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Both fields are fixed at construction, so every click goes to the same handler and activity
     * pair.
     */
    private final PhoneHasBindErrorResumeHandler handler;

    private final FragmentActivity activity;

    public PhoneHasBindErrorResumeHandler$$Lambda$1(PhoneHasBindErrorResumeHandler phoneHasBindErrorResumeHandler, FragmentActivity fragmentActivity) {
        this.handler = phoneHasBindErrorResumeHandler;
        this.activity = fragmentActivity;
    }

    public static DialogInterface.OnClickListener create(PhoneHasBindErrorResumeHandler phoneHasBindErrorResumeHandler, FragmentActivity fragmentActivity) {
        // If PatchProxy.isSupport reports a hot patch for this method, the patched version builds
        // the listener through accessDispatch. Otherwise a new instance wraps the two arguments.
        if (PatchProxy.isSupport(new Object[]{phoneHasBindErrorResumeHandler, fragmentActivity}, null, changeRedirect, true, "68e044d99ad8db8d8bd8bf2d28b5d7f7", 4611686018427387904L, new Class[]{PhoneHasBindErrorResumeHandler.class, FragmentActivity.class}, DialogInterface.OnClickListener.class)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{phoneHasBindErrorResumeHandler, fragmentActivity}, null, changeRedirect, true, "68e044d99ad8db8d8bd8bf2d28b5d7f7", new Class[]{PhoneHasBindErrorResumeHandler.class, FragmentActivity.class}, DialogInterface.OnClickListener.class);
        } else return new PhoneHasBindErrorResumeHandler$$Lambda$1(phoneHasBindErrorResumeHandler,
                fragmentActivity);
    }

    @Override 
    public void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeRedirect, false, "b459147ad83b3954fb7c5e915a008f40", 4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeRedirect, false, "b459147ad83b3954fb7c5e915a008f40", new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // This runs only when no patch took over the click. resumeAfterIgnore then decides what
        // the caller's pending result stream receives.
        this.handler.resumeAfterIgnore(this.activity,
                dialogInterface, which);
    }
}
