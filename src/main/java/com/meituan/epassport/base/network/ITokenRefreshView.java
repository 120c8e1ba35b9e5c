/*
 * View hooks for a token refresh. The start and end hooks bracket the request, and either the new
 * RefreshToken or the error is reported.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.ui.IView;

public interface ITokenRefreshView extends IView {
    void onTokenRefreshed(RefreshToken refreshToken);

    void onTokenRefreshError(Throwable e);

    void onRefreshStart();

    void onRefreshEnd();
}
