/*
 * Shows the message-notification settings screen: a header row for whether the system lets the app
 * post notifications, and four on/off switches for push message types. onCreate binds the views,
 * asks MessageCenterModel for the current switch list, makes this activity the listener of every
 * switch and gives each switch its numeric type. Results come back as otto @Subscribe events, and
 * updateSwitchStatus routes each one by type code to the matching view. Toggling a switch logs a
 * stats event and passes the change to MessageCenterModel.updateSwitch; the status carried by the
 * SwitchTurnOk or SwitchTurnNetError event that follows is then written back to the view. onResume
 * re-reads the system permission each time, so the header row reflects changes made in system
 * settings.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.SwitchVO;
import com.meituan.banma.errand.quickpublish.events.PushEvent;
import com.meituan.banma.errand.quickpublish.model.MessageCenterModel;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.banma.errand.quickpublish.view.MsgSettingItemView;
import com.meituan.banma.errand.quickpublish.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity implements MsgSettingItemView.OnSwitchListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public SettingsItemView notificationSettings;
	public TextView tip;
	public MsgSettingItemView grab;
	public MsgSettingItemView fetch;
	public MsgSettingItemView deliver;
	public MsgSettingItemView cancel;
	/**
	 * Set by checkNotificationPermission on each resume, and read by reportViewShow and
	 * onNotificationSettingsClicked.
	 */
	public boolean isEnableNotification;

	@Override
	public String getToolbarTitle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8acd887e630146b680633dcbc9bb865", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8acd887e630146b680633dcbc9bb865");
		}
		// Replaces the base class's empty title with this screen's heading, "message
		// notifications".
		return "消息通知";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b1eeb5a8305ea55bd850764c57e7d1ee", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b1eeb5a8305ea55bd850764c57e7d1ee");
			return;
		}
		super.onCreate(savedInstanceState);
		// The stats session uses the page id "paotui_b_msgntf_sw", which every stats call in this
		// class also passes as its page or event id.
		Stats.startSession(this, "paotui_b_msgntf_sw");
		setContentView(R.layout.errand_qp_activity_message_center);
		// initViews must run after setContentView because findViewById needs the inflated layout.
		// setSwitchListener and setAllSwitchType must come after initViews because they
		// dereference the fields it assigns.
		initViews();
		// The answer does not come back from this call; it arrives later as a GetSwitchListOk or
		// GetSwitchListError event.
		MessageCenterModel.getInstance().fetchSwitchList();
		setSwitchListener();
		setAllSwitchType();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7126afca23e001f4d60c3418623ebcc", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7126afca23e001f4d60c3418623ebcc");
			return;
		}
		// Each cast assumes the layout id refers to a view of that type; if it does not, the cast
		// throws ClassCastException during onCreate.
		notificationSettings = (SettingsItemView) findViewById(R.id.notification_settings);
		tip = (TextView) findViewById(R.id.tip_not_open);
		grab = (MsgSettingItemView) findViewById(R.id.setting_grab);
		fetch = (MsgSettingItemView) findViewById(R.id.setting_fetch);
		deliver = (MsgSettingItemView) findViewById(R.id.setting_deliver);
		cancel = (MsgSettingItemView) findViewById(R.id.setting_cancel);
		notificationSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNotificationSettingsClicked();
			}
		});
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d534602387f7a07d71dc7fdd127d331", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d534602387f7a07d71dc7fdd127d331");
			return;
		}
		super.onResume();
		reportViewShow();
		checkNotificationPermission();
	}

	private void checkNotificationPermission() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204ca75bb028866b07d9a0dee4e1c2b4", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204ca75bb028866b07d9a0dee4e1c2b4");
			return;
		}
		// Checked again on every resume, so turning notifications on in system settings and
		// returning here updates the row.
		isEnableNotification = NotificationManagerCompat.from(this).areNotificationsEnabled();
		// When notifications are enabled, the row reads "已开启" (on) with no arrow and the warning
		// tip is hidden. When they are disabled, it reads "点击开启" (tap to enable) with an arrow and
		// the tip is shown.
		if (isEnableNotification) {
			notificationSettings.setDescription("已开启");
			notificationSettings.setRightArrowVisibility(false);
			tip.setVisibility(View.GONE);
		} else {
			notificationSettings.setDescription("点击开启");
			notificationSettings.setRightArrowVisibility(true);
			tip.setVisibility(View.VISIBLE);
		}
	}
	private void setSwitchListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5f800b0a425b115d0cf4deae0da94d0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5f800b0a425b115d0cf4deae0da94d0");
			return;
		}
		// One listener serves all four views; the switchType passed to onSwitch tells them apart.
		grab.setSwitchListener(this);
		fetch.setSwitchListener(this);
		deliver.setSwitchListener(this);
		cancel.setSwitchListener(this);
	}

	public void onNotificationSettingsClicked() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa236dc7e0d7e4e10196a8f21a89cbc2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa236dc7e0d7e4e10196a8f21a89cbc2");
			return;
		}
		// The click is logged on every tap. When notifications are already enabled, logging is the
		// only thing that happens.
		Stats.reportEvent(this, "paotui_b_more_msgntf_ck", "paotui_b_msgntf_sw");
		if (!isEnableNotification) {
            // This fixed label is kept if reading the application label throws, so the dialog text
            // always has a name to show.
            CharSequence titlestr = "示例快送";
            try {
                ApplicationInfo appInfo= getApplicationInfo();
                PackageManager manager = getPackageManager();
                titlestr = appInfo.loadLabel(manager);
            }catch (Exception ex){
                // keep the default label
            }
            CharSequence titlename = titlestr;
			// The message names the app label so the user can find the right entry under Settings
			// > Notifications. The positive button opens the system notification settings through
			// QuickCommonUtil, and the negative button only dismisses the dialog.
			DialogUtil.showDialog(DialogUtil.createDialog(this, "未允许示例快送发送通知", "请到“设置-通知-"+titlename+"”中开启，以便平台给您推送新任务提醒", R.string.errand_qp_go_to_set, R.string.errand_qp_got_it, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					QuickCommonUtil.openNotificationSettings(MessageCenterActivity.this);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}));
			// Logged right after the dialog is shown, not when either button is pressed.
			Stats.reportEvent(this,"paotui_b_msgntf_rcvrmsgpush_ck", "paotui_b_msgntf_sw");
		}
	}

	@Subscribe
	public void onGetSwitchListOk(PushEvent.GetSwitchListOk event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "dfcadbc4affb02bad2076eed2ee9b267", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "dfcadbc4affb02bad2076eed2ee9b267");
			return;
		}
		// A null list or a null switches array changes nothing. Entries with a type other than 10,
		// 20, 30 or 40 pass through updateSwitchStatus without effect.
		if (event.switchList != null && event.switchList.switches != null) {
			for (SwitchVO vo : event.switchList.switches) {
				updateSwitchStatus(vo.type, vo.status);
			}
		}
	}

	// switch types: 10 grab, 20 fetch, 30 deliver, 40 cancel
	private void setAllSwitchType() {
		// These type codes must match the ones updateSwitchStatus checks; otherwise server results
		// would not reach the right view.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55607d3d0c0bf3ab08197fdd8097a3d6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55607d3d0c0bf3ab08197fdd8097a3d6");
			return;
		}
		setType(grab,10);
		setType(fetch,20);
		setType(deliver,30);
		setType(cancel,40);
	}

	private void setType(MsgSettingItemView msgSetting, int switchType) {
		if (PatchProxy.isSupport(new Object[]{msgSetting, new Integer(switchType)}, this, changeQuickRedirect, false, "5fc82dbd938bb63a40916c79b1a7f6c5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{msgSetting, new Integer(switchType)}, this, changeQuickRedirect, false, "5fc82dbd938bb63a40916c79b1a7f6c5");
			return;
		}
		msgSetting.setType(switchType);
	}

	private void setStatus(MsgSettingItemView msgSetting, int switchStatus) {
		if (PatchProxy.isSupport(new Object[]{msgSetting, new Integer(switchStatus)}, this, changeQuickRedirect, false, "31c42aa7c52f0b7982788e8df9b754af", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{msgSetting, new Integer(switchStatus)}, this, changeQuickRedirect, false, "31c42aa7c52f0b7982788e8df9b754af");
			return;
		}
		msgSetting.setStatus(switchStatus);
	}

	@Subscribe
	public void onGetSwitchListError(PushEvent.GetSwitchListError event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "8ffdae652d20e23787dd4b3b168a51d2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "8ffdae652d20e23787dd4b3b168a51d2");
			return;
		}
		// Nothing is retried here; the switches keep whatever state they showed before the fetch.
		ToastUtil.show("网络异常，请退出此页面重新进入");
	}

	@Subscribe
	public void onSwitchTurnOk(PushEvent.SwitchTurnOk event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "fb746c6c40922653eb93e91bd7645f13", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "fb746c6c40922653eb93e91bd7645f13");
			return;
		}
		// The view changes only when this confirmation arrives, using the status the event
		// carries.
		updateSwitchStatus(event.switchType, event.switchStatus);
	}

	@Subscribe
	public void onSwitchTurnNetError(PushEvent.SwitchTurnNetError event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "d31a000180837ef4a7519ec77814f8b3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "d31a000180837ef4a7519ec77814f8b3");
			return;
		}
		// After a failed update, the status in the event is written back, so the view shows the
		// event's status rather than what the user tapped.
		ToastUtil.show("网络异常，请检查网络");
		updateSwitchStatus(event.switchType, event.switchStatus);
	}

	@Override
	public void onSwitch(int switchType, int switchStatus) {
		if (PatchProxy.isSupport(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "53bb1dcd0aa2c7498bef88fff6385288", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(switchType), new Integer(switchStatus)}, this, changeQuickRedirect, false, "53bb1dcd0aa2c7498bef88fff6385288");
			return;
		}
		// Stats receive the inverse of switchStatus: 1 is logged as 0 and any other value as 1
		// (for example, a switchStatus of 0 is logged as 1). updateSwitch still receives the
		// original value.
		reportPushSwitchClick(switchType,switchStatus == 1 ? 0 : 1);
		// The view is not updated here; it waits for the SwitchTurnOk or SwitchTurnNetError event.
		MessageCenterModel.getInstance().updateSwitch(switchType, switchStatus);
	}

	@Override
	public void onSwitchError() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fd42f400f8d18ad5aba322320da0482", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fd42f400f8d18ad5aba322320da0482");
			return;
		}
		// Only a toast is shown; no switch status is changed.
		ToastUtil.show("网络异常，请检查网络");
	}

	private void reportViewShow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2def03e77b6089248a8931e8c1d35c47", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2def03e77b6089248a8931e8c1d35c47");
			return;
		}
		// The flag is turned into 1 or 0 for the stats map. For example, with notifications
		// enabled the map is {"is_pushable": 1}.
		int isPushable = isEnableNotification ? 1 : 0;
		Map<String, Object> valLab = new HashMap<String, Object>();
		valLab.put("is_pushable", isPushable);
		Stats.reportEventMap(this, "paotui_b_msgntf_sw", valLab);
	}
    private void reportPushSwitchClick(int switchType, int switchStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(switchType),new Integer(switchStatus)}, this, changeQuickRedirect, false, "bee05f1b1d52f34e902c29c2f42b3638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(switchType),new Integer(switchStatus)}, this, changeQuickRedirect, false, "bee05f1b1d52f34e902c29c2f42b3638");
            return;
        }
        // For example, a fetch switch reported with switchStatus 1 in onSwitch yields
        // {"push_content": 20, "is_pushable": 0}.
        HashMap<String,Object> val_lab = new HashMap<>();
        val_lab.put("push_content",switchType);
        val_lab.put("is_pushable",switchStatus);
        Stats.reportEventWithParams(this, "paotui_b_msgntf_msgsetopt_ck","paotui_b_msgntf_sw",val_lab);
    }
	public void updateSwitchStatus(int switchType, int result) {
		if (PatchProxy.isSupport(new Object[]{new Integer(switchType), new Integer(result)}, this, changeQuickRedirect, false, "08eedd0c26a7b5cb48689a7f8c4a6e9a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(switchType), new Integer(result)}, this, changeQuickRedirect, false, "08eedd0c26a7b5cb48689a7f8c4a6e9a");
			return;
		}
		// Any type other than 10, 20, 30 or 40 is ignored, so an unknown type from the server
		// leaves every view unchanged.
		if (switchType == 10) {
			setStatus(grab,result);
		} else if (switchType == 20) {
			setStatus(fetch,result);
		} else if (switchType == 30) {
			setStatus(deliver,result);
		} else if (switchType == 40) {
			setStatus(cancel,result);
		}
	}
}
