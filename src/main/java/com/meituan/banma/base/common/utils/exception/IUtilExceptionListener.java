package com.meituan.banma.base.common.utils.exception;

/** Told of each exception that the utilities report, with its kind (1: JSON). */
public interface IUtilExceptionListener {
    void onException(int type, Throwable e);
}
