/*
 * Account-info callback whose success carries no data; only a failure carries a Throwable.
 */
package com.meituan.epassport.base.network;

public interface INoSecretGetAccountInfoCallback {

    void onAccountInfoSuccess();

    void onAccountInfoError(Throwable error);
}
