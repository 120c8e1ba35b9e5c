/*
 * Shows the signed-in account's logged-in devices in a paged list with pull-to-refresh and
 * load-more, and lets the user force another device offline. After the views are set up in
 * onViewCreated, onRefresh asks the presenter for the first page using the SDK token, a zero
 * timestamp and pageSize, and the outcome is handled by the view callbacks showDevices and
 * showLoadError. Paging uses a cursor: page counts load-more requests since the last refresh, and
 * lastTimestamp holds the login time of the last row received, which onLoadMore sends to get the
 * next page. The inner adapter binds rows from the shared devices list, and a confirmed kick goes
 * to the presenter, whose success callback reloads from page 0.
 */
package com.meituan.epassport.manage.device.view;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.meituan.epassport.manage.device.contract.IEPassportDeviceManageView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.device.presenter.EPassportDeviceManagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own refresh listener, load listener and presenter view, so all three paths read
 * and write the same page, lastTimestamp and devices fields.
 */
public class EPassportDeviceManageFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadListener, IEPassportDeviceManageView {

    /**
     * 设备管理的presenter
     */
    public EPassportDeviceManagePresenter presenter;
    /**
     * 适配器
     */
    public DeviceManageRecyclerAdapter adapter;
    /**
     * 数据源
     */
    public List<DeviceManageInfo.loginDeviceInfo> devices = new ArrayList<>();
    /**
     * 上一次请求最后一条数据的登录时间，首次请求时传0
     */
    public long lastTimestamp = 0;
    /**
     * 当前请求的页数，用于判断分页加载
     */
    public int page = 0;
    /**
     * 设备管理界面提示
     */
    public String manageTips;

    /**
     * 设备管理列表
     */
    public RecyclerView recyclerView;
    /**
     * 刷新控件
     */
    public EpassportRecyclerRefreshLayout refreshLayout;
    /**
     * 头部的已登录设备数
     */
    public TextView onlineSizeText;
    /**
     * 头部布局
     */
    public ConstraintLayout titleLayout;
    /**
     * 每页请求数
     */
    public static int pageSize = 20;

    /**
     * Takes no arguments; the tips text comes from the host activity's intent instead.
     */
    public EPassportDeviceManageFragment() {
    }

    public static EPassportDeviceManageFragment newInstance() {
        return new EPassportDeviceManageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EPassportDeviceManagePresenter(this);
        // Needs the fragment to be attached, since getActivity() is dereferenced directly; a
        // missing extra leaves manageTips null, which hides the tips view.
        manageTips = getActivity().getIntent().getStringExtra("device_manage_tips");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_device_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.init();
        TextView tipsText = view.findViewById(R.id.device_manage_tips);
        if (TextUtils.isEmpty(manageTips)) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setText(manageTips);
            tipsText.setVisibility(View.VISIBLE);
        }

