// Stand-in for the IM SDK's listener service (an IM provider's SDK that no registry serves): a part that other parts are injected with.
package com.sankuai.xm.base.service;

public class ListenerService {
}
