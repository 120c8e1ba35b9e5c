/*
 * Builds a settings-style row: a RelativeLayout that inflates a fixed child layout. Depending on
 * its state it shows or hides a top divider, a title, an assistant title, an agreement block, a
 * left icon and an input field, plus either a checkbox or a right-hand group made of a
 * description, a red dot, an icon and an arrow. State lives in public fields, filled from XML
 * attributes, from the long constructor or from setters. refresh() is where those fields are
 * mapped onto child visibility and content, and each property setter stores its value and then
 * calls it. initViews() must run before refresh() because refresh() uses the child references it
 * looks up. The checkbox reports back through this class, which mirrors its state into a field and
 * forwards events to optional listeners.
 */
package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as its own checkbox listener for both check changes and clicks, so outside listeners can be
 * swapped through the setters without re-registering anything on the checkbox.
 */
public class CellView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Every method except the two listener setters checks this first: when PatchProxy.isSupport
     * reports a redirect, accessDispatch runs instead and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The child references below stay null until initViews() runs, and each is looked up once from
     * the inflated layout.
     */
    public View topDivider;
    public TextView titleView;
    public TextView assistantTitleView;
    /**
     * Shown only while agreement is non-null.
     */
    public AgreementView agreementView;
    /**
     * Visible only while hintText is non-empty, but getContent() reads it whether or not it is
     * visible.
     */
    public EditText editText;
    public ImageView leftIconView;
    public TextView descView;
    public ImageView redDotView;
    public ImageView rightIconView;
    public ImageView rightArrowView;
    /**
     * Takes the place of the whole right container when useCheckBox is true; onCheckedChanged
     * copies its checked state into checkBoxChecked.
     */
    public CheckBox checkBox;

    // 是否显示顶部分割线
    public boolean useTopDivider;
    // 标题文字
    public String title;
    // 辅助标题文字
    public String assistantTitle;
    // 类似"我已阅读并同意《xxx协议》"
    public AgreementBean agreement;
    // 是否显示勾选框(当此值为true时，右侧的描述部分、icon、箭头均不显示)
    public boolean useCheckBox;
    // 当可输入时，输入框的提示
    public String hintText;
    // 左侧图标的id
    public int leftIconResId;
    // 右侧描述左边的图标
    public int rightIconResId;
    // 描述性文字
    public String description;
    // 是否显示指向右侧的箭头
    public boolean showRightArrow;
    // 是否显示右侧文字左边的小红点
    public boolean showRedAlert;
    // 勾选框是否勾选，只有useCheckBox为true时才会生效
    public boolean checkBoxChecked;
    /**
     * Receives every check change that onCheckedChanged forwards, including those caused by
     * refresh() calling setChecked; while null, changes are only recorded in checkBoxChecked.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Called only for clicks on the checkbox, and CompoundButton toggles its checked state before
     * click listeners run.
     */
    public View.OnClickListener checkBoxClickListener;

    /**
     * Only inflates the children and does not call refresh(), so the layout's own defaults stay on
     * screen until a setter or refresh() runs.
     */
    public CellView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c620c52882f234d8b4bfb534f50fcf8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c620c52882f234d8b4bfb534f50fcf8b");
        } else {
            initViews();
        }
    }

    /**
     * Used for XML inflation. Attributes must be read before refresh(), and initViews() must come
     * before refresh() because refresh() dereferences the child views.
     */
    public CellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9daffbf13472e2d92a4ff30da196b532", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9daffbf13472e2d92a4ff30da196b532");
            return;
        }
        readAttributes(context, attrs);
        initViews();
        refresh();
    }

    /**
     * Same order as the two-argument constructor; defStyleAttr goes only to the superclass, since
     * readAttributes() does not pass it on.
     */
    public CellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c655925a957075986da8525067259cca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c655925a957075986da8525067259cca");
        } else {
            readAttributes(context, attrs);
            initViews();
            refresh();
        }
    }

    /**
     * Copies every argument into its field and inflates, but does not call refresh(), so the
     * values appear only after refresh() or any setter runs.
     */
    public CellView(Context context, boolean useTopDivider, String title, String assistantTitle, AgreementBean agreement, boolean useCheckBox, String hintText, int leftIconResId, int rightIconResId, String description, boolean showRightArrow, boolean showRedAlert, boolean checkBoxChecked, CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnClickListener checkBoxClickListener) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(useTopDivider ? (byte) 1 : (byte) 0), title, assistantTitle, agreement, new Byte(useCheckBox ? (byte) 1 : (byte) 0), hintText, new Integer(leftIconResId), new Integer(rightIconResId), description, new Byte(showRightArrow ? (byte) 1 : (byte) 0), new Byte(showRedAlert ? (byte) 1 : (byte) 0), new Byte(checkBoxChecked ? (byte) 1 : (byte) 0), checkedChangeListener, checkBoxClickListener}, this, changeQuickRedirect, false, "65314652bb4296ae9d140dae416cb7bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(useTopDivider ? (byte) 1 : (byte) 0), title, assistantTitle, agreement, new Byte(useCheckBox ? (byte) 1 : (byte) 0), hintText, new Integer(leftIconResId), new Integer(rightIconResId), description, new Byte(showRightArrow ? (byte) 1 : (byte) 0), new Byte(showRedAlert ? (byte) 1 : (byte) 0), new Byte(checkBoxChecked ? (byte) 1 : (byte) 0), checkedChangeListener, checkBoxClickListener}, this, changeQuickRedirect, false, "65314652bb4296ae9d140dae416cb7bc");
            return;
        }
        this.useTopDivider = useTopDivider;
        this.title = title;
        this.assistantTitle = assistantTitle;
        this.agreement = agreement;
        this.useCheckBox = useCheckBox;
        this.hintText = hintText;
        this.leftIconResId = leftIconResId;
        this.rightIconResId = rightIconResId;
        this.description = description;
        this.showRightArrow = showRightArrow;
        this.showRedAlert = showRedAlert;
        this.checkBoxChecked = checkBoxChecked;
        this.checkedChangeListener = checkedChangeListener;
        this.checkBoxClickListener = checkBoxClickListener;

        initViews();
    }


    /**
     * Absent booleans default to false and absent icons to 0, which refresh() treats as no icon.
     * Absent strings come back as null, which TextUtils.isEmpty counts as empty.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c301b676e0e1c12125a18ab7f6b2dd9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c301b676e0e1c12125a18ab7f6b2dd9a");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.paybase__Cell);
        useTopDivider = typedArray.getBoolean(R.styleable.paybase__Cell_useTopDivider, false);
        title = typedArray.getString(R.styleable.paybase__Cell_title);
        assistantTitle = typedArray.getString(R.styleable.paybase__Cell_assistantTitle);
        useCheckBox = typedArray.getBoolean(R.styleable.paybase__Cell_useCheckBox, false);
        hintText = typedArray.getString(R.styleable.paybase__Cell_hintText);
        leftIconResId = typedArray.getResourceId(R.styleable.paybase__Cell_leftIcon, 0);
        rightIconResId = typedArray.getResourceId(R.styleable.paybase__Cell_rightIcon, 0);
        description = typedArray.getString(R.styleable.paybase__Cell_description);
        showRedAlert = typedArray.getBoolean(R.styleable.paybase__Cell_showRedAlert, false);
        showRightArrow = typedArray.getBoolean(R.styleable.paybase__Cell_showRightArrow, false);
        checkBoxChecked = typedArray.getBoolean(R.styleable.paybase__Cell_checkBoxChecked, false);

        // Hands the TypedArray back for reuse; nothing may be read from it after this.
        typedArray.recycle();
    }

    /**
     * Inflates with this view as the root, so the children are attached directly to it; the method
     * must run once per instance or every child would be added again.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48b9efdcdfc843ee60822267ebdac307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48b9efdcdfc843ee60822267ebdac307");
            return;
        }
        inflate(getContext(), R.layout.paybase__cell_view, this);
        topDivider = findViewById(R.id.top_divider);
        titleView = (TextView) findViewById(R.id.title);
        assistantTitleView = (TextView) findViewById(R.id.assistant_title);
        agreementView = (AgreementView) findViewById(R.id.agreement);
        descView = (TextView) findViewById(R.id.desc);
        leftIconView = (ImageView) findViewById(R.id.leftIcon);
        rightArrowView = (ImageView) findViewById(R.id.rightArrow);
        rightIconView = (ImageView) findViewById(R.id.rightIcon);
        editText = (EditText) findViewById(R.id.editText);
        checkBox = (CheckBox) findViewById(R.id.cellview_checkbox);
        redDotView = (ImageView) findViewById(R.id.red_dot);
        // Both listeners point at this view so onCheckedChanged can keep checkBoxChecked in sync
        // and onClick can forward checkbox clicks.
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * Re-applies all fields to the children on each call, so several field changes can be followed
     * by a single call. For example, with useCheckBox true the right container is hidden whatever
     * description, arrow or icons say.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "425cc4e64b69470f529c3ff6337df268", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "425cc4e64b69470f529c3ff6337df268");
            return;
        }
        // 左边的部分
        if (useTopDivider) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }
        // A null or empty title leaves the previous text in titleView rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(assistantTitle)) {
            assistantTitleView.setVisibility(View.VISIBLE);
            assistantTitleView.setText(assistantTitle);
        } else {
            assistantTitleView.setVisibility(View.GONE);
        }

        // The agreement branch needs layout params and creates them when the view has none yet.
        // Clearing the agreement later hides the view but leaves the 90dp height set here.
        if (agreement != null) {
            agreementView.setVisibility(View.VISIBLE);
            agreementView.setAgreement(agreement);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // getLayoutParams() returns null before a parent has added this view, so fresh params
            // are created here; both dimensions are overwritten right after.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // This height is a fixed value rather than MATCH_PARENT or WRAP_CONTENT, so
            // onAttachedToWindow() keeps it instead of replacing it with 50dp.
            layoutParams.height = TransferUtils.dp2px(getContext(), 90.0F);
            setLayoutParams(layoutParams);
        } else {
            agreementView.setVisibility(View.GONE);
        }

        // 可输入框
        if (leftIconResId != 0) {
            leftIconView.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(leftIconResId);
        } else {
            leftIconView.setVisibility(View.GONE);
        }
        // A null or empty hintText hides the input field but leaves any typed text in it.
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
        }

        // The checkbox and the right container never show together. setChecked fires
        // onCheckedChanged when the state differs, so a refresh() can notify
        // checkedChangeListener.
        if (useCheckBox) {
            checkBox.setChecked(checkBoxChecked);
            findViewById(R.id.rightContainer).setVisibility(View.GONE);
            findViewById(R.id.cellview_checkbox).setVisibility(View.VISIBLE);
        } else {
            // 右边的部分
            findViewById(R.id.rightContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.cellview_checkbox).setVisibility(View.GONE);
            if (showRightArrow) {
                rightArrowView.setVisibility(View.VISIBLE);
            } else {
                rightArrowView.setVisibility(View.GONE);
            }
            // A non-empty description wins over the right icon, and the icon is only set when the
            // description is empty. The red dot is shown only in the description case.
            if (!TextUtils.isEmpty(description)) {
                descView.setText(description);
                rightIconView.setVisibility(View.GONE);

                if (showRedAlert) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            } else {
                // descView is never hidden in this branch, so the text has to be cleared or the
                // last description would stay on screen.
                descView.setText("");
                redDotView.setVisibility(View.GONE);
                // With rightIconResId 0, the icon's visibility is not touched and stays as the
                // previous refresh() or the layout left it.
                if (rightIconResId != 0) {
                    rightIconView.setImageResource(rightIconResId);
                    rightIconView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs when the view joins a window, usually after any refresh() that set layout params. A
     * height of MATCH_PARENT or WRAP_CONTENT becomes 50dp, while a fixed height such as the 90dp
     * agreement height is kept. Width is forced to MATCH_PARENT in every case.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a6157390bfe5f2447e21e3c67ec43be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a6157390bfe5f2447e21e3c67ec43be");
            return;
        }
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height == LayoutParams.MATCH_PARENT || layoutParams.height == LayoutParams.WRAP_CONTENT) {
            layoutParams.height = TransferUtils.dp2px(getContext(), 50.0F);
        }
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        // The background is reset to white on every attach, replacing any color set earlier.
        setBackgroundColor(getResources().getColor(R.color.paybase__white));
    }

    /**
     * Returns whatever has been typed, even while the field is hidden because hintText is empty.
     */
    public String getContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "439c7db088f57399f4c61402b2056413", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "439c7db088f57399f4c61402b2056413");
        }
        return editText.getText().toString();
    }

    /**
     * Reads the widget, not checkBoxChecked. The two agree after onCheckedChanged, but not after
     * setCheckBoxStatus() while useCheckBox is false, because refresh() then skips setChecked.
     */
    public boolean isCheckBoxChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4347c3bc4e7690e5a3e2c87769af1b05", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4347c3bc4e7690e5a3e2c87769af1b05");
        }
        return checkBox.isChecked();
    }

    /**
     * Goes through refresh(), so with useCheckBox true the value reaches the widget. If the state
     * differs, checkedChangeListener is called as well.
     */
    public void setCheckBoxStatus(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "287ee87b70af65804335ec254875c994", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "287ee87b70af65804335ec254875c994");
            return;
        }
        checkBoxChecked = checked;
        refresh();
    }

    /**
     * No refresh() is needed, because listeners are read only when an event arrives.
     */
    public void setCheckBoxClickListener(View.OnClickListener checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }

    /**
     * Applies from the next check change on; the checkbox itself keeps this view as its listener.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    public void setUseTopDivider(boolean useTopDivider) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useTopDivider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d1650337e8566af285e39cafbddb1218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useTopDivider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d1650337e8566af285e39cafbddb1218");
            return;
        }
        this.useTopDivider = useTopDivider;
        refresh();
    }

    /**
     * Passing null or an empty string does not clear the shown title, since refresh() skips empty
     * titles.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "3a8fcc216092cf91e5f4a1f7a4a20f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "3a8fcc216092cf91e5f4a1f7a4a20f76");
            return;
        }
        this.title = title;
        refresh();
    }

    public void setAssistantTitle(String assistantTitle) {
        if (PatchProxy.isSupport(new Object[]{assistantTitle}, this, changeQuickRedirect, false, "e68dfb1d205b8c9bc4174980d928b1aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{assistantTitle}, this, changeQuickRedirect, false, "e68dfb1d205b8c9bc4174980d928b1aa");
            return;
        }
        this.assistantTitle = assistantTitle;
        refresh();
    }

    /**
     * A non-null bean also fixes the row height at 90dp; null hides the agreement block.
     */
    public void setAgreement(AgreementBean agreement) {
        if (PatchProxy.isSupport(new Object[]{agreement}, this, changeQuickRedirect, false, "f7494e589c77751e27f800626f9b1479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agreement}, this, changeQuickRedirect, false, "f7494e589c77751e27f800626f9b1479");
            return;
        }
        this.agreement = agreement;
        refresh();
    }

    /**
     * Switching to true hides the description, icons, arrow and red dot together and pushes
     * checkBoxChecked into the widget.
     */
    public void setUseCheckBox(boolean useCheckBox) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useCheckBox ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0fb9b0da5aa1d0b5ab17d63758b9878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useCheckBox ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0fb9b0da5aa1d0b5ab17d63758b9878");
            return;
        }
        this.useCheckBox = useCheckBox;
        refresh();
    }

    public void setHintText(String hintText) {
        if (PatchProxy.isSupport(new Object[]{hintText}, this, changeQuickRedirect, false, "4cf4351c05a248ff35919946416ac7ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hintText}, this, changeQuickRedirect, false, "4cf4351c05a248ff35919946416ac7ae");
            return;
        }
        this.hintText = hintText;
        refresh();
    }

    /**
     * A value of 0 hides the left icon.
     */
    public void setLeftIconResId(int leftIconResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftIconResId)}, this, changeQuickRedirect, false, "3aaa6340d113a233a5fb8f3b5368b824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(leftIconResId)}, this, changeQuickRedirect, false, "3aaa6340d113a233a5fb8f3b5368b824");
            return;
        }
        this.leftIconResId = leftIconResId;
        refresh();
    }

    /**
     * Has a visible effect only while description is empty and useCheckBox is false.
     */
    public void setRightIconResId(int rightIconResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightIconResId)}, this, changeQuickRedirect, false, "e6e68ee04a3ba7d96321c186f92b49a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightIconResId)}, this, changeQuickRedirect, false, "e6e68ee04a3ba7d96321c186f92b49a5");
            return;
        }
        this.rightIconResId = rightIconResId;
        refresh();
    }

    /**
     * A non-empty value hides the right icon and lets showRedAlert take effect.
     */
    public void setDescription(String description) {
        if (PatchProxy.isSupport(new Object[]{description}, this, changeQuickRedirect, false, "e8421ae46ae9bd27f41ab9e456b998dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{description}, this, changeQuickRedirect, false, "e8421ae46ae9bd27f41ab9e456b998dc");
            return;
        }
        this.description = description;
        refresh();
    }

    /**
     * refresh() updates the arrow only while useCheckBox is false.
     */
    public void setShowRightArrow(boolean showRightArrow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showRightArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efb6be0f6f5903c714e05843cd7724e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showRightArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efb6be0f6f5903c714e05843cd7724e8");
            return;
        }
        this.showRightArrow = showRightArrow;
        refresh();
    }

    /**
     * Takes effect only when description is non-empty; otherwise refresh() hides the dot.
     */
    public void setShowRedAlert(boolean showRedAlert) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showRedAlert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c9372b673c7e6d9c446f3ccec984763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showRedAlert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c9372b673c7e6d9c446f3ccec984763");
            return;
        }
        this.showRedAlert = showRedAlert;
        refresh();
    }

    /**
     * Called for user taps and for setChecked from refresh(). The field is updated before
     * forwarding, so a listener that reads checkBoxChecked sees the new value.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d17c35a4ab9bec23c3b900b905913bd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d17c35a4ab9bec23c3b900b905913bd9");
            return;
        }
        checkBoxChecked = b;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(compoundButton, b);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2b28cd5fb0439568d1aec06f1126427f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2b28cd5fb0439568d1aec06f1126427f");
            return;
        }
        // This view is registered as a click listener only on the checkbox, and only clicks from
        // that id are forwarded; nothing happens without a checkBoxClickListener.
        if (view.getId() == R.id.cellview_checkbox && checkBoxClickListener != null) {
            checkBoxClickListener.onClick(view);
        }
    }
}
