/*
 * Shows a locked page: a message drawn entirely in the error color, a second text line and an OK
 * button. newInstance stores both strings as fragment arguments, onCreate reads them back and
 * takes the host activity as the listener, and onViewCreated binds them to the views. Both the OK
 * button and the back key are handed to the host through OnLockedPageListener, so the activity
 * decides what leaving the page means.
 */
package com.meituan.android.payaccount.voiceprint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;

/**
 * 声纹锁定页面
 */
public class VoicePrintLockedFragment extends PayBaseFragment {

    public String msg;

    public String number;

    public OnLockedPageListener listener;

    public TextView descView;

    public TextView numberView;

    /**
     * Passes the strings through the arguments Bundle instead of a constructor, because the
     * framework recreates fragments through the empty constructor and restores only their
     * arguments.
     */
    public static VoicePrintLockedFragment newInstance(String msg, String number) {
        VoicePrintLockedFragment fragment = new VoicePrintLockedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("number", number);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = getArguments().getString("msg");
            number = getArguments().getString("number");
        }
        // The host activity must implement OnLockedPageListener; any other host makes this cast
        // throw ClassCastException when the fragment is created.
        listener = (OnLockedPageListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.payaccount_voiceprint_page_locked, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descView = (TextView) view.findViewById(R.id.txt_lock_desc);
        numberView = (TextView) view.findViewById(R.id.txt_lock_num);
        // msg and number are set in onCreate, which runs before onViewCreated, so they are ready
        // here; both stay null when the fragment was built without arguments.
        descView.setText(buildErrorText(msg));
        numberView.setText(number);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked(v);
            }
        });
    }

    private void onOkClicked(View view) {
        listener.onClickLockedButton();
    }

    /**
     * Wraps the whole message in a single color span from index 0 to its length; for a
     * 12-character message the span covers 0 to 12.
     */
    private SpannableString buildErrorText(final String s) {
        SpannableString text = new SpannableString(s);
        text.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(com.meituan.android.paybase.R.color.paybase__voiceprint_voice_color_error)), 0,
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public boolean onBackPressed() {
        listener.onLockedPageBackPressed();
        return true;
    }

    /**
     * Implemented by the host activity: onClickLockedButton receives OK taps and
     * onLockedPageBackPressed receives back presses, both only after onCreate has set the
     * listener.
     */
    public interface OnLockedPageListener {
        void onClickLockedButton();

        void onLockedPageBackPressed();
    }
}
