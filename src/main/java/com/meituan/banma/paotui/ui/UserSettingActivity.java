/*
 * Builds the user settings screen: it inflates a data-bound layout, attaches a
 * UserSettingViewModel and wires each settings row to a dialog, another screen or a switch update.
 * The view model loads the switch states, and its LiveData events flow back through listenModel
 * into updateSwitchStatus and the progress dialog. The notification row is rebuilt by
 * checkNotificationPermission from three inputs: the system notification state, the order channel
 * state and the stored voice preferences. It is rebuilt in onCreate and again on every onResume,
 * so changes made in system settings or other screens show up when the user returns. Help icons
 * open one floating tip at a time, which is closed when the activity finishes.
 */
package com.meituan.banma.paotui.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.databinding.LegworkbActivityUserSettingBinding;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.settings.MessageSettingActivity;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.NotificationUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.ShowWindowUtils;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserSettingActivity extends BaseActivity {
    /**
     * Robust hot-patch hook: in each method below, if PatchProxy reports support for the call, it
     * dispatches it and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SharedPreferences key, read through SPUtil, that records whether the notification row's red
     * dot has already been acted on; once it is true the dot stays hidden.
     */
    public static final String NOTICE_RED_DOT_HAS_SHOW = "notice_red_dot_has_show";
    public LegworkbActivityUserSettingBinding binding;
    public UserSettingViewModel viewModel;
    /**
     * Result of the last checkNotificationPermission call: true only when system notifications and
     * the order channel are both enabled.
     */
    public boolean isEnableNotification;
    public ShowWindowUtils mShowWindowUtils;
    public Context mContext;
    /**
     * Read from AppPrefs only in onCreate, so unlike mSoundPlayEnable it is not refreshed on
     * resume.
     */
    public boolean mVoiceMessageEnable;
    public boolean mSoundPlayEnable;
    /**
     * Set by checkNotificationPermission and read by the notification row's click handler to
     * decide whether to store the red-dot flag.
     */
    public boolean mRedDotShow;

    public UserSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15686805)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15686805);
            return;
        }
        // These repeat the Java defaults; the real values are loaded in onCreate.
        mVoiceMessageEnable = false;
        mSoundPlayEnable = false;
        mRedDotShow = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12676507)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12676507);
            return;
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        // The binding must exist before listenModel and checkNotificationPermission run, because
        // both write to its views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.legworkb_activity_user_setting, null, false);
        setContentView(binding.getRoot());
        viewModel = ViewModelProviders.of(this).get(UserSettingViewModel.class);
        binding.setViewModel(viewModel);
        listenModel();
        // A stored value of 1 means on; any other value counts as off.
        mVoiceMessageEnable = AppPrefs.getPushVoiceSwitch() == 1;
        mSoundPlayEnable = AppPrefs.getVoicePlaySwitch() == 1;
        // Runs after both preference flags are loaded, because the row text depends on them.
        checkNotificationPermission();
        binding.settingsItemOne.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 3906319)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 3906319);
                return;
            }
            // Users of type 3 get no message settings screen; for them the row only prompts to
            // open system settings, and only when notifications are off.
            if (UserModel.getInstance().getUserType() == 3) {
                if (!isEnableNotification) {
                    // The dialog says the app is not allowed to send notifications and asks the
                    // user to enable it under Settings > Notifications; the positive button opens
                    // the system settings for the "PaoTuiOrder" channel.
                    DialogUtil.showDialog(DialogUtil.createConfirmDialog(
                            UserSettingActivity.this,
                            "未允许示例应用发送通知",
                            "请到“设置-通知-示例应用”中开启，以便平台给您推送新任务提醒",
                            R.string.go_to_set,
                            R.string.got_it,
                            (dialog, which) -> {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 14189055)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 14189055);
                                    return;
                                }
                                NotificationUtils.openChannelSettings(UserSettingActivity.this, "PaoTuiOrder");
                            },
                            (dialog, which) -> {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, 4917286)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, 4917286);
                                    return;
                                }
                                // The negative button only dismisses the dialog; the null check
                                // guards the callback's dialog argument.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                    ));
                }
            } else {
                if (AppPrefs.isLogin()) {
                    // Marks the red dot as seen before leaving, so the checkNotificationPermission
                    // run in onResume on return hides it.
                    if (mRedDotShow) {
                        SPUtil.putBoolean(NOTICE_RED_DOT_HAS_SHOW, true);
                    }
                    HijackActivityApi.startActivity(this, new Intent(this, MessageSettingActivity.class));
                } else {
                    // If the user is not logged in, a toast asks them to leave and re-enter the
                    // page, and no navigation happens.
                    ToastUtil.showToast("账户异常，请退出当前页面重新进入");
                }
            }
        });
        binding.settingsItemTwo.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 10580531)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 10580531);
                return;
            }
            CommonMrnUtils.getInstance().openMrnPage(this, "peisong-mrn-setting", "quickOrderSetting", null);
        });
        //用户设置特殊订单消息推送开关
        binding.msgSettingItemOne.setSwitchListener(new MsgSettingItemView.OnSwitchListener() {
            @Override
            public void onSwitch(int status, int lastStatus) {
                // The value sent depends only on lastStatus: 1 sends 1, any other value sends 2;
                // the new status argument is not read. Key 101 is the type that updateSwitchStatus
                // maps back to this row.
                if (lastStatus == 1) {
                    viewModel.changeUserSettingSwitch("specialSwitch", 101, 1);
                } else {
                    viewModel.changeUserSettingSwitch("specialSwitch", 101, 2);
                }
            }

            @Override
            public void onSwitchError() {
            }
        });
        // The help icon is hidden by default in the item view, so it is shown explicitly before
        // its click listener is set.
        binding.msgSettingItemOne.setHelpViewVisibility(View.VISIBLE);
        binding.msgSettingItemOne.setHelpViewClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5104587)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5104587);
                return;
            }
            // State 1 selects the special-order tip text in showTips.
            showTips(1, v);
        });
        //用户设置取件码标记开关
        binding.msgSettingItemTwo.setSwitchListener(new MsgSettingItemView.OnSwitchListener() {
            @Override
            public void onSwitch(int status, int lastStatus) {
                if (lastStatus == 1) {
                    // Same mapping as the special-order switch, with key 100, which
                    // updateSwitchStatus maps back to this row.
                    viewModel.changeUserSettingSwitch("receiveCode", 100, 1);
                } else {
                    viewModel.changeUserSettingSwitch("receiveCode", 100, 2);
                }
                Stats.logEventWithDetail(UserSettingActivity.this, "b_fh15b2vn", "c_ktbr08al", Stats.addChannelParams(null));
            }

            @Override
            public void onSwitchError() {
                // The same stats event is logged whether the switch succeeds or fails, so the
                // count reflects taps rather than successful changes.
                Stats.logEventWithDetail(UserSettingActivity.this, "b_fh15b2vn", "c_ktbr08al", Stats.addChannelParams(null));
            }
        });
        binding.msgSettingItemTwo.setHelpViewVisibility(View.VISIBLE);
        binding.msgSettingItemTwo.setHelpViewClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 6678615)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 6678615);
                return;
            }
            // State 2 selects the pickup-code tip text.
            showTips(2, v);
        });
        binding.settingsItemThree.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 12852958)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 12852958);
                return;
            }
            // Opens the blacklist page through CommonWebViewActivity using a relative path; the
            // meaning of the boolean flag is defined there.
            CommonWebViewActivity.start(UserSettingActivity.this, "/page/paotui2b/v3.8.5/paotuiDriverBlacklist.shtml", true);
        });
    }

    private void listenModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9944641)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9944641);
            return;
        }
        // The load is started before the observers are registered; results arrive through the
        // LiveData fields observed below.
        viewModel.loadCommonSwitch();
        viewModel.mSwitchEvent.observe(this, s -> {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 12781205)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 12781205);
                return;
            }
            // Null events are ignored; otherwise the event's type picks which row receives the
            // status.
            if (s != null) {
                updateSwitchStatus(s.type, s.status);
            }
        });

        viewModel.mProgressEvent.observe(this, s -> {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 15144422)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 15144422);
                return;
            }
            // Only an explicit TRUE shows the spinner; FALSE and null both dismiss it.
            if (s != null && s) {
                showProgressDialog("");
            } else {
                dismissProgressDialog();
            }
        });
    }

    private void updateSwitchStatus(int settingType, int status) {
        if (PatchProxy.isSupport(new Object[]{settingType, status}, this, changeQuickRedirect, 6201758)) {
            PatchProxy.accessDispatch(new Object[]{settingType, status}, this, changeQuickRedirect, 6201758);
            return;
        }
        // Types 100 and 101 match the keys the switch listeners send; any other type is ignored
        // silently.
        switch (settingType) {
            case 100://取件码
                binding.msgSettingItemTwo.setStatus(status);
                break;
            case 101://特殊订单
                binding.msgSettingItemOne.setStatus(status);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7220401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7220401);
            return;
        }
        Stats.logPageView(this, "c_ktbr08al", Stats.addChannelParams(null));
        // Refreshed on each resume because the voice play switch can be changed on the message
        // settings screen opened from this page.
        mSoundPlayEnable = AppPrefs.getVoicePlaySwitch() == 1;
        checkNotificationPermission();
        // The row is refreshed before super.onResume runs.
        super.onResume();
    }

    private void checkNotificationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8216335)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8216335);
            return;
        }
        //总开关打开，并且订单推送渠道打开
        isEnableNotification = NotificationManagerCompat.from(this)
                .areNotificationsEnabled() && NotificationHelper.getInstance().isOrderChannelEnabled();
        // The row's name and red dot are reset first, so each call starts from the default state
        // and a previously shown dot is hidden unless the branch below shows it again.
        binding.settingsItemOne.setName(R.string.user_setting_message_notice);
        binding.settingsItemOne.setRedDotVisible(false);
        if (UserModel.getInstance().getUserType() == 3) {
            if (isEnableNotification) {
                binding.settingsItemOne.setDescription("已开启");
                // For type 3 the arrow appears only when notifications are off, which matches the
                // click handler showing a dialog only in that case.
                binding.settingsItemOne.setRightArrowVisibility(false);
            } else {
                binding.settingsItemOne.setDescription("已关闭");
                binding.settingsItemOne.setRightArrowVisibility(true);
            }

        } else {

            if (mVoiceMessageEnable) {
                binding.settingsItemOne.setName(R.string.user_setting_message_notice_with_voice);
                // The dot shows until the stored flag is set. First visit: the flag is false, so
                // mRedDotShow is true and the dot appears; after the row is tapped the flag
                // becomes true, and the next check hides the dot.
                mRedDotShow = !SPUtil.getBoolean(NOTICE_RED_DOT_HAS_SHOW, false);
                binding.settingsItemOne.setRedDotVisible(mRedDotShow);
            }
            if (isEnableNotification) {
                binding.settingsItemOne.setDescription("已开启");
                binding.settingsItemOne.setRightArrowVisibility(true);
                // The "enabled" text is replaced when voice messages are on but voice playback is
                // off, so the row reports that playback is closed.
                if (mVoiceMessageEnable && !mSoundPlayEnable) {
                    binding.settingsItemOne.setDescription(mContext.getResources().getString(R.string.user_setting_play_voice_close));
                }
            } else {
                // For other user types the arrow stays visible in both states, because the row
                // always opens the message settings screen.
                binding.settingsItemOne.setDescription("已关闭");
                binding.settingsItemOne.setRightArrowVisibility(true);
            }
        }
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16645762)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16645762);
        }
        return "设置";
    }

    public static Intent createIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11921769)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11921769);
        }
        // Static factory so callers can start this screen without naming the class.
        return new Intent(context, UserSettingActivity.class);
    }

    /**
     * 展示气泡提示
     */
    private void showTips(int state, View view) {
        if (PatchProxy.isSupport(new Object[]{state, view}, this, changeQuickRedirect, 8565571)) {
            PatchProxy.accessDispatch(new Object[]{state, view}, this, changeQuickRedirect, 8565571);
            return;
        }
        // The helper is created lazily on the first tip and reused afterwards, so only one
        // floating window is managed.
        if (mShowWindowUtils == null) {
            mShowWindowUtils = new ShowWindowUtils();
        }
        // Does nothing when the helper already reports this state, which avoids reopening the same
        // tip.
        if (state == mShowWindowUtils.getCurrentState()) {
            return;
        }
        // The bubble spans the screen width minus the side margin on each side, and starts at that
        // margin.
        int x = getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The bubble is placed above the anchor: its top is the anchor's top in the window minus
        // the bubble height and a gap.
        int y = location[1] - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_default_height) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_view);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_user_setting_float_show, null);
        ((TextView) contentView.findViewById(R.id.tip_content)).setText(state == 1 ? R.string.user_setting_personal_send_tip : R.string.user_setting_code_flag_tip);
        // Moves the pointer triangle so it sits under the anchor's centre, relative to the
        // bubble's left edge. Example: with anchor x 600, width 100, margin 30 and triangle width
        // 20, the offset is 600 + 50 - 30 - 10 = 610.
        contentView.findViewById(R.id.content_triangle).setTranslationX(location[0] + view.getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_user_setting_float_show_content_triangle_width) / 2);
        // The last argument records the tip state in the helper, which is what the duplicate check
        // above compares against.
        mShowWindowUtils.show(mContext, x, y, UIUtil.getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_margin_screen_left_right) * 2, getResources().getDimensionPixelOffset(R.dimen.legwork_b_common_float_window_default_height), contentView, contentView.findViewById(R.id.tip_parent), state);

    }

    private void closeFloatWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13451879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13451879);
            return;
        }
        // Null when no tip has ever been shown.
        if (mShowWindowUtils != null) {
            mShowWindowUtils.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12172776)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12172776);
            return;
        }
        // The floating window is closed only when the activity is finishing; on an ordinary pause
        // it stays as it is.
        if (isFinishing()) {
            closeFloatWindow();
        }
        super.onPause();
    }
}
