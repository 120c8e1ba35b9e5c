/*
 * Builds a title bar whose content is a row of two or three tabs instead of a single title.
 * createTitleContentView supplies a TabButton, and initViews hides the two side buttons that
 * setLRButton and setRLButton, overridden to do nothing, would otherwise fill. Tab labels arrive
 * as a JSON "tabs" array through setTitleContentParams. A click restyles the tabs through
 * selectTab and, only when the selection actually changed, posts a "tabChange" JSON event to
 * onTitleBarEventListener. With three tabs the second and third labels are stored swapped between
 * the tab views, and sendTabChangeEvent swaps the index back so the reported index matches the
 * label's position in the JSON array.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Tab样式的TitleBar, 可以放置2个或者3个button，进行模块切换
 */
public class TabTitleBar extends BaseTitleBar {
    /**
     * Passed to each PatchProxy check in this class; most methods first call PatchProxy.isSupport,
     * and when it matches, the call goes through accessDispatch instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TabTitleBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cbb17e195ac7581943905ee0ef9dfb07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cbb17e195ac7581943905ee0ef9dfb07");
        }
    }

    public TabTitleBar(Context context, AttributeSet attr) {
        super(context, attr);
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeQuickRedirect, false, "079319a29e7375e715f0a843a2061c3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeQuickRedirect, false, "079319a29e7375e715f0a843a2061c3a");
        }
    }

    @Override
    public ITitleContent createTitleContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9587b834887a057936c15524c86a36fe", 4611686018427387904L)) {
            return (ITitleContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9587b834887a057936c15524c86a36fe");
        }
        // Each call builds a new TabButton, which inflates its layout and selects tab 0 while it
        // is being constructed.
        return new TabButton(getContext());
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95ef470045562f6e4350123f56e59840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95ef470045562f6e4350123f56e59840");
            return;
        }
        super.initViews();
        // The side buttons are hidden after super.initViews, so whatever state the base class
        // gives mButtonLR and mButtonRL is overridden; because the setters below are empty,
        // nothing later makes them visible again.
        this.mButtonLR.setVisibility(View.GONE);
        this.mButtonRL.setVisibility(View.GONE);
    }

    /*不支持改方法*/
    @Override
    public void setLRButton(String text, String color, boolean isBold, View.OnClickListener clickListener) {
    }

    /*不支持改方法*/
    @Override
    public void setRLButton(String text, String color, boolean isBold, View.OnClickListener clickListener) {
    }

    /**
     * Holds up to three tab views and their labels; selectedIndex is the view slot currently
     * styled as pressed (-1 before the first selection), and tabCount is the number of labels last
     * applied (0 until then); together they decide the index reported in events.
     */
    private class TabButton extends LinearLayout implements View.OnClickListener, ITitleContent {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Slots are indexed by view: 0 is R.id.tab1, 1 is R.id.tab2 and 2 is R.id.tab3, which is
         * not the label order when three tabs are shown.
         */
        private LinearLayout[] tabs;
        private TextView[] titles;
        private int selectedIndex;
        private int tabCount;

        private void initLayout(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b42d1616625b01c4583d554669df53cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b42d1616625b01c4583d554669df53cf");
                return;
            }
            setGravity(Gravity.CENTER_HORIZONTAL);
            // inflate attaches the layout to this view, so the findViewById calls below search it;
            // the arrays must already exist, which is why the constructor allocates them before
            // calling initLayout.
            inflate(context, R.layout.titans_title_bar_tab_layout, this);

            tabs[0] = (LinearLayout) findViewById(R.id.tab1);
            tabs[2] = (LinearLayout) findViewById(R.id.tab3);
            titles[0] = (TextView) findViewById(R.id.title1);

            tabs[1] = (LinearLayout) findViewById(R.id.tab2);
            titles[1] = (TextView) findViewById(R.id.title2);

            titles[2] = (TextView) findViewById(R.id.title3);

