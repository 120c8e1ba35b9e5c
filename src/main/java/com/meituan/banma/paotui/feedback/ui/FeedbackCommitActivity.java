/*
 * Runs a feedback form: creating the screen requests the feedback types behind a progress dialog,
 * and the type-list result fills the tag view and then attaches the listeners for tag choice, the
 * character counter and in-box scrolling. The done menu item checks that a type is chosen and the
 * text is not blank, collects the non-empty image paths from the upload view's adapter and, when
 * online, sends everything through FeedbackModel. Submit result events close the progress dialog,
 * and success also returns RESULT_OK and finishes. Upload view state travels through the instance
 * bundle, and image-pick results are passed on to it.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.DispatchDialog;
import com.meituan.banma.paotui.ui.view.IDialogListener;
import com.meituan.banma.paotui.ui.view.TagFlowView;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FeedbackCommitActivity extends BaseActivity {
    public static final String TAG = "FeedbackCommitActivity";
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch pair in this class; whenever
     * isSupport returns true, the method hands its arguments to accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.text_numbers_feedback)
    public TextView textView;
    /**
     * Snapshot of the text box, taken only when submitFeedback runs.
     */
    public String content;
    @BindView(R.id.editText_feedback)
    public EditText editText;
    public FeedbackModel feedbackModel;
    /**
     * Rebuilt from scratch on each submit that passes both checks, so earlier attempts leave no
     * stale paths.
     */
    public List<String> imagePaths;
    @BindView(R.id.activity_feedback_commit)
    public LinearLayout activityContainer;
    @BindView(R.id.uploadImage)
    public UploadImageView uploadImageView;
    @BindView(R.id.tagview)
    public TagFlowView tagFlowView;
    /**
     * Set to 150 by the constructor, the same limit the counter text writes as a literal.
     */
    public int maxLength;
    public DispatchDialog senderNameDialog;
    /**
     * Emptied through clearPendingPaths whenever a type dialog is confirmed.
     */
    public List<String> pendingPaths;
    /**
     * Together with pendingSecondId, starts at -1 and is reset to -1 on type dialog confirmation,
     * so -1 stands for no pending id.
     */
    public long pendingFirstId;
    public long pendingSecondId;
    /**
     * Stays -1 until a tag is picked; submitFeedback refuses to send while it is -1.
     */
    public int selectedType;
    /**
     * Filled from TypeDialogConfirmOk, apart from selectedType, which is the value the submit path
     * reads.
     */
    public int typeId;

    /**
     * Sets the starting state: no type chosen, no pending ids, an empty pending path list and the
     * model singleton held in feedbackModel.
     */
    public FeedbackCommitActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1996893)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1996893);
            return;
        }
        this.pendingPaths = new ArrayList<>();
        this.selectedType = -1;
        this.pendingFirstId = -1;
        this.pendingSecondId = -1;
        this.maxLength = 150;
        this.feedbackModel = FeedbackModel.getInstance();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 1641235)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 1641235);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback_commit);
        ButterKnife.bind(this);
        loadTypeList();
        StatisticsUtil.sendPageViewEvent("paotui_b_newfb_sw", null);
        // The add-image callback only records a click event; picking the image itself is left to
        // the upload view.
        this.uploadImageView.setAddImageListener(new UploadImageView.AddClickListener() {
            @Override
            public void onAddImageClick() {
                StatisticsUtil.sendClickEvent("paotui_b_newfb_addpic_ck", null);
            }
        });
    }

    /**
     * Shows a progress dialog, then asks the model for the type list; the answer comes back as an
     * event handled by onGetTypeListOk or onGetTypeListError, both of which dismiss the dialog.
     */
    private void loadTypeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3799918)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3799918);
            return;
        }
        showProgressDialog("加载中");
        FeedbackModel.getInstance().getTypeList();
    }

    @Subscribe
    public void onGetTypeListOk(FeedbackEvent.GetTypeListOk getTypeListOk) {
        if (PatchProxy.isSupport(new Object[]{getTypeListOk}, this, changeQuickRedirect, 648677)) {
            PatchProxy.accessDispatch(new Object[]{getTypeListOk}, this, changeQuickRedirect, 648677);
            return;
        }
        dismissProgressDialog();
        List<TypeList.TypeListBean> list = getTypeListOk.typeList;
        // A null or empty list leaves the tag view untouched, but initListeners still runs below.
        if (list != null && list.size() > 0) {
            this.tagFlowView.setTags(list);
        }
        initListeners();
    }

    @Subscribe
    public void onGetTypeListError(FeedbackEvent.GetFeedbackListError getFeedbackListError) {
        if (PatchProxy.isSupport(new Object[]{getFeedbackListError}, this, changeQuickRedirect, 2916105)) {
            PatchProxy.accessDispatch(new Object[]{getFeedbackListError}, this, changeQuickRedirect, 2916105);
            return;
        }
        dismissProgressDialog();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5931139)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5931139);
            return;
        }
        // Starts the counter at zero; after 12 typed characters the watcher below shows "12/150".
        this.textView.setText("0/150");
        this.tagFlowView.setOnSelectedListener(new TagFlowView.OnSelectedListener() {
            @Override
            public void onSelect(TypeList.TypeListBean typeListBean) {
                // The chosen tag's type becomes selectedType, the value sent on submit.
                FeedbackCommitActivity.this.selectedType = typeListBean.getType();
                StatisticsUtil.sendFeedbackTypeEvent(FeedbackCommitActivity.this.selectedType);
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts every character, spaces included, so "ab " shows "3/150".
                int length = editable.length();
                FeedbackCommitActivity.this.textView.setText(length + "/150");
            }
        });
        // Keep the parent from intercepting touches so the text box can scroll; release on ACTION_UP.
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.editText_feedback) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK drops the pointer index so multi-touch events
                    // compare by action alone.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as moving
                // the cursor or scrolling.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, 12929031)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, 12929031)).booleanValue();
        } else if (menuItem.getItemId() != R.id.menu_done) {
            return false;
        } else {
            submitFeedback();
            return true;
        }
    }

    /**
     * Checks run in order: type first, then text. Text of only spaces trims to length 0 and shows
     * the empty-content toast.
     */
    public void submitFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16427538)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16427538);
            return;
        }
        StatisticsUtil.sendClickEvent("paotui_b_newfb_smt_ck", null);
        this.content = this.editText.getText().toString();
        if (this.selectedType == -1) {
            ToastUtil.showToast(this, "请选择反馈类型", true);
        } else if (this.content.trim().length() < 1) {
            ToastUtil.showToast(this, R.string.feed_back_content_empty, true);
        } else {
            this.imagePaths = new ArrayList<>();
            // Walks every adapter slot and keeps only paths that are neither null nor empty; for
            // example, slots holding "a.jpg", "" and "b.jpg" give a two-path list.
            for (int i = 0; i < this.uploadImageView.getAdapter().getCount(); i++) {
                if (!TextUtils.isEmpty(this.uploadImageView.getAdapter().getUploadViewInfo(i).getPath())) {
                    this.imagePaths.add(this.uploadImageView.getAdapter().getUploadViewInfo(i).getPath());
                }
            }
            // Connectivity is checked only after validation and path collection; offline shows the
            // network toast and opens no progress dialog.
            if (NetUtil.isNetworkConnected()) {
                showProgressDialog("提交中");
                // Sends the type, the raw untrimmed text, the paths as a JSON array and the device
                // model; the outcome returns as SubmitFeedbackOk or SubmitFeedbackError.
                FeedbackModel.getInstance().createFeedback2(this.selectedType, this.content, FeedbackModel.toJsonArray(this.imagePaths), AppInfo.deviceModel);
            } else {
                ToastUtil.showToast(this, R.string.net_error, true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, 15009340)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, 15009340)).booleanValue();
        }
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        return true;
    }

    @Subscribe
    public void senderNameDialogCancel(FeedbackEvent.SenderNameDialogCancel senderNameDialogCancel) {
        if (PatchProxy.isSupport(new Object[]{senderNameDialogCancel}, this, changeQuickRedirect, 10683208)) {
            PatchProxy.accessDispatch(new Object[]{senderNameDialogCancel}, this, changeQuickRedirect, 10683208);
        } else if (this.senderNameDialog != null) {
        }
    }

    @Subscribe
    public void typeDialogCancel(FeedbackEvent.TypeDialogCancel typeDialogCancel) {
    }

    @Subscribe
    public void typeDialogConfirmOk(FeedbackEvent.TypeDialogConfirmOk typeDialogConfirmOk) {
        if (PatchProxy.isSupport(new Object[]{typeDialogConfirmOk}, this, changeQuickRedirect, 9940794)) {
            PatchProxy.accessDispatch(new Object[]{typeDialogConfirmOk}, this, changeQuickRedirect, 9940794);
            return;
        }
        this.pendingFirstId = -1;
        this.pendingSecondId = -1;
        clearPendingPaths();
        this.typeId = typeDialogConfirmOk.selectedType;
    }

    @Subscribe
    public void feedBackSuccess(FeedbackEvent.SubmitFeedbackOk submitFeedbackOk) {
        if (PatchProxy.isSupport(new Object[]{submitFeedbackOk}, this, changeQuickRedirect, 8750377)) {
            PatchProxy.accessDispatch(new Object[]{submitFeedbackOk}, this, changeQuickRedirect, 8750377);
            return;
        }
        StatisticsUtil.sendNewFeedbackSubmitResult(1);
        ToastUtil.showToast(this, R.string.feed_back_success, true);
        dismissProgressDialog();
        // RESULT_OK tells the caller that a feedback entry was created before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe
    public void feedBackError(FeedbackEvent.SubmitFeedbackError submitFeedbackError) {
        if (PatchProxy.isSupport(new Object[]{submitFeedbackError}, this, changeQuickRedirect, 12342101)) {
            PatchProxy.accessDispatch(new Object[]{submitFeedbackError}, this, changeQuickRedirect, 12342101);
            return;
        }
        StatisticsUtil.sendNewFeedbackSubmitResult(0);
        ToastUtil.showToast(this, R.string.feed_back_failed, true);
        dismissProgressDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 16430605)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 16430605);
            return;
        }
        this.uploadImageView.saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 6260065)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 6260065);
            return;
        }
        super.onRestoreInstanceState(bundle);
        this.uploadImageView.restoreState(bundle);
    }

    @Override
    public void onToolbarNavUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 929564)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 929564);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6794790)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6794790);
        } else if (this.editText.getText().toString().trim().length() == 0) {
            finish();
        } else {
            new DispatchDialog.Builder(this).setMessage("是否退出此次编辑？").setPositiveButton("退出", ContextCompat.getColor(this, com.meituan.uuid.R.color.red)).setNegativeButton("取消").setListener(new IDialogListener() {
                @Override
                public void onPositiveButtonClicked(Dialog dialog) {
                    dialog.dismiss();
                    FeedbackCommitActivity.this.finish();
                }

                @Override
                public void onNegativeButtonClicked(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNeutralButtonClicked(Dialog dialog) {
                }
            }).create().show();
        }
    }

    /**
     * The null check guards the clear, although the constructor always creates the list.
     */
    private void clearPendingPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 670743)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 670743);
        } else if (this.pendingPaths != null) {
            this.pendingPaths.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, 10672798)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, 10672798);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results reach the upload view. Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            this.uploadImageView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6200454)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6200454);
            return;
        }
        this.uploadImageView.clearPendingMessages();
        super.onDestroy();
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7896907)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7896907);
        }
        return "新增反馈";
    }
}
