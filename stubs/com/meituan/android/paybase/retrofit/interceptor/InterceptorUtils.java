/* Stand-in for the pay library's interceptor helpers (their package is missing here): reads the
 * fields of a form body, and builds one from fields. */
package com.meituan.android.paybase.retrofit.interceptor;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InterceptorUtils {

    private InterceptorUtils() {
    }

    /** The fields of a form body in their order; empty for any other body. */
    public static Map<String, String> parseFormBody(RequestBody body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                fields.put(form.name(i), form.value(i));
            }
        }
        return fields;
    }

    public static FormBody buildFormBody(Map<String, String> fields) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                builder.add(field.getKey(), field.getValue());
            }
        }
        return builder.build();
    }
}
