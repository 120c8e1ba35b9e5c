/*
 * Builds a configurable alert-style dialog as a support DialogFragment whose title, subtitle,
 * message, optional custom view and button rows all come from a DialogParams object. The nested
 * Builder fills that object and build() hands it to a new dialog instance. onCreateView inflates
 * the base layout and binds each part in a fixed order, and onStart then sizes and places the root
 * view inside a full-screen window according to gravity and window type. Button clicks, dismissal
 * and the first show are reported through the listener interfaces at the end of the class. Nearly
 * every method first checks PatchProxy.isSupport and, when it reports true, hands the call to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.epassport.base.ui.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class BaseDialog extends DialogFragment {

    /**
     * Static hook shared by all instances, passed to every PatchProxy check in this class; while
     * it is null the PatchProxy branches are expected to stay unused.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View references below are found in onCreateView and initButtons, and onDetach sets most of
     * them back to null, so they hold values only between those calls.
     */
    public LinearLayout parentPanel;

    public Button negativeButton;
    public Button neutralButton;
    public Button positiveButton;
    public TextView titleView, subtitleView, contentView;
    public RelativeLayout topPanel;
    public ViewGroup contentPanel;
    public ViewStub buttonPanel;
    public NestedScrollView buttonScrollView;
    public View dividerView;
    public View scrollIndicatorDown;
    public LinearLayout verticalButtonLayout;
    public View rootView;

    /**
     * Filled in onStart from the activity's default display and read later by the layout-change
     * listener, which skips its resizing while this is still null.
     */
    public DisplayMetrics displayMetrics;
    public DialogPriority priority;

    public OnDialogShowingCompleteListener showingCompleteListener;
    public OnDialogDismissListener dismissListener;

    //Configurated params
    public DialogParams params;


    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogStyle {
    }

    public BaseDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4959042)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4959042);
            return;
        }
        // Instances start at normal priority, and the dialog theme is applied with no title bar so
        // that only the inflated layout is visible.
        priority = DialogPriority.NORMAL;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16648278)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16648278);
        }
        // The root is inflated without being attached, so its parent is the dialog's content
        // frame; onStart and the layout listener rely on that by casting its layout params to
        // FrameLayout.LayoutParams.
        rootView = inflater.inflate(R.layout.epassport_basedialog_base_dialog, container, false);
        titleView = rootView.findViewById(R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
        contentView = rootView.findViewById(R.id.content);
        topPanel = rootView.findViewById(R.id.topPanel);
        contentPanel = rootView.findViewById(R.id.contentPanel);
        buttonPanel = rootView.findViewById(R.id.buttonPanel);
        scrollIndicatorDown = rootView.findViewById(R.id.scrollIndicatorDown);
        parentPanel = rootView.findViewById(R.id.parentPanel);
        // params is a plain field that is not saved in the instance state, so any instance not
        // produced by build(), such as one the fragment manager recreates, has nothing to show. It
        // returns the bare view and removes itself on the next frame.
        if (params == null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            });
            return rootView;
        }
        // The order matters: title and content are bound first, the custom view is added next, and
        // buttons come after that. adjustTextLayout must run last because it counts contentPanel's
        // children to tell whether a custom view was attached, and it may overwrite padding that
        // bindContent set.
        bindTitle();
        bindContent();
        attachCustomView();
        initButtons();
        adjustTextLayout();

        // A nonzero params.height is used as the drawable resource for the panel background; zero
        // falls back to the default dialog background.
        if (params.height == 0) {
            parentPanel.setBackgroundResource(R.drawable.epassport_biz_bg_base_dialog);
        } else {
            parentPanel.setBackgroundResource(params.height);
        }
        setCancelable(params.cancelable);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself here makes the check run only on the first layout pass, after
                // rootView has a measured height.
                v.removeOnLayoutChangeListener(this);

                int rootViewHeight = rootView.getMeasuredHeight();
                // Limit the height of centered dialogs of window type 1001 or 1002
                boolean isNeedChange = (params.windowType == 1002 || params.windowType == 1001);
                // The cap applies only when onStart has already filled displayMetrics, the dialog
                // is centered, the window type is 1001 or 1002, and the measured height is larger
                // than the dp_387 dimension. In that case the height is fixed at that dimension
                // and the width is set again for the type. For example, with type 1002 at density
                // 3.0, 270 dp gives 810 px.
                if (isAdded() && displayMetrics != null && params.gravity == Gravity.CENTER && isNeedChange && rootViewHeight > getResources().getDimensionPixelOffset(R.dimen.dp_387)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    if (params.windowType == 1002) {
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, displayMetrics);
                    } else if (params.windowType == 1001) {
                        layoutParams.width = displayMetrics.widthPixels - DensityUtil.dp2px(getActivity(), 50);
                    }
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_387);
                    layoutParams.gravity = Gravity.CENTER;
                    rootView.setLayoutParams(layoutParams);

                    // After capping, the message gets fixed margins and a right padding so its
                    // text keeps clear of the panel edges in the shorter box.
                    LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    contentParam.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp_20),
                            getResources().getDimensionPixelOffset(R.dimen.dp_10),
                            getResources().getDimensionPixelOffset(R.dimen.dp_10),
                            getResources().getDimensionPixelOffset(R.dimen.dp_20));
                    contentView.setLayoutParams(contentParam);
                    contentView.setPadding(contentView.getPaddingLeft(),
                            contentView.getPaddingTop(),
                            getResources().getDimensionPixelOffset(R.dimen.dp_10),
                            contentView.getPaddingBottom());
                }
            }
        });
        return rootView;
    }

    /**
     * Text is centered vertically in an 80 dp block when it fits on one line. Line counts are only
     * known after layout, so each check is posted to the view's queue. The isAdded guard stops
     * these checks from touching resources once the fragment has gone.
     */
    private void adjustTextLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13813522)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13813522);
            return;
        }
        // A child count of 1 means contentPanel holds only contentView, that is, attachCustomView
        // added nothing. This branch handles a dialog with a title but no message: one line gives
        // a fixed 80 dp, centered, unpadded top panel, and more lines give 20 dp padding on every
        // side.
        if (!TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.message) && contentPanel.getChildCount() == 1) {
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        if (titleView.getLineCount() == 1) {
                            topPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_80)));
                            topPanel.setPadding(0, 0, 0, 0);
                            topPanel.setGravity(Gravity.CENTER);
                        } else {
                            topPanel.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20),
                                    getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelOffset(R.dimen.dp_20));
                        }
                    }
                }
            });
        }

        // This is the mirror case, a message but no title. A single line centers the message in an
        // 80 dp block. Several lines clear the vertical margins and pad the message 20 dp above
        // and below. When a custom view follows the message, only 20 dp of top padding is applied,
        // and that happens at once, without waiting for layout.
        if (!TextUtils.isEmpty(params.message) && TextUtils.isEmpty(params.title)) {
            if (contentPanel.getChildCount() == 1) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            if (contentView.getLineCount() == 1) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_80));
                                params.gravity = Gravity.CENTER;
                                contentView.setLayoutParams(params);
                                contentView.setPadding(0, 0, 0, 0);
                                contentView.setGravity(Gravity.CENTER);
                            } else {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                                params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
                                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, getResources().getDimensionPixelOffset(R.dimen.dp_20));
                            }
                        }
                    }
                });
            } else {
                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, 0);
            }
        }
    }

    /**
     * A nonzero params.width is taken as a layout resource and inflated into params.customView,
     * replacing any view set directly. Otherwise a subclass may supply one through
     * createCustomView. Either view is detached from contentPanel and from any other parent before
     * it is added, because addView throws when the child already has a parent. Inside the
     * branches, the local name params hides the field and refers to contentView's LinearLayout
     * params, whose bottom margin is cleared so the custom view sits directly below the message.
     */
    private void attachCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5929432)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5929432);
            return;
        }
        if (params.width != 0) {
            params.customView = LayoutInflater.from(getActivity()).inflate(params.width, contentPanel, false);
        }
        if (params.customView != null) {
            contentPanel.removeView(params.customView);
            if (params.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            contentPanel.addView(params.customView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
        } else {
            View view = createCustomView(contentPanel);
            if (view != null) {
                contentPanel.removeView(view);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                contentPanel.addView(view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            }
        }
    }

    /**
     * If to make a custom view, override it.
     */
    public View createCustomView(ViewGroup parent) {
        // The default returns null, which leaves contentPanel with only the message view.
        return null;
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15942875)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15942875);
            return;
        }
        // DialogFragment.onStart shows the dialog, so the window and its attributes are ready to
        // adjust after this call. Everything below runs again on every restart of the fragment.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        displayMetrics = new DisplayMetrics();
        FragmentActivity activity = getActivity();

        if (activity != null && isAdded()) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Window window = dialog.getWindow();
            if (window != null) {
                // The window covers the whole screen and is anchored at the top with a 1 px
                // offset. The visible panel is placed inside it by changing rootView's frame
                // layout params, not the window size.
                window.getDecorView().setFitsSystemWindows(true);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.gravity = Gravity.TOP;
                windowParams.y = 1;
                window.setAttributes(windowParams);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                if (params != null) {
                    if (params.maxLines > 0) {
                        // A positive params.maxLines is used as a drawable resource for the window
                        // background.
                        window.setBackgroundDrawableResource(params.maxLines);
                    }
                    // Bottom gravity gives a full-width sheet whose height fits its content. Any
                    // other gravity centers the panel, with a width chosen by window type: 1001 is
                    // the screen width less 50 dp, 1003 fills the screen over a transparent window
                    // background, and 1004 is the screen width less 105 dp. Any other type uses
                    // 270 dp on phones, and on tablets (R.bool.isTablet) it keeps the width from
                    // the layout.
                    if (params.gravity == Gravity.BOTTOM) {
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        if (params.windowType == 1001) {
                            layoutParams.width = displayMetrics.widthPixels - DensityUtil.dp2px(getActivity(), 50);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        } else if (params.windowType == 1003) {
                            window.setBackgroundDrawableResource(R.color.biz_transparent);
                            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        } else if (params.windowType == 1004) {
                            layoutParams.width = displayMetrics.widthPixels - DensityUtil.dp2px(getActivity(), 105);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                            if (!isTablet)
                                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, displayMetrics);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        }
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    rootView.setLayoutParams(layoutParams);
                }
            }
        }
        // Because the show happens in super.onStart(), this callback fires whenever the dialog is
        // visible at the end of onStart, which includes each restart and not only the first show.
        if (dialog.isShowing()) {
            if (showingCompleteListener != null) {
                showingCompleteListener.onShowingComplete();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 2836880)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 2836880);
            return;
        }
        // The dismiss listener runs after the framework's own dismissal handling, each time the
        // dialog is dismissed.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11731580)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11731580);
            return;
        }
        super.onDetach();

        // Dropping these references and params releases the views and listeners with the host. A
        // later onCreateView on this same instance will then find params null and dismiss itself.
        parentPanel = null;
        negativeButton = null;
        neutralButton = null;
        positiveButton = null;
        titleView = null;
        subtitleView = null;
        contentView = null;
        topPanel = null;
        contentPanel = null;
        buttonPanel = null;
        buttonScrollView = null;
        showingCompleteListener = null;
        dismissListener = null;
        dividerView = null;
        scrollIndicatorDown = null;
        verticalButtonLayout = null;
        params = null;
    }

    // Walks the wrapper chain until a FragmentActivity is found.
    private Context unwrapActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15246420)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15246420);
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Adds the dialog under the tag "dialog" with a state-loss-tolerant commit, so it can be shown
     * after the host has saved its state. It does nothing when the activity is finishing. Any
     * exception, including a failed cast when the context does not unwrap to a FragmentActivity,
     * is swallowed and the dialog is simply not shown.
     */
    public void showInActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6619999)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6619999);
            return;
        }
        try {
            FragmentActivity fragmentActivity = (FragmentActivity) unwrapActivity(context);
            if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(this, "dialog").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A nonzero params.messageGravity is treated as a string resource and replaces params.message.
     * An empty message hides the content view. params.messageColor, when nonzero, is used as the
     * text gravity, and zero gives CENTER. params.minHeight, when nonzero, adds that many pixels
     * of line spacing with a multiplier of 1.
     */
    private void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4187872)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4187872);
            return;
        }
        if (params.messageGravity != 0) {
            params.message = getText(params.messageGravity).toString();
        }
        if (!TextUtils.isEmpty(params.message)) {
            contentView.setText(params.message);
            contentView.setMovementMethod(params.movementMethod);
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (params.messageColor != 0) {
            contentView.setGravity(params.messageColor);
        } else {
            contentView.setGravity(Gravity.CENTER);
        }

        if (params.minHeight != 0) {
            contentView.setLineSpacing(params.minHeight, 1);
        }
        // The padding order is left, top, right, bottom, filled from params.bottomMargin,
        // maxHeight, leftMargin and topMargin in that order.
        contentView.setPadding(params.bottomMargin, params.maxHeight, params.leftMargin, params.topMargin);
    }

    /**
     * Nonzero params.titleColor and params.positiveTextColor are string resources that override
     * the title and the subtitle text. Each text view is hidden when its text is empty, and the
     * whole top panel is hidden when both are empty.
     */
    private void bindTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13496901)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13496901);
            return;
        }
        if (params.titleColor != 0) {
            params.title = getText(params.titleColor).toString();
        }
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (params.positiveTextColor != 0) {
            params.positiveText = getText(params.positiveTextColor).toString();
        }
        if (!TextUtils.isEmpty(params.positiveText)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(params.positiveText);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.positiveText)) {
            topPanel.setVisibility(View.GONE);
        }
    }

    /**
     * More than two buttons selects the vertical panel layout and two or fewer selects the
     * horizontal one. The stub is inflated even when there are no buttons, so the button fields
     * are always looked up. A ViewStub can inflate only once, which is fine here because each
     * onCreateView finds a fresh stub.
     */
    private void initButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13746605)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13746605);
            return;
        }
        if (params.buttons != null && params.buttons.size() > 2) {
            buttonPanel.setLayoutResource(R.layout.buttonpanel_vertical_basedialog);
        } else {
            buttonPanel.setLayoutResource(R.layout.buttonpanel_horizontal_basedialog);
        }
        View view = buttonPanel.inflate();
        neutralButton = view.findViewById(R.id.button_neutral);
        negativeButton = view.findViewById(R.id.button_negative);
        positiveButton = view.findViewById(R.id.button_positive);
        dividerView = view.findViewById(R.id.view_divider);
        verticalButtonLayout = view.findViewById(R.id.linearlayout_button_vertical);
        buttonScrollView = view.findViewById(R.id.nestedScrollview_button);
        // With no buttons the panel and the scroll indicator are hidden, and bindButtons is never
        // reached, so it can assume a list of one or more buttons.
        if (params.buttons == null || params.buttons.size() == 0) {
            buttonPanel.setVisibility(View.GONE);
            scrollIndicatorDown.setVisibility(View.GONE);
            return;
        } else {
            scrollIndicatorDown.setVisibility(View.VISIBLE);
            bindButtons();
        }
    }

    /**
     * Buttons map by index: 0 to positiveButton, 1 to negativeButton, 2 to neutralButton, and
     * index 3 onward to generated buttons. A nonzero model.style is a string resource whose text
     * is written back into the model. A null model stops binding for itself and every button after
     * it.
     */
    private void bindButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5473157)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5473157);
            return;
        }
        switch (params.buttons.size()) {
            case 1:
                buttonPanel.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                // With a single button the divider is hidden so the one button spans the panel
                // alone.
                dividerView.setVisibility(View.GONE);
                final DialogParams.ButtonModel firstModel = params.buttons.get(0);
                if (firstModel == null) {
                    return;
                }
                if (firstModel.style != 0) {
                    firstModel.text = getText(firstModel.style).toString();
                }
                positiveButton.setText(firstModel.text);
                applyButtonStyle(positiveButton, firstModel.textColor);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(firstModel);
                    }
                });
                break;

            case 2:
                buttonPanel.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);

                final DialogParams.ButtonModel stretchModel = params.buttons.get(0);
                if (stretchModel == null) {
                    return;
                }
                if (stretchModel.style != 0) {
                    stretchModel.text = getText(stretchModel.style).toString();
                }
                positiveButton.setText(stretchModel.text);
                applyButtonStyle(positiveButton, stretchModel.textColor);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(stretchModel);
                    }
                });

                final DialogParams.ButtonModel normalModel = params.buttons.get(1);
                if (normalModel == null) {
                    return;
                }
                if (normalModel.style != 0) {
                    normalModel.text = getText(normalModel.style).toString();
                }
                negativeButton.setText(normalModel.text);
                applyButtonStyle(negativeButton, normalModel.textColor);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(normalModel);
                    }
                });
                break;

            // This case covers three or more buttons, since zero never gets here and one and two
            // have their own cases.
            default:
                buttonPanel.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                neutralButton.setVisibility(View.VISIBLE);

                final DialogParams.ButtonModel cancelModel = params.buttons.get(0);
                if (cancelModel == null) {
                    return;
                }
                if (cancelModel.style != 0) {
                    cancelModel.text = getText(cancelModel.style).toString();
                }
                positiveButton.setText(cancelModel.text);
                applyButtonStyle(positiveButton, cancelModel.textColor);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(cancelModel);
                    }
                });

                final DialogParams.ButtonModel confirmModel = params.buttons.get(1);
                if (confirmModel == null) {
                    return;
                }
                if (confirmModel.style != 0) {
                    confirmModel.text = getText(confirmModel.style).toString();
                }
                negativeButton.setText(confirmModel.text);
                applyButtonStyle(negativeButton, confirmModel.textColor);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(confirmModel);
                    }
                });
                final DialogParams.ButtonModel neturalModel = params.buttons.get(2);
                if (neturalModel == null) {
                    return;
                }
                if (neturalModel.style != 0) {
                    neturalModel.text = getText(neturalModel.style).toString();
                }
                neutralButton.setText(neturalModel.text);
                applyButtonStyle(neutralButton, neturalModel.textColor);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(neturalModel);
                    }
                });
                if (params.buttons.size() <= 3) {
                    return;
                }

                // verticalButtonLayout is taken out of the scroll view while the extra buttons are
                // appended and is added back after the loop. For example, five buttons add two
                // pairs of a 0.5 dp divider and a 50 dp button, for indices 3 and 4.
                buttonScrollView.removeView(verticalButtonLayout);
                for (int i = 3; i < params.buttons.size(); i++) {
                    final DialogParams.ButtonModel model = params.buttons.get(i);
                    if (model == null) {
                        return;
                    }

                    // The generated views need the activity for their drawable and context, so
                    // binding stops once the fragment is no longer attached.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    View dividerview = new View(getActivity());
                    dividerview.setBackground(ContextCompat.getDrawable(getActivity(), R.color.color_E5E5E5));
                    dividerview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_0_5)));
                    verticalButtonLayout.addView(dividerview);

                    Button button = new Button(getContext());
                    LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_50));
                    button.setLayoutParams(buttonLayoutParam);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    button.setGravity(Gravity.CENTER);
                    if (model.style != 0) {
                        model.text = getText(model.style).toString();
                    }
                    button.setText(model.text);
                    // Clearing the background leaves only the text and the divider above it, so
                    // the generated buttons look like plain rows.
                    button.setBackground(null);
                    applyButtonStyle(button, model.textColor);
                    verticalButtonLayout.addView(button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonClick(model);
                        }
                    });
                }
                buttonScrollView.addView(verticalButtonLayout);
        }
    }

    /**
     * When params.showTitle is true the dialog is dismissed before the listener runs, so the
     * listener sees an already dismissing dialog. A model without a listener only dismisses.
     */
    private void handleButtonClick(DialogParams.ButtonModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 4423312)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 4423312);
            return;
        }
        if (params.showTitle) {
            dismissAllowingStateLoss();
        }
        if (model.listener != null) {
            model.listener.onClick(this);
        }
    }

    /**
     * Style 0 applies the normal color state list from params.buttonNormalStyle without bold text.
     * Style 1 applies bold text with params.buttonHighlightStyle. Style 2 leaves the button as the
     * layout defines it, and any other value throws IllegalArgumentException. Nothing is applied
     * when the fragment has no activity, because the color lookup needs one.
     */
    private void applyButtonStyle(Button button, int textStyle) {
        if (PatchProxy.isSupport(new Object[]{button, textStyle}, this, changeQuickRedirect, 442714)) {
            PatchProxy.accessDispatch(new Object[]{button, textStyle}, this, changeQuickRedirect, 442714);
            return;
        }

        if (getActivity() == null) {
            return;
        }

        switch (textStyle) {
            case 0:
                button.getPaint().setFakeBoldText(false);
                button.setTextColor(ContextCompat.getColorStateList(getActivity(), params.buttonNormalStyle));
                break;
            case 1:
                button.getPaint().setFakeBoldText(true);
                button.setTextColor(ContextCompat.getColorStateList(getActivity(), params.buttonHighlightStyle));
                break;
            case 2:
                break;
            default:
                throw new IllegalArgumentException("Button style does not exist");
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2876130)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2876130);
            return;
        }
        // Failures from the framework dismissal, such as dismissing after the host has gone, are
        // logged and not rethrown to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.logError("BaseDialog dismiss fail", e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15390029)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15390029);
            return;
        }
        // Same guard as dismiss(); onCreateView and button clicks reach this path, so an exception
        // here never escapes to them.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logError("BaseDialog dismissAllowingStateLoss fail", e);
        }
    }

    //***********************************************Builder***********************************************
    public static class Builder<T extends Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DialogParams params;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12019164)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12019164);
                return;
            }
            // The button list is created up front so addButton can always append to it.
            params = new DialogParams();
            params.buttons = new ArrayList<>();
        }

        public T setTitle(@Nullable String message) {
            params.title = message;
            return (T) this;
        }

        public T setContent(@Nullable String message) {
            params.message = message;
            return (T) this;
        }

        /**
         * The value is stored in params.messageColor, which bindContent applies as the message
         * text gravity.
         */
        public T setGravity2(int gravity2) {
            params.messageColor = gravity2;
            return (T) this;
        }

        public T addButton(String message, int textColor, OnButtonClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{message, new Integer(textColor), listener}, this, changeQuickRedirect, 13717453)) {
                return (T) PatchProxy.accessDispatch(new Object[]{message, new Integer(textColor), listener}, this, changeQuickRedirect, 13717453);
            }
            // Each call makes a new model, appends it to the list, and also stores it in
            // params.cancelButton, which ends up holding the last button added. The list order
            // sets which slot each button gets in bindButtons.
            params.cancelButton = new DialogParams.ButtonModel();
            params.cancelButton.setText(message);
            params.cancelButton.setTextColor(textColor);
            params.cancelButton.setListener(listener);
            params.buttons.add(params.cancelButton);
            return (T) this;
        }

        @NonNull
        public <T extends BaseDialog> T create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6998975)) {
                return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6998975);
            }
            // Returns a plain BaseDialog. Subclasses can override this so that build() produces
            // their own dialog type with the same params.
            return (T) new BaseDialog();
        }

        public <T extends BaseDialog> T build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9738026)) {
                return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9738026);
            }
            // The dialog receives this builder's params object itself, so building twice from one
            // builder gives two dialogs sharing, and both mutating, the same params.
            BaseDialog dialog = create();
            dialog.params = params;
            return (T) dialog;
        }
    }


    //***********************************************Listener***********************************************
    public interface OnButtonClickListener<T extends BaseDialog> {
        /**
         * Called with the dialog whose button was clicked, after any automatic dismissal.
         */
        void onClick(T dialog);
    }

    public interface OnDialogShowingCompleteListener {
        /**
         * Fired from onStart when the dialog is showing, so it can fire again on later restarts.
         */
        void onShowingComplete();
    }

    public interface OnDialogDismissListener {
        /**
         * Fired from onDismiss after the framework's dismissal handling.
         */
        void onDismiss();
    }


}
