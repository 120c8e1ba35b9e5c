// Stand-in for the IM UI kit's chat theme (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.theme;

public class Theme {
}
