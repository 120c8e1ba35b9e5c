/*
 * Shows a dialog with a top text, a middle button and a bottom text, each filled from the fragment
 * arguments, plus an outer layout that dismisses the dialog when tapped. The three click listener
 * fields are read through static accessors by anonymous handlers that are wired up in
 * onViewCreated. The middle and bottom handlers call their listener and then dismiss, while the
 * top handler only calls its listener. Every method first asks PatchProxy whether a replacement
 * applies and, if so, runs that instead of its own body.
 */
package com.meituan.passport.mtui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.mtui.R;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleButtonDialog extends DialogFragment {
    /**
     * The three text fields stay null until onViewCreated copies them from the arguments;
     * setText(null) on a TextView shows empty text.
     */
    private String topText;
    private CharSequence bottomText;
    private String middleText;
    /**
     * Any of these listeners may be null, and each handler checks for null before calling it.
     */
    private View.OnClickListener topClickListener;
    private View.OnClickListener middleClickListener;
    private View.OnClickListener bottomClickListener;
    /**
     * When PatchProxy.isSupport reports a replacement for a method, that method forwards its
     * arguments to PatchProxy.accessDispatch and skips the code that follows.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Static accessors let the anonymous handlers below read the listener fields of the enclosing
     * instance; they return null when a listener is unset.
     */
    public static View.OnClickListener getTopClickListener(SingleButtonDialog singleButtonDialog) {
        return singleButtonDialog.topClickListener;
    }

    public static View.OnClickListener getMiddleClickListener(SingleButtonDialog singleButtonDialog) {
        return singleButtonDialog.middleClickListener;
    }

    public static View.OnClickListener getBottomClickListener(SingleButtonDialog singleButtonDialog) {
        return singleButtonDialog.bottomClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "6a261a6d9799a7f96c9028cc16a01e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "6a261a6d9799a7f96c9028cc16a01e95");
            return;
        }
        super.onCreate(savedInstanceState);
        // A style value of 0 is DialogFragment.STYLE_NORMAL, so the look comes entirely from the
        // given theme.
        setStyle(0, R.style.PassportDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "c64c99c15793e312b22cd58d65eb4dc1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "c64c99c15793e312b22cd58d65eb4dc1");
        }
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.passport_single_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "0ab2a443bbd7527e4c3cf15ac0f8b5fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "0ab2a443bbd7527e4c3cf15ac0f8b5fd");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read each time the view is created, and a missing key leaves that
        // field as it was. A value that is not a String under "txtTop" or "txtMiddle" would fail
        // the cast with a ClassCastException.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("txtTop")) {
                this.topText = (String) arguments.get("txtTop");
            }
            if (arguments.containsKey("txtBottom")) {
                // The bottom text is read as a CharSequence, so styled text such as a Spanned
                // keeps its spans.
                this.bottomText = (CharSequence) arguments.get("txtBottom");
            }
            if (arguments.containsKey("txtMiddle")) {
                this.middleText = (String) arguments.get("txtMiddle");
            }
        }
        TextView text_top = (TextView) view.findViewById(R.id.txt_single_button_dialog_top);
        PassportButton text_middle = (PassportButton) view.findViewById(R.id.btn_single_button_dialog_middle);
        TextView text_bottom = (TextView) view.findViewById(R.id.txt_bottom_single_button_dialog_bottom);
        LinearLayout ly_bottom_linearLayout = (LinearLayout) view.findViewById(R.id.ly_single_button_dialog);
        LinearLayout ly_top_linearLayout = (LinearLayout) view.findViewById(R.id.ly_single_button_dialog_space);
        System.out.println("ChinaMobileFragmentPhone Number: " + this.topText);
        text_top.setText(this.topText);
        text_middle.setText(this.middleText);
        text_bottom.setText(this.bottomText);
        System.out.println("ChinaMobileFragmentPhone Number: " + text_top.getText());
        // Tapping the outer layout closes the dialog. The state-loss variant does not throw if the
        // host state has already been saved.
        ly_bottom_linearLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "bfc1d8c03e00a3c03edc1eb89da8ad8b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "bfc1d8c03e00a3c03edc1eb89da8ad8b");
                } else {
                    SingleButtonDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        // Setting a listener makes this layout clickable, so taps on it are consumed here and,
        // unless patched, do nothing.
        ly_top_linearLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "1d45509547f1b034b6cbb5dfb99c7ae5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "1d45509547f1b034b6cbb5dfb99c7ae5");
                }
            }
        });
        text_top.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "b420631c322f5fc547173829f912efaf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "b420631c322f5fc547173829f912efaf");
                    return;
                }
                // The top text only forwards the tap and leaves the dialog open.
                if (SingleButtonDialog.getTopClickListener(SingleButtonDialog.this) != null) {
                    SingleButtonDialog.getTopClickListener(SingleButtonDialog.this).onClick(v);
                }
            }
        });
        // The middle button takes a ClickAction through PassportButton.setClickAction instead of a
        // plain listener.
        text_middle.setClickAction(new ClickAction() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "e954785913543b9945feb4125ba98fe6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "e954785913543b9945feb4125ba98fe6");
                    return;
                }
                // The listener runs before the dismiss, so it still sees the dialog attached, for
                // example to call getActivity().
                if (SingleButtonDialog.getMiddleClickListener(SingleButtonDialog.this) != null) {
                    SingleButtonDialog.getMiddleClickListener(SingleButtonDialog.this).onClick(v);
                }
                SingleButtonDialog.this.dismissAllowingStateLoss();
            }
        });
        text_bottom.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "25d63dd75efd85b3a44094099776540d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "25d63dd75efd85b3a44094099776540d");
                    return;
                }
                // This handler mirrors the middle button: it calls the listener if one is set,
                // then closes the dialog.
                if (SingleButtonDialog.getBottomClickListener(SingleButtonDialog.this) != null) {
                    SingleButtonDialog.getBottomClickListener(SingleButtonDialog.this).onClick(v);
                }
                SingleButtonDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, quickRedirect, false, "f950f24bd036a10b83b839cc04ea7acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, quickRedirect, false, "f950f24bd036a10b83b839cc04ea7acd");
            return;
        }
        // super.show commits with a plain commit, which throws IllegalStateException once the host
        // has saved its state. Any Exception from it sends the call to the catch block, which adds
        // this fragment under the same tag.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Fall back to a commit that tolerates an already saved state
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