        titleLayout = view.findViewById(R.id.cl_device_title);
        onlineSizeText = view.findViewById(R.id.tv_online_size);
        refreshLayout = view.findViewById(R.id.device_swipe_refresh);
        recyclerView = view.findViewById(R.id.device_recyclerview);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new DeviceManageRecyclerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Load-more is switched off right after the first request is issued; it is turned back on
        // only when showDevices receives a non-empty page.
        refreshFirstPage();
        disableLoadMore();
    }

    /**
     * 禁用加载更多功能
     */
    private void disableLoadMore() {
        refreshLayout.setLoadEnable(false);
    }

    /**
     * 刷新第一页数据
     */
    private void refreshFirstPage() {
        onRefresh();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {

        // Resetting page to 0 makes showDevices replace the list and header count instead of
        // appending, and the zero timestamp asks for the newest page.
        page = 0;
        lastTimestamp = 0;
        presenter.loadDevices(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, so showLoadError sees a non-zero page and stops the
        // load-more spinner rather than the refresh spinner.
        page++;
        refreshLayout.setLoadEnable(true);
        presenter.loadDevices(EPassportSdkManager.getToken(), lastTimestamp, pageSize);
    }

    @Override
    public void showDevices(DeviceManageInfo deviceManageInfo) {
        // Ignores results that arrive after the host activity is gone, so no views are touched at
        // that point.
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        // A null response, a null device list and an empty device list all take the else branch.
        if (deviceManageInfo != null && deviceManageInfo.getLoginDevices() != null && deviceManageInfo.getLoginDevices().size() > 0) {
            refreshLayout.setLoadEnable(true);
            // Only the first page clears the old rows and updates the total count; later pages
            // append to what is already shown.
            if (page == 0) {
                devices.clear();
                onlineSizeText.setText(getString(R.string.epassport_device_manage_num, deviceManageInfo.getTotal()));
            }
            titleLayout.setVisibility(View.VISIBLE);
            List<DeviceManageInfo.loginDeviceInfo> deviceList = deviceManageInfo.getLoginDevices();
            devices.addAll(deviceList);
            adapter.setItemCount(devices.size());
            // The cursor for the next onLoadMore is the login time of the last row in this page,
            // e.g. a 20-row page whose last entry logged in at 1000 makes the next request send
            // 1000.
            lastTimestamp = deviceList.get(deviceList.size() - 1).getLoginTimestamp();
            // A short page ends paging, e.g. 7 rows against a pageSize of 20. A page of exactly 20
            // keeps load-more on, and the following empty response then reaches the page != 0 path
            // below.
            if (deviceList.size() < pageSize) {
                refreshLayout.setNoMore();
                refreshLayout.setLoadEnable(false);
            }
        } else {
            // An empty first page hides the header, empties the list and shows a toast. An empty
            // later page only marks the end of the data.
            if (page == 0) {
                showToast("暂无数据");
                titleLayout.setVisibility(View.GONE);
                devices.clear();
                adapter.setItemCount(devices.size());
            } else {
                refreshLayout.setNoMore();
                refreshLayout.setLoadEnable(false);
            }
        }
    }

    @Override
    public void showLoadError(Throwable throwable) {
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        // The current page decides which indicator is running: page 0 means a refresh, any other
        // value means a load-more.
        if (page != 0) {
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
        EpassportException passportError = PassportErrorHandler.getInstance().handleError(throwable);
        // Only errors the handler marks as user-visible produce a toast; any other error is
        // dropped after the indicator stops.
        if (passportError != null && passportError.isUserVisible()) {
            showToast(passportError.getDisplayMessage());
        }
    }

    @Override
    public void onKickSuccess() {
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        showToast("踢出设备成功");
        // Reloads from page 0, which resets the cursor and replaces the rows so the list is
        // rebuilt after the kick.
        onRefresh();
    }

    @Override
    public void showKickError(Throwable throwable) {
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }
        EpassportException passportError = PassportErrorHandler.getInstance().handleError(throwable);
        if (passportError != null && passportError.isUserVisible()) {
            showToast(passportError.getDisplayMessage());
        }
    }

    class DeviceManageRecyclerAdapter extends EpassportLoadRecyclerAdapter {

        public DeviceManageRecyclerAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            // Inflates against the parent with attachToRoot false, so RecyclerView attaches the
            // row itself and the row keeps the parent's layout params.
            return new Viewholder(LayoutInflater
                    .from(EPassportDeviceManageFragment.this.getActivity())
                    .inflate(R.layout.epassport_device_manage_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Returns early for an empty list and leaves the holder's old content in place.
            if (devices == null || devices.size() <= 0) {
                return;
            }
            Viewholder h = (Viewholder) holder;
            final DeviceManageInfo.loginDeviceInfo deviceInfo = devices.get(position);
            // Rows whose model is null or empty show a fixed placeholder name instead.
            h.deviceNameText.setText(TextUtils.isEmpty(deviceInfo.getDeviceModel()) ? "未知设备" : deviceInfo.getDeviceModel());
            h.deviceTypeText.setText(getString(R.string.epassport_device_manage_type, deviceInfo.getPlatform()));
            h.loginTimeText.setText(getString(R.string.epassport_device_manage_time, deviceInfo.getLoginTime()));
            // A device type of 1 selects the phone icon, and every other value falls back to the
            // second icon.
            if (deviceInfo.getDeviceType() == 1) {
                h.deviceIconView.setBackgroundResource(R.drawable.epassport_device_phone);
            } else {
                h.deviceIconView.setBackgroundResource(R.drawable.epassport_device_mac);
            }

            // The current device gets no offline button. Instead it shows a tag whose text and
            // 1-pixel stroke take the theme colour. The cast requires the tag's background to be a
            // GradientDrawable.
            if (deviceInfo.isCurrentDevice()) {
                h.offlineButton.setVisibility(View.GONE);
                h.currentDeviceText.setVisibility(View.VISIBLE);
                h.currentDeviceText.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
                ((GradientDrawable) h.currentDeviceText.getBackground()).setStroke(1, BizThemeManager.INSTANCE.getThemeColor());
            } else {
                h.currentDeviceText.setVisibility(View.GONE);
                h.offlineButton.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind because holders are recycled, and it captures
            // the row's deviceInfo so the dialog acts on the device shown in that row.
            h.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // The kick request runs from the negative button, which is labelled as the
                    // confirm choice. The positive button, labelled as cancel, has a null listener
                    // and only dismisses the dialog.
                    builder.setTitle("确认下线该设备吗？")
                            .setMessage("下线后，对应设备需要重新登录才可使用，请知晓。")
                            .setNegativeButton("确认", (dialog, which) -> presenter.kickDevice(EPassportSdkManager.getToken(), deviceInfo.getUuid()))
                            .setPositiveButton("取消", null)
                            .show();
                }
            });

        }

        /**
         * Holds the row's child views, looked up once per inflated row so that binding does not
         * repeat findViewById.
         */
        private class Viewholder extends RecyclerView.ViewHolder {
            /**
             * 头部布局
             */
            public LinearLayout topLayout;
            /**
             * 表示当前设备的标签
             */
            public TextView currentDeviceText;
            /**
             * 登录设备图标
             */
            public ImageView deviceIconView;
            /**
             * 登录设备名称
             */
            public TextView deviceNameText;
            /**
             * 登录平台类型
             */
            public TextView deviceTypeText;
            /**
             * 登录时间
             */
            public TextView loginTimeText;
            /**
             * 踢出设备
             */
            public TextView offlineButton;

            public Viewholder(View itemView) {
                super(itemView);
                topLayout = itemView.findViewById(R.id.ll_device_top);
                currentDeviceText = itemView.findViewById(R.id.tv_current_device);
                deviceNameText = itemView.findViewById(R.id.tv_device_name);
                deviceTypeText = itemView.findViewById(R.id.tv_device_type);
                loginTimeText = itemView.findViewById(R.id.tv_login_time);
                offlineButton = itemView.findViewById(R.id.tv_offline_btn);
                deviceIconView = itemView.findViewById(R.id.iv_device_icon);
            }
        }
    }

}
