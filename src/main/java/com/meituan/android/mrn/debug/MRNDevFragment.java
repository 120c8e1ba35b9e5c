/*
 * Developer menu whose text entries each open a debug screen or act on the current React instance,
 * all through one onClick dispatch. newInstance stores a type in the arguments, and onCreate
 * copies it into the type field. onCreateView uses the type to hide the RN-dev and close entries
 * when it is 0, and the scan entry forwards it. Scan is started for a result. In onActivityResult,
 * RESULT_OK with a non-empty "url" reloads JS if a manager exists and finishes the host activity.
 * Separately, a denied overlay permission is reported for request code 100.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevFragment extends Fragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView rnText;
    private TextView engineText;
    private TextView bundleText;
    private TextView logText;
    private TextView testText;
    private TextView scanText;
    private TextView closeText;
    private TextView appInfoText;
    private TextView resetBundleHostText;
    /**
     * Mode taken from the arguments: 0 hides the RN-dev and close entries, and any other value
     * shows every entry.
     */
    private int type;

    /**
     * The type travels in the arguments Bundle, so the fragment manager can rebuild the fragment
     * with the same value after recreation.
     */
    public static MRNDevFragment newInstance(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, "86ddf9a1cc683d77b8191773cb4286e6", 4611686018427387904L)) {
            return (MRNDevFragment) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, "86ddf9a1cc683d77b8191773cb4286e6");
        }
        MRNDevFragment fragment = new MRNDevFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "727f16468a006ab23a8c2f7eb4c5d544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "727f16468a006ab23a8c2f7eb4c5d544");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments, type keeps its default 0, which hides the RN-dev and close
            // entries.
            type = b.getInt("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc03a0c4d0dc6741f9a4349d48d5758c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc03a0c4d0dc6741f9a4349d48d5758c");
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1ad04208f96568544d080e4408b67259", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "1ad04208f96568544d080e4408b67259");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mrn_common_dev, null);
        rnText = (TextView) view.findViewById(R.id.mrn_dev_rn);
        if (type == 0) {
            // INVISIBLE hides the entry but keeps its space in the layout, so the other entries
            // don't shift.
            rnText.setVisibility(View.INVISIBLE);
        }
        engineText = (TextView) view.findViewById(R.id.mrn_dev_engine);
        bundleText = (TextView) view.findViewById(R.id.mrn_dev_bundle);
        logText = (TextView) view.findViewById(R.id.mrn_dev_log);
        testText = (TextView) view.findViewById(R.id.mrn_dev_test);
        scanText = (TextView) view.findViewById(R.id.mrn_dev_scan);
        closeText = (TextView) view.findViewById(R.id.mrn_dev_close);
        appInfoText = (TextView) view.findViewById(R.id.mrn_app_info);
        resetBundleHostText = (TextView) view.findViewById(R.id.resetBundleHost);
        // All nine entries share this fragment as listener, and onClick tells them apart by view
        // id.
        rnText.setOnClickListener(this);
        engineText.setOnClickListener(this);
        bundleText.setOnClickListener(this);
        logText.setOnClickListener(this);
        testText.setOnClickListener(this);
        scanText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        appInfoText.setOnClickListener(this);
        resetBundleHostText.setOnClickListener(this);
        if (type == 0) {
            closeText.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ca25858edc9f1dc14d4f76a2e74e5701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ca25858edc9f1dc14d4f76a2e74e5701");
            return;
        }
        if (view.getId() == R.id.mrn_dev_rn) {
            // Turns on dev support for the current instance's manager and opens the React Native
            // dev options dialog. It then finishes the hosting activity, even when no manager is
            // available.
            ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().getReactInstanceManager();
            Log.d(MRNDevFragment.class.getSimpleName(), manager + " null?");
            if (manager != null) {
                manager.getDevSupportManager().setDevSupportEnabled(true);
                Log.d(MRNDevFragment.class.getSimpleName(), manager.getDevSupportManager().getDevSupportEnabled() + " boolean?");
                manager.showDevOptionsDialog();
            }
            getActivity().finish();
        } else if (view.getId() == R.id.mrn_dev_engine) {
            startActivity(new Intent(getActivity(), MRNDevEngineActivity.class));
        } else if (view.getId() == R.id.mrn_dev_bundle) {
            startActivity(new Intent(getActivity(), MRNDevBundleListActivity.class));
        } else if (view.getId() == R.id.mrn_dev_log) {
            startActivity(new Intent(getActivity(), MRNJNIErrorActivity.class));
        } else if (view.getId() == R.id.mrn_dev_scan) {
            Intent intent = new Intent(getActivity(), MRNDevScanActivity.class);
            intent.putExtra("type", type);
            // onActivityResult doesn't compare the request code against 1234; it acts on any
            // RESULT_OK result that carries a url.
            startActivityForResult(intent, 1234);
        } else if (view.getId() == R.id.mrn_dev_test) {
            startActivity(new Intent(getActivity(), MRNDevUpdateConfigActivity.class));
        } else if (view.getId() == R.id.mrn_dev_close) {
            // The host activity is finished first, then the activity currently attached to the
            // React context. If the context or its activity is null, the resulting exception is
            // swallowed, so the close still goes through.
            getActivity().finish();
            ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().getReactInstanceManager();
            if (manager != null) {
                try {
                    manager.getCurrentReactContext().getCurrentActivity().finish();
                } catch (Exception e) {
                }
            }
        } else if (view.getId() == R.id.mrn_app_info) {
            startActivity(new Intent(getActivity(), MRNBaseInfoActivity.class));
        } else if (view.getId() == R.id.resetBundleHost) {
            startActivity(new Intent(getActivity(), MRNDevSetBundleHostActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "a3869216bd0be10276460ca3175b852e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "a3869216bd0be10276460ca3175b852e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only on Android M and above, where overlay permission is granted at runtime and
            // checked with Settings.canDrawOverlays; only a refusal is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Toast.makeText(getActivity(), "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every request code, including 100 and 1234. The url value itself is only
        // checked for emptiness, and the menu's activity is finished whether or not a manager was
        // found to reload.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("url"))) {
                ReactInstanceManager manager = MRNInstanceManager.getInstance().getCurrentInstance().getReactInstanceManager();
                if (manager != null) {
                    manager.getDevSupportManager().handleReloadJS();
                }
                getActivity().finish();
            }
        }
    }
}
