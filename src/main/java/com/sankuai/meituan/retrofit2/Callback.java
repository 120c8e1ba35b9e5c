package com.sankuai.meituan.retrofit2;

/**
 * Told of a call's answer, or of the failure that kept it from getting one.
 */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
