package com.meituan.passport.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.pojo.KeyValue;

import java.util.List;

/**
 * A list of choices at the bottom of the screen, which the page that shows it (its Callback, the
 * parent fragment) builds and answers; each row carries its key as its tag.
 */
public class BottomListDialogFragment extends BottomDialogFragment {

    public interface Callback {
        List<KeyValue> buildLoginOptions();

        View.OnClickListener getOtherLoginListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        if (!(getParentFragment() instanceof Callback)) {
            return list;
        }
        Callback callback = (Callback) getParentFragment();
        View.OnClickListener listener = callback.getOtherLoginListener();
        for (KeyValue option : callback.buildLoginOptions()) {
            TextView row = new TextView(inflater.getContext());
            row.setText(option.value.getValue());
            row.setTag(option.key);
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> {
                dismissDialog();
                listener.onClick(v);
            });
            list.addView(row);
        }
        return list;
    }
}
