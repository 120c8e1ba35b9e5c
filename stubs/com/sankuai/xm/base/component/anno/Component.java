// Stand-in for the IM SDK's component marker (an IM provider's SDK that no registry serves).
package com.sankuai.xm.base.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Component {
}
