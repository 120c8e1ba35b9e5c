// Stand-in for the IM SDK's web bridge integration module (an IM provider's SDK that no registry
// serves), declared in the manifest's meta-data: a() registers the IM bridge methods with the web
// container.
package com.sankuai.xm.integration.knb;

import com.sankuai.xm.integration.knb.handler.CancelDownloadJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMediaFileSavePathJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMediaFolderJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMessageByUUIDJsHandler;

public class KNBIntegration implements IKNB {
    @Override
    public void a() {
        GetMediaFolderJsHandler.registerJsHandler();
        GetMediaFileSavePathJsHandler.registerJsHandler();
        CancelDownloadJsHandler.registerJsHandler();
        GetMessageByUUIDJsHandler.registerJsHandler();
    }
}
