/*
 * Runs a verification page where the user picks a server-set number of past addresses from a list
 * and submits their geohashes. After the view is built, loadHistory requests the prompt and parses
 * its geolocation block. It then either refills the itemBeans list, which the adapter reads
 * directly, or clears it and shows an error. Row taps update selection state in the adapter and
 * report the picked geohashes back through selectCallback, which enables the next button only when
 * exactly selectCount are picked. submitSelection sends them as a JSON array and forwards the
 * verify outcome to fragmentSwitchListener, and the list height is recomputed after each data
 * change so the button stays on screen.
 */
package com.meituan.android.yoda.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.HalfCircleDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HistoryAddressFragment extends BaseFragment {

    /**
     * Required number of picks, taken from geolocation.selectcnt; it is both the adapter's
     * selection limit and the exact count that enables the next button.
     */
    public int selectCount = 0;

    public TextView tipView = null;

    public RecyclerView recyclerView;
    public BaseButton nextButton = null;
    public View otherTypeView;

    public View refreshView;
    public View refreshImage;

    public AddressRecycleViewAdapter adapter;

    /**
     * Copy of the adapter's picked geohashes, refreshed only when their count equals selectCount;
     * submitSelection sends this list.
     */
    public ArrayList<String> selectedAddresses = new ArrayList<>();

    /**
     * Shared by reference with the adapter, so applyGeolocation and resetList change it in place
     * instead of replacing it, then notify the adapter.
     */
    public List<ItemBean> itemBeans = new ArrayList<>();

    /**
     * Kept so the dialog's buttons can dismiss it; null while no dialog is shown.
     */
    public DialogFragment errorDialog = null;

    @Override
    public int getPageType() {
        return 1;
    }

    /**
     * One listener serves both the refresh view and the next button and dispatches on view id; a
     * refresh tap logs a click event before reloading.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == refreshView.getId()) {
                StatisticsModel.create(buildStatisticsParams("b_dilbbmk6")).reportClick();
                loadHistory();
            } else if (v.getId() == nextButton.getId()) {
                submitSelection();
            }
        }
    };

    /**
     * The half-circle background animates only while refresh is disabled, so it spins for as long
     * as a request is in flight.
     */
    private void setRefreshEnabled(boolean enable) {
        refreshView.setEnabled(enable);
        if (refreshImage != null && refreshImage.getBackground() != null && refreshImage.getBackground() instanceof HalfCircleDrawable) {
            ((HalfCircleDrawable) (refreshImage.getBackground())).setAnimating(!enable);
        }
    }

    private void setNextEnabled(boolean enable) {
        setButtonEnabled(nextButton, enable);
    }

    public IEventParamCallback<ArrayList<String>> selectCallback = o -> onSelectionChanged(o);

    /**
     * With selectCount 2, picking one row disables next, and picking a second copies both
     * geohashes and enables it. Dropping back to one disables next again without clearing
     * selectedAddresses.
     */
    private void onSelectionChanged(ArrayList<String> checked) {
        if (checked.size() == selectCount) {
            selectedAddresses.clear();
            selectedAddresses.addAll(checked);
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The first load waits for the base class's initialisation via runAfterInit rather than
        // running straight away.
        runAfterInit(() -> {
            loadHistory();
        });
    }

    private void initViews(View view) {
        tipView = (TextView) view.findViewById(R.id.yoda_address_tip);
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImage = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The refresh icon is drawn by a HalfCircleDrawable tinted with the configured loading
        // colour.
        refreshImage.setBackground(new HalfCircleDrawable().setColor(UIConfigEntrance.getInstance().getLoadingColor()));
        if (!UIConfigEntrance.getInstance().isDefaultStyle()) {
            TextView refreshTextView = (TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            refreshTextView.setTextColor(UIConfigEntrance.getInstance().getThemeColor());
        }
        refreshView.setOnClickListener(clickListener);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        bindButtonStatistics(nextButton, "b_2zo66yoa");

        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // Draws a light grey 0.5dp divider between rows.
        recyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), Utils.dpToPxFloat(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        // The adapter wraps the same itemBeans list, which is still empty here and is filled later
        // by applyGeolocation.
        adapter = new AddressRecycleViewAdapter(itemBeans, selectCallback); // 初始值为list空
        recyclerView.setAdapter(adapter);

        // otherTypeView is kept because updateListHeight subtracts its height when it is visible.
        otherTypeView = initOtherTypeView(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    /**
     * Refresh stays disabled until the request answers, and both the success and error paths
     * re-enable it. A success whose data lacks a parseable "prompt" is treated like a failure: the
     * list is cleared and the default error is shown.
     */
    private void loadHistory() {
        setRefreshEnabled(false);
        requestInfo(null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String yodaResponse, @NonNull YodaResult response) {
                Geolocation geolocation = null;
                if (response.data != null) {
                    geolocation = parseGeolocation(response.data.get("prompt"));
                }
                setRefreshEnabled(true);

                if (geolocation != null) {
                    applyGeolocation(geolocation);
                } else {
                    resetList();
                    showError(Utils.getDefaultError());
                }
            }

            @Override
            public void onError(String yodaResponse, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                resetList();
                setRefreshEnabled(true);
                // Error code 121042 gets a dialog offering retry; every other error goes to the
                // base class's handleError.
                if (error != null && error.code == 121042) {
                    showErrorDialog();
                } else {
                    handleError(yodaResponse, error, false);
                }
            }
        });
    }

    private void showErrorDialog() {
        // The child fragment manager needs an attached fragment, so nothing is shown after detach.
        if (!isAdded()) {
            return;
        }
        // Removing any dialog under the same tag first keeps at most one instance on screen.
        // commitAllowingStateLoss lets this run even after state has been saved.
        Fragment dialogFragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (dialogFragment != null) {
            getChildFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
        errorDialog = InfoErrorDialogFragment.newInstance(Utils.getString(R.string.yoda_history_address_error_dialog_content),
                Utils.getString(R.string.yoda_history_address_error_dialog_negative_button), view -> onErrorNegativeClick(view),
                Utils.getString(R.string.yoda_history_address_error_dialog_retry_button), view -> onErrorRetryClick(view));
        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void onErrorNegativeClick(View view) {
        dismissErrorDialog();
    }

    /**
     * Retry dismisses the dialog and starts a fresh load, which disables refresh again.
     */
    private void onErrorRetryClick(View view) {
        dismissErrorDialog();
        loadHistory();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    /**
     * The adapter's limit is updated before the list changes, so later taps obey the new count. If
     * items is null the old rows stay, but the picks are still cleared and next is disabled.
     */
    private void applyGeolocation(@NonNull Geolocation geolocation) {
        selectCount = geolocation.selectcnt;
        adapter.setMaxSelectCount(selectCount);
        if (tipView != null) {
            tipView.setText(geolocation.hint);
        }
        if (geolocation.items != null) {
            itemBeans.clear();
            itemBeans.addAll(toItemBeans(geolocation.items)); // update item list
            // Old geohashes and the single-select index refer to the replaced rows, so both are
            // reset. The new beans all start unselected.
            adapter.selectedGeohashes.clear();
            adapter.selectedPosition = -1;
            // Row count changed, so the list height is recalculated after the next layout pass.
            scheduleListHeightUpdate();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(0);
            }
        }
        selectedAddresses.clear();
        setNextEnabled(false);
    }

    private void resetList() {
        itemBeans.clear();
        scheduleListHeightUpdate();
        selectedAddresses.clear();
        setNextEnabled(false);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Wraps each server item in a bean with selected false, keeping the server order.
     */
    private List<ItemBean> toItemBeans(List<Item> list) {
        List<ItemBean> target = new ArrayList<>();
        for (Item item : list) {
            target.add(new ItemBean(item, false));
        }
        return target;
    }

    private void submitSelection() {
        // Nothing is sent without a selection; the button is normally disabled in that state
        // anyway.
        if (selectedAddresses.size() == 0) {
            return;
        }

        showProgress();

        // Next stays disabled while verify runs so the same selection cannot be sent twice. Two
        // picks g1 and g2 are sent as geolocation = ["g1","g2"].
        setNextEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        for (String address : selectedAddresses) {
            array.put(address);
        }
        params.put("geolocation", array.toString());

        // Every callback hides the progress indicator. The next-verify, switch-verify and cancel
        // paths re-enable next, but a final yoda response leaves it disabled.
        verify(params, new IFragmentSwitchListener() {
            @Override
            public void onNextVerify(String action, int type, Bundle extras) {
                hideProgress();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onNextVerify(action, type, extras);
                }
                setNextEnabled(true);
            }

            @Override
            public void onSwitchVerify(String action, int type, Bundle extras) {
                hideProgress();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onSwitchVerify(action, type, extras);
                }
                setNextEnabled(true);
            }

            @Override
            public void onYodaResponse(String action, String extras) {
                hideProgress();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onYodaResponse(action, extras);
                }
            }

            @Override
            public void onCancel(String action) {
                hideProgress();
                setNextEnabled(true);
            }

            @Override
            public void onError(String action, com.meituan.android.yoda.retrofit.Error error) {
                hideProgress();
                // When handleError does not consume the error, code 121008 reloads the address
                // list, which clears the picks and disables next. Next is then re-enabled at once.
                if (!handleError(action, error, true)) {
                    if (error != null && error.code == 121008) {
                        loadHistory();
                    }
                    setNextEnabled(true);
                }
            }
        });
    }

    private void scheduleListHeightUpdate() {
        if (recyclerView != null) {
            // Posted to the view's queue so measuring happens after layout, when the on-screen
            // position of the list is final.
            recyclerView.post(() -> updateListHeight());
        }
    }

    /**
     * Available height is screen height minus the list's top Y, the parent's bottom padding, and
     * the button (44dp plus margins). The other-type view's height and margins are also subtracted
     * when it is visible. For example, 1920 - 400 - 0 - (132 + 60) gives 1328 pixels.
     */
    private void updateListHeight() {
        if (!isRecyclerViewHidden()) {

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int listHeight = dm.heightPixels - getViewScreenY(recyclerView) - ((ViewGroup) recyclerView.getParent()).getPaddingBottom();

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            listHeight = listHeight - (Utils.dpToPx(44f) + lp.topMargin + lp.bottomMargin);

            if (otherTypeView != null && otherTypeView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams otherType = (LinearLayout.LayoutParams) otherTypeView.getLayoutParams();
                // (1 << 30) - 1 is the largest size a MeasureSpec holds, so AT_MOST with it lets
                // the view report its natural size. A zero result falls back to a fixed 173
                // pixels.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                otherTypeView.measure(widthMeasureSpec, heightMeasureSpec);
                int otherTypeViewHeight = otherTypeView.getMeasuredHeight() > 0 ? otherTypeView.getMeasuredHeight() : 173;
                listHeight = listHeight - (otherTypeViewHeight + otherType.topMargin + otherType.bottomMargin);
            }

            // Each row is estimated at 45dp plus two 0.5dp dividers. If the rows reach the
            // available height, the list is clamped to it and scrolls; otherwise it wraps its
            // content.
            if (itemBeans.size() * Utils.dpToPx(45f) + itemBeans.size() * 2 * Utils.dpToPx(0.5f) >= listHeight) {
                LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                pl.height = listHeight;
            } else {
                LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                pl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // Setting the params again and asking the parent to lay out makes the new height take
            // effect.
            recyclerView.setLayoutParams(recyclerView.getLayoutParams());
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }

    /**
     * Returns the top edge of the view in screen coordinates, which getLocationOnScreen writes at
     * index 1.
     */
    private int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /* receive data */
    private Geolocation parseGeolocation(Object geoObject) {
        // The prompt object is turned back into JSON text and parsed into Prompt. A null prompt or
        // a null parse result throws, which is caught, recorded with the raw value and answered
        // with null. A Prompt whose geolocation is null returns null without any record.
        try {
            Gson gson = new Gson();
            Prompt data = gson.fromJson(geoObject.toString(), new TypeToken<Prompt>() {
            }.getType());
            return data.geolocation;
        } catch (Exception ex) {
            StatisticsModel.ErrorStorage.getInstance().record(Utils.getString(R.string.yoda_history_address_info_parse_error), this, String.valueOf(geoObject));
            ex.printStackTrace();
        }

        return null;
    }


    @Override
    public void onVisibilityChanged(boolean show) {
        // Focus in the list is reset each time the page becomes visible.
        if(show){
            ViewUtil.resetFocus(recyclerView);
        }
    }

    @Override
    public void releaseViews() {
        if (tipView != null) {
            tipView = null;
        }
        if (refreshImage != null) {
            IFinalizer.Impl.release(refreshImage.getBackground());
        }
        if(recyclerView != null){
            recyclerView = null;
        }
        if(otherTypeView != null){
            otherTypeView = null;
        }
    }

    /**
     * Caches the checkbox and description views of one address row so binding needs no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public RoundCheckBox checkBox;
        public TextView descriptionView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.itemView = rootView;
            checkBox = (RoundCheckBox) rootView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            descriptionView = (TextView) rootView.findViewById(R.id.yoda_address_description_textView);
        }


    }

    /**
     * selectedGeohashes keeps the picked geohashes in tap order and is what selectCallback
     * receives. selectedPosition is read only in single-select mode, to find the row to uncheck.
     */
    class AddressRecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        public List<ItemBean> items = null;
        public ArrayList<String> selectedGeohashes = new ArrayList<>();
        public IEventParamCallback<ArrayList<String>> selectCallback;
        public int maxSelectCount = 0;
        public int selectedPosition = -1;
        /**
         * The theme colour is read once when the adapter is built and used for checked rows.
         */
        public int selectedColor = UIConfigEntrance.getInstance().getThemeColor();

        public AddressRecycleViewAdapter(List<ItemBean> items, IEventParamCallback<ArrayList<String>> selectCallback) {
            this.items = items;
            this.selectCallback = selectCallback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View lo = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historyaddress, parent, false);
            return new ViewHolder(lo);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindAddressItem(holder, position);
        }

        /**
         * A checked row is tinted with the theme colour and an unchecked one is black. The click
         * listener is replaced on every bind and captures this bind's bean.
         */
        public void bindAddressItem(ViewHolder holder, final int position) {
            ItemBean itemBean = items.get(position);
            holder.descriptionView.setText(itemBean.item.locationDesc);
            holder.checkBox.setCheckState(itemBean.selected)
                           .setCheckColor(itemBean.selected ? selectedColor : Color.BLACK);
            try {
                holder.itemView.setOnClickListener((view) -> {
                    handleItemClick(itemBean, holder, view);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Every tap logs a click, even an ignored one. With a limit of 1 the rows act like radio
         * buttons: tapping the checked row does nothing, and tapping another moves the check. With
         * a larger limit, tapping a checked row unchecks it, and unchecked rows are ignored once
         * the limit is reached.
         */
        private void handleItemClick(ItemBean item, ViewHolder holder, View view) {
            StatisticsModel.create(buildStatisticsParams("b_q40s661z")).reportClick();
            if (item.selected) {
                if (maxSelectCount != 1) {
                    // In multi-select mode this index is not used, so clearing it has no effect on
                    // which rows stay checked.
                    resetSelectedPosition();
                    item.selected = false;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedGeohashes.remove(item.item.geohash);
                    selectCallback.onEvent(selectedGeohashes);
                }
            } else {
                if (maxSelectCount == 1) {
                    if (!hasNoSelectedPosition()) {
                        // Unchecks the previously checked row by its stored index and redraws it
                        // before the new row is checked.
                        items.get(selectedPosition).selected = false;
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedGeohashes.clear();
                    selectedGeohashes.add(item.item.geohash);
                    selectCallback.onEvent(selectedGeohashes);
                } else if (selectedGeohashes.size() >= maxSelectCount) {
                    return;
                } else {
                    selectedPosition = holder.getAdapterPosition();
                    item.selected = true;
                    notifyItemChanged(holder.getAdapterPosition());
                    selectedGeohashes.add(item.item.geohash);
                    selectCallback.onEvent(selectedGeohashes);
                }
            }
        }

        private void resetSelectedPosition() {
            selectedPosition = -1;
        }

        private boolean hasNoSelectedPosition() {
            return selectedPosition == -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setMaxSelectCount(int value) {
            this.maxSelectCount = value;
        }
    }

    /**
     * Pairs a server item with the check state that bindAddressItem draws and handleItemClick
     * toggles.
     */
    static class ItemBean {

        public Item item = null;
        public boolean selected = false;

        public ItemBean(Item item, boolean selected) {
            this.item = item;
            this.selected = selected;
        }
    }

    @Override
    public int getPageCode() {
        return 79;
    }

    @Override
    public String getPageId() {
        return "c_6j631f5z";
    }
}
