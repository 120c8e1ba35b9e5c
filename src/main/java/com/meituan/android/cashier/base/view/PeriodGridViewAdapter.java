/*
 * Supplies rows for an AdapterView from a list of Period items, each row showing the name and fee
 * from the item's PeriodInfo. setPeriods replaces the list, the selected period value and the
 * highlight flag together, then notifies observers, so the next getView pass restyles every row. A
 * row is drawn in the main color on a generated tinted rounded background when its getPeriod()
 * equals selectedPeriod and highlighting is on. Other rows get the stock drawable and dark text.
 * Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.Period;
import com.meituan.android.cashier.model.bean.PeriodInfo;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PeriodGridViewAdapter extends BaseAdapter {
    /**
     * Same dispatch pattern as elsewhere: when PatchProxy.isSupport returns true, each method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    /**
     * Held by reference and null until setPeriods runs. getCount, getItem and getView read it
     * without a null check, so setPeriods must be called before the adapter is queried.
     */
    public List<Period> periods;
    /**
     * Compared with each item's Period.getPeriod() value, not with a list position.
     */
    public int selectedPeriod;
    /**
     * When false, no row is highlighted, even one whose period equals selectedPeriod.
     */
    public boolean highlightSelected;

    public PeriodGridViewAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f427757b5999e6838146aeab3784c213", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f427757b5999e6838146aeab3784c213");
            return;
        }
        this.context = context;
    }

    public void setPeriods(List<Period> periods, int selectedPeriod, boolean highlightSelected) {
        if (PatchProxy.isSupport(new Object[]{periods, Integer.valueOf(selectedPeriod), new Byte(highlightSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2adf27866d417bffae4d8b546a59aa16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{periods, Integer.valueOf(selectedPeriod), new Byte(highlightSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2adf27866d417bffae4d8b546a59aa16");
            return;
        }
        this.periods = periods;
        this.selectedPeriod = selectedPeriod;
        this.highlightSelected = highlightSelected;
        // Makes attached views query the count and rows again, so the new selection is repainted.
        // Later changes to the same list's contents are not announced unless this is called again.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3ca6ab82ea7fcd9e6d2c24a627cb2cb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3ca6ab82ea7fcd9e6d2c24a627cb2cb")).intValue();
        }
        return periods.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "0e8c8ee9760d5a1ad216b792f14f4417", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "0e8c8ee9760d5a1ad216b792f14f4417");
        }
        return periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to the same Period across
        // setPeriods calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "de5ebf5df8c8a5964a57cda29783b93b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "de5ebf5df8c8a5964a57cda29783b93b");
        }
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder and keep their old state, which is why every branch below sets the text,
        // background and both colors.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cashier__installment_payment_item, parent, false);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.cashier__installment_payment_item);
            holder.periodText = (TextView) convertView.findViewById(R.id.cashier__installment_period);
            holder.feeText = (TextView) convertView.findViewById(R.id.cashier__installment_fee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Period period = periods.get(position);
        PeriodInfo periodInfo = period.getPeriodInfo();
        if (periodInfo != null) {
            holder.periodText.setText(periodInfo.getPeriodName());
            holder.feeText.setText(periodInfo.getPeriodFee());
        } else {
            holder.periodText.setText(null);
            holder.feeText.setText(null);
        }

        // Example: with selectedPeriod 6 and highlightSelected true, only the item whose
        // getPeriod() is 6 is highlighted. If no item has 6, every row uses the default style in
        // the else branch.
        if (period.getPeriod() == selectedPeriod && highlightSelected) {
            int mainColorId = ViewUtils.getResourceId(MTPayProvider.ResourceId.CASHIER__MAIN_COLOR);
            // A negative id from ViewUtils.getResourceId falls back to the base green color
            // resource.
            if (mainColorId < 0) {
                mainColorId = R.color.paybase__base_green;
            }
            int mainColor = ContextCompat.getColor(context, mainColorId);
            Drawable backgroundDrawable = createBackgroundDrawable(mainColor);
            holder.itemLayout.setBackgroundDrawable(backgroundDrawable);
            holder.periodText.setTextColor(mainColor);
            holder.feeText.setTextColor(mainColor);
        } else {
            Drawable backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.cashier__installment_pay_period_bg);
            holder.itemLayout.setBackgroundDrawable(backgroundDrawable);
            holder.periodText.setTextColor(ContextCompat.getColor(context, R.color.mpay__black1));
            holder.feeText.setTextColor(ContextCompat.getColor(context, R.color.mpay__black3));
        }

        return convertView;
    }

    /**
     * The fill is the given color at 5 percent alpha and the border is a 1dp stroke at 40 percent
     * alpha, with 2dp corners. blendAlpha maps these to 12 and 102 out of 255. For 0xFF00AA00 that
     * gives a 0x0C00AA00 fill and a 0x6600AA00 border.
     */
    private Drawable createBackgroundDrawable(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "88b37e432079e90175534985355bba3d", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "88b37e432079e90175534985355bba3d");
        }
        int backgroundAlpha = 5;
        int backgroundColor = blendAlpha(backgroundAlpha, color);
        int borderAlpha = 40;
        int borderColor = blendAlpha(borderAlpha, color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(TransferUtils.dp2px(context, 1.0F), borderColor);
        float borderRadius = 2.0F;
        gradientDrawable.setCornerRadius(TransferUtils.dp2px(context, borderRadius));
        return gradientDrawable;
    }

    // alpha is a percentage in [0, 100]; values outside leave the color unchanged
    private int blendAlpha(int alpha, int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(alpha), Integer.valueOf(color)}, this, changeQuickRedirect, false, "09410ce267172d9799f59731e54bfb4e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(alpha), Integer.valueOf(color)}, this, changeQuickRedirect, false, "09410ce267172d9799f59731e54bfb4e")).intValue();
        }
        if (alpha < 0 || alpha > 100) {
            return color;
        } else {
            // Integer math truncates: 100 gives 255 and 50 gives 12750/100 = 127. The result
            // replaces the color's own alpha rather than scaling it.
            alpha = alpha * 255 / 100;
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    /**
     * Holds the row layout and its two text views, stored as the row view's tag by getView.
     */
    private static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LinearLayout itemLayout;
        public TextView periodText;
        public TextView feeText;
    }
}
