/*
 * Shows the "more info" screen with app name, version, logo, and rows for log upload, feedback,
 * customer-service phone, agreements and price list. onCreate inflates the layout and binds views
 * with ButterKnife. It then sets row visibility by user type and default role, starts an
 * unread-feedback count request and records the open time. The Otto subscriber methods for the
 * unread-count events toggle the feedback row's red dot, and returning from the feedback list with
 * RESULT_OK asks for the count again. Click handlers, wired by the generated binding class, dial,
 * upload logs and open the feedback list or web pages, and a back press reports the time spent on
 * the page.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.feedback.ui.FeedbackListActivity;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.log.UploadLogModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.TelephoneUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class MoreInfoActivity extends BaseActivity {
    public static final String TAG = MoreInfoActivity.class.getSimpleName();
    /**
     * Request code used when opening the feedback list; onActivityResult matches it to decide
     * whether to refresh the unread count.
     */
    public static final int REQUEST_CODE_FEEDBACK = 1;

    /**
     * Patch redirect consulted by every PatchProxy.isSupport check in this class; each method body
     * runs only when isSupport returns false for that method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.app_name)
    public TextView appName;

    @BindView(R.id.version_code)
    public TextView versionCode;
    @BindView(R.id.upload_app_log)
    public SettingsItemView uploadAppLog;
    @BindView(R.id.feedback)
    public SettingsItemView feedBack;
    @BindView(R.id.custom_service_phone)
    public TextView customServicePhone;
    @BindView(R.id.service_phone_view)
    public View servicePhoneView;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.agreement_divider)
    public View agreementDivider;
    @BindView(R.id.price_form)
    public View priceForm;
    @BindView(R.id.price_form_divider)
    public View priceFormDivider;
    /**
     * Wall-clock millis set in onCreate; onBackPressed subtracts it from the current time to get
     * the page duration. It stays zero until onCreate runs.
     */
    public long time;

    // debugMode
    public long[] mHits;
    public static final int COUNTS = 5;//点击次数
    public static final long DURATION = 3 * 1000;//规定有效时间

    public MoreInfoActivity() {
        // When a patch is installed for this method id, the patched code runs instead and the rest
        // of the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7879003)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7879003);
            return;
        }
        time = 0;
        mHits = new long[COUNTS];
    }

    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 84422)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 84422);
            return;
        }
        // A null context returns silently instead of building an Intent.
        if (context == null) {
            return;
        }
        HijackActivityApi.startActivity(context, new Intent(context, MoreInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1367401)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1367401);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        // Binding must come before initViews and initUI, which dereference the bound fields;
        // calling them earlier would hit null views.
        ButterKnife.bind(this);

        initViews();
        // Timestamp is taken after inflation and view setup, so the reported page duration does
        // not include that work.
        time = System.currentTimeMillis();
        // Only fires the unread-feedback request; the red dot is updated later in onGetUnreadOk or
        // onGetUnreadError, not here.
        getUnReadCount();
        initUI();
    }

    private void getUnReadCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8329883)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8329883);
            return;
        }
        FeedbackModel.getInstance().getUnreadCount2();
    }

    private void initUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16583794)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16583794);
            return;
        }
        appName.setText(AppApplication.appName);

        // Service phone row and agreement divider are kept only when the user type is exactly 2;
        // any other value hides both.
        if (UserModel.getInstance().getUserType() != 2) {
            servicePhoneView.setVisibility(View.GONE);
            agreementDivider.setVisibility(View.GONE);
        }
        ivLogo.setImageResource(R.drawable.icon);

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3071990)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3071990);
            return;
        }
        versionCode.setText("Version " + AppInfo.appVersionName);
        // Price-list row and its divider show only when the default role is 1 and isUserType2 is
        // false; for example, role 1 with isUserType2 true hides them, as does any other role.
        if (AppPrefs.getDefaultRole() == 1 && !UserModel.getInstance().isUserType2()) {
            priceForm.setVisibility(View.VISIBLE);
            priceFormDivider.setVisibility(View.VISIBLE);
        } else {
            priceForm.setVisibility(View.GONE);
            priceFormDivider.setVisibility(View.GONE);
        }

        // Listener is attached even when the row is GONE; a GONE view receives no clicks, so
        // visibility alone decides whether the price list can be opened.
        priceForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, MoreInfoActivity.this, changeQuickRedirect, 14736228)) {
                    PatchProxy.accessDispatch(new Object[]{v}, MoreInfoActivity.this, changeQuickRedirect, 14736228);
                    return;
                }
                QuickUrlUtils.openPriceListPage(MoreInfoActivity.this);
            }
        });
    }

    private void openDebugMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12536394)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12536394);
            return;
        }

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, MoreInfoActivity.this, changeQuickRedirect, 2719185)) {
                    PatchProxy.accessDispatch(new Object[]{v}, MoreInfoActivity.this, changeQuickRedirect, 2719185);
                    return;
                }
                long nowTime = SystemClock.uptimeMillis();
                //将mHits数组中下标1到length-1的元素拷贝到从下标0开始的位置
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //给mHits数组的最后一位赋值,等价于mHits[4] = nowTime
                mHits[mHits.length - 1] = nowTime;
                if (nowTime - mHits[0] <= DURATION) {
                    //初始化mHits
                    mHits = new long[COUNTS];
                    //获取到debug的classname
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(MoreInfoActivity.this, "com.meituan.banma.paotui.ui.DebugSettingsActivity");
                        HijackActivityApi.startActivity(MoreInfoActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.errorObject(TAG, e);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2969069)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2969069);
            return;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7344568)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7344568);
            return;
        }
        // Duration is reported only from a back press; leaving the screen any other way sends
        // nothing from here. Opened at 10000 ms and backed out at 25000 ms, it sends 15000.
        StatisticsUtil.sendPageDuration("paotui_b_more_sw", System.currentTimeMillis() - time);
        super.onBackPressed();
    }

    @OnClick(R.id.custom_service_phone)
    public void onCustomPhoneClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12894185)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12894185);
            return;
        }
        // Dials whatever text the customServicePhone view currently shows, so the number dialed
        // matches the one displayed.
        TelephoneUtil.dialPhone(this, customServicePhone.getText().toString());
    }

    @OnClick(R.id.upload_app_log)
    public void updateAppLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11302859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11302859);
            return;
        }
        LogUtils.debugObject(TAG, "upload log");
        // Click event is sent before the confirm dialog appears, so it counts taps even when the
        // user then cancels.
        StatisticsUtil.sendClickEvent("paotui_b_more_ulelog_ck", null);
        DialogUtil.showDialog(DialogUtil.createConfirmDialog(MoreInfoActivity.this, null, "上传日志让我们更好的解决您遇到的问题", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button starts the log upload.
                UploadLogModel.getInstance().upload();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel callback checks for a null dialog before dismissing it.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }));
    }

    @OnClick(R.id.feedback)
    public void jumpToFeedbackActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11095518)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11095518);
            return;
        }
        // Started for result so that onActivityResult can refresh the red dot when the feedback
        // list returns RESULT_OK.
        HijackActivityApi.startActivityForResult(this, new Intent(this, FeedbackListActivity.class), REQUEST_CODE_FEEDBACK);
        StatisticsUtil.sendClickEvent("paotui_b_more_fb_ck", null);
    }

    @OnClick(R.id.agreement)
    public void onBindAgreement() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3092405)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3092405);
            return;
        }
        CommonWebViewActivity.start(this, "/page/paotui2b/v3.8.5/agreementLists.shtml?layout=paotui2b", true);
    }

    @Subscribe
    public void onGetUnreadOk(FeedbackEvent.GetUnreadCountOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 6397444)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 6397444);
            return;
        }
        // A null payload leaves the red dot as it was; otherwise any positive count shows it, and
        // zero or a negative count hides it. For example, 3 shows the dot and 0 hides it.
        if (event.unreadCount != null) {

            if (event.unreadCount.unreadCount > 0) {
                feedBack.setRedDotVisible(true);
            } else {
                feedBack.setRedDotVisible(false);
            }
        }
    }

    @Subscribe
    public void onGetUnreadError(FeedbackEvent.GetUnreadCountError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 1641985)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 1641985);
            return;
        }
        // On a failed request the dot is hidden rather than left over from an earlier success.
        feedBack.setRedDotVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 13858861)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 13858861);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE_FEEDBACK with RESULT_OK triggers a recount; canceled returns and other
        // request codes leave the dot unchanged.
        switch (requestCode) {
            case REQUEST_CODE_FEEDBACK:
                if (resultCode == RESULT_OK) {
                    getUnReadCount();
                }
                break;
            default:
                break;
        }
    }

    private boolean isPaotuiC(int userType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userType)}, this, changeQuickRedirect, 8600125)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userType)}, this, changeQuickRedirect, 8600125)).booleanValue();
        }
        return userType == 3;
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14420049)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14420049);
        }
        // Fixed title string, returned regardless of user type or role.
        return "更多";
    }
}
