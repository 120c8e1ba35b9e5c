/*
 * Builds the phone sign-up screen: it binds the form views, builds a clickable two-link agreement
 * line and a country-code popup, then sends the phone, SMS code and password to a
 * SignUpContract.Presenter. Click listeners read the form fields straight from the views and call
 * the presenter. The presenter reports back through the SignUpContract.View methods here. A
 * keyboard detector hides the two header texts while the keyboard is open. Concrete subclasses
 * decide what success, failure and the two agreement links do, through four abstract hooks. Every
 * method starts with a PatchProxy guard that can replace its body at run time.
 */
package com.meituan.epassport.component.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public abstract class AbsPrettyRegisterActivity extends BaseActivity implements SignUpContract.View, KeyboardStatusDetector.KeyboardVisibilityListener {
    /**
     * Shared by every PatchProxy guard in this class, including those inside the anonymous
     * listeners and spans. When PatchProxy.isSupport reports a redirect, the guard calls
     * accessDispatch and skips the rest of the method, returning the dispatched value where the
     * method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the selected international code. Both listeners that read it strip its first character
     * with substring(1). For example, a text of "+86" would be sent as "86".
     */
    public TextView countryCode;
    public EditText phoneNumber;
    public EditText smsCode;
    public PrettyPasswordInputText password;
    public CountdownButton countdownButton;
    public ImageView imageBack;
    public TextView protocolHint;
    public Button registerButton;
    public ImageView imageArrow;
    public PopupListWindowManager popupListWindowManager;
    public ViewGroup registerParent;
    public ViewGroup registerCountryGroup;
    /**
     * Set in onCreate after initView. Every listener that uses it runs only on user clicks, after
     * onCreate has finished.
     */
    public SignUpContract.Presenter signUpPresenter;
    public TextView registerText;
    public TextView registerHint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f");
            return;
        }
        // Order matters here. initView binds the views that initViewAction attaches listeners to.
        // The presenter is created before any listener can fire. Keyboard tracking comes last
        // because its callback touches registerHint and registerText.
        super.onCreate(savedInstanceState);
        initView();
        signUpPresenter = createPresenter();
        initViewAction();
        initKeyboardAction();
    }

    /**
     * 初始化view
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b");
            return;
        }
        // A window feature has to be requested before setContentView adds content to the window,
        // so this call must stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_signup);
        registerText = findViewById(R.id.register_text_hint);
        registerHint = findViewById(R.id.register_small_text_hint);
        smsCode = findViewById(R.id.sms_code);
        password = findViewById(R.id.password);
        phoneNumber = findViewById(R.id.register_phone_input);
        countdownButton = findViewById(R.id.button_getCode);
        imageBack = findViewById(R.id.register_toolbar_back);
        countryCode = findViewById(R.id.register_country_code);
        registerButton = findViewById(R.id.account_controller_btn);
        imageArrow = findViewById(R.id.register_arrow);
        registerParent = findViewById(R.id.register_phone);
        registerCountryGroup = findViewById(R.id.register_vg_country);
        protocolHint = findViewById(R.id.protocol_confirm);
        // A theme value of zero or less means no custom back icon, so the layout's own image is
        // kept.
        int backRes = BizThemeManager.theme.getBackIcon();
        if(backRes>0){
            imageBack.setImageResource(backRes);
        }
        // Both helpers use views bound just above: initPopupWindow needs registerParent and
        // imageArrow, and initProtocolHint needs protocolHint.
        initPopupWindow();
        initProtocolHint();
        // Applies EditTextFilter's filters to the password field with the value 16. This runs
        // after the view is bound, so the field exists.
        EditTextFilter.applyInputFilters(password, 16);

    }

    /**
     * 处理界面交互。
     */
    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2");
            return;
        }
        // When the countdown finishes, the button is re-enabled so the user can ask for another
        // code.
        countdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (PatchProxy.isSupport(new Object[0], AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "488f000fbe20de9dd05dff8eb7070f83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "488f000fbe20de9dd05dff8eb7070f83");
                    return;
                }
                countdownButton.setButtonEnabled();
            }
        });
        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "d2bd4d31bad8f27287a0e12ffc0db39e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "d2bd4d31bad8f27287a0e12ffc0db39e");
                    return;
                }
                String phone = phoneNumber.getText().toString();
                // The request goes out only if ViewUtils.isInputValid accepts the phone field.
                // Otherwise the click does nothing and shows no message. Unlike the register
                // button, this path does not check that the country code text is non-empty before
                // calling substring(1).
                if (phoneNumberEnabled()) {
                    signUpPresenter.requestMsgCode(phone, countryCode.getText().toString().substring(1));
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "0099f70f8cdbab7c74e6bdd3a638d319", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "0099f70f8cdbab7c74e6bdd3a638d319");
                    return;
                }
                String phone = phoneNumber.getText().toString();
                String code = smsCode.getText().toString();
                String mPassword = password.getText().toString();
                String countryCodePhone = countryCode.getText().toString();
                // isEmpty returns true only when all four values are non-null and non-empty, so
                // sign-up is sent only with a complete form. Any blank field makes the click do
                // nothing.
                if (isEmpty(phone, code, mPassword, countryCodePhone)) {
                    StatUtil.trackClick("40629386", "c_ixt46yhz", "b_ldu4k6qk");
                    // The country code is passed first with its leading character removed, which
                    // is the reverse of the visual order of the fields.
                    signUpPresenter.signUpWithPassword(countryCodePhone.substring(1), phone, code, mPassword);
                }
            }
        });

        imageBack.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "3cded06ead43bf5e59fb7dcf74441cbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "3cded06ead43bf5e59fb7dcf74441cbb");
                    return;
                }
                // Logs the back click before finishing, so the event is recorded while the
                // activity is still alive.
                StatUtil.trackClick("40629386", "c_ixt46yhz", "b_d4hfacso");
                finish();
            }
        }));

        registerCountryGroup.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "2348c524f7d31beb541d74976019edb1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, AbsPrettyRegisterActivity.this, changeQuickRedirect, false, "2348c524f7d31beb541d74976019edb1");
                    return;
                }
                // Opens the country list built in initPopupWindow. The arrow icon is flipped by
                // that popup's onShow and onDismissed callbacks, not here.
                popupListWindowManager.showInternal(true);
            }
        }));
    }

    /**
     * Turns the agreement text into two tappable links. The first link calls onPolicyClick and the
     * second calls onPrivacyClick.
     */
    private void initProtocolHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f");
            return;
        }
        String pretty_protocol_hint = getResources().getString(R.string.pretty_protocol_hint);
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(pretty_protocol_hint);
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Inside the span, this refers to the ClickableSpan and not the activity, but the
                // redirect field is still the activity's static one.
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07");
                    return;
                }
                onPolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145");
                    return;
                }
                super.updateDrawState(textPaint);
                // Turns off the default underline and clears any shadow layer, so the links are
                // marked only by the theme color set below.
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232");
                    return;
                }
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9");
                    return;
                }
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        // The offsets are fixed character positions in the pretty_protocol_hint string resource,
        // and the end index is exclusive. The first link covers characters 7 to 14, which is 8
        // characters. The second covers 16 to 21, which is 6 characters, and character 15 between
        // them is left plain. If the string is reworded, these numbers must change with it.
        s.setSpan(cs1, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(cs2, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        int colorId = BizThemeManager.theme.getThemeColor();
        // The theme returns a color resource id, which is resolved to an actual color before
        // building the spans. Each range gets its own ForegroundColorSpan object, because one span
        // instance attached twice is moved rather than duplicated.
        int color = ContextCompat.getColor(this, colorId);
        ForegroundColorSpan foregroundColor1 = new ForegroundColorSpan(color);
        ForegroundColorSpan foregroundColor2 = new ForegroundColorSpan(color);
        // A transparent background span is set on the first range only. The second range gets just
        // the foreground color.
        s.setSpan(new BackgroundColorSpan(getResources().getColor(android.R.color.transparent)), 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(foregroundColor1, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(foregroundColor2, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolHint.setText(s);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod, so without
        // this line neither link would react.
        protocolHint.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the TextView from painting a colored block over a link
        // while it is pressed.
        protocolHint.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }



    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c");
            return;
        }
        popupListWindowManager = new PopupListWindowManager(this);
        // Builds one popup item per entry of BizConstants.interCodes, in array order.
        List<PopupListAdapter.ItemModel> priceStrategyItemModels = PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), false);
        popupListWindowManager.setListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a");
                    return;
                }
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemSelected(PopupListAdapter.ItemModel itemModel) {
                if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55");
                    return;
                }
                // A null selection is ignored, so the current country code stays unchanged.
                if (itemModel == null) {
                    return;
                }
                // The selected item's text is mapped through BizConstants.getInterCode before it
                // is shown. The text set here is what both click listeners later trim with
                // substring(1).
                countryCode.setText(toNumber(itemModel.getText()));
            }

            @Override
            public void onDismissed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9");
                    return;
                }
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Binds the list, the item layout and the anchor view registerParent to the manager. Later
        // clicks on registerCountryGroup reopen it through showInternal(true).
        popupListWindowManager.showWithLayout(registerParent, priceStrategyItemModels, R.layout.poplist_item);
    }

    private void initKeyboardAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0");
            return;
        }
        // The detector is kept only as a local. It reaches this activity through registerActivity,
        // and its callbacks arrive in onKeyboardVisibilityChanged.
        KeyboardStatusDetector mKeyboardStatusDetector = new KeyboardStatusDetector();
        mKeyboardStatusDetector.attachToActivity(this);
        // The activity itself is the listener, so visibility changes are handled in
        // onKeyboardVisibilityChanged.
        mKeyboardStatusDetector.setVisibilityListener(this);
    }

    /**
     * 提供SignUpPresenter
     */
    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3", 4611686018427387904L)) {
            return (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3");
        }
        SignUpPresenter presenter = new SignUpPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    /**
     * 倒计时
     */
    @Override
    public void countdownMsgCode() {
        // Called through SignUpContract.View. It does nothing but call stopCountdown on the
        // button.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6");
            return;
        }
        countdownButton.stopCountdown();
    }

    @Override
    public void signUpSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295");
            return;
        }
        // The user is stored first, so a subclass's onSuccess can already read the persisted user.
        BizPersistUtil.saveUser(this, user);
        onSuccess(user);
    }


    @Override
    public void signUpFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7");
            return;
        }
        onFailure(throwable);
    }


    private boolean phoneNumberEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4");
        }
        // This is the only check made before requesting an SMS code.
        return ViewUtils.isInputValid(phoneNumber);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isKeyBoardVisible) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(isKeyBoardVisible ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isKeyBoardVisible ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7");
            return;
        }
        // Both header texts use GONE rather than INVISIBLE, so while the keyboard is open they
        // take up no space and the form moves up.
        registerHint.setVisibility(isKeyBoardVisible ? View.GONE : View.VISIBLE);
        registerText.setVisibility(isKeyBoardVisible ? View.GONE : View.VISIBLE);
    }


    /**
     * Returns true only when every value is non-null and non-empty, and false as soon as one
     * fails. With no arguments the loop does not run and the result is true. A null array would
     * throw in the for-each loop.
     */
    private boolean isEmpty(String... values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458");
        }
        for (String string : values) {
            if (string == null || TextUtils.isEmpty(string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showNextPager() {
    }


    @Override
    public void handleThrowable(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107");
            return;
        }
        // Shows the error to the user through the shared helper, with this activity as the
        // context.
        BizErrorHelper.showError(this, throwable);
    }

    private String toNumber(String text){
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd");
        }else{
            // Delegates the mapping from a popup item's text to an international code entirely to
            // BizConstants.
            return BizConstants.getInterCode(text);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed");
            return;
        }
        super.onStart();
        // Starts page tracking with the same two ids that onStop uses to end it. The pair must
        // stay in step so every start has a matching end.
        StatUtil.trackPageStart("40629386", "c_ixt46yhz");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906");
            return;
        }
        super.onStop();
        StatUtil.trackPageEnd("40629386", "c_ixt46yhz");
    }

    /**
     * Called only after the user has been saved.
     */
    public abstract void onSuccess(User user);

    public abstract void onFailure(Throwable throwable);

    /**
     * Runs when the second link of the agreement text, characters 16 to 21, is tapped.
     */
    public abstract void onPrivacyClick();

    /**
     * Runs when the first link of the agreement text, characters 7 to 14, is tapped.
     */
    public abstract void onPolicyClick();
}
