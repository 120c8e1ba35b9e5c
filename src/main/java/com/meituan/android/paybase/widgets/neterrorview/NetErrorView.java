/*
 * Inflates a fixed error layout with a hint text, an icon and a refresh button into this
 * LinearLayout, and forwards button clicks to a listener that can be attached at any time. The
 * setters change a piece only when given a usable value, so callers can pass empty strings or zero
 * to keep the layout's defaults. Clicks made before a listener is set do nothing.
 */
package com.meituan.android.paybase.widgets.neterrorview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;

public class NetErrorView extends LinearLayout implements View.OnClickListener{

    public TextView hintView;
    public ImageView iconView;
    public Button refreshButton;
    public NetworkErrorRefreshListener refreshListener;

    public NetErrorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this itself and the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.paybase__network_error, this);
        hintView = (TextView) view.findViewById(R.id.network_error_hint);
        iconView = (ImageView) view.findViewById(R.id.network_error_icon);
        refreshButton = (Button) view.findViewById(R.id.click_to_refresh);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A null listener turns the click into a no-op instead of a crash.
        if (id == R.id.click_to_refresh && refreshListener != null) {
            refreshListener.clickToRefresh();
        }
    }

    public void setHintText(String hintText) {
        if (null != hintView && !TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
    }

    public void setButtonText(String buttonText) {
        if (null != refreshButton && !TextUtils.isEmpty(buttonText)) {
            refreshButton.setText(buttonText);
        }
    }

    public void setIcon(int iconId) {
        // Zero is taken to mean no icon, so the layout's own drawable stays.
        if (null != iconView && iconId != 0) {
            iconView.setImageDrawable(getResources().getDrawable(iconId));
        }
    }

    public void setNetworkErrorRefresh(NetErrorView.NetworkErrorRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface NetworkErrorRefreshListener {
        public void clickToRefresh();
    }

}
