/*
 * Shows a list of countries and their dialing codes, grouped under letter headers, and sends the
 * one the user taps back to the hosting activity. CountryCodeModel supplies a list of letter
 * groups, which ConstructedData flattens into one country list plus a map from group start
 * positions to letters. The adapter, the header decoration and the slide bar all read that same
 * ConstructedData. A tap waits 200 ms, then passes the name and code to every messenger of the
 * activity and pops this fragment. The action bar title is swapped in onStart and restored in
 * onStop.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryCodeTemplate;
import com.meituan.android.yoda.bean.CountryCodeTemplate.CountriesBean;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.model.CountryCodeModel;
import com.meituan.android.yoda.util.FragmentManager;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.view.SlideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国家区号选择界面
 */
public class CountryCodeFragment extends BaseFragment {

    /**
     * These fields are set in initViews, so they are null until onViewCreated has run;
     * onVisibilityChanged checks layoutManager for that reason.
     */
    private RecyclerView recyclerView;
    private RecycleViewDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private RecycleViewAdapter adapter;
    private SlideBarView slideBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_countrycode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The views must exist before loading, because the result callback writes straight into
        // itemDecoration, slideBarView and recyclerView.
        loadCountryCodes();
    }

    private void initViews(View parent) {
        recyclerView = parent.findViewById(R.id.yoda_countrycode_recyclerView);
        recyclerView.addItemDecoration(itemDecoration = new RecycleViewDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        slideBarView = parent.findViewById(R.id.yoda_countrycode_slideBarView);
    }

    private void loadCountryCodes() {
        CountryCodeModel.getInstance().requestCountryCodes(this::postCountryList);
    }

    /**
     * A null or empty result is dropped and leaves the list blank; the drawing is passed through
     * executeOnMainThread because this callback may not be on the thread that owns the views.
     */
    private void postCountryList(List<CountryCodeTemplate> templates) {
        if (templates != null && templates.size() > 0) {
            executeOnMainThread(() -> showTemplates(templates));
        }
    }

    private void showTemplates(List<CountryCodeTemplate> templates) {
        ConstructedData data = ConstructedData.fromTemplates(templates);
        showData(data);
    }

    private void showData(ConstructedData data) {
        if (data == null) {
            return;
        }
        // The adapter is created only once, so a second load replaces its data rather than the
        // adapter.
        ensureAdapter();
        itemDecoration.setData(data);
        List<String> letters = new ArrayList<>();
        // Slide bar letters come from the map values in the map's iteration order, one per group
        // start position.
        letters.addAll(data.letterIndex.values());
        slideBarView.setData(letters);
        // A chosen letter is matched to the first map entry holding it, and that entry's key, the
        // group's first row, is scrolled to the top with no offset; a letter with no entry does
        // nothing.
        slideBarView.setOnLetterSelectedListener(letter -> {
            for (Map.Entry<Integer, String> entry : data.letterIndex.entrySet()) {
                if (letter.equals(entry.getValue())) {
                    layoutManager.scrollToPositionWithOffset(entry.getKey(), 0);
                    break;
                }
            }
        });
        adapter.setData(data);
    }

    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new RecycleViewAdapter(this::onCountrySelected);
            recyclerView.setAdapter(adapter);
        }
    }

    private void onCountrySelected(String[] event) {
        // The code is sent before the back stack is popped, while getActivity still returns the
        // host.
        dispatchCountryCode(event);
        FragmentManager.getInstance().popBackStack(getActivity());
    }

    @Override
    public int getFragmentId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void dispatchCountryCode(String[] countryCode) {
        // If the host does not implement IActivityLifecycleController, the choice is quietly lost.
        if (getActivity() instanceof IActivityLifecycleController) {
            for (IActivityMessenger messenger : ((IActivityLifecycleController) getActivity()).getMessengers()) {
                messenger.setCountryCode(countryCode);
            }
        }
    }

    @Override
    public int getFragmentType() {
        return 2147483643;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set in onStart and restored in onStop, so it stays correct each time this
        // screen comes back to the front.
        setActionBarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtil.hideSoftInput(recyclerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        restoreActionBarTitle();
    }

    // 修改页面标题
    private void setActionBarTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("选择手机号归属地");
            }
        }
    }

    // 恢复页面标题
    private void restoreActionBarTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(UIConfigEntrance.getInstance().getPageTitle());
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            ViewUtil.hideSoftInput(recyclerView);
        } else {
            // When hidden, the list goes back to its first row, so the next visit starts at the
            // top.
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * The two fields share one index space: a key in letterIndex is a position in countries. Rows
     * whose position is not a key belong to the group above them.
     */
    static class ConstructedData {
        public List<CountriesBean> countries;
        // 列表位置 -> 该分组的首字母
        public ArrayMap<Integer, String> letterIndex;

        public ConstructedData() {
            countries = new ArrayList<>();
            letterIndex = new ArrayMap<>();
        }

        public static ConstructedData fromTemplates(List<CountryCodeTemplate> templates) {
            ConstructedData data = new ConstructedData();
            for (CountryCodeTemplate template : templates) {
                // The key is the list size before the group is added, which is the group's first
                // row. For groups A with 3 countries and B with 2, this gives {0:"A", 3:"B"} over
                // 5 rows. If a group has no countries, the next group uses the same key and
                // overwrites its letter.
                data.letterIndex.put(data.countries.size(), template.getLetter());
                data.countries.addAll(template.getCountries());
            }
            return data;
        }
    }

    /**
     * Each row gets a top gap: a thin divider, or a taller band with the group letter if the row
     * starts a group. Nothing is reserved until setData is called.
     */
    private class RecycleViewDecoration extends RecyclerView.ItemDecoration {

        private ConstructedData data;

        private Rect textBounds = new Rect();
        private float dividerHeight = Utils.dp2px(0.5F);
        private float letterHeight = Utils.dp2px(27F);
        private float letterPaddingLeft = Utils.dp2px(12F);
        private Paint dividerPaint;
        private TextPaint letterPaint;

        public RecycleViewDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#F1F1F1"));
            dividerPaint.setAntiAlias(true);
            letterPaint = new TextPaint();
            letterPaint.setColor(Color.parseColor("#999999"));
            letterPaint.setAntiAlias(true);
            letterPaint.setTextSize(Utils.sp2px(12F));
        }

        public void setData(ConstructedData data) {
            this.data = data;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                RecyclerView.State state) {
            if (data != null) {
                // getChildAdapterPosition can give a position with no entry here, such as a row
                // being removed. The lookup then returns null and the row is treated as an
                // ordinary row.
                String letter = data.letterIndex.get(parent.getChildAdapterPosition(view));
                if (TextUtils.isEmpty(letter)) {
                    // Adding 0.5 before the cast rounds the pixel height to the nearest whole
                    // number, not down.
                    outRect.set(0, (int)(dividerHeight + 0.5), 0, 0);
                } else {
                    outRect.set(0, (int)(letterHeight + 0.5), 0, 0);
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            if (data != null) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child
                        .getLayoutParams();
                    float x1 = parent.getLeft();
                    float x2 = parent.getRight();
                    // y2 is the top of the gap made in getItemOffsets, just above the child's
                    // margin, so each band is drawn upward from there.
                    float y2 = child.getTop() - params.topMargin;
                    String letter = data.letterIndex.get(parent
                        .getChildAdapterPosition(child));
                    if (TextUtils.isEmpty(letter)) {
                        float y1 = y2 - dividerHeight;
                        canvas.drawRect(x1, y1, x2, y2, dividerPaint);
                    } else {
                        float y1 = y2 - letterHeight;
                        // The header band is filled with the divider colour before the letter is
                        // drawn over it.
                        canvas.drawRect(x1, y1, x2, y2, dividerPaint);
                        float textHeight = ViewUtil
                            .getTextHeight(letterPaint, letter, textBounds);
                        float x3 = x1 + letterPaddingLeft;
                        // The letter's baseline sits half the spare height above the band's
                        // bottom, which centres the text. For a band of 81 px and text 27 px tall,
                        // the baseline is 27 px above the bottom, so the text covers 54 to 27 px
                        // above it.
                        float y3 = y2 - (letterHeight - textHeight) / 2;
                        canvas.drawText(letter, x3, y3, letterPaint);
                    }
                }
            }
        }
    }

    static class RecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ConstructedData data;
        private IEventParamCallback<String[]> callback;
        /**
         * After a tap, this stays false until the delayed dispatch has run, so further taps in
         * those 200 ms are ignored.
         */
        private boolean clickable = true;

        public RecycleViewAdapter(IEventParamCallback<String[]> callback) {
            this.callback = callback;
        }

        public void setData(ConstructedData data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_countrycode, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (data != null) {
                // The adapter position indexes the flat country list directly; header bands are
                // decoration, not rows.
                final CountriesBean countriesBean = data.countries.get(position);
                holder.nameText.setText(countriesBean.getName());
                holder.codeText.setText(countriesBean.getCode());
                holder.itemView.setOnClickListener(view -> onItemClick(countriesBean, view));
            }
        }

        // 防止重复点击，延迟分发选择结果
        private void onItemClick(CountriesBean countriesBean, View view) {
            if (clickable) {
                clickable = false;
                // The Handler is created on the thread running the click listener, so the dispatch
                // runs on that same thread's looper.
                new Handler().postDelayed(() -> dispatchSelect(countriesBean), 200);
            }
        }

        private void dispatchSelect(CountriesBean countriesBean) {
            if (callback != null) {
                // The event array always holds the name at index 0 and the code at index 1;
                // CountryCodeFragment forwards it unchanged.
                callback.onEvent(new String[] { countriesBean.getName(), countriesBean.getCode() });
            }
            // This resets even when there is no callback, so the list never stays locked.
            clickable = true;
        }

        @Override
        public int getItemCount() {
            return data != null ? data.countries.size() : 0;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;
        public TextView codeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // These two ids must exist in yoda_item_countrycode, or onBindViewHolder will fail on
            // a null view.
            nameText = itemView.findViewById(R.id.yoda_phonebelong_zhName);
            codeText = itemView.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }
}
