/*
 * Marker view type for nation-certificate login; it adds nothing to IView.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportNationLoginView extends IView {

}
