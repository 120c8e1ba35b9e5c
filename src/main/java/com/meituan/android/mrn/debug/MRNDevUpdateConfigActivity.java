/*
 * A debug screen that lets a developer flip update-related settings (test server, immediate update
 * check, downgrade debug, debug kit) and fetch and browse the bundle list that the update service
 * returns. Pressing the force button triggers MRNUpdater's forced check and also sends a separate
 * check-update request through Retrofit. That request's response is reduced to name/version pairs
 * stored in bundleList. Typing in the search field filters that list by substring and renders it
 * as tab-indented JSON in bundleListText, prefixed with the environment that was queried. The
 * request callbacks and the search handler share bundleList and isDebug, so a search shows nothing
 * until a request has succeeded.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.RawCallProvider;
import com.meituan.android.mrn.downgrade.MRNDownGrade;
import com.meituan.android.mrn.update.IMRNCheckUpdate;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.utils.ConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings toggles write straight into their stores (MRNUpdater, MRNDownGrade, Environments); only
 * the bundle list is held locally.
 */
public class MRNDevUpdateConfigActivity extends AppCompatActivity {

    /**
     * When PatchProxy.isSupport accepts this redirect, each guarded method hands its arguments to
     * PatchProxy.accessDispatch and returns early, so the body below the guard is skipped; each
     * anonymous class declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Switch mTestEnvironmentSwitch;
    private Switch mCheckUpdateSwitch;
    private Switch mDownGradeDebugSwitch;
    private Switch mDebugkitSwitch;
    private Button mForceUpdateBtn;

    private EditText mSearchBundleEdit;

    private TextView bundleListText;

    /**
     * Kept so onDestroy can cancel the pending request; each button press overwrites it, so only
     * the latest request is cancelled there.
     */
    private Subscription mCheckUpdateSubscription;


    /**
     * Null until a request succeeds and set back to null on any failure; on later successes the
     * same list is cleared and refilled.
     */
    private List<SimpleBundle> bundleList;

    /**
     * Set when the request is sent and used as the label for the shown list, so it describes the
     * last request rather than the switch's current position.
     */
    private boolean isDebug;

    /**
     * Display-only shape for Gson; metaBundles stays null for bundles without meta entries, and
     * Gson leaves null fields out of its output by default.
     */
    private static class SimpleBundle {
        public SimpleBundle(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String name;
        public String version;
        public List<MRNDevUpdateConfigActivity.SimpleBundle> metaBundles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0");
            return;
        }
        super.onCreate(savedInstanceState);
        // The action bar can be absent depending on the theme; the up button it enables is handled
        // in onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setContentView(R.layout.mrn_common_update_config);

