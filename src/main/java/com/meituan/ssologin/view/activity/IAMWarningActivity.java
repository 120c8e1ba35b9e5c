/*
 * Shows a warning screen whose icon depends on an integer code, with a message and an optional
 * link passed as extras by start. onCreate copies the extras into fields, and bindContent then
 * chooses the icon, sets the text and wires the back and copy buttons. The copy button opens the
 * link with an ACTION_VIEW intent.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.utils.Utils;

public class IAMWarningActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to 20027 when the intent has no "intent_key_code" extra, so a missing code shows
     * the ic_iam_forbid icon.
     */
    public int code;
    public String message;
    /**
     * Opened only by the copy button; a null or empty value makes that button do nothing.
     */
    public String url;

    /**
     * The three extra keys must match those read in onCreate.
     */
    public static void start(Activity activity, int code, String message, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(code), message, url}, null, changeQuickRedirect, 1750539)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(code), message, url}, null, changeQuickRedirect, 1750539);
            return;
        }
        Intent intent = new Intent(activity, IAMWarningActivity.class);
        intent.putExtra("intent_key_code", code);
        intent.putExtra("intent_key_msg", message);
        intent.putExtra("intent_key_url", url);
        HijackActivityApi.startActivity(activity, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2126886)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2126886);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iam_warning);
        Utils.log(this, "打开了账号不可用的页面");
        code = getIntent().getIntExtra("intent_key_code", 20027);
        message = getIntent().getStringExtra("intent_key_msg");
        url = getIntent().getStringExtra("intent_key_url");
        bindContent();
    }

    private void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1853307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1853307);
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.mImageView);
        TextView messageText = (TextView) findViewById(R.id.mText);
        TextView copyBtn = (TextView) findViewById(R.id.mCopyBtn);
        // Only 20027 and 20032 are handled. For any other code the layout's own icon and text stay
        // as they are, the message is never shown, and the copy button keeps its layout
        // visibility. Only 20032 makes that button visible.
        switch (code) {
            case 20027:
                imageView.setImageResource(R.drawable.ic_iam_forbid);
                messageText.setText(message);
                break;
            case 20032:
                imageView.setImageResource(R.drawable.ic_iam_no_authority);
                messageText.setText(message);
                copyBtn.setVisibility(View.VISIBLE);
                break;
        }
        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener is attached for every code, but it acts only when url is non-empty, and
        // Uri.parse does no checking of the string.
        findViewById(R.id.mCopyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    HijackActivityApi.startActivity(IAMWarningActivity.this, intent);
                }
            }
        });
    }

}
