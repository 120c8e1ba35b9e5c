/*
 * Hosts the app's main web page and bridges it to native services: onCreate or a reload intent
 * runs init, which picks a URL from the launch intent, adds the saved city's query parameters and
 * shows the fragment for that URL. Location and city-list events from the event bus lead to JSON
 * messages published to the page through JsHandlerFactory, with the result codes listed in the
 * constants below. A per-activity MainActivityHandler carries both a 3-second locate timeout and a
 * debounced volume publish. The launch intent is kept in saved state so a recreated activity
 * rebuilds the same page.
 */
package com.meituan.banma.paotui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.bus.event.CommonErrorEvent;
import com.meituan.banma.paotui.bus.event.LocationEvent;
import com.meituan.banma.paotui.bus.event.MusicPlayEvent;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.reveivers.receiverhandler.SendVolumeHandler;
import com.meituan.banma.paotui.service.daemon.DaemonService;
import com.meituan.banma.paotui.update.CheckUpdateModel;
import com.meituan.banma.paotui.update.UpgradeEvents;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.web.WebPreloadConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here first calls PatchProxy.isSupport with its arguments and a per-method id; when
 * that returns true, the call goes to PatchProxy.accessDispatch and the normal body is skipped, so
 * each body below is the path taken when isSupport is false.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
    public static final String TAG;
    /**
     * These codes go in the "code" field sent by sendCityInfo: every failure path sends -2 with
     * empty id and name, and a found city sends 0.
     */
    public static final int LOCATE_ERROR_SHOW_CITY_LIST_VIEW_TO_H5 = -2;
    public static final int LOCATE_ERROR_NO_CITY_LIST_VIWE_TO_H5 = -1;
    public static final int LOCATE_SUCCESS_TO_H5 = 0;
    /**
     * Used as Message.what for the delayed locate-timeout message that
     * MainActivityHandler.handleMessage acts on.
     */
    public static final int LOCATE_TIME_OUT_CODE = 10;
    public static final String ACTION_CLOSE_CITY_VIEW = "close_city_view";
    public static final String ACTION_CANCELED_CITY_VIEW = "canceled_city_view";
    public static final String ACTION_SEND_CITY_INFO = "send_city_info";
    public static final String KEY_RELOAD = "reload";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SAVED_INTENT = "MainActivity.KEY_SAVED_INTENT";
    public static final String ACTION_CLOSE_APP = "closeApp";
    public static final int REQUEST_CODE_OPEN_CITY_LIST_VIEW = 1100;
    public static final long MAX_LOCATE_TIME = 3000L;
    /**
     * Window in milliseconds in which a second back press sends the task to the background; see
     * userCOnBackPressed.
     */
    public static final long PRESS_BACK_EXIT_TIME_SPAN = 2000L;
    public Dialog dialog;
    public String indexUrl;
    public String currentUrl;
    @BindView(R.id.error_view)
    public View errorView;
    @BindView(R.id.btn_retry)
    public Button loginRetry;
    @BindView(R.id.tv_error_msg)
    public TextView errorMsg;
    public View mRefreshBtn;
    /**
     * Time of the last back press that showed the hint toast; 0 at start, so the first press
     * always shows the toast.
     */
    public long pressBackTime;
    /**
     * Also serves as the "locate in progress" flag: the success, error and timeout paths act only
     * while it is non-null and set it to null, so whichever finishes first wins and later results
     * are ignored.
     */
    public LocationModel.LocationListener locationListener;
    /**
     * Shared by the locate timeout and the debounced volume publish, so
     * removeCallbacksAndMessages(null) in the location paths also drops a pending updateRunnable.
     */
    public MainActivityHandler handler;
    /**
     * Stays false until a MusicPlayEvent.SendVolume arrives; until then the volume receiver
     * ignores every broadcast.
     */
    public boolean mHasSendVolume;
    public BroadcastReceiver volumeChangeReceiver;
    public Runnable updateRunnable;
    /**
     * Keeps AppApplication.increaseActiveCount to one call per instance, even though init runs
     * again on each reload intent.
     */
    private boolean activeCounted;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * On the patched path the constructor returns before any field below is set, so the handler,
     * receiver and runnable stay null.
     */
    public MainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 11323952)) {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 11323952);
            return;
        }
        this.pressBackTime = 0L;
        this.handler = new MainActivityHandler(this);
        this.mHasSendVolume = false;
        // Plain volume changes are published at once; do-not-disturb changes are delayed 200 ms,
        // and a new one cancels the pending post, so several changes within 200 ms give one
        // publish.
        this.volumeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (MainActivity.this.mHasSendVolume && intent != null) {
                    if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                        SendVolumeHandler.publishVolumeStatus();
                    }
                    else if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
                        // Debounce do-not-disturb changes before publishing the volume state
                        MainActivity.this.handler.removeCallbacks(MainActivity.this.updateRunnable);
                        MainActivity.this.handler.postDelayed(MainActivity.this.updateRunnable, 200L);
                    }
                }
            }
        };
        // Assigned after the receiver is built; that works because the receiver reads this field
        // only when a broadcast arrives.
        this.updateRunnable = (() -> SendVolumeHandler.publishVolumeStatus());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[] { savedInstanceState }, this, MainActivity.changeQuickRedirect, 1832089)) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            // Must run before getIntent is read below, so that on recreation both the closeApp
            // check and init use the saved intent instead of the one the system passed in.
            this.restoreIntent(savedInstanceState);
            // The closeApp path finishes and ends the process right away, skipping the update
            // check, init and receiver registration.
            if ("closeApp".equals(this.getIntent().getStringExtra("action"))) {
                this.finish();
                System.exit(0);
            }
            else {
                new CheckUpdateModel(this).checkUpdate();
                UserModel.getInstance().reportPushToken();
                this.init();
                Statistics.l(AppUtil.a((Object) this));
                Statistics.m(AppUtil.a((Object) this));
                WebPreloadConfigManager.preloadWebView(this);
                // One receiver covers both system actions; onReceive tells them apart by intent
                // action.
                final IntentFilter mediaFilter = new IntentFilter();
                mediaFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                mediaFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
                this.registerReceiver(this.volumeChangeReceiver, mediaFilter);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, MainActivity.changeQuickRedirect, 1832089);
    }

    /**
     * Does nothing when the permanent-notification preference is off. When it is on, couriers get
     * daemon2 started; everyone else has it stopped and the push service started instead.
     */
    private void judgeDaemon() {
        if (PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 14967857)) {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 14967857);
        }
        else if (AppPrefs.isPermanentNotificationOn()) {
            if (CommonUtil.isCourier()) {
                DaemonService.startDaemon2(this);
            }
            else {
                DaemonService.stopDaemon2(this);
                ErrAssistService.startPushService(this.getApplicationContext());
            }
        }
    }

    /**
     * Relaunches this activity with the closeApp action. The clear-task flag needs the new-task
     * one; the existing task is cleared and onCreate exits the process.
     */
    public static void closeApp(final Context context) {
        if (!PatchProxy.isSupport(new Object[] { context }, null, MainActivity.changeQuickRedirect, 5218660)) {
            final Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("action", "closeApp");
            // HijackActivityApi is used here and in every other launch in this class instead of
            // calling startActivity directly.
            HijackActivityApi.startActivity(context, intent);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { context }, null, MainActivity.changeQuickRedirect, 5218660);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (!PatchProxy.isSupport(new Object[] { intent }, this, MainActivity.changeQuickRedirect, 16625389)) {
            super.onNewIntent(intent);
            // Only a reload intent replaces the current intent and rebuilds the page; any other
            // new intent is ignored, so showMainPage (reload false) brings an existing instance
            // forward without reloading it.
            if (intent != null && intent.getBooleanExtra("reload", false)) {
                this.setIntent(intent);
                this.init();
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { intent }, this, MainActivity.changeQuickRedirect, 16625389);
        }
    }

    @Subscribe
    public void onSystemError(final CommonErrorEvent.SystemError event) {
        if (!PatchProxy.isSupport(new Object[] { event }, this, MainActivity.changeQuickRedirect, 10655170)) {
            ToastUtil.showToastMessage(event.message);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { event }, this, MainActivity.changeQuickRedirect, 10655170);
        }
    }

    /**
     * Reads the URL and title flag from the current intent, so it must run after setIntent in
     * onNewIntent or restoreIntent.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 3161027)) {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 3161027);
            return;
        }
        if (this.isFinishing()) {
            LogUtils.errorMessage(MainActivity.TAG, "Main activity is finishing");
            return;
        }
        // A location request starts on every init, whatever the URL turns out to be.
        LocationModel.getInstance().requestLocation("");
        String url = "";
        boolean showTitle = true;
        final Intent intent = this.getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing; addCityParams and the isEmpty
            // check both accept null.
            url = this.getIntent().getStringExtra("url");
            showTitle = this.getIntent().getBooleanExtra("show_title", true);
        }
        final LegworkCityInfo city = LegworkCityModel.getInstance().getSavedCity();
        if (city != null) {
            url = this.addCityParams(url, city);
        }
        // With no URL no fragment is shown, but the active count below is still raised.
        if (!TextUtils.isEmpty(url)) {
            final Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("show_title", showTitle);
            this.showFragment(WebPreloadConfigManager.getFragmentClass(url), bundle);
        }
        if (!this.activeCounted) {
            this.activeCounted = true;
            AppApplication.increaseActiveCount();
        }
    }

    /**
     * Public entry point; it always asks for a reload so an existing instance rebuilds its page.
     */
    public static void startMainPage(@NonNull final Context context, final boolean showTitle) {
        if (!PatchProxy.isSupport(new Object[] { context, new Byte(showTitle ? (byte) 1 : (byte) 0) }, null, MainActivity.changeQuickRedirect, 4463975)) {
            startMainPage(context, showTitle, true);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { context, new Byte(showTitle ? (byte) 1 : (byte) 0) }, null, MainActivity.changeQuickRedirect, 4463975);
        }
    }

    /**
     * Builds the launch intent with the URL, title flag and reload flag. Role 1 opens the account
     * page under h5url_b; every other role opens the home page under h5url_c, with msgNums added
     * for some user types.
     */
    private static void startMainPage(final Context context, final boolean showTitle, final boolean reload) {
        if (!PatchProxy.isSupport(new Object[] { context, new Byte(showTitle ? (byte) 1 : (byte) 0), new Byte(reload ? (byte) 1 : (byte) 0) }, null, MainActivity.changeQuickRedirect, 8097600)) {
            if (AppPrefs.getDefaultRole() == 1) {
                final Bundle bundle = new Bundle();
                bundle.putString("url", CommonUtil.processH5Url(ConfigurationManager.getInstance().getDefaultConfig().h5url_b + "/page/paotui2b/v3.8.5/paotuiAccount.shtml"));
                final Intent intent = new Intent(context, MainActivity.class);
                bundle.putBoolean("show_title", showTitle);
                bundle.putBoolean("reload", reload);
                intent.putExtras(bundle);
                HijackActivityApi.startActivity(context, intent);
            }
            else {
                final Bundle bundle = new Bundle();
                // processH5Url runs first and addMainPageParams adds msgNums to its result.
                bundle.putString("url", addMainPageParams(CommonUtil.processH5Url(ConfigurationManager.getInstance().getDefaultConfig().h5url_c + "/paotui/home")));
                final Intent intent = new Intent(context, MainActivity.class);
                bundle.putBoolean("show_title", showTitle);
                bundle.putBoolean("reload", reload);
                intent.putExtras(bundle);
                HijackActivityApi.startActivity(context, intent);
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { context, new Byte(showTitle ? (byte) 1 : (byte) 0), new Byte(reload ? (byte) 1 : (byte) 0) }, null, MainActivity.changeQuickRedirect, 8097600);
        }
    }

    /**
     * Opens the main page without a title and without reload, so a running instance keeps its
     * current page.
     */
    public static void showMainPage(@NonNull final Context context) {
        if (!PatchProxy.isSupport(new Object[] { context }, null, MainActivity.changeQuickRedirect, 5398055)) {
            startMainPage(context, false, false);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { context }, null, MainActivity.changeQuickRedirect, 5398055);
        }
    }

    private static String addMainPageParams(final String url) {
        if (PatchProxy.isSupport(new Object[] { url }, null, MainActivity.changeQuickRedirect, 2538249)) {
            return (String)PatchProxy.accessDispatch(new Object[] { url }, null, MainActivity.changeQuickRedirect, 2538249);
        }
        if (UserModel.getInstance().getUserType() == 2 || UserModel.getInstance().getUserType() == 1 || UserModel.getInstance().getUserType() == 4) {
            return Uri.parse(url).buildUpon().appendQueryParameter("msgNums", OrderMessageModelImpl.getInstance().getOrderMessageCount() + "").build().toString();
        }
        return url;
    }

    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 7699548)) {
            super.onResume();
            // Runs on every resume, so a change to the notification preference or role takes
            // effect when the user comes back.
            this.judgeDaemon();
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 7699548);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (!PatchProxy.isSupport(new Object[] { outState }, this, MainActivity.changeQuickRedirect, 11206712)) {
            super.onSaveInstanceState(outState);
            // Stores the current intent, including one set by a reload in onNewIntent, so
            // restoreIntent can rebuild the same page after recreation.
            this.saveIntent(outState);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { outState }, this, MainActivity.changeQuickRedirect, 11206712);
        }
    }

    /**
     * Null saved state means a fresh start; the launch intent is kept as it is.
     */
    private void restoreIntent(final Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[] { savedInstanceState }, this, MainActivity.changeQuickRedirect, 3919710)) {
            if (savedInstanceState == null) {
                return;
            }
            try {
                // A missing or unreadable parcel is logged and the system intent is kept, so
                // recreation never fails here.
                final Intent savedIntent = (Intent)savedInstanceState.getParcelable("MainActivity.KEY_SAVED_INTENT");
                if (savedIntent != null) {
                    this.setIntent(savedIntent);
                }
            }
            catch (Exception e) {
                LogUtils.errorMessage(MainActivity.TAG, "restoreIntent error=> " + e.getLocalizedMessage());
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, MainActivity.changeQuickRedirect, 3919710);
        }
    }

    /**
     * Nothing is saved when either the bundle or the intent is null; a failed put is only logged.
     */
    private void saveIntent(final Bundle outState) {
        if (!PatchProxy.isSupport(new Object[] { outState }, this, MainActivity.changeQuickRedirect, 9170834)) {
            final Intent intent = this.getIntent();
            if (outState == null || intent == null) {
                return;
            }
            try {
                outState.putParcelable("MainActivity.KEY_SAVED_INTENT", intent);
            }
            catch (Exception e) {
                LogUtils.errorMessage(MainActivity.TAG, "saveIntent error=> " + e.getLocalizedMessage());
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { outState }, this, MainActivity.changeQuickRedirect, 9170834);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 12024013)) {
            super.onDestroy();
            // Clears the notifications and lowers the active count that init raised.
            NotificationHelper.getInstance().clearNotifications();
            AppApplication.decreaseActiveCount();
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Detaches any locate listener still registered, so a late location update does not
            // reach a destroyed activity.
            LocationModel.getInstance().removeLocateListener(this.locationListener);
            this.unregisterReceiver(this.volumeChangeReceiver);
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 12024013);
        }
    }

    /**
     * Gives callers the default back behaviour, bypassing the courier and double-press handling in
     * onBackPressed.
     */
    public void onSuperBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 6599604)) {
            super.onBackPressed();
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 6599604);
        }
    }

    /**
     * Couriers hand back presses to the web page; all other users get the press-twice-to-leave
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 3744268)) {
            if (!CommonUtil.isCourier()) {
                this.userCOnBackPressed();
            }
            else {
                this.sendBackEventToH5();
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 3744268);
        }
    }

    private void userCOnBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 1341875)) {
            final long currTime = System.currentTimeMillis();
            // For example, presses at 10000 and 11500 ms are 1500 apart, within 2000, so the task
            // goes to the background; a second press at 12500 ms is 2500 apart and only restarts
            // the window and shows the toast again.
            if (currTime - this.pressBackTime <= PRESS_BACK_EXIT_TIME_SPAN) {
                this.moveTaskToBack(true);
            }
            else {
                this.pressBackTime = currTime;
                ToastUtil.showToastText("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u684c\u9762", true);
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 1341875);
        }
    }

    /**
     * Publishes {"action":"on_native_back_pressed","code":0} so the page decides what back means;
     * the activity itself does not move.
     */
    private void sendBackEventToH5() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 14183158)) {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "on_native_back_pressed");
                jsonObject.put("code", 0);
                JsHandlerFactory.publish(jsonObject);
            }
            catch (Exception e) {
                LogUtils.errorMessage(MainActivity.TAG, "\u53d1\u9001\u8fd4\u56de\u4e8b\u4ef6\u5931\u8d25");
                // If publishing throws, the task is sent to the background so the back press still
                // has an effect.
                this.moveTaskToBack(true);
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 14183158);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (!PatchProxy.isSupport(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, MainActivity.changeQuickRedirect, 3533859)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_OPEN_CITY_LIST_VIEW) {
                // Other result codes send nothing. An OK
                // result without a selectedCity is reported as a cancel.
                if (resultCode == Activity.RESULT_OK) {
                    // The city picker returns the chosen city in the "selectedCity" extra; its id
                    // and name go to the page with action close_city_view and code 0.
                    final LegworkCityInfo selectedCity = (LegworkCityInfo)data.getSerializableExtra("selectedCity");
                    if (selectedCity == null) {
                        this.sendCityViewCanceled();
                    }
                    else {
                        this.sendCityInfo("close_city_view", 0, String.valueOf(selectedCity.cityId), selectedCity.cityName);
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    this.sendCityViewCanceled();
                }
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, MainActivity.changeQuickRedirect, 3533859);
        }
    }

    @Override
    public void onClick(final View v) {
        if (!PatchProxy.isSupport(new Object[] { v }, this, MainActivity.changeQuickRedirect, 7595899)) {
            this.mRefreshBtn.setVisibility(View.GONE);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { v }, this, MainActivity.changeQuickRedirect, 7595899);
        }
    }

    /**
     * Answers a page's request for the current city. A saved city that supports the service is
     * sent at once with code 0; otherwise a fresh locate starts, bounded by the 3-second timeout.
     */
    @Subscribe
    public void onGetCityInfo(final LocationEvent.GetCityInfoEvent e) {
        if (!PatchProxy.isSupport(new Object[] { e }, this, MainActivity.changeQuickRedirect, 3184153)) {
            final LegworkCityInfo savedCity = LegworkCityModel.getInstance().getSavedCity();
            // isSupportPaotui must equal 1; a saved city with any other value is treated like no
            // saved city and leads to a fresh locate.
            if (savedCity != null && savedCity.isSupportPaotui == 1) {
                this.sendCityInfo("send_city_info", 0, String.valueOf(savedCity.cityId), savedCity.cityName);
            }
            else {
                this.locationListener = new LocationModel.LocationListener() {
                    @Override
                    public void onLocationChange(final PaotuiLocationInfo locationInfo) {
                        // The listener may fire after the timeout or a result has already cleared
                        // the field; such late calls are ignored.
                        if (MainActivity.this.locationListener == null) {
                            return;
                        }
                        // A null location counts as failure: the timeout is cancelled and -2 is
                        // sent at once.
                        if (locationInfo == null) {
                            MainActivity.this.handler.removeCallbacksAndMessages(null);
                            MainActivity.this.locationListener = null;
                            MainActivity.this.sendCityInfo("send_city_info", -2, "", "");
                        }
                        else {
                            // Converts the coordinates to micro-degrees and asks for the city with
                            // source 1; the result comes back as a GetCityInfoSuccessEvent or
                            // GetCityInfoErrorEvent.
                            LegworkCityModel.getInstance().getCityInfo(CommonUtil.toMicroDegrees(locationInfo.getLatitude()), CommonUtil.toMicroDegrees(locationInfo.getLongitude()), 1);
                        }
                    }
                };
                // Locate timeout, handled in MainActivityHandler
                final Message msg = Message.obtain();
                msg.what = LOCATE_TIME_OUT_CODE;
                this.handler.sendMessageDelayed(msg, MAX_LOCATE_TIME);
                // The timeout message is queued before locating starts, so even a locate that
                // never reports back ends with a -2 reply after 3000 ms.
                LocationModel.getInstance().startLocate(this.locationListener, "");
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { e }, this, MainActivity.changeQuickRedirect, 3184153);
        }
    }

    /**
     * Opens the city picker; its result comes back in onActivityResult under
     * REQUEST_CODE_OPEN_CITY_LIST_VIEW.
     */
    @Subscribe
    public void onOpenCityListView(final LocationEvent.OpenCityListViewEvent e) {
        if (!PatchProxy.isSupport(new Object[] { e }, this, MainActivity.changeQuickRedirect, 411591)) {
            final Intent intent = new Intent(this, CityListActivity.class);
            HijackActivityApi.startActivityForResult(this, intent, REQUEST_CODE_OPEN_CITY_LIST_VIEW);
        }
        else {
            PatchProxy.accessDispatch(new Object[] { e }, this, MainActivity.changeQuickRedirect, 411591);
        }
    }

    @Subscribe
    public void onGetCityInfoSuccess(final LocationEvent.GetCityInfoSuccessEvent e) {
        if (!PatchProxy.isSupport(new Object[] { e }, this, MainActivity.changeQuickRedirect, 7119918)) {
            // Only results with source 1, the value sent from the locate listener, are handled
            // here; others belong to other requesters.
            if (e == null || e.source != 1) {
                return;
            }
            // A null listener means this locate already ended through the timeout or another
            // result, so the event is dropped.
            if (this.locationListener == null) {
                return;
            }
            // Ends the locate before replying: clearing the listener and the timeout message stops
            // a second reply.
            this.locationListener = null;
            this.handler.removeCallbacksAndMessages(null);
            this.dismissProgressDialog();
            if (e.cityInfo == null) {
                this.sendCityInfo("send_city_info", -2, "", "");
            }
            else if (e.cityInfo.isSupportPaotui == 1) {
                this.sendCityInfo("send_city_info", 0, String.valueOf(e.cityInfo.cityId), e.cityInfo.cityName);
                // Only a supported city is sent with code 0 and reported by id; an unsupported one
                // shows a toast and sends -2 so the page can offer manual choice.
                LegworkCityModel.getInstance().reportCityId(String.valueOf(e.cityInfo.cityId));
            }
            else {
                ToastUtil.showToast(this, "\u5f53\u524d\u5b9a\u4f4d\u57ce\u5e02\u6682\u672a\u5f00\u901a\u670d\u52a1\uff0c\u8bf7\u624b\u52a8\u9009\u62e9", true);
                this.sendCityInfo("send_city_info", -2, "", "");
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { e }, this, MainActivity.changeQuickRedirect, 7119918);
        }
    }

    @Subscribe
    public void onGetCityInfoError(final LocationEvent.GetCityInfoErrorEvent e) {
        if (!PatchProxy.isSupport(new Object[] { e }, this, MainActivity.changeQuickRedirect, 9252567)) {
            // Only error code 1 is handled here; others are ignored, and any pending locate is
            // left to its timeout.
            if (e.errorCode != 1) {
                return;
            }
            // Same guard as the success path: an error after the locate has ended sends nothing.
            if (this.locationListener == null) {
                return;
            }
            this.locationListener = null;
            this.handler.removeCallbacksAndMessages(null);
            this.dismissProgressDialog();
            this.sendCityInfo("send_city_info", -2, "", "");
            ToastUtil.showToastMessage("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u624b\u52a8\u9009\u62e9");
        }
        else {
            PatchProxy.accessDispatch(new Object[] { e }, this, MainActivity.changeQuickRedirect, 9252567);
        }
    }

    /**
     * Publishes {"action":action,"code":code,"data":{"cityId":cityId,"cityName":cityName}}; for
     * example sendCityInfo("send_city_info", 0, "10", "A") sends code 0 with cityId "10". Any
     * exception is logged and nothing is sent.
     */
    public void sendCityInfo(final String action, final int code, final String cityId, final String cityName) {
        if (!PatchProxy.isSupport(new Object[] { action, new Integer(code), cityId, cityName }, this, MainActivity.changeQuickRedirect, 5074704)) {
            JSONObject jsonObject = null;
            JSONObject cityObj = null;
            try {
                jsonObject = new JSONObject();
                cityObj = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("code", code);
                cityObj.put("cityId", cityId);
                cityObj.put("cityName", cityName);
                jsonObject.put("data", cityObj);
                JsHandlerFactory.publish(jsonObject);
            }
            catch (JSONException e) {
                LogUtils.errorMessage(MainActivity.TAG, Log.getStackTraceString(e));
            }
            catch (Exception e) {
                LogUtils.errorMessage(MainActivity.TAG, Log.getStackTraceString(e));
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[] { action, new Integer(code), cityId, cityName }, this, MainActivity.changeQuickRedirect, 5074704);
        }
    }

    /**
     * Publishes only {"action":"canceled_city_view"} with no code or data; a failure is logged.
     */
    private void sendCityViewCanceled() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 8434332)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("action", "canceled_city_view");
                JsHandlerFactory.publish(jsonObject);
            }
            catch (Exception e) {
                LogUtils.errorMessage(MainActivity.TAG, Log.getStackTraceString(e));
            }
        }
        else {
            PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 8434332);
        }
    }

    /**
     * Returns the URL unchanged when it is empty or the city is null; otherwise city_id and
     * city_name are added as encoded query parameters, and String.valueOf turns a null name into
     * the text "null".
     */
    private String addCityParams(final String url, final LegworkCityInfo city) {
        if (!PatchProxy.isSupport(new Object[] { url, city }, this, MainActivity.changeQuickRedirect, 4731401)) {
            if (!TextUtils.isEmpty(url) && city != null) {
                final Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("city_id", String.valueOf(city.cityId));
                builder.appendQueryParameter("city_name", String.valueOf(city.cityName));
                return builder.build().toString();
            }
            return url;
        }
        else {
            return (String)PatchProxy.accessDispatch(new Object[] { url, city }, this, MainActivity.changeQuickRedirect, 4731401);
        }
    }

    /**
     * Turns on the volume receiver for the rest of this instance's life; the flag is never reset.
     */
    @Subscribe
    public void onSendVolume(final MusicPlayEvent.SendVolume sendVolume) {
        this.mHasSendVolume = true;
    }

    /**
     * The fragment shown by init is placed in this container.
     */
    @Override
    public int getContainerId() {
        if (!PatchProxy.isSupport(new Object[0], this, MainActivity.changeQuickRedirect, 200405)) {
            return R.id.content_root;
        }
        return (int)PatchProxy.accessDispatch(new Object[0], this, MainActivity.changeQuickRedirect, 200405);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Subscribe
    public void onCheckUpdateError(final UpgradeEvents.CheckUpdateError event) {
    }

    @Subscribe
    public void onCheckUpdateOk(final UpgradeEvents.CheckUpdateOK event) {
    }

    static {
        // Simple class name, used as the log tag by every LogUtils call here.
        TAG = MainActivity.class.getSimpleName();
    }

    /**
     * Static, with only a weak reference to the activity, so a delayed timeout message does not
     * keep a finished activity reachable.
     */
    private static class MainActivityHandler extends Handler
    {
        public WeakReference<MainActivity> mActivityRef;
        public static ChangeQuickRedirect changeQuickRedirect;

        public MainActivityHandler(final MainActivity activity) {
            if (!PatchProxy.isSupport(new Object[] { activity }, this, MainActivityHandler.changeQuickRedirect, 12931351)) {
                this.mActivityRef = new WeakReference<MainActivity>(activity);
            }
            else {
                PatchProxy.accessDispatch(new Object[] { activity }, this, MainActivityHandler.changeQuickRedirect, 12931351);
            }
        }

        @Override
        public void handleMessage(final Message msg) {
            if (!PatchProxy.isSupport(new Object[] { msg }, this, MainActivityHandler.changeQuickRedirect, 1757870)) {
                // Ends a locate that took longer than MAX_LOCATE_TIME: it hides the progress
                // dialog, shows a toast and sends -2.
                if (msg.what == LOCATE_TIME_OUT_CODE) {
                    if (this.mActivityRef == null) {
                        return;
                    }
                    final MainActivity mainActivity = this.mActivityRef.get();
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.dismissProgressDialog();
                    // Clearing the listener here is what makes late success, error or location
                    // callbacks drop out through their null checks.
                    mainActivity.locationListener = null;
                    ToastUtil.showToast(mainActivity, "\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u624b\u52a8\u5b9a\u4f4d", true);
                    mainActivity.sendCityInfo("send_city_info", -2, "", "");
                }
            }
            else {
                PatchProxy.accessDispatch(new Object[] { msg }, this, MainActivityHandler.changeQuickRedirect, 1757870);
            }
        }
    }
}