        mTestEnvironmentSwitch = (Switch) findViewById(R.id.mrn_switch_test_server);
        mCheckUpdateSwitch = (Switch) findViewById(R.id.mrn_checkupdate_rightnow);
        mDownGradeDebugSwitch = (Switch) findViewById(R.id.mrn_downgrade_debug);
        mDebugkitSwitch = (Switch) findViewById(R.id.mrn_debug_kit);
        mForceUpdateBtn = (Button) findViewById(R.id.mrn_dev_force_btn);
        mSearchBundleEdit = (EditText)findViewById(R.id.search_bundle_edit);
        bundleListText = (TextView)findViewById(R.id.bundle_list_text);
        mForceUpdateBtn.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "78f176d61c11e27daa42684d72d204e3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "78f176d61c11e27daa42684d72d204e3");
                    return;
                }
                // The list request runs asynchronously, so the toasts below report only whether
                // forceCheckUpdate threw, not whether the list arrived.
                getBundleList();
                try {
                    MRNUpdater.getInstance().forceCheckUpdate(0L);
                    Toast.makeText(MRNDevUpdateConfigActivity.this, "发送请求成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("MRN", e.getMessage(), e);
                    Toast.makeText(MRNDevUpdateConfigActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Each switch writes its new state straight to its store; nothing is kept in the activity.
        mTestEnvironmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a6b588bdfd995183c520b31cfea0543", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a6b588bdfd995183c520b31cfea0543");
                    return;
                }
                MRNUpdater.getInstance().setTestEnvironment(isChecked);
            }
        });

        mCheckUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ed2074ce1e1e4d138100b134d51dcd8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ed2074ce1e1e4d138100b134d51dcd8");
                    return;
                }
                MRNUpdater.getInstance().setCheckUpdateImmediately(isChecked);
            }
        });


        mDownGradeDebugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0815ac865c96c83c979cdce8c71bf025", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0815ac865c96c83c979cdce8c71bf025");
                    return;
                }
                MRNDownGrade.getInstance().setDebugEnvironment(isChecked);
            }
        });


        mDebugkitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "489ea2a044a61733b8095d6499931645", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "489ea2a044a61733b8095d6499931645");
                    return;
                }
                Environments.setDebugKitEnabled(MRNDevUpdateConfigActivity.this, isChecked);
            }
        });

        // Listeners are attached before these calls, so a state that differs from the layout
        // default fires its listener, which only writes back the value just read.
        mTestEnvironmentSwitch.setChecked(MRNUpdater.getInstance().isTestEnvironment());
        mCheckUpdateSwitch.setChecked(MRNUpdater.getInstance().isCheckUpdateImmediately());
        mDownGradeDebugSwitch.setChecked(MRNDownGrade.getInstance().isDebugEnvironment());
        mDebugkitSwitch.setChecked(Environments.isDebugKitEnabled(this));

        // Only afterTextChanged acts; every edit refilters the last fetched list and redraws it.
        mSearchBundleEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "87bf6059d28cc056b192e1a7c0ccf4ff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "87bf6059d28cc056b192e1a7c0ccf4ff");
                    return;
                }

                // Clearing the field passes an empty string, which getBundleList treats as "show
                // everything".
                showBundleInfo(s.toString());
            }
        });
    }

    private void showBundleInfo(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "afba0bec09103b0f45fb42a4c1a5543a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "afba0bec09103b0f45fb42a4c1a5543a");
            return;
        }
        // With no list (before the first success or after a failure) the text view is left as it
        // was, so a failure message stays visible.
        if (bundleList != null && bundleList.size() > 0) {
            List<SimpleBundle> showBundleList = getBundleList(bundleName);
            String showInfo = "当前请求环境 :" + (isDebug ? "测试环境" : "正式环境") + "\n";
            // When nothing matches, Gson yields "[]" and stringToJSON keeps it on one line because
            // of its empty-array look-ahead, so the view shows the label followed by [].
            showInfo += stringToJSON(new Gson().toJson(showBundleList));
            bundleListText.setText(showInfo);
        }
    }

    /**
     * Returns the whole list for a null or empty filter, a new list of top-level bundles whose
     * name contains the filter (case-sensitive, meta bundles are not searched) otherwise, and null
     * when no list is loaded; e.g. filter "home" keeps "home-page" and "my-home" but not "Home".
     */
    private List<SimpleBundle> getBundleList(String bundleName) {

        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "621628141a71f61780395a910141a872", 4611686018427387904L)) {
            return (List<SimpleBundle>) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "621628141a71f61780395a910141a872");
        }
        if(bundleList != null && bundleList.size() > 0) {
            if(TextUtils.isEmpty(bundleName)) {
                return bundleList;
            } else {
                List<SimpleBundle> showBundleList = new ArrayList<>();
                for(SimpleBundle bundle : bundleList) {
                    if(bundle.name.contains(bundleName)) {
                        showBundleList.add(bundle);
                    }
                }
                return showBundleList;
            }
        }
        return null;
    }

    private void getBundleList() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7c450fb8728f57d956bb339c351690d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7c450fb8728f57d956bb339c351690d0");
            return;
        }
        IAppProvider appProvider = AppProvider.getInstance();
        // Uses the beta host when the global debug flag is on or the test-environment switch is
        // set, and records that choice for the label.
        isDebug = Environments.debug || MRNUpdater.getInstance().isTestEnvironment() ? true : false;
        String onlineUrl, betaUrl;
        onlineUrl = "https://api.example/";
        betaUrl = "http://api-test.example/";
        String baseUrl = isDebug ? betaUrl : onlineUrl;
        // A fresh Retrofit client is built on each press; the RxJava call adapter lets checkUpdate
        // return an Observable, and the call factory comes from RawCallProvider for this context.
        IMRNCheckUpdate mrnCheckUpdate = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(RawCallProvider.getCallFactory(MRNDevUpdateConfigActivity.this))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ConverterFactory.create())
                .build()
                .create(IMRNCheckUpdate.class);

        // Null channel and UUID are replaced by empty strings so the request never carries them as
        // null; the last argument is passed as null.
        MRNCheckUpdateRequest request = new MRNCheckUpdateRequest(
                "Android",
                appProvider.getAppName(),
                String.valueOf(appProvider.getVersionCode()),
                appProvider.getChannel() == null ? "" : appProvider.getChannel(),
                appProvider.getVersionName(),
                appProvider.getUUID() == null ? "" : appProvider.getUUID(),
                null);
        long currentCityId = CityProvider.getInstance(MRNDevUpdateConfigActivity.this).getCityId();
        // A non-positive city id falls back to 1, e.g. an unknown city reported as 0 is sent as 1.
        currentCityId = currentCityId <= 0 ? 1 : currentCityId;
        // Created per request and shared by onError and handleResponse, so each request's message
        // starts empty.
        final StringBuilder messageBuilder = new StringBuilder();
        // The request runs on the io scheduler and its callbacks arrive on the main thread, which
        // is required because they update views.
        mCheckUpdateSubscription = mrnCheckUpdate
                .checkUpdate(currentCityId, "", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MRNCheckUpdateResponse>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d79c75e9c10b08f167e317093a94f2af", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d79c75e9c10b08f167e317093a94f2af");
                            return;
                        }
                        // Shows the failure text plus the exception message, hides the search
                        // field and drops the list so later searches do nothing.
                        messageBuilder.append("请求失败").append("\n");
                        messageBuilder.append(e.getMessage());
                        bundleListText.setText(messageBuilder.toString());
                        mSearchBundleEdit.setVisibility(View.GONE);
                        bundleList = null;
                    }

                    @Override
                    public void onNext(MRNCheckUpdateResponse mrnCheckUpdateResponse) {
                        handleResponse(mrnCheckUpdateResponse);
                    }


                    public void handleResponse(MRNCheckUpdateResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "dd57974d07001573b4cd3fa524369cf5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "dd57974d07001573b4cd3fa524369cf5");
                            return;
                        }
                        // Success requires response code 0 and non-null body and bundles; any
                        // other case takes the same failure path as onError but without an
                        // exception message.
                        if (response == null || response.code != 0
                                || response.body == null
                                || response.body.bundles == null) {
                            messageBuilder.append("请求失败").append("\n");
                            bundleListText.setText(messageBuilder.toString());
                            mSearchBundleEdit.setVisibility(View.GONE);
                            bundleList = null;
                            return;
                        }
                        mSearchBundleEdit.setVisibility(View.VISIBLE);
                        List<com.meituan.android.mrn.update.Bundle> updateBundle = response.body.bundles;

                        // Reuses the existing list instance when there is one, clearing it so
                        // entries from an earlier response do not remain.
                        bundleList = bundleList == null ? new ArrayList<SimpleBundle>() : bundleList;
                        bundleList.clear();
                        if (updateBundle != null) {
                            SimpleBundle simpleBundle;
                            for (com.meituan.android.mrn.update.Bundle bundle : updateBundle) {
                                simpleBundle = new SimpleBundle(bundle.bundleName, bundle.bundleVersion);
                                // Meta entries are copied one level deep as name/version pairs;
                                // any meta nested inside them is not copied.
                                if (bundle.meta != null && bundle.meta.size() > 0) {
                                    simpleBundle.metaBundles = new ArrayList<>();
                                    for (com.meituan.android.mrn.update.Bundle meta : bundle.meta) {
                                        simpleBundle.metaBundles.add(new SimpleBundle(meta.bundleName, meta.bundleVersion));
                                    }
                                }
                                bundleList.add(simpleBundle);
                            }
                        }
                        // Always shows the full list after a response, whatever text is currently
                        // in the search field; the filter applies again on the next edit.
                        showBundleInfo(null);
                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops the callbacks from touching views after the activity is gone; the null
        // check covers a screen closed without any request.
        if (mCheckUpdateSubscription != null) {
            mCheckUpdateSubscription.unsubscribe();
            mCheckUpdateSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989");
        }
        // The up arrow closes the screen; any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Pretty-prints compact JSON in one pass, keeping a depth counter that rises on { and [ and
     * falls on } and ], and indenting each new line with that many tabs. It does not track quoted
     * strings, so braces, brackets, commas and colons inside values are treated the same as
     * structural ones.
     */
    private String stringToJSON(String json) {//格式化json字符串
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "78acb538700c5e17eef60bcfff4d45ac", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "78acb538700c5e17eef60bcfff4d45ac");
        }
        // Null or empty input gives an empty string instead of being walked.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        int i = 0;
        StringBuilder sb = new StringBuilder();
        int len = json.length();
        // Holds the previous character so a ] directly after [ can close an empty array without a
        // line break.
        char last = '\0';
        char current;
        int number = 0;
        while (i < len) {
            current = json.charAt(i);
            // Trace for {"a":1}: { gives "{\n\t", the key is copied, : gives ": ", 1 is copied, }
            // drops the depth to 0 and adds "\n}", giving {, a tab-indented "a": 1, and } on three
            // lines.
            if (current == '{') {//遇到{ [ 换行，且下一行缩进
                number++;
                sb.append(current);
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
            } else if (current == '}') {//遇到} ]时，上一行缩进
                number--;
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
                sb.append(current);
            } else if (current == ',') {//遇到,换行
                sb.append(current);
                sb.append("\n");
                sb.append(getSpaceOrTab(number));
            } else if (current == ':') {//遇到:添加空格
                sb.append(current);
                sb.append(" ");
            } else if (current == '[') {//遇到{ [ 换行，且下一行缩进
                number++;
                // Looks one character ahead so an empty array stays as [] instead of opening an
                // indented line; depth is still raised and the matching ] lowers it again.
                if (json.charAt(i + 1) == ']') {
                    sb.append(current);
                } else {
                    sb.append(current);
                    sb.append("\n");
                    sb.append(getSpaceOrTab(number));
                }
            } else if (current == ']') {//遇到} ]时，上一行缩进
                number--;
                // Pairs with the look-ahead above: the ] of an empty array is appended directly.
                if (last == '[') {//直接返回[]格式
                    sb.append(current);
                } else {
                    sb.append("\n");
                    sb.append(getSpaceOrTab(number));
                    sb.append(current);
                }
            } else {
                sb.append(current);
            }
            last = current;
            i++;
        }
        return sb.toString();
    }

    /**
     * Returns one tab per depth level; zero or a negative count gives an empty string, because the
     * loop does not run.
     */
    private String getSpaceOrTab(int number) {//空格或者\t
        if (PatchProxy.isSupport(new Object[]{number}, this, changeQuickRedirect, false, "748f658592b809a095bc126ca3e8f9a8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{number}, this, changeQuickRedirect, false, "748f658592b809a095bc126ca3e8f9a8");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }
}
