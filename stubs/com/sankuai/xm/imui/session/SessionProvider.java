// Stand-in for the IM UI kit's session provider (an IM provider's SDK that no registry serves): the
// app hands in the chat fragment that the kit's session screen shows.
package com.sankuai.xm.imui.session;

public interface SessionProvider {
    SessionFragment createSessionFragment();
}
