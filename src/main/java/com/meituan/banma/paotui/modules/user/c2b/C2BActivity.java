/*
 * Hosts a multi-step flow inside one activity: it reads the launch extras built by createIntent,
 * gets a shared C2bViewModel, and turns that model's LiveData events into a login screen, a user
 * info fragment and a shop info fragment swapped into one container. The toolbar is custom: the
 * title setters write to a TextView, and a next button's visibility follows the model's enabled
 * value or setThreeStepIndicatorShown. Back handling depends on the fragment back stack: while
 * entries remain, back pops a page; at the root it shows an abandon dialog and logs events picked
 * by hasEpassport and the stored account type. Each method first asks PatchProxy whether a
 * replacement is registered for its id and, if so, forwards its arguments there and skips its own
 * body.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.CommonDialog;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Methods;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class C2BActivity extends BaseActivity implements C2BToolbarContract {
    /**
     * Passed to every PatchProxy check in this class; the shown code never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the key_has_epassport extra in onCreate; onBackPressed and exitWithStats read it to
     * pick which stats label to log.
     */
    public boolean hasEpassport;

    public ImageView backButton;
    /**
     * Shown or hidden by applyNextButtonVisibility and setThreeStepIndicatorShown; handleBackPress
     * logs its click only while it is visible.
     */
    public TextView nextButton;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * Obtained through obtainViewModel, so it is the activity-scoped instance that any other
     * caller of that method with this activity also receives.
     */
    public C2bViewModel viewModel;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    public C2BActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12101863)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12101863);
        } else {
            // Starts false, so a missing extra, or an activity not yet through onCreate, counts as
            // having no epassport.
            this.hasEpassport = false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 15506974)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 15506974);
            return;
        }
        super.onCreate(bundle);
        setCanShowCommentGuide(false);
        setContentView(R.layout.legworkb_activity_c2b);
        // initViews must run before observeViewModel, since the observers write to toolbarTitle
        // and nextButton; the model is stored in the field before observation so later code uses
        // the same instance.
        initViews();
        this.viewModel = obtainViewModel(this);
        observeViewModel(this.viewModel);
        this.hasEpassport = getIntent().getBooleanExtra("key_has_epassport", false);
        // upgradeType and hasEpassport are read before setUpgrade(), so it sees the launch values.
        // Missing extras fall back to 0 and false.
        this.viewModel.upgradeType = getIntent().getIntExtra("upgrade_type", 0);
        this.viewModel.setUpgrade(this.hasEpassport);
    }

    public static Intent createIntent(Context context, boolean hasEpassport, int upgradeType) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, the same
        // encoding setThreeStepIndicatorShown uses.
        Object[] args = {context, new Byte(hasEpassport ? (byte) 1 : (byte) 0), Integer.valueOf(upgradeType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 592692)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 592692);
        }
        Intent intent = new Intent(context, C2BActivity.class);
        // These keys must match the ones onCreate reads; a mismatch silently yields the defaults
        // false and 0.
        intent.putExtra("key_has_epassport", hasEpassport);
        intent.putExtra("upgrade_type", upgradeType);
        return intent;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 530073)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 530073);
            return;
        }
        this.toolbar = (Toolbar) findViewById(R.id.legwork_toolbar);
        this.toolbarTitle = (TextView) findViewById(R.id.legwork_toolbar_title);
        this.backButton = (ImageView) findViewById(R.id.legwork_toolbar_back_btn);
        this.backButton.setOnClickListener(view -> onBackClicked(view));
        this.nextButton = (TextView) findViewById(R.id.legworkb_btn_next);
        this.nextButton.setOnClickListener(view -> onNextClicked(view));
        // Blanking the Toolbar's own title leaves toolbarTitle as the only visible title, which
        // starts with the activity label from getTitle().
        this.toolbar.setTitle("");
        this.toolbarTitle.setText(getTitle());
        setSupportActionBar(this.toolbar);
    }

    private void onBackClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12351619)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12351619);
        } else {
            handleBackPress();
        }
    }

    private void onNextClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15875997)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15875997);
        } else {
            // Takes the same path as the back button, so a tap logs the click and then runs
            // onBackPressed.
            handleBackPress();
        }
    }

    private void handleBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16590099)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16590099);
            return;
        }
        // The click is logged only while nextButton shows.
        if (this.nextButton.getVisibility() == View.VISIBLE) {
            HashMap hashMap = new HashMap();
            hashMap.put("legwork_type", 2);
            Stats.logBanmaEvent(this, "b_banma_w2svwb1k_mc", "c_banma_uhz6hn6i", hashMap);
        }
        // Runs this class's override, which at the root page shows the abandon dialog instead of
        // closing the screen.
        onBackPressed();
    }

    /**
     * C2BToolbarContract entry points; they write straight to toolbarTitle, the same view that
     * setTitle and the statusText observer update.
     */
    @Override
    public void setToolbarTitle(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, 12160849)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, 12160849);
        } else {
            this.toolbarTitle.setText(resId);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 2222648)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 2222648);
        } else {
            this.toolbarTitle.setText(title);
        }
    }

    /**
     * Overrides Activity.setTitle without calling super, so the text goes to the custom
     * toolbarTitle and getTitle() keeps the original label.
     */
    @Override
    public void setTitle(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, 4892970)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, 4892970);
        } else {
            this.toolbarTitle.setText(resId);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 15075780)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 15075780);
        } else {
            this.toolbarTitle.setText(charSequence);
        }
    }

    @Override
    public void setThreeStepIndicatorShown(boolean shown) {
        // View.INVISIBLE keeps the button's layout space while hidden.
        int visibility = View.INVISIBLE;
        if (PatchProxy.isSupport(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 718859)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 718859);
            return;
        }
        // Same outcome as applyNextButtonVisibility with a non-null value: true shows nextButton,
        // false makes it invisible.
        TextView textView = this.nextButton;
        if (shown) {
            visibility = View.VISIBLE;
        }
        textView.setVisibility(visibility);
    }

    /**
     * Clears the focus of an EditText and hides the keyboard when the user touches outside of it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 9988939)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 9988939)).booleanValue();
        }
        // Focus is checked once per gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect rect = new Rect();
                // getGlobalVisibleRect gives screen coordinates, matching getRawX and getRawY, so
                // the containment test compares both in the same space.
                currentFocus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    currentFocus.clearFocus();
                    Methods.hideSoftInput(currentFocus);
                }
            }
        }
        // The event is always passed on, so the touch that dismisses the keyboard still reaches
        // the view under the finger.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Static so other code holding this activity can fetch the same model; ViewModelProviders
     * returns the existing instance for the activity if there is one, including after a
     * configuration change, and the factory is used only on first creation.
     */
    public static C2bViewModel obtainViewModel(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, null, changeQuickRedirect, 12947933)) {
            return (C2bViewModel) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, null, changeQuickRedirect, 12947933);
        }
        return ViewModelProviders.of(fragmentActivity, new ViewModelProvider.AndroidViewModelFactory(fragmentActivity.getApplication())).get(C2bViewModel.class);
    }

    private void observeViewModel(C2bViewModel c2bViewModel) {
        if (PatchProxy.isSupport(new Object[]{c2bViewModel}, this, changeQuickRedirect, 12923520)) {
            PatchProxy.accessDispatch(new Object[]{c2bViewModel}, this, changeQuickRedirect, 12923520);
            return;
        }
        // Each LiveData is bound to one handler with this activity as lifecycle owner, so handlers
        // run only while the activity is at least started and are removed when it is destroyed.
        c2bViewModel.errorMessage.observe(this, value -> showToast(value));
        c2bViewModel.statusText.observe(this, value -> setTitleText(value));
        // The step and verification events carry Void; only their arrival matters to the handlers.
        c2bViewModel.stepOneEvent.observe(this, value -> openLogin(value));
        c2bViewModel.stepTwoEvent.observe(this, value -> showUserInfoFragment(c2bViewModel, value));
        c2bViewModel.identityVerifiedEvent.observe(this, value -> showShopInfoFragment(value));
        c2bViewModel.enabled.observe(this, value -> applyNextButtonVisibility(value));
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7814047)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7814047);
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message, true);
        }
    }

    private void setTitleText(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 10937783)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 10937783);
        } else {
            this.toolbarTitle.setText(title);
        }
    }

    private void openLogin(Void event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 15870799)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 15870799);
        } else {
            EPassportAccountBridge.startLoginActivity(this, 2);
        }
    }

    private void showUserInfoFragment(C2bViewModel c2bViewModel, Void event) {
        if (PatchProxy.isSupport(new Object[]{c2bViewModel, event}, this, changeQuickRedirect, 4212587)) {
            PatchProxy.accessDispatch(new Object[]{c2bViewModel, event}, this, changeQuickRedirect, 4212587);
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever page is in the container before adding the new one.
        beginTransaction.replace(com.sankuai.titans.R.id.fragment_container, C2BUserInfoFragment.newInstance());
        // The user info page is pushed on the back stack only when passportUser is set. Otherwise
        // it stays the root page, and back from it goes to the abandon dialog.
        if (c2bViewModel.passportUser != null) {
            beginTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run even after the activity saved its state, at the
        // cost of the change not being restored if the system recreates the activity.
        beginTransaction.commitAllowingStateLoss();
    }

    private void showShopInfoFragment(Void event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 5760525)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 5760525);
        } else {
            // Always added to the back stack, so back from the shop page pops to the previous page
            // instead of reaching the abandon dialog.
            getSupportFragmentManager().beginTransaction().replace(com.sankuai.titans.R.id.fragment_container, C2BShopInfoFragment.newInstance()).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    private void applyNextButtonVisibility(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, 8477242)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, 8477242);
        } else if (bool != null && bool.booleanValue()) {
            this.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8999768)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8999768);
            return;
        }
        String action = "b_banma_qtr92i8k_mv";
        String label = "c_banma_frbioj2o";
        // Zero entries means the root page is showing. Example: with the shop page pushed over a
        // root user info page the count is 1, so back pops to user info; a second back sees 0 and
        // shows the dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            HashMap hashMap = new HashMap();
            hashMap.put("legwork_type", 2);
            // Confirming runs exitWithStats with this same map; the method then returns without
            // calling super, so the activity stays open until the user confirms.
            CommonDialog.showDialog(this, getResources().getString(R.string.c2b_abandon_dialog_title), null, null, () -> exitWithStats(hashMap), getResources().getString(R.string.common_dialog_confirm_text), getResources().getString(R.string.c2b_abandon_dialog_cancel_text));
            // Label choice: hasEpassport is checked first, then an account type of 1 switches the
            // event id, otherwise the defaults are logged; each branch returns.
            if (this.hasEpassport) {
                Stats.logBanmaEvent((Object) this, "b_banma_qtr92i8k_mv", "c_banma_2mrz4btz", (Map) hashMap);
                return;
            } else if (AppPrefs.getAccountType() == 1) {
                Stats.logBanmaEvent((Object) this, "b_banma_73g0h076_mv", label, (Map) hashMap);
                return;
            } else {
                Stats.logBanmaEvent((Object) this, action, label, (Map) hashMap);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Runs only from the abandon dialog's confirm action.
     */
    private void exitWithStats(HashMap hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, 10588339)) {
            PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, 10588339);
            return;
        }
        String action = "b_banma_qtr92i8k_mc";
        String label = "c_banma_frbioj2o";
        // Same three-way choice as onBackPressed, logging the matching click event ids with the
        // same map.
        if (this.hasEpassport) {
            Stats.logBanmaEvent(this, action, "c_banma_2mrz4btz", hashMap);
        } else if (AppPrefs.getAccountType() == 1) {
            Stats.logBanmaEvent(this, "b_banma_73g0h076_mc", label, hashMap);
        } else {
            Stats.logBanmaEvent(this, action, label, hashMap);
        }
        // Goes to the parent's back handling directly; calling this class's onBackPressed would
        // find the back stack still empty and reopen the dialog.
        super.onBackPressed();
    }
}
