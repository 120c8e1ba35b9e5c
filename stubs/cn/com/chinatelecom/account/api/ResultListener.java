// Stand-in for China Telecom's one-key sign-in SDK: the listener of its JSON answers.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
