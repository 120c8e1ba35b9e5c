package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The colours an authentication page is drawn in, each "#RRGGBB"; empty keeps the host's own.
 */
@JsonBean
public class CustomColorInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public String themeColor;
    public String buttonColor;

    public String getThemeColor() {
        return themeColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }
}
