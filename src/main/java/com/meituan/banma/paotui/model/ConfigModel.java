/*
 * Holds client configuration fetched from the server and caches it in AppPrefs. fetchConfig
 * requests the config for the stored city and caches the raw payload, and handleConfig writes each
 * setting to prefs. The lead-vote section is stored as JSON and then parsed back by loadLeadVote
 * into the rule fields of this singleton. Fields start from the constructor defaults and keep
 * their last values when a fetch fails or a section is absent.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.bean.Config;
import com.meituan.banma.paotui.net.bean.LeadVote;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfigModel extends BaseModel {
    public static final String TAG = "ConfigModel";
    public static volatile ConfigModel instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rule values copied by loadLeadVote; the b and c prefixes follow the bRule and cRule sections
     * of LeadVote.
     */
    public int bRuleGrabToFetchTimeLessSec;
    public int bRuleRechargeMoreThan;
    public int bRuleUseTimeAfterFetchSec;
    public int cRuleGrabToFetchTimeLessSec;
    public int cRuleUseTimeAfterFetchSec;
    public int forbiddanceCloseDay;
    public int forbiddanceTurnOnAfterSec;
    /**
     * handleConfig overwrites this only when the response carries feedbackLimitation.
     */
    public int noRespReplyLimit;
    /** Delays (seconds) and count limits of the comment guide's entry points; 0 until set. */
    public int afterGrabADelay;
    public int afterGrabDDelay;
    public int fetchAfterGrabBLimit;
    public int fetchAfterGrabCLimit;
    public int blockedRetryDelay;

    public ConfigModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10861439)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10861439);
            return;
        }
        // Defaults used until config arrives: a limit of 5 and 900 seconds, that is 15 minutes,
        // for both grab-to-fetch rules; the other ints start at 0.
        this.noRespReplyLimit = 5;
        this.bRuleGrabToFetchTimeLessSec = 900;
        this.cRuleGrabToFetchTimeLessSec = 900;
    }

    public int getNoRespReplyLimit() {
        return this.noRespReplyLimit;
    }

    public void setNoRespReplyLimit(int noRespReplyLimit) {
        this.noRespReplyLimit = noRespReplyLimit;
    }

    public static ConfigModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 727174)) {
            return (ConfigModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 727174);
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built object, and the second check inside the lock keeps two threads that both saw null
        // from creating two instances.
        if (instance == null) {
            synchronized (ConfigModel.class) {
                if (instance == null) {
                    instance = new ConfigModel();
                }
            }
        }
        return instance;
    }

    public void loadLeadVote() {
        ChangeQuickRedirect changeQuickRedirect = ConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5799316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5799316);
            return;
        }
        String leadVote = AppPrefs.getLeadVote();
        // An empty or missing stored value leaves every field unchanged.
        if (!TextUtils.isEmpty(leadVote)) {
            try {
                // A missing bRule, cRule or forbiddance section throws a NullPointerException that
                // the catch logs; fields assigned before it keep their new values and the comment
                // interval is not saved.
                LeadVote parsedLeadVote = new Gson().fromJson(leadVote, LeadVote.class);
                this.bRuleRechargeMoreThan = parsedLeadVote.bRule.rechargeMoreThan;
                this.bRuleGrabToFetchTimeLessSec = parsedLeadVote.bRule.grabTofetchTimeLessSec;
                this.bRuleUseTimeAfterFetchSec = parsedLeadVote.bRule.useTimeAfterFetchSec;
                this.cRuleGrabToFetchTimeLessSec = parsedLeadVote.cRule.grabTofetchTimeLessSec;
                this.cRuleUseTimeAfterFetchSec = parsedLeadVote.cRule.useTimeAfterFetchSec;
                this.forbiddanceTurnOnAfterSec = parsedLeadVote.forbiddance.turnOnAfterSec;
                this.forbiddanceCloseDay = parsedLeadVote.forbiddance.closeDay;
                AppPrefs.saveCommentShowInterval(this.forbiddanceCloseDay);
            } catch (Exception e) {
                LogUtils.errorStackTrace(TAG, e);
            }
        }
    }

    public Subscription fetchConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15539669)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15539669);
        }
        HashMap<String, Object> buildCommonParams = BasicParamsModel.buildCommonParams();
        if (buildCommonParams == null) {
            buildCommonParams = new HashMap<>();
        }
        int wmCityId = AppPrefs.getWmCityId();
        // Negative stored ids are sent as 0, so -1 becomes 0; any id of 0 or more is sent as is.
        if (wmCityId < 0) {
            wmCityId = 0;
        }
        buildCommonParams.put("wmCityId", wmCityId);
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class).getConfig(buildCommonParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onFailure(boolean isFatal, int code, String message) {
            }

            @Override
            public void onNext(LegworkBBaseEntity legworkBBaseEntity) {
                // Cache the raw config payload of a successful response
                if (legworkBBaseEntity.code == 0 && legworkBBaseEntity.data != null) {
                    AppPrefs.savePaotuibConfig(JsonUtils.toJson(legworkBBaseEntity.data));
                }
                super.onNext(legworkBBaseEntity);
            }

            @Override
            protected void onSuccess(Object data) {
                handleConfig((Config) data);
            }

            protected void handleConfig(Config config) {
                if (config.feedbackLimitation != null) {
                    ConfigModel.this.setNoRespReplyLimit(config.feedbackLimitation.noRespReplyLimit);
                }
                if (config.leadVote != null) {
                    try {
                        // The section is saved as JSON first and then read back through
                        // loadLeadVote, so the stored copy and the fields come from the same text;
                        // any exception here is logged and the settings below are still saved.
                        AppPrefs.saveLeadVote(JsonUtils.toJson(config.leadVote));
                        ConfigModel.this.loadLeadVote();
                    } catch (Exception e) {
                        LogUtils.errorStackTrace("LegworkBBaseSubscriber", e);
                    }
                }
                // These are written on every successful response, whatever their values, unlike
                // the two optional sections above.
                AppPrefs.savePermanentNotification(config.showPermanentNotification);
                AppPrefs.saveLocationTypeConfig(config.androidLocType);
                AppPrefs.saveOpenH5LxLog(config.openH5LxLog);
                AppPrefs.savePushVoiceSwitch(config.voiceSwitch);
                AppPrefs.saveQuickMrnSwitch(config.mrnSwitch);
                AppPrefs.saveExpeditingOrderConfig(config.expeditingOrderConfig);
                AppPrefs.saveIdentityCompletedSwitch(config.identityCompletedSwitch);
                AppPrefs.saveImSwitch(config.imSwitch);
            }
        });
    }
}
