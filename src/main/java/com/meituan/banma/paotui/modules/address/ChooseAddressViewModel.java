/*
 * Drives a place-picking list. search loads page 1 of matching places into pois, a pull-up on the
 * list appends the next page, and a tap sends the chosen place out through poiSelectEvent. Both
 * loads go through model.searchAddress and share searchSubscription, which each new request
 * cancels first, so only the latest request's answer reaches a handler. searching and loadingMore
 * mark which load is pending, and refreshMode decides whether pull-up is offered. When a place was
 * chosen with selectPoi and the keyword is empty, answers are adjusted so that place appears once,
 * at the top.
 */
package com.meituan.banma.paotui.modules.address;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.modules.address.bean.MAFResponse;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Iterator;

import rx.Subscription;

/**
 * Serves as both the pull-to-refresh listener and the adapter's row listener, so the list and its
 * rows feed straight into this state.
 */
public class ChooseAddressViewModel extends ViewModel implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ChooseAddressAdapter.PoiOperateListener {
    /**
     * Most methods first pass this field and a per-method number to PatchProxy.isSupport; when it
     * answers true, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPoiClick(MAFPoi mafPoi) {
        if (PatchProxy.isSupport(new Object[]{mafPoi}, this, changeQuickRedirect, 3823049)) {
            PatchProxy.accessDispatch(new Object[]{mafPoi}, this, changeQuickRedirect, 3823049);
        } else {
            // Only posts the tapped place to observers; no other state here changes.
            this.poiSelectEvent.setValue(mafPoi);
        }
    }

    /**
     * Selection is tied to this field: selectPoi empties it, and only while it is empty do the
     * handlers pin selectedPoi to the top.
     */
    public ObservableField<String> keyword;
    /**
     * Starts true, so the screen counts as searching before any request is made; only the search
     * handlers set it false.
     */
    public ObservableBoolean searching;
    /**
     * DISABLED during a search and when page 1 brings fewer than 20 places, PULL_UP_TO_REFRESH
     * otherwise; the load-more handlers leave it unchanged.
     */
    public ObservableField<PullToRefreshBase.Mode> refreshMode;
    public ChooseAddressModel model;
    public ObservableArrayList<MAFPoi> pois;
    /**
     * Set false when a pull-up request starts, and back to true by either load-more handler or by
     * selectPoi.
     */
    public ObservableBoolean loadingMore;
    public SingleLiveEvent<MAFPoi> poiSelectEvent;
    public SingleLiveEvent<String> messageEvent;
    /**
     * The single pending request; search, pull-up and onCleared unsubscribe it before replacing it
     * or letting it go.
     */
    public Subscription searchSubscription;
    /**
     * Page number of the last page loaded. search resets it to 1, and each pull-up raises it once
     * the next page answers.
     */
    public int pageIndex;
    /**
     * Place chosen earlier; kept at the top of results and removed from them as a duplicate while
     * the keyword is empty.
     */
    public MAFPoi selectedPoi;

