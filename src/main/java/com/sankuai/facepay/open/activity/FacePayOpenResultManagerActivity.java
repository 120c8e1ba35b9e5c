/*
 * Drives the screen where a user reviews a face photo and the bank card used for face payment, and
 * then opens, updates or closes the service. The FacePayStatus passed in the intent sets
 * openStatus, and when the service is off with no stored image, the photo capture flow starts at
 * once. Each onResume asks the server for the stored image URL and the bound cards. A new photo
 * comes back through onActivityResult and is kept as Base64 JPEG text in imgRawData, while the
 * card choice moves through setBankcardDisplay, the chooser dialog and setSelectedBankcard. Saving
 * runs password entry in another activity, then a token check request, then the register request;
 * every server reply lands in the IRequestCallback methods, keyed by the REQ_TAG constants.
 */
package com.sankuai.facepay.open.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.activity.base.FacePayBaseActivity;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayBankcard;
import com.sankuai.facepay.open.bean.FacePayImgBankcards;
import com.sankuai.facepay.open.bean.FacePayOpenResult;
import com.sankuai.facepay.open.bean.FacePayPswVerifyResult;
import com.sankuai.facepay.open.bean.FacePayStatus;
import com.sankuai.facepay.open.retrofit.FacePayOpenService;
import com.sankuai.facepay.open.utils.FileUtils;
import com.sankuai.facepay.open.view.ChooseFacePayBankcardDialog;
import com.sankuai.facepay.retrofit.FacePayRetrofit;
import com.sankuai.facepay.open.utils.BitmapUtils;
import com.sankuai.conch.discount.common.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers itself as the click listener for the rescan text, save button, protocol
 * text and card row; as the cancel and bind-card listener of the card chooser; and as the callback
 * of every request it sends. Each handler therefore branches on a view id or a request tag.
 */
public class FacePayOpenResultManagerActivity extends FacePayBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, IRequestCallback, ChooseFacePayBankcardDialog.BindCardListener {
    /**
     * Request codes for startActivityForResult: one for the photo capture screen and one for the
     * password screen, told apart in onActivityResult.
     */
    public static final int REQ_CODE_OPEN_SCAN_FLOW = 111;
    public static final int REQ_CODE_VERIFY_PSW_FOR_FACE_PAY = 10101;
    /**
     * Tags passed to FacePayRetrofit.create and handed back to the callbacks. They must stay
     * distinct, because onRequestSucc, onRequestException, onRequestStart and onRequestFinal
     * branch on the tag alone.
     */
    public static final int REQ_TAG_QUERY_INFO = 121;
    public static final int REQ_TAG_SAVE_INFO = 131;
    public static final int REQ_TAG_DELETE_INFO = 141;
    public static final int REQ_TAG_VERIFY_PAY_TOKEN = 151;
    public static final String FACE_PAY_FIRST_OPEN = "face_pay_first_open";
    /**
     * Extra under which the capture screen returns the path of the photo file it wrote.
     */
    public static final String FACE_PAY_PHOTO_PATH = "face_pay_photo_path";
    /**
     * Key of the serialized FacePayStatus read in onCreate; a missing extra leaves facePayStatus
     * null, which the code treats like the service being off.
     */
    public static final String FACE_PAY_STATUS = "face_pay_status";
    /**
     * Deep link opened by startBindCard to add a card. onResume queries again afterwards, so a
     * newly bound card shows up on return.
     */
    public static final String LINK_BANKCARD = "examplepay://wallet/bankcardbinding?needReturnToBankList=false&scene=106";
    /**
     * Values of btnScene. updateBtnInfo maps each one to the button text, and onClick maps each
     * one to the action the save button runs.
     */
    public static final int BUTTON_SCENE_ADD_CARD = 0;
    public static final int BUTTON_SCENE_SET_CARD = 1;
    public static final int BUTTON_SCENE_SAVE_INFO = 2;
    public static final int BUTTON_SCENE_OPEN_FACE_PAY = 3;
    /**
     * Both values are in dp and are converted with dip2px before rounding the corners of the
     * displayed face image.
     */
    public static final int ROUND_CORNER_IMAGE_RADIUS = 4;
    public static final int ROUND_CORNER_IMAGE_MARGIN = 0;
    /**
     * Custom result codes for the caller: one after closing succeeds, one after saving while the
     * service was already on. A first-time open returns RESULT_OK instead.
     */
    public static final int RESULT_CODE_DELETE_SUCC = 1234;
    public static final int RESULT_CODE_UPDATE_SUCC = 1235;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current action of the main button. initView and updateBtnInfo set it, and onClick reads it.
     * Until one of them runs, it holds the int default 0, which equals BUTTON_SCENE_ADD_CARD.
     */
    public int btnScene;
    public TextView reScanText;
    public Button saveIdBtn;
    public ImageView bankcardIcon;
    public TextView bankcardName;
    public ImageView faceIdImage;
    public ImageView faceIdChecked;
    public TextView scanTipsText;
    public View bankcardLayout;
    public TextView facepayProtocol;

