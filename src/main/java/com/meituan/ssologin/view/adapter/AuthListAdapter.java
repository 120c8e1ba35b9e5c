/*
 * Shows a RecyclerView list of authentication factors, each row showing a name and an icon loaded
 * with Glide, and reports taps to an optional listener. The adapter keeps its own list, which
 * replaceFactors refills. The RecyclerView callbacks delegate to inflateViewHolder and bindItem,
 * which read from that list.
 */
package com.meituan.ssologin.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AuthFactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次验证项列表的适配器
 */
public class AuthListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Owned by the adapter: replaceFactors copies entries in rather than keeping the caller's
     * list, so later changes to that list don't show until the next replace.
     */
    public List<AuthFactor> authFactors;
    public onItemClickListener itemClickListener;

    public AuthListAdapter(Context context) {
        authFactors = new ArrayList<>();
        this.context = context;
    }

    /**
     * Passing null makes addAll throw after the old entries are already cleared;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void replaceFactors(List<AuthFactor> authFactors) {
        this.authFactors.clear();
        this.authFactors.addAll(authFactors);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position, AuthFactor factor);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_new_item, parent, false));
        return holder;
    }

    public void bindItem(ViewHolder holder, final int position) {
        AuthFactor factor = authFactors.get(position);
        holder.nameText.setText(factor.getName());
        // The auth_icon drawable is shown while the factor's icon loads.
        Glide.with(context).load(factor.getIcon())
                .placeholder(R.drawable.auth_icon)
                .into(holder.iconView);
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, so the bounds check drops taps on
                // stale rows. For example, if the list is replaced with 2 items before row 3 is
                // rebound, its click is ignored. The factor is re-read from the current list.
                if (itemClickListener != null && position >= 0&& position < authFactors.size()) {
                    AuthFactor factor = authFactors.get(position);
                    itemClickListener.onItemClick(position,factor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return authFactors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView iconView;
        public View contentContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in auth_list_new_item, otherwise the fields are null and
            // bindItem throws.
            nameText = (TextView) itemView.findViewById(R.id.auth_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.auth_type_icon);
            contentContainer = itemView.findViewById(R.id.content_container);
        }
    }

}
