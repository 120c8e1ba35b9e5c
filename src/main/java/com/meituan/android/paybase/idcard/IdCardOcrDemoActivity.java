/*
 * Runs the screen that opens identity-card verification: it shows example images of both sides of
 * a card, asks the server whether the user's real-name information is on file, and lets the user
 * photograph or pick card images. The launch URI's query values go into static fields on
 * IdCardOcrUtils, which later requests, analytics events and page properties read back. One
 * authentication request goes out from onCreate; its answer either enables the start button, or
 * ends the screen with a "fail" result. Results from the capture flow come back through
 * onNewIntent or onActivityResult, which pass image paths to verify from the base class or finish
 * with the reported outcome.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.idcard.bean.AuthenticationInfo;
import com.meituan.android.paybase.idcard.request.IdCardOcrRequestService;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.utils.IdCardOcrUtils;
import com.meituan.android.paybase.idcard.widgets.CircleImageView;
import com.meituan.android.paybase.net.SimpleRetrofit;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionItem;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own request callback, so the progress indicator and the authentication answer are
 * both handled in the IRequestCallback methods below.
 */
public class IdCardOcrDemoActivity extends OcrVerifyActivity implements IRequestCallback {
    /**
     * The only request id this screen issues; onRequestSucc casts any success payload to
     * AuthenticationInfo without checking the id.
     */
    public static final int REQ_GET_AUTH = 1;
    /**
     * Request code handed to the photo selector; its answer arrives in onActivityResult.
     */
    public static final int SELECT_PIC_REQ = 2;
    /**
     * Tags set on the two action-sheet items and matched by the switch in showActionSheetDialog;
     * they must stay compile-time constants for that switch to compile.
     */
    public static final String IMG_CAPTURE = "capture";
    public static final String IMG_UPLOAD = "upload";
    /**
     * Robust patch slot passed to every PatchProxy check; when a check reports support, the method
     * is dispatched to the patch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Launches this screen through the app's own URI scheme, so the values arrive as query
     * parameters and parseParams reads them back in onCreate.
     */
    public static void startActivity(Activity activity, String bizId, String needHandIdPhoto, String customerId) {
        if (PatchProxy.isSupport(new Object[]{activity, bizId, needHandIdPhoto, customerId}, null, changeQuickRedirect, true, "f9765747a05164800a9fae7de2c3df7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bizId, needHandIdPhoto, customerId}, null, changeQuickRedirect, true, "f9765747a05164800a9fae7de2c3df7b");
            return;
        }
        // The three values become query parameters; a null value ends up as a missing or empty
        // parameter, which parseParams turns into "0" for bizId and needHandIdPhoto.
        Uri.Builder builder = Uri.parse("meituanpayment://identify/idcard").buildUpon();
        builder.appendQueryParameter("bizId", bizId)
                .appendQueryParameter("needHandIdPhoto", needHandIdPhoto)
                .appendQueryParameter("customerId", customerId);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of this screen in the task and
        // removes anything above it, so a repeat launch reaches onNewIntent instead of creating a
        // second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Restricts the implicit intent to the caller's own package, so only this app can resolve
        // the scheme.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f7cb721502fef80ec1e8e05c50d6e7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f7cb721502fef80ec1e8e05c50d6e7c");
            return;
        }
        // Fills the shared IdCardOcrUtils fields before super.onCreate and before the request
        // below reads bizId and customerId.
        parseParams();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_id_card_demo);
        // Themes without an action bar return null here, so the title is only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("身份验证");
        }
        initView();
        ImageView ocr_img_front = (ImageView) findViewById(R.id.ocr_img_front);
        ImageView ocr_img_back = (ImageView) findViewById(R.id.ocr_img_back);
        ((CircleImageView) findViewById(R.id.circle_two)).setCicleColor(getResources().getColor(R.color.paybase__ocr_color_demo_negative));
        ((CircleImageView) findViewById(R.id.circle_three)).setCicleColor(getResources().getColor(R.color.paybase__ocr_color_demo_negative));
        ((CircleImageView) findViewById(R.id.circle_four)).setCicleColor(getResources().getColor(R.color.paybase__ocr_color_demo_negative));

        // Both card illustrations are loaded through the configured image loader with full
        // ARGB_8888 colour.
        PayBaseConfig.getProvider().getImageLoader().load(R.drawable.paybase__ocr_id_card_front).config(Bitmap.Config.ARGB_8888).into(ocr_img_front);
        PayBaseConfig.getProvider().getImageLoader().load(R.drawable.paybase__ocr_id_card_back).config(Bitmap.Config.ARGB_8888).into(ocr_img_back);

        // With no launch URI, bizId stays null after parseParams and is sent as a null value;
        // customerId is left out entirely when null or empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("bizId", IdCardOcrUtils.getBizId());
        if (!TextUtils.isEmpty(IdCardOcrUtils.getCustomerId())) {
            params.put("customerId", IdCardOcrUtils.getCustomerId());
        }
        // Starts the authentication request; onRequestStart shows progress, then onRequestSucc or
        // onRequestException runs, and onRequestFinal hides progress.
        SimpleRetrofit.getInstance().create(IdCardOcrRequestService.class, this, REQ_GET_AUTH)
                .getAuthentication(params);

        AnalyseUtils.logEvent("b_0dcbpo90", new AnalyseUtils.MapBuilder().add("bizID", IdCardOcrUtils.getBizId())
                .add("needHold", IdCardOcrUtils.getNeedHandIdPhoto()).build());
        CatUtils.logCode("paybiz_dispatch_verify_ocr", 200);
    }

    /**
     * Resets the four shared IdCardOcrUtils values and refills three of them from the current
     * intent's data URI. The user name is only set later, from the authentication answer.
     */
    private void parseParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02df7adcf5890689be36ab10a7cb128b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02df7adcf5890689be36ab10a7cb128b");
            return;
        }
        // Clearing first keeps values from an earlier launch from leaking into this one, since the
        // fields are static.
        IdCardOcrUtils.setBizId(null);
        IdCardOcrUtils.setNeedHandIdPhoto(null);
        IdCardOcrUtils.setUserName(null);
        IdCardOcrUtils.setCustomerId(null);

        // Without a data URI every value stays null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String bizId = uri.getQueryParameter("bizId");
            // An empty or missing value defaults to "0"; for example, a URI with bizId empty and
            // needHandIdPhoto=1 stores "0" and "1".
            IdCardOcrUtils.setBizId(TextUtils.isEmpty(bizId) ? "0" : bizId);

            String needHandIdPhoto = uri.getQueryParameter("needHandIdPhoto");
            IdCardOcrUtils.setNeedHandIdPhoto(TextUtils.isEmpty(needHandIdPhoto) ? "0" : needHandIdPhoto);

            // Stored as given, possibly null; onCreate only sends it when non-empty.
            IdCardOcrUtils.setCustomerId(uri.getQueryParameter("customerId"));
        }
    }

    /**
     * Sets the default title; onRequestSucc replaces it with a text that names the user when a
     * name is returned.
     */
    @SuppressWarnings("ConstantConditions")
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "846a34a45ad67eb1c349e66e02921572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "846a34a45ad67eb1c349e66e02921572");
            return;
        }
        ((TextView) findViewById(R.id.demo_title)).setText(R.string.paybase__ocr_card_demo_title);
    }

    /**
     * Back always cancels the whole flow: it logs the cancel events, returns RESULT_CANCELED and
     * finishes, which also starts the cache-cleaning service.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69a35e56388d181d2f2dac34c6fac2e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69a35e56388d181d2f2dac34c6fac2e9");
            return;
        }
        // The cast to Map picks the logEvent overload that takes a map of properties.
        AnalyseUtils.logEvent("b_vygb3gbw", (Map) null);
        AnalyseUtils.logVerifyEvent("b_yachudc1", getPageName(), "身份验证取消", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHandIdPhoto());
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows a two-item sheet, camera or album; each choice logs its events and starts its flow,
     * and dismissing the sheet logs a "cancel" click.
     */
    public void showActionSheetDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "083ada92b1fe859d2008670426b78225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "083ada92b1fe859d2008670426b78225");
            return;
        }
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem("拍照", null, IMG_CAPTURE));
        actionItems.add(new ActionItem("从相册上传", null, IMG_UPLOAD));
        new ActionSheetDialog.Builder(this)
                .setItems(actionItems)
                .setOnItemClickListener((position, itemData) -> {
                    if (PatchProxy.isSupport(new Object[]{position, itemData}, this, changeQuickRedirect, false, "f60f43b9e4f193591fb0823eb42a8f85", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{position, itemData}, this, changeQuickRedirect, false, "f60f43b9e4f193591fb0823eb42a8f85");
                        return;
                    }
                    // Dispatches on the item's tag rather than its position, so reordering the
                    // list keeps each action tied to its item.
                    switch (itemData.getSpecialAction()) {
                        case IMG_CAPTURE:
                            AnalyseUtils.logEvent("b_u507sqb9", new AnalyseUtils.MapBuilder().add("type", "拍照").build());
                            AnalyseUtils.logTypedEvent("b_btzsic5m", "身份证示例页_选择上传方式", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId())
                                    .add("button_id", "shoot").build(), AnalyseUtils.EventType.CLICK, -1);
                            // Started with plain startActivity, so nothing from the capture screen
                            // comes back through onActivityResult here.
                            startActivity(new Intent(IdCardOcrDemoActivity.this, IdCardCaptureActivity.class));
                            break;
                        case IMG_UPLOAD:
                            AnalyseUtils.logEvent("b_u507sqb9", new AnalyseUtils.MapBuilder().add("type", "相册").build());
                            AnalyseUtils.logTypedEvent("b_btzsic5m", "身份证示例页_选择上传方式", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId())
                                    .add("button_id", "album").build(), AnalyseUtils.EventType.CLICK, -1);
                            // Opens the photo selector for a result under SELECT_PIC_REQ.
                            PhotoSelectorActivity.startActivityForResult(IdCardOcrDemoActivity.this, SELECT_PIC_REQ, 2, 1);
                            break;
                    }
                })
                .setOnCancelListener(dialog1 -> {
                    if (PatchProxy.isSupport(new Object[]{dialog1}, null, changeQuickRedirect, true, "7e80f3680d6c18823eaf1cbcca0b2bbc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog1}, null, changeQuickRedirect, true, "7e80f3680d6c18823eaf1cbcca0b2bbc");
                        return;
                    }
                    AnalyseUtils.logTypedEvent("b_btzsic5m", "身份证示例页_选择上传方式", new AnalyseUtils.MapBuilder().add("item", IdCardOcrUtils.getBizId())
                            .add("button_id", "cancel").build(), AnalyseUtils.EventType.CLICK, -1);
                })
                .create()
                .show();
    }

    /**
     * Handles the authentication answer. A value of 1 from getIsAuthenticated applies the server's
     * colours and enables the start button; any other value ends the screen with a "fail" result.
     */
    @Override
    public void onRequestSucc(int reqId, Object object) {
        if (PatchProxy.isSupport(new Object[]{reqId, object}, this, changeQuickRedirect, false, "b9ca49ddd744719dcb54fe2f9d304d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqId, object}, this, changeQuickRedirect, false, "b9ca49ddd744719dcb54fe2f9d304d35");
            return;
        }
        AuthenticationInfo auth = (AuthenticationInfo) object;
        // start_capture is only enabled here, so the user cannot start capture until
        // authentication succeeds.
        if (auth.getIsAuthenticated() == 1) {
            CustomColorUtils.init(this, auth.getCustomColorInfo());
            ((GradientDrawable) findViewById(R.id.start_capture).getBackground()).setColor(CustomColorUtils.getPrimaryColor());
            // Enabling the button and attaching the listener must follow CustomColorUtils.init,
            // whose primary colour is used just above.
            findViewById(R.id.start_capture).setEnabled(true);
            findViewById(R.id.start_capture).setOnClickListener(view -> {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3adf597b9bdb42da405cb1fe537ef8dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3adf597b9bdb42da405cb1fe537ef8dd");
                    return;
                }
                // 去上传
                AnalyseUtils.logTypedEvent("b_am5z1w74", "身份证示例页_去上传", new AnalyseUtils.MapBuilder().
                        add("item", IdCardOcrUtils.getBizId()).build(), AnalyseUtils.EventType.CLICK, -1);
                AnalyseUtils.logPageAction(getPageName(), "点击开始拍摄", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHandIdPhoto());
                showActionSheetDialog();
            });
            // The name highlight and step colours are only applied when a non-empty user name
            // comes back; otherwise the default title and the onCreate colours stay.
            if (auth.getIdentityCardInfo() != null) {
                String userName = auth.getIdentityCardInfo().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    IdCardOcrUtils.setUserName(userName);
                    TextView demo_title = (TextView) findViewById(R.id.demo_title);
                    String txt = String.format("请上传 %1$s 本人身份证正反面照片", userName);
                    SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(txt);
                    // Finds the name inside the formatted text to colour just that range; for "张三"
                    // the text is "请上传 张三 本人身份证正反面照片", giving start 4 and end 6.
                    int start = txt.indexOf(userName);
                    int end = start + userName.length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(CustomColorUtils.getPrimaryColor());
                    spannableStrBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    demo_title.setText(spannableStrBuilder);

                    ((CircleImageView) findViewById(R.id.circle_one)).setCicleColor(CustomColorUtils.getCurrentStepColor());
                    ((CircleImageView) findViewById(R.id.circle_two)).setCicleColor(CustomColorUtils.getPendingStepColor());
                    ((CircleImageView) findViewById(R.id.circle_three)).setCicleColor(CustomColorUtils.getPendingStepColor());
                    ((CircleImageView) findViewById(R.id.circle_four)).setCicleColor(CustomColorUtils.getPendingStepColor());
                }
            }
        } else {
            // Sets a plain OK result at once; the posted task below replaces it with one carrying
            // result=fail before finishing.
            setResult(Activity.RESULT_OK);
            // A new Handler posts to the current thread's looper, so logging, the fail result and
            // finish run after this callback returns.
            new Handler().post(() -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f88078b125adff14473885a5c2322ace", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f88078b125adff14473885a5c2322ace");
                    return;
                }
                AnalyseUtils.logVerifyEvent("b_li7hhcsq", getPageName(), "身份验证失败", IdCardOcrUtils.getBizId(), "未实名");
                Intent intent = new Intent();
                intent.putExtra("result", "fail");
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }

    }

    /**
     * A failed authentication request ends the screen the same way as an unauthenticated user,
     * differing only in the reason logged.
     */
    @Override
    public void onRequestException(int reqId, Exception e) {
        if (PatchProxy.isSupport(new Object[]{reqId, e}, this, changeQuickRedirect, false, "93386b8f8559c9159db2bfdb6cf6b93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqId, e}, this, changeQuickRedirect, false, "93386b8f8559c9159db2bfdb6cf6b93f");
            return;
        }
        setResult(Activity.RESULT_OK);
        new Handler().post(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "742d5b96008d38ef17f7132ff336349e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "742d5b96008d38ef17f7132ff336349e");
                return;
            }
            AnalyseUtils.logVerifyEvent("b_li7hhcsq", getPageName(), "身份验证失败", IdCardOcrUtils.getBizId(), "实名请求失败");
            Intent intent = new Intent();
            intent.putExtra("result", "fail");
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Runs after success or failure and hides the progress shown in onRequestStart.
     */
    @Override
    public void onRequestFinal(int reqId) {
        if (PatchProxy.isSupport(new Object[]{reqId}, this, changeQuickRedirect, false, "68a7a3ba24dc3ff89ca4d500ed2a9d47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqId}, this, changeQuickRedirect, false, "68a7a3ba24dc3ff89ca4d500ed2a9d47");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqId) {
        if (PatchProxy.isSupport(new Object[]{reqId}, this, changeQuickRedirect, false, "6367a613affa8c31caf794db88ed6426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqId}, this, changeQuickRedirect, false, "6367a613affa8c31caf794db88ed6426");
            return;
        }
        showProgress();
    }

    /**
     * Handles intents delivered to the reused instance. A "result" extra ends the flow with that
     * outcome, and an "upload_card" extra sends image paths to verify; the two checks are
     * independent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f5e0656945dfde3e80e6eab7897183c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f5e0656945dfde3e80e6eab7897183c4");
            return;
        }
        super.onNewIntent(intent);
        // The received intent itself becomes the result data, so the caller sees the same extras.
        if (intent.getExtras() != null && intent.getExtras().containsKey("result")) {
            String result = intent.getStringExtra("result");
            // "cancel" maps to RESULT_CANCELED, "success" to RESULT_OK, and any other value,
            // including null, to RESULT_OK with a failure event.
            if ("cancel".equals(result)) {
                AnalyseUtils.logVerifyEvent("b_yachudc1", getPageName(), "身份验证取消", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHandIdPhoto());
                this.setResult(Activity.RESULT_CANCELED, intent);
            } else if ("success".equals(result)) {
                AnalyseUtils.logVerifyEvent("b_kx5y6qd5", getPageName(), "身份验证成功", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHandIdPhoto());
                this.setResult(Activity.RESULT_OK, intent);
            } else {
                AnalyseUtils.logVerifyEvent("b_li7hhcsq", getPageName(), "身份验证失败", IdCardOcrUtils.getBizId(), IdCardOcrUtils.getNeedHandIdPhoto());
                this.setResult(Activity.RESULT_OK, intent);
            }
            // Goes through the overridden finish, so the cache-cleaning service is started.
            finish();
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey("upload_card")) {
            // The value 10 is used only when the extra is not an int.
            final int cardType = intent.getIntExtra("upload_card", 10);
            verify(intent.getStringArrayExtra("paths"), 1, cardType);
        }
    }

    /**
     * Adds bizId under "item" to the base page properties; super.getPageProperties must return a
     * non-null map.
     */
    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "836851cbcc6b3c38bd9c2132b1e32fb8", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "836851cbcc6b3c38bd9c2132b1e32fb8");
        }
        HashMap<String, Object> map = super.getPageProperties();
        map.put("item", IdCardOcrUtils.getBizId());
        return map;
    }

    /**
     * Only resultCode 20 triggers verification, whatever the request code; other results are
     * ignored after the base class handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "23de752cbfd0c49835636b76ba5e94b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "23de752cbfd0c49835636b76ba5e94b9");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 20: pictures were picked in the photo selector
        if (resultCode == 20) {
            // Requires non-null data when resultCode is 20.
            verify(data.getStringArrayExtra("paths"), 1, data.getIntExtra("upload_card", 10));
        }
    }

    /**
     * Each call to finish from this screen starts CleanOcrCacheService before the activity closes.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8f4cd0b3c81fe83b406872218937c65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8f4cd0b3c81fe83b406872218937c65");
            return;
        }
        startService(new Intent(IdCardOcrDemoActivity.this, CleanOcrCacheService.class));
        super.finish();
    }

    /**
     * Page id that the verify and page-action events above report, and which the base class may
     * also read.
     */
    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65c6d70e286e4c0ce479fa544f74bdb9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65c6d70e286e4c0ce479fa544f74bdb9");
        }
        return "c_8q3178yy";
    }
}
