/*
 * Shows the voiceprint recording page and guides the user through two read-aloud segments.
 * newInstance puts a RecordPageData into the arguments. onCreate reads it back and binds the host
 * activity as the page listener. onViewCreated fills the texts and registers this fragment with
 * the shared AudioRecordManager, and onDestroy undoes that registration. onRecordResult advances
 * recordStep after the first segment, and showMessage uses that step to tell the activity which
 * segment the text belongs to.
 */
package com.meituan.android.payaccount.voiceprint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.payaccount.voiceprint.bean.RecordPageData;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.voiceprint.fragment.VoiceRecordBaseFragment;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;

import java.util.HashMap;

/**
 * 录音界面
 **/

public class VoiceRecordFragment extends VoiceRecordBaseFragment {
    public RecordPageData recordPageData;
    public OnRecordPageListener recordPageListener;
    //默认的step为0，首次录音
    public int recordStep = 0;

    /**
     * The data is stored under "record_page_param", the key onCreate reads, so it is there again
     * when the framework recreates the fragment.
     */
    public static VoiceRecordFragment newInstance(RecordPageData recordPageData) {
        VoiceRecordFragment recordFragment = new VoiceRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("record_page_param", recordPageData);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            recordPageData = (RecordPageData) getArguments().getSerializable("record_page_param");
        }
        // The host activity must implement OnRecordPageListener, or this cast throws
        // ClassCastException.
        recordPageListener = (OnRecordPageListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without page data the views keep their defaults and this method registers no record
        // listener.
        if (null == recordPageData) {
            return;
        }
        recordDescView.setText(recordPageData.getPageTip());
        recordNumView.setText(recordPageData.getReadText());
        //设置按钮的内容
        recordingView.setTip(recordPageData.getButtonTip(), getResources().getDimensionPixelSize(R.dimen.paybase__voiceprint_voice_button_text_size), getResources().getColor(com.meituan.android.payaccount.R.color.paybase__voiceprint_voice_button_tip_black));
        //注册录音监听
        AudioRecordManager.getInstance().setVoiceRecordListener(this);
    }

    /**
     * 录音结果的回调
     *
     * @param success 是否录音成功
     * @param type    11 表示第一段录完，12 表示两段都录完
     * @param content 失败时用于生成错误提示的内容
     */

    public void onRecordResult(boolean success, int type, String content) {
        // On success the speaker image comes back first. Type 11 moves recordStep from 0 to 1 and
        // swaps in the second read text and the again-tip. Type 12 switches to the finished state
        // and image. Any other type keeps only the idle state.
        if (success) {
            //录音完成，恢复空闲态
            showIdle();
            recordingImage.setImageResource(com.meituan.android.payaccount.R.drawable.paybase__voiceprint_img_page_record_laba);
            if (type == 11) {
                //录完第一段，展示第二条选项，并且将文案改为请再次朗读
                recordStep++;
                showRecordReady();
                recordNumView.setText(recordPageData.getReadText2());
                recordDescView.setText(recordPageData.getAgainTip());
                // This event reports RECORD_TYPE 2, while getAnalyseParams reports 1 for the first
                // segment.
                AnalyseUtils.logCustomEvent(mPageInfoKey, "c_55r3q67a", new AnalyseUtils.MapBuilder().add("RECORD_TYPE", 2).build());
            } else if (type == 12) {
                //两段都录完了，显示完成态
                showFinished();
                recordingImage.setImageResource(com.meituan.android.payaccount.R.drawable.paybase__voiceprint_img_page_record_finish);
            }
        } else {
            // A failure leaves recordStep unchanged, so the retry uploads under the same segment
            // number, and the tip shows text built from content.
            showIdle();
            showRecordReady();
            recordDescView.setText(buildErrorText(content));
            recordingImage.setImageResource(com.meituan.android.payaccount.R.drawable.paybase__voiceprint_img_page_record_laba);
        }
    }

    /**
     * Step 0 uploads as 1 and step 1 as 2; any other step uploads nothing.
     */
    @Override
    public void showMessage(String message) {
        //将录音步骤转换为上传时的序号：第一段为1，第二段为2
        if (recordStep == 0) {
            recordPageListener.onVoicePrintUpload(message, 1);
        } else if (recordStep == 1) {
            recordPageListener.onVoicePrintUpload(message, 2);
        }
    }

    /**
     * Returns the 0-based step, not the 1-based upload number.
     */
    @Override
    public int getBizType() {
        return recordStep;
    }

    @Override
    public boolean onBackPressed() {
        recordPageListener.onRecordPageBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the shared manager's listeners, undoing the registration made in onViewCreated.
        super.onDestroy();
        AudioRecordManager.getInstance().clearListeners();
    }

    @Override
    public HashMap<String, Object> getAnalyseParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("RECORD_TYPE", 1);
        return map;
    }

    @Override
    public String getPageInfoKey() {
        return "c_55r3q67a";
    }

    @Override
    public int getRecordType() {
        return 2;
    }

    /**
     * Step is the 1 or 2 worked out in showMessage.
     */
    public interface OnRecordPageListener {
        void onRecordPageBackPressed();

        void onVoicePrintUpload(String text, int step);
    }
}
