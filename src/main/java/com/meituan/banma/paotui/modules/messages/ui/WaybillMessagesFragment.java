/*
 * Shows order push messages in a list supplied by the base recycler fragment, with a tappable
 * notice bar appended below that list's layout. onViewCreated creates the presenter, which starts
 * counting change events and loads all messages, then calls back showMessages or showError to fill
 * the adapter and showChangedCount or hideChangeNotice to toggle the notice. Tapping the notice
 * reloads, which also hides it and resets the count. onDestroyView hands the messages up to the
 * last fully visible row to the presenter to save, and the presenter then stops driving this view.
 * The userVisible flag, set from outside, decides whether onResume reports a page statistic.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import com.meituan.banma.paotui.utility.CommonUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment;
import com.meituan.banma.paotui.ui.VerticalSpaceItemDecoration;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * 运单变更信息界面
 * <p>
 * ——————不是独立的Activity页面——————
 */
public class WaybillMessagesFragment extends BaseRecyclerViewFragment implements WaybillMessagesView,
        BaseRecyclerViewFragment.OnRefreshListener {

    /**
     * Every method first asks PatchProxy.isSupport about this static redirect with the method's
     * own id; when it answers true, the arguments go to PatchProxy.accessDispatch and its result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onViewCreated runs, so the click handler, onPullRefresh and onDestroyView all
     * expect the view to have been created first.
     */
    public WaybillMessagesPresenter presenter;

    /**
     * Bound through the generated view binding; the presenter's callbacks decide whether it is
     * visible and what count it shows.
     */
    @BindView(R.id.message_change_notice)
    public TextView tvMessageChangeNotice;
    /**
     * Set only through setUserVisible; onResume reports the page event only while this is true.
     */
    public boolean userVisible;

    public WaybillMessagesFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 744407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 744407);
            return;
        }
        userVisible = false;
    }

    @Override
    public BaseRecyclerViewAdapter onCreateRecyclerViewAdapter() {
        return createAdapter();
    }

    /**
     * 创建此Fragment
     */
    public static WaybillMessagesFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7081693)) {
            return (WaybillMessagesFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7081693);
        } else {
            return new WaybillMessagesFragment();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, 6000475)) {
            return (View) PatchProxy.accessDispatch(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, 6000475);
        }
        // The cast assumes the base fragment's root is a ViewGroup; inflating with attachToRoot
        // true appends the notice layout as that group's last child.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.view_message_change_notice, view, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15609276)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15609276);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is switched off, so a reload comes from tapping the notice bar; the
        // listener is still registered in case refresh is enabled later.
        enablePullRefresh(false);
        setOnRefreshListener(this);
        // The presenter's constructor subscribes to change events at once, so changes are counted
        // even before this first load finishes.
        presenter = new WaybillMessagesPresenter(this);
        presenter.loadMessages();
        // The courier role gets white text on its own background; every other role gets gray text
        // on the alternate background.
        if (CommonUtil.isCourier()) {
            tvMessageChangeNotice.setTextColor(getResources().getColor(com.horcrux.svg.R.color.white));
            tvMessageChangeNotice.setBackgroundResource(R.drawable.bg_refresh_order_message);
        } else {
            tvMessageChangeNotice.setTextColor(getResources().getColor(R.color.colorGray));
            tvMessageChangeNotice.setBackgroundResource(R.drawable.bg_refresh_order_message_c);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6160009)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6160009);
            return;
        }
        super.onStart();
        // Reported on every start, unlike onResume, which checks userVisible.
        Statistics.e(AppUtil.a(this), "c_3ns6o6hk");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15214419)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15214419);
            return;
        }
        super.onResume();
        // Keeps a hosted but unselected fragment from reporting the page when it resumes.
        if (userVisible) {
            Stats.logSimpleEvent(this, "c_3ns6o6hk");
        }
    }

    @Override
    public void onPageRefresh() {
    }

    public WaybillMessagesAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 769911)) {
            return (WaybillMessagesAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 769911);
        } else {
            return new WaybillMessagesAdapter(this);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7256545)) {
            return (RecyclerView.ItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7256545);
        }
        // 10dp converted to pixels once and captured by the decoration below.
        final int spaceHeight = UIUtil.dpToPx(10.0F);
        return new VerticalSpaceItemDecoration(spaceHeight) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the last adapter position gets extra bottom space; with 5 items, position 4
                // has outRect.bottom set to spaceHeight and overrides whatever the base decoration
                // set there.
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = spaceHeight;
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3554113)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3554113);
            return;
        }
        // This runs before super.onDestroyView so the recycler view and adapter can still be read;
        // the cast assumes the base fragment uses a LinearLayoutManager.
        int last = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastCompletelyVisibleItemPosition();
        List<OrderPushMessage> loadedMessages = ((WaybillMessagesAdapter)getAdapter()).getMessagesUpTo(last);
        // The presenter saves these messages, ends its change subscription and swaps its view to
        // the no-op EMPTY, so results that arrive late never touch this destroyed view.
        presenter.markMessagesRead(loadedMessages);
        super.onDestroyView();
    }

    @Override
    public void showMessages(@NonNull List<OrderPushMessage> messageList) {
        if (PatchProxy.isSupport(new Object[]{messageList}, this, changeQuickRedirect, 16441436)) {
            PatchProxy.accessDispatch(new Object[]{messageList}, this, changeQuickRedirect, 16441436);
            return;
        }
        // The whole loaded list goes through the base refreshData with the same flags the error
        // path uses.
        refreshData(messageList, true, false);
    }

    @Override
    public void showError(@NonNull String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 3780301)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 3780301);
            return;
        }
        ToastUtil.show(error);
        // After the toast, an empty list goes through the same refreshData call as a successful
        // load.
        refreshData(Collections.<OrderPushMessage>emptyList(), true, false);
    }

    @Override
    public void showChangedCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, 718844)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, 718844);
            return;
        }
        // The count fills the format string, so 3 distinct changed messages put 3 into
        // order_message_changed.
        tvMessageChangeNotice.setText(String.format(getString(R.string.order_message_changed), count));
        tvMessageChangeNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChangeNotice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2274916)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2274916);
            return;
        }
        tvMessageChangeNotice.setVisibility(View.GONE);
    }

    @Override
    public void onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5403907)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5403907);
            return;
        }
        // Reloads exactly as a notice tap does, but without the click event.
        presenter.loadMessages();
    }

    @OnClick(R.id.message_change_notice)
    public void onContainerInnerNoticeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6534739)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6534739);
            return;
        }
        // loadMessages hides the notice and clears the counted changes before the new list
        // arrives.
        presenter.loadMessages();
        Stats.logEventWithLabel(this, "b_iw4csuyl", "c_3ns6o6hk");
    }

    @Override
    public String getEmptyViewText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15660737)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15660737);
        } else {
            return getResources().getString(R.string.no_message);
        }
    }

    public void setUserVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12471910)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12471910);
            return;
        }
        // The flag is stored first, and the event is then reported for both true and false.
        this.userVisible = visible;
        Stats.logSimpleEvent(this, "c_3ns6o6hk");
    }
}
