/*
 * Shows an error message with a retry button in a dialog-styled fragment. A newInstance factory
 * packs the message and a hide flag into the arguments Bundle. onViewCreated binds the views,
 * reads those arguments back and applies them, so the arguments must be set before the view is
 * created. Retry taps go to a RetryClickListener supplied through setListener, and that reference
 * is dropped when the view or the fragment is destroyed. Each method first asks PatchProxy whether
 * a replacement is registered; if so, it hands the call over and skips its own body.
 */
package com.meituan.banma.paotui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorViewFragment extends DialogFragment {
    /**
     * Argument keys; the factories and onViewCreated use the literals "hide_btn" and "msg" rather
     * than these constants, so renaming a key means changing those literals too.
     */
    public static final String HIDE_BTN_KEY = "hide_btn";
    public static final String MSG_KEY = "msg";
    public static final String TAG = "ErrorViewFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int popupStyle;
    @BindView(R.id.tv_error_msg)
    public TextView errorMsg;
    /**
     * False unless the arguments carry "hide_btn" set to true.
     */
    public boolean hideBtn;
    public RetryClickListener listener;
    /**
     * Stays null when the factory got a null or empty message, which leaves the layout's own text
     * in place.
     */
    public String msg;
    @BindView(R.id.btn_retry)
    public Button retry;

    public interface RetryClickListener {
        void onRetry();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the patch runs instead, the super call and setStyle below are its responsibility.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11154890)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11154890);
            return;
        }
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the popupDialog
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.popupDialog);
    }

    public static ErrorViewFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 197292)) {
            return (ErrorViewFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 197292);
        }
        ErrorViewFragment fragment = new ErrorViewFragment();
        // An empty Bundle keeps getArguments non-null, so onViewCreated finds no message and
        // hide_btn falls back to false.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static ErrorViewFragment newInstance(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 16200572)) {
            return (ErrorViewFragment) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 16200572);
        }
        ErrorViewFragment fragment = new ErrorViewFragment();
        Bundle bundle = new Bundle();
        // Null or empty messages are not stored, so newInstance("") yields the same arguments as
        // newInstance().
        if (!TextUtils.isEmpty(msg)) {
            bundle.putString("msg", msg);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ErrorViewFragment newInstance(String msg, boolean hideRetry) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit PatchProxy's Object
        // array.
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(hideRetry ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 301679)) {
            return (ErrorViewFragment) PatchProxy.accessDispatch(new Object[]{msg, new Byte(hideRetry ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 301679);
        }
        ErrorViewFragment fragment = new ErrorViewFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(msg)) {
            bundle.putString("msg", msg);
        }
        // Stored even when the message is skipped, so newInstance(null, true) still hides the
        // button.
        bundle.putBoolean("hide_btn", hideRetry);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is a plain field and is not kept in the arguments, so a fragment the system
     * recreates has no listener until this is called again, and retry taps do nothing until then.
     */
    public void setListener(RetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1703356)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1703356);
        }
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.common_error_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 14319738)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 14319738);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before setMsg and hideBtn, which use errorMsg and retry.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            this.msg = getArguments().getString("msg");
            // Defaults to false when the key is absent, as it is with the no-argument factory.
            this.hideBtn = getArguments().getBoolean("hide_btn", false);
        }
        if (!TextUtils.isEmpty(this.msg)) {
            setMsg(this.msg);
        }
        if (this.hideBtn) {
            hideBtn();
        }
    }

    private void setMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 5864570)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 5864570);
        } else {
            this.errorMsg.setText(msg);
        }
    }

    private void hideBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6023441)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6023441);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the message
            // does not shift.
            this.retry.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1673234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1673234);
            return;
        }
        super.onDestroyView();
        // Dropping the listener along with the view releases the object it points to; a listener
        // set again later is cleared once more in onDestroy.
        if (this.listener != null) {
            this.listener = null;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2538610)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2538610);
            return;
        }
        super.onDestroy();
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * ButterKnife binds this to the given view id; a tap reaches the listener only while one is
     * set.
     */
    @OnClick({2131296402})
    public void onRetry() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7650649)) {
            if (this.listener != null) {
                this.listener.onRetry();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7650649);
        }
    }

    private void dismissFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11216888)) {
            FragmentActivity activity = getActivity();
            // The remove transaction is committed only when a host activity exists and is not
            // finishing; otherwise the method does nothing.
            if (activity != null && !activity.isFinishing()) {
                activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11216888);
    }
}
