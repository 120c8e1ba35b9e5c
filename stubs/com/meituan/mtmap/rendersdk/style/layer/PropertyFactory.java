// Stand-in for the native map renderer's style property factory (a renderer, not rebuilt): only the
// symbol anchor positions that the SDK picks from.
package com.meituan.mtmap.rendersdk.style.layer;

public final class PropertyFactory {
    public enum SymbolAnchorType {
        Center, Left, Right, Top, Bottom, TopLeft, TopRight, BottomLeft, BottomRight
    }
}
