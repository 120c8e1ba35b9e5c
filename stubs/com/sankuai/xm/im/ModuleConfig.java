// Stand-in for the IM SDK's per-module settings (an IM provider's SDK that no registry serves).
package com.sankuai.xm.im;

public class ModuleConfig {
    public enum Module {
        PEER_CHAT, GROUP_CHAT, PUB_CHAT
    }

    public static class Config {
        public boolean enabled = true;
    }
}
