// Stand-in for the IM SDK's media editor integration point (an IM provider's SDK that no registry serves):
// an integration that the app may declare in its manifest; none is declared here.
package com.sankuai.xm.integration.mediaeditor;

import com.sankuai.xm.integration.IIntegrable;

public interface IMediaEditor extends IIntegrable {
}
