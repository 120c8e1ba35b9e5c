/*
 * An AppCompatEditText whose theme, background and cursor color come from the UIConfigEntrance
 * singleton. It also acts as a StatisticsModel.ICollection by forwarding every collection getter
 * and setter to its own ICollectionImpl. Every constructor funnels into the three-argument one,
 * which wraps the context in the configured theme, creates the collection state and runs init;
 * init may apply the default background and then resolves the cursor color. The cursor color
 * reaches the view only when the view is attached to a window, and the focus listener is installed
 * at that point too. Gaining focus then reports onFocus through StatisticsModel.from(this).
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.SafeTypedArray;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseEditText extends AppCompatEditText implements StatisticsModel.ICollection {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backs every ICollection method below; it is created in the three-argument constructor before
     * init runs.
     */
    public StatisticsModel.ICollectionImpl collectionImpl;
    /**
     * -1 means no cursor color. It is set to -1 before loadCursorColor fills it, and
     * onAttachedToWindow skips the cursor tint while it is still -1.
     */
    public int cursorColor;

    public BaseEditText(Context context) {
        // Chains with null attributes. The redirect check below runs only after the chained
        // constructor has fully built the view, and it needs no return because nothing follows it.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d73cdde849a5da20b65f4b986835ed32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d73cdde849a5da20b65f4b986835ed32");
        }
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is taken from the theme.
        // loadCursorColor then relies on the YodaBase_TextInputView style resource as its
        // fallback.
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68");
        }
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass receives a ContextThemeWrapper built from the configured theme, so the
        // view resolves its attributes against that theme. init below is still given the caller's
        // unwrapped context.
        super(new ContextThemeWrapper(context, UIConfigEntrance.getInstance().getThemeResId()), attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "788a580af3ff4ecb1a369aab1271956f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "788a580af3ff4ecb1a369aab1271956f");
            return;
        }
        // These assignments must come before init. loadCursorColor overwrites cursorColor, and the
        // -1 written here is what stays if it finds no color.
        this.collectionImpl = new StatisticsModel.ICollectionImpl();
        this.cursorColor = -1;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3");
            return;
        }
        // Utils.needDefaultBackground decides from the context and attributes whether a background
        // must be supplied. When it returns false, the view keeps whatever background its
        // attributes or theme gave it.
        if (Utils.needDefaultBackground(context, attrs)) {
            setDefaultBackground();
        }
        loadCursorColor(context, attrs, defStyleAttr);
    }

    private void setDefaultBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871");
        } else if (UIConfigEntrance.getInstance().isBackgroundCustomized()) {
        } else {
            // Reached only when no redirect applies and the global UI config has not customised
            // backgrounds. A customised config leaves the background untouched, which is what the
            // empty branch above does.
            setBackgroundResource(R.drawable.yoda_edittext_background);
        }
    }

    private void loadCursorColor(Context context, AttributeSet attrs, int defStyleAttr) {
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c");
            return;
        }
        // A globally configured cursor color wins. The view's own attributes are read only when
        // the config returns -1.
        this.cursorColor = UIConfigEntrance.getInstance().getCursorColor();
        if (this.cursorColor == -1) {
            // Attributes are read through the YodaBase styleable, with defStyleAttr and the
            // YodaBase_TextInputView style as the style sources.
            SafeTypedArray typedArray = SafeTypedArray.obtain(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            // If yodaCursorColor is not found, getColor returns its default, the
            // yoda_default_cursor_color resource. Either way the field no longer holds -1 unless
            // that resolved color is -1 itself.
            this.cursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor, Utils.getColor(R.color.yoda_default_cursor_color));
            // Recycled straight after the single read; the typed array is not kept.
            typedArray.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1");
            return;
        }
        super.onAttachedToWindow();
        // The tint is applied on every attach, not in the constructor. A cursorColor of -1 leaves
        // the platform cursor as it is.
        if (this.cursorColor != -1) {
            ViewUtil.setCursorColor(this, this.cursorColor);
        }
        // Installed on every attach, and it replaces any focus listener set earlier, including one
        // a caller set before attachment. A listener a caller sets after attach would in turn
        // replace this one, and focus statistics would stop.
        setOnFocusChangeListener((paramView, paramBoolean) -> dispatchFocusChange(this, paramView, paramBoolean));
    }

    /**
     * Static bridge that the focus lambda calls, so the private handler runs on the given
     * editText; the view and the flag are passed through unchanged.
     */
    public static void dispatchFocusChange(BaseEditText editText, View view, boolean paramBoolean) {
        editText.handleFocusChange(view, paramBoolean);
    }

    private void handleFocusChange(View paramView, boolean paramBoolean) {
        Object[] objArr = {paramView, new Byte(paramBoolean ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5b3cd120532ce65229095c4842b14ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5b3cd120532ce65229095c4842b14ce");
        } else if (paramBoolean) {
            // Reports the focus event through the StatisticsModel obtained for this view.
            StatisticsModel.from(this).onFocus();
        }
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setBid(String paramString) {
        Object[] objArr = {paramString};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61755a26c9ed01c6726ec4d98104f645", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61755a26c9ed01c6726ec4d98104f645");
        }
        // Every ICollection method from here on does only this. After the redirect check, it
        // forwards to collectionImpl and returns that object's result, so the view keeps no
        // statistics values in its own fields.
        return this.collectionImpl.setBid(paramString);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public String getBid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3af2863df066a0f850193e817c5b985e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3af2863df066a0f850193e817c5b985e");
        }
        // Reads the bid from the same collectionImpl that setBid writes to, so both go through one
        // shared state object.
        return this.collectionImpl.getBid();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setConfirmType(int paramInt) {
        Object[] objArr = {new Integer(paramInt)};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21e348737a7ad184deaeedc8f5718891", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21e348737a7ad184deaeedc8f5718891");
        }
        // The returned ICollection is whatever collectionImpl returns, not necessarily this view.
        // Chained calls may therefore continue on collectionImpl rather than on the EditText.
        return this.collectionImpl.setConfirmType(paramInt);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public int getConfirmType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4", 4611686018427387904L)) {
            // The redirect's result comes back as an Object and is unboxed from Integer to match
            // the int return type.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4")).intValue();
        }
        return this.collectionImpl.getConfirmType();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setRequestCode(String paramString) {
        Object[] objArr = {paramString};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0");
        }
        // Forwards the request code unchanged. Like the other setters, it returns collectionImpl's
        // result for chaining.
        return this.collectionImpl.setRequestCode(paramString);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public String getRequestCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713");
        }
        return this.collectionImpl.getRequestCode();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public long getPageDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490", 4611686018427387904L)) {
            // The redirect's result is unboxed from Long to match the long return type.
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490")).longValue();
        }
        // There is no matching setter in this class; the duration is computed or held entirely by
        // collectionImpl.
        return this.collectionImpl.getPageDuration();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setAction(String paramString) {
        Object[] objArr = {paramString};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40725eb03b7168a11a2ea4a010811cc5", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40725eb03b7168a11a2ea4a010811cc5");
        }
        // Forwards the action string unchanged to collectionImpl; this view does not check or
        // transform it.
        return this.collectionImpl.setAction(paramString);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public String getAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f");
        }
        // Returns collectionImpl's action, the one setAction stored through the same object.
        return this.collectionImpl.getAction();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setPageCid(String paramString) {
        Object[] objArr = {paramString};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba");
        }
        // Forwards the page cid to collectionImpl and returns its result, as the other setters do.
        return this.collectionImpl.setPageCid(paramString);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public String getPageCid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc4cd24883cff655c59807e2412cf2a8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc4cd24883cff655c59807e2412cf2a8");
        }
        // Reads the page cid back from collectionImpl.
        return this.collectionImpl.getPageCid();
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public StatisticsModel.ICollection setPageInfoKey(String paramString) {
        Object[] objArr = {paramString};
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61103dfb2939d205332f53689b3ce7ce", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61103dfb2939d205332f53689b3ce7ce");
        }
        // Forwards the page info key to collectionImpl and returns its result for chaining.
        return this.collectionImpl.setPageInfoKey(paramString);
    }

    @Override // com.meituan.android.yoda.model.StatisticsModel.ICollection
    public String getPageInfoKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4");
        }
        // Last of the forwarded accessors. Because the class implements ICollection directly, any
        // new abstract method on that interface needs a matching override here.
        return this.collectionImpl.getPageInfoKey();
    }
}
