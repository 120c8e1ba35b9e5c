/*
 * Shows a list of quick-reply strings in a RecyclerView, one inflated row per string with the text
 * in template_text, and hands a tapped string to one registered listener. setMessages swaps in a
 * new list and redraws all rows, and getItemCount reports 0 until a list is set, so no row is
 * bound before then. Each method first asks PatchProxy whether a patch takes the call; if so, the
 * call goes through accessDispatch and the body below is skipped.
 */
package com.meituan.banma.paotui.im.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QuickMessageAdapter extends RecyclerView.Adapter<QuickMessageAdapter.QuickMessageViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference as passed to setMessages, not copied; may be null, which getItemCount
     * treats as an empty list.
     */
    public List<String> quickMessages;
    /**
     * May stay null, in which case taps on rows are ignored by dispatchItemClick.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String message);
    }

    static class QuickMessageViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public QuickMessageViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 4288502)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 4288502);
            }
        }
    }

    @Override
    public QuickMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, 436408)) {
            return (QuickMessageViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, 436408);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_im_quick_message, parent, false);
        return new QuickMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuickMessageViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, 7916684)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, 7916684);
            return;
        }
        // position is always below getItemCount, so the list is non-null and the index is in range
        // here.
        String message = quickMessages.get(position);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.template_text);
        textView.setText(message);
        // The listener is reset on every bind so a recycled row captures the message of its
        // current position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(message, v));
    }

    private void dispatchItemClick(String message, View v) {
        if (PatchProxy.isSupport(new Object[]{message, v}, this, changeQuickRedirect, 6162249)) {
            PatchProxy.accessDispatch(new Object[]{message, v}, this, changeQuickRedirect, 6162249);
            return;
        }
        // With no listener set, a tap has no effect.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(message);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8864700)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8864700)).intValue();
        }
        return quickMessages != null ? quickMessages.size() : 0;
    }

    public void setMessages(List<String> messages) {
        if (PatchProxy.isSupport(new Object[]{messages}, this, changeQuickRedirect, 11847530)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, changeQuickRedirect, 11847530);
            return;
        }
        this.quickMessages = messages;
        // Rebinds every visible row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
