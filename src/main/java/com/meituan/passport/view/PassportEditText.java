package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.module.IPassportEnableControler;

/** An edit text of the passport forms that says whether its content is valid (non-empty by default). */
public class PassportEditText extends AppCompatEditText implements IParamAction<String> {

    /** The rule that makes the content valid. */
    public interface EnableControler {
        boolean isEnable(Editable editable);
    }

    private EnableControler enableControler;

    public PassportEditText(Context context) {
        super(context);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableControler(EnableControler enableControler) {
        this.enableControler = enableControler;
    }

    /** Valid from this many characters on. */
    public void setEnableLength(final int length) {
        setEnableControler(editable -> editable != null && editable.length() >= length);
    }

    public boolean isInputValid() {
        Editable text = getText();
        if (enableControler != null) {
            return enableControler.isEnable(text);
        }
        return text != null && text.length() > 0;
    }

    /** Lets the button's controller watch this input. */
    public void bindEnableControler(IPassportEnableControler controler) {
        controler.bindEditText(this);
    }

    /** The typed text, trimmed. */
    @Override
    public String getParam() {
        return getText() == null ? "" : getText().toString().trim();
    }

    /** This input as the source of a request parameter. */
    public IParamAction<String> getParamAction() {
        return this;
    }
}
