/*
 * Shows the banks from a BanksListInfo in a grid, lets the user toggle them, and stores the chosen
 * ids as a comma-joined string. The list travels in the fragment arguments and is read in
 * onCreate. onViewCreated binds the views and loads the list, applying any selection saved in
 * SharedPreferences before creating the adapter. The ids selected at that point become
 * initialSelection. The finish button and the back key both lead to submitSelection: a guest's ids
 * are saved locally at once, while a logged-in user's ids are sent as request type 0 and saved
 * only in onRequestSucc. initialSelection decides whether back asks to save and what
 * selectedBankChanged records.
 */
package com.sankuai.conch.discount.selectbanks;

import com.meituan.android.paybase.common.dialog.PayDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Bank;
import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.bean.UpdateSelectedBankResult;
import com.sankuai.conch.discount.common.utils.AccountUtils;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.conch.discount.retrofit.ConchDiscountRetrofit;
import com.sankuai.conch.discount.service.SelectBanksService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择银行Fragment
 */
public class SelectBankFragment extends ConchDiscountBaseFragment implements View.OnClickListener, IRequestCallback {

    public GridView bankGridView;
    public LinearLayout listContainer;
    public BanksListInfo bankListInfo;
    public TextView tipView;
    /**
     * Comma-joined ids as they stood after loading. Compared with the current ids on back press
     * and when saving.
     */
    public String initialSelection;
    /**
     * Set in onViewCreated. It holds selectedBankList, which is read during loading and written by
     * saveSelection.
     */
    public SharedPreferences preferences;
    /**
     * The list rides in the arguments under the key banksListInfo, so it is available again when
     * the fragment is recreated.
     */
    public static SelectBankFragment newInstance(BanksListInfo banksListInfo) {
        SelectBankFragment selectBankFragment = new SelectBankFragment();
        Bundle args = new Bundle();
        args.putSerializable("banksListInfo", banksListInfo);
        selectBankFragment.setArguments(args);
        return selectBankFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bankListInfo stays null and loadBanks hides the list container.
        if (getArguments() != null) {
            bankListInfo = (BanksListInfo) getArguments().getSerializable("banksListInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conch_fragment_banklist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before loadBanks runs, because restoreSelection reads the saved
        // selection from it.
        preferences = SPUtils.getPreferences(getActivity());
        bankGridView = (GridView) view.findViewById(R.id.bank_grid_view);
        tipView = (TextView) view.findViewById(R.id.select_bank_tip);
        listContainer = (LinearLayout) view.findViewById(R.id.bank_list_container);
        loadBanks();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The custom action bar is installed only when a title is present. Without it, no
        // finish_select button exists, so onClick never sees that id.
        if(bankListInfo!= null && !TextUtils.isEmpty(bankListInfo.getTitle())) {
            View actionBarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.conch_activity_select_bank_actionbar, null);
            ((TextView) actionBarLayout.findViewById(R.id.select_bank_activity_title)).setText(bankListInfo.getTitle());
            actionBarLayout.findViewById(R.id.finish_select).setOnClickListener(this);
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(16);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarLayout);
        }
    }

    private void loadBanks() {
        // On this branch no adapter or item listener is set, so bankGridView.getAdapter() stays
        // null. onClick then just finishes, and onBackPressed returns false.
        if (bankListInfo == null || CollectionUtils.a(bankListInfo.getBankInfos())) {
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            restoreSelection();
            // This is read after restoreSelection, so it includes any saved selection that was
            // applied, not only the flags that came in the arguments.
            initialSelection = buildSelectedIds(bankListInfo.getBankInfos());
        }
    }


    private void restoreSelection() {
        if (bankListInfo != null && bankListInfo.getSelectedBankDesc() != null) {
            tipView.setText(bankListInfo.getSelectedBankDesc().getDesc());
        }
        // Passes null when nothing has been saved. markSelectedBanks then leaves the incoming
        // flags untouched.
        applySavedSelection(preferences.getString("selectedBankList", null));
        // Runs after applySavedSelection has set the adapter, so the count reflects the grid.
        updateSelectedCount();
    }

    /**
     * Example: the saved string "3,7" selects the banks with ids 3 and 7 and clears every other
     * bank. Ids are compared as text against String.valueOf(getId()). The rebuilt list keeps the
     * original order and replaces the one in bankListInfo.
     */
    private void markSelectedBanks(String selectedBankId) {
        if (!TextUtils.isEmpty(selectedBankId)) {
            List<Bank> banks = new ArrayList<>();
            String[] selectedArr = selectedBankId.split(",");
            List<String> selectedList = Arrays.asList(selectedArr);
            List<Bank> bankList = bankListInfo.getBankInfos();
            if (!CollectionUtils.a(bankList)) {
                for (Bank bankInfo : bankList) {
                    if (selectedList.contains(String.valueOf(bankInfo.getId()))) {
                        bankInfo.setSelected(true);
                    } else {
                        bankInfo.setSelected(false);
                    }
                    banks.add(bankInfo);
                }
            }
            bankListInfo.setBankInfos(banks);
        }
    }