    public ChooseAddressViewModel(ChooseAddressModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 4027281)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 4027281);
        } else {
            this.keyword = new ObservableField<>();
            this.searching = new ObservableBoolean(true);
            this.refreshMode = new ObservableField<>();
            this.pois = new ObservableArrayList<>();
            this.loadingMore = new ObservableBoolean();
            this.poiSelectEvent = new SingleLiveEvent<>();
            this.messageEvent = new SingleLiveEvent<>();
            this.pageIndex = 1;
            this.model = model;
        }
    }

    /**
     * Records the place, empties the keyword and enables pull-up, but starts no request; a later
     * search with the empty keyword is what puts the place first.
     */
    public void selectPoi(MAFPoi selectedPoi) {
        if (PatchProxy.isSupport(new Object[]{selectedPoi}, this, changeQuickRedirect, 3615694)) {
            PatchProxy.accessDispatch(new Object[]{selectedPoi}, this, changeQuickRedirect, 3615694);
            return;
        }
        this.selectedPoi = selectedPoi;
        this.loadingMore.set(true);
        this.refreshMode.set(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        this.keyword.set("");
    }

    /**
     * Pull-down loads nothing; only pull-up fetches data.
     */
    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 4227358)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 4227358);
            return;
        }
        // The call asks for the next page; pageIndex is raised only when that page answers.
        // loadingMore stays false until the response or error handler sets it back.
        final int nextPage = this.pageIndex + 1;
        // Cancelling here means a pending search or earlier pull-up is dropped, and only this
        // page's answer is applied.
        this.loadingMore.set(false);
        if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
            this.searchSubscription.unsubscribe();
        }
        // Pages whatever keyword holds now. Example: pageIndex 1 asks for page 2; on status 200
        // pageIndex becomes 2, while a non-200 or an error leaves it at 1, so the next pull asks
        // for page 2 again.
        this.searchSubscription = this.model.searchAddress(this.keyword.get(), nextPage).subscribe(response -> {
            if (response.status == 200) {
                // Only the status is checked, so a 200 with no result still advances the page.
                this.pageIndex = nextPage;
            }
            loadMoreSuccess(this, response);
        }, throwable -> loadMoreFailure(this, throwable));
    }

    /**
     * These static forwarders are what the subscribe lambdas call; they only hand the answer to
     * the private handlers.
     */
    public static void loadMoreSuccess(ChooseAddressViewModel chooseAddressViewModel, MAFResponse mAFResponse) {
        chooseAddressViewModel.handleLoadMoreResponse(mAFResponse);
    }

    public static void loadMoreFailure(ChooseAddressViewModel chooseAddressViewModel, Throwable throwable) {
        chooseAddressViewModel.handleLoadMoreError(throwable);
    }

    private void handleLoadMoreResponse(MAFResponse mAFResponse) {
        if (PatchProxy.isSupport(new Object[]{mAFResponse}, this, changeQuickRedirect, 7803119)) {
            PatchProxy.accessDispatch(new Object[]{mAFResponse}, this, changeQuickRedirect, 7803119);
            return;
        }
        // Set before the answer is checked, so it returns to true for every answer, usable or not.
        this.loadingMore.set(true);
        if (mAFResponse.status == 200 && mAFResponse.result != null && mAFResponse.result.pois != null) {
            // Only a duplicate of the selected place is removed; it is not re-inserted, since
            // handleSearchResponse already puts it at the top of page 1 under the same condition.
            if (this.selectedPoi != null && TextUtils.isEmpty(this.keyword.get())) {
                MAFPoi mAFPoi = null;
                Iterator<MAFPoi> it = mAFResponse.result.pois.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MAFPoi next = it.next();
                    if (TextUtils.equals(next.id, this.selectedPoi.id)) {
                        mAFPoi = next;
                        break;
                    }
                }
                if (mAFPoi != null) {
                    mAFResponse.result.pois.remove(mAFPoi);
                }
            }
            // Appends to the list rather than replacing it.
            this.pois.addAll(mAFResponse.result.pois);
            String successKey = "errandPoiSearchMeiTuanSuccess";
            // Two named source values choose their own key; any other source, null included, keeps
            // the default key.
            if ("Gaode".equals(mAFResponse.source)) {
                successKey = "errandPoiSearchGaoDeSuccess";
            } else if ("Tengxun".equals(mAFResponse.source)) {
                successKey = "errandPoiSearchTengXunSuccess";
            }
            MonitorUtil.reportMonitorDataNow(successKey, null);
        } else if (mAFResponse.status != 200) {
            this.messageEvent.setValue("加载更多失败，请稍后重试～");
            String errorKey = "errandPoiSearchMeiTuanError";
            if ("Gaode".equals(mAFResponse.source)) {
                errorKey = "errandPoiSearchGaoDeError";
            } else if ("Tengxun".equals(mAFResponse.source)) {
                errorKey = "errandPoiSearchTengXunError";
            }
            MonitorUtil.reportMonitorDataNow(errorKey, null);
        }
    }

    private void handleLoadMoreError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 4737710)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 4737710);
            return;
        }
        this.loadingMore.set(true);
        // IO failures, thrown directly or as the cause, log only their message; anything else logs
        // the full stack trace.
        if ((throwable instanceof IOException) || (throwable.getCause() instanceof IOException)) {
            LogUtils.debugObject("ChooseAddressViewModel", (Object) ("searchPoi error " + throwable.getLocalizedMessage()));
        } else {
            LogUtils.debugObject("ChooseAddressViewModel", (Object) ("searchPoi error " + Log.getStackTraceString(throwable)));
        }
        // The user sees the text CommonUtil derives from the throwable, whatever its type.
        this.messageEvent.setValue(CommonUtil.getErrorMessage(throwable));
        MonitorUtil.reportMonitorDataNow("errandPoiSearchExcetpion", null);
    }

    /**
     * Starts a fresh query at page 1: cancels the pending request, empties the list and disables
     * pull-up until the answer decides it.
     */
    public void search(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 14245209)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 14245209);
            return;
        }
        this.pageIndex = 1;
        if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
            this.searchSubscription.unsubscribe();
        }
        this.pois.clear();
        this.refreshMode.set(PullToRefreshBase.Mode.DISABLED);
        this.searching.set(true);
        // The keyword is written only when it differs, so an unchanged value is not set again.
        if (!TextUtils.equals(charSequence, this.keyword.get())) {
            this.keyword.set(charSequence.toString());
        }
        // Queries with charSequence itself, not the stored keyword.
        this.searchSubscription = this.model.searchAddress(charSequence, this.pageIndex).subscribe(response -> searchSuccess(this, response), throwable -> searchFailure(this, throwable));
    }

    public static void searchSuccess(ChooseAddressViewModel chooseAddressViewModel, MAFResponse mAFResponse) {
        chooseAddressViewModel.handleSearchResponse(mAFResponse);
    }

    public static void searchFailure(ChooseAddressViewModel chooseAddressViewModel, Throwable throwable) {
        chooseAddressViewModel.handleSearchError(throwable);
    }

    private void handleSearchResponse(MAFResponse mAFResponse) {
        if (PatchProxy.isSupport(new Object[]{mAFResponse}, this, changeQuickRedirect, 5074025)) {
            PatchProxy.accessDispatch(new Object[]{mAFResponse}, this, changeQuickRedirect, 5074025);
            return;
        }
        this.searching.set(false);
        if (mAFResponse.status == 200 && mAFResponse.result != null && mAFResponse.result.pois != null) {
            // Decided from the page size as it arrives, before the selected place is inserted or
            // trimmed; 20 counts as a full page, so 19 means no further pages.
            this.refreshMode.set(mAFResponse.result.pois.size() < 20 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            // Example with 20 places where the selected one is absent: the last is dropped and the
            // selected place goes first, still 20. With 15 places that include it, that copy is
            // removed and it goes first, still 15.
            if (this.selectedPoi != null && TextUtils.isEmpty(this.keyword.get())) {
                MAFPoi mAFPoi = null;
                Iterator<MAFPoi> it = mAFResponse.result.pois.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MAFPoi next = it.next();
                    if (TextUtils.equals(next.id, this.selectedPoi.id)) {
                        mAFPoi = next;
                        break;
                    }
                }
                if (mAFPoi != null) {
                    mAFResponse.result.pois.remove(mAFPoi);
                } else if (!mAFResponse.result.pois.isEmpty()) {
                    // keep the page size when the selected poi is put in front
                    mAFResponse.result.pois.remove(mAFResponse.result.pois.size() - 1);
                }
                mAFResponse.result.pois.add(0, this.selectedPoi);
            }
            this.pois.addAll(mAFResponse.result.pois);
            String successKey = "errandPoiSearchMeiTuanSuccess";
            if ("Gaode".equals(mAFResponse.source)) {
                successKey = "errandPoiSearchGaoDeSuccess";
            } else if ("Tengxun".equals(mAFResponse.source)) {
                successKey = "errandPoiSearchTengXunSuccess";
            }
            MonitorUtil.reportMonitorDataNow(successKey, null);
        } else if (mAFResponse.status != 200) {
            this.messageEvent.setValue("加载更多失败，请稍后重试～");
            String errorKey = "errandPoiSearchMeiTuanError";
            if ("Gaode".equals(mAFResponse.source)) {
                errorKey = "errandPoiSearchGaoDeError";
            } else if ("Tengxun".equals(mAFResponse.source)) {
                errorKey = "errandPoiSearchTengXunError";
            }
            MonitorUtil.reportMonitorDataNow(errorKey, null);
        }
    }

    private void handleSearchError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 637284)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 637284);
            return;
        }
        // Cleared on failure too; the list stays empty, since search already emptied it.
        this.searching.set(false);
        if ((throwable instanceof IOException) || (throwable.getCause() instanceof IOException)) {
            LogUtils.debugObject("ChooseAddressViewModel", (Object) ("searchPoi error " + throwable.getLocalizedMessage()));
        } else {
            LogUtils.debugObject("ChooseAddressViewModel", (Object) ("searchPoi error " + Log.getStackTraceString(throwable)));
        }
        this.messageEvent.setValue(CommonUtil.getErrorMessage(throwable));
        MonitorUtil.reportMonitorDataNow("errandPoiSearchExcetpion", null);
    }

    public MAFPoi getSelectedPoi() {
        return this.selectedPoi;
    }

    @Override
    protected void onCleared() {
        // Stops the pending request so no handler runs on this ViewModel after it is cleared.
        if (this.searchSubscription != null && !this.searchSubscription.isUnsubscribed()) {
            this.searchSubscription.unsubscribe();
        }
        super.onCleared();
    }
}
