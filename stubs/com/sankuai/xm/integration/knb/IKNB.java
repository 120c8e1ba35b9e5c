// Stand-in for the IM SDK's web bridge integration point (an IM provider's SDK that no registry
// serves): a() sets up the IM bridge methods of the web container.
package com.sankuai.xm.integration.knb;

import com.sankuai.xm.integration.IIntegrable;

public interface IKNB extends IIntegrable {
    void a();
}
