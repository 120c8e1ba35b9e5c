/*
 * Shows an example picture and a prompt for photographing oneself holding an ID card, with the
 * user's real name tinted in the theme colour. The start button logs analytics and opens
 * PeopleCaptureActivity. Capture results arriving through onNewIntent with an "upload_card" extra
 * go to the inherited verify. Back press asks for confirmation, and the confirm button, through
 * PeopleOcrDemoActivity$$Lambda$1, reaches onExitConfirmed, which returns to IdCardOcrDemoActivity
 * with a cancel result. Each method first checks PatchProxy and, when a redirect applies, returns
 * its result without running the local body.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.utils.IdCardOcrUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PeopleOcrDemoActivity extends OcrVerifyActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Real name shown in the title. It is set in onCreate only when IdCardOcrUtils returns a
     * non-empty value, so it can still be null when initView runs.
     */
    @MTPayNeedToPersist
    public String name;

    public static void startActivity(Activity activity) {
        Object[] os = {activity};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f319153545ab3f1462e4eacc67e19c3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "f319153545ab3f1462e4eacc67e19c3b");
            return;
        }
        Intent intent = new Intent(activity, PeopleOcrDemoActivity.class);
        // CLEAR_TOP with SINGLE_TOP: if an instance already sits in the task, the activities above
        // it are removed and that instance gets the intent in onNewIntent instead of a new one
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "37e03fc717584dd4bdd3596a70beb346", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "37e03fc717584dd4bdd3596a70beb346");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_id_card_hands_hold);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("身份验证");
        // The name must be read before initView, which builds the title from it.
        if (!TextUtils.isEmpty(IdCardOcrUtils.getRealName())) {
            name = IdCardOcrUtils.getRealName();
        }
        initView();
        ImageView imageView = (ImageView) findViewById(R.id.img_one);
        // The button background is cast to GradientDrawable, so the layout must give start_capture
        // a shape drawable or this cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.start_capture).getBackground();
        gradientDrawable.setColor(CustomColorUtils.getThemeColor());
        findViewById(R.id.start_capture).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] os = {v};
                if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "64fcafe86e310c1b08fe87a1a93ba50e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "64fcafe86e310c1b08fe87a1a93ba50e");
                    return;
                }
                // The click is recorded twice, once as a click event with the item and once as a
                // page event with item and extra, before the capture screen opens.
                AnalyseUtils.logEvent("b_7wfpdia3", "身份证手持示例页_开始拍摄", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getItem()).build(), AnalyseUtils.EventType.CLICK, -1);
                AnalyseUtils.logPageEvent(getPageName(), "点击开始拍照", IdCardOcrUtils.getItem(), IdCardOcrUtils.getExtra());

                Intent intent = new Intent(PeopleOcrDemoActivity.this, PeopleCaptureActivity.class);
                startActivity(intent);
            }
        });

        // The example picture is decoded as ARGB_8888 through the image loader from the config
        // provider.
        PayBaseConfig.getProvider()
                .getImageLoader()
                .load(R.drawable.paybase__ocr_id_card_hands_hold)
                .config(Bitmap.Config.ARGB_8888)
                .into(imageView);
    }

    public void initView() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "173962d90ecd62aca9c858549ee750c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "173962d90ecd62aca9c858549ee750c6");
            return;
        }
        TextView title = (TextView) findViewById(R.id.demo_title);
        TextView desc = (TextView) findViewById(R.id.demo_desc);
        try {
            // With name "张三" the content is "拍摄 张三 手持身份证照片", indexOf gives 3 and the end is 5, so
            // only the two name characters are coloured. With a null name, format writes "null"
            // and indexOf(null) throws, so the catch reports it and the title keeps its layout
            // text.
            String content = String.format("拍摄 %1$s 手持身份证照片", name);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            int indexStart = content.indexOf(name);
            int indexEnd = indexStart + name.length();
            int color = CustomColorUtils.getThemeColor();
            //给特定文字加上颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            title.setText(spannableStringBuilder);
        } catch (Exception e) {
            AnalyseUtils.reportException(e);
        }
        // Runs outside the try, so the description is always set even when the title fails.
        desc.setText("请按照示例图拍摄，保持身份证信息清晰可见");
    }


    @Override
    public void onBackPressed() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f11fa477e9de901b5964ee9be3c1d202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f11fa477e9de901b5964ee9be3c1d202");
            return;
        }
        // super.onBackPressed is not called, so leaving goes only through the confirm button. The
        // dialog cannot be dismissed by back or by an outside touch, which forces an explicit
        // choice.
        new PayDialog.Builder(this).setMessage("现在离开需重新上传身份证正反面照片，确认要离开吗？")
                .setLeftButton("取消", null).setRightButton("确认", PeopleOcrDemoActivity$$Lambda$1.create(this))
                .setRightButtonColor(CustomColorUtils.getThemeColor())
                .setCancelable(false).setCanceledOnTouchOutside(false).build().show();
    }


    /**
     * Logs the confirmed exit, then goes back to IdCardOcrDemoActivity with result "cancel".
     * Because of CLEAR_TOP, if that activity is already in the task, this one and anything above
     * it are removed.
     */
    final void onExitConfirmed(Dialog dialog) {
        Object[] os = {dialog};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "010c12afd8748d45729e2d1e76b0fc7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "010c12afd8748d45729e2d1e76b0fc7f");
            return;
        }
        AnalyseUtils.logPageEvent(getPageName(), "点击返回确认退出", IdCardOcrUtils.getItem(), IdCardOcrUtils.getExtra());
        Intent startIntent = new Intent(PeopleOcrDemoActivity.this, IdCardOcrDemoActivity.class);
        startIntent.putExtra("result", "cancel");
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startIntent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] os = {intent};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6e6b454d8152e12e4245f260943149f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6e6b454d8152e12e4245f260943149f8");
            return;
        }
        super.onNewIntent(intent);
        // Only intents carrying "upload_card" trigger verification. getIntExtra falls back to 10
        // if the value is not an int, and paths is null when that extra is absent.
        if (intent.getExtras() != null && intent.getExtras().containsKey("upload_card")) {
            int key = intent.getIntExtra("upload_card", 10);
            String[] paths = intent.getStringArrayExtra("paths");
            verify(paths, 2, key);
        }
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3d1b24273d7305b4757b932a4954da0c", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3d1b24273d7305b4757b932a4954da0c");
        }
        // Extends the superclass properties with the current item rather than replacing them.
        HashMap<String, Object> properties = super.getPageProperties();
        properties.put("item", IdCardOcrUtils.getItem());
        return properties;
    }

    @Override
    public String getPageName() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "aabccb1c77e3932f7a21555c532b479e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "aabccb1c77e3932f7a21555c532b479e");
        }
        // Page identifier used by the logPageEvent calls in this class.
        return "c_8o0s70rl";
    }
}
