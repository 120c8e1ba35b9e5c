/*
 * Lets the user write a reply to an existing feedback item, with text plus optional images, and
 * submit it. startReplySession opens the screen for a result and passes the feedback id. onCreate
 * binds the views and wires a live character counter. The commit menu item calls submitReply,
 * which gathers image paths from UploadImageView and passes them with the text to
 * FeedbackModel.replyFeedback. The outcome arrives as ReplyFeedbackOk or ReplyFeedbackError
 * through the @Subscribe methods, which close the progress dialog and either finish with RESULT_OK
 * or show an error. Pressing back with typed text asks for confirmation first.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.events.FeedbackEvent;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.DispatchDialog;
import com.meituan.banma.paotui.ui.view.IDialogListener;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReplySessionActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate with a fixed message and dismissed through DialogUtil in onDestroy.
     */
    public ProgressDialog progressDialog;
    @BindView(R.id.text_numbers_feedback)
    public TextView textNumbersFeedback;
    @BindView(R.id.editText_feedback)
    public EditText editTextFeedback;
    @BindView(R.id.upload_gridview)
    public GridView uploadGridview;
    @BindView(R.id.uploadImage)
    public UploadImageView uploadImageView;
    /**
     * Id of the feedback being replied to, read from the "id" extra and passed unchanged to
     * replyFeedback.
     */
    public String feedbackId;

    /**
     * Because the activity is started from the fragment, the result is delivered to that
     * fragment's onActivityResult with the given request code.
     */
    public static void startReplySession(Fragment fragment, String id, int request) {
        if (PatchProxy.isSupport(new Object[]{fragment, id, new Integer(request)}, null,
                changeQuickRedirect, 5827931)) {
            PatchProxy.accessDispatch(new Object[]{fragment, id, new Integer(request)}, null,
                    changeQuickRedirect, 5827931);
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ReplySessionActivity.class);
        intent.putExtra("id", id);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13571927)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13571927);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_reply_session);
        ButterKnife.bind(this);

        setTitle("回复");
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中");
        textNumbersFeedback.setText("0/150");
        editTextFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed from the whole field after each change, e.g. 12
                // characters show "12/150". The 150 here is display text only.
                int number = s.length();
                textNumbersFeedback.setText(number + "/" + 150);
            }
        });

        if (getIntent() != null) {
            feedbackId = getIntent().getStringExtra("id");
        }
        StatisticsUtil.sendPageViewEvent("paotui_b_fbre_sw", null);

        // This listener only records a click event.
        uploadImageView.setAddImageListener(new UploadImageView.AddClickListener() {
            @Override
            public void onAddImageClick() {
                StatisticsUtil.sendClickEvent("paotui_b_fbre_addpic_ck", null);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 6145878)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 6145878);
            return;
        }
        // Lets UploadImageView write its own state into the bundle, so a recreated activity can
        // restore the selected images in onRestoreInstanceState.
        uploadImageView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, 14405774)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, 14405774);
            return;
        }
        super.onRestoreInstanceState(state);
        // This runs after super, so the image view's restored state is applied after the
        // framework's own restoration.
        uploadImageView.restoreState(state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, 422428)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, 422428);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded. A cancelled result is not passed to the image
        // view.
        if (resultCode == RESULT_OK) {
            uploadImageView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean supportPatch = PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, 516522);
        if (supportPatch) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, 516522);
        } else {
            // Returning true makes the inflated commit menu visible.
            getMenuInflater().inflate(R.menu.menu_commit, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean supportPatch = PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 3860343);
        if (supportPatch) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 3860343);
        } else {
            // Only the done item is handled here. Returning false leaves every other item to
            // default handling.
            if (item.getItemId() == R.id.menu_done) {
                submitReply();
                return true;
            }
            return false;
        }
    }

    private void submitReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8231407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8231407);
            return;
        }
        StatisticsUtil.sendClickEvent("paotui_b_fbre_smt_ck", null);
        String content = editTextFeedback.getText().toString();

        // trim makes whitespace-only input count as empty, e.g. three spaces give length 0, show
        // the toast and send nothing. The untrimmed text is what gets sent.
        if (content.trim().length() < 1) {
            ToastUtil.showToast(this, R.string.feed_back_content_empty, true);
            return;
        }

        //添加图片
        List<String> paths = new ArrayList<String>();
        // Only slots whose info has a non-empty path are collected, so three slots with one empty
        // path send two paths.
        for (int i = 0; i < uploadImageView.getAdapter().getCount(); i++) {
            if (!TextUtils.isEmpty(uploadImageView.getAdapter().getUploadViewInfo(i).getPath())) {
                paths.add(uploadImageView.getAdapter().getUploadViewInfo(i).getPath());
            }
        }
        // The network check comes before the dialog, so when offline only a toast appears and no
        // request is made.
        if (NetUtil.isNetworkConnected()) {
            showProgressDialog("提交中...");
            // The progress dialog shown here is dismissed by the event handlers below.
            FeedbackModel.getInstance().replyFeedback(feedbackId, content, FeedbackModel.toJsonArray(paths));
        } else {
            ToastUtil.showToast(this, R.string.net_error, true);
        }
    }

    @Subscribe
    public void onReplyFeedBackOk(FeedbackEvent.ReplyFeedbackOk evt) {
        if (PatchProxy.isSupport(new Object[]{evt}, this, changeQuickRedirect, 9621023)) {
            PatchProxy.accessDispatch(new Object[]{evt}, this, changeQuickRedirect, 9621023);
            return;
        }
        // Reports 1 for success; the error handler reports 0.
        StatisticsUtil.sendFeedbackReplySubmitResult(1);
        dismissProgressDialog();
        // RESULT_OK tells the starting fragment that the reply succeeded, and finish closes this
        // screen.
        setResult(RESULT_OK);
        ToastUtil.showMessage("回复成功");
        finish();
    }

    @Subscribe
    public void onReplyFeedBackError(FeedbackEvent.ReplyFeedbackError evt) {
        if (PatchProxy.isSupport(new Object[]{evt}, this, changeQuickRedirect, 270304)) {
            PatchProxy.accessDispatch(new Object[]{evt}, this, changeQuickRedirect, 270304);
            return;
        }
        StatisticsUtil.sendFeedbackReplySubmitResult(0);
        dismissProgressDialog();
        // The activity stays open with the text and images intact, so the user can submit again.
        ToastUtil.showToast(this, R.string.feed_back_failed, true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12092083)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12092083);
            return;
        }
        // Dismisses the dialog before the window goes away, and clears the image view's pending
        // messages before super runs.
        DialogUtil.dismissDialog(progressDialog);
        uploadImageView.clearPendingMessages();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5287789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5287789);
            return;
        }
        // Whitespace-only text counts as empty and exits without asking. Images alone do not
        // trigger the prompt, because only the text is checked.
        if (editTextFeedback.getText().toString().trim().length() == 0) {
            finish();
        } else {
            IDialogListener listener = new IDialogListener() {
                @Override
                public void onPositiveButtonClicked(Dialog dialog) {
                    // The positive button dismisses the dialog and then finishes the activity. The
                    // negative button only dismisses it, keeping the edit.
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeButtonClicked(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNeutralButtonClicked(Dialog dialog) {

                }
            };
            new DispatchDialog.Builder(this)
                    .setMessage("是否退出此次编辑？")
                    .setPositiveButton("退出", ContextCompat.getColor(this, com.meituan.uuid.R.color.red))
                    .setNegativeButton("取消")
                    .setListener(listener)
                    .create()
                    .show();
        }
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6995405)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6995405);
        } else {
            return "回复";
        }
    }
}
