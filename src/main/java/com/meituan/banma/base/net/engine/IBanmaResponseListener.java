/*
 * Callbacks for a request result: onSuccess with the converted response or onError with a
 * BanmaNetError. EMPTY is a listener that ignores both.
 */
package com.meituan.banma.base.net.engine;

public interface IBanmaResponseListener<T extends BaseBanmaResponse> {
    public static final IBanmaResponseListener EMPTY = new IBanmaResponseListener() {

        @Override
        public void onSuccess(BaseBanmaResponse response) {

        }

        @Override
        public void onError(BanmaNetError error) {

        }
    };

    void onSuccess(T response);

    void onError(BanmaNetError error);
}
