// Stand-in for the IM SDK's component context (an IM provider's SDK that no registry serves): the scope that injected parts share.
package com.sankuai.xm.base.component;

public class CompContext {
}
