// Stand-in for the IM SDK's monitoring record (an IM provider's SDK that no registry serves): a command, its code, and how long it took.
package com.sankuai.xm.monitor.cat;

public class CATInfo {
    public String command;
    public int code;
    public long duration;
}
