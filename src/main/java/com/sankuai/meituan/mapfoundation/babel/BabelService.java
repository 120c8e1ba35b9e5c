/*
 * Turns a BabelModel into a Log through Log.Builder and passes the result to Babel.b. log, tag and
 * option always go to the builder, while the other fields are forwarded only when set, so anything
 * the model leaves empty keeps the builder's own default.
 */
package com.sankuai.meituan.mapfoundation.babel;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportLog(BabelModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, 11413390)) {
            PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, 11413390);
            return;
        }
        // A null model is dropped silently, and nothing is built or passed on.
        if (model == null) {
            return;
        }

        Log.Builder builder = new Log.Builder(model.log)
                .tag(model.tag).optional(model.option);

        if (model.lv4LocalStatus != null) {
            builder.lv4LocalStatus(model.lv4LocalStatus);
        }

        if (model.newLogStatus != null) {
            builder.newLogStatus(model.newLogStatus);
        }

        if (model.ts != null) {
            builder.ts(model.ts);
        }

        if (model.value != null) {
            builder.value(model.value);
        }

        // TextUtils.isEmpty treats null and "" alike, so a string field holding an empty string is
        // skipped just like an unset one.
        if (!TextUtils.isEmpty(model.reportChannel)) {
            builder.reportChannel(model.reportChannel);
        }

        if (!TextUtils.isEmpty(model.token)) {
            builder.token(model.token);
        }

        if (!TextUtils.isEmpty(model.details)) {
            builder.details(model.details);
        }

        if (!TextUtils.isEmpty(model.raw)) {
            builder.raw(model.raw);
        }

        Babel.b(builder.build());
    }
}
