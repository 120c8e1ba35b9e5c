/*
 * Backs a RecyclerView grid of image file paths in which the user can tick up to maxCount photos.
 * The constructor measures the screen once. onBindViewHolder loads each thumbnail, draws its tick
 * and mask, and wires the check button to toggleSelection and the row to dispatchItemClick.
 * toggleSelection edits the shared selectedPaths list, tells the listener and the hosting
 * PhotoSelectorActivity, then asks for a partial rebind with a payload. The three-argument
 * onBindViewHolder answers that payload by changing only enablement and masks. setPhotoPaths
 * replaces the data, sorted newest first.
 */
package com.meituan.android.paybase.idcard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.idcard.PhotoSelectorActivity;
import com.meituan.android.paybase.idcard.utils.CustomColorUtils;
import com.meituan.android.paybase.idcard.widgets.CircleImageView;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LayoutInflater inflater;

    /**
     * Paths shown in the grid; adapter positions index straight into this list, so it must not
     * change without a notify call.
     */
    public ArrayList<String> photoPaths;
    /**
     * Paths the user has ticked, in the order they were ticked; toggleSelection only adds while
     * the size is below maxCount, so the list never grows past that limit.
     */
    public ArrayList<String> selectedPaths;

    public Context context;
    /**
     * Upper bound on selections; a value below 1 hides the check buttons and turns the grid into
     * click-only rows.
     */
    public int maxCount;

    /**
     * May stay null; both dispatch points check for null before calling it.
     */
    public OnItemClickListener listener;

    private Point screenSize;    // 用于压缩图片大小
    /**
     * Caches the three child views of one grid cell so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView imageView;
        public CircleImageView checkView;
        public View maskView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "05c3a9067cfda4f733b80294931358f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "05c3a9067cfda4f733b80294931358f1");
                return;
            }
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            checkView = (CircleImageView)itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.mask);
        }
    }

    /**
     * onSelectionChanged fires after every check-button tap, even one that changed nothing;
     * onItemClick fires on taps on the cell body.
     */
    public interface OnItemClickListener {
        void onSelectionChanged(int selectedCount, int maxCount);
        void onItemClick(int position, String path);
    }

    /**
     * The context is cast to Activity here and to PhotoSelectorActivity in toggleSelection, so it
     * must be that activity or the cast throws.
     */
    public PhotoSelectAdapter(Context context, ArrayList<String> photoPaths, int maxCount) {
        // When PatchProxy reports a registered replacement, the call is forwarded to it and the
        // rest of the body is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{context, photoPaths, new Integer(maxCount)}, this, changeQuickRedirect, false, "1a1ad3f03a57ca3256a7486c800df687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, photoPaths, new Integer(maxCount)}, this, changeQuickRedirect, false, "1a1ad3f03a57ca3256a7486c800df687");
            return;
        }
        this.maxCount = 9;
        selectedPaths = new ArrayList<>();
        this.context = context;
        this.photoPaths = photoPaths;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);

        screenSize = new Point();
        // From API 17 getRealSize reports the full display, including system bars; older devices
        // fall back to getSize, which leaves those bars out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        } else {
            ((Activity)context).getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, so callers see later toggles and any change they make alters the
     * adapter's state.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Handles the partial rebinds that toggleSelection requests with the "mask_state" payload,
     * leaving the thumbnail and tick untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "626bacc36f520c886e1f0f50916a595b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "626bacc36f520c886e1f0f50916a595b");
            return;
        }
        ViewHolder photoViewHolder = (ViewHolder)holder;
        // With no payload, RecyclerView wants a full bind, so control goes to the two-argument
        // overload.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 跟重新加载图片不同, 这里直接设置State
            if(selectedPaths.size() < maxCount) {
                // Below the limit any photo can still be added, so every cell is enabled and
                // unmasked.
                photoViewHolder.itemView.setEnabled(true);
                photoViewHolder.maskView.setVisibility(View.GONE);
            } else {
                // Reads the position at rebind time rather than one captured earlier, so the path
                // matches the cell as it now sits.
                String path = photoPaths.get(holder.getAdapterPosition());
                // At the limit only the ticked photos stay usable; with maxCount 3 and three paths
                // chosen, every other cell is disabled and covered by the mask.
                if(!selectedPaths.contains(path)) {
                    photoViewHolder.itemView.setEnabled(false);
                    photoViewHolder.maskView.setVisibility(View.VISIBLE);
                } else {
                    photoViewHolder.itemView.setEnabled(true);
                    photoViewHolder.maskView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The cell is inflated without a parent, so the XML root's layout params are not resolved
     * against the RecyclerView; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "24a27fd96d6e073485415c7d4e648c84", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "24a27fd96d6e073485415c7d4e648c84");
        }
        return new ViewHolder(inflater.inflate(R.layout.paybase__ocr_adapter_images_item, null));
    }

    /**
     * Full bind: mask state, thumbnail, tick appearance and click handlers for one cell.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "8b6bd5c02b1403815f6351c55bfdc96d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "8b6bd5c02b1403815f6351c55bfdc96d");
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Position and path are fixed here and captured by the click lambdas below, so those
        // handlers keep these values until the cell is bound again.
        final int adapterPosition = holder.getAdapterPosition();
        final String path = photoPaths.get(adapterPosition);

        // The maxCount guard matters: with maxCount 0 and nothing selected, size equals maxCount
        // and every cell would otherwise be masked.
        if (maxCount >= 1 && selectedPaths.size() == maxCount) {
            if(!selectedPaths.contains(path)) {
                viewHolder.itemView.setEnabled(false);
                viewHolder.maskView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setEnabled(true);
                viewHolder.maskView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemView.setEnabled(true);
            viewHolder.maskView.setVisibility(View.GONE);
        }

        // The path and a quarter of the screen width, given for both sides (270 on a
        // 1080-pixel-wide screen), feed the chain that ends at this cell's image view.
        PayBaseConfig.b().r().a(path).a(screenSize.x / 4, screenSize.x / 4).c().d().a(viewHolder.imageView);

        // With maxCount below 1 the check button is hidden, so toggleSelection cannot be reached
        // from this cell.
        if(maxCount >= 1) {
            //图片选择按钮设置
            if(selectedPaths.contains(photoPaths.get(adapterPosition))) {
                viewHolder.checkView.setCicleColor(CustomColorUtils.a());
                viewHolder.checkView.setImageResource(R.drawable.paybase__ocr_photo_selector_check);
                viewHolder.checkView.setPadding(15, 15, 15, 15);
                updateCheckState(viewHolder, true);
            } else {
                viewHolder.checkView.setCicleColor(0);
                viewHolder.checkView.setImageResource(R.drawable.paybase__ocr_icon_image_un_select);
                viewHolder.checkView.setPadding(0, 0, 0, 0);
                updateCheckState(viewHolder, false);
            }

            // The lambda holds this bind's path and holder, so a tap toggles the photo this cell
            // showed when it was bound.
            viewHolder.checkView.setOnClickListener(v -> {
                toggleSelection(path, viewHolder, v);
            });

            // The touch area is enlarged in a later message on this thread's looper, so it is
            // built after the current pass rather than during the bind.
            new Handler().post(()
                    -> {
                enlargeTouchArea(viewHolder);
            });
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        // Cell-body taps only report the click; they never change the selection.
        viewHolder.itemView.setOnClickListener(v -> {
            dispatchItemClick(adapterPosition, path, v);
        });
    }

    /**
     * Flips the given path in or out of the selection, then refreshes every cell, because reaching
     * or leaving the limit changes the mask on cells other than the tapped one.
     */
    private void toggleSelection(String path, ViewHolder viewHolder, View v) {
        if (PatchProxy.isSupport(new Object[]{path, viewHolder, v}, this, changeQuickRedirect, false, "50bf6e1b9176c32fb657d9d551293f10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, viewHolder, v}, this, changeQuickRedirect, false, "50bf6e1b9176c32fb657d9d551293f10");
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            updateCheckState(viewHolder, false);
        } else {
            // At the limit a tap on an unticked photo changes nothing, yet the listener and
            // activity below are still told the unchanged count.
            if (selectedPaths.size() < maxCount) {
                selectedPaths.add(path);
                updateCheckState(viewHolder, true);
            }
        }
        if (PhotoSelectAdapter.this.listener != null) {
            PhotoSelectAdapter.this.listener.onSelectionChanged(selectedPaths.size(), maxCount);
        }
        ((PhotoSelectorActivity) context).updateUploadBtnState(selectedPaths.size());
        // Passing a payload routes every visible cell through the payload overload, so masks
        // update without reloading any thumbnails.
        notifyItemRangeChanged(0, photoPaths.size(), "mask_state");
    }

    /**
     * Widens the check button's tappable area by 30 pixels on each side through a TouchDelegate
     * installed on its parent.
     */
    private static void enlargeTouchArea(ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, null, changeQuickRedirect, true, "1de776aecb0e86f62478f8781758e39b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, null, changeQuickRedirect, true, "1de776aecb0e86f62478f8781758e39b");
            return;
        }
        // A TouchDelegate can only be set on a View, so a parent of any other kind is left alone.
        if (View.class.isInstance(viewHolder.checkView.getParent())) {
            Rect rect = new Rect();
            viewHolder.checkView.getHitRect(rect);
            // A 48 by 48 hit rect at (10, 10) becomes the rect from (-20, -20) to (88, 88), 108
            // pixels square; a view holds one delegate, so a rebind replaces the previous one.
            rect.top -= 30;
            rect.bottom += 30;
            rect.left -= 30;
            rect.right += 30;
            ((View)viewHolder.checkView.getParent()).setTouchDelegate(new TouchDelegate(rect, viewHolder.checkView));
        }
    }

    /**
     * Forwards a cell-body tap with the position and path captured at bind time; the tap is
     * dropped when no listener is set.
     */
    private void dispatchItemClick(int adapterPosition, String path, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(adapterPosition), path, v}, this, changeQuickRedirect, false, "fbcefbc53fdfdfce1dd2a937b6057153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(adapterPosition), path, v}, this, changeQuickRedirect, false, "fbcefbc53fdfdfce1dd2a937b6057153");
            return;
        }
        if (PhotoSelectAdapter.this.listener != null) {
            PhotoSelectAdapter.this.listener.onItemClick(adapterPosition, path);
        }
    }

    /**
     * Sorts the caller's list in place before storing it, so the caller's own list is reordered
     * too.
     */
    @MTPaySuppressFBWarnings
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        if (PatchProxy.isSupport(new Object[]{photoPaths}, this, changeQuickRedirect, false, "000cf1aadbdbc7cc4e985bfbd77f9b54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{photoPaths}, this, changeQuickRedirect, false, "000cf1aadbdbc7cc4e985bfbd77f9b54");
            return;
        }
        Collections.sort(photoPaths, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object o, Object o1) {
                return compareByModified((String)o, (String)o1);
            }

            public int compareByModified(String path, String path2) {
                if (PatchProxy.isSupport(new Object[]{path, path2}, this, changeQuickRedirect, false, "7975989b07a9d7445b4ffe1bd5b8bb5b", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{path, path2}, this, changeQuickRedirect, false, "7975989b07a9d7445b4ffe1bd5b8bb5b");
                }
                File file = new File(path);
                File file2 = new File(path2);
                // Returning 1 when the first file is older puts newer files first; a missing file
                // reports lastModified 0 and so sinks to the end.
                if (file.lastModified() < file2.lastModified()) {
                    return 1;
                } else if (file.lastModified() == file2.lastModified()) {
                    return 0;
                }
                return -1;
            }
        });
        // selectedPaths is not cleared here, so ticks on paths that are still listed carry over to
        // the new data.
        this.photoPaths = photoPaths;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * A null photo list counts as an empty grid rather than throwing.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00e51f045b54a612ae31a0024129f75c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00e51f045b54a612ae31a0024129f75c");
        }
        return photoPaths != null ? photoPaths.size() : 0;
    }

    /**
     * Checked cells get the custom circle color, the check drawable and 15 pixels of padding;
     * unchecked cells get color 0, the unselected icon and no padding.
     */
    private void updateCheckState(ViewHolder viewHolder, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c86ff4bc8c3e1b2bedb5dcff7cc7099f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c86ff4bc8c3e1b2bedb5dcff7cc7099f");
            return;
        }
        if(isChecked) {
            viewHolder.checkView.setCicleColor(CustomColorUtils.a());
            viewHolder.checkView.setImageResource(R.drawable.paybase__ocr_photo_selector_check);
            viewHolder.checkView.setPadding(15, 15, 15, 15);
        } else {
            viewHolder.checkView.setCicleColor(0);
            viewHolder.checkView.setImageResource(R.drawable.paybase__ocr_icon_image_un_select);
            viewHolder.checkView.setPadding(0, 0, 0, 0);
        }
    }
}
