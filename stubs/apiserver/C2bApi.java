// Stand-in for the app server's personal-to-merchant sign-up (part paotui-modules), registered on the
// API server stand-in: the shop categories (category/all), the identity check (account/validateIdentity
// hands out a serial number; account/getValidateIdentityResult answers 0 when the name and ID card
// number are a person that the server side registered with person(), else 2301) and the new shop
// (account/createPoiAndSettleAccount, only with a checked serial number; shops() lists what was saved),
// which opens the shop's merchant account on the contact phone at the account server (AccountApi, through
// the app server stand-in LegworkApi, field legwork) with the shop at its place, linked to the personal
// account that signed up: the passport user of the request's session, or of the epassportId sent (2326
// when that user is linked to another merchant already, as account/bindC answers).
// Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class C2bApi {
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final Map<String, String> people = new HashMap<>();
    final Map<String, String[]> checks = new HashMap<>();
    final List<Map<String, String>> shops = new ArrayList<>();
    /** The app server stand-in, whose account server and links take the new shop's account. */
    public LegworkApi legwork;

    public static C2bApi register(ApiServer server) {
        C2bApi api = new C2bApi();
        server.handlers.put("/category/all", api::categories);
        server.handlers.put("/account/validateIdentity", api::validate);
        server.handlers.put("/account/getValidateIdentityResult", api::result);
        server.handlers.put("/account/createPoiAndSettleAccount", api::createShop);
        return api;
    }

    public synchronized void category(int code, String name) {
        categories.put(code, name);
    }

    public synchronized void person(String name, String idCardNo) {
        people.put(idCardNo, name);
    }

    public synchronized List<Map<String, String>> shops() {
        return new ArrayList<>(shops);
    }

    synchronized JSONObject categories(Map<String, String> f) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> c : categories.entrySet()) {
            list.put(new JSONObject().put("categoryCode", c.getKey()).put("categoryName", c.getValue()));
        }
        return ApiServer.ok(new JSONObject().put("categoryList", list));
    }

    synchronized JSONObject validate(Map<String, String> f) throws JSONException {
        String serial = "bsn-" + (checks.size() + 1);
        checks.put(serial, new String[]{f.get("idCardName"), f.get("idCardNo")});
        return ApiServer.ok(new JSONObject().put("bizSerialNo", serial));
    }

    synchronized boolean passed(String serial) {
        String[] check = checks.get(serial);
        return check != null && check[0] != null && check[0].equals(people.get(check[1]));
    }

    synchronized JSONObject result(Map<String, String> f) throws JSONException {
        return passed(f.get("bizSerialNo")) ? ApiServer.ok("") : new JSONObject().put("code", 2301).put("msg", "姓名与身份证号不符");
    }

    synchronized JSONObject createShop(Map<String, String> f) throws JSONException {
        if (!passed(f.get("bizSerialNo"))) {
            return new JSONObject().put("code", 2301).put("msg", "请先完成身份验证");
        }
        JSONObject user = null;
        if (legwork != null) {
            LegworkApi.Session personal = legwork.session(f.get("accountType"), f.get("accountToken"));
            user = personal != null && personal.type == LegworkApi.PERSONAL ? legwork.passport.accounts.get(personal.login) : null;
            for (JSONObject known : user == null && legwork.passport != null ? legwork.passport.accounts.values() : List.<JSONObject>of()) {
                if (String.valueOf(known.getLong("id")).equals(f.get("epassportId"))) {
                    user = known;
                }
            }
            if (user != null && legwork.merchantOf(user.getString("username")) != null) {
                return new JSONObject().put("code", LegworkApi.ERR_BOUND_ELSEWHERE).put("msg", "该个人账号已绑定其他商家账号，请更换账号后重试");
            }
        }
        shops.add(new HashMap<>(f));
        if (legwork != null) {
            String phone = f.get("phone");
            AccountApi.Account account = legwork.accounts.addAccount(phone, null, phone, f.get("poiName"));
            legwork.addShop(account.login, "c2b-" + account.id, f.get("poiName"));
            if (f.get("longitude") != null && f.get("latitude") != null) {
                legwork.shop(account.login).put("location", f.get("longitude") + "," + f.get("latitude"));
            }
            if (user != null) {
                legwork.link(account.login, user.getString("username"), user.getString("mobile"));
            }
        }
        return ApiServer.ok(new JSONObject());
    }
}
