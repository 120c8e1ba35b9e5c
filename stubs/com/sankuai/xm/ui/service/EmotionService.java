// Stand-in for the IM UI kit's sticker service (an IM provider's SDK that no registry serves): the
// adapter that shows sticker messages.
package com.sankuai.xm.ui.service;

import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

public interface EmotionService {
    IExtraAdapter a();
}
