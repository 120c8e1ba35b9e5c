// Stand-in for the errand app's own server (the B-side API at the app's environment URL): the app's
// login step (account/login) on the merchant session that the account server stand-in (AccountApi)
// opened, or with accountType 2 on the passport session that PassportApi opened (a personal account),
// and the role switch to the linked account (account/login with roleSwitch 1), the role linked to
// that account (account/getAssociationRoleInfo), and for quick publish
// the merchant's take-out shops and orders (waimai/queryPoiList, waimai/queryOrderList) and the
// errand orders already placed for them (order/relationOrderList), and the binding of the passport
// user that a passport token signed in (PassportApi, field passport) to the merchant (account/bindC;
// 2326 when another merchant has that user), the linking of the signed-in passport user to the
// merchant whose login token is sent (account/validateBind, account/bind; 2326 when either is
// linked to another; a user that enterprise named has user type 4), and the merchant's one-person delivery setting
// (app/getOnePersonWayFlag: 1 on, 2 blacklisted, 3 off, the default), and the unbinding of a linked
// pair (account/preUnbind: an authorize code whose texted-code check the risk-verification server
// (YodaApi, field yoda) opens for the signed-in account's phone; 2324 when the account is not linked
// or has no phone; account/confirmUnbind with that code and the response code of its passed check
// unlinks the pair). Shops, orders, linked roles and
// that setting are what the calls addShop, addTakeOutOrder, addErrandOrder, link (or account/bindC)
// and onePersonWay stored. Answers
// {"code", "msg", "data"}; a request whose accountToken is no live session is answered 1001. The
// login answer's cityId is the city (GeoApi, field geo) where the account's shop place lies (its
// location, or the place of PoiSearchApi, field places, that its poiId names); a merchant login
// renamed at the account server takes its shops, link and setting along.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LegworkApi {
    public static final int ERR_RELOGIN = 1001;
    /** The passport user is bound to another merchant already. */
    public static final int ERR_BOUND_ELSEWHERE = 2326;
    /** The pair may not be unbound (the app shows why). */
    public static final int ERR_NO_UNBIND = 2324;
    /** The passport server whose sessions account/bindC checks. */
    public PassportApi passport;
    /** The risk-verification server that checks an unbinding. */
    public YodaApi yoda;
    /** The merchant login whose unbinding each authorize code allows. */
    final Map<String, String> unbinds = new ConcurrentHashMap<>();
    /** The user type (and account type) of a merchant account, and of a personal (passport) one. */
    static final int MERCHANT = 1, PERSONAL = 2;
    /** The user type of a personal account that works as an enterprise (it may bind a take-out merchant). */
    static final int ENTERPRISE = 4;
    /** The sent merchant token is no live session. */
    public static final int ERR_MERCHANT_TOKEN = 2325;
    /** The personal logins of user type ENTERPRISE. */
    final java.util.Set<String> enterprises = ConcurrentHashMap.newKeySet();
    final AccountApi accounts;
    /** Shops by merchant login, take-out orders by shop id, errand orders by take-out order id. */
    final Map<String, List<JSONObject>> shops = new ConcurrentHashMap<>();
    final Map<String, List<JSONObject>> takeOutOrders = new ConcurrentHashMap<>();
    final Map<String, List<JSONObject>> errandOrders = new ConcurrentHashMap<>();
    /** The personal account that a merchant login is linked to: its login name and phone. */
    final Map<String, String[]> linked = new ConcurrentHashMap<>();
    /** The one-person delivery flag by merchant login. */
    final Map<String, Integer> onePersonWay = new ConcurrentHashMap<>();

    LegworkApi(AccountApi accounts) {
        this.accounts = accounts;
        accounts.renamed.add(this::rename);
    }

    public static LegworkApi register(ApiServer server, AccountApi accounts) {
        LegworkApi api = new LegworkApi(accounts);
        // The device's push token, kept for the signed-in user (report/pushToken) until the logout
        // report of that user (report/loginout, accountType and accountId, answered whatever the
        // session); the city of a point (v1/address/getWmCity, of the cities that geo places).
        server.handlers.put("/report/pushToken", api.signedIn((account, f) -> {
            api.pushTokens.put(account.type + ":" + account.id, String.valueOf(f.get("dpmtToken")));
            return ApiServer.ok("");
        }));
        server.handlers.put("/report/loginout", f -> {
            api.pushTokens.remove((String.valueOf(PERSONAL).equals(f.get("accountType")) ? PERSONAL : MERCHANT) + ":" + f.get("accountId"));
            return ApiServer.ok("");
        });
        server.handlers.put("/v1/address/getWmCity", api::wmCity);
        server.handlers.put("/account/login", api::login);
        server.handlers.put("/account/getAssociationRoleInfo", api.signedIn(api::roleInfo));
        server.handlers.put("/waimai/queryPoiList", api.signedIn(api::poiList));
        server.handlers.put("/waimai/queryOrderList", api.signedIn(api::orderList));
        server.handlers.put("/order/relationOrderList", api.signedIn(api::relationOrderList));
        server.handlers.put("/account/bindC", api.signedIn(api::bindC));
        server.handlers.put("/account/validateBind", api.signedIn(api::bindMerchant));
        server.handlers.put("/account/bind", api.signedIn(api::bindMerchant));
        server.handlers.put("/account/preUnbind", api.signedIn(api::preUnbind));
        server.handlers.put("/account/confirmUnbind", api.signedIn(api::confirmUnbind));
        server.handlers.put("/app/getOnePersonWayFlag", api.signedIn((account, f) ->
                ApiServer.ok(new JSONObject().put("onePersonWayFlag", api.onePersonWay.getOrDefault(account.login, 3)))));
        return api;
    }

    /** The account that a live session is of: a merchant account or a passport user (type PERSONAL). */
    static final class Session {
        final int type;
        final long id;
        final String login, mobile;

        Session(int type, long id, String login, String mobile) {
            this.type = type;
            this.id = id;
            this.login = login;
            this.mobile = mobile;
        }
    }

    /** An answer for the account whose session the request's accountToken names. */
    interface SignedIn {
        JSONObject handle(Session account, Map<String, String> fields) throws JSONException;
    }

    /** The session that token is of: a passport session for account type 2, else a merchant one; null if none. */
    Session session(String accountType, String token) throws JSONException {
        if (String.valueOf(PERSONAL).equals(accountType)) {
            JSONObject user = passport == null || token == null ? null : passport.sessions.get(token);
            return user == null ? null : new Session(PERSONAL, user.getLong("id"), user.getString("username"), user.getString("mobile"));
        }
        String login = token == null ? null : accounts.accessTokens.get(token);
        AccountApi.Account account = login == null ? null : accounts.accounts.get(login);
        return account == null ? null : new Session(MERCHANT, account.id, account.login, account.mobile);
    }

    static JSONObject reLogin() throws JSONException {
        return new JSONObject().put("code", ERR_RELOGIN).put("msg", "请重新登录");
    }

    /** Answers 1001 to a request whose accountToken is no live session. */
    ApiServer.Handler signedIn(SignedIn handler) {
        return f -> {
            Session account = session(f.get("accountType"), f.get("accountToken"));
            return account == null ? reLogin() : handler.handle(account, f);
        };
    }

    public void addShop(String login, String poiId, String poiName) throws JSONException {
        shops.computeIfAbsent(login, k -> new CopyOnWriteArrayList<>())
                .add(new JSONObject().put("poiId", poiId).put("poiName", poiName));
    }

    /** A take-out order of the shop (orderId, poiSeq, receiveName, receiveAddress, orderMoney ...). */
    public void addTakeOutOrder(String poiId, JSONObject order) {
        takeOutOrders.computeIfAbsent(poiId, k -> new CopyOnWriteArrayList<>()).add(order);
    }

    /** An errand order placed for the take-out order (orderId, status ...). */
    public void addErrandOrder(String sourceOrderId, JSONObject order) {
        errandOrders.computeIfAbsent(sourceOrderId, k -> new CopyOnWriteArrayList<>()).add(order);
    }

    public void onePersonWay(String login, int flag) {
        onePersonWay.put(login, flag);
    }

    public void link(String login, String personalLogin, String personalPhone) {
        linked.put(login, new String[]{personalLogin, personalPhone});
    }

    /** Makes the passport user an account of user type ENTERPRISE. */
    public void enterprise(String personalLogin) {
        enterprises.add(personalLogin);
    }

    /** The merchant's first shop; null if it has none. */
    JSONObject shop(String login) {
        List<JSONObject> mine = shops.get(login);
        return mine == null || mine.isEmpty() ? null : mine.get(0);
    }

    /** The merchant login that the passport user is linked to; null if none. */
    String merchantOf(String personalLogin) {
        for (Map.Entry<String, String[]> e : linked.entrySet()) {
            if (e.getValue()[0].equals(personalLogin)) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * The app's login step, on the session of accountToken (accountType 2: a passport session). A
     * role switch (roleSwitch 1) logs in the associated account (accountToken, accountType) in
     * place of the current one (fromAccountToken, fromAccountType): 1001 when the current session
     * is not live; when the associated session is not live or the two are not linked, code 1 for a
     * merchant account and 2 for a passport one (the app asks that account's login again).
     */
    JSONObject login(Map<String, String> f) throws JSONException {
        Session account = session(f.get("accountType"), f.get("accountToken"));
        if (!"1".equals(f.get("roleSwitch"))) {
            return account == null ? reLogin() : ApiServer.ok(userInfo(account));
        }
        Session from = session(f.get("fromAccountType"), f.get("fromAccountToken"));
        int code = String.valueOf(PERSONAL).equals(f.get("accountType")) ? PERSONAL : MERCHANT;
        if (from == null) {
            return reLogin();
        } else if (account == null) {
            return new JSONObject().put("code", code).put("msg", "关联账号登录已失效，请重新登录");
        } else if (from.type == account.type || !account.login.equals(from.type == MERCHANT ? linkedLogin(from.login) : merchantOf(from.login))) {
            return new JSONObject().put("code", code).put("msg", "关系账号不正确，请使用正确的关联账号登录");
        }
        return ApiServer.ok(userInfo(account));
    }

    /** The personal login linked to the merchant login; null if none. */
    String linkedLogin(String login) {
        String[] other = linked.get(login);
        return other == null ? null : other[0];
    }

    /** The fields of the account that the app saves (ApiLoginModel.saveUserInfo). */
    JSONObject userInfo(Session account) throws JSONException {
        JSONObject shop = account.type == MERCHANT ? shop(account.login) : null;
        String related = account.type == MERCHANT ? linkedLogin(account.login) : merchantOf(account.login);
        String relatedId = related == null ? "" : String.valueOf(account.type == MERCHANT
                ? passport.accounts.get(related).getLong("id") : accounts.accounts.get(related).id);
        return new JSONObject().put("loginName", account.login).put("mobilePhone", account.mobile)
                .put("userType", enterprises.contains(account.login) ? ENTERPRISE : account.type).put("imToken", "im-" + account.type + "-" + account.id).put("cityId", cityOf(shop))
                .put("poiId", shop == null ? "-1" : shop.getString("poiId"))
                .put("relatedAccountId", relatedId).put("relatedLoginName", related == null ? "" : related);
    }

    /** Binds the passport user whose session passportToken is (passportId its id) to the merchant. */
    JSONObject bindC(Session account, Map<String, String> f) throws JSONException {
        if (account.type != MERCHANT) {
            return reLogin();
        }
        JSONObject user = passport == null ? null : passport.sessions.get(String.valueOf(f.get("passportToken")));
        if (user == null || !String.valueOf(user.getLong("id")).equals(f.get("passportId"))) {
            return new JSONObject().put("code", PassportApi.ERR_TOKEN).put("msg", "个人账号登录已失效，请重新登录");
        }
        for (Map.Entry<String, String[]> e : linked.entrySet()) {
            if (!e.getKey().equals(account.login) && e.getValue()[0].equals(user.getString("username"))) {
                return new JSONObject().put("code", ERR_BOUND_ELSEWHERE).put("msg", "该个人账号已绑定其他商家账号，请更换账号后重试");
            }
        }
        link(account.login, user.getString("username"), user.getString("mobile"));
        return ApiServer.ok(new JSONObject());
    }

    /**
     * Links the signed-in personal account to the merchant whose live session epassportToken is
     * (account/validateBind, an upgrade, and account/bind, a take-out merchant's bind); 2326 when
     * either is linked to another already.
     */
    JSONObject bindMerchant(Session account, Map<String, String> f) throws JSONException {
        if (account.type != PERSONAL) {
            return reLogin();
        }
        Session merchant = session(String.valueOf(MERCHANT), f.get("epassportToken"));
        if (merchant == null) {
            return new JSONObject().put("code", ERR_MERCHANT_TOKEN).put("msg", "商家账号登录已失效，请重新登录");
        }
        String other = linkedLogin(merchant.login), mine = merchantOf(account.login);
        if ((other != null && !other.equals(account.login)) || (mine != null && !mine.equals(merchant.login))) {
            return new JSONObject().put("code", ERR_BOUND_ELSEWHERE).put("msg", "该商家账号或个人账号已绑定其他账号，请更换账号后重试");
        }
        link(merchant.login, account.login, account.mobile);
        return ApiServer.ok(new JSONObject());
    }

    /** Opens the texted-code check on the signed-in account's phone for unbinding its linked pair. */
    JSONObject preUnbind(Session account, Map<String, String> f) throws JSONException {
        String merchant = account.type == MERCHANT ? account.login : merchantOf(account.login);
        if (merchant == null || !linked.containsKey(merchant) || account.mobile == null || account.mobile.isEmpty()) {
            return new JSONObject().put("code", ERR_NO_UNBIND).put("msg", "无法解除切换关联");
        }
        String code = "unbind-" + java.util.UUID.randomUUID();
        yoda.open(code, new JSONObject().put("type", "1").put("typeList", new JSONArray().put(new JSONArray().put(YodaApi.TYPE_SMS)))
                .put("mobile", account.mobile).put("mobileInterCode", "86"));
        unbinds.put(code, merchant);
        return ApiServer.ok(new JSONObject().put("authorizeCode", code));
    }

    /** Unlinks the pair of the authorize code once its check has passed with the response code sent. */
    JSONObject confirmUnbind(Session account, Map<String, String> f) throws JSONException {
        String code = String.valueOf(f.get("authorizeCode"));
        if (!unbinds.containsKey(code) || !code.equals(yoda.passedChecks.get(String.valueOf(f.get("responseCode"))))) {
            return new JSONObject().put("code", ERR_NO_UNBIND).put("msg", "身份验证未通过");
        }
        linked.remove(unbinds.remove(code));
        return ApiServer.ok(new JSONObject());
    }

    /** The account linked to the signed-in one (a merchant's personal account, or a passport user's merchant). */
    JSONObject roleInfo(Session account, Map<String, String> f) throws JSONException {
        String merchant = account.type == MERCHANT ? account.login : merchantOf(account.login);
        String[] other = merchant == null ? null : linked.get(merchant);
        JSONObject shop = merchant == null ? null : shop(merchant);
        JSONObject info = new JSONObject().put("canUnbind", other == null ? 0 : 1);
        if (shop != null) {
            info.put("poiInfo", new JSONObject().put("poiName", shop.getString("poiName")));
        }
        if (other != null && account.type == MERCHANT) {
            info.put("roleInfo", new JSONObject().put("loginName", other[0]).put("loginPhone", other[1]).put("accountType", PERSONAL));
        } else if (other != null) {
            info.put("roleInfo", new JSONObject().put("loginName", merchant)
                    .put("loginPhone", accounts.accounts.get(merchant).mobile).put("accountType", MERCHANT));
        }
        return ApiServer.ok(info);
    }

    JSONObject poiList(Session account, Map<String, String> f) throws JSONException {
        JSONArray list = new JSONArray();
        List<JSONObject> mine = shops.get(account.login);
        int limit = Integer.parseInt(f.getOrDefault("limit", "50"));
        for (int i = 0; mine != null && i < Math.min(limit, mine.size()); i++) {
            list.put(mine.get(i));
        }
        return ApiServer.ok(new JSONObject().put("poiList", list));
    }

    JSONObject orderList(Session account, Map<String, String> f) throws JSONException {
        JSONArray list = new JSONArray();
        boolean own = false;
        for (JSONObject shop : shops.getOrDefault(account.login, List.of())) {
            own |= shop.getString("poiId").equals(f.get("wmPoiId"));
        }
        for (JSONObject order : own ? takeOutOrders.getOrDefault(f.get("wmPoiId"), List.of()) : List.<JSONObject>of()) {
            list.put(order);
        }
        return ApiServer.ok(new JSONObject().put("orderList", list));
    }

    /** The geocoding server whose cities v1/address/getWmCity answers from. */
    public GeoApi geo;
    /** The device's push token by user ("TYPE:ID"). */
    final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    /** The city of the point (lat, lng in millionths of a degree): its id as wmCityId; code 1 if geo has none there. */
    JSONObject wmCity(Map<String, String> f) throws JSONException {
        Integer city = geo == null ? null : geo.cityAt(Integer.parseInt(f.get("lat")) / 1e6, Integer.parseInt(f.get("lng")) / 1e6);
        return city == null ? new JSONObject().put("code", 1).put("msg", "no city here")
                : ApiServer.ok(new JSONObject().put("wmCityId", city));
    }

    /** The place search server, whose places the shops' poiIds name. */
    public PoiSearchApi places;

    /** The city (geo) where the shop's place lies: its own location, or that of the place its poiId names; 0 if none. */
    int cityOf(JSONObject shop) {
        String at = shop == null ? null : shop.optString("location", places == null ? null : places.location(shop.optString("poiId")));
        String[] lngLat = at == null ? null : at.split(",");
        Integer city = lngLat == null || lngLat.length != 2 || geo == null ? null
                : geo.cityAt(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
        return city == null ? 0 : city;
    }

    /** A merchant login renamed at the account server: its shops, link and setting follow it. */
    void rename(String old, String login) {
        for (Map<String, ?> byLogin : List.of(shops, linked, onePersonWay)) {
            move(byLogin, old, login);
        }
    }

    static <T> void move(Map<String, T> byLogin, String old, String login) {
        T value = byLogin.remove(old);
        if (value != null) {
            byLogin.put(login, value);
        }
    }

    JSONObject relationOrderList(Session account, Map<String, String> f) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(f.get("sourceOrderIds")).split(",")) {
            List<JSONObject> placed = errandOrders.get(id);
            if (placed != null) {
                list.put(new JSONObject().put("sourceOrderId", id).put("mtOrderList", new JSONArray(placed)));
            }
        }
        return ApiServer.ok(new JSONObject().put("relationOrderList", list));
    }
}
