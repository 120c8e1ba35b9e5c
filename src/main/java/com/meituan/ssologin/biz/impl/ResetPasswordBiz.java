/*
 * Resets a password by passing the caller's ResetPasswordRequest to getBackupService() and
 * returning the resulting Observable of IamBaseResponse unchanged. No fields are checked or filled
 * in here.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.biz.api.IResetPasswordBiz;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

import io.reactivex.Observable;

/**
 * 重置密码相关Biz
 */
public class ResetPasswordBiz extends BaseBiz implements IResetPasswordBiz {
    /**
     * 重置密码
     *
     * @param resetPasswordRequest 重置密码Request
     * @return IAM响应结果
     */
    @Override
    public Observable<IamBaseResponse> resetPassword(ResetPasswordRequest resetPasswordRequest) {

        return getBackupService().resetPassword(resetPasswordRequest);
    }
}
