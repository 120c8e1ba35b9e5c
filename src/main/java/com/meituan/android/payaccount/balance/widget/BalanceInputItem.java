/*
 * Wraps a title, a prefix label and a BalanceEditText into one amount-entry row that uses a
 * KeyboardBuilder keyboard. The row listens to its own edit text. onBeforeTextChanged and
 * onTextChanged2 store previousText and changedText, and onAfterTextChanged uses them to turn a
 * lone "." into "0.", handle edits made after a lone "0", and roll back text that fails the amount
 * rules. It then passes the final content to the TextChangedListener. The three-argument
 * constructor must run for the views to exist, and every method first asks PatchProxy.isSupport,
 * handing the call to PatchProxy.accessDispatch when it returns true.
 */
package com.meituan.android.payaccount.balance.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

/**
 * 余额的INPUT ITEM
 */
public class BalanceInputItem extends FrameLayout implements BalanceEditText.EditTextListener {

    /**
     * Shared by every PatchProxy check in the class; the static validators pass null as the target
     * object and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BalanceEditText editText;
    public TextView prefixView;
    public TextView titleView;
    public KeyboardBuilder keyboardBuilder;
    /**
     * Receives the content after every edit; onAfterTextChanged calls it on every non-dispatched
     * path, so it must be set before the user types.
     */
    public TextChangedListener textChangedListener;
    /**
     * Last non-empty text seen before an edit; starts as "" and is reset to "" when the field is
     * emptied, and onAfterTextChanged restores it when new text is rejected.
     */
    public String previousText;
    /**
     * Slice of text recorded by onTextChanged2; reset together with previousText.
     */
    public String changedText;

