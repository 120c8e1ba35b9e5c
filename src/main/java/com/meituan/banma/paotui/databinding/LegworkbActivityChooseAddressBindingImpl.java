/*
 * Binds the choose-address screen's view model to its search bar, its pull-to-refresh list and an
 * included loading layout, and passes search bar submissions back to the view model. Each watched
 * value has its own dirty bit: 1 keyword, 2 searching, 4 loadingMore, 8 refreshMode and 16 pois.
 * Bit 32 is the included layout, 64 a new view model and 128 a full invalidation. Change callbacks
 * and setters only set bits under the object's lock, and executeBindings later takes and clears
 * them in one step and pushes only the values whose masks are hit.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.generated.callback.OnSearchListener;
import com.meituan.banma.paotui.modules.address.AddressSearchBar;
import com.meituan.banma.paotui.modules.address.ChooseAddressAdapter;
import com.meituan.banma.paotui.modules.address.ChooseAddressViewModel;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.ui.PtPullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Also serves as the target of the OnSearchListener callback built in the constructor, which calls
 * onSearch with source id 1.
 */
public class LegworkbActivityChooseAddressBindingImpl extends LegworkbActivityChooseAddressBinding implements OnSearchListener.Listener {
    /**
     * Shared by every PatchProxy check in this class; when a patch handles a call, the generated
     * body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags;
    @NonNull
    public LinearLayout mboundView0;
    @Nullable
    public AddressSearchBar.OnSearchListener searchListener;

    static {
        // Four binding slots: index 0 is the root, and index 3 holds the binding of the included
        // view_loading_layout placed under the root. Because viewIds is null, slots 1 and 2 are
        // found only through their binding tags.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"view_loading_layout"}, new int[]{3}, new int[]{R.layout.view_loading_layout});
        viewIds = null;
    }

    public LegworkbActivityChooseAddressBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills the four slots that the three-argument constructor casts: 0 root, 1
        // search bar, 2 list view, 3 loading layout binding. The patch dispatch below runs after
        // that delegated constructor has already run.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIds));
        Object[] objArr = new Object[]{dataBindingComponent, view};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14484077)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14484077);
        }
    }

    public LegworkbActivityChooseAddressBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 6 passed up is the number of local observable slots, matching ids 0 to 5 handled in
        // onFieldChange.
        super(dataBindingComponent, view, 6, (PtPullToRefreshListView) objArr[2], (AddressSearchBar) objArr[1], (ViewLoadingLayoutBinding) objArr[3]);
        Object[] objArr2 = new Object[]{dataBindingComponent, view, objArr};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, 8365878)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, 8365878);
            return;
        }
        // All bits set as a starting value; invalidateAll at the end of the constructor replaces
        // it with 128.
        this.dirtyFlags = -1;
        // Binding tags are cleared once the views have been mapped into fields.
        this.listView.setTag(null);
        this.searchBar.setTag(null);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Created once here and handed to the search bar only on a pass where bit 128 is dirty.
        this.searchListener = new OnSearchListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12345452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12345452);
            return;
        }
        synchronized (this) {
            // Assigns rather than ORs. Bit 128 alone is enough because every mask in
            // executeBindings includes it, so every value is read again and rebound.
            this.dirtyFlags = 128;
        }
        // The included layout is invalidated too, so its own bindings run again when
        // executeBindingsOn reaches it.
        this.loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2520116)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2520116)).booleanValue();
        }
        synchronized (this) {
            // Work is pending when this binding has dirty bits or the included loading layout
            // reports pending work of its own.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChooseAddressViewModel viewModel) {
        ChooseAddressViewModel viewModel2 = viewModel;
        Object[] objArr = new Object[]{viewModel2};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8394713)) {
            // Bit 64 is in every read mask, so a new view model re-registers all five observables
            // and rebinds every view. A null one unregisters them and binds nulls and false.
            this.viewModel = viewModel2;
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8394713);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        int i3 = i;
        Object obj2 = obj;
        int i4 = i2;
        Object[] objArr = new Object[]{new Integer(i), obj2, new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8281660)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8281660)).booleanValue();
        }
        // The local field id picks which slot changed; ids 0 to 4 match the updateRegistration
        // calls in executeBindings and id 5 is the included layout. An unknown id returns false,
        // so nothing is marked dirty.
        switch (i3) {
            case 0:
                return onChangeViewModelSearchText((ObservableField) obj2, i4);
            case 1:
                return onChangeViewModelShowLoading((ObservableBoolean) obj2, i4);
            case 2:
                return onChangeViewModelRefreshComplete((ObservableBoolean) obj2, i4);
            case 3:
                return onChangeViewModelRefreshMode((ObservableField) obj2, i4);
            case 4:
                return onChangeViewModelItems((ObservableArrayList) obj2, i4);
            case 5:
                return onChangeLoadingLayout((ViewLoadingLayoutBinding) obj2, i4);
            default:
                return false;
        }
    }

    /**
     * Sets bit 1 only when the keyword field reports field id 0. Any other field id returns false
     * and leaves the bits unchanged.
     */
    private boolean onChangeViewModelSearchText(ObservableField<String> observableField, int i) {
        Object[] objArr = new Object[]{observableField, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3311531)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3311531)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    /**
     * Same pattern for slot 1, the view model's searching flag, setting bit 2.
     */
    private boolean onChangeViewModelShowLoading(ObservableBoolean observableBoolean, int i) {
        Object[] objArr = new Object[]{observableBoolean, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12578032)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12578032)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    /**
     * Same pattern for slot 2, the view model's loadingMore flag, setting bit 4.
     */
    private boolean onChangeViewModelRefreshComplete(ObservableBoolean observableBoolean, int i) {
        Object[] objArr = new Object[]{observableBoolean, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4893922)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4893922)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    /**
     * Same pattern for slot 3, the refresh mode field, setting bit 8.
     */
    private boolean onChangeViewModelRefreshMode(ObservableField<PullToRefreshBase.Mode> observableField, int i) {
        Object[] objArr = new Object[]{observableField, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3519333)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3519333)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
    }

    /**
     * Same pattern for slot 4, the pois list, setting bit 16 when the list reports field id 0.
     */
    private boolean onChangeViewModelItems(ObservableArrayList<MAFPoi> observableArrayList, int i) {
        Object[] objArr = new Object[]{observableArrayList, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8416419)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8416419)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
    }

    /**
     * Slot 5, the included layout, sets bit 32. No mask in executeBindings tests bit 32; the
     * included layout is still brought up to date by the executeBindingsOn call at the end of each
     * pass.
     */
    private boolean onChangeLoadingLayout(ViewLoadingLayoutBinding viewLoadingLayoutBinding, int i) {
        Object[] objArr = new Object[]{viewLoadingLayoutBinding, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16065973)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16065973)).booleanValue();
        } else if (i != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        String keyword;
        PullToRefreshBase.Mode mode;
        ObservableArrayList<MAFPoi> observableArrayList;
        boolean searching;
        boolean refreshComplete;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9795111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9795111);
            return;
        }
        long dirty;
        // Bits are read and cleared in one locked step, so a change that arrives during the pass
        // sets new bits that the next pass picks up.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChooseAddressViewModel chooseAddressViewModel = this.viewModel;
        // 223 is every bit except 32 (1, 2, 4, 8, 16, 64 and 128 together). When only the included
        // layout changed, every read is skipped and the locals keep null and false.
        if ((dirty & 223) != 0) {
            // 193 is the keyword bit 1 plus 64 and 128. For example, a keyword change alone gives
            // dirty 1, and 1 & 193 is 1, so only this block and the keyword binding below run.
            if ((dirty & 193) != 0) {
                ObservableField<String> observableField2;
                if (chooseAddressViewModel != null) {
                    observableField2 = chooseAddressViewModel.keyword;
                } else {
                    observableField2 = null;
                }
                // Re-registers slot 0 on the current field, or clears it for null, so later
                // keyword changes come back through onFieldChange id 0.
                updateRegistration(0, observableField2);
                if (observableField2 != null) {
                    keyword = observableField2.get();
                } else {
                    keyword = null;
                }
            } else {
                keyword = null;
            }
            if ((dirty & 194) != 0) {
                ObservableBoolean observableBoolean;
                if (chooseAddressViewModel != null) {
                    observableBoolean = chooseAddressViewModel.searching;
                } else {
                    observableBoolean = null;
                }
                // The searching value feeds the loading layout below, not the list.
                updateRegistration(1, observableBoolean);
                if (observableBoolean != null) {
                    searching = observableBoolean.get();
                } else {
                    searching = false;
                }
            } else {
                searching = false;
            }
            if ((dirty & 196) != 0) {
                ObservableBoolean observableBoolean2;
                if (chooseAddressViewModel != null) {
                    observableBoolean2 = chooseAddressViewModel.loadingMore;
                } else {
                    observableBoolean2 = null;
                }
                // The loadingMore value is what the list receives as its refresh-complete command.
                updateRegistration(2, observableBoolean2);
                if (observableBoolean2 != null) {
                    refreshComplete = observableBoolean2.get();
                } else {
                    refreshComplete = false;
                }
            } else {
                refreshComplete = false;
            }
            if ((dirty & 200) != 0) {
                ObservableField<PullToRefreshBase.Mode> observableField;
                if (chooseAddressViewModel != null) {
                    observableField = chooseAddressViewModel.refreshMode;
                } else {
                    observableField = null;
                }
                updateRegistration(3, observableField);
                if (observableField != null) {
                    mode = observableField.get();
                } else {
                    mode = null;
                }
            } else {
                mode = null;
            }
            if ((dirty & 208) != 0) {
                if (chooseAddressViewModel != null) {
                    observableArrayList = chooseAddressViewModel.pois;
                } else {
                    observableArrayList = null;
                }
                // The list object itself is passed on; no element is read here.
                updateRegistration(4, observableArrayList);
            } else {
                observableArrayList = null;
            }
        } else {
            keyword = null;
            mode = null;
            observableArrayList = null;
            refreshComplete = false;
            searching = false;
        }
        // Each binding call below runs only when its mask is hit, and the same mask guarded the
        // read above, so a local still at its default is never pushed.
        if ((dirty & 208) != 0) {
            ChooseAddressAdapter.bindPoiList(this.listView, observableArrayList);
        }
        // The item operator and refresh listener depend only on the view model object, so they are
        // rebound only on bit 64 or 128.
        if ((dirty & 192) != 0) {
            ChooseAddressAdapter.bindPoiOperator(this.listView, chooseAddressViewModel);
            PtPullToRefreshListView.bindOnRefreshListener2(this.listView, chooseAddressViewModel);
        }
        if ((dirty & 200) != 0) {
            PtPullToRefreshListView.bindRefreshMode(this.listView, mode);
        }
        if ((dirty & 196) != 0) {
            PtPullToRefreshListView.bindRefreshCompleteCommand(this.listView, refreshComplete);
        }
        if ((dirty & 193) != 0) {
            AddressSearchBar.bindSearchKeyword(this.searchBar, keyword);
        }
        // Only on a full invalidation. setViewModel alone does not attach the listener again,
        // because the listener points at this binding rather than at the view model.
        if ((dirty & 128) != 0) {
            AddressSearchBar.bindSearchListener(this.searchBar, this.searchListener);
        }
        if ((dirty & 194) != 0) {
            // With a null view model, searching stays false, so the loading layout is set to not
            // loading.
            this.loadingLayout.setLoading(searching);
        }
        // Runs on every pass whatever the bits, so pending work in the included layout, such as
        // after its invalidateAll, is applied here.
        executeBindingsOn(this.loadingLayout);
    }

    @Override
    public final void onSearch(int i, CharSequence charSequence) {
        Object[] objArr = new Object[]{new Integer(i), charSequence};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBindingImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15217871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15217871);
            return;
        }
        ChooseAddressViewModel chooseAddressViewModel = this.viewModel;
        if (chooseAddressViewModel != null) {
            chooseAddressViewModel.search(charSequence);
        }
    }
}
