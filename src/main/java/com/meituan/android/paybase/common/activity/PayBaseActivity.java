package com.meituan.android.paybase.common.activity;

import android.os.Bundle;
import com.meituan.android.paybase.activity.BaseActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.progressdialog.MTProgressDialog;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Base of the pay screens: reports the page's views, shows the waiting dialog, and keeps the
 * fields marked {@link MTPayNeedToPersist} across recreation.
 */
public class PayBaseActivity extends BaseActivity {

    /** Which product's waiting look to show. */
    public enum ProcessType { DEFAULT, COMMON_PAY, HELLO_PAY, CHRY, CASHIER }

    private static final String KEY_PERSIST = "paybase_persist_fields";
    private MTProgressDialog mtProgressDialog;
    private boolean destroyed;
    private NetErrorView netErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restorePersisted(this, savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!inManualMode()) {
            AnalyseUtils.trackPageView(getPageName(), "resume", getPageProperties());
        }
    }

    /** Whether the screen reports its page views itself rather than on each resume. */
    public boolean inManualMode() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePersisted(this, outState);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        destroyed = true;
        super.onDestroy();
    }

    /** The page name reported with its views; the class name unless a screen names itself. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public HashMap<String, Object> getPageProperties() {
        return new HashMap<>();
    }

    /** Whether the screen shows nothing of its own over the one below it; opaque by default. */
    public boolean isTransparent() {
        return false;
    }

    /** After a risk error: finish a transparent screen that shows no fragment of its own. */
    public boolean shouldFinishWhenGotRiskError(android.support.v7.app.AppCompatActivity activity) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        boolean noFragment = fragment == null || fragment.getView() == null
                || fragment.getView().getVisibility() == android.view.View.INVISIBLE;
        return noFragment && isTransparent();
    }

    public boolean isActivityDestroyed() {
        return destroyed || isFinishing();
    }

    public MTProgressDialog getMtProgressDialog() {
        return mtProgressDialog;
    }

    public void showProgress() {
        showProgress(true, ProcessType.DEFAULT, null);
    }

    public void showProgress(boolean cancelable) {
        showProgress(cancelable, ProcessType.DEFAULT, null);
    }

    public void showProgress(ProcessType type) {
        showProgress(true, type, null);
    }

    public void showProgress(boolean cancelable, String text) {
        showProgress(cancelable, ProcessType.DEFAULT, text);
    }

    /** As below; the dialog has one text size, so the size asked for (sp) is not applied. */
    public void showProgress(boolean cancelable, String text, int style) {
        showProgress(cancelable, ProcessType.DEFAULT, text);
    }

    /** Shows the waiting dialog with the text, or the default text when none is given. */
    public void showProgress(boolean cancelable, ProcessType type, String text) {
        if (isActivityDestroyed()) {
            return;
        }
        hideProgress();
        mtProgressDialog = new MTProgressDialog(this, R.drawable.paybase__progress_icon,
                TextUtils.isEmpty(text) ? getString(R.string.paybase__progress_dialog_text_1) : text);
        mtProgressDialog.setCanceledOnTouchOutside(false);
        mtProgressDialog.setCancelable(cancelable);
        mtProgressDialog.show();
    }

    public void showMTProgress(boolean cancelable, ProcessType type, String text) {
        showProgress(cancelable, type, text);
    }

    /** Covers the content with the network error panel; its button calls the listener. */
    public void showNetErrorView(NetErrorView.NetworkErrorRefreshListener listener) {
        ViewGroup content = findViewById(android.R.id.content);
        if (netErrorView == null) {
            netErrorView = new NetErrorView(this);
            netErrorView.setOrientation(LinearLayout.VERTICAL);
            netErrorView.setGravity(Gravity.CENTER);
            netErrorView.setBackgroundColor(ContextCompat.getColor(this, R.color.paybase__white));
        }
        netErrorView.setNetworkErrorRefresh(listener);
        if (netErrorView.getParent() == null && content != null) {
            content.addView(netErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideNetErrorView() {
        if (netErrorView != null && netErrorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) netErrorView.getParent()).removeView(netErrorView);
        }
    }

    public NetErrorView getNetErrorView() {
        return netErrorView;
    }

    public void hideProgress() {
        if (mtProgressDialog != null && mtProgressDialog.isShowing()) {
            mtProgressDialog.dismiss();
        }
        mtProgressDialog = null;
    }

    /** Writes each field of the object marked to persist into the bundle. */
    public static void savePersisted(Object owner, Bundle out) {
        HashMap<String, Serializable> values = new HashMap<>();
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(MTPayNeedToPersist.class) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(owner);
                        if (value == null || value instanceof Serializable) {
                            values.put(c.getName() + "#" + field.getName(), (Serializable) value);
                        }
                    } catch (IllegalAccessException ignored) {
                        // A field that cannot be read is not kept.
                    }
                }
            }
        }
        out.putSerializable(KEY_PERSIST, values);
    }

    /** Sets back the fields that {@link #savePersisted} wrote. */
    @SuppressWarnings("unchecked")
    public static void restorePersisted(Object owner, Bundle in) {
        Object saved = in.getSerializable(KEY_PERSIST);
        if (!(saved instanceof HashMap)) {
            return;
        }
        HashMap<String, Serializable> values = (HashMap<String, Serializable>) saved;
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = c.getName() + "#" + field.getName();
                if (values.containsKey(key)) {
                    try {
                        field.setAccessible(true);
                        field.set(owner, values.get(key));
                    } catch (IllegalAccessException | IllegalArgumentException ignored) {
                        // A field whose type changed keeps its default.
                    }
                }
            }
        }
    }
}
