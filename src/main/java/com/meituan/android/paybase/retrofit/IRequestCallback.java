package com.meituan.android.paybase.retrofit;

/**
 * Receives the stages of one pay server request, told apart by the tag given when it was made.
 */
public interface IRequestCallback {
    void onRequestSucc(int tag, Object result);

    void onRequestException(int tag, Exception e);

    void onRequestFinal(int tag);

    void onRequestStart(int tag);
}
