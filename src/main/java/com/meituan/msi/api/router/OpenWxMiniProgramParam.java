package com.meituan.msi.api.router;

/** Arguments of openWxMiniProgram: the mini program's id, its version (0 release, 1 test, 2 preview) and the page path. */
public class OpenWxMiniProgramParam {
    public String miniProgramId;
    public int type;
    public String path;
}
