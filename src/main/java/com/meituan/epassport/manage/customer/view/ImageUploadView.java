/*
 * A single TextView fills the frame and shows the upload state. A tap anywhere on the frame goes
 * to the add listener, and setState drives both the text and the stored file. The success listener
 * receives only the file's URL, and the getter returns the stored file itself.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.UploadFileInfo;

/**
 * A slot for one uploaded image: tapping it asks for an image, and it shows the upload's state.
 * Once the upload succeeds it holds the stored file.
 */
public class ImageUploadView extends FrameLayout {

    /**
     * The three upload phases that setState tells apart; setState treats any value that is not
     * UPLOADING or FAILED as a success.
     */
    public enum State {
        UPLOADING, SUCCEED, FAILED
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(String url);
    }

    /**
     * Built in code rather than inflated, and sized to the whole frame so the text is centred over
     * the full slot.
     */
    private final TextView stateText;
    private OnAddClickListener addClickListener;
    private OnLoadSuccessListener loadSuccessListener;
    private UploadFileInfo.FileInfo uploadImage;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setText("+ 上传图片");
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener is read at click time, so one set after construction still applies; with no
        // listener set, a tap does nothing.
        setOnClickListener(v -> {
            if (addClickListener != null) {
                addClickListener.onAddClick();
            }
        });
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener listener) {
        this.loadSuccessListener = listener;
    }

    /** The stored file once the upload has succeeded, else null. */
    public UploadFileInfo.FileInfo getUploadImage() {
        return uploadImage;
    }

    public void setState(State state, UploadFileInfo.FileInfo fileInfo) {
        // Every state except SUCCEED clears the stored file, even when a file is passed:
        // setState(FAILED, file) leaves getUploadImage() null, and a later setState(SUCCEED, file)
        // restores it.
        uploadImage = state == State.SUCCEED ? fileInfo : null;
        if (state == State.UPLOADING) {
            stateText.setText("上传中…");
        } else if (state == State.FAILED) {
            stateText.setText("上传失败，点击重试");
        } else {
            stateText.setText("已上传");
            // A success with a null fileInfo still shows the done text, but it notifies no
            // listener and stores nothing.
            if (loadSuccessListener != null && fileInfo != null) {
                loadSuccessListener.onLoadSuccess(fileInfo.getFileUrl());
            }
        }
    }
}
