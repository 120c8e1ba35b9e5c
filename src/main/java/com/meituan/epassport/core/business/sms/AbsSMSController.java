/*
 * Base class for SMS-code controllers: the constructor binds views, has the subclass create its
 * presenter, and then injects that presenter. sendSms turns a country code and a mobile number
 * into a request for the presenter. The owner passed in receives the results, and its lifecycle
 * drives unsubscribe and destroy.
 */
package com.meituan.epassport.core.business.sms;

import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.track.StatUtil;

public abstract class AbsSMSController extends BasicViewController {
    public View rootView;
    public AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> presenter;
    public ViewControllerOwner<SendSmsResult> owner;
    public String statCategory;//埋点使用
    public String statAction;
    public String statLabel;

    /**
     * The order matters: bind runs before createPresenter, and injection needs the presenter to
     * exist, so subclasses must assign presenter in createPresenter. Owner and rootView are set
     * first because subclass bind methods read both.
     */
    public AbsSMSController(ViewControllerOwner<SendSmsResult> owner, View rootView) {
        this.rootView = rootView;
        this.owner = owner;
        bind();
        createPresenter();
        InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(presenter);
    }

    public abstract void createPresenter();

    public abstract void onSendSuccess();

    public void sendSms(int interCode, String mobile) {
        // The analytics event is logged only when all three stat fields are non-empty; they start
        // as null, so something outside this class must set them.
        if (!TextUtils.isEmpty(statCategory) && !TextUtils.isEmpty(statAction) && !TextUtils.isEmpty(statLabel)) {
            StatUtil.logEvent(statCategory, statAction, statLabel);
        }
        RetrieveInfo retrieveInfo = new RetrieveInfo();
        retrieveInfo.setIntercode(interCode);
        retrieveInfo.setMobile(mobile);
        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        retrieveInfo.setWaiMaiLogin(ParamMeasureSpec.isWaiMaiLogin(owner.mode()));
        presenter.execute(retrieveInfo);
    }

    public void unsubscribe() {
        presenter.unSubscribe();
    }

    public void destroy() {
        presenter.onDestroy();
        owner = null;
    }
}
