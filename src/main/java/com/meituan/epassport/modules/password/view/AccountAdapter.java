/*
 * Supplies AccInfo.Account rows to an Android list widget. setAccounts stores the list, getCount
 * and getItem read it, and getView builds each row from it. getView inflates a row or reuses a
 * recycled one, keeping its two text views in an AccHolder stored as the view's tag. Most methods
 * first let PatchProxy take over the call before running their own body.
 */
package com.meituan.epassport.modules.password.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    /**
     * Static hook passed to every PatchProxy check in this class; while it leaves dispatch
     * unsupported, the method bodies below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list by reference; it stays null until setAccounts is called.
     */
    public List<AccInfo.Account> accounts;

    /**
     * Only swaps the reference; this method raises no data-change signal, so a list already on
     * screen keeps its old rows until one is sent.
     */
    public void setAccounts(List<AccInfo.Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and its
        // result replaces the body below.
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,"2d5105f82e75ba465651011f569adf10",4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d5105f82e75ba465651011f569adf10");
        }
        // A null list counts as zero rows, so the list widget asks for no views.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)},this, changeQuickRedirect,false,"0359c46480b7c899263c4e0f42b84ce8",4611686018427387904L)){
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "0359c46480b7c899263c4e0f42b84ce8");
        }
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the account.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent},this, changeQuickRedirect,false,"f5f158ea1ee7b64f160ed0e862e56743",4611686018427387904L)){
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position),convertView,parent}, this, changeQuickRedirect, false, "f5f158ea1ee7b64f160ed0e862e56743");
        }
      AccHolder holder;
      // Without a recycled view, a row is inflated unattached, since the parent adds it. The
      // holder is tagged onto it so reuse skips the view lookups.
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_pass_word_account_item, parent, false);
        holder = new AccHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (AccHolder) convertView.getTag();
      }
      holder.accountText.setText(accounts.get(position).login);
      String num = accounts.get(position).part_key;
      // The count line is filled only when part_key is non-empty and not "0". For example, "3" is
      // formatted into the biz_pw_acc_list string, while "" or "0" clears the view.
      if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
        holder.accountNum.setText(String.format(convertView.getContext().getString(R.string.biz_pw_acc_list),accounts.get(position).part_key));
      } else {
        // Clearing is needed because a recycled row may still show the previous account's count.
        holder.accountNum.setText("");
      }
      return convertView;
    }

    private class AccHolder {
      public TextView accountText;
      public TextView accountNum;

        public AccHolder(View convertView) {
            // The outer adapter is passed first because an inner class's constructor takes it as a
            // hidden argument.
            if(PatchProxy.isSupport(new Object[]{AccountAdapter.this,convertView},this, changeQuickRedirect,false,"ee51c4b4a55d3661ddf505f9eb774c9f",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{AccountAdapter.this,convertView}, this, changeQuickRedirect, false, "ee51c4b4a55d3661ddf505f9eb774c9f");
                return;
            }
            accountText = (TextView) convertView.findViewById(R.id.account_text);
            accountNum = (TextView) convertView.findViewById(R.id.account_num);
        }
    }
}
