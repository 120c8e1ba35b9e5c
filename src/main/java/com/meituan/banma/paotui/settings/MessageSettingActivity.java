/*
 * Settings screen for push and voice notifications that inflates a data-bound layout, wires eight
 * switch rows by type code, and tracks the media volume with a seek bar. Switch states flow in
 * from MessageSettingViewModel through two observed events into updateSwitch, and user toggles
 * flow out through switchListener to the view model's update methods. The cached
 * notificationEnabled flag, refreshed in initViews and on each onResume, gates the screen: when
 * false every push row is disabled and the voice row is forced off with a permission prompt. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy keeps the seek bar in
 * step with system volume changes.
 */
package com.meituan.banma.paotui.settings;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.databinding.LegworkbActivityMessageSettingBinding;
import com.meituan.banma.paotui.push.bean.SwitchList;
import com.meituan.banma.paotui.push.bean.SwitchVO;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.NotificationUtils;
import com.meituan.banma.paotui.utility.ShowWindowUtils;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingActivity extends BaseActivity {
    /**
     * Shared by every instance; each method passes it with its own id to PatchProxy to decide
     * whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to this activity in onCreate; used as the Context for inflating the tip layout, showing
     * the tip window and building the permission dialog.
     */
    public Context context;
    /**
     * Created lazily on the first help tip and dismissed in onPause only when the activity is
     * finishing.
     */
    public ShowWindowUtils tipWindow;
    /**
     * Last known voice switch status: seeded from AppPrefs in onCreate, overwritten by every type
     * 0 update, and replayed by refreshSwitchState once notifications are enabled, so the voice
     * row gets its real state back after permission is granted.
     */
    public int pushStatus;
    public LegworkbActivityMessageSettingBinding mBinding;
    public MessageSettingViewModel mViewModel;

    /**
     * Cached result of the last permission check; it stays false until refreshSwitchState runs, so
     * it must be refreshed before updateSwitch reads it.
     */
    public boolean notificationEnabled;

    /**
     * One listener shared by all eight rows; the row's type code tells it which view model update
     * to call.
     */
    public MsgSettingItemView.OnSwitchListener switchListener;

    /**
     * Set as the voice row's special click handler whenever notifications are off, and cleared to
     * null once they are on.
     */
    public View.OnClickListener permissionClickListener;

    /**
     * Only listeners are built here; the binding and view model do not exist until onCreate, so
     * none of these listeners may fire before then.
     */
    public MessageSettingActivity() {
        // When PatchProxy reports a handler for this method id, the call is dispatched there and
        // the body below is skipped; every method below opens the same way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6171567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6171567);
            return;
        }
        notificationEnabled = false;
        pushStatus = 0;
        switchListener = new MsgSettingItemView.OnSwitchListener() {
            @Override
            public void onSwitch(int type, int status) {
                // The tracked value inverts the reported status: a status of 1 is logged as 0, and
                // any other status, such as 0, is logged as 1.
                trackSwitch(type, status == 1 ? 0 : 1);
                // Type 0 is the voice row; every other type code goes to the push switch update.
                if (type == 0) {
                    mViewModel.updateVoiceSwitch(type, status);
                } else {
                    mViewModel.updatePushSwitch(type, status);
                }
            }

            @Override
            public void onSwitchError() {
                ToastUtil.show("网络异常，请检查网络");
            }
        };
        permissionClickListener = new MessageSettingActivity$3(this);
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is ignored, so getAction is never called on null.
                if (intent == null) {
                    return;
                }
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    // A volume change is applied at once.
                    updateVolumeProgress();
                } else if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
                    // An interruption filter change is debounced: any pending refresh is removed
                    // and a new one posted 200 ms later, so a burst of these broadcasts yields one
                    // seek bar update.
                    mBinding.getRoot().removeCallbacks(volumeRunnable);
                    mBinding.getRoot().postDelayed(volumeRunnable, 200);
                }
            }
        };
        // Assigned after the receiver, which reads this field only when a broadcast arrives, after
        // construction has finished.
        volumeRunnable = new MessageSettingActivity$$Lambda$0(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9743069)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9743069);
        } else {
            super.onCreate(savedInstanceState);
            context = this;
            // Inflated with no parent and attached afterwards by setContentView, so the binding's
            // root becomes the whole content view.
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.legworkb_activity_message_setting, null, false);
            setContentView(mBinding.getRoot());

            // Must be read before initViews, because refreshSwitchState replays pushStatus into
            // the voice row when notifications are on.
            pushStatus = AppPrefs.getVoicePlaySwitch();
            // 1.创建
            mViewModel = ViewModelProviders.of(this,
                    new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                    .get(MessageSettingViewModel.class);
            // 2.绑定
            mBinding.setViewModel(mViewModel);
            // 3.初始化
            initViews();
            // 4.监听pushSwitches和switch变化
            observeViewModel();

            // Both actions share one receiver, which tells them apart by action string.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
            registerReceiver(volumeReceiver, intentFilter);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9247172)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9247172);
            return;
        }
        // The tip window is dismissed only when leaving for good; a pause that is not finishing
        // keeps it on screen.
        if (isFinishing()) {
            if (tipWindow != null) {
                tipWindow.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5625722)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5625722);
        }
        return "新消息通知";
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12049613)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12049613);
            return;
        }
        // Re-checks permission each time the screen returns, for example from system notification
        // settings.
        refreshSwitchState();
        // Runs after refreshSwitchState so it reads the freshly computed flag.
        reportPushable();
        super.onResume();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14072067)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14072067);
            return;
        }
        // Runs before the rows get their types and listeners, so this first pass sets only enable
        // state, descriptions and the voice row.
        refreshSwitchState();

        // Each code given to setType must match a case in updateSwitch, which maps server switch
        // types back to rows: 10 rush, 20 fetch, 30 business, 40 arrange, 50 system message, 60
        // marketing, 70 order remind, and 0 voice.
        mBinding.rushOrderItem.setType(10);
        mBinding.rushOrderItem.setSwitchListener(switchListener);

        mBinding.fetchOrderItem.setType(20);
        mBinding.fetchOrderItem.setSwitchListener(switchListener);

        mBinding.businessOrderItem.setType(30);
        mBinding.businessOrderItem.setSwitchListener(switchListener);

        mBinding.arrangeOrderItem.setType(40);
        mBinding.arrangeOrderItem.setSwitchListener(switchListener);
        // Only the arrange row shows a help icon; its click opens the voice tip above that icon.
        mBinding.arrangeOrderItem.setHelpViewVisibility(View.VISIBLE);
        mBinding.arrangeOrderItem.setHelpViewClickListener(new MessageSettingActivity$$Lambda$1(this));

        mBinding.systemMessageItem.setType(50);
        mBinding.systemMessageItem.setSwitchListener(switchListener);

        mBinding.marketingItem.setType(60);
        mBinding.marketingItem.setSwitchListener(switchListener);

        mBinding.orderRemindItem.setType(70);
        mBinding.orderRemindItem.setSwitchListener(switchListener);

        mBinding.voiceSwitchItem.setType(0);
        mBinding.voiceSwitchItem.setSwitchListener(switchListener);

        mBinding.notificationSettingItem.setOnClickListener(new MessageSettingActivity$$Lambda$2(this));

        mBinding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the system volume; setProgress calls from
                // updateVolumeProgress arrive with fromUser false and are not written back.
                if (fromUser) {
                    setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Called after the listener is set, but its setProgress is not from the user, so it does
        // not reach setVolume.
        initVolume();
    }

    private void showHelpTip(View helpView) {
        if (PatchProxy.isSupport(new Object[]{helpView}, this, changeQuickRedirect, 13680421)) {
            PatchProxy.accessDispatch(new Object[]{helpView}, this, changeQuickRedirect, 13680421);
        } else {
            showTipWindow(TIP_TYPE_ORDER_VOICE, helpView);
        }
    }

    private void openNotificationSettings(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 276434)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 276434);
        } else if (!notificationEnabled) {
            NotificationUtils.openChannelSettings(this, "PaoTuiOrder");
        }
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1625962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1625962);
            return;
        }
        // Both observers are registered with this activity as owner before the fetch starts, so
        // the fetch's result has a listener to reach.
        mViewModel.switchListEvent.observe(this, new MessageSettingActivity$$Lambda$3(this));
        mViewModel.switchEvent.observe(this, new MessageSettingActivity$$Lambda$4(this));

        mViewModel.refreshPushSwitchList();
    }

    private void applySwitchList(SwitchList switchList) {
        if (PatchProxy.isSupport(new Object[]{switchList}, this, changeQuickRedirect, 6732229)) {
            PatchProxy.accessDispatch(new Object[]{switchList}, this, changeQuickRedirect, 6732229);
            return;
        }
        // A null list or a null switches collection leaves every row unchanged.
        if (switchList != null && switchList.switches != null) {
            for (SwitchVO switchVO : switchList.switches) {
                // Visibility comes from the server: only showSwitch equal to 1 shows the row, and
                // any other value hides it.
                updateSwitch(switchVO.type, switchVO.status, switchVO.showSwitch == 1);
            }
        }
    }

    private void applySwitch(SwitchVO switchVO) {
        if (PatchProxy.isSupport(new Object[]{switchVO}, this, changeQuickRedirect, 11314280)) {
            PatchProxy.accessDispatch(new Object[]{switchVO}, this, changeQuickRedirect, 11314280);
        } else if (switchVO != null) {
            // A single-switch result always passes visible as true, unlike the list path, which
            // honours showSwitch.
            updateSwitch(switchVO.type, switchVO.status, true);
        }
    }

    /**
     * Maps a switch type code to its row and applies status and visibility; type 0 ignores visible
     * and follows the notification state instead.
     */
    public void updateSwitch(int type, int status, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Integer.valueOf(status), Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6814979)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Integer.valueOf(status), Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6814979);
            return;
        }
        switch (type) {
            case 0: {
                // Stored even when the row is forced off, so refreshSwitchState can restore it
                // after permission is granted.
                pushStatus = status;
                // Without notification permission the switch stays off and opens the permission prompt
                if (!notificationEnabled) {
                    mBinding.voiceSwitchItem.setSpecialClickListener(permissionClickListener);
                    setItemStatus(mBinding.voiceSwitchItem, 0);
                    mBinding.voiceClosedTip.setVisibility(View.VISIBLE);
                } else {
                    mBinding.voiceSwitchItem.setSpecialClickListener(null);
                    setItemStatus(mBinding.voiceSwitchItem, status);
                    // Only status 1 hides the closed tip; status 0, or any other value such as 2,
                    // leaves it showing.
                    if (status == 1) {
                        mBinding.voiceClosedTip.setVisibility(View.GONE);
                    } else {
                        mBinding.voiceClosedTip.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 20: {
                setItemStatus(mBinding.fetchOrderItem, status);
                setItemVisible(mBinding.fetchOrderItem, visible);
                break;
            }
            case 30: {
                setItemStatus(mBinding.businessOrderItem, status);
                setItemVisible(mBinding.businessOrderItem, visible);
                break;
            }
            case 40: {
                setItemStatus(mBinding.arrangeOrderItem, status);
                setItemVisible(mBinding.arrangeOrderItem, visible);
                break;
            }
            case 50: {
                setItemStatus(mBinding.systemMessageItem, status);
                setItemVisible(mBinding.systemMessageItem, visible);
                break;
            }
            case 60: {
                setItemStatus(mBinding.marketingItem, status);
                setItemVisible(mBinding.marketingItem, visible);
                break;
            }
            case 70: {
                setItemStatus(mBinding.orderRemindItem, status);
                setItemVisible(mBinding.orderRemindItem, visible);
                break;
            }
            case 10: {
                setItemStatus(mBinding.rushOrderItem, status);
                setItemVisible(mBinding.rushOrderItem, visible);
                break;
            }
            default: {
                // A type code with no matching row leaves every row as it was and only shows a
                // warning toast.
                ToastUtil.showWarning("订单状态开关有改变！！！");
                break;
            }
        }
    }

    private void setItemStatus(MsgSettingItemView itemView, int status) {
        if (PatchProxy.isSupport(new Object[]{itemView, Integer.valueOf(status)}, this, changeQuickRedirect, 7112596)) {
            PatchProxy.accessDispatch(new Object[]{itemView, Integer.valueOf(status)}, this, changeQuickRedirect, 7112596);
            return;
        }
        itemView.setStatus(status);
    }

    private void setItemVisible(MsgSettingItemView itemView, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{itemView, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9260077)) {
            PatchProxy.accessDispatch(new Object[]{itemView, Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9260077);
            return;
        }
        // GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshSwitchState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7035905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7035905);
            return;
        }
        // Both the app-level switch and the order channel must be on; either one off counts as
        // disabled.
        notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled() && NotificationHelper.getInstance().isOrderChannelEnabled();
        if (notificationEnabled) {
            mBinding.notificationSettingItem.setDescription("已开启");
            mBinding.notificationSettingItem.setRightArrowVisibility(false);
            mBinding.notificationClosedTip.setVisibility(View.GONE);

            mBinding.rushOrderItem.setSwitchEnable(true);
            mBinding.fetchOrderItem.setSwitchEnable(true);
            mBinding.businessOrderItem.setSwitchEnable(true);
            mBinding.arrangeOrderItem.setSwitchEnable(true);
            mBinding.systemMessageItem.setSwitchEnable(true);
            mBinding.marketingItem.setSwitchEnable(true);
            mBinding.orderRemindItem.setSwitchEnable(true);

            // Replays the cached voice status so the voice row leaves its forced-off state once
            // permission is back.
            updateSwitch(0, pushStatus, true);
        } else {
            mBinding.notificationSettingItem.setDescription("去开启", R.color.orange_primary);
            mBinding.notificationSettingItem.setRightArrowVisibility(true);
            mBinding.notificationClosedTip.setVisibility(View.VISIBLE);

            // Push rows are only disabled here and their status is not set; the voice row alone is
            // shown as off below.
            mBinding.rushOrderItem.setSwitchEnable(false);
            mBinding.fetchOrderItem.setSwitchEnable(false);
            mBinding.businessOrderItem.setSwitchEnable(false);
            mBinding.arrangeOrderItem.setSwitchEnable(false);
            mBinding.systemMessageItem.setSwitchEnable(false);
            mBinding.marketingItem.setSwitchEnable(false);
            mBinding.orderRemindItem.setSwitchEnable(false);

            mBinding.voiceSwitchItem.setSpecialClickListener(permissionClickListener);
            setItemStatus(mBinding.voiceSwitchItem, 0);
            mBinding.voiceClosedTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The only tip type; it is also passed to the window as its state, which the early return in
     * showTipWindow compares against.
     */
    private static final int TIP_TYPE_ORDER_VOICE = 1;

    private void showTipWindow(int type, View fatherView) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), fatherView}, this, changeQuickRedirect, 6205741)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), fatherView}, this, changeQuickRedirect, 6205741);
            return;
        }
        if (tipWindow == null) {
            tipWindow = new ShowWindowUtils();
        }
        // When the window already reports this tip type as its current state, nothing is redrawn.
        if (type == tipWindow.getCurrentState()) {
            return;
        }

        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right);

        int[] loc = new int[2];
        fatherView.getLocationInWindow(loc);

        // The window sits above the anchor: its top is the anchor's top minus the window height
        // and the gap, so an anchor at y 800 with height 120 and gap 16 puts it at 664.
        int y = loc[1] - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_default_height) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_view);

        View v = LayoutInflater.from(context).inflate(R.layout.view_user_setting_float_show, null);
        if (type == TIP_TYPE_ORDER_VOICE) {
            ((TextView) v.findViewById(R.id.tip_content)).setText(R.string.user_setting_message_setting_order_error_tip);
        }

        // Point the triangle at the horizontal center of the anchor view
        View triangle = v.findViewById(R.id.content_triangle);
        // The offset is measured from the window's left edge, which starts at the screen margin;
        // for example anchor x 600, width 40, margin 24 and triangle width 20 give 600 + 20 - 24 -
        // 10 = 586.
        triangle.setTranslationX(loc[0] + fatherView.getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_user_setting_float_show_content_triangle_width) / 2);

        // Width is the screen width minus the margin on both sides, matching the left margin
        // passed as x.
        tipWindow.show(context, leftMargin, y, UIUtil.getScreenWidth(context) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right) * 2, getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_default_height), v, v.findViewById(R.id.tip_parent), type);
    }

    /**
     * Fetched lazily from the application context; each volume method fetches it again if still
     * null and returns quietly if the service is unavailable.
     */
    public AudioManager audioManager;

    public BroadcastReceiver volumeReceiver;

    public Runnable volumeRunnable;

    private void initVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7624192)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7624192);
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) AppApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        // The seek bar's range equals the music stream's maximum index, so each progress step maps
        // to one volume step.
        mBinding.volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        updateVolumeProgress();
    }

    private void updateVolumeProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10400537)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10400537);
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) AppApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBinding.volumeSeekBar.setProgress(currentVolume);
    }

    private void setVolume(int volume) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(volume)}, this, changeQuickRedirect, 16139513)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(volume)}, this, changeQuickRedirect, 16139513);
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) AppApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        // Flags 0 means no system volume UI is shown and no sound is played for the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8895879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8895879);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts stop reaching this activity after
        // it is destroyed.
        unregisterReceiver(volumeReceiver);
    }

    private void reportPushable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8425907)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8425907);
            return;
        }
        // 1 when notifications are enabled, otherwise 0.
        int enabled = notificationEnabled ? 1 : 0;
        // The parameters are built but not sent anywhere
        Map<String, Object> labParams = new HashMap<>();
        labParams.put("is_pushable", enabled);
    }

    private void trackSwitch(int type, int status) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Integer.valueOf(status)}, this, changeQuickRedirect, 6848390)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Integer.valueOf(status)}, this, changeQuickRedirect, 6848390);
            return;
        }
        // The parameters are built but not sent anywhere
        Map<String, Object> labParams = new HashMap<>();
        labParams.put("push_content", type);
        labParams.put("is_pushable", status);
    }

    /**
     * Static entry points used by the separate listener classes; each forwards to the matching
     * member of the given activity.
     */
    public static void refreshVolume(MessageSettingActivity activity) {
        activity.updateVolumeProgress();
    }

    public static void onHelpViewClick(MessageSettingActivity activity, View view) {
        activity.showHelpTip(view);
    }

    public static void onNotificationSettingClick(MessageSettingActivity activity, View view) {
        activity.openNotificationSettings(view);
    }

    public static void onSwitchListChanged(MessageSettingActivity activity, SwitchList switchList) {
        activity.applySwitchList(switchList);
    }

    public static void onSwitchChanged(MessageSettingActivity activity, SwitchVO switchVO) {
        activity.applySwitch(switchVO);
    }

    /**
     * Returns the cached flag from the last refreshSwitchState, not a fresh permission check.
     */
    public static boolean isNotificationEnabled(MessageSettingActivity activity) {
        return activity.notificationEnabled;
    }

    public static Context getActivityContext(MessageSettingActivity activity) {
        return activity.context;
    }

    /**
     * Re-reads permission and redraws every switch row and the notification setting row.
     */
    public static void refreshSwitches(MessageSettingActivity activity) {
        activity.refreshSwitchState();
    }
}
