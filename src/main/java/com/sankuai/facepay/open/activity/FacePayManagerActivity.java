/*
 * Shows the face-pay management home screen, whose button and shop entry depend on a status object
 * loaded from the network each time the screen resumes. refreshFacePayStatus sends the request
 * with this activity as the IRequestCallback, and the onRequest* methods then update the views and
 * store the result in mFacePayStatus. Until a load succeeds, mFacePayStatus stays null, so the
 * action button only shows a network-error toast and the FAQ menu item does nothing. A failed load
 * shows a retry view whose listener sets isNetErrorRefresh, which turns on the progress spinner
 * and the error toast for that retry only. The action button opens the result-manager screen for a
 * result, and onActivityResult maps the returned code to a success toast.
 */
package com.sankuai.facepay.open.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.activity.base.FacePayBaseActivity;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayStatus;
import com.sankuai.facepay.open.retrofit.FacePayOpenService;
import com.sankuai.facepay.open.view.SupportShopListDialog;
import com.sankuai.facepay.retrofit.FacePayRetrofit;

import java.util.HashMap;

/**
 * des:刷脸管理首页
 */
public class FacePayManagerActivity extends FacePayBaseActivity implements View.OnClickListener, IRequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the result-manager screen, passed to startActivityForResult and matched
     * again in onActivityResult.
     */
    public static final int REQ_CODE_OPEN_RESULT_MANAGER = 10121;
    /**
     * Tag given to FacePayRetrofit with each status request and checked in onRequestSucc, so other
     * tags are ignored there.
     */
    public static final int REQ_CODE_GET_FACE_PAY_STATUS = 10131;
    /**
     * Compared against getOnOff(): 0 labels the button as "open right now", and any other value
     * labels it as "check settings".
     */
    public static final int FACE_PAY_STATUS_OFF = 0;
    public static final int FACE_PAY_STATUS_NO_IMG = 0;

    public Button mActionBtn;
    public View mShopContainer;
    public SupportShopListDialog shopListDialog;
    /**
     * True only while a request started from the retry view is running; onRequestFinal clears it
     * again.
     */
    public boolean isNetErrorRefresh;
    /**
     * Created lazily on the first failure and reused for every later error view.
     */
    public NetErrorView.NetworkErrorRefreshListener networkErrorRefreshListener;
    public String scene;//跳转链接中的scene参数
    /**
     * Last status that loaded successfully; null before the first success, and a null response
     * never overwrites it.
     */
    public FacePayStatus mFacePayStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a handler for this method, the call goes through
        // accessDispatch and the body below is skipped; every method here starts with the same
        // guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"a8a9203120a091c580f10e2897436e6e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"a8a9203120a091c580f10e2897436e6e");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facepayopen__face_pay_manager);
        Uri intentUri = getIntent().getData();
        if(intentUri != null) {
            // scene stays null when the activity is started without a data Uri; it is later
            // forwarded to the result-manager screen and to page properties.
            scene = intentUri.getQueryParameter("scene");
        }
        mActionBtn = (Button) findViewById(R.id.facepay_manager_action_btn);
        mShopContainer =  findViewById(R.id.facepay_strategy_check_shop);
        mActionBtn.setOnClickListener(this);
        mShopContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,"7ee22f8c9afa3fa2b4d6ec7093919127",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,"7ee22f8c9afa3fa2b4d6ec7093919127");
            return;
        }
        int viwId = v.getId();
        if (viwId == R.id.facepay_manager_action_btn) {
            // Logs the click with the current time in milliseconds, sent as a string.
            AnalyseUtils.a("b_g9otazgl", "点击刷脸开通首页刷脸支付项", new AnalyseUtils.MapBuilder().a("time", System.currentTimeMillis() + "").a(), AnalyseUtils.EventType.CLICK, -1);
            // A null status means no load has succeeded yet, so there is nothing to pass on and
            // the user is told about the network instead.
            if (mFacePayStatus != null) {
                openFacePayOpenResultManager();
            } else {
                ToastUtils.a((Context) FacePayManagerActivity.this, (Object) getString(R.string.face_pay_net_error));
            }
        } else if (viwId == R.id.facepay_strategy_check_shop){
            AnalyseUtils.a("b_l3qa1vro", "点击查看门店", new AnalyseUtils.MapBuilder().a(), AnalyseUtils.EventType.CLICK, -1);
            // The dialog is built once and reused, and it gets the current shop list before each
            // show.
            if(shopListDialog == null) {
                shopListDialog = new SupportShopListDialog(FacePayManagerActivity.this, R.style.facepayopen__popWindowDialogTheme);
            }
            // Reads mFacePayStatus without a null check; onRequestSucc makes this entry visible
            // only after it has stored a status.
            shopListDialog.setShopList(mFacePayStatus.getShopList());
            shopListDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu},this,changeQuickRedirect,false,"79159052bd7a315f184c5bdff6f7f673",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu},this,changeQuickRedirect,false,"79159052bd7a315f184c5bdff6f7f673");
        }
        getMenuInflater().inflate(R.menu.facepayopen__common_question_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,false,"665ea35c80854938c383f765943d37a3",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,false,"665ea35c80854938c383f765943d37a3");
        }
        int itemId = item.getItemId();
        if (itemId == R.id.facepay_question) {
            AnalyseUtils.a("b_so2ja2e2", "点击常见问题", new AnalyseUtils.MapBuilder().a(), AnalyseUtils.EventType.CLICK, -1);
            // The link comes from the loaded status, so before a successful load, or with an empty
            // link, the click is only logged.
            if ( mFacePayStatus != null && !TextUtils.isEmpty(mFacePayStatus.getUserFeedbackLink()) ) {
                UriUtils.a(this, mFacePayStatus.getUserFeedbackLink());
            }
        }
        // Returns the superclass result for every item, including the FAQ item handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSucc(int tag, Object response) {
        if (PatchProxy.isSupport(new Object[]{tag, response},this,changeQuickRedirect,false,"a55dad56eb5452e87649418fc9028534",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{tag, response},this,changeQuickRedirect,false,"a55dad56eb5452e87649418fc9028534");
            return;
        }
        if (tag == REQ_CODE_GET_FACE_PAY_STATUS) {
            // The cast assumes the service returns a FacePayStatus for this tag.
            FacePayStatus status = (FacePayStatus) response;
            // With a null response nothing changes, so any error view and the old status stay as
            // they were.
            if (status != null) {
                hideNetErrorView();
                mActionBtn.setVisibility(View.VISIBLE);
                if (status.getOnOff() == FACE_PAY_STATUS_OFF) {
                    mActionBtn.setText(R.string.facepay_open_right_now);
                } else {
                    mActionBtn.setText(R.string.facepay_open_check_setting);
                }
                // The shop entry is hidden when CollectionUtils.a returns true for the shop list
                // and shown otherwise.
                if(CollectionUtils.a(status.getShopList())){
                    mShopContainer.setVisibility(View.GONE);
                } else {
                    mShopContainer.setVisibility(View.VISIBLE);
                }
                // The status is stored only after the views reflect it, so the click handlers
                // always read the status the screen is showing.
                mFacePayStatus = status;
            }
        }
    }

    @Override
    public void onRequestException(int tag, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{tag, exception},this,changeQuickRedirect,false,"b85652c557e7b3d335f677cae5089c9d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{tag, exception},this,changeQuickRedirect,false,"b85652c557e7b3d335f677cae5089c9d");
            return;
        }
        // The first silent load fails with only the error view shown; a failed retry also shows a
        // toast.
        if (isNetErrorRefresh) {
            ToastUtils.a((Context) this, (Object) getString(R.string.face_pay_net_error));
        }

        if (networkErrorRefreshListener == null) {
            // Tapping retry sets the flag before sending the request again, so onRequestStart
            // shows progress and a new failure shows the toast.
            networkErrorRefreshListener = new NetErrorView.NetworkErrorRefreshListener() {
                @Override
                public void clickToRefresh() {
                    if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"fba1ad3e9e4114f201a7be5c6fd0d06e",4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"fba1ad3e9e4114f201a7be5c6fd0d06e");
                        return;
                    }
                    isNetErrorRefresh = true;
                    refreshFacePayStatus();
                }
            };
        }
        // Called for every failed request, whatever its tag.
        showNetErrorView(networkErrorRefreshListener);
    }

    @Override
    public void onRequestFinal(int tag) {
        if (PatchProxy.isSupport(new Object[]{tag},this,changeQuickRedirect,false,"3ccdc9be565db26584a4b216293ae802",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{tag},this,changeQuickRedirect,false,"3ccdc9be565db26584a4b216293ae802");
            return;
        }
        // Clearing the flag here means the next request, for example from onResume, loads silently
        // again unless the retry view sets the flag.
        isNetErrorRefresh = false;
        // Runs even when no progress was shown, that is, when isNetErrorRefresh was false in
        // onRequestStart.
        hideProgress();
    }

    @Override
    public void onRequestStart(int tag) {
        if (PatchProxy.isSupport(new Object[]{tag},this,changeQuickRedirect,false,"5f74e234920a5ccb7fab3079c413fa80",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{tag},this,changeQuickRedirect,false,"5f74e234920a5ccb7fab3079c413fa80");
            return;
        }
        if (isNetErrorRefresh) {
            // Progress shows only for a user-started retry; the automatic load in onResume shows
            // none.
            showChryProgress();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data},this,changeQuickRedirect,false,"0f93277601dae12eb2397217d03ed908",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data},this,changeQuickRedirect,false,"0f93277601dae12eb2397217d03ed908");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and the RESULT_CODE_*_SUCC codes each choose a success toast. Any other result code, such as a
        // cancel, shows nothing.
        if (requestCode == REQ_CODE_OPEN_RESULT_MANAGER) {
            if (resultCode == RESULT_OK) {
                ToastUtils.a((Context) FacePayManagerActivity.this, (Object) R.string.facepay_open_success, (String) null, ToastUtils.ToastType.TOAST_TYPE_SUCCESS, false);
            } else if (resultCode == FacePayOpenResultManagerActivity.RESULT_CODE_UPDATE_SUCC) {
                ToastUtils.a((Context) FacePayManagerActivity.this, (Object) R.string.facepay_save_success, (String) null, ToastUtils.ToastType.TOAST_TYPE_SUCCESS, false);
            } else if (resultCode == FacePayOpenResultManagerActivity.RESULT_CODE_DELETE_SUCC) {
                ToastUtils.a((Context) FacePayManagerActivity.this, (Object) R.string.facepay_close_success, (String) null, ToastUtils.ToastType.TOAST_TYPE_SUCCESS, false);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"180fdaf6c635a03c44faed7a9fb7306a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"180fdaf6c635a03c44faed7a9fb7306a");
            return;
        }
        // Called on every resume, including the return from the result-manager screen, so the
        // button text and shop entry follow any change made there.
        refreshFacePayStatus();
        super.onResume();
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"f3bb6912e41e41900ab9aefba12d16e4",4611686018427387904L)){
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"f3bb6912e41e41900ab9aefba12d16e4");
        }
        HashMap<String, Object> propertyMap = new HashMap<>();
        // HashMap accepts a null value, so a missing scene is stored as "scene" -> null and not
        // left out.
        propertyMap.put("scene", scene);
        return propertyMap;
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"73d2dd843331846257ff01e388e30968",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"73d2dd843331846257ff01e388e30968");
        }
        return "c_ehucjhcg";
    }

    /**
     * function: 跳转至刷脸开通结果管理页
     */
    private void openFacePayOpenResultManager() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"eb77b0865f04a982c8d401ae2144092b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"eb77b0865f04a982c8d401ae2144092b");
            return;
        }
        Intent intent = new Intent(this, FacePayOpenResultManagerActivity.class);
        // Limits the intent to this application's package as well as naming the target class.
        intent.setPackage(getPackageName());
        // Passes the status loaded most recently; the caller has already checked that it is not
        // null.
        intent.putExtra("face_pay_status", mFacePayStatus);
        intent.putExtra("scene", scene);
        startActivityForResult(intent, REQ_CODE_OPEN_RESULT_MANAGER);
    }

    private void refreshFacePayStatus() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"61c1ff886f2e3b8ab58f51a29ed38dca",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"61c1ff886f2e3b8ab58f51a29ed38dca");
            return;
        }
        // Binds the service to this activity as the callback and to the status tag; the call's
        // return value is not used, and the result comes back only through onRequestStart,
        // onRequestSucc or onRequestException, and onRequestFinal.
        FacePayOpenService facePayOpenService = FacePayRetrofit.getInstance().a(FacePayOpenService.class, this, REQ_CODE_GET_FACE_PAY_STATUS);
        facePayOpenService.getFacePayStatus();
    }

}
