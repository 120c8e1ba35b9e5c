// Stand-in for the IM SDK's media picker integration point (an IM provider's SDK that no registry serves):
// an integration that the app may declare in its manifest; none is declared here.
package com.sankuai.xm.integration.mediapicker;

import com.sankuai.xm.integration.IIntegrable;

public interface IMediaPicker extends IIntegrable {
}
