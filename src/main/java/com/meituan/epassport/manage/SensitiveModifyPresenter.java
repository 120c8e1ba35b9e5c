/*
 * Sends a change to one account field (login, name or contact) to the manage API and reports the
 * result to a view. Each field method wraps its value in a one-entry map for modifyAccount.
 * modifyAccount shows loading, runs the request on the IO scheduler and handles success or error
 * on the main thread. Requests collect in one composite until clearSubscriptions is called.
 */
package com.meituan.epassport.manage;

import android.text.TextUtils;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SensitiveModifyPresenter {
    public SensitiveModifyConcat.View view;
    /**
     * Holds every in-flight request so clearSubscriptions can unsubscribe them all together, and
     * it stays usable after clear.
     */
    public CompositeSubscription subscriptions;

    public SensitiveModifyPresenter(SensitiveModifyConcat.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    public void modifyLogin(String login) {
        HashMap<String, String> map = new HashMap<>();
        map.put("login", login);
        modifyAccount(map);
    }

    public void modifyName(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        modifyAccount(map);
    }

    public void modifyContact(String contact) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contact", contact);
        modifyAccount(map);
    }

    /**
     * The map is sent as given, so a caller may put several fields into one request.
     */
    public void modifyAccount(Map<String, String> parameters) {
        view.showLoading();
        subscriptions.add(ManagerApiService.getInstance().modifyAccountInfo(parameters)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse>() {
                    @Override
                    public void call(EPassportApiResponse response) {
                        handleModifyResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleModifyError(throwable);
                    }
                }));
    }

    private void handleModifyResponse(EPassportApiResponse response) {
        // When the view reports invalid input, logged as detached, the result is dropped and
        // loading is not dismissed.
        if (!view.isInputValid()) {
            EpassportPrint.printLog("SenseModify", "view has detached");
            return;
        }
        view.dismissLoading();
        // Status code 0 counts as success and clears the input, and any other code shows a generic
        // failure message.
        if (response.getStatus().getCode() == 0) {
            view.clearInput();
        } else {
            view.showMessage(StringUtils.getString(R.string.epassport_modify_failed));
        }
    }

    private void handleModifyError(Throwable throwable) {
        try {
            view.dismissLoading();
            // A ServerException supplies its own message and other throwables use getMessage; a
            // null or empty result becomes a fixed placeholder.
            String error = throwable instanceof ServerException ? ((ServerException) throwable).getErrorMsg() : throwable.getMessage();
            if (TextUtils.isEmpty(error)) {
                error = "has err";
            }
            view.showMessage(error);
            EpassportPrint.printLog("SenseModify", error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSubscriptions() {
        // Unsubscribes pending requests so their callbacks no longer reach the view.
        subscriptions.clear();
    }

}
