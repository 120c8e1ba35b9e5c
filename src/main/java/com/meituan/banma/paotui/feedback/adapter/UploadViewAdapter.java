/*
 * Feeds a grid of image upload slots, each described by an UploadViewInfo held in a LinkedList. In
 * editable mode getView shows an add-picture placeholder for a slot with an empty path. A slot
 * with a path shows its image through ImageLoader plus a tip. In read-only mode every slot just
 * loads its path and hides the tip. insertItem, addItem, setItem and removeItem change the list
 * and then call notifyDataSetChanged so the grid redraws. Each method first asks PatchProxy
 * whether a replacement is registered; if so, it delegates and skips its own body.
 */
package com.meituan.banma.paotui.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.bean.UploadViewInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class UploadViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Public and returned by getItems, so changes made to it directly don't trigger
     * notifyDataSetChanged.
     */
    public LinkedList<UploadViewInfo> items;
    /**
     * Starts false in the constructor and is only read by getView and isReadOnly here.
     */
    public boolean readOnly;

    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.textView1)
        public TextView tip;
        @BindView(R.id.imageView1)
        public ImageView uploadView;

        public ViewHolder(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5669938)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5669938);
                return;
            }
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids can't tell slots apart.
        return 0;
    }

    public UploadViewAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11070574)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11070574);
            return;
        }
        this.items = new LinkedList<>();
        this.readOnly = false;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7058046)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7058046)).intValue();
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Routes through getUploadViewInfo so both paths share the same patch check and lookup.
        return getUploadViewInfo(position);
    }

    public UploadViewInfo getUploadViewInfo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 15470963)) {
            return (UploadViewInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 15470963);
        }
        // LinkedList.get walks the list and throws IndexOutOfBoundsException for a position
        // outside 0..size-1.
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, 13831206)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, 13831206);
        }
        UploadViewInfo info = getUploadViewInfo(position);
        // Each call inflates a new view and builds a new ViewHolder without reusing convertView,
        // so no state carries over between positions.
        View view = LayoutInflater.from(this.context).inflate(R.layout.grid_view, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // Read-only mode loads the path even when it is empty and never shows the tip.
        if (this.readOnly) {
            ImageLoader.getInstance().displayImage(info.getPath(), viewHolder.uploadView);
            viewHolder.tip.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(info.getPath())) {
            viewHolder.uploadView.setImageResource(R.drawable.add_pic);
            viewHolder.tip.setVisibility(View.GONE);
        } else {
            // An editable slot that already has a path shows its image and the tip with its fixed
            // text.
            ImageLoader.getInstance().displayImage(info.getPath(), viewHolder.uploadView);
            viewHolder.tip.setVisibility(View.VISIBLE);
            viewHolder.tip.setText("点击重新选择");
        }
        return view;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public LinkedList<UploadViewInfo> getItems() {
        return this.items;
    }

    /**
     * location must be in 0..size, otherwise LinkedList.add throws IndexOutOfBoundsException and
     * the grid is not notified.
     */
    public void insertItem(int location, UploadViewInfo item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), item}, this, changeQuickRedirect, 1218032)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), item}, this, changeQuickRedirect, 1218032);
            return;
        }
        this.items.add(location, item);
        notifyDataSetChanged();
    }

    public void addItem(UploadViewInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 4618917)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 4618917);
            return;
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces an existing slot; location must already be in 0..size-1.
     */
    public void setItem(int location, UploadViewInfo item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), item}, this, changeQuickRedirect, 1791692)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), item}, this, changeQuickRedirect, 1791692);
            return;
        }
        this.items.set(location, item);
        notifyDataSetChanged();
    }

    public UploadViewInfo getLastItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1954094)) {
            return (UploadViewInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1954094);
        }
        // Throws NoSuchElementException when the list is empty.
        return this.items.getLast();
    }

    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7429025)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7429025);
            return;
        }
        // The int argument selects LinkedList.remove(int), which removes by index, not by matching
        // an object.
        this.items.remove(position);
        notifyDataSetChanged();
    }
}
