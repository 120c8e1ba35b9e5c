/*
 * Hosts a chat session tied to one order, driven by an IMBaseInfo that must be given through
 * setInfo before onCreate, or the hosting activity is finished. Once the view exists,
 * refreshOrderState decrypts the phone numbers in info, cancels the order's chat notification and
 * may call a(false, ...) with a reschedule or finished text. The overrides a(), b(), c() and d()
 * build the title bar, order banner, message-view adapter and send panel from that same info.
 * a(UIMessage) attaches order, rider and location fields to each outgoing message. Message-list
 * callbacks feed showOldOrderHint, which can retitle the titleBarAdapter kept by a(); most
 * fragment methods first let PatchProxy dispatch a registered replacement and return early.
 */
package com.meituan.banma.paotui.im.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.AESUtil;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.im.bean.IMBaseInfo;
import com.meituan.banma.paotui.im.bean.ImTemplateMsgVO;
import com.meituan.banma.paotui.im.ui.view.QuickMessagePlugin;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.TelephoneUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.ui.service.EmotionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMSessionFragment extends SessionFragment {

    /**
     * Consulted by PatchProxy at the top of each guarded method; when isSupport reports a
     * replacement for that method's number, accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag shared by all error logging here; it evaluates to "IM_TAG:IMSessionFragment".
     */
    public static final String TAG = "IM_TAG:" + IMSessionFragment.class.getSimpleName();
    /**
     * Assigned by a() and read by showOldOrderHint; while it is still null the retitle for old
     * chats is skipped.
     */
    public DefaultTitleBarAdapter titleBarAdapter;

    /**
     * Order data for the session, expected from setInfo before onCreate. a(), the banner, the send
     * panel and a(UIMessage) read it without a null check, and decryptPhones rewrites its phone
     * fields in place.
     */
    public IMBaseInfo info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2696095)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2696095);
            return;
        }
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Without info there is nothing to show, so the activity is closed; the isFinishing check
        // avoids finishing it a second time.
        if (info == null && activity != null && !activity.isFinishing()) {
            getActivity().finish();
            return;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6455138)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 6455138);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15305364)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15305364);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the order state is applied once the base view has
        // been built.
        refreshOrderState();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5861837)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5861837);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8756058)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8756058);
            return;
        }
        super.onResume();
        // Logs a view event on every resume, with order id, status and common and channel params
        // from getStatsParams.
        Stats.logEventWithParams(this, "c_banma_gpk08kdp", this.getStatsParams());
    }

    @NonNull
    private Map<String, Object> getStatsParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14884391)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14884391);
        }
        Map<String, Object> params = new HashMap<>();
        final String orderId = "order_id";
        final String status = "order_status";
        // If info is null the first put throws; the exception is logged and the empty map is still
        // returned, so the resume event is logged anyway.
        try {
            params.put(orderId, info.orderId);
            params.put(status, info.status);
            params = Stats.buildCommonParams(params);
            params = Stats.addChannelParams((HashMap<String, Object>) params);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
        return params;
    }

    /**
     * Replaces each non-empty phone of the rider, sender and receiver with its decrypted form; a
     * phone that cannot be decrypted is left empty, because decryptPhone returns an empty result
     * on any failure.
     */
    private void decryptPhones() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13222230)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13222230);
            return;
        }
        if (info.riderInfo != null && !TextUtils.isEmpty(info.riderInfo.phone)) {
            info.riderInfo.phone = decryptPhone(info.riderInfo.phone);
        }
        if (info.sendAddress != null && !TextUtils.isEmpty(info.sendAddress.phone)) {
            info.sendAddress.phone = decryptPhone(info.sendAddress.phone);
        }
        if (info.receiveAddress != null && !TextUtils.isEmpty(info.receiveAddress.phone)) {
            info.receiveAddress.phone = decryptPhone(info.receiveAddress.phone);
        }
    }

    /**
     * Base64-decodes content and passes the bytes to AESUtil.decrypt with a null second argument.
     * The result is empty when content is empty, when decrypt yields nothing or when any step
     * throws, and each failure is logged together with the encrypted input.
     */
    private String decryptPhone(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 53815)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 53815);
        }
        String result = "";
        try {
            if (!TextUtils.isEmpty(content)) {
                result = AESUtil.decrypt(Base64.decode(content, Base64.DEFAULT), null);
            }
            if (TextUtils.isEmpty(result)) {
                LogUtils.errorMessage(TAG, "decrypt content:" + content + " failed");
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "decrypt content:" + content + " failed", e.getMessage());
        }

        return result;
    }

    private void refreshOrderState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15772753)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15772753);
            return;
        }
        // No order data means nothing to refresh; onCreate normally finishes the activity in this
        // case.
        if (info == null) {
            return;
        }
        decryptPhones();
        if (!TextUtils.isEmpty(info.orderId)) {
            // Clears the pending chat notification for this order when its chat opens.
            NotificationHelper.getInstance().cancelImNotification(info.orderId);
        }
        // Rescheduled or finished orders no longer accept new messages
        if (info.reschedule == 1) {
            // Reschedule takes precedence: a rescheduled order shows the reschedule text even when
            // its status is 50 or above.
            a(false, getString(R.string.im_order_reschedule));
        } else if (info.status >= 50) {
            a(false, getString(R.string.im_order_finished));
        }
    }

    /**
     * When AppPrefs.getUserType() is 2 and the rider has a phone, the call action dials the rider.
     * For any other user type with an order id, it opens an H5 page built from the configured
     * h5url_b plus a fixed path, with orderId and call_source=im as query parameters. Both
     * branches hand the listener to f, pass the call icon to k and then call k(). The adapter is
     * also stored in the titleBarAdapter field, so later retitling acts on the same instance.
     */
    @Override
    public TitleBarAdapter a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 408357)) {
            return (TitleBarAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 408357);
        }
        DefaultTitleBarAdapter titleBarAdapter = new DefaultTitleBarAdapter();
        if (AppPrefs.getUserType() == 2) {
            if (info.riderInfo != null && !TextUtils.isEmpty(info.riderInfo.phone)) {
                titleBarAdapter.f(v -> IMSessionFragment.this.callRider(v));
                titleBarAdapter.k(R.drawable.im_ic_call);
                titleBarAdapter.k();
            }
        } else {
            if (!TextUtils.isEmpty(info.orderId)) {

                StringBuilder builder = new StringBuilder();
                builder.append(ConfigurationManager.getInstance().getDefaultConfig().h5url_b);
                builder.append("/page/paotui2b/v3.8.5/privacyNumberService.shtml");
                // A base URL that fails to parse throws here; it is logged and the title bar is
                // returned without a call action.
                try {
                    Uri.Builder uriBuilder = Uri.parse(builder.toString()).buildUpon();
                    uriBuilder.appendQueryParameter("orderId", info.orderId);
                    uriBuilder.appendQueryParameter("call_source", "im");
                    final String prettyUrl = uriBuilder.build().toString();
                    titleBarAdapter.f(v -> IMSessionFragment.this.openWebPage(prettyUrl, v));
                    titleBarAdapter.k(R.drawable.im_ic_call);
                    titleBarAdapter.k();
                } catch (Exception e) {
                    LogUtils.errorObject("IMSessionFragment", e);
                }
            }
        }

        // The title reads 骑手 followed by the full rider name; showOldOrderHint may later shorten
        // it.
        if (info.riderInfo != null && !TextUtils.isEmpty(info.riderInfo.name)) {
            titleBarAdapter.a((CharSequence) ("骑手" + info.riderInfo.name));
        }
        this.titleBarAdapter = titleBarAdapter;
        return titleBarAdapter;
    }

    /**
     * Dials info.riderInfo.phone, which a() checked was non-empty before installing this listener.
     * If the activity is missing, finishing or destroyed, a toast and a log entry replace the
     * dial.
     */
    private void callRider(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 9445627)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 9445627);
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ToastUtil.show("拨打骑手电话失败");
            LogUtils.errorMessage(TAG, "拨打骑手电话失败");
        } else {
            TelephoneUtil.startDialIntent(getActivity(), info.riderInfo.phone);
        }
    }

    /**
     * Opens prettyUrl in H5OpenWebViewActivity, using the same activity checks and the same
     * failure toast and log as callRider.
     */
    private void openWebPage(String prettyUrl, View v) {
        if (PatchProxy.isSupport(new Object[]{prettyUrl, v}, this, changeQuickRedirect, 15901517)) {
            PatchProxy.accessDispatch(new Object[]{prettyUrl, v}, this, changeQuickRedirect, 15901517);
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ToastUtil.show("拨打骑手电话失败");
            LogUtils.errorMessage(TAG, "拨打骑手电话失败");
        } else {
            H5OpenWebViewActivity.start(activity, prettyUrl);
        }
    }

    /**
     * Supplies a non-overlay banner that shows where the order came from and where it goes;
     * tapping it opens the order detail page.
     */
    @Override
    public IBannerAdapter b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 166095)) {
            return (IBannerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 166095);
        }
        return new IBannerAdapter() {
            @Override
            public boolean isOverlay() {
                return false;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container) {
                // Example: sourceName "A", sourceSeq 7 and address "Road 1" give "A#7 | Road 1".
                // Without sourceName only the address shows, and address wins over addressDetail
                // when both are set.
                StringBuilder title = new StringBuilder();
                if (!TextUtils.isEmpty(info.sourceName)) {
                    title.append(info.sourceName);
                    title.append('#');
                    title.append(info.sourceSeq);
                    title.append(" | ");
                }
                if (info.receiveAddress != null) {
                    if (!TextUtils.isEmpty(info.receiveAddress.address)) {
                        title.append(info.receiveAddress.address);
                    } else if (!TextUtils.isEmpty(info.receiveAddress.addressDetail)) {
                        title.append(info.receiveAddress.addressDetail);
                    }
                }
                // Inflated with a null parent, so the root's layout params are not resolved
                // against container.
                View view = inflater.inflate(R.layout.im_banner_layout, null);
                TextView titleView = view.findViewById(R.id.text);
                titleView.setText(title.toString());
                view.setOnClickListener(v -> openOrderPage(v));

                return view;
            }

            private void openOrderPage(View view) {
                // Without an order id the tap does nothing. The URL is h5url_b followed by the
                // path QuickUrlUtils builds for the order id with 0 as its second argument.
                if (!TextUtils.isEmpty(info.orderId)) {
                    String url = ConfigurationManager.getInstance().getDefaultConfig().h5url_b
                            + QuickUrlUtils.buildOrderDetailUrl(info.orderId, 0);
                    H5OpenWebViewActivity.start(getActivity(), url);
                }
            }

            @Override
            public void onDestroy() {

            }
        };
    }

    /**
     * Each getCommonAdapter call returns a new CommonAdapter. Its nickname, colour, font and
     * avatar-size getters defer to the base class, while the avatar icon and bubble background
     * depend on g().
     */
    @Override
    public IMsgViewAdapter c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15513854)) {
            return (IMsgViewAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15513854);
        }
        return new IMsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                return new CommonAdapter() {
                    @Override
                    public int getNickNameVisibility(UIMessage dbMessage) {
                        return super.getNickNameVisibility(dbMessage);
                    }

                    @Override
                    public int getTextColor(UIMessage dbMessage) {
                        return super.getTextColor(dbMessage);
                    }

                    @Override
                    public int getTextFontSize(UIMessage dbMessage) {
                        return super.getTextFontSize(dbMessage);
                    }

                    @Override
                    public boolean onLongClick(View v, UIMessage dbMessage) {
                        // Passes the view and message to a(v, dbMessage) and always returns true,
                        // so the long press counts as consumed.
                        a(v, dbMessage);
                        return true;
                    }

                    @Override
                    public int getAvatarSize(UIMessage dbMessage) {
                        return super.getAvatarSize(dbMessage);
                    }

                    @Override
                    public int getDefaultAvatarDrawableResource(UIMessage dbMessage) {
                        // A g() value of 2 selects im_user_default_icon and 1 selects
                        // im_rider_default_icon; any other value falls back to the base default.
                        if (dbMessage.g() == 2) {
                            return R.drawable.im_user_default_icon;
                        } else if (dbMessage.g() == 1) {
                            return R.drawable.im_rider_default_icon;
                        }
                        return super.getDefaultAvatarDrawableResource(dbMessage);
                    }

                    @Override
                    public int getBackgroundResource(UIMessage dbMessage) {
                        // Same split as the avatar: 2 gets the yellow right-hand bubble, 1 the
                        // white left-hand bubble, and anything else the base background.
                        if (dbMessage.g() == 2) {
                            return R.drawable.chat_msg_yellow_bg_right_default_selector;
                        } else if (dbMessage.g() == 1) {
                            return R.drawable.chat_msg_white_bg_left_default_selector;
                        }
                        return super.getBackgroundResource(dbMessage);
                    }

                    @Override
                    public Map<Integer, String> a(UIMessage msg) {
                        // Entries 2 and 7 of the base menu are set to the copy and cancel texts;
                        // put overwrites any text the base already had under those keys.
                        Map<Integer, String> menus = super.a(msg);
                        menus.put(2, a().getString(R.string.im_menu_copy));
                        menus.put(7, a().getString(R.string.im_menu_cancel));
                        return menus;
                    }
                };
            }

            @Override
            public IExtraAdapter getExtraAdapter(int contentType) {
                // Only content type 22 gets an extra adapter, taken from EmotionService when
                // ServiceManager returns one; every other type, or a missing service, yields null.
                if (contentType == 22) {
                    EmotionService emotionService = ServiceManager.a(EmotionService.class);
                    if (emotionService != null) {
                        return emotionService.a();
                    }
                }
                return null;
            }
        };
    }

    @Override
    public ISendPanelAdapter d() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6827127)) {
            return (ISendPanelAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6827127);
        }
        return new DefaultSendPanelAdapter() {

            // Assigned only when info has a non-empty template list, so destroy calls onReset only
            // in that case.
            public QuickMessagePlugin quickMessagePlugin;

            @Override
            protected int a(Context context) {
                return R.layout.im_errand_send_panel_input_bar;
            }

            @Override
            public View createView(Context context, ViewGroup container) {
                View view = super.createView(context, container);
                ((ExtraPlugin) view.findViewById(R.id.extra_plugin))
                        .setOptionConfigResource(R.array.im_errand_extra_plugins);

                // Example: templates "hi", "" and "ok" give the list [hi, ok] and a visible
                // plugin, while templates that are all empty hide it. With a null or empty
                // template list the plugin keeps the visibility the layout gives it.
                if (info.imTemplateMsgList != null && !info.imTemplateMsgList.isEmpty()) {
                    List<String> messageList = new ArrayList<>();
                    for (ImTemplateMsgVO quickMsg : info.imTemplateMsgList) {
                        if (!TextUtils.isEmpty(quickMsg.message)) {
                            messageList.add(quickMsg.message);
                        }
                    }
                    quickMessagePlugin = view.findViewById(R.id.quick_message_plugin);
                    quickMessagePlugin.setVisibility(messageList.isEmpty() ? View.GONE : View.VISIBLE);
                    quickMessagePlugin.setQuickMessageList(messageList);
                }
                return view;
            }

            @Override
            public void destroy() {
                super.destroy();

                if (quickMessagePlugin != null) {
                    quickMessagePlugin.onReset();
                }
            }
        };
    }

    /**
     * Attaches order context as an extension to each outgoing message, then hands it to super.a.
     * The receiver address prefers address over addressDetail.
     */
    @Override
    public boolean a(UIMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 4084579)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 4084579);
        }
        Map<String, Object> map = new HashMap<>();
        // If any step throws, for instance because riderInfo or sendAddress is null or the stored
        // poi id is not a number, the remaining puts are skipped and appendExtension is never
        // reached. The exception is logged and the message still goes to super.a.
        try {

            if (info.receiveAddress != null) {
                if (!TextUtils.isEmpty(info.receiveAddress.address)) {
                    map.put("receive_address", info.receiveAddress.address);
                } else if (!TextUtils.isEmpty(info.receiveAddress.addressDetail)) {
                    map.put("receive_address", info.receiveAddress.addressDetail);
                }
            }
            final String riderName = "rider_nickname";
            final String riderId = "rider_id";
            final String partyId = "platformId";
            final String provenceId = "chatfid";
            final String orderId = "pkgId";
            final String customerPhone = "customerPhone";
            final String poiId = "poiID";
            final String cityId = "bmCityId";
            final String version = "version";
            final String source = "source";
            map.put(riderName, info.riderInfo.name);
            map.put(riderId, info.riderInfo.riderId);
            map.put(partyId, info.platformId);
            map.put(provenceId, info.orderViewId);
            map.put(orderId, info.orderId);
            // Reads the sender's phone, which refreshOrderState has already decrypted in place if
            // it ran.
            map.put(customerPhone, info.sendAddress.phone);
            if (!TextUtils.isEmpty(AppPrefs.getPoiId())) {
                // Poi id and city id are stored as Long and Integer parsed from their strings, not
                // as the strings themselves.
                map.put(poiId, Long.parseLong(AppPrefs.getPoiId()));
            }
            if (!TextUtils.isEmpty(LocationDataBridge.getCurrentCityId())) {
                map.put(cityId, Integer.parseInt(LocationDataBridge.getCurrentCityId()));
            }
            map.put(version, AppInfo.appVersionName);
            map.put(source, "Android");
            msg.a().appendExtension(map);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
        return super.a(msg);
    }

    @Override
    public boolean a(int event, UIMessage msg) {
        if (PatchProxy.isSupport(new Object[]{event, msg}, this, changeQuickRedirect, 8414108)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event, msg}, this, changeQuickRedirect, 8414108);
        }
        return super.a(event, msg);
    }

    @Override
    public void a(int errorCode, String errorMessage, List<UIMessage> sendItems,
                  int offset, boolean hasMore) {
        // hasMore is carried as byte 1 or 0 in the dispatch arguments.
        Object[] args = {errorCode, errorMessage, sendItems, offset, (byte) (hasMore ? 1 : 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14159590)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14159590);
            return;
        }
        super.a(errorCode, errorMessage, sendItems, offset, hasMore);
        // Runs after the base handling, on the same list; only its last item is checked.
        showOldOrderHint(sendItems);
    }

    @Override
    public void a(List<UIMessage> msgList) {
        if (PatchProxy.isSupport(new Object[]{msgList}, this, changeQuickRedirect, 1671049)) {
            PatchProxy.accessDispatch(new Object[]{msgList}, this, changeQuickRedirect, 1671049);
            return;
        }
        super.a(msgList);
        // Same hint check as the list callback above, applied after the base handling of msgList.
        showOldOrderHint(msgList);
    }

    // Once the latest message is at least a week old, the title addresses the rider formally
    private void showOldOrderHint(List<UIMessage> sendItems) {
        if (PatchProxy.isSupport(new Object[]{sendItems}, this, changeQuickRedirect, 12591235)) {
            PatchProxy.accessDispatch(new Object[]{sendItems}, this, changeQuickRedirect, 12591235);
            return;
        }
        // The last list element is taken as the newest message, and k() is treated as a
        // millisecond time. The threshold is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. Math.abs
        // makes a time a week in the future qualify as well.
        if (sendItems != null && !sendItems.isEmpty()) {
            UIMessage msg = sendItems.get(sendItems.size() - 1);
            long diff = Math.abs(System.currentTimeMillis() - msg.k());
            if (diff >= 7L * 24 * 60 * 60 * 1000) {
                if (titleBarAdapter != null && info.riderInfo != null && !TextUtils.isEmpty(info.riderInfo.name)) {
                    // Keeps only the first character of the name. For example, a name starting
                    // with 王 gives the title 骑手王师傅.
                    titleBarAdapter.a((CharSequence) ("骑手" + info.riderInfo.name.substring(0, 1) + "师傅"));
                }
            }
        }
    }

    /**
     * Must be called before onCreate; otherwise onCreate finishes the activity.
     */
    public void setInfo(IMBaseInfo info) {
        this.info = info;
    }
}
