// Stand-in for the native map renderer's log sink (a renderer, not rebuilt): the renderer calls
// onRecord and onAlarmRecord with ordinals of EventSeverity and Event.
package com.meituan.mtmap.rendersdk;

public class LogRecord {
    public enum EventSeverity {
        Debug, Info, Warning, Error
    }

    public enum Event {
        General, Style, Tile, Render, Network, Resource
    }

    public void onRecord(int severity, int code, long identifier, String msg) {
    }

    public void onAlarmRecord(int severity, int code, long identifier, String summary, String detail) {
    }
}