    /**
     * True only when onCreate started the capture flow by itself. It is cleared once a photo comes
     * back, so cancelling a later manual re-scan does not finish the page.
     */
    public boolean isFirstOpen;
    /**
     * Set once in onCreate and never changed. It decides whether the options menu appears, which
     * back-press path runs and whether a selected card leads to the save or the open button.
     */
    public boolean openStatus;
    public String scene;
    /**
     * Path of the captured photo file, deleted in onDestroy.
     */
    public String imgPath;
    /**
     * Base64 JPEG of a photo captured on this screen. An empty value means no new photo, which the
     * back-press and save checks treat as the image being unchanged.
     */
    public String imgRawData;

    public FacePayStatus facePayStatus;
    public ChooseFacePayBankcardDialog bankcardDialog;
    /**
     * mSelectedBankcard is the card now chosen, and mPreSelectedBankcard is the baseline taken
     * from the first query. The two are compared with ==, so "unchanged" means the very same
     * object, not the same card id.
     */
    public FacePayBankcard mSelectedBankcard;
    public FacePayBankcard mPreSelectedBankcard;
    /**
     * Replaced on every query reply and handed to the chooser dialog each time it opens.
     */
    public ArrayList<FacePayBankcard> mBankcardList;
    /**
     * Built the first time the options item is tapped and reused afterwards, so its button
     * listeners are attached only once.
     */
    public Dialog menuDialog;
    /**
     * Start times for the latency metrics of the save and close requests, read back in the reply
     * handlers.
     */
    public long startSaveTime;
    public long startCloseTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport returns true, the call goes through PatchProxy.accessDispatch
        // and the body below is skipped. Every method and listener in this class opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f5206b8537f417a14dd56d45bc08891a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f5206b8537f417a14dd56d45bc08891a");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facepayopen__face_pay_open_result_manager);
        // The scene extra is forwarded to the capture screen, the page properties and the register
        // request.
        scene = getIntent().getStringExtra("scene");
        facePayStatus = (FacePayStatus) getIntent().getSerializableExtra(FACE_PAY_STATUS);
        // Example: a null status leaves openStatus false; a status whose on/off value differs from
        // FACE_PAY_STATUS_OFF sets it true.
        if (facePayStatus != null && FacePayManagerActivity.FACE_PAY_STATUS_OFF != facePayStatus.getOnOff()) {
            openStatus = true;
        }
        // The capture flow starts at once only when the service is off and no image is stored. Off
        // with an image stored skips capture, and initView shows the open button instead.
        if (facePayStatus != null
                && FacePayManagerActivity.FACE_PAY_STATUS_OFF == facePayStatus.getOnOff()
                && FacePayManagerActivity.FACE_PAY_STATUS_NO_IMG == facePayStatus.getHasImg()) {
            isFirstOpen = true;
            // startActivityForResult returns at once and the result arrives later, so initView
            // still binds the views before onActivityResult can touch them.
            openScanFlow();
        }

        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c06412792e17e0d343c2c9130e58cbfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c06412792e17e0d343c2c9130e58cbfa");
            return;
        }
        super.onResume();
        // The query runs on every resume, including the return from capture, password or card
        // binding. Its reply reshapes the card row and the button.
        refreshDataRequest();
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ab886706c931d28e3e3e9c3ae54b8ca", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ab886706c931d28e3e3e9c3ae54b8ca");
        }
        return "c_vg544vah";
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "616fcbdf4d6a43e1e67826beb4e0cffb", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "616fcbdf4d6a43e1e67826beb4e0cffb");
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The scene value is the only page property reported.
        hashMap.put("scene", scene);
        return hashMap;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06ef55367382f0489efdcc398b24db39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06ef55367382f0489efdcc398b24db39");
            return;
        }
        FileUtils.delete(imgPath, true);
        super.onDestroy();
    }

    private void refreshDataRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d7e0c322db5ee73f5c43eda5775ac28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d7e0c322db5ee73f5c43eda5775ac28");
            return;
        }
        // The reply arrives in onRequestSucc under REQ_TAG_QUERY_INFO. onRequestStart shows no
        // progress for this tag, so the refresh is silent.
        FacePayRetrofit.getInstance()
                .create(FacePayOpenService.class, this, REQ_TAG_QUERY_INFO)
                .queryInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "c73610ea573a812123ee684be055dc79", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "c73610ea573a812123ee684be055dc79");
        }
        // The strategy and close actions appear only when the service was already on at creation,
        // never during a first opening.
        if (openStatus) {
            getMenuInflater().inflate(R.menu.facepayopen__result_manager_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "1d9aeb6f828574fd70a63fa9b16a309b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "1d9aeb6f828574fd70a63fa9b16a309b");
        }
        // Handle item selection
        if (item.getItemId() == R.id.action_options) {
            if (menuDialog == null) {
                menuDialog = new Dialog(this, R.style.facepayopen__popWindowDialogTheme);
                View view = LayoutInflater.from(this).inflate(R.layout.facepayopen__menu_layout, null);
                Window window = menuDialog.getWindow();
                // The window is anchored to the bottom and its decor padding removed; with width
                // MATCH_PARENT it spans the screen edge to edge, and its height follows its
                // content.
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                menuDialog.setContentView(view);

                view.findViewById(R.id.menu_use_method).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c5f0ae28df7a208e63d78057b5f5ceb7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c5f0ae28df7a208e63d78057b5f5ceb7");
                            return;
                        }
                        AnalyseUtils.logEvent("b_0g3q85s5", "点击查看攻略", new AnalyseUtils.MapBuilder().build(), AnalyseUtils.EventType.CLICK, -1);
                        Intent intent = new Intent(FacePayOpenResultManagerActivity.this, FacePayOpenStrategyActivity.class);
                        intent.setPackage(getPackageName());
                        // The strategy screen gets the feedback link and shop list only when a
                        // status is known; otherwise it starts without those extras.
                        if (facePayStatus != null) {
                            intent.putExtra(FacePayOpenStrategyActivity.EXTRA_STRING_NORMAL_QUESTION_URL, facePayStatus.getUserFeedbackLink());
                            intent.putExtra(FacePayOpenStrategyActivity.EXTRA_STRING_SHOP_LIST, facePayStatus.getShopList());
                        }
                        startActivity(intent);
                        menuDialog.dismiss();
                    }
                });

                view.findViewById(R.id.menu_close_face_pay).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "86b09e706495deadbcf79e5258c12dd4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "86b09e706495deadbcf79e5258c12dd4");
                            return;
                        }
                        // Confirmation step before closing. The left button sends the close
                        // request, and the right button's handler is empty.
                        new PayDialog.Builder(FacePayOpenResultManagerActivity.this)
                                .setMessage(getString(R.string.conch_face_close_id_tips))
                                .setLeftButton(getString(R.string.conch_close), new BasePayDialog.OnClickDialogButton() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClickButton(Dialog dialog) {
                                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "d481ab8c565b84ee284477b3e550bf91", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "d481ab8c565b84ee284477b3e550bf91");
                                            return;
                                        }
                                        // The start time is stored before the request is sent, so
                                        // the success and exception handlers for
                                        // REQ_TAG_DELETE_INFO can log the elapsed time.
                                        startCloseTime = System.currentTimeMillis();
                                        AnalyseUtils.logMetric("detect_close_request_start", "" + startCloseTime, null);
                                        FacePayRetrofit.getInstance()
                                                .create(FacePayOpenService.class, FacePayOpenResultManagerActivity.this, REQ_TAG_DELETE_INFO)
                                                .closeFacePay();
                                    }
                                })
                                .setRightButton(getString(R.string.conch_face_think_again), new BasePayDialog.OnClickDialogButton() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClickButton(Dialog dialog) {

                                    }
                                })
                                .build().show();
                        // The menu is dismissed as soon as the confirmation is shown, whichever
                        // button the user picks later.
                        menuDialog.dismiss();
                    }
                });

                view.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fa8d5fe72265e2db8ffc4143b4acc0c2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fa8d5fe72265e2db8ffc4143b4acc0c2");
                            return;
                        }
                        menuDialog.dismiss();
                    }
                });
            }
            menuDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18b21571745123e6866b181df64c0f3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18b21571745123e6866b181df64c0f3b");
            return;
        }
        // initView leaves the card row alone; setSelectedBankcard attaches its click listener only
        // once a card is shown.
        faceIdImage = (ImageView) findViewById(R.id.facepay_id_image);
        reScanText = (TextView) findViewById(R.id.facepay_rescan);
        saveIdBtn = (Button) findViewById(R.id.facepay_save_id);
        bankcardIcon = (ImageView) findViewById(R.id.facepay_change_bank_default_icon);
        bankcardName = (TextView) findViewById(R.id.facepay_change_bank_default_text);
        faceIdChecked = (ImageView) findViewById(R.id.facepay_id_checked);
        scanTipsText = (TextView) findViewById(R.id.facepay_scan_tips);
        bankcardLayout = findViewById(R.id.facepay_card_layout);
        facepayProtocol = (TextView) findViewById(R.id.facepay_protocol);

        reScanText.setOnClickListener(this);
        saveIdBtn.setOnClickListener(this);
        facepayProtocol.setOnClickListener(this);

        // 跟随结果页面情况而变化
        if (facePayStatus != null) {
            if (facePayStatus.getOnOff() != FacePayManagerActivity.FACE_PAY_STATUS_OFF) {
                scanTipsText.setText(getString(R.string.conch_face_pay_scan_tips_text_2));
                btnScene = BUTTON_SCENE_SAVE_INFO;
                updateBtnInfo(btnScene);
            } else if (facePayStatus.getHasImg() != FacePayManagerActivity.FACE_PAY_STATUS_NO_IMG) {
                scanTipsText.setText(getString(R.string.conch_face_pay_scan_tips_text_1));
                btnScene = BUTTON_SCENE_OPEN_FACE_PAY;
                updateBtnInfo(btnScene);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85b5c9d1748cab86fa4f1ab377ef8ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85b5c9d1748cab86fa4f1ab377ef8ce1");
            return;
        }
        // 第一步：展示刷脸照片都是网络请求过来的(openStatus)
        if (openStatus) {
            // Nothing changed means no new photo and a selected card that is the same object as
            // the baseline. For example, picking another card in the chooser makes the objects
            // differ, so the exit prompt appears.
            if (TextUtils.isEmpty(imgRawData) && mPreSelectedBankcard == mSelectedBankcard) {
                super.onBackPressed();
            } else {
                new PayDialog.Builder(this)
                        .setMessage(getString(R.string.conch_face_back_tips))
                        .setLeftButton(getString(R.string.conch_exit), new BasePayDialog.OnClickDialogButton() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClickButton(Dialog dialog) {
                                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "b0c53b77a84be79bca56c269a6b363a3", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "b0c53b77a84be79bca56c269a6b363a3");
                                    return;
                                }
                                // Exiting through the prompt reports RESULT_CANCELED to the caller
                                // before finishing.
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        })
                        .setRightButton(getString(R.string.conch_face_pay_stay_here), new BasePayDialog.OnClickDialogButton() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClickButton(Dialog dialog) {

                            }
                        })
                        .build().show();
            }
        } else if (!openStatus) { // 第二步： 刷脸照片从扫一扫进来的---正在开通状态
            new PayDialog.Builder(this)
                    .setMessage(getString(R.string.conch_face_back_tips_1))
                    .setLeftButton(getString(R.string.conch_exit), new BasePayDialog.OnClickDialogButton() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClickButton(Dialog dialog) {
                            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "1d41a35681e870f3f50d3c315c2329fe", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "1d41a35681e870f3f50d3c315c2329fe");
                                return;
                            }
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setRightButton(getString(R.string.conch_face_pay_stay_here), new BasePayDialog.OnClickDialogButton() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClickButton(Dialog dialog) {

                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6fc36bdd7a897f5a318436d38e8cd140", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6fc36bdd7a897f5a318436d38e8cd140");
            return;
        }
        int id = v.getId();
        // The rescan text always starts capture again; it does not change isFirstOpen, which only
        // a returned photo clears.
        if (id == R.id.facepay_rescan) {
            AnalyseUtils.logEvent("b_zkbjhit7", "点击重新录入按钮", new AnalyseUtils.MapBuilder().add("time", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
            openScanFlow();
        } else if (id == R.id.facepay_save_id) {
            AnalyseUtils.logEvent("b_jhvvrbi8", "点击开通刷脸支付按钮", new AnalyseUtils.MapBuilder().add("time", "" + System.currentTimeMillis()).add("title", saveIdBtn.getText()).build(), AnalyseUtils.EventType.CLICK, -1);
            // Open and save both go through verifyPswAndRegister, which may simply finish when
            // nothing changed. Add-card starts binding, and set-card opens the chooser.
            if (btnScene == BUTTON_SCENE_OPEN_FACE_PAY || btnScene == BUTTON_SCENE_SAVE_INFO) {
                verifyPswAndRegister();
            } else if (btnScene == BUTTON_SCENE_ADD_CARD) {
                AnalyseUtils.logEvent("b_i7hnhpv4", "点击去绑卡", new AnalyseUtils.MapBuilder().build(), AnalyseUtils.EventType.CLICK, -1);
                startBindCard();
            } else if (btnScene == BUTTON_SCENE_SET_CARD) {
                changePayBankcard();
            }
        } else if (id == R.id.facepay_card_layout) {
            // The card row reaches here only after setSelectedBankcard registered this listener;
            // setBankcardDisplay removes it again when there are no cards.
            changePayBankcard();
        } else if (id == R.id.facepay_protocol) {
            AnalyseUtils.logEvent("b_zl59hpqs", "点击隐私协议", new AnalyseUtils.MapBuilder().build(), AnalyseUtils.EventType.CLICK, -1);
            // The agreement link opens only when the status has a non-empty link; otherwise the
            // click only logs the event.
            if (facePayStatus != null && !TextUtils.isEmpty(facePayStatus.getUserAgreementLink())) {
                UriUtils.open(this, facePayStatus.getUserAgreementLink());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "1dc8381460894d1a5aa855b4b68c5910", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "1dc8381460894d1a5aa855b4b68c5910");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_OPEN_SCAN_FLOW) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    isFirstOpen = false;
                    // isFirstOpen is cleared before decoding, so even a photo that fails to
                    // display counts as captured for later cancellations.
                    imgPath = data.getStringExtra(FACE_PAY_PHOTO_PATH);
                    // 展示界面
                    Bitmap bitmap = BitmapUtils.decodeSampledFile(imgPath, (int) getResources().getDimension(R.dimen.facepay_show_photo_size), (int) getResources().getDimension(R.dimen.facepay_show_photo_size));
                    Bitmap roundCornerBitmap = ImageUtils.createRoundedBitmap(bitmap, TransferUtils.dip2px(this, ROUND_CORNER_IMAGE_RADIUS), TransferUtils.dip2px(this, ROUND_CORNER_IMAGE_MARGIN));
                    // When rounding yields no bitmap, only the check mark is hidden; the previous
                    // image and tip text stay as they were.
                    if (roundCornerBitmap != null) {
                        faceIdImage.setImageBitmap(roundCornerBitmap);
                        faceIdChecked.setVisibility(View.VISIBLE);
                        scanTipsText.setText(getString(R.string.conch_face_pay_scan_done));
                    } else {
                        faceIdChecked.setVisibility(View.GONE);
                    }

                    ByteArrayOutputStream out = null;
                    try {
                        // 生成图片的数据
                        out = new ByteArrayOutputStream();
                        // The sampled bitmap, not the original file, is compressed at JPEG quality
                        // 75. Base64.DEFAULT output includes line breaks.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        imgRawData = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // The cancelled result is recorded either way, but the page finishes only after
                // the automatic first capture; a cancelled manual re-scan keeps the page and its
                // current photo.
                setResult(RESULT_CANCELED);
                // 只有第一次开通刷脸支付才允许退回刷脸支付设置界面
                if (isFirstOpen) {
                    finish();
                }
            }
        } else if (requestCode == REQ_CODE_VERIFY_PSW_FOR_FACE_PAY) {
            if (resultCode == RESULT_OK) {
                // The token from the password screen goes to the server for checking. Any other
                // result code only shows the failure toast.
                verifyPayPswToken(data.getStringExtra("password_token"));
            } else {
                ToastUtils.showToast(this, getString(R.string.facepay_open_verify_password_failed));
            }
        }
    }

    private void verifyPayPswToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "997486acc903443cf83d21780022e1cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "997486acc903443cf83d21780022e1cc");
            return;
        }
        // onRequestStart shows progress for this tag. The reply either goes on to register with
        // the progress still showing or hides it.
        FacePayRetrofit.getInstance()
                .create(FacePayOpenService.class, this, REQ_TAG_VERIFY_PAY_TOKEN)
                .verifyPayPsw(token);
    }

    @Override
    public void onRequestSucc(int reqTag, Object data) {
        if (PatchProxy.isSupport(new Object[]{reqTag, data}, this, changeQuickRedirect, false, "8061bbba11d218cbda438a40c5683940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, data}, this, changeQuickRedirect, false, "8061bbba11d218cbda438a40c5683940");
            return;
        }
        if (reqTag == REQ_TAG_QUERY_INFO) {
            FacePayImgBankcards facePayImgBankCard = (FacePayImgBankcards) data;
            if (facePayImgBankCard != null) {
                // The stored image is fetched only when no local photo exists, so the refresh
                // after a capture never replaces the new photo. The check mark is hidden because
                // the image shown is the stored one.
                if (TextUtils.isEmpty(imgRawData) && !TextUtils.isEmpty(facePayImgBankCard.getImgUrl())) {
                    ImageUtils.loadImageToTarget(facePayImgBankCard.getImgUrl(), new PayBaseImageTarget() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "59daed6428f876cf62643d4b3293e5a5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "59daed6428f876cf62643d4b3293e5a5");
                                return;
                            }
                            // A failed load leaves the image view as it was, since onFailed does
                            // nothing.
                            faceIdImage.setImageBitmap(ImageUtils.createRoundedBitmap(bitmap, TransferUtils.dip2px(FacePayOpenResultManagerActivity.this, ROUND_CORNER_IMAGE_RADIUS), TransferUtils.dip2px(FacePayOpenResultManagerActivity.this, ROUND_CORNER_IMAGE_MARGIN)));
                        }
                        @Override
                        public void onFailed() {
                        }
                    });
                    faceIdChecked.setVisibility(View.GONE);
                }
                // The list is replaced on every reply, and the card row and button are worked out
                // again from it.
                mBankcardList = facePayImgBankCard.getCardBoundList();
                setBankcardDisplay(mBankcardList);
            }
        } else if (reqTag == REQ_TAG_SAVE_INFO) {
            // The event is logged before the result type is checked, so it also fires for replies
            // that end in registerFailed.
            AnalyseUtils.logEvent("b_dpbqpwne", "开通成功", new AnalyseUtils.MapBuilder().add("time", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
            hideProgress();
            FacePayOpenResult facePayOpenResult = (FacePayOpenResult) data;
            // Result type 0 counts as success. A null or off status means a first opening and
            // returns RESULT_OK; an already-on service returns RESULT_CODE_UPDATE_SUCC. Any other
            // reply shows a failure toast and stays on the page.
            if (facePayOpenResult != null && facePayOpenResult.getResultType() == 0) {
                if (facePayStatus == null || facePayStatus.getOnOff() == FacePayManagerActivity.FACE_PAY_STATUS_OFF) {
                    setResult(RESULT_OK);
                } else {
                    // 更新注册信息
                    setResult(RESULT_CODE_UPDATE_SUCC);
                }
                finish();
            } else {
                registerFailed();
            }
        } else if (reqTag == REQ_TAG_DELETE_INFO) {
            // The metric carries the time since the close confirmation was tapped, plus a success
            // flag.
            Map map = new HashMap<>();
            map.put("onRequestSucc", "true");
            AnalyseUtils.logMetric("detect_close_request_time", "" + (System.currentTimeMillis() - startCloseTime), map);
            hideProgress();
            FacePayOpenResult facePayOpenResult = (FacePayOpenResult) data;
            // Only result type 0 finishes with RESULT_CODE_DELETE_SUCC; any other type leaves the
            // page open with an error toast.
            if (facePayOpenResult != null && facePayOpenResult.getResultType() == 0) {
                setResult(RESULT_CODE_DELETE_SUCC);
                finish();
            } else {
                ToastUtils.showToastWithType(this, R.string.facepay_close_failed, null, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION, false);
            }
        } else if (reqTag == REQ_TAG_VERIFY_PAY_TOKEN) {
            FacePayPswVerifyResult facePayPswVerifyResult = (FacePayPswVerifyResult) data;
            if (facePayPswVerifyResult != null) {
                // A value of 1 goes straight on to register without hiding progress, so the
                // spinner covers both requests. Other values, or a null reply, hide it.
                if (facePayPswVerifyResult.getVerifySuccess() == 1) {
                    register();
                } else {
                    hideProgress();
                    ToastUtils.showToast(this, getString(R.string.facepay_open_password_token_exception));
                }
            } else {
                hideProgress();
            }
        }
    }

    @Override
    public void onRequestException(int reqTag, Exception ex) {
        if (PatchProxy.isSupport(new Object[]{reqTag, ex}, this, changeQuickRedirect, false, "4c01d2adbc88cc7a8e0a8119443fd626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, ex}, this, changeQuickRedirect, false, "4c01d2adbc88cc7a8e0a8119443fd626");
            return;
        }
        // The exception message becomes the metric's extra value; HashMap accepts a null message.
        Map map = new HashMap<>();
        map.put("onRequestException", ex.getMessage());

        // After a failed save, the elapsed time since register and a failure toast are shown;
        // onRequestFinal hides progress for this tag.
        if (reqTag == REQ_TAG_SAVE_INFO) {
            AnalyseUtils.logMetric("detect_save_request_time", "" + (System.currentTimeMillis() - startSaveTime), map);
            registerFailed();
        }
        if (reqTag == REQ_TAG_DELETE_INFO) {
            AnalyseUtils.logMetric("detect_close_request_time", "" + (System.currentTimeMillis() - startCloseTime), map);
            ToastUtils.showToast(this, getString(R.string.face_pay_net_error));
        }
        // Progress is hidden here because onRequestFinal does not handle the token tag.
        if (reqTag == REQ_TAG_VERIFY_PAY_TOKEN) {
            hideProgress();
            AnalyseUtils.logMetric("detect_close_request_time", "" + (System.currentTimeMillis() - startCloseTime), map);
            ToastUtils.showToast(this, getString(R.string.face_pay_net_error));
        }
    }

    @Override
    public void onRequestFinal(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "57720f8e53226a6ed2e3f0fec0917344", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "57720f8e53226a6ed2e3f0fec0917344");
            return;
        }
        // The token tag is left out so that a successful check can hand its progress straight to
        // the register request; its progress is hidden in the success and exception branches
        // instead.
        if (reqTag == REQ_TAG_SAVE_INFO || reqTag == REQ_TAG_DELETE_INFO) {
            hideProgress();
        }
    }

    @Override
    public void onRequestStart(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "9bba65dfc0043c0be83adf7643b01692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "9bba65dfc0043c0be83adf7643b01692");
            return;
        }
        // The query tag is left out, so resume refreshes show no progress.
        if (reqTag == REQ_TAG_SAVE_INFO || reqTag == REQ_TAG_DELETE_INFO || reqTag == REQ_TAG_VERIFY_PAY_TOKEN) {
            showChryProgress();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "5d87481c47b25c5f11c420f0bd575995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "5d87481c47b25c5f11c420f0bd575995");
            return;
        }
        // Cancelling the chooser is the point at which its choice is read back. A null choice is
        // ignored by setSelectedBankcard, which keeps the previous card, and the button is then
        // left unchanged.
        setSelectedBankcard(bankcardDialog.getSelectedBankcard());
        if (mSelectedBankcard != null) {
            updateBtnInfo(openStatus ? BUTTON_SCENE_SAVE_INFO : BUTTON_SCENE_OPEN_FACE_PAY);
        }
    }

    @Override
    public void onBindCardCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "909be3449c47b7db7bea7db257bdc09c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "909be3449c47b7db7bea7db257bdc09c");
            return;
        }
        // Bind-card request coming from inside the chooser dialog; it logs the same event as the
        // add-card button.
        AnalyseUtils.logEvent("b_i7hnhpv4", "点击去绑卡", new AnalyseUtils.MapBuilder().build(), AnalyseUtils.EventType.CLICK, -1);
        startBindCard();
    }

    private void startBindCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ef4ae8a9ad434a475d949646fd89c2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ef4ae8a9ad434a475d949646fd89c2c");
            return;
        }
        try {
            // If opening the deep link throws, a dialog with a single acknowledge button and no
            // handler is shown instead.
            UriUtils.open(this, LINK_BANKCARD);
        } catch (Exception e) {
            // 无法打开绑卡页面时弹框提示
            new PayDialog.Builder(this)
                    .setMessage(getString(R.string.conch_cant_use))
                    .setLeftButton(getString(R.string.conch_know), null)
                    .build().show();
        }
    }

    private void updateBtnInfo(int scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, "d59508e1348d46cd3e00ae23b922a4d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, "d59508e1348d46cd3e00ae23b922a4d2");
            return;
        }
        // The scene is stored even for a value with no matching branch, in which case the button
        // text stays unchanged.
        btnScene = scene;
        if (scene == BUTTON_SCENE_OPEN_FACE_PAY) {
            saveIdBtn.setText(getString(R.string.conch_face_open_face_pay));
        } else if (scene == BUTTON_SCENE_SAVE_INFO) {
            saveIdBtn.setText(getString(R.string.conch_save));
        } else if (scene == BUTTON_SCENE_SET_CARD) {
            saveIdBtn.setText(getString(R.string.conch_face_set_card));
        } else if (scene == BUTTON_SCENE_ADD_CARD) {
            saveIdBtn.setText(getString(R.string.conch_face_add_card));
        }
    }

    private void setBankcardDisplay(ArrayList<FacePayBankcard> bankcards) {
        if (PatchProxy.isSupport(new Object[]{bankcards}, this, changeQuickRedirect, false, "f181ed7af4c88996c92667ac13d89ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bankcards}, this, changeQuickRedirect, false, "f181ed7af4c88996c92667ac13d89ceb");
            return;
        }
        // 如果未绑定银行卡，则不显示任何银行卡信息，界面只提示用户去绑卡
        if (CollectionUtils.isEmpty(bankcards)) {
            // The listener is removed as well as hiding the row, so a later show must go through
            // setSelectedBankcard.
            bankcardLayout.setOnClickListener(null);
            bankcardLayout.setVisibility(View.GONE);
            updateBtnInfo(BUTTON_SCENE_ADD_CARD);
            return;
        } else {
            // 如果有银行卡，则看有无银行卡设置为默认支付卡
            for (FacePayBankcard bankcard : bankcards) {
                if (bankcard.getSelected() == FacePayBankcard.FACE_PAY_BANKCARD_SELECTED) {
                    // The baseline card is recorded only once, on the first query that yields a
                    // selection. Later refreshes keep the card already selected and do not change
                    // the baseline that back-press and save compare against.
                    if (mPreSelectedBankcard == null) {
                        mPreSelectedBankcard = bankcard;
                    }
                    // On a refresh the user's earlier choice wins over the server's flag. For
                    // example, choosing card B after the server flagged A keeps B.
                    setSelectedBankcard(mSelectedBankcard != null ? mSelectedBankcard : bankcard);
                    updateBtnInfo(openStatus ? BUTTON_SCENE_SAVE_INFO : BUTTON_SCENE_OPEN_FACE_PAY);
                    return;
                }
            }
            // 只有一张卡时直接选中该卡
            if (bankcards.size() == 1) {
                if (mPreSelectedBankcard == null) {
                    mPreSelectedBankcard = bankcards.get(0);
                }
                // Unlike the flagged branch, this always selects the list's own card object,
                // replacing any earlier selection.
                setSelectedBankcard(bankcards.get(0));
                updateBtnInfo(openStatus ? BUTTON_SCENE_SAVE_INFO : BUTTON_SCENE_OPEN_FACE_PAY);
                return;
            } else {
                // 如果所有的银行卡都没有被设置为默认支付卡，则需要用户先选择一张卡
                bankcardLayout.setVisibility(View.GONE);
                updateBtnInfo(BUTTON_SCENE_SET_CARD);
            }
        }
    }

    private void setSelectedBankcard(FacePayBankcard bankcard) {
        if (PatchProxy.isSupport(new Object[]{bankcard}, this, changeQuickRedirect, false, "6907ccde454c2966228aef6df480fa3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bankcard}, this, changeQuickRedirect, false, "6907ccde454c2966228aef6df480fa3c");
            return;
        }
        // Null is ignored, so callers can pass the chooser's result directly.
        if (bankcard == null) {
            return;
        }

        bankcardLayout.setVisibility(View.VISIBLE);
        bankcardLayout.setOnClickListener(this);
        ImageUtils.loadImage(bankcardIcon, bankcard.getIcon());
        bankcardName.setText(bankcard.getDescription());
        // The selected flag is set on the card object itself, so if the same object comes back
        // through the list, the flagged branch of setBankcardDisplay finds it.
        bankcard.setSelected(FacePayBankcard.FACE_PAY_BANKCARD_SELECTED);
        mSelectedBankcard = bankcard;
    }

    // 开启刷脸支付录入刷脸信息（拍照录入逻辑）
    private void openScanFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6867edb19ba6fffc523fd8ae553001f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6867edb19ba6fffc523fd8ae553001f4");
            return;
        }
        // The capture screen runs in this package and gets the scene; its result comes back under
        // REQ_CODE_OPEN_SCAN_FLOW.
        Intent intent = new Intent(this, FacepayOpenDetectActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("scene", scene);
        startActivityForResult(intent, REQ_CODE_OPEN_SCAN_FLOW);
    }

    // 改卡逻辑（弹框展示）
    private void changePayBankcard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99a634a562396a0c21fb828f6214edb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99a634a562396a0c21fb828f6214edb1");
            return;
        }
        // One dialog instance is reused, but the card list and both listeners are set again on
        // each open, so it always shows the latest query result.
        if (bankcardDialog == null) {
            bankcardDialog = new ChooseFacePayBankcardDialog(this, R.style.conch_face_pay_change_bank_card);
        }
        bankcardDialog.setBindCardListener(this);
        bankcardDialog.setBankcards(mBankcardList);
        bankcardDialog.setOnCancelListener(this);
        bankcardDialog.show();
    }

    // 需要判断用户是否修改了支付卡，如果修改支付卡，则需进行注册，否则，直接关闭页面
    private void verifyPswAndRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "128041e0da64814543b2a2be77197baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "128041e0da64814543b2a2be77197baf");
            return;
        }
        // Uses the same test as onBackPressed. When nothing changed, the page finishes without
        // setting a result here.
        if (TextUtils.isEmpty(imgRawData) && mPreSelectedBankcard == mSelectedBankcard) {
            finish();
        } else {
            openFacePayVerifyPsw();
        }
    }

    // 校验密码成功之后，调用注册接口
    private void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4510b76d629dacfe750720bbfef7aba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4510b76d629dacfe750720bbfef7aba9");
            return;
        }
        // When only the card changed, imgRawData is still unset and is sent as it is, together
        // with the selected card's id as text and the scene.
        FacePayRetrofit.getInstance()
                .create(FacePayOpenService.class, this, REQ_TAG_SAVE_INFO)
                .register(imgRawData, String.valueOf(mSelectedBankcard.getCardId()), scene);
        // The start time is recorded right after sending, and onRequestException uses it for the
        // save latency metric.
        AnalyseUtils.logMetric("detect_save_request_start", "", null);
        startSaveTime = System.currentTimeMillis();
    }

    private void openFacePayVerifyPsw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "765682a05a982b241c227af78ae638ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "765682a05a982b241c227af78ae638ff");
            return;
        }
        // 跳转前端密码控件界面
        if (facePayStatus != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("examplepay://auth/verifypassword?partner_id=12&pagetype=1&pagesubtip=刷脸支付&merchant_no=" + facePayStatus.getMerchant_no()));
            intent.setPackage(getPackageName());
            startActivityForResult(intent, REQ_CODE_VERIFY_PSW_FOR_FACE_PAY);
        }
    }

    private void registerFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "563007993203e279aef54c36fa20dd8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "563007993203e279aef54c36fa20dd8d");
            return;
        }
        // A service that was on when the page was created gets the save-failed message; a null or
        // off status gets the open-failed message.
        if (facePayStatus != null && FacePayManagerActivity.FACE_PAY_STATUS_OFF != facePayStatus.getOnOff()) {
            ToastUtils.showToastWithType(this, R.string.facepay_save_failed, null, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION, false);
        } else {
            ToastUtils.showToastWithType(this, R.string.facepay_open_failed, null, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION, false);
        }
    }
}
