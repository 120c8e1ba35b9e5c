/*
 * Turns feedback tickets (FeedbackVO) into RecyclerView rows and forwards taps on them.
 * getViewHolder inflates item_feedback and wraps it in the inner ViewHolder, whose bindFeedback
 * fills in the type, content, status, time and unread badge. The holder keeps the ticket it last
 * bound so that its click and long-click handlers can pass it to the adapter's itemClickListener.
 * That listener is read at tap time, so setItemClickListener may be called before or after rows
 * exist. Each method first asks PatchProxy whether a replacement is registered; if so, it
 * delegates and skips its own body.
 */
package com.meituan.banma.paotui.feedback.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.feedback.bean.FeedbackVO;
import com.meituan.banma.paotui.feedback.ui.TicketListFragment;
import com.meituan.banma.paotui.ui.BaseRecyclerViewAdapter;
import com.meituan.banma.paotui.ui.BaseRecyclerViewViewHolder;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TicketListAdapter extends BaseRecyclerViewAdapter<FeedbackVO> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case row taps and long presses do nothing.
     */
    public TicketListFragment.OnFeedBackItemClick itemClickListener;

    /**
     * Static accessor through which the inner anonymous listeners read the current listener on
     * every tap.
     */
    public static TicketListFragment.OnFeedBackItemClick getItemClickListener(TicketListAdapter adapter) {
        return adapter.itemClickListener;
    }

    public class ViewHolder extends BaseRecyclerViewViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced on every bind, so a tap always reports the ticket now shown in this row; before
         * the first bind it is null.
         */
        public FeedbackVO feedback;
        public int highlightColor;
        @BindView(R.id.feedback_list_ctime)
        public TextView cTime;
        @BindView(R.id.feedback_list_content)
        public TextView content;
        @BindView(R.id.feedback_list_reply)
        public TextView isReply;
        public int normalColor;
        @BindView(R.id.new_count)
        public TextView newCountView;
        @BindView(R.id.feedback_list_type)
        public TextView type;

        public ViewHolder(View view) {
            super(view);
            // When PatchProxy reports a patch, the whole constructor body is skipped, including
            // view binding and listener setup.
            if (PatchProxy.isSupport(new Object[]{TicketListAdapter.this, view}, this, changeQuickRedirect, 16408171)) {
                PatchProxy.accessDispatch(new Object[]{TicketListAdapter.this, view}, this, changeQuickRedirect, 16408171);
                return;
            }
            this.highlightColor = Color.parseColor("#FE7700");
            this.normalColor = Color.parseColor("#999999");
            // Must run before bindFeedback, because the @BindView TextViews stay null until
            // ButterKnife assigns them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up again on each tap rather than captured, so a listener set after
                    // the row was created is still used.
                    if (TicketListAdapter.getItemClickListener(TicketListAdapter.this) != null) {
                        TicketListAdapter.getItemClickListener(TicketListAdapter.this).onItemClick(ViewHolder.this.feedback);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TicketListAdapter.getItemClickListener(TicketListAdapter.this) != null) {
                        TicketListAdapter.getItemClickListener(TicketListAdapter.this).onItemLongClick(ViewHolder.this.feedback);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        @Override
        public void bindData(Object bean) {
            // Casts the bean; anything other than a FeedbackVO throws ClassCastException here.
            bindFeedback((FeedbackVO) bean);
        }

        public void bindFeedback(FeedbackVO feedbackVO) {
            if (PatchProxy.isSupport(new Object[]{feedbackVO}, this, changeQuickRedirect, 16727327)) {
                PatchProxy.accessDispatch(new Object[]{feedbackVO}, this, changeQuickRedirect, 16727327);
                return;
            }
            // The base class handles the bean before this holder's own fields are updated.
            super.bindData(feedbackVO);
            this.feedback = feedbackVO;
            // Wraps the type name in brackets with a trailing space, e.g. typeName "App" becomes
            // "[App] ".
            this.type.setText(String.format("[%s] ", new Object[]{feedbackVO.typeName}));
            this.content.setText(feedbackVO.content);
            this.isReply.setText(getStatusText(feedbackVO.status));
            // feedbackVO.time holds seconds and is cast to long before multiplying by 1000, since
            // 1,600,000,000 × 1000 would overflow an int.
            this.cTime.setText(CommonUtil.formatTimeWithPattern(((long) feedbackVO.time) * 1000, "yyyy-MM-dd HH:mm"));
            // Caps the badge text, e.g. 12 shows "9+", 3 shows "3", and 0 sets "0".
            if (feedbackVO.unreadCount > 9) {
                this.newCountView.setText("9+");
            } else {
                this.newCountView.setText(String.valueOf(feedbackVO.unreadCount));
            }
            // The badge is hidden when the count is zero or negative, though its text is still
            // set.
            this.newCountView.setVisibility(feedbackVO.unreadCount <= 0 ? View.GONE : View.VISIBLE);
        }

        /**
         * Maps status 10, 20, 30 and 40 to the feed_status_open, _handling, _close and _invalid
         * strings; any other code yields the bullet prefix with empty text.
         */
        public String getStatusText(int status) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, 12973727)) {
                return (String) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, 12973727);
            }
            String statusText = "";
            if (status == 10) {
                statusText = AppApplication.getAppContext().getString(R.string.feed_status_open);
            } else if (status == 20) {
                statusText = AppApplication.getAppContext().getString(R.string.feed_status_handling);
            } else if (status == 30) {
                statusText = AppApplication.getAppContext().getString(R.string.feed_status_close);
            } else if (status == 40) {
                statusText = AppApplication.getAppContext().getString(R.string.feed_status_invalid);
            }
            return "• " + statusText;
        }
    }

    @Override
    public BaseRecyclerViewViewHolder<FeedbackVO> getViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 14266594)) {
            return (BaseRecyclerViewViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 14266594);
        }
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false));
    }

    /**
     * Replaces any earlier listener; passing null turns off tap handling for every row.
     */
    public void setItemClickListener(TicketListFragment.OnFeedBackItemClick feedbackItemClick) {
        this.itemClickListener = feedbackItemClick;
    }
}
