/*
 * Runs a multi-step account flow inside one container: a four-entry step bar sits above it, and
 * two or three fragments take turns in it as the user moves forward or back. The launch Intent
 * carries a FindAccountViewModel, which is handed to FindAccountViewModelManager before
 * initFragments reads the work type that decides which fragments are built. Each forward move
 * through the OnCustomerFindStepCallBack methods hides the current fragment, shows the next one
 * and records that move on the fragment back stack. handleBackPress later pops those moves.
 * stepPosition and currentFragmentIndex rise or fall by one together, so they must stay in step
 * with the back stack.
 */
package com.meituan.epassport.manage.customerv2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepViewV2;
import com.meituan.epassport.manage.customer.IBackPressed;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customerv2.bindphone.FindAccountBindPhoneFragment;
import com.meituan.epassport.manage.customerv2.findaccount.FindAccountManagerFragment;
import com.meituan.epassport.manage.customerv2.verification.FindAccountVerificationFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class CustomerFindManagerActivity extends AppCompatActivity implements OnCustomerFindStepCallBack {
    
    
    /**
     * Static hook that every method here passes to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages of the flow in order, built once in initFragments and indexed by currentFragmentIndex.
     */
    public List<Fragment> fragments;
    public StepViewV2 stepView;
    public StepViewV2.StepAdapter stepAdapter;
    public SimpleActionBar actionBar;
    public TextView tipsView;
    /**
     * Index into the four step titles on stepView. It starts at 1 for REBIND and FORGET_PASSWORD
     * and at 0 otherwise, and moves with currentFragmentIndex.
     */
    public int stepPosition;
    /**
     * Position of the showing fragment in fragments. handleBackPress ignores presses while it lies
     * outside 0..size-1.
     */
    public int currentFragmentIndex;
    
    public CustomerFindManagerActivity() {
        // Like every method here, the constructor first asks PatchProxy.isSupport with its own id.
        // When that returns true, accessDispatch runs instead and the body is skipped, which would
        // leave fragments null.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 8089584)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 8089584);
            return;
        }
        this.fragments = new ArrayList<Fragment>();
    }
    
    /**
     * Builds the launch Intent. The model goes under the customer_info key, which bindCustomerInfo
     * reads back with getSerializableExtra, so both places must use the same key.
     */
    public static Intent newIntent(Context context, FindAccountViewModel customerInfoEntity) {
        Object[] objArray = new Object[]{context, customerInfoEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 1912540)) {
            return (Intent)PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 1912540);
        }
        Intent intent = new Intent(context, CustomerFindManagerActivity.class);
        intent.putExtra("customer_info", customerInfoEntity);
        return intent;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArray = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 14323938)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 14323938);
            return;
        }
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close. All the setup below still runs for an
        // instance recreated from saved state; the log line records that case.
        if (savedInstanceState != null) {
            LogUtils.log("CustomerFindManagerActivity", "epassport CustomerFindManagerActivity onCreate savedInstanceState != null");
            this.finish();
        }
        // The feature has to be requested before setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.customer_find_activity);
        // Runs before initFragments, so the work type read from FindAccountViewModelManager comes
        // after the copy from the Intent.
        this.bindCustomerInfo();
        this.actionBar = (SimpleActionBar)this.findViewById(R.id.title_bar);
        this.stepView = (StepViewV2)this.findViewById(R.id.step_view);
        this.tipsView = (TextView)this.findViewById(R.id.tv_tips);
        // initTitleBar and updateTipsText use actionBar and tipsView, so the lookups above must
        // come first. initStepAdapter must come before initFragments, which sets the step position
        // on stepView.
        this.initTitleBar();
        this.updateTipsText();
        this.initStepAdapter();
        this.initFragments();
    }
    
    private void bindCustomerInfo() {
        
        Object[] objArray = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 16262406)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 16262406);
            return;
        }
        FindAccountViewModel customerInfo = (FindAccountViewModel) this.getIntent().getSerializableExtra("customer_info");
        // A missing extra skips the copy, but initFragments still asks the manager for a work
        // type.
        if (customerInfo == null) {
            return;
        }
        FindAccountViewModelManager.copyAccountInfo(this, customerInfo);
    }
    
    @Override
    public void setTitle(int titleId) {
        Object[] objArray = new Object[]{titleId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 10584318)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 10584318);
            return;
        }
        // Titles go to the custom SimpleActionBar because the window title was removed. actionBar
        // must already be bound, so a call made before onCreate looks it up throws a
        // NullPointerException.
        this.actionBar.setTitle(titleId);
    }
    
    @Override
    public void setTitle(CharSequence title) {
        Object[] objArray = new Object[]{title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 7608559)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 7608559);
            return;
        }
        this.actionBar.setTitle(title);
    }
    
    private void updateTipsText() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 12864748)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 12864748);
            return;
        }
        String customTips = BizThemeManager.INSTANCE.getFindAccountTips();
        // BizThemeManager may supply its own tips text. A null or empty value falls back to the
        // built-in default.
        this.tipsView.setText(TextUtils.isEmpty(customTips) ? "仅支持修改超级管理员账号" : customTips);
    }
    
    private void initTitleBar() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 12090799)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 12090799);
            return;
        }
        // Goes through the setTitle(CharSequence) override, so the text lands on actionBar.
        this.setTitle("修改手机号");
        Drawable backDrable = ContextCompat.getDrawable(this, BizThemeManager.INSTANCE.getBackIconRes());
        this.actionBar.setBackIcon(backDrable);
        // The toolbar back arrow uses the same handleBackPress as the hardware back key, so both
        // behave alike.
        this.actionBar.setOnBackClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                CustomerFindManagerActivity.this.onTitleBarBack(v);
            }
        });
    }
    
    private void onTitleBarBack(View v) {
        Object[] objArray = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 5628064)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 5628064);
            return;
        }
        this.handleBackPress();
    }
    
    private void initStepAdapter() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 15386822)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 15386822);
            return;
        }
        this.stepAdapter = new StepViewV2.StepAdapter(){
            
            // One title per step. stepPosition indexes into this array.
            public String[] stepTitles = new String[]{"确认账号", "身份验证", "绑定新号码", "修改完成"};
            
            @Override
            public String getTitle(int position) {
                // Positions past the array return null instead of throwing; for example, position
                // 4 gives null.
                if (position < this.stepTitles.length) {
                    return this.stepTitles[position];
                }
                return null;
            }
            
            @Override
            public int getCount() {
                // Fixed at four to match stepTitles, whatever number of fragments (two or three)
                // initFragments builds.
                return 4;
            }
        };
        this.stepView.setAdapter(this.stepAdapter);
    }
    
    private void initFragments() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 16663401)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 16663401);
            return;
        }
        WorkType workType = FindAccountViewModelManager.getWorkType(this);
        // REBIND and FORGET_PASSWORD skip FindAccountManagerFragment and get two fragments. Every
        // other type, including a null work type, gets three.
        if (workType == WorkType.REBIND || workType == WorkType.FORGET_PASSWORD) {
            this.fragments.add(new FindAccountVerificationFragment());
            this.fragments.add(new FindAccountBindPhoneFragment());
        } else {
            this.fragments.add(new FindAccountManagerFragment());
            this.fragments.add(new FindAccountVerificationFragment());
            this.fragments.add(new FindAccountBindPhoneFragment());
        }
        if (this.fragments.size() == 0) {
            this.finish();
            return;
        }
        // Only the first fragment is added now, with no back stack entry, so a back press on it
        // sees a count of 0 and finishes. Later fragments are added lazily in onPreviousStep.
        // commitAllowingStateLoss does not throw if state was already saved.
        this.getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragments.get(0)).commitAllowingStateLoss();
        // This offset lines the step bar up with the skipped page. In REBIND, fragment 0 sits on
        // step 1 and fragment 1 on step 2.
        if (workType == WorkType.REBIND || workType == WorkType.FORGET_PASSWORD) {
            this.stepPosition = 1;
        } else {
            this.stepPosition = 0;
        }
        this.currentFragmentIndex = 0;
        this.stepView.setStepPosition(this.stepPosition);
        this.updateTipsVisibility();
    }
    
    private void updateTipsVisibility() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 13639321)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 13639321);
            return;
        }
        // The tips show only on step 0, so flows starting at
        // step 1 never show them.
        if (this.stepPosition == 0) {
            this.tipsView.setVisibility(View.VISIBLE);
        } else {
            this.tipsView.setVisibility(View.GONE);
        }
    }
    
    private void handleBackPress() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 15961441)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 15961441);
            return;
        }
        // Guards the list access below. For example, in a two-fragment flow after two forward
        // moves the index is 2, so presses return here and do nothing.
        if (this.currentFragmentIndex < 0 || this.currentFragmentIndex >= this.fragments.size()) {
            return;
        }
        // A fragment implementing IBackPressed gets the press first. When its onBackPressed() returns true,
        // the press stops here.
        if (this.fragments.get(this.currentFragmentIndex) instanceof IBackPressed && ((IBackPressed)this.fragments.get(this.currentFragmentIndex)).onBackPressed()) {
            return;
        }
        // An empty back stack means no forward move is pending, because each move in
        // onPreviousStep adds exactly one entry. Backing out from there closes the activity.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.finish();
        } else {
            try {
                // Reverses the last recorded hide/show. Both counters then drop by one together,
                // which keeps the offset between fragment index and step set in initFragments.
                this.getSupportFragmentManager().popBackStack();
                --this.currentFragmentIndex;
                --this.stepPosition;
                this.stepView.setStepPosition(this.stepPosition);
                this.updateTipsVisibility();
            }
            catch (NoSuchElementException e) {
                this.finish();
            }
        }
    }
    
    @Override
    public void onNextStep() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 8359476)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 8359476);
            return;
        }
        // Delegates to handleBackPress, so this callback steps back one page, or closes the
        // activity, exactly as a back press does.
        this.handleBackPress();
    }
    
    @Override
    public void onPreviousStep() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 2724621)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 2724621);
            return;
        }
        // The current fragment is read before the index rises, so it can be hidden in the
        // transaction below.
        Fragment currentFragment = this.fragments.get(this.currentFragmentIndex);
        // The counters and the step bar advance even when no next fragment exists. For example, in
        // a three-fragment flow at index 2, the index becomes 3 and the step becomes 3, the last
        // title, and no transaction is made.
        ++this.currentFragmentIndex;
        ++this.stepPosition;
        this.stepView.setStepPosition(this.stepPosition);
        this.updateTipsVisibility();
        if (this.fragments.size() > this.currentFragmentIndex) {
            Fragment targetFragment = this.fragments.get(this.currentFragmentIndex);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // A fragment that is already added is only shown again, so the same instance is reused
            // and never added to the container twice.
            if (!targetFragment.isAdded()) {
                transaction.add(R.id.container, targetFragment);
            }
            // addToBackStack(null) records this move, so a later popBackStack in handleBackPress
            // hides the target and shows currentFragment again.
            transaction.hide(currentFragment).show(targetFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Object[] objArray = new Object[]{keyCode, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 6244647)) {
            return (Boolean)PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 6244647);
        }
        // KEYCODE_BACK is always consumed, so the default back handling never
        // runs and each press steps back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPress();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Object[] objArray = new Object[]{outState, outPersistentState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect2, 13850136)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect2, 13850136);
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
        // Only logs after the default save. The fragment list and counters are not written to the
        // bundle, and onCreate finishes any instance created with a saved bundle.
        LogUtils.log("CustomerFindManagerActivity", "epassport CustomerFindManagerActivity onSaveInstanceState");
    }
}
