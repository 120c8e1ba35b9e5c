/*
 * Shows a bottom dialog that lists SSO account entries, lets the user pick one, and publishes the
 * picked entry through a PublishSubject when the login button is pressed. setSsoInfos supplies the
 * list before showing. The list survives recreation through the saved-state bundle, and every
 * onResume feeds it into SSOListAdapter and rebuilds the rows of a LinearLayout. The selection is
 * held in selectedIndex and mirrored as the selected state of the matching row view. Every method
 * except getSelectionObservable starts with a PatchProxy check; when that check reports support,
 * the call goes to accessDispatch and the normal body is skipped.
 */
package com.meituan.passport.sso;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.R;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.mtui.util.SpannableHelper;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SSODialogFragment extends BottomDialogFragment {
    /**
     * Static, so all instances share it, and it is passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view inflated in onCreateView. It is also the parent handed to adapter.getView when
     * rows are built.
     */
    private ViewGroup container;
    private LinearLayout ssoLayout;
    private PassportButton loginButton;
    private SSOListAdapter adapter;
    private List<SSOInfo> ssoInfoList;
    /**
     * Created in the constructor, so callers can subscribe through getSelectionObservable before
     * any view exists. It emits only from onLoginClicked.
     */
    private PublishSubject<SSOInfo> subject;
    private View.OnClickListener itemClickListener;
    /**
     * Indexes both the adapter data and the children of ssoLayout. refreshItems resets it to 0
     * when the list shrinks below it.
     */
    private int selectedIndex = 0; // default: the first
    /**
     * Set by show(FragmentManager, String) and cleared by dismissDialog, so repeated show calls
     * add the dialog only once.
     */
    private boolean showing = false;

    public SSODialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bf22f864a31ec332b690ba2ff77d5b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bf22f864a31ec332b690ba2ff77d5b5");
            return;
        }
        subject = PublishSubject.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c8ff315e483f34613e452372f7c8a954", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c8ff315e483f34613e452372f7c8a954");
            return;
        }
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState. Without a saved list,
        // ssoInfoList keeps whatever setSsoInfos gave it.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_key_data")) {
            ssoInfoList = savedInstanceState.getParcelableArrayList("extra_key_data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "d99cf11db2f4737426ab38caa8d681a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "d99cf11db2f4737426ab38caa8d681a5");
            return;
        }
        super.onSaveInstanceState(outState);
        // A null or empty list is not saved. After recreation ssoInfoList then stays null, and the
        // first refreshItems dismisses the dialog.
        if (ssoInfoList != null && ssoInfoList.size() != 0) {
            // Copied into an ArrayList because putParcelableArrayList takes that concrete type.
            outState.putParcelableArrayList("extra_key_data", new ArrayList<>(ssoInfoList));
        }
    }

    @Override
    public int getOutsideColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "239f6c2da84cd74ab4e9db4807e43ebf", 4611686018427387904L)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "239f6c2da84cd74ab4e9db4807e43ebf");
        }
        return ContextCompat.getColor(getContext(), R.color.passport_sso_outside_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater,container}, this, changeQuickRedirect, false, "a8282d40940cb1a23528ca47167438f6", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater,container}, this, changeQuickRedirect, false, "a8282d40940cb1a23528ca47167438f6");
        }
        // Inflated with attachToRoot false, so the returned view is attached by the caller, not
        // here. The field keeps it for the lookups in onViewCreated.
        this.container = (ViewGroup)inflater.inflate(R.layout.passport_popwindow_sso, container, false);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view,savedInstanceState}, this, changeQuickRedirect, false, "0432b8d52621821c9b5501a81cc10400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState}, this, changeQuickRedirect, false, "0432b8d52621821c9b5501a81cc10400");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ssoLayout = (LinearLayout) container.findViewById(R.id.passport_sso_layout);
        loginButton = (PassportButton) container.findViewById(R.id.passport_sso_login);

        adapter = new SSOListAdapter(getContext());

        TextView termAgreeView = (TextView) view.findViewById(R.id.passport_sso_term_agree);
        termAgreeView.setMovementMethod(PassportLinkMovementMethod.getInstance());
        SpannableHelper.applyNoUnderline(termAgreeView);

        // This must run before onResume. refreshItems attaches itemClickListener to newly created
        // rows, and before binding that field is still null.
        bindListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83ec542c7dc5d7b0298c4b4bd571ad21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83ec542c7dc5d7b0298c4b4bd571ad21");
            return;
        }
        super.onResume();
        // Data is pushed again on every resume, so a list replaced through setSsoInfos while the
        // dialog was paused appears when it returns.
        adapter.setData(ssoInfoList);
        refreshItems();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager,tag}, this, changeQuickRedirect, false, "69e4b8df830e5463213885bbbbfaa821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager,tag}, this, changeQuickRedirect, false, "69e4b8df830e5463213885bbbbfaa821");
            return;
        }
        // The transaction overload below does not check or set this flag.
        if (!showing) {
            showing = true;
            super.show(manager, tag);
        }
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        if (PatchProxy.isSupport(new Object[]{transaction,tag}, this, changeQuickRedirect, false, "6f4318d1a7867f2623013c86ee1d2d93", 4611686018427387904L)) {
            return (int)PatchProxy.accessDispatch(new Object[]{transaction,tag}, this, changeQuickRedirect, false, "6f4318d1a7867f2623013c86ee1d2d93");
        }
        return super.show(transaction, tag);
    }

    public void setSsoInfos(List<SSOInfo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, "bf7e0d090660cfd65d10bb117d3fdd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, "bf7e0d090660cfd65d10bb117d3fdd2b");
            return;
        }
        // A defensive copy, so later changes to the caller's list do not reach the dialog. A null
        // argument throws NullPointerException from the ArrayList constructor.
        this.ssoInfoList = new ArrayList<>(datas);

    }

    private void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efe723f30db46f4d2846225b8c1bc5ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efe723f30db46f4d2846225b8c1bc5ea");
            return;
        }
        if (ssoInfoList == null || ssoInfoList.size() <= 0) {
            // 如果已经没有了账号信息，就退出登录窗口
            dismissDialog();
            return;
        }
        // childCount is read before any removal. Rows below it are reused, and the rest are
        // created and appended.
        int childCount = ssoLayout.getChildCount();
        int adapterCount = adapter.getCount();
        // 如果以前还有更多子视图，直接移除点
        if (childCount > adapterCount) {
            // Removing from the end keeps the lower indexes valid during the loop. Example: with 3
            // children and 2 adapter items, only index 2 is removed.
            for (int i = childCount - 1; i >= adapterCount; i--) {
                ssoLayout.removeViewAt(i);
            }
        }
        // Example: with 1 existing child and 3 items, index 0 is rebound in place, while indexes 1
        // and 2 are inflated fresh and appended in order. Row order therefore matches adapter
        // position.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < childCount) {
                View view = adapter.getView(i, ssoLayout.getChildAt(i), container);
                // Reused rows may still carry an old highlight, so all are cleared and only
                // selectedIndex is set again below.
                view.setSelected(false);
            } else {
                View view = adapter.getView(i, null, container);
                // Only new rows get the listener. Reused rows already have it from when they were
                // first added.
                view.setOnClickListener(itemClickListener);
                ssoLayout.addView(view);
            }
        }
        // Example: selectedIndex is 2 and the list shrinks to 2 entries, so selection falls back
        // to the first entry.
        if (selectedIndex >= adapterCount) {
            selectedIndex = 0;
        }
        highlightItem(selectedIndex);
    }

    public Observable<SSOInfo> getSelectionObservable() {
        return subject;
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87247503d298900b48ddf7fa82873d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87247503d298900b48ddf7fa82873d24");
            return;
        }
        // Both actions are built from this fragment, so clicks reach this instance's methods and
        // fields.
        loginButton.setClickAction(SSODialogFragment$$Lambda$1.create(this));
        itemClickListener = SSODialogFragment$$Lambda$2.create(this);
    }

    public void onLoginClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cf26bde2ab8e9650912ecf22d0308e0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cf26bde2ab8e9650912ecf22d0308e0a");
            return;
        }
        // The text is changed before emitting, so it already reads as logging in when subscribers
        // react.
        loginButton.setText(R.string.passport_logining);
        // Emits whatever entry the adapter holds at selectedIndex, then hides the dialog without
        // passing through dismissDialog, so showing stays true.
        subject.onNext(adapter.getSSOInfo(selectedIndex));
        hideDialog();
    }

    public void onItemClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ccb095e3814224fb673a61c132922c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ccb095e3814224fb673a61c132922c4f");
            return;
        }
        // The row's position in ssoLayout equals its adapter position, because refreshItems
        // appends rows in adapter order.
        int clickedIndex = ssoLayout.indexOfChild(v);
        // Clicking the row that is already selected changes nothing.
        if (clickedIndex == selectedIndex) {
            return;
        }
        changeSelection(selectedIndex, clickedIndex);
        // Updated only after changeSelection, which needs the previous index to clear the old
        // highlight.
        selectedIndex = clickedIndex;
    }

    private void changeSelection(int oldIndex, int newIndex) {
        if (PatchProxy.isSupport(new Object[]{oldIndex,newIndex}, this, changeQuickRedirect, false, "d8c34258f84d128d2544cdf45cb3e88e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldIndex,newIndex}, this, changeQuickRedirect, false, "d8c34258f84d128d2544cdf45cb3e88e");
            return;
        }
        // With equal indexes, only a highlight is applied, so the row is never cleared.
        if (oldIndex == newIndex) {
            highlightItem(newIndex);
        } else {
            // The new row is highlighted before the old one is cleared. When both differ, exactly
            // one row ends up selected.
            highlightItem(newIndex);
            unhighlightItem(oldIndex);
        }
    }

    private void highlightItem(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "6c117fc0c1fe44d69104c7ab1ff4b951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "6c117fc0c1fe44d69104c7ab1ff4b951");
            return;
        }
        // Indexes at or beyond the child count are ignored, so a stale index never reaches
        // getChildAt.
        if (index < ssoLayout.getChildCount()) {
            View child = ssoLayout.getChildAt(index);
            child.setSelected(true);
        }
    }

    private void unhighlightItem(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "f3814ae692c09cdb54475e19da4604a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "f3814ae692c09cdb54475e19da4604a8");
            return;
        }
        // Uses the same bound check as highlightItem. An out-of-range old index is skipped without
        // error.
        if (index < ssoLayout.getChildCount()) {
            View child = ssoLayout.getChildAt(index);
            child.setSelected(false);
        }
    }

    @Override
    public void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7eb5ce546777c8b0deac5302dd5137c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7eb5ce546777c8b0deac5302dd5137c2");
            return;
        }
        // Cleared before the base dismissal, so a later show call can add the dialog again.
        showing = false;
        super.dismissDialog();
    }
}
