// Stand-in for the IM UI kit's session screen options (an IM provider's SDK that no registry
// serves); the app passes none.
package com.sankuai.xm.imui.session.entity;

public class SessionParams {
}
