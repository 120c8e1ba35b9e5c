// Stand-in for the IM SDK's Java helpers (an IM provider's SDK that no registry serves).
package com.sankuai.xm.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class JavaUtil {
    private JavaUtil() {
    }

    public static String throwableToString(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