    /**
     * Only seeds previousText and changedText with ""; the views stay null, so the view setters do
     * nothing and getInputContent returns "" until initView runs.
     */
    public BalanceInputItem(@NonNull Context context) {
        super(context);
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b59cec543c61c0315c469457766d4cd6", 4611686018427387904L)) {
            this.previousText = "";
            this.changedText = "";
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b59cec543c61c0315c469457766d4cd6");
        }
    }

    /**
     * Chains to the one-argument constructor first, so the text fields are initialised before
     * initView wires the listener to this instance.
     */
    public BalanceInputItem(@NonNull Context context, @NonNull LinearLayout linearLayout, @NonNull ScrollView scrollView) {
        this(context);
        if (!PatchProxy.isSupport(new Object[]{context, linearLayout, scrollView}, this, changeQuickRedirect, false, "b3405c318e451f0cf6a193d0e3fa63d5", 4611686018427387904L)) {
            initView(context, linearLayout, scrollView);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, linearLayout, scrollView}, this, changeQuickRedirect, false, "b3405c318e451f0cf6a193d0e3fa63d5");
        }
    }

    /**
     * Order matters: editText must be looked up before setKeyboardBuilderType and
     * setEditTextListener, and keyboardBuilder must be created before setKeyboardBuilderType,
     * because both setters silently skip when those fields are null.
     */
    public void initView(Context context, LinearLayout linearLayout, ScrollView scrollView) {
        if (!PatchProxy.isSupport(new Object[]{context, linearLayout, scrollView}, this, changeQuickRedirect, false, "d9d3d8ee09194ba5f3b89fbdb2170bb0", 4611686018427387904L)) {
            View inflateView = inflateView(context);
            //获取控件
            prefixView = (TextView) inflateView.findViewById(R.id.input_prefix);
            titleView = (TextView) inflateView.findViewById(R.id.input_title);
            editText = (BalanceEditText) inflateView.findViewById(R.id.input_content);
            //初始化
            keyboardBuilder = new KeyboardBuilder(context, linearLayout, scrollView);
            setKeyboardBuilderType(2);
            // Registers this item as the edit text's listener, so the callbacks below drive
            // validation.
            setEditTextListener(this);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, linearLayout, scrollView}, this, changeQuickRedirect, false, "d9d3d8ee09194ba5f3b89fbdb2170bb0");
        }
    }

    /**
     * Inflates the layout with this FrameLayout as root, so the layout is attached here and the
     * returned view is this item, on which initView then looks up the child views.
     */
    public View inflateView(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6a28dc1e0928f5a3d2c8abae7675bfeb", 4611686018427387904L)) {
            return LayoutInflater.from(context).inflate(R.layout.payaccount_balance_input_item, this);
        } else {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6a28dc1e0928f5a3d2c8abae7675bfeb");
        }
    }

    /**
     * 设置需要监听的TextChangeListener
     */
    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    /**
     * 设置title内容
     * @params title:标题内容
     */
    public void setTitle(String title) {
        if (!PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "db7ea8f53e52c67f4aab9b514eb656d0", 4611686018427387904L)) {
            if (titleView != null) {
                titleView.setText(title);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "db7ea8f53e52c67f4aab9b514eb656d0");
        }
    }

    /**
     * 设置输入字符串前面的prefix
     *@params prefix
     */
    public void setPrefix(String prefix) {
        if (!PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, false, "86e2a5f39c2814a4ee70e8da22dce491", 4611686018427387904L)) {
            if (prefixView != null) {
                prefixView.setText(prefix);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, false, "86e2a5f39c2814a4ee70e8da22dce491");
        }
    }

    /**
     * 判断输入的内容是否为空
     * @return true,输入内容为空
     *      false,输入内容不为空
     */
    public boolean isContentEmpty() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ac7d2cc43ccfc49ada8999f65aabc9c", 4611686018427387904L)) {
            // Also reports empty when editText is missing, which lets getInputContent return ""
            // without touching a null field.
            return editText == null || TextUtils.isEmpty(editText.getText());
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ac7d2cc43ccfc49ada8999f65aabc9c");
        }
    }

    /**
     * 设置属性监听
     */
    public void setEditTextListener(BalanceEditText.EditTextListener editTextListener) {
        if (!PatchProxy.isSupport(new Object[]{editTextListener}, this, changeQuickRedirect, false, "2d4841e3e266e67d3641fe9803a43d7d", 4611686018427387904L)) {
            if (editText != null) {
                editText.setEditTextListener(editTextListener);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{editTextListener}, this, changeQuickRedirect, false, "2d4841e3e266e67d3641fe9803a43d7d");
        }
    }

    /**
     * 设置内容过滤器
     */
    public void setFilters(InputFilter[] inputFilters) {
        if (!PatchProxy.isSupport(new Object[]{inputFilters}, this, changeQuickRedirect, false, "25b1d1f17a8076a4febcbef361fc5d65", 4611686018427387904L)) {
            if (editText != null) {
                editText.setFilters(inputFilters);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{inputFilters}, this, changeQuickRedirect, false, "25b1d1f17a8076a4febcbef361fc5d65");
        }
    }

    /**
     * 设置输入键盘的类型
     */
    public void setKeyboardBuilderType(int type) {
        if (!PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "6a55a89f8f855a348f7f759752f8046c", 4611686018427387904L)) {
            // Does nothing while either editText or keyboardBuilder is still null, for example
            // when called before initView.
            if (editText != null && keyboardBuilder != null) {
                editText.setKeyboardBuilder(keyboardBuilder, type);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "6a55a89f8f855a348f7f759752f8046c");
        }
    }

    /**
     * 设置输入内容
     */
    public void setContent(String inputContent) {
        if (!PatchProxy.isSupport(new Object[]{inputContent}, this, changeQuickRedirect, false, "74f28639187d2ac12a1df66f7d24b018", 4611686018427387904L)) {
            // Content longer than 10 characters is dropped without a change; 10 matches the
            // longest string isValidAmount accepts: 7 integer digits plus the dot and 2 decimals,
            // as in "1234567.89".
            if (editText != null && inputContent.length() <= 10) {
                editText.setText(inputContent);
                // Puts the cursor after the last character of the new content.
                editText.setSelection(inputContent.length());
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{inputContent}, this, changeQuickRedirect, false, "74f28639187d2ac12a1df66f7d24b018");
        }
    }

    /**
     * 设置光标落点
     * @param index 目标位
     */
    public void setSelection(int index) {
        if (!PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "332219c85879dc42564d92bc3f355f8e", 4611686018427387904L)) {
            if (editText != null) {
                editText.setSelection(index);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "332219c85879dc42564d92bc3f355f8e");
        }
    }

    /**
     * 隐藏输入键盘和光标
     */
    public void hideKeyboard() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6c40e331461c63a5c7a6332fecbd9e4", 4611686018427387904L)) {
            // The keyboard is hidden only when it reports isShowing; the cursor is hidden in
            // either case.
            if (keyboardBuilder != null && keyboardBuilder.isShowing) {
                keyboardBuilder.hideKeyboard();
            }

            if (editText != null) {
                editText.setCursorVisible(false);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6c40e331461c63a5c7a6332fecbd9e4");
        }

    }

    /**
     * 获取输入内容
     */
    public String getInputContent() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c45d4903562b1db5b6f963835ff35bff", 4611686018427387904L)) {
            // Never returns null: empty or missing text yields "".
            return !isContentEmpty() ? editText.getText().toString() : "";
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c45d4903562b1db5b6f963835ff35bff");
        }
    }

    /**
     * 获取改变的文本内容.
     */
    @Override
    public void onTextChanged2(CharSequence s, int start, int before) {
        if (!PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before)}, this, changeQuickRedirect, false, "b6aa9011d780ce25afbe08d1b1400e26", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(s)) {
                // Stores the part of s that starts at start and spans before characters; an empty
                // s leaves the earlier changedText in place.
                changedText = s.toString().substring(start, start + before);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before)}, this, changeQuickRedirect, false, "b6aa9011d780ce25afbe08d1b1400e26");
        }
    }

    /**
     * 文本变化后校验输入金额，不合法时恢复内容，并通知监听
     */
    @Override
    public void onAfterTextChanged(Editable s) {
        if (!PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "719450d599ee3656b29ac5742435b7d4", 4611686018427387904L)) {
            // Clearing the field resets both saved values, so the next edit starts from "".
            if (TextUtils.isEmpty(s)) {
                previousText = "";
                changedText = "";
            } else {
                String afterText = s.toString();
                // A lone dot is rewritten, so typing "." into an empty field shows "0.".
                if (afterText.equals(".")) {
                    setContent("0" + afterText);
                } else if(previousText.equals("0")) {
                    if (!changedText.equals(".")) {
                        setContent(changedText);
                    }
                } else {
                    // Any other text must pass isAllowedZeroPrefix; with previousText "1234567",
                    // typing 8 gives "12345678", which has eight integer digits, so setContent
                    // restores "1234567".
                    boolean isAccount = BalanceInputItem.isAllowedZeroPrefix(afterText);
                    Log.d("BalanceInputItem", "afterTextChanged: isAmount: " + isAccount);
                    if (!isAccount) {
                        setContent(previousText);
                    }
                }
            }
            // Reached on every branch, including after a setContent correction, and passes
            // getInputContent, which reads the field's current text.
            textChangedListener.afterTextChanged(getInputContent());
        } else {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "719450d599ee3656b29ac5742435b7d4");
        }
    }

    /**
     * 重写这个方法是为了获取改变前的文本内容；
     */
    @Override
    public void onBeforeTextChanged(CharSequence s) {
        if (!PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "de555ee4dc1d4b1d60e94b99702aba7c", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(s)) {
                previousText = s.toString();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "de555ee4dc1d4b1d60e94b99702aba7c");
        }
    }

    /**
     * Nothing happens when the edit text reports done.
     */
    @Override
    public void onDone() {
    }

    /**
     * 金额格式：整数部分最多7位，小数部分最多2位
     */
    public static boolean isValidAmount(String afterText) {
        if (!PatchProxy.isSupport(new Object[]{afterText}, null, changeQuickRedirect, true, "41b68777d9b970e927f6e044e3f95d5f", 4611686018427387904L)) {
            // Allows zero to 7 digits, then an optional dot with zero to 2 digits: "1234567.89",
            // "", "." and ".5" match, while "12345678" and "1.234" do not. The pattern is compiled
            // again on each call.
            return Pattern.compile("^[0-9]{0,7}(\\.[0-9]{0,2})?$").matcher(afterText).matches();
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{afterText}, null, changeQuickRedirect, true, "41b68777d9b970e927f6e044e3f95d5f");
        }
    }

    /**
     * 以0开头的金额只允许"0"、"0."或"0."加小数
     */
    private static boolean isAllowedZeroPrefix(String afterText) {
        if (!PatchProxy.isSupport(new Object[]{afterText}, null, changeQuickRedirect, true, "59af7c47562c12e4317a942bf6efe541", 4611686018427387904L)) {
            // Rejects a leading zero followed by another digit: "0" and "0." return true at once,
            // "05" and "00" return false, and "0.5" falls through to the final isValidAmount check
            // and returns true.
            if (BalanceInputItem.isValidAmount(afterText)) {
                if (afterText.startsWith("0")) {
                    if (afterText.equals("0") || afterText.equals("0.")) {
                        return true;
                    }
                    if (!afterText.startsWith("0.")) {
                        return false;
                    }
                }
            }
            // Reached for every string not settled above, so anything that fails isValidAmount,
            // such as "123456789", returns false here.
            return BalanceInputItem.isValidAmount(afterText);
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{afterText}, null, changeQuickRedirect, true, "59af7c47562c12e4317a942bf6efe541");
        }
    }

    /**
     * Callback that receives the full current content string after each edit has been processed.
     */
    public interface TextChangedListener {
        void afterTextChanged(String s);
    }
}
