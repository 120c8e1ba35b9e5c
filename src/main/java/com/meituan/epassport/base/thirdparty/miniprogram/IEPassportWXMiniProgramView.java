package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.ui.IView;

/** A screen that can open the WeChat mini program. */
public interface IEPassportWXMiniProgramView extends IView {
}
