/*
 * Renders a list of AccountExData entries as text, one per line.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.epassport.base.network.model.AccountExData;

import java.util.List;

/** Lines of extra account information, one "label：value" a line. */
public class AdditionalInformationText extends TextView {
    public AdditionalInformationText(Context context) {
        super(context);
    }

    public AdditionalInformationText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccountInfo(List<AccountExData> infos) {
        StringBuilder text = new StringBuilder();
        for (AccountExData info : infos) {
            // The newline goes before every entry after the first, so there is no trailing break.
            // Entries (a,1),(b,2) give "a：1\nb：2", and an empty list gives empty text.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(info.key).append('：').append(info.value);
        }
        setText(text);
    }
}