            // selectedIndex is still -1 here, so selectTab(0) always applies the styling, and
            // since it sends no event, construction never notifies the listener; tabs[2] gets a
            // click listener only if that view was found.
            selectTab(0);
            tabs[0].setOnClickListener(this);
            tabs[1].setOnClickListener(this);
            if (tabs[2] != null) {
                tabs[2].setOnClickListener(this);
            }
        }

        public TabButton(Context context) {
            this(context, null);
            if (PatchProxy.isSupport(new Object[]{TabTitleBar.this, context}, this, changeQuickRedirect, false, "4df96e73c1d80ed6e5470f26055a0b24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TabTitleBar.this, context}, this, changeQuickRedirect, false, "4df96e73c1d80ed6e5470f26055a0b24");
            }
        }

        /**
         * Static bridge used by the Runnable posted in onClick to reach the private
         * sendTabChangeEvent.
         */
        public static void fireTabChange(TabButton tabButton) {
            tabButton.sendTabChangeEvent();
        }

        public TabButton(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            if (PatchProxy.isSupport(new Object[]{TabTitleBar.this, context, attributeSet}, this, changeQuickRedirect, false, "c5a3ea75a2259f6f55e1315d9ef4b85a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TabTitleBar.this, context, attributeSet}, this, changeQuickRedirect, false, "c5a3ea75a2259f6f55e1315d9ef4b85a");
                return;
            }
            // These assignments must come after super and before initLayout, because initLayout
            // fills the arrays and calls selectTab, which compares against selectedIndex.
            this.tabs = new LinearLayout[3];
            this.titles = new TextView[3];
            this.selectedIndex = -1;
            this.tabCount = 0;
            initLayout(context);
        }

        private boolean selectTab(int tabIndex) {
            if (PatchProxy.isSupport(new Object[]{tabIndex}, this, changeQuickRedirect, false, "188dc1bfff1cc3b37d3fa160c1e6d8e3", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{tabIndex}, this, changeQuickRedirect, false, "188dc1bfff1cc3b37d3fa160c1e6d8e3");
            }
            // Selecting the tab that is already selected changes nothing and returns false, so
            // repeat clicks send no event.
            if (selectedIndex == tabIndex) {
                return false;
            }
            // For 0, 1 or 2, the chosen slot gets its press drawable and white text, and the
            // others get normal drawables and the hint colour; slot 2 is restyled only when both
            // its view and its label exist, unless slot 2 is itself the one selected.
            if (tabIndex == 0) {
                selectedIndex = tabIndex;
                tabs[0].setBackgroundResource(R.drawable.zeus_tab_left_press);
                titles[0].setTextColor(Color.WHITE);

                tabs[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                titles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                if (tabs[2] != null && titles[2] != null) {
                    tabs[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                    titles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                }
            } else if (tabIndex == 1) {
                selectedIndex = tabIndex;
                tabs[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                titles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));

                tabs[1].setBackgroundResource(R.drawable.zeus_tab_right_press);
                titles[1].setTextColor(Color.WHITE);
                if (tabs[2] != null && titles[2] != null) {
                    tabs[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                    titles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                }
            } else if (tabIndex == 2) {
                selectedIndex = tabIndex;
                tabs[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                titles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));

                tabs[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                titles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));

                tabs[2].setBackgroundResource(R.drawable.zeus_tab_mid_press);
                titles[2].setTextColor(Color.WHITE);
            }
            return true;
        }


        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "68b6fd47d97abefdbd5ca2230ed5670b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "68b6fd47d97abefdbd5ca2230ed5670b");
                return;
            }
            boolean tabChanged = false;
            // Matches the clicked view against the slots by identity; a view that is none of them
            // leaves tabChanged false, so no event follows.
            if (view == tabs[0]) {
                tabChanged = selectTab(0);
            } else if (view == tabs[1]) {
                tabChanged = selectTab(1);
            } else if (view == tabs[2]) {
                tabChanged = selectTab(2);
            }
            if (tabChanged) {
                // The event is posted to the view's message queue rather than sent inline, so the
                // listener runs after this click handler and the restyling have returned.
                this.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "973b65b3623a7f1b5eb557d6e02ce4c4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "973b65b3623a7f1b5eb557d6e02ce4c4");
                        } else {
                            TabButton.fireTabChange(TabButton.this);
                        }
                    }
                });
            }
        }

        private void sendTabChangeEvent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f714f726c2c7d92b13ccdae41098e4e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f714f726c2c7d92b13ccdae41098e4e8");
                return;
            }
            // Example with three labels ["A","B","C"]: setTabTexts puts "C" in slot 1 and "B" in
            // slot 2, so selecting slot 1 reports index 2 and slot 2 reports index 1, matching the
            // array; with two labels, slots 0 and 1 are reported as they are.
            int index = selectedIndex;
            if ((tabCount == 2 && selectedIndex == 2) || (tabCount == 3)) {
                if (selectedIndex == 1) {
                    index = 2;
                } else if (selectedIndex == 2) {
                    index = 1;
                }
            }

            // No event is built when no listener is set; if put throws a JSONException it is
            // swallowed, and the listener is not called for that change.
            if (onTitleBarEventListener != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("event", "tabChange");
                    data.put("index", index);
                    onTitleBarEventListener.onEvent(data);
                } catch (JSONException e) {

                }
            }
        }

        private void setTabTexts(String[] texts) {
            if (PatchProxy.isSupport(new Object[]{texts}, this, changeQuickRedirect, false, "517570eaaadc912f0e1de5317b392b36", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{texts}, this, changeQuickRedirect, false, "517570eaaadc912f0e1de5317b392b36");
                return;
            }
            // A null array leaves labels and tabCount untouched; any length other than 2 or 3
            // throws a RuntimeException, which setTitleContentParams does not catch.
            if (null == texts) {
                return;
            }
            if (texts.length != 3 && texts.length != 2) {
                throw new RuntimeException("Tab的数量只能是2或者3");
            }
            tabCount = texts.length;
            // Two labels fill slots 0 and 1 and hide slot 2; three labels put the second label in
            // slot 2 and the third in slot 1, the order that sendTabChangeEvent undoes when it
            // reports.
            if (texts.length == 2) {
                titles[0].setText(texts[0]);
                titles[1].setText(texts[1]);
                tabs[2].setVisibility(View.GONE);
            } else if (texts.length == 3) {
                titles[0].setText(texts[0]);
                titles[1].setText(texts[2]);
                titles[2].setText(texts[1]);
                tabs[2].setVisibility(View.VISIBLE);
            }
        }

        public int getCalculatedWidth() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdee38bb71a8e77bc7e2d98c32b10a39", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdee38bb71a8e77bc7e2d98c32b10a39");
            }
            // The width is ViewUtils.a applied to the context and 228.0f, and it is the same for
            // two or three tabs.
            return ViewUtils.a(getContext(), 228.0f);
        }

        @Override
        public void setTitleContentParams(JSONObject params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "a9c99537d6fa81a9fccd359b6ccbcae5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "a9c99537d6fa81a9fccd359b6ccbcae5");
                return;
            }
            // optJSONArray yields null when "tabs" is absent or not an array, which leaves the
            // tabs as they were; setTabTexts runs only after the loop completes, so if getString
            // throws for any element, no label is changed.
            JSONArray tabsArray = params.optJSONArray("tabs");
            if (null != tabsArray) {
                int len = tabsArray.length();
                String[] texts = new String[len];
                try {
                    for (int i = 0; i < len; i++) {
                        texts[i] = tabsArray.getString(i);
                    }
                    setTabTexts(texts);
                } catch (JSONException e) {
                }
            }
        }

        @Override
        public String getTitleText() {
            // Always returns an empty string, because this content carries tab labels rather than
            // a single title.
            return "";
        }

        @Override
        public void setTitleText(String title) {
            /*不支持改方法*/
        }
    }
}
