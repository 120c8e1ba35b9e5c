package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorInitListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier one-key login of the process: sets up the SIM carrier's client with the app's keys
 * (OperatorLoginUtil), asks the carrier for the SIM's masked number (pre-login) and keeps the
 * answer, also for the app's other processes (a shared preference).
 */
public enum OperatorLoginCenter {
    INSTANCE;

    static final String PREFS = "passport_operator_login";
    static final String KEY_RESULT = "pre_login_result";
    static final long TIMEOUT = 5000;

    private Context context;
    private Boolean initResult;
    private boolean preLoginSuccess;
    private String securityPhone;
    private final List<OperatorInitListener> initListeners = new ArrayList<>();

    /** Sets up the SIM carrier's client; the listener hears whether it could. */
    public void init(Context context, OperatorInitListener listener) {
        this.context = context.getApplicationContext();
        synchronized (this) {
            initResult = null;
        }
        addInitListener(listener);
        final OperatorLoginUtil util = OperatorLoginUtil.getInstance(this.context);
        util.setNotifyDataChangeCallback(new OperatorLoginUtil.NotifyDataChangeCallback() {
            @Override
            public void onInitSuccess() {
                notifyInit(true);
            }

            @Override
            public void onInitFail() {
                notifyInit(false);
            }
        });
        String type = util.getOperatorType();
        if (type == null) {
            notifyInit(false);
        } else {
            util.initOperatorClient(type);
        }
    }

    /** Hears the end of the set-up; at once when it has ended already. */
    public synchronized void addInitListener(OperatorInitListener listener) {
        if (listener == null) {
            return;
        }
        if (initResult == null) {
            initListeners.add(listener);
        } else if (initResult) {
            listener.onInitSuccess();
        } else {
            listener.onInitFail();
        }
    }

    private void notifyInit(boolean success) {
        List<OperatorInitListener> listeners;
        synchronized (this) {
            initResult = success;
            listeners = new ArrayList<>(initListeners);
            initListeners.clear();
        }
        for (OperatorInitListener listener : listeners) {
            if (success) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail();
            }
        }
    }

    /** Whether the SIM's carrier has a one-key login client set up. */
    public boolean isSupported() {
        return context != null && Boolean.TRUE.equals(initResult)
                && OperatorLoginUtil.getInstance(context).hasOperatorClient();
    }

    /** Asks the carrier for the SIM's masked number; source names the page that asks. */
    public void preLogin(Context context, String source, final LoginActivity.PreLoginCallback callback) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        OperatorLoginUtil.getInstance(this.context).getPhoneInfo(new OperatorLoginUtil.UMCGetPhoneInfoCallback() {
            @Override
            public void onSuccess(OperatorLoginUtil.UMCPhoneResultBean resultBean) {
                String phone = resultBean == null ? null : resultBean.securityPhone;
                savePreLogin(phone);
                if (callback == null) {
                    return;
                }
                if (preLoginSuccess) {
                    callback.onSuccess(phone);
                } else {
                    callback.onFail(-1, "no number");
                }
            }

            @Override
            public void onFail(int code, String message) {
                savePreLogin(null);
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    private void savePreLogin(String phone) {
        securityPhone = phone;
        preLoginSuccess = !TextUtils.isEmpty(phone);
        String result = null;
        if (preLoginSuccess) {
            try {
                result = new JSONObject().put("securityPhone", phone)
                        .put("operatorType", OperatorLoginUtil.getInstance(context).getOperatorType()).toString();
            } catch (JSONException ignored) {
            }
        }
        prefs().edit().putString(KEY_RESULT, result).apply();
    }

    private SharedPreferences prefs() {
        Context app = context != null ? context : ContextSingleton.getInstance();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isPreLoginSuccess() {
        return preLoginSuccess;
    }

    /** The last pre-login's number and carrier as JSON text, null when it gave none. */
    public String getPreLoginResult() {
        return prefs().getString(KEY_RESULT, null);
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOperatorName() {
        return context == null ? "" : OperatorLoginUtil.getInstance(context)
                .getOperatorChannel(OperatorLoginUtil.getInstance(context).getOperatorType());
    }

    public long getTimeout() {
        return TIMEOUT;
    }
}
