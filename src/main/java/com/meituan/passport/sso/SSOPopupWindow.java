/*
 * Shows a full-screen popup listing up to three single-sign-on accounts as rows above a login
 * button, and reports the chosen account through an RxJava stream. The constructor inflates the
 * layout and wires the listeners. setSSOInfoList feeds the adapter, and refreshList builds or
 * reuses row views in listLayout. Tapping a row moves the highlight and updates selectedIndex.
 * Tapping login emits the adapter item at that index and dismisses the window. Most methods first
 * ask PatchProxy whether to hand the call to patchRedirect, and return early if so.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SSOPopupWindow extends PopupWindow {
    /**
     * When PatchProxy.isSupport reports support for a method against this redirect, that method
     * passes its arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ViewGroup contentView;
    private SSOListAdapter adapter;
    private Button loginButton;
    private LinearLayout listLayout;
    /**
     * Set to true by refreshList and never set back to false in this class.
     */
    private boolean itemsLoaded;
    /**
     * Position of the highlighted row in listLayout, which is also the adapter item sent on login;
     * starts at 0.
     */
    private int selectedIndex;
    private View.OnClickListener itemClickListener;
    /**
     * As a PublishSubject it delivers only to observers already subscribed when performLogin calls
     * onNext.
     */
    private PublishSubject<SSOInfo> resultSubject;

    public SSOPopupWindow(Context context) {
        super(context);
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"a99bbd28df0b3b64d8100d62f7adb303",4611686018427387904L,new Class[]{Context.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"a99bbd28df0b3b64d8100d62f7adb303",new Class[]{Context.class},void.class);
            return;
        }
        this.selectedIndex = 0;
        this.itemsLoaded = false;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        this.resultSubject = PublishSubject.create();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.passport_popwindow_sso, null);
        this.listLayout = (LinearLayout) contentView.findViewById(R.id.passport_sso_layout);
        this.loginButton = (Button) contentView.findViewById(R.id.passport_sso_login);
        this.adapter = new SSOListAdapter(context);
        setContentView(contentView);
        // Must follow the findViewById calls because it dereferences loginButton. It must also run
        // before any rows are added, since refreshList attaches itemClickListener to each row it
        // creates.
        bindListeners();
    }

    /**
     * Returned as an Observable so callers can subscribe but not push values; subscribe before
     * login is tapped or the emission is missed.
     */
    public Observable<SSOInfo> getResultSubject() {
        return resultSubject;
    }

    /**
     * Highlights the new row before clearing the old one; when both indices are equal it only
     * selects, so that row stays highlighted.
     */
    private void updateSelection(int preIndex, int newIndex) {
        if(PatchProxy.isSupport(new Object[]{new Integer(preIndex),new Integer(newIndex)},this,patchRedirect,false,"a0a23088627b0cc789cfe6b2ed733591",4611686018427387904L,new Class[]{int.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(preIndex),new Integer(newIndex)},this,patchRedirect,false,"a0a23088627b0cc789cfe6b2ed733591",new Class[]{int.class,int.class},void.class);
            return;
        }
        if(preIndex == newIndex) {
            selectItem(newIndex);
        } else {
            selectItem(newIndex); // 被选中
            deselectItem(preIndex); // 之前被选中的需要取消
        }
    }

    private void selectItem(int index) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index)},this,patchRedirect,false,"6c92925f8fe109ddcdad721763e9846f",4611686018427387904L,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(index)},this,patchRedirect,false,"6c92925f8fe109ddcdad721763e9846f",new Class[]{int.class},void.class);
            return;
        }
        // Indices past the last child are ignored, so an index left over from a longer list does
        // nothing.
        if(index < listLayout.getChildCount()) {
            listLayout.getChildAt(index).setSelected(true);
        }
    }

    private void deselectItem(int index) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index)},this,patchRedirect,false,"00971365932a133a485e8c5c6b759f1a",4611686018427387904L,new Class[]{int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(index)},this,patchRedirect,false,"00971365932a133a485e8c5c6b759f1a",new Class[]{int.class},void.class);
            return;
        }
        if(index < listLayout.getChildCount()) {
            listLayout.getChildAt(index).setSelected(false);
        }
    }

    private void bindListeners() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"2a103a4ded74e17777a0cdd90a3ab075",4611686018427387904L,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"2a103a4ded74e17777a0cdd90a3ab075",new Class[0],void.class);
            return;
        }
        // The listener forwards to the static dispatchLoginClick with the outer instance rather
        // than calling performLogin directly.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"bd5c6b5c33496b7f926c1b43bf10d218",4611686018427387904L,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"bd5c6b5c33496b7f926c1b43bf10d218",new Class[]{View.class},void.class);
                    return;
                }
                dispatchLoginClick(SSOPopupWindow.this, view);
            }
        });

        // Kept in a field instead of being set on a view, because no rows exist yet; refreshList
        // gives this one instance to every new row.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"94f07f3e5b29ad72a9384fa034ee69a7",4611686018427387904L,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"94f07f3e5b29ad72a9384fa034ee69a7",new Class[]{View.class},void.class);
                    return;
                }
                dispatchItemClick(SSOPopupWindow.this, view);
            }
        };
    }

    private void performLogin(View view) {
        if(PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"a89475b58faac67e9d9d0c4a06bfa57d",4611686018427387904L,new Class[]{View.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"a89475b58faac67e9d9d0c4a06bfa57d",new Class[]{View.class},void.class);
            return;
        }
        // The label changes before the emission, so an observer reacting synchronously already
        // sees the logging-in text.
        loginButton.setText(R.string.passport_logining);
        resultSubject.onNext(adapter.getSSOInfo(selectedIndex));
        // dismiss runs after onNext, so subscribers receive the account while the window is still
        // showing.
        dismiss();
    }

    private void onItemClick(View view) {
        if(PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"dd76d8f5fdcf4d69c023ea59657b472c",4611686018427387904L,new Class[]{View.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"dd76d8f5fdcf4d69c023ea59657b472c",new Class[]{View.class},void.class);
            return;
        }
        // Row position matches adapter position because refreshList adds rows in data order. For
        // example, with row 0 selected, tapping the third row gives 2; this selects row 2,
        // deselects row 0 and stores 2.
        int newIndex = listLayout.indexOfChild(view);
        // Tapping the row that is already selected changes nothing.
        if(newIndex != selectedIndex) {
            updateSelection(selectedIndex, newIndex);
            selectedIndex = newIndex;
        }
    }

    public void setSSOInfoList(List<SSOInfo> values) {
        if(PatchProxy.isSupport(new Object[]{values},this,patchRedirect,false,"b95e9ebceb97dc696ff9853a5ae8faab",4611686018427387904L,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{values},this,patchRedirect,false,"b95e9ebceb97dc696ff9853a5ae8faab",new Class[]{List.class},void.class);
            return;
        }
        // A null or empty list leaves the current rows, selection and itemsLoaded untouched.
        if(values == null || values.size() == 0) {
            return;
        }
        // Only the first three accounts are shown; a list of five yields rows for items 0 to 2.
        // subList returns a view backed by the caller's list.
        List<SSOInfo> newSSOAccounts = values.size() > 3 ? values.subList(0, 3) : values;
        adapter.setData(newSSOAccounts);
        refreshList();
    }

    private void refreshList() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"598428baaf0547319664c3a662eef7af",4611686018427387904L,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"598428baaf0547319664c3a662eef7af",new Class[0],void.class);
            return;
        }
        // listSize is read before any removal, and it later decides which indices reuse an
        // existing row.
        int listSize = listLayout.getChildCount();
        int dataSize = adapter.getCount();
        if(listSize > dataSize) {
            // Removes from the end so the indices still to be removed stay valid. With 3 rows and
            // 2 items, only index 2 is removed.
            for(int i = listSize - 1; i >= dataSize; i--) {
                listLayout.removeViewAt(i);
            }
        }
        for(int i = 0; i < adapter.getCount(); i++) {
            // Existing rows go back to the adapter as the view to reuse and lose their highlight,
            // keeping the click listener set when they were created. With 1 row and 3 items, row 0
            // is reused and rows 1 and 2 are created.
            if(i < listSize) {
                adapter.getView(i, listLayout.getChildAt(i), contentView).setSelected(false);
            } else {
                View itemView = adapter.getView(i, null, contentView);
                itemView.setOnClickListener(itemClickListener);
                listLayout.addView(itemView);
            }
        }
        itemsLoaded = true;
        // selectedIndex is reset only when it no longer names a row, so otherwise the previous
        // choice is reapplied after every row was cleared above.
        if(selectedIndex >= dataSize) {
            selectedIndex = 0;
        }
        // Example: with selectedIndex 2 and a new list of two accounts, selectedIndex becomes 0
        // and row 0 is highlighted.
        selectItem(selectedIndex);
    }

    /**
     * True once any non-empty list has been loaded.
     */
    public boolean isItemsLoaded() {
        return itemsLoaded;
    }

    /**
     * Static entry point used by the login button's listener; it runs the private performLogin on
     * the given instance.
     */
    public static void dispatchLoginClick(SSOPopupWindow ssoPopupWindow, View view) {
        ssoPopupWindow.performLogin(view);
    }

    /**
     * Static entry point used by each row's listener; it runs the private onItemClick on the given
     * instance.
     */
    public static void dispatchItemClick(SSOPopupWindow ssoPopupWindow, View view) {
        ssoPopupWindow.onItemClick(view);
    }

}
