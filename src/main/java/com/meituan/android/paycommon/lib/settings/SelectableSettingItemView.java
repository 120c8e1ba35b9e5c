/*
 * Builds one settings row from a SelectableSettingItem: the item's key as a title, an editable
 * field with its current value, and a spinner of other choices. bindItem inflates the layout into
 * this view and fills it, so it must run before getSelectedValue, which reads the edit field. The
 * spinner shows labels while a parallel array holds the raw values, both with the current value at
 * index 0. Picking an entry copies the matching raw value into the field, and typing in the field
 * overrides that choice.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.R;

public class SelectableSettingItemView extends LinearLayout {

    public SelectableSettingItemView(final Context context) {
        super(context);
    }

    public SelectableSettingItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableSettingItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The edit field starts with the selected value, so getSelectedValue returns it even if the
     * spinner is never touched.
     */
    public void bindItem(final SelectableSettingItem item) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.paycommon__selectable_setting_item, this);

        TextView title = (TextView)findViewById(R.id.title);
        title.setText(item.getKey());

        EditText editText = (EditText)findViewById(R.id.edittext);
        editText.setText(item.getSelectedValue());

        // Position 0 holds the current value, so spinner positions map directly onto values
        String[] names = item.getNames();
        final String[] values;
        // One slot longer than getNames(); for example names {"a","b"} give {selected, "a", "b"}.
        values = new String[names.length + 1];
        values[0] = item.getSelectedValue();
        int i =1;
        for (String name : names) {
            values[i ++] = name;
        }

        names = item.getNamesWithOptions();
        // The listener indexes values by spinner position, so getNamesWithOptions() must not
        // return more entries than getNames().
        String[] namesWithLastValue = new String[names.length + 1];
        // Only the label gets the suffix; values[0] keeps the bare value that is written into the
        // field.
        namesWithLastValue[0] = item.getSelectedValue() + " (上次值)";
        i = 1;
        for (String name : names) {
            namesWithLastValue[i ++] = name;
        }
        Spinner spinner = (Spinner)findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, namesWithLastValue);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Writes the raw value, not the label, so the field never contains the suffix
                // added for position 0.
                EditText editText = (EditText)findViewById(R.id.edittext);
                editText.setText(values[position]);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns whatever text the field holds now, whether it came from the spinner or from the
     * user.
     */
    public String getSelectedValue() {
        EditText editText = (EditText)findViewById(R.id.edittext);
        return editText.getText().toString();
    }
}
