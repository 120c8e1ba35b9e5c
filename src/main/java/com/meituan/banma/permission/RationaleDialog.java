/*
 * Presents a permission rationale dialog and turns the user's button choice into a call on a
 * Rationale: the positive button resumes the request and the negative button cancels it. The
 * constructor builds the dialog once with a default title, message and two buttons, setMessage can
 * swap the message, and show displays it. Each method first asks PatchProxy whether a replacement
 * is registered and, if so, hands its arguments to accessDispatch and skips its own body.
 */
package com.meituan.banma.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RationaleDialog {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; the anonymous listener declares
     * its own field of this name, so its onClick check uses that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AlertDialog.Builder builder;
    /**
     * A single listener serves both buttons and tells them apart by the which argument.
     */
    public DialogInterface.OnClickListener clickListener;
    public Rationale rationale;

    public RationaleDialog(@NonNull Context context, @NonNull Rationale rationale) {
        Object[] objArr = {context, rationale};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement applies, the constructor returns early and builder, clickListener and
        // rationale stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65895cf62b98f6bd81519377f2543c33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65895cf62b98f6bd81519377f2543c33");
            return;
        }
        // Created before the builder because the same instance is passed to both setPositiveButton
        // and setNegativeButton.
        this.clickListener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Object[] objArr2 = {dialogInterface, new Integer(which)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ef78c1aaa1e88d963e641d03dc90327f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ef78c1aaa1e88d963e641d03dc90327f");
                    return;
                }
                // Any other button is ignored.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        RationaleDialog.this.rationale.cancel();
                        return;
                    case DialogInterface.BUTTON_POSITIVE:
                        RationaleDialog.this.rationale.resume();
                        return;
                    default:
                        return;
                }
            }
        };
        this.builder = AlertDialog.newBuilder(context).setCancelable(false).setTitle(R.string.permission_title_permission_rationale).setMessage(R.string.permission_message_permission_rationale).setPositiveButton(R.string.permission_resume, this.clickListener).setNegativeButton(R.string.permission_cancel, this.clickListener);
        // Assigned after the builder is set up, which is enough because the listener reads
        // rationale only when a button is clicked.
        this.rationale = rationale;
    }

    @NonNull
    public RationaleDialog setMessage(@NonNull String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a052bb66a1b2fcc028fe69e7db367607", 4611686018427387904L)) {
            return (RationaleDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a052bb66a1b2fcc028fe69e7db367607");
        }
        this.builder.setMessage(message);
        return this;
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09c443b76ec9ebc770e623bee3d41f1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09c443b76ec9ebc770e623bee3d41f1a");
        } else {
            this.builder.show();
        }
    }
}
