/*
 * A form input widget that inflates a layout with a label, a text field, a clear button, an error
 * message, a divider line and optional left and right slots, all configured from XML attributes.
 * Text changes control the clear button's visibility, an optional bold typeface and the hiding of
 * the error. When inputStyle is 0, they also reformat the text through StringUtils.formatMobile
 * and reposition the caret, with selfChanging stopping the reformat's own setText from being
 * reformatted again. Focus changes on the inner EditText notify the listeners, select the divider,
 * show or hide the keyboard, and add or remove a transparent window overlay whose touches clear
 * focus when they land outside the input area. The overlay is created in onWindowFocusChanged.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.KeyBoardUtil;
import com.meituan.epassport.base.utils.StringUtils;

public class EPassportFormEditText extends FrameLayout {

    /**
     * Window root captured in onWindowFocusChanged; it hosts overlayView only while the inner
     * field has focus.
     */
    public ViewGroup rootView;

    /**
     * Transparent MATCH_PARENT view created on the first window focus; it stays null until then,
     * so focus changes before that add no overlay.
     */
    public View overlayView;

    public TextView labelView;

    public TextView errorView;

    public EditText editText;

    public View clearView;

    public TextView dividerLine;

    public OnEditTextFocusChangeListener focusChangeListener;

    public StatisticsListener statisticsListener;

    public FrameLayout rightAddViewLayout;

    public FrameLayout leftAddViewLayout;

    /**
     * Read from ep_edit_label and returned by getTextLabel; setLabelViewText changes only the
     * view, not this field.
     */
    public String labelText;

    /**
     * Set just before the watcher replaces the text with its formatted form; the nested
     * onTextChanged caused by that setText sees it true and resets it instead of formatting again.
     */
    public boolean selfChanging;

    /**
     * Holds -1 when the attribute is absent; only the value 0 is acted on, enabling mobile
     * formatting and moving the caret to the end after each change.
     */
    public int inputStyle;

    /**
     * When false, the wrapper is made focusable at construction; when true, that waits until the
     * inner EditText first gains focus.
     */
    public boolean editFocus;

    /**
     * When true, the typeface is bold while there is text and default while the text is empty.
     */
    public boolean bold;

    public EditTextChange textChangeListener;


    public interface OnEditTextFocusChangeListener {
        void onFocusChanged(boolean focus);
    }

    public interface StatisticsListener {
        void onFocusGained();
    }

    public interface EditTextChange {
        void onTextChange(Editable editable);
    }

    public EPassportFormEditText(Context context) {
        this(context, null);
    }

    public EPassportFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPassportFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * All attributes are copied into locals before the TypedArray is recycled, and the views are
     * found here before setupListeners, which depends on them.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EPassportFormEditText);
        labelText = a.getString(R.styleable.EPassportFormEditText_ep_edit_label);
        String error = a.getString(R.styleable.EPassportFormEditText_ep_error);
        // With no attributes set, the input type is TYPE_NULL and maxLength is -1, which means no
        // length limit below.
        int type = a.getInt(R.styleable.EPassportFormEditText_android_inputType, EditorInfo.TYPE_NULL);
        String hint = a.getString(R.styleable.EPassportFormEditText_android_hint);
        int maxLength = a.getInt(R.styleable.EPassportFormEditText_android_maxLength, -1);
        inputStyle = a.getInt(R.styleable.EPassportFormEditText_ep_inputStyle, -1);
        editFocus = a.getBoolean(R.styleable.EPassportFormEditText_ep_editFocus, false);
        boolean lineVisible = a.getBoolean(R.styleable.EPassportFormEditText_ep_lineVisible, true);
        bold = a.getBoolean(R.styleable.EPassportFormEditText_ep_isBold, false);
        final boolean inSingleLine = a.getBoolean(R.styleable.EPassportFormEditText_android_singleLine, false);
        a.recycle();

        // Attaching to this FrameLayout makes the inflated views children of the widget, so the
        // findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.epassport_form_edit_text_layout, this, true);

        if (!editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        labelView = (TextView) findViewById(R.id.label);
        editText = (EditText) findViewById(R.id.input);
        clearView = findViewById(R.id.clear);
        errorView = (TextView) findViewById(R.id.error_message);
        dividerLine = (TextView) findViewById(R.id.edit_divider_line);
        rightAddViewLayout = (FrameLayout) findViewById(R.id.right_add_view_layout);
        leftAddViewLayout = (FrameLayout) findViewById(R.id.left_add_view_layout);

        if (lineVisible) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }

        dividerLine.setSelected(false);
        labelView.setText(labelText);
        editText.setInputType(type);
        editText.setHint(hint);
        errorView.setText(error);

        if (inSingleLine) {
            editText.setSingleLine();
            editText.setMaxLines(1);
            editText.setHorizontallyScrolling(true);
            editText.setVerticalScrollBarEnabled(false);
        } else {
            // setSingleLine(false) can replace the transformation method, so password masking is
            // checked first and restored afterwards.
            boolean password = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
            editText.setSingleLine(false);
            if (password) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.setMaxLines(3);
            editText.setHorizontallyScrolling(false);
            editText.setVerticalScrollBarEnabled(true);
        }

        // A positive maxLength installs a single LengthFilter; otherwise an empty array replaces
        // any filters the field already had.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }
        // The field starts with the default face; onTextChanged switches to bold only when bold is
        // set and text exists.
        editText.setTypeface(Typeface.DEFAULT);
        setupListeners();
    }

    public void setLineVisible(boolean lineVisible) {
        if (lineVisible) {
            dividerLine.setVisibility(VISIBLE);
        } else {
            dividerLine.setVisibility(GONE);
        }
    }

    private void setupListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text always hides the clear button, whatever the focus state.
                if (TextUtils.isEmpty(s)) {
                    if (bold) {
                        editText.setTypeface(Typeface.DEFAULT);
                    }
                    clearView.setVisibility(GONE);
                } else {
                    if (bold) {
                        editText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // The button appears only while editing; handleFocusChange covers the case
                    // where focus arrives after text already exists.
                    if (editText.isFocused()) {
                        clearView.setVisibility(VISIBLE);
                    }
                    if (editText.isFocused() && errorView.getVisibility() == VISIBLE) {
                        errorView.setVisibility(GONE);
                    }
                    String reFormattedMobile = null;
                    String mobile = getText();
                    if (inputStyle == 0) {
                        reFormattedMobile = StringUtils.formatMobile(mobile);
                    }
                    // On the first pass the text is replaced by its formatted form. That setText
                    // re-enters this method synchronously with selfChanging true, and the inner
                    // call only resets the flag.
                    if (inputStyle == 0 && !selfChanging) {
                        selfChanging = true;
                        if (null == reFormattedMobile) {
                            return;
                        }
                        editText.setText(reFormattedMobile);

                        // index is the end of the newly changed span. For example, typing one
                        // character at 3 gives start 3, count 1, index 4. If the formatted text
                        // has a space at 3, the caret goes to 5, past the space. When deleting
                        // (before > 0) with a space before index, the caret moves back to index -
                        // 1 instead.
                        int index = start + count;

                        if (index < reFormattedMobile.length() && index < s.length()) {
                            if (before > 0 && index - 1 >= 0 && reFormattedMobile.charAt(index - 1) == ' ') {
                                editText.setSelection(index - 1);
                            } else if (index - 1 >= 0 && reFormattedMobile.charAt(index - 1) == ' ') {
                                editText.setSelection(index + 1);
                            } else {
                                editText.setSelection(index);
                            }
                        } else {
                            // When index reaches the end of either string, the caret goes to the
                            // shorter of the old and formatted lengths.
                            if (reFormattedMobile.length() > s.length()) {
                                editText.setSelection(s.length());
                            } else {
                                editText.setSelection(reFormattedMobile.length());
                            }
                        }
                    } else if (selfChanging) {
                        selfChanging = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With inputStyle 0, the caret ends at the end of the text after every change,
                // following any placement made in onTextChanged.
                if (inputStyle == 0 && editText.getText() != null) {
                    editText.setSelection(editText.getText().length());
                }
                if (textChangeListener == null) {
                    return;
                }
                textChangeListener.onTextChange(editable);
            }
        });
        editText.setOnFocusChangeListener((view, focus) -> EPassportFormEditText.this.handleFocusChange(view, focus));
        clearView.setOnClickListener(v -> EPassportFormEditText.this.onClearClick(v));
        // Returning false from handleTouch lets touches on the wrapper continue to its children.
        setOnTouchListener((v, event) -> {
            return handleTouch(v, event);
        });
    }

    private void handleFocusChange(View view, boolean focus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(focus);
        }
        if (focus && statisticsListener != null) {
            statisticsListener.onFocusGained();
        }
        // The clear button shows only when the field is both focused and non-empty.
        final boolean clear = !TextUtils.isEmpty(editText.getText()) && focus;
        clearView.setVisibility(clear ? VISIBLE : GONE);
        if (focus) {
            dividerLine.setSelected(true);
            if (errorView.getVisibility() == VISIBLE) {
                errorView.setVisibility(GONE);
            }
            // The deferred focusability for editFocus is applied here, on the first focus gain.
            if (editFocus) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
            editText.requestFocus();
            KeyBoardUtil.showKeyboard(editText);
            // The overlay is added only after onWindowFocusChanged has created it and captured
            // rootView; it is removed again when focus is lost.
            if (null != overlayView && null != rootView) {
                rootView.addView(overlayView);
            }
        } else {
            dividerLine.setSelected(false);
            editText.clearFocus();
            KeyBoardUtil.hideKeyboard(editText);
            if (null != overlayView && null != rootView) {
                rootView.removeView(overlayView);
            }
        }
    }

    private void onClearClick(View view) {
        editText.setText("");
    }

    /**
     * Touch coordinates are local to v, so a copy is shifted by v's window position to match the
     * window coordinates that isTouchOutside uses. For example, a view at (0,200) touched at
     * (50,10) is tested at (50,210). The copy is recycled, and the original event is left
     * unchanged.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);
        MotionEvent windowEvent = MotionEvent.obtain(event);
        windowEvent.offsetLocation(location[0], location[1]);
        boolean outside = isTouchOutside(v, windowEvent, getContext());
        windowEvent.recycle();
        if (outside) {
            editText.clearFocus();
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when the EditText has no Editable.
     */
    public String getText() {
        if (editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getTextLabel() {
        return labelText;
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    /**
     * This goes through the TextWatcher, so formatting, the clear button and textChangeListener
     * all react to it.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // The key listener is forwarded to the inner EditText, not kept on the wrapper.
        editText.setOnKeyListener(onKeyListener);
    }

    public void setLabelViewText(String s) {
        labelView.setText(s);
    }

    /**
     * Sets only the text; setErrorViewState shows the error, and gaining focus or typing while
     * focused hides it again.
     */
    public void setErrorMsg(String errorMsg) {
        errorView.setText(errorMsg);
    }

    public void setContentViewHint(String contentViewHint) {
        editText.setHint(contentViewHint);
    }

    /**
     * Makes the slot visible and appends the view, so repeated calls stack views; it does nothing
     * if the layout has no such slot.
     */
    public void addRightView(View rightView) {
        if (rightAddViewLayout == null) {
            return;
        }
        rightAddViewLayout.setVisibility(VISIBLE);
        rightAddViewLayout.addView(rightView);
    }

    public void addLeftView(View leftView) {
        if (leftAddViewLayout == null) {
            return;
        }
        leftAddViewLayout.setVisibility(VISIBLE);
        leftAddViewLayout.addView(leftView);
    }

    public void setErrorViewState() {
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Wraps the current text, which is never null, in a one-element array for StringUtils.isEmpty.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(new CharSequence[]{getText()});
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The root is refreshed each time the window gains focus, but the overlay is built
            // only once.
            rootView = (ViewGroup) getRootView();
            if (overlayView == null) {
                overlayView = new View(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                overlayView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                overlayView.setLayoutParams(layoutParams);
                overlayView.setOnTouchListener((v, event) -> {
                    return handleOverlayTouch(v, event);
                });
            }
        }
    }

    /**
     * Because the overlay fills the window, its event coordinates are compared directly with this
     * view's window bounds; returning false lets the touch pass on.
     */
    private boolean handleOverlayTouch(View v, MotionEvent event) {
        if (isTouchOutside(this, event, getContext())) {
            KeyBoardUtil.hideKeyboard(editText);
            editText.clearFocus();
        }
        return false;
    }

    // True unless the touch lies inside the view, to the right of the label.
    public boolean isTouchOutside(View v, MotionEvent event, Context context) {
        // The bounds are strict, so a touch exactly on an edge counts as outside.
        int[] location = new int[]{0, 0};
        v.getLocationInWindow(location);
        int left = location[0], top = location[1];
        int bottom = top + v.getHeight(), right = left + v.getWidth();
        // Touches on the label count as outside. For example, with the view at x=20, width 300 and
        // a label 80 wide, only x in (100,320) is inside.
        left = left + labelView.getWidth();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }

    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    public void setTextChangeListener(EditTextChange textChangeListener) {
        this.textChangeListener = textChangeListener;
    }
}
