/*
 * Small math helpers for map symbols: shifting an offset, clamping values into ranges, picking a
 * symbol anchor from a point in the unit square, and wrapping angles.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;

public final class CommonUtils {

    /**
     * 将输入值转为非负值后加上 1000。
     * @param offset 值。
     * @return float 转换后的值为正。
     */
    public static float toPositiveOffset(float offset) {
        // Zero and negatives become their absolute value, so -5 gives 1005 and 3 gives 1003, and
        // no result is below 1000.
        if (offset <= 0) {
            offset = Math.abs(offset);
        }
        return 1.0f * 1000 + offset;
    }

    public static float clamp(float a, float min, float max) {
        return Math.max(min, Math.min(max, a));
    }

    /**
     * Splits u and v, each expected in 0..1, into three bands at 0.25 and 0.75: u selects left,
     * middle or right, and v selects top, middle or bottom. For example, u=0.5 and v=0.9 give
     * Bottom.
     */
    public static PropertyFactory.SymbolAnchorType getSymbolAnchor(float u, float v) {
        if (u <= 0.25f && v <= 0.25f) {
            return PropertyFactory.SymbolAnchorType.TopLeft;
        } else if (u <= 0.75f && v <= 0.25f) {
            return PropertyFactory.SymbolAnchorType.Top;
        } else if (u <= 1.0f && v <= 0.25f) {
            return PropertyFactory.SymbolAnchorType.TopRight;
        } else if (u <= 0.25f && v <= 0.75f) {
            return PropertyFactory.SymbolAnchorType.Left;
        } else if (u <= 0.75f && v <= 0.75f) {
            return PropertyFactory.SymbolAnchorType.Center;
        } else if (u <= 1.0f && v <= 0.75f) {
            return PropertyFactory.SymbolAnchorType.Right;
        } else if (u <= 0.25f && v <= 1.0f) {
            return PropertyFactory.SymbolAnchorType.BottomLeft;
        } else if (u <= 0.75f && v <= 1.0f) {
            return PropertyFactory.SymbolAnchorType.Bottom;
        } else {
            return PropertyFactory.SymbolAnchorType.BottomRight;
        }
    }

    public static float clampUnit(float value) {
        // A NaN input passes both checks unchanged, because every comparison with NaN is false.
        if (value < 0) {
            value = 0;
        }
        if (value >= 1) {
            value = 1;
        }
        return value;
    }

    public static float wrapDegrees(float degrees) {
        // Negative angles are first raised by whole turns, because Java's % keeps the sign of the
        // dividend. So -30 gives 330 and 725 gives 5.
        while (degrees < 0.0F) {
            degrees += 360.0F;
        }
        return degrees % 360.0F;
    }

    public static float clampUnitRange(float val) {
        if (val < 0F) {
            val = 0F;
        }
        if (val >= 1F) {
            val = 1F;
        }
        return val;
    }
}
