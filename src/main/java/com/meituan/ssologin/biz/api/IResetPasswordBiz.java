/*
 * Declares one reactive call that sends a password-reset request and yields an IamBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

import io.reactivex.Observable;

public interface IResetPasswordBiz {
    Observable<IamBaseResponse> resetPassword(ResetPasswordRequest request);
}
