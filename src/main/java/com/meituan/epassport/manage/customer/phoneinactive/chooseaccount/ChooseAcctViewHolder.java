/*
 * Bare RecyclerView holder wrapping one row view; adapters find its child views on every bind.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChooseAcctViewHolder extends RecyclerView.ViewHolder {

    public ChooseAcctViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
