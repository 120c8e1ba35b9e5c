/*
 * Fetches the common switch list for couriers and stores its voice-play and runner-manager
 * switches in AppPrefs. A lazily created singleton is reached through getInstance, and each
 * loadCommonSwitch call sends at most one request, run on the io scheduler with its result handled
 * on the main thread.
 */
package com.meituan.banma.paotui.model;

import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.bean.CommonSwitchMap;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonSwitchModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CommonSwitchModel() {
    }

    /**
     * Holder idiom: the JVM builds instance when this class is first initialised, on the first
     * getInstance call, and class initialisation makes that happen once across threads.
     */
    private static class CommonSwitchModelHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CommonSwitchModel instance = new CommonSwitchModel();

        private CommonSwitchModelHolder() {
        }

        public static CommonSwitchModel getInstance() {
            return instance;
        }
    }

    public static CommonSwitchModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonSwitchModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13283925)) {
            return (CommonSwitchModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13283925);
        }
        return CommonSwitchModelHolder.getInstance();
    }

    public void loadCommonSwitch() {
        ChangeQuickRedirect changeQuickRedirect = CommonSwitchModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2231111)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2231111);
            return;
        }
        // Nothing is sent unless CommonUtil.isCourier() holds and the stored user type is not 2;
        // after login this reads the type saveUserInfo has just stored.
        if (CommonUtil.isCourier() && AppPrefs.getUserType() != 2) {
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).getCommonSwitchList(BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleSwitchMap((CommonSwitchMap) data);
                }

                protected void handleSwitchMap(CommonSwitchMap commonSwitchMap) {
                    // A null map is ignored, so the stored switches keep their previous values.
                    if (commonSwitchMap != null) {
                        AppPrefs.saveVoicePlaySwitch(commonSwitchMap.voiceSwitch);
                        AppPrefs.saveRunnerManagerSwitch(commonSwitchMap.blackListEntrance);
                    }
                }

                @Override
                protected void onFailure(boolean isFatal, int code, String message) {
                    // A failure only shows a toast; the switches stored earlier stay in effect.
                    ToastUtil.showToast("拉取通用开关异常");
                }
            });
        }
    }
}
