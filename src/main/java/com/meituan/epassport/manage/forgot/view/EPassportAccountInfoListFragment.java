/*
 * Shows the accounts found during password recovery and lets the user pick one. The list is read
 * from the hosting EPassportFindPasswordActivity when the view is created and is rendered by
 * InfoAdapter, one row per account. Tapping a row stores that account's ticket on the activity and
 * then asks the host, as OnStepCallBack, to advance. The launch type taken from the arguments
 * selects the scene id and key used for the tracking calls in onCreate, onStart and onStop.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.widgets.AdditionalInformationText;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.model.AccInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码--选择账号界面
 *
 */
public class EPassportAccountInfoListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private InfoAdapter adapter;
    private OnStepCallBack stepCallBack;
    /**
     * The default of 2 applies when the fragment has no arguments; onCreate uses the same default
     * when the key is absent.
     */
    private int launchType = 2;

    /**
     * The value is stored under "launch_type", the key onCreate reads back, so it survives the
     * fragment being recreated from its arguments.
     */
    public static EPassportAccountInfoListFragment newInstance(int launchType) {
        EPassportAccountInfoListFragment fragment = new EPassportAccountInfoListFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", launchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement OnStepCallBack, stepCallBack stays null.
        if (context instanceof OnStepCallBack) {
            stepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 2);
        }
        // Scene index 1 is used here and in onStart and onStop, so all tracking for this screen
        // shares one scene id.
        StatUtil.trackEvent(FindPasswordConst.getSceneId(launchType, 1));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_account_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.info_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the activity's list reference without copying it. A null list yields
        // zero rows through getItemCount.
        adapter = new InfoAdapter(EPassportFindPasswordActivity.getAccInfo(getActivity()).getList(), this::onAccountClicked);
        recyclerView.setAdapter(adapter);
    }

    private void onAccountClicked(AccInfo.Account account) {
        // The ticket is written to the activity before nextStep is called, so it is already in
        // place when the flow advances.
        EPassportFindPasswordActivity.setTicket(getActivity(), account.ticket);
        stepCallBack.nextStep();
    }

    static class InfoAdapter extends RecyclerView.Adapter<VH> {

        List<AccInfo.Account> accounts;

        OnItemClickListener listener;

        public InfoAdapter(List<AccInfo.Account> accounts, OnItemClickListener clickListener) {
            this.accounts = accounts;
            this.listener = clickListener;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VH(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.epassport_item_account_info, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            AccInfo.Account account = accounts.get(position);
            holder.accountText.setText(account.login);
            // Rows are built in this order: merchant name, last login time, then any exData
            // entries. For example, a name with no login time and two exData entries gives three
            // lines.
            ArrayList<AccountExData> additionInfo = new ArrayList<>();
            if (!TextUtils.isEmpty(account.name)) {
                additionInfo.add(new AccountExData(EpassportTextUtils.translate("ep_sdk_merchant_name", "商户名称"), account.name));
            }
            if (!TextUtils.isEmpty(account.lastLoginTime)) {
                additionInfo.add(new AccountExData(EpassportTextUtils.translate("ep_sdk_last_login", "上次登录"), account.lastLoginTime));
            }
            if (account.exData != null) {
                additionInfo.addAll(account.exData);
            }
            // When all three sources are empty, the info block and the divider are both set to
            // GONE, so they take no space.
            if (additionInfo.size() > 0) {
                holder.additionalInfo.setAccountInfo(additionInfo);
                // Both branches set visibility because holders are recycled. A reused row would
                // otherwise keep the visibility left by the account it showed before.
                holder.additionalInfo.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.additionalInfo.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so that the click refers to the account now
            // at this position.
            holder.itemView.setOnClickListener(v -> onItemClicked(account, v));
        }

        private void onItemClicked(AccInfo.Account account, View v) {
            // With a null listener, taps on a row do nothing.
            if (listener != null) {
                listener.onItemClick(account);
            }
        }

        @Override
        public int getItemCount() {
            return accounts != null ? accounts.size() : 0;
        }


    }

    /**
     * Holds the three views of one row, looked up once when the row is inflated and reused across
     * binds.
     */
    private static class VH extends RecyclerView.ViewHolder {
        TextView accountText;
        AdditionalInformationText additionalInfo;
        View divider;

        public VH(View itemView) {
            super(itemView);
            accountText = itemView.findViewById(R.id.account_tv);
            additionalInfo = itemView.findViewById(R.id.additional_information_text);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * The fragment supplies this through the method reference onAccountClicked.
     */
    interface OnItemClickListener {
        void onItemClick(AccInfo.Account account);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page start here and page end in onStop use the same id and key, so each visible period
        // is bracketed as one page view.
        StatUtil.trackPageStart(FindPasswordConst.getSceneId(launchType, 1),
                FindPasswordConst.getSceneKey(launchType, 1));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.trackPageEnd(FindPasswordConst.getSceneId(launchType, 1),
                FindPasswordConst.getSceneKey(launchType, 1));
    }

}
