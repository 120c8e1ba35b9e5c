/*
 * Lets the user pick previously bought deals from a list and submits the chosen deal ids for
 * verification. onViewCreated builds the views and then runs loadHistory, whose requestInfo
 * response is parsed by updateFromPrompt into ItemBean rows held in the items list. The adapter
 * shares that same list. Row taps change the adapter's selection and report it through
 * selectCallback to onSelectedDealsChanged, which enables the next button only when exactly
 * selectCount deals are chosen. submitSelected sends those ids through verify and passes the
 * outcome to switchListener. After each data change, postLayoutUpdate queues adjustListHeight so
 * the list stays within the space left on screen.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.HalfCircleDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Most state is held in public fields shared between the fragment, its listeners and the inner
 * adapter, so the order in which callbacks change them matters more than any single method.
 */
public class HistoryBoughtFragment extends BaseFragment {

    /**
     * Every guarded method first calls PatchProxy.isSupport with its arguments. When that returns
     * true, the arguments go to accessDispatch and the method returns without running its own
     * body. Otherwise the body below the guard runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The clickable reload area. clickListener recognises it by id, and setRefreshEnabled turns it
     * off while a history request is in flight.
     */
    public View refreshView;

    /**
     * Shows the server's "hint" text from updateFromPrompt. releaseResources sets it back to null.
     */
    public TextView tipView = null;
    /**
     * Its background is a HalfCircleDrawable that setRefreshEnabled animates while a reload is
     * running.
     */
    public View refreshImgView;
    public RecyclerView recyclerView;
    /**
     * Enabled only while the selection size equals selectCount, and kept disabled during a submit.
     */
    public BaseButton nextButton = null;

    /**
     * Created once in initViews around the same items object, which is why items is always mutated
     * in place and never reassigned.
     */
    public AddressRecycleViewAdapter adapter;

    /**
     * The view returned by bindChooseOtherTypeView. When it is visible, adjustListHeight subtracts
     * its height from the room left for the list.
     */
    public View chooseOtherView;

    /**
     * Holds a copy of the adapter's selection, taken only when it reaches selectCount.
     * submitSelected sends it, and it is cleared on each reload or clearItems.
     */
    @NonNull
    public ArrayList<String> selectedDeals = new ArrayList<>();
    /**
     * This exact list instance is held by the adapter as well. clear/addAll keep both sides in
     * sync, whereas assigning a new list here would leave the adapter showing the old rows.
     */
    public List<ItemBean> items = new ArrayList<>();


    /**
     * Number of deals the server requires, read from "selectcnt" and mirrored into the adapter's
     * selectLimit. It stays 0 until a response is parsed.
     */
    public int selectCount = 0;

    /**
     * Static, so one flag is shared by every instance: the most recent onAttach or onDetach of any
     * instance decides its value.
     */
    public static boolean attached = false;

    /**
     * The dialog currently shown by showInfoErrorDialog, kept so dismissErrorDialog can close it.
     * It is null when no dialog is showing.
     */
    public DialogFragment errorDialog = null;

