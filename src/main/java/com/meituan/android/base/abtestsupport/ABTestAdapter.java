/*
 * List adapter for the developer AB test screen: each row shows an entry's title and key, the
 * value currently in effect, and a spinner of its allowed values. When the stored switch is 0 the
 * value shown comes from selectedValues, falling back to the first allowed value; otherwise it
 * comes from the AB test service. Choosing a different spinner item writes it into selectedValues,
 * saves the whole map through ABTestStore and redraws the list. selectedValues is the map owned by
 * the hosting activity, so both sides see the same edits.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.abtest.R;

import java.util.List;
import java.util.Map;

public class ABTestAdapter extends BaseListAdapter<ABTestBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide instance obtained from ABTestFactory.
     */
    private ABTestInterface abTestService;
    /**
     * Key to chosen value; the same map instance that the activity saves on stop.
     */
    private Map<String, String> selectedValues;

    public ABTestAdapter(Context context, List<ABTestBean> list, Map<String, String> selectedValues) {
        super(context, list);
        abTestService = ABTestFactory.getService(context);
        this.selectedValues = selectedValues;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 1872)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 1872);
        } else {
            ViewHolder holder;

            // Rows are recycled: a new row stores its child views in a ViewHolder tag, and a
            // reused row reads them back.
            if (convertView == null) {
                // Inflated without a parent, so the root layout params from XML are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.abtest_title, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.abtest_title);
                holder.strategyView = (TextView) convertView.findViewById(R.id.abtest_strategy);
                holder.nameView = (TextView) convertView.findViewById(R.id.abtest_name);
                holder.spinnerView = (Spinner) convertView.findViewById(R.id.abtest_spinner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ABTestBean bean = getItem(position);

            holder.titleView.setText(bean.getTitle());
            holder.nameView.setText(bean.getKey());
            // Switch 0 shows the local override or the default; any other value shows what the
            // service returns for the key.
            String flag = ABTestStore.getSwitch(this.context) == 0 ?
                    resolveValue(bean) : abTestService.getValue(bean.getKey());
            holder.strategyView.setText(String.format(context.getString(R.string.abtest_current_strategy), flag));

            //setupSpinner: setupSelectedPosition、registerListener and setupAdapter.
            setupSpinner(holder.spinnerView, bean);

            return convertView;
        }
    }

    private String resolveValue(ABTestBean abBean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{abBean}, this, changeQuickRedirect, false, 1873)) {
            return (String) PatchProxy.accessDispatch(new Object[]{abBean}, this, changeQuickRedirect, false, 1873);
        } else {
            // An empty or missing override falls back to values[0], so each bean needs at least
            // one value; the activity removes beans with none. Example: values {A, B} with no
            // entry gives A, and an entry of B gives B.
            return !TextUtils.isEmpty(selectedValues.get(abBean.getKey()))
                    ? selectedValues.get(abBean.getKey()) : abBean.getValues()[0];
        }
    }

    private void setupSpinner(Spinner spinner, final ABTestBean bean) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{spinner, bean}, this, changeQuickRedirect, false, 1874)) {
            // The spinner is rebuilt on every bind, so a recycled row never keeps another bean's
            // values or listener.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_spinner_item,
                    bean.getValues()
            );
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);

            // Position stays 0 when the strategy matches no value. Example: values {A, B, C} with
            // strategy B select index 1.
            int tempSelectedPosition = 0;
            String strategy = ABTestStore.getSwitch(context) == 0 ?
                    resolveValue(bean) : abTestService.getValue(bean.getKey());
            for (int i = 0; i < bean.getValues().length; ++i) {
                if (TextUtils.equals(strategy, bean.getValues()[i])) {
                    tempSelectedPosition = i;
                    break;
                }
            }
            final int selectedPosition = tempSelectedPosition;
            // The spinner may still report this initial position to the listener set below; the
            // position check there ignores it, so binding a row saves nothing.
            spinner.setSelection(selectedPosition);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1895)) {
                        PatchProxy.accessDispatchVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1895);
                    } else {
                        // Only a real change is handled; reacting to the bound position would save
                        // and redraw again on every bind.
                        if (position != selectedPosition) {
                            String selectedValue = bean.getValues()[position];

                            // The whole map is saved on each change, not just this key. With a
                            // null map the choice is neither kept nor saved, yet the list still
                            // redraws.
                            if (selectedValues != null) {
                                selectedValues.put(bean.getKey(), selectedValue);
                                ABTestStore.saveConfig(context, selectedValues);
                            }

                            // Rebinding recomputes the shown value and rebuilds the spinner at the
                            // new selected position.
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{spinner, bean}, this, changeQuickRedirect, false, 1874);
        }
    }

    /**
     * Child views of one row, stored as the row's tag.
     */
    class ViewHolder {
        TextView titleView;
        TextView strategyView;
        TextView nameView;
        Spinner spinnerView;
    }
}
