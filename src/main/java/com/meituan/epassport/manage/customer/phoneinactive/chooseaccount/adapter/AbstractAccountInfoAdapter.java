/*
 * Common base for the account-choosing list adapters, letting a caller ask any of them for the row
 * the user picked.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public abstract class AbstractAccountInfoAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    @Nullable
    public abstract CustomerAccountInfo.AccountInfo getSelectedAccount();
}
