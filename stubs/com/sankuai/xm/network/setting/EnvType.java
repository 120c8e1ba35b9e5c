// Stand-in for the IM SDK's server environments (an IM provider's SDK that no registry serves).
package com.sankuai.xm.network.setting;

public enum EnvType {
    ENV_RELEASE, ENV_STAGING, ENV_TEST
}
