/*
 * A horizontal search bar that puts an edit field and a clear button inside itself and reports the
 * typed text to an OnSearchListener once typing pauses. Each text change shows or hides the clear
 * button and restarts a 500 ms countdown on a main-looper Handler, with this view as the callback.
 * When the countdown ends, handleMessage passes the current text to the listener. Clearing the
 * text, by the button or by setSearchKeyword, goes through the same watcher, so it also schedules
 * a search. All pending searches are dropped when the view leaves the window.
 */
package com.meituan.banma.paotui.modules.address;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.utility.Methods;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as its own Handler.Callback, so the delayed message sent from the text watcher ends up in
 * handleMessage below.
 */
public class AddressSearchBar extends LinearLayout implements Handler.Callback {

    /**
     * Static redirect slot read by every PatchProxy.isSupport check in this class; no code in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AddressSearchBar(Context context) {
        super(context);
        // When PatchProxy.isSupport accepts this method id, accessDispatch runs in its place, and
        // the return skips the handler and view setup below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15731890)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15731890);
            return;
        }
        // Binding the Handler to the main looper means handleMessage, and so the listener, runs on
        // the UI thread whatever thread built the view.
        handler = new Handler(Looper.getMainLooper(), this);
        initViews();
    }
    public AddressSearchBar(Context paramContext, @Nullable AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        if (PatchProxy.isSupport(new Object[]{paramContext, paramAttributeSet}, this, changeQuickRedirect, 10240863)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, paramAttributeSet}, this, changeQuickRedirect, 10240863);
            return;
        }
        handler = new Handler(Looper.getMainLooper(), this);
        initViews();
    }

    public AddressSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 6518477)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 6518477);
            return;
        }
        handler = new Handler(Looper.getMainLooper(), this);
        initViews();
    }

    /**
     * This form needs API 21 because the four-argument LinearLayout constructor it calls does.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddressSearchBar(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 1224459)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 1224459);
            return;
        }
        handler = new Handler(Looper.getMainLooper(), this);
        initViews();
    }

    /**
     * 初始化子View
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 673307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 673307);
            return;
        }
        setOrientation(HORIZONTAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.legworkb_address_search_bar_bg));
        // Inflating with this view as the root attaches the layout's children under this bar, so
        // the two findViewById calls must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.legworkb_search_bar, this);
        searchEditText = (EditText) findViewById(R.id.address_search_bar_text);
        clearButton = (Button) findViewById(R.id.address_search_bar_clear);

        /*做一层简单的处理，如果内容为空的话，隐藏"X"按钮*/
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or null text hides the button with INVISIBLE rather than GONE, so it keeps
                // its space and the edit field does not change width.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(INVISIBLE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
                // Removing the pending message before posting a new one gives the debounce. If
                // "a", "b" and "c" are typed 200 ms apart, only the last message survives, and
                // onSearch gets "abc" once, 500 ms after "c".
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 500L);
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressSearchBar.this.onClearClicked(view);
            }
        });
    }

    /**
     * 点击清楚按钮后，清除文字
     * @param view 被点击的View，即那个X号
     */
    private void onClearClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5886315)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5886315);
            return;
        }
        // Setting empty text fires the watcher above, which hides the button and still schedules a
        // search with an empty query 500 ms later.
        searchEditText.setText("");
    }

    /**
     * 设置搜索监听器
     */
    public void setListener(OnSearchListener onSearchListener) {
        // handleMessage reads this field when it fires, so a listener set here also receives a
        // search that is already pending.
        listener = onSearchListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 1480263)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 1480263);
        }
            // The message content is not inspected. The text is read at fire time, not when the
            // message was posted, and with no listener set the message is consumed and nothing
            // happens.
            OnSearchListener l = listener;
            if (l != null) {
                l.onSearch(searchEditText.getText());
            }
            // Returning true marks the message as handled, so the Handler does not go on to its
            // own handleMessage.
            return true;
    }

    /**
     * 在View脱离屏幕时，去掉Handler中所有消息
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15606477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15606477);
            return;
        }
        super.onDetachedFromWindow();
        // Passing null removes every callback and message on this handler, so a search scheduled
        // just before detach never reaches the listener.
        handler.removeCallbacksAndMessages(null);
    }

    public void requestSearchFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16141461)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16141461);
            return;
        }
        // The keyboard is shown only if the field actually took focus.
        if (searchEditText.requestFocus()) {
            Methods.showKeyboard(searchEditText);
        }
    }

    public void setSearchKeyword(CharSequence paramCharSequence) {
        if (PatchProxy.isSupport(new Object[]{paramCharSequence}, this, changeQuickRedirect, 7291167)) {
            PatchProxy.accessDispatch(new Object[]{paramCharSequence}, this, changeQuickRedirect, 7291167);
            return;
        }
        searchEditText.setText(paramCharSequence);
        // Moves the cursor to the end of the new text; for "coffee" the selection becomes 6.
        // setText also triggers the watcher, so a keyword set this way is searched after 500 ms.
        searchEditText.setSelection(searchEditText.getText().length());
    }

    /**
     * Static route to the private onClearClicked for callers outside the instance.
     */
    public static void handleClearClick(AddressSearchBar addressSearchBar, View view) {
        addressSearchBar.onClearClicked(view);
    }

    /**
     * Both views are assigned in initViews from the inflated layout and stay null until then.
     */
    public EditText searchEditText;
    public Button clearButton;
    /**
     * 触发搜索事件的Handler，使用Handler来做时间保留时长为500ms的事件触发
     */
    public Handler handler;
    /**
     * 搜索触发的监听
     */
    public OnSearchListener listener;


    //数据绑定
    @BindingAdapter("addressSearchBarListener")
    public static void bindSearchListener(AddressSearchBar addressSearchBar, OnSearchListener
            listener) {
        if (PatchProxy.isSupport(new Object[]{addressSearchBar, listener}, null, changeQuickRedirect, 11556677)) {
            PatchProxy.accessDispatch(new Object[]{addressSearchBar, listener}, null, changeQuickRedirect, 11556677);
            return;
        }
        // Data binding calls this for the addressSearchBarListener layout attribute; the new
        // listener replaces any earlier one.
        addressSearchBar.setListener(listener);
    }

    /**
     * Each binding update of addressSearchBarKeyword rewrites the text through setSearchKeyword,
     * which moves the cursor to the end and schedules a search through the watcher.
     */
    @BindingAdapter("addressSearchBarKeyword")
    public static void bindSearchKeyword(AddressSearchBar addressSearchBar, CharSequence
            keyword) {
        if (PatchProxy.isSupport(new Object[]{addressSearchBar, keyword}, null, changeQuickRedirect, 12610677)) {
            PatchProxy.accessDispatch(new Object[]{addressSearchBar, keyword}, null, changeQuickRedirect, 12610677);
            return;
        }
        addressSearchBar.setSearchKeyword(keyword);
    }


    /**
     * query is the Editable returned by the edit field's getText when the debounce message fires.
     */
    public interface OnSearchListener {
        void onSearch(CharSequence query);
    }
}
