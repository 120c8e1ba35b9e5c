/*
 * Bottom-sheet picker for a shop's main category: the grid shows the categories list from the
 * C2bViewModel obtained from the hosting activity, and tapping a cell only changes a local draft,
 * selectedBizType. Confirm writes that draft into the model with selectCategory and closes the
 * sheet; cancel closes it without writing. The inner Adapter and VH read the enclosing fragment's
 * bizTypes and selectedBizType directly, and each tap or new category list triggers a full redraw
 * so the highlight follows the draft. Each method checks PatchProxy first and, when it reports
 * support, hands the call to accessDispatch instead of running its body.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.user.bean.ShopCategory;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ChooseBizTypeDialogFragment extends BottomSheetDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreateView; VH.onClick and setCategories call notifyDataSetChanged on it.
     */
    public Adapter adapter;
    public RecyclerView bizTypeRecyclerView;
    /**
     * Null until the categories LiveData delivers a list; the adapter reports zero items until
     * then.
     */
    public List<ShopCategory> bizTypes;
    public TextView cancelBtn;
    public TextView confirmBtn;

    /**
     * Draft choice, kept apart from the model's selectedCategory until confirm commits it; null
     * means nothing is picked yet.
     */
    public ShopCategory selectedBizType;
    public C2bViewModel viewModel;

    public static ChooseBizTypeDialogFragment newInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5646488)) {
            return (ChooseBizTypeDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5646488);
        }
        return new ChooseBizTypeDialogFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9203847)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9203847);
        }
        View inflate = layoutInflater.inflate(R.layout.legworkb_fragment_choose_biz_type, viewGroup, false);
        this.confirmBtn = (TextView) inflate.findViewById(R.id.confirm);
        this.confirmBtn.setOnClickListener(this::onConfirmClick);
        this.cancelBtn = (TextView) inflate.findViewById(R.id.cancel);
        this.cancelBtn.setOnClickListener(this::onCancelClick);
        this.bizTypeRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.adapter = new Adapter();
        this.bizTypeRecyclerView.setAdapter(this.adapter);
        // No layout manager is set in this code, so the span count comes from the one the layout
        // gives the recycler view; the cast fails if that manager is not a GridLayoutManager.
        final int spanCount = ((GridLayoutManager) this.bizTypeRecyclerView.getLayoutManager()).getSpanCount();
        this.bizTypeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Offsets depend only on the adapter position: the row decides the top gap and the
                // column, position % spanCount, decides the sides.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // The first row gets no top gap and later rows get 10dp; with 3 spans, positions 0
                // to 2 get 0 and position 3 gets 10dp.
                if (childAdapterPosition < spanCount) {
                    rect.top = 0;
                } else {
                    rect.top = UIUtil.dpToPx(10.0f);
                }
                // With 3 columns each cell gives up 6.6dp sideways (6.6 right, 3.3 on each side,
                // or 6.6 left), so the widths stay equal and both inner gaps are 6.6 + 3.3 =
                // 9.9dp; columns past the third get no side offsets.
                if (childAdapterPosition % spanCount == 0) {
                    rect.right = UIUtil.dpToPx(6.6f);
                } else if (childAdapterPosition % spanCount == 1) {
                    rect.left = UIUtil.dpToPx(3.3f);
                    rect.right = UIUtil.dpToPx(3.3f);
                } else if (childAdapterPosition % spanCount == 2) {
                    rect.left = UIUtil.dpToPx(6.6f);
                }
            }
        });
        // Must precede the selectedBizType read below and observeViewModel, both of which
        // dereference it.
        this.viewModel = C2BActivity.obtainViewModel(getActivity());
        // The draft starts from the value held in viewModel.selectedCategory, so reopening the
        // sheet highlights the earlier choice.
        this.selectedBizType = this.viewModel.selectedCategory.get();
        // Observing after the draft is set means the first delivered list is drawn with the
        // earlier choice already highlighted.
        observeViewModel(this.viewModel);
        return inflate;
    }

    private void onConfirmClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7830486)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7830486);
        } else if (this.selectedBizType == null) {
            ToastUtil.show(getContext(), "请选择主营品类", true);
        } else {
            // This is the only path that commits the draft to the model; dismiss follows so the
            // sheet closes after the write.
            this.viewModel.selectCategory(this.selectedBizType);
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3471991)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3471991);
        } else {
            // Cancel drops the draft and leaves the model's selectedCategory as it was.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2059264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2059264);
        } else {
            // dismissAllowingStateLoss avoids an exception when the sheet closes after the
            // activity has saved its state; confirm and cancel both go through this override.
            super.dismissAllowingStateLoss();
        }
    }

    private void observeViewModel(C2bViewModel c2bViewModel) {
        Object[] objArr = {c2bViewModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9824225)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9824225);
            return;
        }
        // Bound to the fragment's lifecycle, so each new list reaches setCategories while the
        // sheet is active.
        c2bViewModel.categories.observe(this, this::setCategories);
    }

    private void setCategories(List<ShopCategory> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7540322)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7540322);
            return;
        }
        // The list reference is kept as given and the whole grid is redrawn; the draft is left
        // alone, so if the new list has no matching code no cell shows as selected.
        this.bizTypes = list;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Clicks are taken on the name text view, which is also the view whose selected state the
     * adapter toggles.
     */
    class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;

        public VH(View view) {
            super(view);
            Object[] objArr = {ChooseBizTypeDialogFragment.this, view};
            ChangeQuickRedirect changeQuickRedirect = VH.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5197766)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5197766);
                return;
            }
            this.nameView = (TextView) view.findViewById(R.id.biz_type_name);
            this.nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = VH.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13480432)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13480432);
                return;
            }
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder's place in
            // the data isn't known, for example while an update is pending, so such taps are
            // ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != -1) {
                // The draft becomes the tapped category and every cell is rebound, so the old
                // highlight clears and the new one appears.
                ChooseBizTypeDialogFragment.this.selectedBizType = ChooseBizTypeDialogFragment.this.bizTypes.get(adapterPosition);
                ChooseBizTypeDialogFragment.this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads bizTypes and selectedBizType straight from the enclosing fragment instead of holding
     * its own copy.
     */
    class Adapter extends RecyclerView.Adapter<VH> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Adapter() {
            Object[] objArr = {ChooseBizTypeDialogFragment.this};
            ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4089276)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4089276);
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            Object[] objArr = {viewGroup, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6693384)) {
                return (VH) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6693384);
            }
            // Each cell is inflated without attaching it, since RecyclerView adds the view itself.
            return new VH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.legworkb_item_shop_biz_type, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            Object[] objArr = {vh, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4894768)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4894768);
                return;
            }
            // Guarded like getItemCount; when the list is null the holder is left as it is.
            if (ChooseBizTypeDialogFragment.this.bizTypes != null) {
                ShopCategory shopCategory = ChooseBizTypeDialogFragment.this.bizTypes.get(i);
                // Cells are matched by comparing categoryCode fields instead of ShopCategory
                // references; a null draft leaves every cell unselected.
                if (ChooseBizTypeDialogFragment.this.selectedBizType == null || shopCategory.categoryCode != ChooseBizTypeDialogFragment.this.selectedBizType.categoryCode) {
                    vh.nameView.setSelected(false);
                } else {
                    vh.nameView.setSelected(true);
                }
                vh.nameView.setText(shopCategory.categoryName);
            }
        }

        @Override
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Adapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9992116)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9992116)).intValue();
            }
            // Zero until setCategories supplies a list, so the grid is empty while the categories
            // load.
            return ChooseBizTypeDialogFragment.this.bizTypes != null ? ChooseBizTypeDialogFragment.this.bizTypes.size() : 0;
        }
    }

}
