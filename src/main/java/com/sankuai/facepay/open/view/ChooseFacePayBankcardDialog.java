/*
 * A bottom-anchored dialog, stretched to screen width, that lists the user's face-pay bank cards
 * through ChooseFacePayBankcardAdapter and lets them pick one or go bind a new card. Tapping a row
 * makes that card the one selected card in the shared list, stores it for getSelectedBankcard, and
 * closes the dialog. The close button and the list footer share onClick, which calls the
 * BindCardListener only for the add-card view id and then cancels. Rows appear only after
 * setBankcards is called, and the listener may be left unset.
 */
package com.sankuai.facepay.open.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayBankcard;

import java.util.ArrayList;

public class ChooseFacePayBankcardDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public View container;

    public Context context;

    public ListView listView;

    public View footerView;

    public ChooseFacePayBankcardAdapter adapter;

    public FacePayBankcard selectedBankcard;

    public BindCardListener listener;

    public ChooseFacePayBankcardDialog(Context context, int resId) {
        super(context, resId);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setContentView(R.layout.facepayopen__bankcard_choose_dialog);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.facepay_choose_bankcard_close).setOnClickListener(this);
        this.container = findViewById(R.id.facepay_choose_bankcard_container);
        listView = (ListView) findViewById(R.id.facepay_choose_bankcard_list);
        // The footer's clicks are routed to this dialog's onClick, so tapping it runs the
        // bind-card path rather than onItemClick.
        footerView = LayoutInflater.from(this.context).inflate(R.layout.facepayopen__face_pay_bancard_list_foot, null);
        footerView.setOnClickListener(this);
        adapter = new ChooseFacePayBankcardAdapter(this.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerView);
    }

    public void setBindCardListener(BindCardListener listener) {
        this.listener = listener;
    }

    public void setBankcards(ArrayList<FacePayBankcard> bankcards) {

        adapter.setBankcards(bankcards);
    }

    public ArrayList<FacePayBankcard> getBankcards() {
        return adapter == null ? null : adapter.getBankcards();
    }

    public FacePayBankcard getSelectedBankcard() {
        return selectedBankcard;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the width to the display's pixel width each time the dialog starts; combined with
        // bottom gravity, this makes the dialog span the screen along its bottom edge.
        this.getWindow().getAttributes().width = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View view) {
        // Both the close button and the footer reach this method, but only a view whose id is the
        // add-card id notifies the listener.
        if (view.getId() == R.id.facepay_choose_bankcard_add && listener != null) {
            listener.onBindCardCallback();
        }
        // Every click closes the dialog, including the add-card path after the listener has been
        // called.
        this.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no card list there is nothing to select, so the dialog stays open.
        if (adapter == null || adapter.getBankcards() == null) return;

        adapter.selectItem(position);
        // Reads from the same list the adapter just updated, so the stored card already has its
        // selected flag set.
        selectedBankcard = getBankcards().get(position);
        cancel();
    }

    public static interface BindCardListener {
        public void onBindCardCallback();
    }

}
