/*
 * Dialog that lists alternative login methods. onCreate takes the OAuth items from the passport
 * plugin hook and builds a fixed account-and-password item, and onViewCreated lays them out as a
 * row of buttons separated by weighted spacers. Each button carries its item's type as a tag.
 * Clicking one dismisses the dialog, tells the listener given through setListener which type was
 * chosen, and reports a click for known types, while cancel areas dismiss without a selection. The
 * inflater and container fields are filled in onCreate and onViewCreated before createOAuthButton
 * uses them.
 */
package com.meituan.passport.mtui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.List;

/**
 * 其他的登陆方式
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OtherLoginFragment extends DialogFragment implements View.OnClickListener {

    private OnOtherLogin listener;

    private LinearLayout container;

    private LayoutInflater inflater;

    private List<OAuthItem> oauthItems;

    private OAuthItem accountItem;

    /**
     * Adds the dialog through a fragment transaction tagged with the class name;
     * commitAllowingStateLoss lets it be added even after the activity has saved its state.
     */
    public static OtherLoginFragment show(FragmentActivity c) {
        OtherLoginFragment fragment = new OtherLoginFragment();
        c.getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oauthItems = PassportPlugins.getInstance().getOAuthHook().getOAuthItems();

        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
        // Always added last in the row; its type "meituan" is the tag passed to the listener for
        // account-password login.
        accountItem = new OAuthItem("meituan", "账号密码", R.drawable.passport_account_button_selecter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_login_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportView(this, "b_qkprvhu5", "c_kmqjmfx8");

        // Items of type weixin are skipped when this flag is set; all other items are kept.
        boolean hideWXlogin = PassportUIConfig.isWeixinLoginHidden();

        container = (LinearLayout) view.findViewById(R.id.passport_other_container);
        // The row starts and ends with a half-weight spacer and puts a full-weight spacer after
        // each OAuth button, so the edge gaps are half the inner gaps; with two items the weights
        // run 0.5, A, 1, B, 1, account, 0.5.
        LinearLayout.LayoutParams spacerLayoutParams_equal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        spacerLayoutParams_equal.weight = 0.5F;

        LinearLayout.LayoutParams spacerLayoutParams_full = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        spacerLayoutParams_full.weight = 1.0F;

        container.addView(createSpacer(), spacerLayoutParams_equal);

        int count = 0;

        if (oauthItems != null && oauthItems.size() > 0) {
            for (OAuthItem item : oauthItems) {

                if (!TextUtils.equals(item.type, "weixin") || !hideWXlogin) {
                    container.addView(createOAuthButton(item));
                    container.addView(createSpacer(), spacerLayoutParams_full);
                    count++;
                    // The count is checked after each button is added, so at most four OAuth
                    // buttons come before the account button.
                    if (count > 3) {
                        break;
                    }
                }
            }
        }
        container.addView(createOAuthButton(accountItem));

        container.addView(createSpacer(), spacerLayoutParams_equal);

        bindCancelListeners(view);
    }

    private void bindCancelListeners(View view) {
        view.findViewById(R.id.passport_other_login_cancel).setOnClickListener(this);
        view.findViewById(R.id.passport_relativelayout).setOnClickListener(this);
        view.findViewById(R.id.passport_other_login_black).setOnClickListener(this);
    }

    private TextView createOAuthButton(OAuthItem item) {
        TextView textView = (TextView) inflater.inflate(R.layout.passport_oauth_item, container, false);
        textView.setText(item.name);

        Drawable drawable = ContextCompat.getDrawable(getContext(), item.imageRes);
        // setCompoundDrawables needs explicit bounds; the intrinsic size is used and the drawable
        // is placed above the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setOnClickListener(this);
        textView.setTag(item.type);
        return textView;
    }

    private View createSpacer() {
        return new View(getContext());
    }

    @Override
    public void onClick(View v) {
        // Taps on this view are ignored and leave the dialog open, unlike the other two cancel
        // views.
        if (v.getId() == R.id.passport_other_login_black) {
            return;
        }

        this.dismissAllowingStateLoss();

        // Every other clickable view here is an OAuth button whose tag holds its type. The
        // listener is notified first, types outside these cases, such as weixin, report no click,
        // and nothing is reported when no listener is set.
        if (v.getId() != R.id.passport_other_login_cancel && v.getId() != R.id.passport_relativelayout) {
            if (listener != null) {
                listener.onLoginTypeSelected((String) v.getTag());
                switch ((String)v.getTag()) {
                    case "meituan":
                        StatisticsUtils.reportClick(this, "b_1w1qm0ih", "c_kmqjmfx8");
                        break;

                    case "sina":
                        StatisticsUtils.reportClick(this, "b_b963i2yd", "c_kmqjmfx8");
                        break;

                    case "tencent":
                        StatisticsUtils.reportClick(this, "b_k0orwglc", "c_kmqjmfx8");
                        break;

                    case "meizu":
                        StatisticsUtils.reportClick(this, "b_suvi3bfs", "c_kmqjmfx8");
                        break;

                    case "huawei":
                        StatisticsUtils.reportClick(this, "b_tub7bjkr", "c_kmqjmfx8");
                        break;
                }
            }
        }
    }

    public void setListener(OnOtherLogin listener) {
        this.listener = listener;
    }

    interface OnOtherLogin {
        void onLoginTypeSelected(String loginType);
    }
}
