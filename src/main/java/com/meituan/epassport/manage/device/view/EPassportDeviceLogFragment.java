/*
 * Shows a paged list of the account's login records in a pull-to-refresh list, grouping entries
 * under day headers. The first display and every refresh reset the paging state and ask the
 * presenter for pageSize logs with a zero timestamp cursor; later loads pass the timestamp of the
 * last entry shown. The presenter answers through onLoginLogsLoaded or onLoadFailed, which update
 * the shared logs list, the cursor and the refresh layout's loading, refreshing and no-more
 * states. The inner adapter draws rows straight from logs by position, so its item count is reset
 * after every change to that list.
 */
package com.meituan.epassport.manage.device.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.widgets.loadrefreshlayout.EpassportLoadRecyclerAdapter;
import com.meituan.epassport.base.widgets.loadrefreshlayout.EpassportRecyclerRefreshLayout;
import com.meituan.epassport.base.widgets.loadrefreshlayout.OnLoadListener;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceLogView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.presenter.EPassportDeviceLogPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EPassportDeviceLogFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadListener, IEPassportDeviceLogView {
    /**
     * Passed with each method's number to PatchProxy.isSupport; when that returns true the
     * method's own body is skipped and the result of PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EpassportRecyclerRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DeviceLogRecyclerAdapter adapter;
    public EPassportDeviceLogPresenter presenter;
    /**
     * Backing list shared with the adapter, which indexes it by position; only a first-page result
     * (page 0) clears it, so later pages append.
     */
    public List<DeviceLogInfo.loginLogInfo> logs;
    /**
     * Paging cursor: the login timestamp of the last entry of the latest non-empty page, sent with
     * the next load-more request; 0 for a first-page request.
     */
    public long lastLoginTimestamp;
    /**
     * Counts load-more requests since the last refresh; only whether it is zero is read, to tell a
     * first-page answer from an appended one.
     */
    public int page;
    /**
     * Day label of the last entry that got a header, carried across pages so a day split over two
     * pages gets only one header.
     */
    public String lastLoginDay;
    /**
     * Requested page size; a page with fewer entries than this is taken as the last one.
     */
    public static int pageSize = 20;
    /**
     * Optional text from the hosting activity's intent extra, shown above the list only when not
     * empty.
     */
    public String deviceLogTips;

    public static EPassportDeviceLogFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13484507)) {
            return (EPassportDeviceLogFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13484507);
        }
        return new EPassportDeviceLogFragment();
    }

    /**
     * Sets the same starting paging state that onRefresh restores.
     */
    public EPassportDeviceLogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10007635)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10007635);
            return;
        }
        logs = new ArrayList<>();
        lastLoginTimestamp = 0;
        page = 0;
        lastLoginDay = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9993799)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9993799);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated starts the first load through onRefresh,
        // and before the pause, hidden and destroy callbacks forward to it.
        presenter = new EPassportDeviceLogPresenter(this);
        // Read from the activity's intent rather than fragment arguments, so the fragment must be
        // attached when onCreate runs.
        deviceLogTips = getActivity().getIntent().getStringExtra("device_log_tips");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16057970)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16057970);
        }
        return inflater.inflate(R.layout.epassport_fragment_device_log, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 750014)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 750014);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.init();
        TextView tips = view.findViewById(R.id.device_log_tips);
        if (TextUtils.isEmpty(deviceLogTips)) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(deviceLogTips);
            tips.setVisibility(View.VISIBLE);
        }
        refreshLayout = view.findViewById(R.id.device_swipe_refresh);
        recyclerView = view.findViewById(R.id.device_recyclerview);
        // The fragment itself handles both pull-to-refresh and load-more from this layout.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new DeviceLogRecyclerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Loads the first page, then keeps load-more off until onLoginLogsLoaded sees a non-empty
        // page and turns it on.
        loadInitialData();
        disableLoadMore();
    }

    private void disableLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13523045)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13523045);
            return;
        }
        refreshLayout.setLoadEnable(false);
    }

    private void loadInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2179689)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2179689);
            return;
        }
        // The first load goes through the refresh path, so both start from the same reset state.
        onRefresh();
    }

    @Override
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10881887)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10881887);
        }
        // Gives the presenter the host activity; getActivity returns null once the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16728547)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16728547);
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13822431)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13822431);
            return;
        }
        showProgress(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2518276)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2518276);
            return;
        }
        super.onPause();
        // Lifecycle events are passed on to the presenter as the fragment receives them.
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10506200)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10506200);
            return;
        }
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16361103)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16361103);
            return;
        }
        super.onHiddenChanged(hidden);
        // Show and hide transactions change visibility without pausing, so the hidden state is
        // forwarded separately.
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7884359)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7884359);
            return;
        }
        // page 0 makes the next result replace logs, an empty lastLoginDay lets the first entry
        // get a date header again, and a zero cursor asks for the first page.
        page = 0;
        lastLoginDay = "";
        lastLoginTimestamp = 0;
        presenter.loadLoginLogs(EPassportSdkManager.getToken(), lastLoginTimestamp, pageSize);
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13547315)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13547315);
            return;
        }
        // page only needs to become non-zero here; where the next page starts comes from
        // lastLoginTimestamp, set by the previous result.
        ++page;
        refreshLayout.setLoadEnable(true);
        presenter.loadLoginLogs(EPassportSdkManager.getToken(), lastLoginTimestamp, pageSize);
    }

    // Shows the date header only on the first entry of each login day
    private void markShowDate(List<DeviceLogInfo.loginLogInfo> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 259734)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 259734);
            return;
        }
        for (DeviceLogInfo.loginLogInfo loginLogInfo : data) {
            // Example: with lastLoginDay left as day A by the previous page and incoming days A,
            // A, B, the flags become false, false, true and lastLoginDay ends as B.
            if (!lastLoginDay.equals(loginLogInfo.getLastLoginDay())) {
                loginLogInfo.setShowDate(true);
                lastLoginDay = loginLogInfo.getLastLoginDay();
            } else {
                loginLogInfo.setShowDate(false);
            }
        }
    }

    @Override
    public void onLoginLogsLoaded(DeviceLogInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 4185371)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 4185371);
            return;
        }
        // Answers arriving after the activity is gone are dropped so no views are touched.
        if (LifecycleUtils.isActivityInvalid(getActivity())) return;
        // Both spinners are stopped whichever kind of request this answers.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        if (data != null &&  data.getLoginLogs() != null && data.getLoginLogs().size() > 0) {
            refreshLayout.setLoadEnable(true);
            if (page == 0) {
                // Only a first-page answer replaces the list; later pages append.
                logs.clear();
            }

            List<DeviceLogInfo.loginLogInfo> logList = data.getLoginLogs();
            // Marking before the append lets the header flags continue from the day left by the
            // previous page.
            markShowDate(logList);

            logs.addAll(logList);
            // The adapter reads logs by position, so its count must follow every change to logs.
            adapter.setItemCount(logs.size());
            // The last entry's timestamp becomes the cursor for the next load-more request.
            lastLoginTimestamp = logList.get(logList.size() - 1).getLoginTimestamp();
            // Example with pageSize 20 and 45 logs: pages of 20, 20 and 5 arrive, and the 5-entry
            // page ends paging here. With exactly 40 logs the third request comes back empty and
            // the branch below ends paging instead.
            if (logList.size() < pageSize) {
                refreshLayout.setNoMore();
                refreshLayout.setLoadEnable(false);
            }
        } else if ((page != 0)){
            refreshLayout.setNoMore();
            refreshLayout.setLoadEnable(false);
        } else {
            // An empty first page shows a no-data toast and empties the list.
            showToast("暂无数据");
            logs.clear();
            adapter.setItemCount(logs.size());
        }
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 5076952)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 5076952);
            return;
        }
        if (LifecycleUtils.isActivityInvalid(getActivity())) return;
        // Stops only the spinner that matches the failed request, told apart by page.
        if (page != 0) {
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
        // The error handler turns the throwable into a passport exception; a toast appears only
        // when one comes back marked user-visible.
        EpassportException exception = PassportErrorHandler.getInstance().handleError(throwable);
        if (exception != null && exception.isUserVisible()) {
            showToast(exception.getDisplayMessage());
        }
    }

    /**
     * Keeps no data of its own: rows come from the fragment's logs by position and the count is
     * set through setItemCount.
     */
    private class DeviceLogRecyclerAdapter extends EpassportLoadRecyclerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeviceLogRecyclerAdapter() {
            if (PatchProxy.isSupport(new Object[]{EPassportDeviceLogFragment.this}, this, changeQuickRedirect, 12078993)) {
                PatchProxy.accessDispatch(new Object[]{EPassportDeviceLogFragment.this}, this, changeQuickRedirect, 12078993);
                return;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 2669281)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 2669281);
            }
            // Inflates with the fragment's activity, so the fragment must be attached while rows
            // are created.
            return new EPassportDeviceLogFragment.DeviceLogRecyclerAdapter.Viewholder(LayoutInflater.from(getActivity()).inflate(R.layout.epassport_device_log_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, 5826516)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, 5826516);
                return;
            }
            EPassportDeviceLogFragment.DeviceLogRecyclerAdapter.Viewholder viewholder = (EPassportDeviceLogFragment.DeviceLogRecyclerAdapter.Viewholder) holder;
            DeviceLogInfo.loginLogInfo loginLogInfo = logs.get(position);

            // A missing or empty model name is shown as an unknown-device label.
            viewholder.deviceNameView.setText(TextUtils.isEmpty(loginLogInfo.getDeviceModel()) ? "未知设备" : loginLogInfo.getDeviceModel());
            viewholder.loginTypeView.setText(loginLogInfo.getLoginType());
            viewholder.loginTimeView.setText(loginLogInfo.getLastLoginTime());

            // Device type 1 gets the phone icon; every other value, unknown ones included, gets
            // the computer icon.
            if (loginLogInfo.getDeviceType() == 1) {
                viewholder.deviceIcon.setBackgroundResource(R.drawable.epassport_device_phone);
            } else {
                viewholder.deviceIcon.setBackgroundResource(R.drawable.epassport_device_mac);
            }
            // Hiding the header here also clears it from a recycled row that showed one before.
            if (!loginLogInfo.isShowDate()) {
                viewholder.topLayout.setVisibility(View.GONE);
            } else {
                viewholder.topLayout.setVisibility(View.VISIBLE);
                // An entry on the current local day gets a today header with a theme-tinted icon;
                // any other day shows its own day label with the plain icon.
                if (isToday(loginLogInfo.getLoginTimestamp())) {

                    viewholder.timeIcon.setBackgroundResource(R.drawable.epassport_device_date_selected);
                    viewholder.timeIcon.getBackground().setColorFilter(BizThemeManager.INSTANCE.getThemeColor(), PorterDuff.Mode.SRC_IN);
                    viewholder.dateView.setText("今天");
                } else {
                    viewholder.timeIcon.setBackgroundResource(R.drawable.epassport_device_date_normal);
                    viewholder.dateView.setText(loginLogInfo.getLastLoginDay());
                }
            }
        }

        /**
         * Looks up the row's child views once per inflated row so binding needs no searches.
         */
        private class Viewholder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public LinearLayout topLayout;
            public ImageView timeIcon;
            public ImageView deviceIcon;
            public TextView dateView;
            public TextView deviceNameView;
            public TextView loginTypeView;
            public TextView loginTimeView;

            public Viewholder(View itemView) {
                super(itemView);
                if (PatchProxy.isSupport(new Object[]{DeviceLogRecyclerAdapter.this, itemView}, this, changeQuickRedirect, 1521733)) {
                    PatchProxy.accessDispatch(new Object[]{DeviceLogRecyclerAdapter.this, itemView}, this, changeQuickRedirect, 1521733);
                    return;
                }
                topLayout = itemView.findViewById(R.id.ll_device_top);
                dateView = itemView.findViewById(R.id.tv_device_date);

                deviceNameView = itemView.findViewById(R.id.tv_device_name);
                loginTypeView = itemView.findViewById(R.id.tv_login_type);
                loginTimeView = itemView.findViewById(R.id.tv_login_time);
                timeIcon = itemView.findViewById(R.id.iv_time_icon);
                deviceIcon = itemView.findViewById(R.id.iv_device_icon);
            }
        }
    }

    // Compares whole local days since the epoch; the timestamp is in seconds
    private boolean isToday(long loginTimestamp) {
        if (PatchProxy.isSupport(new Object[]{loginTimestamp}, this, changeQuickRedirect, 3582711)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{loginTimestamp}, this, changeQuickRedirect, 3582711);
        }
        long now = System.currentTimeMillis() / 1000;
        TimeZone tz = TimeZone.getDefault();
        // getOffset takes and returns milliseconds, hence the scaling, and integer division drops
        // the time of day. Example in a zone eight hours ahead of UTC: timestamp 57600 plus a
        // 28800-second offset gives 86400, day 1, so a login at 16:00 UTC on day 0 falls on the
        // next local day.
        int days = (int) ((loginTimestamp + tz.getOffset(loginTimestamp * 1000) / 1000) / (24 * 60 * 60));
        int nowDays = (int) ((now + tz.getOffset(now * 1000) / 1000) / (24 * 60 * 60));
        // Each side uses the offset in force at its own instant, so a daylight-saving change
        // between the login and now still yields the correct local days.
        return days == nowDays;
    }
}
