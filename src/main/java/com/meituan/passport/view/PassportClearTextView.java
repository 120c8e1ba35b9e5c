/*
 * Keeps a clear mark in step with one edit text. After setControlerView, every text change shows
 * the mark for non-empty text and hides it for empty text. A tap empties the field, and the same
 * watcher then hides the mark.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/** The clear mark beside an edit text: shown while the text is not empty, a tap empties it. */
public class PassportClearTextView extends AppCompatTextView {

    public PassportClearTextView(Context context) {
        this(context, null);
    }

    public PassportClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays hidden until an edit text is bound and holds text.
        setVisibility(View.GONE);
    }

    public void setControlerView(final EditText editText) {
        setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The watcher fires only on later edits, so text already in the field sets the starting
        // visibility here.
        setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
