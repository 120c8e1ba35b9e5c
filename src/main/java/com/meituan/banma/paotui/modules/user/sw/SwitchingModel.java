/*
 * Sends the account-switch login request and turns its raw JSON reply into a typed user result.
 * switchAccount merges the common request parameters with the source and target account fields and
 * calls accountLogin. It then maps each reply through convertEntity, so callers receive
 * LegworkBBaseEntity<UserInfo> with the code and message unchanged. One shared instance is created
 * when the class loads and is returned by getInstance.
 */
package com.meituan.banma.paotui.modules.user.sw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.bean.UserInfo;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public class SwitchingModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly, public and not final, so any code can replace it; getInstance returns
     * whatever the field holds at the time of the call.
     */
    public static SwitchingModel instance = new SwitchingModel();

    public static SwitchingModel getInstance() {
        return instance;
    }

    /**
     * @param oldAccountId         主账号id
     * @param oldAccountToken      主账号token
     * @param associationAccountId 关联账号id
     * @param associationToken     关联账号 token
     * @param accountType          关联账号使用的业务
     * @param oldAccountType       原账号类型
     * @param targetRoleType       需要切换到的目标role
     */
    public Observable<LegworkBBaseEntity<UserInfo>> switchAccount(String oldAccountId,
                                                                  String oldAccountToken,
                                                                  String associationAccountId,
                                                                  String associationToken,
                                                                  int accountType,
                                                                  int oldAccountType,
                                                                  int targetRoleType) {
        if (PatchProxy.isSupport(new Object[]{oldAccountId, oldAccountToken, associationAccountId, associationToken, new Integer(accountType), new Integer(oldAccountType), new Integer(targetRoleType)}, this, changeQuickRedirect, 3944005)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{oldAccountId, oldAccountToken, associationAccountId, associationToken, new Integer(accountType), new Integer(oldAccountType), new Integer(targetRoleType)}, this, changeQuickRedirect, 3944005);
        }
        // Starts from the common parameters and adds the switch fields; put overwrites any common
        // entry with the same key. The association account is sent as the account to log in with,
        // while the current account goes into the from fields.
        HashMap<String, Object> params = BasicParamsModel.buildCommonParams();
        params.put("accountId", associationAccountId);
        params.put("accountToken", associationToken);
        params.put("accountType", accountType);
        params.put("fromAccountType", oldAccountType);
        params.put("fromAccountId", oldAccountId);
        params.put("fromAccountToken", oldAccountToken);
        // roleSwitch is always 1 here, and roleType carries the target role unchanged.
        params.put("roleSwitch", 1);
        params.put("roleType", targetRoleType);

        // Retrofit builds the request as an Rx Observable, so nothing is sent until something
        // subscribes, and the mapping runs on each reply it emits. The raw Func1 is why the reply
        // needs the cast to the JSON entity type.
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                .accountLogin(params)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return convertEntity((LegworkBBaseEntity<JSONObject>) o);
                    }
                });
    }

    /**
     * code and message are copied as they are. data is filled only when code is 0; any other code leaves data null.
     */
    private static LegworkBBaseEntity<UserInfo> convertEntity(LegworkBBaseEntity<JSONObject> legworkBBaseEntity) {
        if (PatchProxy.isSupport(new Object[]{legworkBBaseEntity}, null, changeQuickRedirect, 5333217)) {
            return (LegworkBBaseEntity<UserInfo>) PatchProxy.accessDispatch(new Object[]{legworkBBaseEntity}, null, changeQuickRedirect, 5333217);
        }
        // Builds a fresh entity; the input is only read.
        LegworkBBaseEntity<UserInfo> baseEntity = new LegworkBBaseEntity<>();
        baseEntity.code = legworkBBaseEntity.code;
        baseEntity.message = legworkBBaseEntity.message;
        // For example, code 0 with valid user JSON yields a filled UserInfo, while code 3 yields
        // code 3 and the same message with no parsing attempted.
        if (baseEntity.code == 0) {
            UserInfo userInfo = null;
            // If parsing fails, the error is logged and data stays null while code is still 0. A null
            // source data also ends up in this catch, because toString() throws.
            try {
                userInfo = JSON.parseObject(legworkBBaseEntity.data.toString(), UserInfo.class);
            } catch (Exception e) {
                LogUtils.errorMessage("SwitchingModel", "Json parse failed");
            }

            baseEntity.data = userInfo;
        }

        return baseEntity;
    }
}
