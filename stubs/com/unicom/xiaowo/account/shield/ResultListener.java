// Stand-in for China Unicom's one-key sign-in SDK: the listener of its JSON answers.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
