/*
 * Dialog that offers a two-entry list of account-recovery choices and routes the tapped entry to
 * the SDK and to any registered forget callbacks. showDialog removes any fragment already held
 * under the tag "dialogFragment" and shows a fresh instance from newInstance in the same
 * transaction. onCreateDialog inflates a layout, fills its ListView from accountOptions and wraps
 * it in an AlertDialog. A tap on position 0 or 1 calls the matching EPassportSDK method, then the
 * matching EpassportPlugins callback, and every tap ends by dismissing the dialog.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class FindAccountChoiceDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the list labels, in display order. The click handler maps index 0 and index 1 to
     * its two actions, so reordering this array changes which action each label triggers.
     */
    public String[] accountOptions;

    public FindAccountChoiceDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecf60eb48589b563723fa7d89ed922b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecf60eb48589b563723fa7d89ed922b2");
        } else {
            this.accountOptions = new String[]{"忘记密码", "忘记账号和密码"};
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "79efcab588994c6bf2bdbd84d22ea168", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "79efcab588994c6bf2bdbd84d22ea168");
            return;
        }
        // The old fragment is removed and the new one is added in one transaction, so calling
        // showDialog again replaces the old dialog rather than stacking a second copy on top of
        // it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment dialogFragment = fragmentManager.findFragmentByTag("dialogFragment");
        if (dialogFragment != null) {
            transaction.remove(dialogFragment);
        }
        // show(transaction, tag) adds the fragment and commits the transaction, which applies the
        // removal above at the same time.
        newInstance("dialogFragment").show(transaction, "dialogFragment");
    }

    public static FindAccountChoiceDialog newInstance(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6922d12d5c6ab0c74cdf1eeb8b39cae3", 4611686018427387904L)) {
            return (FindAccountChoiceDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6922d12d5c6ab0c74cdf1eeb8b39cae3");
        }
        FindAccountChoiceDialog dialogFragment = new FindAccountChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efdb155d4ba6b23dfac8574c3c2cb767", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efdb155d4ba6b23dfac8574c3c2cb767");
        }
        // The parent is null because the view is handed to AlertDialog.Builder.setView below,
        // which attaches it.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.biz_find_account_choice_dialog, null);
        ListView listView = (ListView) layout.findViewById(R.id.biz_find_account_listview);
        listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.biz_find_account_item, Arrays.asList(this.accountOptions)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Object[] objArr = {adapterView, view, new Integer(position), new Long(l)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bebb321a3e6a5bb45c35d0383eddf88f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bebb321a3e6a5bb45c35d0383eddf88f");
                    return;
                }
                // Position is the index into accountOptions. Position 0 calls forgetAccount and
                // onForgetAccount, and position 1 calls forgetAccAndPwd and onForgetAccAndPwd. Any
                // other index runs neither branch but still dismisses the dialog.
                if (position == 0) {
                    EPassportSDK.getInstance().forgetAccount(FindAccountChoiceDialog.this.getActivity());
                    // Plugin callbacks are optional. The SDK call above has already run whether or
                    // not any callbacks are registered.
                    if (EpassportPlugins.getInstance().getForgetCallbacks() != null) {
                        EpassportPlugins.getInstance().getForgetCallbacks().onForgetAccount(FindAccountChoiceDialog.this.getActivity());
                    }
                }
                if (position == 1) {
                    EPassportSDK.getInstance().forgetAccAndPwd(FindAccountChoiceDialog.this.getActivity());
                    if (EpassportPlugins.getInstance().getForgetCallbacks() != null) {
                        EpassportPlugins.getInstance().getForgetCallbacks().onForgetAccAndPwd(FindAccountChoiceDialog.this.getActivity());
                    }
                }
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its state, where a plain dismiss would throw.
                FindAccountChoiceDialog.this.dismissAllowingStateLoss();
            }
        });
        // The builder is given only the custom view, with no title or buttons, so tapping a list
        // item is the only action the dialog itself offers.
        return new AlertDialog.Builder(getActivity()).setView(layout).create();
    }
}