    private void applySavedSelection(String savedSelection) {
        // The saved selection is applied only when PayBaseConfig.b().p() is empty. Otherwise the
        // flags from the arguments are kept.
        if (TextUtils.isEmpty(PayBaseConfig.b().p())) {
            markSelectedBanks(savedSelection);
        }
        setupAdapter();
    }

    private void setupAdapter() {
        List<Bank> bankInfos = bankListInfo.getBankInfos();
        if (!CollectionUtils.a(bankInfos)) {
            BanksAdapter bankAdapter = new BanksAdapter(bankInfos, getActivity());
            bankGridView.setAdapter(bankAdapter);
        }
        // The item listener is set even when no adapter was created.
        bankGridView.setOnItemClickListener(SelectBankFragment$$Lambda$1.createItemClickListener(this));
    }

    /**
     * Flips the tapped bank's flag in place on the adapter's item, redraws the grid and refreshes
     * the counter. Nothing is stored until submitSelection.
     */
    private void toggleBankSelected(AdapterView<?> parent, View view, int position, long id) {
        BanksAdapter adapter = (BanksAdapter) parent.getAdapter();
        boolean isSelected = ((Bank) adapter.getItem(position)).isSelected();
        ((Bank) adapter.getItem(position)).setSelected(!isSelected);
        adapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    @Override
    public void onClick(View v) {
        BanksAdapter banksAdapter = (BanksAdapter) bankGridView.getAdapter();
        if (v.getId() == R.id.finish_select) {
            // With no adapter there is nothing to save, so the activity closes without a result.
            if (banksAdapter == null) {
                finishWithoutSaving();
            } else {
                submitSelection(banksAdapter);
            }
        }
    }


    @Override
    public void onRequestSucc(int requestType, Object response) {
        // 0 is the request type that submitSelection passes to getService. Any other type is
        // ignored here.
        if (requestType == 0) {
            UpdateSelectedBankResult updateSelectedBankResult = (UpdateSelectedBankResult) response;
            if (updateSelectedBankResult != null && updateSelectedBankResult.isSuccessful()) {
                // Ids are read from the adapter when the response arrives. Local state changes
                // only after the server accepts, so a failed update leaves selectedBankList as it
                // was.
                saveSelection(getSelectedIds((BanksAdapter) bankGridView.getAdapter()));
                markFirstSetBank();
                finishWithResult();
            } else {
                ToastUtils.a(getActivity(), Integer.valueOf(R.string.conch_select_bank_update_fail_tip));
            }
        }
    }

    @Override
    public void onRequestException(int requestType, Exception exception) {
        ToastUtils.a(getActivity(), Integer.valueOf(R.string.conch_select_bank_update_fail_tip));
    }

    @Override
    public void onRequestFinal(int requestType) {
        // This runs after both success and exception. Only a success closes the activity (in
        // onRequestSucc), so after a failure the user stays on the list and can submit again.
        hideProgress2();
    }

    @Override
    public void onRequestStart(int requestType) {
        showChryProgress2();
    }


    private void saveSelection(String selectedIds) {
        SharedPreferences.Editor editor = preferences.edit();
        // Example: if initialSelection is "1,2", saving "1,2" stores false and saving "1,3" stores
        // true. apply writes in the background.
        editor.putBoolean("selectedBankChanged", !TextUtils.equals(initialSelection, selectedIds));
        editor.putString("selectedBankList", selectedIds);
        editor.apply();
    }

    private void submitSelection(BanksAdapter adapter) {
        String selectedBankIds = getSelectedIds(adapter);
        // An empty selection is refused with a toast, and the screen stays open.
        if (!TextUtils.isEmpty(selectedBankIds)) {
            if (!AccountUtils.isLoggedIn()) { //非登录用户,本地保存
                saveSelection(selectedBankIds);
                finishWithResult();
            } else { //登录用户，接口保存是否首次添加卡使用
                // The result comes back through this fragment's IRequestCallback methods with
                // request type 0. The progress indicator is shown in onRequestStart and hidden in
                // onRequestFinal.
                ConchDiscountRetrofit.getInstance().getService(SelectBanksService.class, this, 0).updateBanks(selectedBankIds);
            }
        } else {
            ToastUtils.a(getActivity(), Integer.valueOf(R.string.conch_select_bank_tip), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
        }
    }

    private boolean isSelectionEmpty(BanksAdapter adapter) {
        return TextUtils.isEmpty(adapter.getSelectedIds());
    }

    /**
     * RESULT_OK is set only on the two paths that stored a selection. finishWithoutSaving closes
     * without setting a result.
     */
    private void finishWithResult() {
        if (getActivity() != null) {
            SelectBankFragment.this.getActivity().setResult(Activity.RESULT_OK);
            SelectBankFragment.this.getActivity().finish();
            SelectBankFragment.this.getActivity().overridePendingTransition(0, R.anim.exit_from_bottom);
        }
    }

    private void finishWithoutSaving() {
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.exit_from_bottom);
        }
    }

