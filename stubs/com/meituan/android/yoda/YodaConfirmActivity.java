/* Stand-in for the risk-verification SDK's confirm screen: shows the page of the verification's
 * current method (ConfirmFactory picks it), moves to the next method or another group when a page
 * says so, keeps the pages that wait for a message (the chosen country), and hands the outcome to
 * the caller package's listener. A web page opens in the browser; the country picker's page shows
 * the native picker. */
package com.meituan.android.yoda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.retrofit.Error;

import java.util.ArrayList;
import java.util.List;

public class YodaConfirmActivity extends AppCompatActivity implements IActivityLifecycleController, IFragmentSwitchListener {
    private final List<IActivityMessenger> messengers = new ArrayList<>();
    private CallerPackage callerPackage;
    private String requestCode;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.YodaBase_Theme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.yoda_confirm_content);
        setContentView(content);
        requestCode = getIntent().getStringExtra("request_code");
        callerPackage = Global.get(requestCode);
        if (callerPackage == null || callerPackage.typeList.groups.isEmpty()) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            onSwitch(requestCode, 0, null);
        }
    }

    private void show(int method, Bundle extras, boolean overlay) {
        Fragment page = ConfirmFactory.createFragment(method);
        if (page == null) {
            onError(requestCode, new Error(-1, "unsupported verification " + method));
            return;
        }
        Bundle args = new Bundle();
        if (extras != null) {
            args.putAll(extras);
        }
        args.putString("request_code", requestCode);
        page.setArguments(args);
        if (overlay) {
            getSupportFragmentManager().beginTransaction().add(R.id.yoda_confirm_content, page)
                    .addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.yoda_confirm_content, page).commit();
        }
    }

    @Override
    public void onSwitch(String code, int index, Bundle bundle) {
        if (index >= 0 && index < callerPackage.typeList.groups.size()) {
            show(callerPackage.typeList.groups.get(index).get(0), bundle, false);
        }
    }

    @Override
    public void onNextVerify(String code, int type, Bundle bundle) {
        if (type != ConfirmFactory.TYPE_WEB_PAGE) {
            show(type, bundle, false);
            return;
        }
        String url = bundle == null ? null : bundle.getString("wenview_url");
        if (url != null && url.contains("regionalChoice")) {
            show(ConfirmFactory.TYPE_COUNTRY_CODE, null, true);
        } else if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // The pages name the two moves under other names too: all lead to the two above.
    @Override
    public void onSwitchVerify(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void onVerifySwitch(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void onTypeSwitch(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void onFragmentSwitch(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void switchFragment(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void openFragment(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void a(String code, int index, Bundle bundle) {
        onSwitch(code, index, bundle);
    }

    @Override
    public void b(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void onNext(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void onVerifyNext(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void onPageJump(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void onFragmentReplace(String code, int type, Bundle bundle) {
        onNextVerify(code, type, bundle);
    }

    @Override
    public void onYodaResponse(String code, String responseCode) {
        IFragmentSwitchListener caller = end();
        if (caller != null) {
            caller.onYodaResponse(requestCode, responseCode);
        }
    }

    @Override
    public void onCancel(String code) {
        IFragmentSwitchListener caller = end();
        if (caller != null) {
            caller.onCancel(requestCode);
        }
    }

    @Override
    public void onError(String code, Error error) {
        IFragmentSwitchListener caller = end();
        if (caller != null) {
            caller.onError(requestCode, error);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            onCancel(requestCode);
        }
    }

    /** Closes the screen once; the caller's listener hears the outcome the first time only. */
    private IFragmentSwitchListener end() {
        IFragmentSwitchListener listener = callerPackage == null || done ? null : callerPackage.switchListener;
        done = true;
        Global.remove(requestCode);
        finish();
        return listener;
    }

    @Override
    public void addMessenger(IActivityMessenger messenger) {
        if (!messengers.contains(messenger)) {
            messengers.add(messenger);
        }
    }

    @Override
    public void removeMessenger(IActivityMessenger messenger) {
        messengers.remove(messenger);
    }

    @Override
    public List<IActivityMessenger> getMessengers() {
        return new ArrayList<>(messengers);
    }
}
