/*
 * Shows a dialog fragment that lists the accounts bound to one mobile number, so the user can pick
 * which account to sign in with. showAccountChooser replaces any chooser already in place. It
 * hands in the switch response, mobile info, login type and extra, then adds the fragment.
 * onCreateView fills the title and the masked-number tip, and passes the account list to the
 * presenter. Once showSwitchableAccounts builds the adapter, a tap on a row reaches
 * onAccountSelected through the adapter's listener, and that method picks a presenter login call
 * by login type and passes the row's ticket. Results come back through onTokenReceived or
 * onTokenError, and the hidden, pause and destroy lifecycle events are forwarded to the presenter.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.CommonDialogFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.AdditionalInformationText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EPassportChoseAccountFragment extends CommonDialogFragment implements IEPassportChooseAccountView {
    /**
     * Set by setLoginData before the fragment is added. loadAccountList returns early when this or
     * its account list is null or empty, which leaves the list blank.
     */
    public MobileSwitchResponse switchResponse;//需要判断切换账号的结果
    public MobileInfoNew mobileInfo;//手机号登录用户信息
    public String thirdPartyExtra;//第三方登录携带的字段
    public RecyclerView recyclerView;//账号列表控件
    /**
     * onAccountSelected compares this against "THIRDPARTY_WX" and "THIRDPARTY_NATION", and any
     * other value, including this default, goes to the default ticket login. setLoginData
     * overwrites it with the caller's value.
     */
    public String thirdPartyType = "THIRDPARTY_DEFAULT";//第三方登录标识
    public EPassportChooseAccountPresenter presenter;
    /**
     * Starts as a fresh callback so onTokenReceived always has an object to call. setLoginCallBack
     * keeps this one when it is handed null.
     */
    public EPassportChoseAccountLoginCallBack loginCallBack = new EPassportChoseAccountLoginCallBack();

    /**
     * Created in showSwitchableAccounts. onAccountSelected reads tickets from it, so row taps can
     * only happen after it exists.
     */
    public AccountListAdapter adapter;

    /**
     * 展示选择账号弹窗
     */
    public static boolean showAccountChooser(FragmentManager fm, Bundle data, MobileInfoNew mobileInfo, MobileSwitchResponse switchResponse,
                                             String mLx, String thirdExtra, EPassportChoseAccountLoginCallBack callBack) {
        // Returns false without doing anything when the manager is null or already destroyed.
        if (fm != null && !fm.isDestroyed()) {
            try {
                // Flushes pending transactions first, so that a chooser added by an earlier call
                // that has not yet executed can be found by tag and removed. This keeps at most
                // one chooser under this tag.
                fm.executePendingTransactions();
                EPassportChoseAccountFragment keyboard = (EPassportChoseAccountFragment) fm.findFragmentByTag(EPassportChoseAccountFragment.class.getSimpleName());
                if (keyboard != null) {
                    fm.beginTransaction().remove(keyboard).commitAllowingStateLoss();
                }
                // Created by reflection. setLoginData has to run here, before the add is
                // committed, because initViews and loadAccountList read these fields when the view
                // is created.
                keyboard = EPassportChoseAccountFragment.class.newInstance();
                keyboard.setLoginCallBack(callBack);
                keyboard.setArguments(data);
                keyboard.setLoginData(switchResponse, mobileInfo, mLx, thirdExtra);
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state, at the cost of the transaction not being kept in that saved state.
                fm.beginTransaction()
                        .add(keyboard, EPassportChoseAccountFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
                return true;
            } catch (Throwable e) {
                String errMessage = EpassportTextUtils.translate("ep_sdk_data_abnormal_voice_verification_code_sending_failed", StringUtils.getString(R.string.epassport_open_voice_code_fail));
                ToastUtil.show(EPassportSdkManager.getContext(), errMessage);
            }
        }
        return false;
    }

    public void setLoginCallBack(EPassportChoseAccountLoginCallBack callBack) {
        if (callBack == null) {
            return;
        }
        this.loginCallBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onCreateView and the lifecycle forwarders below can use it.
        // onHiddenChanged, onPause and onDestroy all call it directly.
        presenter = new EPassportChooseAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_choose_account, container, false);
        // initViews must run first, because showSwitchableAccounts sets an adapter on the
        // recyclerView that initViews assigns.
        initViews(view);
        loadAccountList();
        return view;
    }

    private void setLoginData(MobileSwitchResponse switchResponse, MobileInfoNew mobileInfo, String mLx, String thirdExtra) {
        this.switchResponse = switchResponse;
        this.mobileInfo = mobileInfo;
        this.thirdPartyExtra = thirdExtra;
        this.thirdPartyType = mLx;
    }

    /**
     * 对界面进行初始化设置
     */
    private void initViews(View view) {
        SimpleActionBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.showBackButton();
        titleBar.setTitle(EpassportTextUtils.translate("ep_sdk_select_account", StringUtils.getString(R.string.epassport_account_choose_title)));
        // The back button only dismisses the dialog; it makes no presenter call and invokes no
        // callback.
        titleBar.setOnBackClickListener(this::onCloseClick);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView accountNameTips = view.findViewById(R.id.account_name_tips);

        // Stays empty when there is no mobile info, so the tip renders with an empty number slot.
        String name = "";
        if (mobileInfo != null) {
            name = maskMobile(mobileInfo.getMobile());
        }
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("phoneNumber", name);
        // The Chinese sentence is the fallback used when the key has no translation. The masked
        // number goes both into the params map and into that fallback.
        accountNameTips.setText(EpassportTextUtils.translateWithParams("ep_sdk_multiple_accounts_bind_phone_number"
                , parameterMap, String.format("您的手机号 %s 绑定了多个账号，请选择需要登录的账号", name)));
    }

    /**
     * 关闭弹窗
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 账号显示列表
     */
    private void loadAccountList() {
        MobileSwitchResponse switchResponse = this.switchResponse;
        if (switchResponse == null) {
            return;
        }
        // A null or empty list stops here, so the presenter is never called and no adapter is set.
        List<NeedAcctSwitch> needAcctSwitchList = switchResponse.getNeedAcctSwitch();
        if (needAcctSwitchList == null || needAcctSwitchList.isEmpty()) {
            return;
        }
        // loadData
        presenter.showAcctSwitch(needAcctSwitchList);
    }

    private String maskMobile(String mobile) {
        //手机号空或者长度异常时，返回原始数据
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        //result like "134****6789"
        return String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
    }

    /**
     * The loading, list-error, choose-loading and switch-error hooks are all empty, so those
     * states show nothing in this view.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onAccountListError(Throwable error) {
    }

    @Override
    public void showChooseLoading() {
    }

    @Override
    public void hideChooseLoading() {
    }

    @Override
    public void showSwitchableAccounts(List<NeedAcctSwitch> switchableAccounts) {
        // The adapter copies the list into its own ArrayList, so later changes to the passed list
        // do not reach the rows.
        adapter = new AccountListAdapter(switchableAccounts);
        adapter.setOnItemClickListener(this::onAccountSelected);
        recyclerView.setAdapter(adapter);
    }

    private void onAccountSelected(int position) {
        // equals is called on thirdPartyType, so it must be non-null; setLoginData assigns the
        // caller's value directly.
        if (thirdPartyType.equals("THIRDPARTY_WX")) {
            //微信登录请求
            presenter.loginWithWechat(mobileInfo, adapter.getAccount(position).getTicket(), thirdPartyExtra);
        } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
            //NATION 类型的第三方登录请求
            presenter.loginWithNation(mobileInfo, adapter.getAccount(position).getTicket(), thirdPartyExtra);
        } else {
            presenter.loginThirdPartyDefault(mobileInfo, adapter.getAccount(position).getTicket());
        }
    }

    @Override
    public void onSwitchError(Throwable error) {
    }

    @Override
    public void onTokenReceived(TokenBaseModel tokenBaseModel) {
        // When the callback returns false, meaning it did not take the token, this fragment shows
        // a success toast and finishes the hosting activity itself.
        if (!loginCallBack.handleToken(tokenBaseModel)) {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.translate("ep_sdk_login_successful", StringUtils.getString(R.string.epassport_login_success)));
            //关闭当前页面
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onTokenError(Throwable error) {
        // A ServerException shows its own message; any other error shows the translated generic
        // login failure text.
        if (error instanceof ServerException) {
            ToastUtil.show(getFragmentActivity(), ((ServerException) (error)).message);
        } else {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.translate("epassport_login_fail", StringUtils.getString(R.string.epassport_login_fail)));
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions are cleared when the fragment is destroyed, after the superclass
        // teardown has run.
        presenter.clearSubscriptions();
    }

    /**
     * 账号列表Adapter
     */
    static class AccountListAdapter extends RecyclerView.Adapter {

        /**
         * Holds the adapter's own copy of the accounts passed to the constructor. getAccount
         * indexes it directly, so a position past its size throws.
         */
        public List<NeedAcctSwitch> accounts;

        /**
         * May stay null, in which case handleItemClick ignores taps.
         */
        public OnItemClickListener itemClickListener;

        private AccountListAdapter(List<NeedAcctSwitch> accounts) {
            // The copy needs a non-null source list, and showSwitchableAccounts passes through
            // whatever list the view receives.
            this.accounts = new ArrayList<>();
            this.accounts.addAll(accounts);
        }

        @NonNull
        @Override
        public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.epassport_choose_account_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            AccountViewHolder vh = (AccountViewHolder) holder;
            //铺设UI内容
            vh.bind(getAccount(position));
            //注册监听
            vh.setItemClickListener(v -> dispatchItemClick(AccountListAdapter.this, position, v));
        }

        /**
         * 分发点击事件
         */
        private void handleItemClick(int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }

        /**
         * Static bridge that forwards to the instance's handleItemClick; the view argument goes no
         * further.
         */
        public static void dispatchItemClick(AccountListAdapter account, int position, View vIew) {
            account.handleItemClick(position, vIew);
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        public NeedAcctSwitch getAccount(int position) {
            return accounts.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Account Item点击监听接口
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    /**
     * 单个账号Account ViewHolder
     */
    private static class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View lineView;
        public LinearLayout tagContainer;
        public AdditionalInformationText additionalInfoText;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            lineView = itemView.findViewById(R.id.line);
            tagContainer = itemView.findViewById(R.id.tag_container);
            additionalInfoText = itemView.findViewById(R.id.additional_information_text);
        }

        /**
         * 业务需要初始化的内容，填充UI
         */
        public void bind(NeedAcctSwitch neesAcctSwitch) {
            // Shows the login name. Tags are rebuilt from scratch because a recycled holder still
            // holds the previous row's tags.
            nameView.setText(neesAcctSwitch.getLogin());
            tagContainer.removeAllViews();
            if (neesAcctSwitch.getBizLines() != null) {
                for (int i = 0; i < neesAcctSwitch.getBizLines().size(); i++) {
                    TextView tag = createTagView(neesAcctSwitch.getBizLines().get(i));
                    LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only tags after the first get a 5 dp left margin, so the tags are spaced
                    // apart while the first one sits flush with the container edge.
                    if (i != 0) {
                        tagLayoutParams.leftMargin = dpToPx(5);
                    }
                    tagContainer.addView(tag, tagLayoutParams);
                }
            }

            // Entries are added in a fixed order: merchant name, then last login time, then any
            // extra entries from the account. The two built-in labels are translated, with Chinese
            // fallbacks.
            ArrayList<AccountExData> additionalInfoList = new ArrayList<>();

            if (!TextUtils.isEmpty(neesAcctSwitch.getName())) {
                additionalInfoList.add(new AccountExData(EpassportTextUtils.translate("ep_sdk_merchant_name", "商户名称"), neesAcctSwitch.getName()));
            }
            if (!TextUtils.isEmpty(neesAcctSwitch.getLasLoginTime())) {
                additionalInfoList.add(new AccountExData(EpassportTextUtils.translate("ep_sdk_last_login", "上次登录"), neesAcctSwitch.getLasLoginTime()));
            }
            if (neesAcctSwitch.getExData() != null) {
                additionalInfoList.addAll(neesAcctSwitch.getExData());
            }

            // With no entries, both the info text and the divider are hidden; otherwise both are
            // shown.
            if (additionalInfoList.size() > 0) {
                additionalInfoText.setAccountInfo(additionalInfoList);
                additionalInfoText.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                additionalInfoText.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }

        public void setItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        private TextView createTagView(String agmRoleName) {
            TextView textView = new TextView(itemView.getContext());
            textView.setText(agmRoleName);
            textView.setBackgroundResource(R.drawable.epassport_choose_account_tag_bg);
            // Padding is 4 dp on the left and right, 2 dp on top and 1 dp at the bottom.
            textView.setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(1));
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return textView;
        }

        private int dpToPx(int dp) {
            // Converts using the item view's context, which the constructor guarantees exists.
            return DensityUtil.dp2px(itemView.getContext(), dp);
        }

    }
}