    public HistoryBoughtFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a625252e7deef055e812dc443e0f3bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a625252e7deef055e812dc443e0f3bf");
            return;
        }
    }

    /**
     * Shared by the refresh area and the next button and told apart by view id. A refresh tap
     * reports its click statistic before starting a reload.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4751fdab2713b088dca48aaa62749115", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4751fdab2713b088dca48aaa62749115");
                return;
            }
            if (v.getId() == refreshView.getId()) {
                StatisticsModel.create(createStatisticsParams("b_i4dgjs63")).reportClick();
                loadHistory();
            } else if (v.getId() == nextButton.getId()) {
                submitSelected();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "eb691af7ab1f04176ef24f3a52c1b168", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "eb691af7ab1f04176ef24f3a52c1b168");
        }
        // Passing false leaves attaching the inflated view to the container to the fragment
        // framework.
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ef53add610cfc407a73094d19076b25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6ef53add610cfc407a73094d19076b25");
            return;
        }
        // Views must exist before BitmapUtil is set up and before the first load, because the
        // request callbacks touch refreshView, tipView and adapter. BitmapUtil.init pairs with
        // BitmapUtil.release in releaseResources.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        BitmapUtil.init();
        // The first load goes through runOnViewReady instead of being called inline, so it runs
        // after initViews has wired every view.
        runOnViewReady(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5183fd4fac2bc400d61a3c47141de3d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5183fd4fac2bc400d61a3c47141de3d");
                    return;
                }
                loadHistory();
            }
        });
    }

    /**
     * Looks up and themes the views, wires the shared click listener, and sets up the RecyclerView
     * with a divider, a vertical layout manager and the adapter. Nothing here loads data.
     */
    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "113ef7713f90a1ce4cc88f431095f06e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "113ef7713f90a1ce4cc88f431095f06e");
            return;
        }
        tipView = (TextView) view.findViewById(R.id.yoda_address_tip);


        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImgView = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The drawable uses the configured progress colour. setRefreshEnabled later finds it by
        // type to start or stop its animation.
        refreshImgView.setBackground(new HalfCircleDrawable().setColor(UIConfigEntrance.getInstance().getProgressColor()));

        // Only a non-default theme recolours the refresh label. With the default theme the colour
        // from the layout stays.
        if (!UIConfigEntrance.getInstance().isDefaultTheme()) {
            TextView refreshTextView = view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            refreshTextView.setTextColor(UIConfigEntrance.getInstance().getThemeColor());
        }


        refreshView.setOnClickListener(clickListener);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        // Attaches a statistics id to the next button through the base class.
        bindViewBid(nextButton, "b_2zo66yoa");
        recyclerView = view.findViewById(R.id.yoda_address_recyclerView);
        // The divider is 0.5dp of light gray. adjustListHeight's height estimate also adds 2 ×
        // 0.5dp per row.
        recyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), Utils.dpToPx(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // selectCallback is a field initializer, and all field initializers run before the
        // constructor body, so it is already non-null when handed to the adapter here.
        adapter = new AddressRecycleViewAdapter(items, selectCallback);
        recyclerView.setAdapter(adapter);

        // The returned view is kept so adjustListHeight can measure it when it is visible.
        chooseOtherView = bindChooseOtherTypeView(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);

    }


    /**
     * Turns refresh off, which starts the spinner, then requests the data with no extra
     * parameters. Every success and error path below turns refresh back on, so the spinner cannot
     * be left running after a reply.
     */
    private void loadHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "339ceef388de366417340950b6ac4962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "339ceef388de366417340950b6ac4962");
            return;
        }
        setRefreshEnabled(false);

        requestInfo(null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult response) {
                if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "8878853fe01a509e58ffd49a7aa375e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "8878853fe01a509e58ffd49a7aa375e1");
                    return;
                }
                // A response with data but a missing or non-Map "prompt" ends in the catch: either
                // the cast fails or data.get throws on null. updateFromPrompt catches its own
                // parsing failures, so those never reach this catch.
                if (response.data != null) {
                    try {
                        // "prompt" must be a Map. Refresh is turned back on whether or not this
                        // cast succeeds.
                        Map data = (Map) response.data.get("prompt");
                        setRefreshEnabled(true);

                        updateFromPrompt(data.get("purchaseddeal"));

                    } catch (Exception e) {
                        // On a malformed response the raw response text is recorded along with the
                        // error tip, and the default error is shown. The previously shown rows are
                        // left as they were on this path.
                        StatisticsModel.ErrorStorage.getInstance().record(Utils.getString(R.string.yoda_history_bought_info_error_tips), HistoryBoughtFragment.this, response.toString());
                        e.printStackTrace();
                        setRefreshEnabled(true);
                        HistoryBoughtFragment.this.showError(Utils.getDefaultError());
                    }
                } else {
                    // A reply without data empties the list and disables next before the default
                    // error appears.
                    clearItems();
                    setRefreshEnabled(true);
                    HistoryBoughtFragment.this.showError(Utils.getDefaultError());
                }
            }

            @Override
            public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "2635b61b7164173823986911d2e66d24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "2635b61b7164173823986911d2e66d24");
                    return;
                }
                // Any request error first empties the list and re-enables refresh. Only code
                // 121042 opens the retry dialog; every other error, including a null one, goes to
                // handleError with false.
                clearItems();
                setRefreshEnabled(true);
                if (error != null && error.code == 121042) {
                    try {
                        // A failing dialog transaction is only printed, so the error callback
                        // still finishes.
                        showInfoErrorDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HistoryBoughtFragment.this.handleError(requestCode, error, false);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3dcc0d48c9efe82f5cc1552f8b554f67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3dcc0d48c9efe82f5cc1552f8b554f67");
            return;
        }
        // Keeps the static attached flag in step with this fragment's lifecycle.
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f5971b69fc4a3cae33123ce1a5c262d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f5971b69fc4a3cae33123ce1a5c262d");
            return;
        }
        // Clears the static flag when this fragment detaches.
        super.onDetach();
        attached = false;
    }

    /**
     * Returns early when the fragment is not added, because getChildFragmentManager needs a host.
     * Any dialog already registered under the same tag is removed first, so repeated errors do not
     * stack dialogs. Both commits allow state loss, so they do not throw after the state has been
     * saved.
     */
    private void showInfoErrorDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38b253b29e34096fa16044075416e97f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38b253b29e34096fa16044075416e97f");
            return;
        }
        if (!isAdded()) {
            return;
        }
        Fragment old = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (old != null) {
            getChildFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
        }
        // The negative button only closes the dialog. The retry button closes it and calls
        // loadHistory again.
        errorDialog = InfoErrorDialogFragment.newInstance(Utils
                .getString(R.string.yoda_history_bought_info_error_dialog_content), Utils.getString(R
                .string.yoda_history_bought_info_error_negative_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "422090768d802a2ce0ccbcb03489b85a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "422090768d802a2ce0ccbcb03489b85a");
                    return;
                }
                onDialogNegative(v);
            }
        }, Utils.getString(R.string.yoda_history_bought_info_error_retry_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "93c4ea080555c31e80e5d302ac13c6cc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "93c4ea080555c31e80e5d302ac13c6cc");
                            return;
                        }
                        onDialogRetry(v);
                    }
                });
        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class
                .getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Closes the dialog and nothing more, leaving the emptied list with refresh enabled so the
     * user can reload by hand.
     */
    private void onDialogNegative(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cdb8a6e4352dd872cf37133f7b2eaa81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cdb8a6e4352dd872cf37133f7b2eaa81");
            return;
        }
        dismissErrorDialog();

    }

    /**
     * Dismisses first so that, if the reload fails with 121042 again, showInfoErrorDialog adds a
     * fresh dialog into an empty slot.
     */
    private void onDialogRetry(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5e8851ca4a5dedab183fb626f9be5539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5e8851ca4a5dedab183fb626f9be5539");
            return;
        }
        dismissErrorDialog();

        loadHistory();
    }

    /**
     * Can be called more than once: the null check and the reset make a second call a no-op.
     */
    private void dismissErrorDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19a4fbfb0429495e0330ee6944134e1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19a4fbfb0429495e0330ee6944134e1d");
            return;
        }
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    /**
     * Expects a Map with "selectcnt" as a Double, "hint", and an optional "items" list. For
     * example, selectcnt 2.0 gives selectCount 2 and adapter limit 2. Any exception is printed and
     * swallowed, and steps before the failing one stay applied; a bad hint, for instance, leaves
     * the new selectCount in place.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateFromPrompt(@NonNull final Object prompt) {
        if (PatchProxy.isSupport(new Object[]{prompt}, this, changeQuickRedirect, false, "9ba12c3271e42a18ecb1b16ea4f9a6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prompt}, this, changeQuickRedirect, false, "9ba12c3271e42a18ecb1b16ea4f9a6ff");
            return;
        }
        try {
            Map map = (Map) prompt;
            // The cast requires a Double. Any other number type throws into the catch before
            // selectCount changes.
            Double count = (Double) map.get("selectcnt");
            selectCount = count.intValue();
            adapter.setSelectLimit(selectCount);
            tipView.setText(map.get("hint").toString());

            // Rows are swapped in place, and the adapter's selected ids and position are reset so
            // they cannot point at old rows. The height recompute is queued before the adapter is
            // told that the data changed.
            if (map.get("items") != null) {
                items.clear();
                items.addAll(parseItems(map.get("items")));
                adapter.selectedDealIds.clear();
                adapter.resetSelectedPosition();
                postLayoutUpdate();
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Brings a long list back to its first row after the data is replaced.
                    recyclerView.smoothScrollToPosition(0);
                }
            }
            // Runs whether or not "items" was present, so each parsed prompt starts with an empty
            // submit selection and next disabled.
            selectedDeals.clear();
            setNextButtonEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same reset as a failed load: no rows, a queued height recompute, no pending selection,
     * and next disabled. The adapter is notified only while recyclerView still exists.
     */
    private void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e664e59b7c5651d1a6a290d37956ba59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e664e59b7c5651d1a6a290d37956ba59");
            return;
        }
        items.clear();
        postLayoutUpdate();
        selectedDeals.clear();
        setNextButtonEnabled(false);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Turns a List of Maps into unselected rows. dealid must be a Double and is cut to an int and
     * then a string, so 12345.0 becomes "12345". A wrong type or a missing dealid throws, and the
     * exception reaches updateFromPrompt's catch.
     */
    private List<ItemBean> parseItems(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "530c0f932d1f58516444cb8771f8c16c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "530c0f932d1f58516444cb8771f8c16c");
        }
        List<Map> list = (List<Map>) data;
        List<ItemBean> results = new ArrayList<ItemBean>();
        for (Map item : list) {
            Item boughtItem = new Item();
            boughtItem.imageUrl = (String) item.get("imageUrl");
            boughtItem.dealid = String.valueOf(((Double) item.get("dealid")).intValue());
            boughtItem.couponTitle = (String) item.get("couponTitle");
            results.add(new ItemBean(boughtItem, false));
        }
        return results;
    }


    /**
     * Requires an exact match. With selectCount 2, one pick keeps next disabled, and the second
     * copies both ids into selectedDeals and enables it. Dropping back to one only disables the
     * button; the copy is replaced the next time the count matches.
     */
    private void onSelectedDealsChanged(ArrayList<String> dealids) {
        if (PatchProxy.isSupport(new Object[]{dealids}, this, changeQuickRedirect, false, "7f4fceea44dbf5202f9d556a5cdf2283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dealids}, this, changeQuickRedirect, false, "7f4fceea44dbf5202f9d556a5cdf2283");
            return;
        }
        if (dealids.size() == selectCount) {
            selectedDeals.clear();
            selectedDeals.addAll(dealids);
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    /**
     * Does nothing when no ids are held. Otherwise it shows progress and disables next so the same
     * selection cannot be sent twice while verify runs.
     */
    private void submitSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7076d4dc0b0b5d72342bc95128716082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7076d4dc0b0b5d72342bc95128716082");
            return;
        }
        if (selectedDeals == null || selectedDeals.size() == 0) {
            return;
        }


        int selectedSize = selectedDeals.size();
        showProgress();
        setNextButtonEnabled(false);

        // The ids are sent as one JSON array string under "purchaseddeal", for example
        // ["12","34"].
        HashMap<String, String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (String id : selectedDeals) {
                jsonArray.put(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("purchaseddeal", jsonArray.toString());
        // Every callback hides progress. Switch, next and yoda responses are forwarded to
        // switchListener when one is set. Next is re-enabled after switch, next, cancel and
        // unhandled errors, but not after onYodaResponse.
        verify(map, new IFragmentSwitchListener() {
            @Override
            public void onSwitch(String msg, int retryTime, Bundle op) {
                if (PatchProxy.isSupport(new Object[]{msg, new Integer(retryTime), op}, this, changeQuickRedirect, false, "dab338248abc4692700022985ec57605", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Integer(retryTime), op}, this, changeQuickRedirect, false, "dab338248abc4692700022985ec57605");
                    return;
                }
                hideProgress();
                if (switchListener != null) {
                    switchListener.onSwitch(msg, retryTime, op);
                }
                setNextButtonEnabled(true);
            }

            @Override
            public void onNext(String msg, int retryTime, Bundle op) {
                if (PatchProxy.isSupport(new Object[]{msg, new Integer(retryTime), op}, this, changeQuickRedirect, false, "f4f5fce1b24c78d82f73b03213ae6231", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Integer(retryTime), op}, this, changeQuickRedirect, false, "f4f5fce1b24c78d82f73b03213ae6231");
                    return;
                }
                hideProgress();
                if (switchListener != null) {
                    switchListener.onNext(msg, retryTime, op);
                }
                setNextButtonEnabled(true);
            }

            @Override
            public void onYodaResponse(String result, String req) {
                if (PatchProxy.isSupport(new Object[]{result, req}, this, changeQuickRedirect, false, "4edfc03269aceb0ddccbe3e70faa81bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result, req}, this, changeQuickRedirect, false, "4edfc03269aceb0ddccbe3e70faa81bf");
                    return;
                }
                // Next stays disabled here, because this response is handed on to switchListener
                // rather than handled on this screen.
                hideProgress();
                if (switchListener != null) {
                    switchListener.onYodaResponse(result, req);
                }
            }

            @Override
            public void onCancel(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "611d942a31d4aa816cf19b71c1900b24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "611d942a31d4aa816cf19b71c1900b24");
                    return;
                }
                hideProgress();
                setNextButtonEnabled(true);
            }

            @Override
            public void onError(String msg, com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{msg, error}, this, changeQuickRedirect, false, "91b97efe6a012dceef3e85aea5527d8f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg, error}, this, changeQuickRedirect, false, "91b97efe6a012dceef3e85aea5527d8f");
                    return;
                }
                hideProgress();

                // The fragment reacts on its own only when handleError returns false. When it
                // returns true, next remains disabled.
                if (!HistoryBoughtFragment.this.handleError(msg, error, true)) {

                    // Code 121008 reloads the list. The reload is asynchronous, so next is
                    // re-enabled right away, and updateFromPrompt disables it again when the new
                    // data arrives.
                    if (error != null && error.code == 121008) {
                        loadHistory();
                    }
                    setNextButtonEnabled(true);
                }
            }
        });


    }


    /**
     * Refresh and spinner are inverse: disabling refresh starts the HalfCircleDrawable animation
     * and enabling it stops it. The instanceof check skips the animation when the background has
     * been replaced.
     */
    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3356829aebef41f03205845c72d32373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3356829aebef41f03205845c72d32373");
            return;
        }
        refreshView.setEnabled(enabled);
        if (refreshImgView != null && refreshImgView.getBackground() != null && refreshImgView
                .getBackground() instanceof HalfCircleDrawable) {
            ((HalfCircleDrawable) refreshImgView.getBackground()).setAnimating(!enabled);
        }
    }

    private void setNextButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09b0ec10805aea07b1ef2c59eb165669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09b0ec10805aea07b1ef2c59eb165669");
            return;
        }
        // Goes through the base class's setButtonEnabled, so the next button is always toggled the
        // same way as other buttons there.
        setButtonEnabled(nextButton, enabled);
    }


    /**
     * Carries the adapter's id list, in click order, to onSelectedDealsChanged. The list passed is
     * the adapter's own selectedDealIds, so the fragment copies it instead of keeping it.
     */
    public IEventParamCallback<ArrayList<String>> selectCallback = new IEventParamCallback<ArrayList<String>>() {
        @Override
        public void onEvent(ArrayList<String> param) {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "d5335fae33fae3d77745dd9271a706bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "d5335fae33fae3d77745dd9271a706bf");
                return;
            }
            onSelectedDealsChanged(param);
        }
    };


    /**
     * Posting to the RecyclerView's queue makes adjustListHeight run after the current UI-thread
     * work, once the new rows and the list's screen position are in place. Nothing is queued once
     * releaseResources has cleared recyclerView.
     */
    private void postLayoutUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "708bfcc030411c199a4e13bf6529c93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "708bfcc030411c199a4e13bf6529c93a");
            return;
        }
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26aa3d615788a4bce3e8eb11654d9af5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26aa3d615788a4bce3e8eb11654d9af5");
                        return;
                    }
                    adjustListHeight();
                }
            });
        }
    }

    /**
     * Available height is the screen height minus the list's top on screen, the parent's bottom
     * padding, the 44dp button with its margins, and, when visible, the choose-other view with its
     * margins. The estimate allows 85dp plus 2 × 0.5dp per row. At 3x density, 1920 px of screen,
     * a top of 400, 30 px of padding and no margins gives 1358 px: five rows of about 255 px stay
     * wrap_content, while six exceed 1358 and are capped there.
     */
    private void adjustListHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65dfba85c27439a7acecc21a21a063b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65dfba85c27439a7acecc21a21a063b4");
            return;
        }
        // When isLayoutLocked reports true, the current height is kept and nothing is measured.
        if (isLayoutLocked()) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int maxListHeight = metrics.heightPixels;
        maxListHeight -= getScreenY(recyclerView);
        View parent = (View) recyclerView.getParent();
        maxListHeight -= parent.getPaddingBottom();

        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) nextButton
                .getLayoutParams();
        int buttonHeight = Utils.dpToPxInt(44.0f);
        maxListHeight -= (buttonHeight + buttonLayoutParams.topMargin + buttonLayoutParams.bottomMargin);

        if (chooseOtherView != null && chooseOtherView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams chooseOtherViewLayoutParams = (LinearLayout.LayoutParams) chooseOtherView.getLayoutParams();

            // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST here lets the
            // view take the height it wants.
            chooseOtherView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

            int measuredHeight = chooseOtherView.getMeasuredHeight();
            // A view that has not measured yet reports 0, so a constant 173 px is subtracted in
            // that case.
            if (measuredHeight <= 0) {
                measuredHeight = 173;
            }
            maxListHeight -= (measuredHeight + chooseOtherViewLayoutParams.topMargin + chooseOtherViewLayoutParams.bottomMargin);

        }


        /** calculate the list view height */
        float normalItemHeight = items.size() * Utils.dpToPxInt(55f + 15 + 15) + items.size() * 2 * Utils.dpToPxInt(0.5f);

        LinearLayout.LayoutParams recyclerViewLayoutParams;

        // Enough rows to fill the space get an exact height, so the list scrolls inside it. Fewer
        // rows wrap their content, so no empty area is left under them.
        if (normalItemHeight >= maxListHeight) {
            recyclerViewLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewLayoutParams.height = maxListHeight;
        } else {
            recyclerViewLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        recyclerView.setLayoutParams(recyclerViewLayoutParams);

        // The parent is asked to lay out again so the new height moves the button and the views
        // below it.
        ViewParent layoutParent = recyclerView.getParent();
        if (layoutParent != null) {
            layoutParent.requestLayout();
        }

    }

    /**
     * Returns the view's top edge in screen coordinates, which is the value adjustListHeight
     * subtracts from the screen height.
     */
    private int getScreenY(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6f6a8a2b36e6406eba961dfddce01f80", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6f6a8a2b36e6406eba961dfddce01f80");
        }
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[1];
    }


    @Override
    public void onVisibilityChanged(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d1938417e8256f283ad9a9eb6ce8d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d1938417e8256f283ad9a9eb6ce8d0a");
            return;
        }
        // Only becoming visible is acted on. Hiding the fragment changes nothing here.
        if (show) {
            ViewUtil.onViewShown(recyclerView);
        }
    }


    /**
     * Releases the refresh drawable through IFinalizer, drops the view references and releases
     * BitmapUtil, matching the init call in onViewCreated. Methods that null-check recyclerView do
     * nothing after this runs.
     */
    @Override
    public void releaseResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a377534ac2afe59be7e3f88e96421609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a377534ac2afe59be7e3f88e96421609");
            return;
        }
        if (refreshImgView != null) {
            IFinalizer.Impl.release(refreshImgView.getBackground());
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (tipView != null) {
            tipView = null;
        }
        if (chooseOtherView != null) {
            chooseOtherView = null;
        }
        BitmapUtil.release();
    }

    @Override
    public int getRequestCode() {
        return 69;
    }

    @Override
    public String getPageCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4602f18ca4a25cbf74b74b4786800b7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4602f18ca4a25cbf74b74b4786800b7a");
        }
        return "c_6j631f5z";
    }

    @Override
    public int getFragmentType() {
        return 1;
    }

    /**
     * Holds the selection: selectedDealIds lists chosen ids in click order, selectedPosition is
     * the last row that was checked, and selectLimit comes from the server. Each row's checked
     * state lives in its ItemBean.
     */
    class AddressRecycleViewAdapter extends RecyclerView.Adapter {

        public List<ItemBean> items;
        public IEventParamCallback<ArrayList<String>> selectCallback;
        /**
         * Theme colour for checked boxes, read once when the adapter is built.
         */
        public int normalColor;
        public ArrayList<String> selectedDealIds = new ArrayList<>();
        public int selectLimit = 0;

        /**
         * -1 means no row is tracked. Only the single-select path reads this field.
         */
        public int selectedPosition = -1;


        public AddressRecycleViewAdapter(List<ItemBean> items, IEventParamCallback<ArrayList<String>> selectCallback) {
            if (PatchProxy.isSupport(new Object[]{HistoryBoughtFragment.this, items, selectCallback}, this, changeQuickRedirect, false, "e59c714fe1df775274a1330a849217cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HistoryBoughtFragment.this, items, selectCallback}, this, changeQuickRedirect, false, "e59c714fe1df775274a1330a849217cb");
                return;
            }
            normalColor = UIConfigEntrance.getInstance().getThemeColor();
            this.items = items;
            this.selectCallback = selectCallback;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        /**
         * There is only one row layout, so viewType is not used to choose one.
         */
        public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "688f5e27a95e9fad864a944f4c122612", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "688f5e27a95e9fad864a944f4c122612");
            }
            View itemView;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historybought, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * The image loader gets a weak reference, so a pending load does not keep a recycled
         * ImageView reachable. A checked box uses the theme colour and an unchecked one black, and
         * both come from bean.selected.
         */
        public void bindItem(@NonNull final ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "54e5990aa90dd85ff8a9f8153b3838cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "54e5990aa90dd85ff8a9f8153b3838cf");
                return;
            }
            final ItemBean bean = items.get(position);
            WeakReference<ImageView> imgRef = new WeakReference<>(holder.imageView);
            BitmapUtil.loadImage(bean.item.imageUrl, imgRef);
            holder.descriptionView.setText(bean.item.couponTitle);

            holder.checkBox.setCheckedState(bean.selected).setCheckColor(bean.selected ? normalColor : Color.BLACK);
            try {
                // The listener captures this row's bean and holder, so a rebound holder gets a new
                // listener for its new bean.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cb9f3b5c4c6caa6cc2577afb9050f802", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cb9f3b5c4c6caa6cc2577afb9050f802");
                            return;
                        }
                        onItemClicked(bean, holder, v);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * With limit 1, tapping A checks A, tapping B unchecks A by its stored position and leaves
         * [B], and tapping B again does nothing. With limit 3, taps add ids until three are held,
         * a fourth unchecked tap is ignored, and tapping a checked row unchecks it and removes its
         * id. Each tap is counted in the statistics, even an ignored one.
         */
        private void onItemClicked(ItemBean bean, ViewHolder holder, View v) {
            if (PatchProxy.isSupport(new Object[]{bean, holder, v}, this, changeQuickRedirect, false, "62d02f1c6ab0b35787b1194891c3897e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bean, holder, v}, this, changeQuickRedirect, false, "62d02f1c6ab0b35787b1194891c3897e");
                return;
            }
            StatisticsModel.create(createStatisticsParams("b_ubtlap56")).reportClick();

            if (bean.selected) {
                // in single-select mode the selected item cannot be unchecked
                if (selectLimit != 1) {
                    // In multi-select, unchecking forgets the stored position, because it may have
                    // pointed at the row being unchecked.
                    resetSelectedPosition();
                    bean.selected = false;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedDealIds.remove(bean.item.dealid);
                    selectCallback.onEvent(selectedDealIds);
                }
            } else {
                if (selectLimit == 1) {
                    // The previously checked row is unchecked and redrawn before the new one is
                    // stored, so at most one row looks checked.
                    if (!isSelectionCleared()) {
                        items.get(selectedPosition).selected = false;
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                    bean.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());


                    selectedDealIds.clear();
                    selectedDealIds.add(bean.item.dealid);
                    selectCallback.onEvent(selectedDealIds);
                } else {
                    // At the limit a tap on an unchecked row is ignored, and no callback fires.
                    // With selectLimit 0 every such tap is ignored, because a size of 0 already
                    // meets the limit.
                    if (selectedDealIds.size() >= selectLimit) {
                        return;
                    }
                    // Stored in multi-select mode too, but read only by the single-select branch.
                    selectedPosition = holder.getAdapterPosition();
                    bean.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedDealIds.add(bean.item.dealid);
                    selectCallback.onEvent(selectedDealIds);
                }
            }

        }


        private void resetSelectedPosition() {
            selectedPosition = -1;
        }

        private boolean isSelectionCleared() {
            return selectedPosition == -1;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8ccb9c6b2bd4033c5b3bd9b1231536e", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8ccb9c6b2bd4033c5b3bd9b1231536e");
            }
            // An absent list is shown as no rows.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        /**
         * Only stores the limit. Ids already selected are not trimmed; updateFromPrompt clears
         * them separately when new rows arrive.
         */
        public void setSelectLimit(int selectLimit) {
            this.selectLimit = selectLimit;
        }

    }

    /**
     * Caches the checkbox, image and text views of one row. Its own itemView field hides the base
     * class field of the same name, and both refer to the same view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public View itemView;

        public RoundCheckBox checkBox;
        public ImageView imageView;
        public TextView descriptionView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "d06a4464a3cb20ccc7c48363d5e7eec1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "d06a4464a3cb20ccc7c48363d5e7eec1");
                return;
            }
            this.itemView = itemView;
            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_bought_recyclerView_checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.yoda_bought_img);
            descriptionView = (TextView) itemView.findViewById(R.id.yoda_bought_description_textView);

        }
    }

    /**
     * Pairs an Item with its checked flag. The adapter changes the flag on taps, and bindItem
     * reads it to draw the checkbox.
     */
    static class ItemBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Item item = null;
        public boolean selected = false;

        public ItemBean(Item item, boolean selected) {
            if (PatchProxy.isSupport(new Object[]{item, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7d592a8e6dc221025e3e8f415fcd8ebc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{item, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7d592a8e6dc221025e3e8f415fcd8ebc");
                return;
            }
            this.item = item;
            this.selected = selected;
        }
    }
}
