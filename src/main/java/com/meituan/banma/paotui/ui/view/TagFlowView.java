/*
 * Shows a list of TypeListBean entries as tappable tags in a FlowLayout, reusing existing child
 * views before inflating new ones. setTags stores the list in data and binds each entry's type
 * name to the child at the same index, hiding spare children. Tapping a tag either makes it the
 * only selection or clears it. A newly selected bean is reported to OnSelectedListener, and an
 * optional confirm TextView is enabled only while some tag is selected. Child order and data order
 * must stay aligned, because clicks and selection scans map child index to list index. Methods
 * other than setOnSelectedListener and the click handlers first check PatchProxy and run a
 * registered patch instead of their body.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 流式标签布局
 */
public class TagFlowView extends FlowLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when set, its enabled state follows whether any tag is selected.
     */
    public TextView tvConfirm;
    /**
     * Number of placeholder tags init adds; each constructor sets it to 4 after super returns.
     */
    public int DEFAULT_INIT_TAG_NUM;
    /**
     * Current list from setTags. Its indexes match child indexes, and its size bounds the
     * selection scans.
     */
    public List<TypeList.TypeListBean> data;
    /**
     * Called only when a tag becomes selected, never when one is cleared.
     */
    public OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelect(TypeList.TypeListBean typeData);
    }

    public TagFlowView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16549549)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16549549);
        } else {
            this.DEFAULT_INIT_TAG_NUM = 4;
        }
    }

    public TagFlowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9965061)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9965061);
        } else {
            this.DEFAULT_INIT_TAG_NUM = 4;
        }
    }

    public TagFlowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 813342)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 813342);
        } else {
            this.DEFAULT_INIT_TAG_NUM = 4;
        }
    }

    /**
     * Must be called explicitly, since no constructor calls it. With 4 placeholders and a later
     * 3-tag list, setTags rebinds children 0 to 2 and hides child 3. Placeholders have no click
     * listener until setView binds them.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14224166)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14224166);
            return;
        }
        for (int i = 0; i < this.DEFAULT_INIT_TAG_NUM; i++) {
            addView(View.inflate(getContext(), R.layout.item_tag, null));
        }
    }

    public void setTvConfirm(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, 7249373)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, 7249373);
            return;
        }
        this.tvConfirm = textView;
        // Syncs the button with the current selection right away, so it starts disabled when
        // nothing is selected.
        updateConfirmBtn();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Used when the list is longer than the child count. addView appends, so callers must pass
     * positions in increasing order starting at getChildCount().
     */
    private void inflateTagView(final int position, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), text}, this, changeQuickRedirect, 9750656)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), text}, this, changeQuickRedirect, 9750656);
            return;
        }
        View inflate = View.inflate(getContext(), R.layout.item_tag, null);
        final TextView textView = (TextView) inflate.findViewById(R.id.tag_text);
        textView.setText(text);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the selected tag clears it, so at most one tag is selected at a
                // time.
                if (textView.isSelected()) {
                    textView.setSelected(false);
                } else {
                    // Clears every child up to data.size() before selecting, so at most one tag in
                    // that range stays selected.
                    for (int i2 = 0; i2 < TagFlowView.this.data.size(); i2++) {
                        View childAt = TagFlowView.this.getChildAt(i2);
                        TagFlowView.this.setSelected(false, childAt);
                    }
                    textView.setSelected(true);
                    if (TagFlowView.this.onSelectedListener != null) {
                        // The item is read from data at click time, so position must still be a valid
                        // index in the current list.
                        TagFlowView.this.onSelectedListener.onSelect(TagFlowView.this.data.get(position));
                    }
                }
                // Runs after both select and deselect, so the confirm button tracks the new state.
                TagFlowView.this.updateConfirmBtn();
            }
        });
        addView(inflate);
    }

    private void setView(final int position, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), text}, this, changeQuickRedirect, 1673330)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), text}, this, changeQuickRedirect, 1673330);
            return;
        }
        // This reuses an existing child, so position must be below getChildCount().
        View childAt = getChildAt(position);
        final TextView textView = (TextView) childAt.findViewById(R.id.tag_text);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        // Replaces any listener the child had, so a reused child reports the bean at its new
        // position.
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textView.isSelected()) {
                    textView.setSelected(false);
                } else {
                    for (int i2 = 0; i2 < TagFlowView.this.data.size(); i2++) {
                        View childAt2 = TagFlowView.this.getChildAt(i2);
                        TagFlowView.this.setSelected(false, childAt2);
                    }
                    textView.setSelected(true);
                    if (TagFlowView.this.onSelectedListener != null) {
                        TagFlowView.this.onSelectedListener.onSelect(TagFlowView.this.data.get(position));
                    }
                }
                TagFlowView.this.updateConfirmBtn();
            }
        });
    }

    private void updateConfirmBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5769889)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5769889);
        } else if (this.tvConfirm == null) {
        } else {
            // Any selected index, including 0, enables the button; -1 disables it.
            if (getSelectPosition() >= 0) {
                this.tvConfirm.setEnabled(true);
            } else {
                this.tvConfirm.setEnabled(false);
            }
        }
    }

    /**
     * Acts on the inner tag_text view, which holds the selection state, rather than on the child
     * container. This private overload is separate from View.setSelected.
     */
    private void setSelected(boolean selected, View view) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, 144286)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, 144286);
        } else {
            ((TextView) view.findViewById(R.id.tag_text)).setSelected(selected);
        }
    }

    private boolean isSelected(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 429686)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 429686)).booleanValue();
        }
        return ((TextView) view.findViewById(R.id.tag_text)).isSelected();
    }

    public void setSelectPosition(int position) {
        View childAt;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 10011160)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 10011160);
        } else if (position < 0 || (childAt = getChildAt(position)) == null) {
        } else {
            // Only marks this tag: other tags keep their state, and neither the listener nor the
            // confirm button is updated. Negative positions and positions past the last child are
            // ignored.
            setSelected(true, childAt);
        }
    }

    public int getSelectPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4571242)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4571242)).intValue();
        }
        // Only the first data.size() children are scanned. Returns the last selected index, or -1
        // when none is selected or no data is set.
        int i = -1;
        if (this.data == null) {
            return i;
        }
        for (int i2 = 0; i2 < this.data.size(); i2++) {
            if (isSelected(getChildAt(i2))) {
                i = i2;
            }
        }
        return i;
    }

    public void setTags(List<TypeList.TypeListBean> list) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 11738501)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 11738501);
            return;
        }
        this.data = list;
        // Reuse branch, e.g. 5 children and 3 tags: children 0 to 2 are rebound, and children 3
        // and 4 are hidden.
        if (list != null) {
            if (list.size() <= getChildCount()) {
                while (i < list.size()) {
                    setView(i, list.get(i).getTypeName());
                    i++;
                }
                while (i < getChildCount()) {
                    getChildAt(i).setVisibility(View.GONE);
                    i++;
                }
                return;
            }
            // Grow branch, e.g. 4 children and 6 tags: children 0 to 3 are rebound, then tags 4
            // and 5 are inflated and appended. i carries over from the first loop to the second.
            while (i < getChildCount()) {
                setView(i, list.get(i).getTypeName());
                i++;
            }
            while (i < list.size()) {
                inflateTagView(i, list.get(i).getTypeName());
                i++;
            }
            return;
        }
        // A null list hides every child, and with data null, getSelectPosition then returns -1.
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            getChildAt(i3).setVisibility(View.GONE);
        }
    }
}