    /**
     * Returning true consumes the back press, and false leaves it to the host. With no adapter it
     * returns false. An empty selection shows a toast and stays. A selection equal to
     * initialSelection returns false. Any other change opens a save-or-not dialog and consumes the
     * press.
     */
    @Override
    public boolean onBackPressed() {
        BanksAdapter adapter = (BanksAdapter) bankGridView.getAdapter();
        if (adapter == null) {
            return false;
        } else if (isSelectionEmpty(adapter)) {
            ToastUtils.a(getActivity(), Integer.valueOf(R.string.conch_select_bank_tip), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
            return true;
        }
        String currentSelection = adapter.getSelectedIds();
        if (TextUtils.equals(initialSelection, currentSelection)) {
            return false;
        }
        new PayDialog.Builder(getActivity())
                .b(getString(R.string.conch_select_bank_save_or_not))
                .a(getString(R.string.conch_select_bank_not_save), SelectBankFragment$$Lambda$4.createCancelListener(this))
                .b(getString(R.string.conch_select_bank_save), SelectBankFragment$$Lambda$5.createSaveListener(this, adapter))
                .b(true)
                .a().show();
        return true;
    }

    private void onNotSaveClicked(Dialog dialog) {
        finishWithoutSaving();
    }

    /**
     * Saving from the dialog takes the same path as the finish button, including the empty check
     * and the login branch.
     */
    private void onSaveClicked(BanksAdapter adapter, Dialog dialog) {
        submitSelection(adapter);
    }

    /**
     * 银行id的格式为 id1,id2,id3
     */
    public String buildSelectedIds(List<Bank> bankList) {
        // Example: banks 4 (selected), 5 (not) and 9 (selected) build "4,9,", and the trailing
        // comma is then dropped to give "4,9". A list with no selected bank returns an empty
        // string, and null entries are skipped.
        StringBuilder selectedIds = new StringBuilder("");

        if (CollectionUtils.a(bankList)) {
            return selectedIds.toString();
        }

        for (Bank bankInfo : bankList) {
            if (bankInfo != null && bankInfo.isSelected()) {
                selectedIds.append(String.valueOf(bankInfo.getId()));
                selectedIds.append(",");
            }
        }

        int sbLength = selectedIds.length();
        // Any non-empty builder ends with a comma and has at least two characters, so only that
        // trailing comma is removed.
        if (selectedIds.length() > 1) {
            selectedIds.deleteCharAt(sbLength - 1);
        }
        return selectedIds.toString();
    }

    /**
     * Counts the adapter's ids rather than the list flags, and shows 0 while there is no adapter.
     * getView() must be non-null, so this is only called once the view exists.
     */
    private void updateSelectedCount() {
        int selectedCount = 0;
        if (bankGridView != null && bankGridView.getAdapter() != null) {
            String selectedIds = getSelectedIds((BanksAdapter) bankGridView.getAdapter());
            selectedCount = countSelectedIds(selectedIds);
        }

        ((TextView) getView().findViewById(R.id.bank_has_selected_count_textview)).setText(getString(R.string.conch_has_selected_bank_count, String.valueOf(selectedCount)));
    }

    private int countSelectedIds(String selectedIds) {
        // Example: "4,9" splits into 2 parts. The empty check matters because splitting "" would
        // give an array of length 1.
        return !TextUtils.isEmpty(selectedIds) ? selectedIds.split(",").length : 0;
    }

    private String getSelectedIds(BanksAdapter adapter) {
        return adapter.getSelectedIds();
    }

    /**
     * Runs only after a successful server update, and only for logged-in users.
     */
    private void markFirstSetBank() {
        if (AccountUtils.isLoggedIn()) {
            SPUtils.putValue(getActivity(), "isFirstSetBank", false);
        }
    }

    /**
     * These static bridges let the separate listener classes reach this fragment's private
     * handlers.
     */
    public static void forwardNotSaveClick(SelectBankFragment fragment, Dialog dialog) {
        fragment.onNotSaveClicked(dialog);
    }

    public static void forwardItemClick(SelectBankFragment fragment, AdapterView adapterView, View view, int position, long id) {
        fragment.toggleBankSelected(adapterView, view, position, id);
    }

    public static void forwardSaveClick(SelectBankFragment fragment, BanksAdapter adapter, Dialog dialog) {
        fragment.onSaveClicked(adapter, dialog);
    }

}
