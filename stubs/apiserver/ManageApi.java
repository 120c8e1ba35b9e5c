// Stand-in for the merchant account server's management endpoints that the epassport SDK's
// manage screens call: the current account, password change with the old password (a new password
// by change, by SMS-code or ticket reset or after a customer-service request must keep the app's rule), binding and
// rebinding a phone (a phone that another account holds moves only when the client insists),
// password reset by SMS code (by login name, or by phone with a ticket per account), devices and
// login logs, and the customer-service flows (finding a customer's accounts, request codes, the
// legal person's or an agent's check, uploads, the licence on record, submitted requests and the
// password set after one, and the electronic licence check: a sequence number per request, the
// licence fetched once its holder authorised it in the licence mini program). Works on AccountApi's accounts, sessions and issued codes; same answer
// envelope.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ManageApi {
    final AccountApi accounts;
    /** Logins whose old phone passed its code check, waiting for the new phone. */
    final Map<String, Boolean> oldPhoneVerified = new ConcurrentHashMap<>();
    /** Password-reset tickets, each for one login. */
    final Map<String, String> resetTickets = new ConcurrentHashMap<>();

    /** A customer (1 a person, 2 a business) that signed up an account: its code, its name (a business's tax number) and its legal person. */
    static class Customer {
        final int type;
        final String code;
        final String name;
        final String legalPerson;
        final String legalPersonId;
        final String legalPersonMobile;

        Customer(int type, String code, String name, String legalPerson, String legalPersonId, String legalPersonMobile) {
            this.type = type;
            this.code = code;
            this.name = name;
            this.legalPerson = legalPerson;
            this.legalPersonId = legalPersonId;
            this.legalPersonMobile = legalPersonMobile;
        }
    }

    /** Answer to a passing identity check: the client moves on to binding the new phone. */
    static final int VERIFIED_GO_ON = 2002;
    /** Account ids whose customer's legal person passed the identity check. */
    final Map<String, Boolean> verified = new ConcurrentHashMap<>();

    /** Customers by the login of their account. */
    final Map<String, Customer> customers = new ConcurrentHashMap<>();

    /** A login that opened a session: the device stays logged in while its token lives. */
    static class Login {
        final String uuid = UUID.randomUUID().toString();
        final String login;
        String token;
        final long seconds = System.currentTimeMillis() / 1000;
        final String how;

        Login(String login, String token, String how) {
            this.login = login;
            this.token = token;
            this.how = how;
        }
    }

    /** Every login, oldest first. */
    final List<Login> logins = new java.util.concurrent.CopyOnWriteArrayList<>();

    ManageApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    public static ManageApi register(ApiServer server, AccountApi accounts) {
        ManageApi api = new ManageApi(accounts);
        server.handlers.put("/bizapi/manage/currentAccount", api::currentAccount);
        server.handlers.put("/bizapi/manage/resetPassword", api::changePassword);
        server.handlers.put("/bizapi/manage/modifyAccountInfo", api::renameAccount);
        server.handlers.put("/bizverify/manage/sendBindSmsCode", api::sendNewPhoneCode);
        server.handlers.put("/bizapi/manage/mobileBind", f -> api.bindPhone(f, false));
        server.handlers.put("/bizverify/manage/sendOldMobileSmsCode", api::sendOldPhoneCode);
        server.handlers.put("/bizverify/manage/verifyOldMobile", api::verifyOldPhone);
        server.handlers.put("/bizverify/manage/sendNewMobileSmsCode", api::sendNewPhoneCode);
        server.handlers.put("/bizapi/manage/verifyNewMobile", f -> api.bindPhone(f, true));
        server.handlers.put("/bizapi/findPassword/maskMobile", api::maskMobile);
        server.handlers.put("/bizverify/findPassword/sendSms", api::sendResetCode);
        server.handlers.put("/bizverify/findPassword/verifySms", f -> api.checkResetCode(f, false));
        server.handlers.put("/bizapi/findPassword/resetPassword", api::resetByCode);
        server.handlers.put("/bizverify/findAccount/sendSms", api::sendFindAccountCode);
        server.handlers.put("/bizapi/findAccount/accountList", api::accountList);
        server.handlers.put("/bizapi/findAccount/resetPassword", api::resetByTicket);
        server.handlers.put("/bizapi/findAccount/customerAccounts", api::customerAccounts);
        server.handlers.put("/bizapi/findAccount/category", api::category);
        server.handlers.put("/bizverify/findAccount/sendCustomerSms", api::sendLegalPersonCode);
        server.handlers.put("/bizapi/findAccount/submitVerify", api::checkLegalPerson);
        server.handlers.put("/bizverify/findAccount/sendNewPhoneSms", api::sendNewLoginPhoneCode);
        server.handlers.put("/bizapi/findAccount/submitNewPhone", api::submitNewLoginPhone);
        server.handlers.put("/bizapi/findAccount/requestCode", api::requestCode);
        server.handlers.put("/bizapi/findAccount/verify", api::faceRequest);
        server.handlers.put("/bizapi/findAccount/eLicense", api::eLicence);
        server.handlers.put("/bizapi/customer/legalPerson", api::legalPerson);
        server.handlers.put("/bizapi/customer/verifyLegalPerson", api::verifyLegalPerson);
        server.handlers.put("/bizapi/customer/qualificationTypes", f -> AccountApi.ok(new JSONObject()
                .put("qualificationTypes", new JSONObject().put("1", "营业执照").put("2", "统一社会信用代码证书"))));
        server.handlers.put("/bizapi/customer/recognizeLicense", api::recognizeLicense);
        server.handlers.put("/bizapi/customer/submit", api::submit);
        server.handlers.put("/bizapi/customer/setPassword", api::setPassword);
        server.handlers.put("/bizapi/findAccount/uploadFile", f -> {
            String id = UUID.randomUUID().toString();
            return AccountApi.ok(new JSONObject().put("file", new JSONObject().put("fileId", id).put("fileUrl", "/files/" + id)));
        });
        server.handlers.put("/bizapi/device/loginDevices", f -> api.devices(f, true));
        server.handlers.put("/bizapi/device/loginLogs", f -> api.devices(f, false));
        server.handlers.put("/bizapi/device/kick", api::kick);
        return api;
    }

    void loggedIn(AccountApi.Account account, String token, String how) {
        logins.add(new Login(account.login, token, how));
    }

    /** A refreshed session stays the same device. */
    void renewed(String oldToken, String newToken) {
        for (Login l : logins) {
            if (l.token.equals(oldToken)) {
                l.token = newToken;
            }
        }
    }

    /** A page of the account's live sessions (devices) or of all its logins, newest first, older than lastTimestamp when that is set. */
    JSONObject devices(Map<String, String> f, boolean live) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        long before = Long.parseLong(f.getOrDefault("lastTimestamp", "0"));
        int size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
        JSONArray page = new JSONArray();
        int total = 0;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = logins.size() - 1; i >= 0; i--) {
            Login l = logins.get(i);
            if (!l.login.equals(account.login) || live && !account.login.equals(accounts.accessTokens.get(l.token))) {
                continue;
            }
            total++;
            if ((before == 0 || l.seconds < before) && page.length() < size) {
                java.util.Date at = new java.util.Date(l.seconds * 1000);
                page.put(new JSONObject().put("uuid", l.uuid).put("platform", "Android").put("deviceType", 1)
                        .put("loginTime", time.format(at)).put("lastLoginTime", time.format(at))
                        .put("lastLoginDay", day.format(at)).put("loginTimestamp", l.seconds).put("loginType", l.how)
                        .put("currentDevice", l.token.equals(f.get("accessToken"))));
            }
        }
        return AccountApi.ok(live ? new JSONObject().put("total", total).put("loginDevices", page)
                : new JSONObject().put("loginLogs", page));
    }

    /** Logs the account out on another of its devices. */
    JSONObject kick(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        for (Login l : logins) {
            if (l.uuid.equals(f.get("uuid")) && l.login.equals(account.login) && !l.token.equals(f.get("accessToken"))) {
                accounts.accessTokens.remove(l.token);
                return AccountApi.ok(new JSONObject());
            }
        }
        return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "设备不存在");
    }

    public void addCustomer(AccountApi.Account account, int type, String code, String name, String legalPerson,
                            String legalPersonId, String legalPersonMobile) {
        customers.put(account.login, new Customer(type, code, name, legalPerson, legalPersonId, legalPersonMobile));
    }

    AccountApi.Account accountById(String id) {
        for (AccountApi.Account account : accounts.accounts.values()) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    static final String AGENT = "COMPANY_AGENT_MOBILE";

    /** Sends a code to the legal person's phone, which must be the one on record; an agent's code goes to the agent's own phone. */
    JSONObject sendLegalPersonCode(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accountById(f.get("accountId"));
        Customer c = account == null ? null : customers.get(account.login);
        if (c == null || !AGENT.equals(f.get("findCategory")) && !c.legalPersonMobile.equals(f.get("mobile"))) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "手机号与法人信息不符");
        }
        issue(f.get("interCode"), f.get("mobile"));
        return AccountApi.ok(new JSONObject());
    }

    /**
     * The legal person's name, id number, phone and that phone's code must all match the record; an
     * agent gives the legal person's name and id number, the code sent to the agent's phone and the
     * uploaded licence and letter of authority instead.
     */
    JSONObject checkLegalPerson(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accountById(f.get("accountId"));
        Customer c = account == null ? null : customers.get(account.login);
        if (c != null && String.valueOf(f.get("findCategory")).endsWith("_FACE")) {
            String id = faceRequests.remove(String.valueOf(f.get("requestCode")));
            if (id == null || !id.equals(f.get("accountId")) || f.get("responseCode") == null || f.get("responseCode").isEmpty()) {
                return AccountApi.error(AccountApi.ERR_TICKET, "人脸验证未通过");
            }
            verified.put(id, true);
            return AccountApi.error(VERIFIED_GO_ON, "验证通过");
        }
        if (c != null && TELICENSE.equals(f.get("findCategory"))) {
            String sequence = String.valueOf(f.get("sequence"));
            if (!f.get("accountId").equals(eLicenceSequences.get(sequence)) || !authorised.contains(sequence)) {
                return AccountApi.error(AccountApi.ERR_TICKET, "电子营业执照未授权");
            }
            eLicenceSequences.remove(sequence);
            verified.put(f.get("accountId"), true);
            return AccountApi.error(VERIFIED_GO_ON, "验证通过");
        }
        if (c != null && AGENT.equals(f.get("findCategory"))) {
            if (!c.legalPerson.equals(f.get("legalPersonName")) || !c.legalPersonId.equals(f.get("legalPersonIDNumber"))
                    || f.get("changeBookId") == null || f.get("licenseId") == null) {
                return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "代理信息不全或法人信息不符");
            }
            if (!use(f.get("agentInterCode"), f.get("agentMobile"), f.get("smsCode"))) {
                return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
            }
            verified.put(f.get("accountId"), true);
            return AccountApi.error(VERIFIED_GO_ON, "验证通过");
        }
        if (c == null || !c.legalPerson.equals(f.get("legalPersonName")) || !c.legalPersonId.equals(f.get("legalPersonIDNumber"))
                || !c.legalPersonMobile.equals(f.get("legalPersonMobile"))) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "法人信息不符");
        }
        if (!use(f.get("legalPersonInterCode"), c.legalPersonMobile, f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        verified.put(f.get("accountId"), true);
        return AccountApi.error(VERIFIED_GO_ON, "验证通过");
    }

    /** Face checks asked for, by request code: the account id. */
    final Map<String, String> faceRequests = new ConcurrentHashMap<>();

    /** Asks for the legal person's face check (answer 2031 with its request code), after the name and id number when they are given. */
    JSONObject faceRequest(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accountById(f.get("accountId"));
        Customer c = account == null ? null : customers.get(account.login);
        if (c == null || f.containsKey("legalPersonName") && (!c.legalPerson.equals(f.get("legalPersonName"))
                || !c.legalPersonId.equals(f.get("legalPersonIDNumber")))) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "法人信息不符");
        }
        if (c.type == 2 && TELICENSE.equals(f.get("findCategory")) && eLicensed.contains(account.login)) {
            String sequence = UUID.randomUUID().toString();
            eLicenceSequences.put(sequence, f.get("accountId"));
            return AccountApi.error(NEEDS_E_LICENCE, "请授权电子营业执照").put("data", new JSONObject().put("elicenseQrCode",
                    new JSONObject().put("qrCodeStr", "elicense/" + sequence).put("miniProgramId", "elicense").put("sequence", sequence)));
        }
        String code = UUID.randomUUID().toString();
        faceRequests.put(code, f.get("accountId"));
        return AccountApi.error(NEEDS_FACE, "请进行人脸验证")
                .put("data", new JSONObject().put("needVerity", new JSONObject().put("verifyRequestCode", code)));
    }

    static final int NEEDS_FACE = 2031;
    static final int NEEDS_E_LICENCE = 2029;
    static final int E_LICENCE_NOT_AUTHORISED = 2051;
    static final String TELICENSE = "COMPANY_LEGAL_PERSON_TELICENSE";
    /** Logins whose business holds an electronic licence. */
    public final java.util.Set<String> eLicensed = ConcurrentHashMap.newKeySet();
    /** Licence requests issued (by sequence number): the account id. */
    final Map<String, String> eLicenceSequences = new ConcurrentHashMap<>();
    /** Sequence numbers whose licence its holder authorised in the licence mini program. */
    final java.util.Set<String> authorised = ConcurrentHashMap.newKeySet();

    /** For a test: the holder scanned this QR code in the licence mini program and authorised the licence. */
    public void authoriseELicence(String qrCode) {
        String sequence = qrCode.substring(qrCode.indexOf('/') + 1);
        if (eLicenceSequences.containsKey(sequence)) {
            authorised.add(sequence);
        }
    }

    /** The licence of an issued request, once its holder authorised it. */
    JSONObject eLicence(Map<String, String> f) throws JSONException {
        String sequence = String.valueOf(f.get("sequence"));
        if (!eLicenceSequences.containsKey(sequence)) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请求已失效");
        }
        return authorised.contains(sequence) ? AccountApi.ok(new JSONObject())
                : AccountApi.error(E_LICENCE_NOT_AUTHORISED, "未获取电子营业执照信息");
    }

    JSONObject sendNewLoginPhoneCode(Map<String, String> f) throws JSONException {
        if (!verified.containsKey(String.valueOf(f.get("accountId")))) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请先完成身份验证");
        }
        issue(f.get("interCode"), f.get("loginPhone"));
        return AccountApi.ok(new JSONObject());
    }

    /** Binds the new phone of an account whose legal person passed the check; the check is used up. */
    JSONObject submitNewLoginPhone(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accountById(f.get("accountId"));
        if (account == null || !verified.containsKey(f.get("accountId"))) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请先完成身份验证");
        }
        if (takenByOther(f.get("loginPhone"), account) && !"1".equals(f.get("forceBind"))) {
            return AccountApi.error(ERR_PHONE_BOUND, f.get("loginPhone") + " 已绑定其他账号，是否绑定到当前账号？");
        }
        if (!use(f.get("interCode"), f.get("loginPhone"), f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        verified.remove(f.get("accountId"));
        moveMobile(account, f.get("loginPhone"));
        return AccountApi.ok(new JSONObject());
    }

    AccountApi.Account session(Map<String, String> f) {
        String login = accounts.accessTokens.get(String.valueOf(f.get("accessToken")));
        return login == null ? null : accounts.accounts.get(login);
    }

    JSONObject currentAccount(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        JSONObject biz = new JSONObject().put("id", account.id).put("login", account.login)
                .put("loginPhone", account.mobile == null ? "" : account.mobile).put("loginPhoneInterCode", 86)
                .put("maskMobile", mask(account.mobile)).put("maskLogin", mask(account.login));
        return AccountApi.ok(new JSONObject().put("bizAccount", biz));
    }

    JSONObject changePassword(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        if (account.password == null || !account.password.equals(f.get("oldPassword"))) {
            return AccountApi.error(AccountApi.ERR_PASSWORD, "原密码错误");
        }
        if (!AccountApi.keepsRule(f.get("newPassword"))) {
            return AccountApi.error(AccountApi.ERR_PASSWORD, AccountApi.PASSWORD_RULE);
        }
        account.password = f.get("newPassword");
        return AccountApi.ok(new JSONObject());
    }

    /** Gives the session's account a new login name, which must be free and 5 to 20 word characters. */
    JSONObject renameAccount(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        String login = f.get("login");
        if (login == null || !login.matches("\\w{5,20}") || accounts.accounts.containsKey(login)) {
            return AccountApi.error(AccountApi.ERR_LOGIN_TAKEN, "该账号已存在或格式不正确");
        }
        String old = account.login;
        accounts.accounts.remove(old);
        account.login = login;
        accounts.accounts.put(login, account);
        accounts.accessTokens.replaceAll((token, name) -> name.equals(old) ? login : name);
        accounts.refreshTokens.replaceAll((token, name) -> name.equals(old) ? login : name);
        accounts.renamed.forEach(listener -> listener.accept(old, login));
        return AccountApi.ok(new JSONObject());
    }

    /** Sends a code to the phone that is to be bound; a phone of another account is refused. */
    JSONObject sendNewPhoneCode(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        String mobile = phoneOf(f);
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "手机号格式不正确");
        }
        issue(interCodeOf(f), mobile);
        return AccountApi.ok(new JSONObject());
    }

    /** Binds the phone whose code matches; replacing a bound phone needs the old phone's code check first, which only a bind that succeeds uses up. */
    JSONObject bindPhone(Map<String, String> f, boolean rebind) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        if (rebind && account.mobile != null && !oldPhoneVerified.containsKey(account.login)) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "请先验证原手机号");
        }
        String mobile = phoneOf(f);
        if (takenByOther(mobile, account) && !"1".equals(f.get("forcebind"))) {
            return AccountApi.error(ERR_PHONE_BOUND, mobile + " 已绑定其他账号，是否绑定到当前账号？");
        }
        if (!use(interCodeOf(f), mobile, f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        moveMobile(account, mobile);
        oldPhoneVerified.remove(account.login);
        return AccountApi.ok(new JSONObject());
    }

    /** The phone is bound to another account: the client asks whether to bind it here anyway. */
    static final int ERR_PHONE_BOUND = 1018;

    /** Binds the phone to the account, taking it from any other account that held it. */
    void moveMobile(AccountApi.Account account, String mobile) {
        for (AccountApi.Account other : accounts.accountsOf(mobile)) {
            other.mobile = null;
        }
        account.mobile = mobile;
    }

    JSONObject sendOldPhoneCode(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null || account.mobile == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, account == null ? "未登录" : "账号未绑定手机号");
        }
        issue("86", account.mobile);
        return AccountApi.ok(new JSONObject());
    }

    JSONObject verifyOldPhone(Map<String, String> f) throws JSONException {
        AccountApi.Account account = session(f);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TOKEN, "未登录");
        }
        if (!use("86", account.mobile, f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        oldPhoneVerified.put(account.login, true);
        return AccountApi.ok(new JSONObject());
    }

    JSONObject maskMobile(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accounts.accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.mobile == null) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "账号不存在或未绑定手机号");
        }
        return AccountApi.ok(new JSONObject().put("maskMobile", mask(account.mobile)));
    }

    JSONObject sendResetCode(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accounts.accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.mobile == null) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "账号不存在或未绑定手机号");
        }
        issue("86", account.mobile);
        return AccountApi.ok(new JSONObject());
    }

    /** Checks the code sent to the login's phone; the reset itself uses it up. */
    JSONObject checkResetCode(Map<String, String> f, boolean useUp) throws JSONException {
        AccountApi.Account account = accounts.accounts.get(String.valueOf(f.get("login")));
        String key = "86-" + (account == null ? null : account.mobile);
        String issued = accounts.smsCodes.get(key);
        if (account == null || issued == null || !issued.equals(f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        if (useUp) {
            accounts.smsCodes.remove(key);
        }
        return AccountApi.ok(new JSONObject());
    }

    JSONObject resetByCode(Map<String, String> f) throws JSONException {
        if (!AccountApi.keepsRule(f.get("password"))) {
            return AccountApi.error(AccountApi.ERR_PASSWORD, AccountApi.PASSWORD_RULE);
        }
        JSONObject checked = checkResetCode(f, true);
        if (checked.getJSONObject("status").getInt("code") != 0) {
            return checked;
        }
        accounts.accounts.get(f.get("login")).password = f.get("password");
        return checked;
    }

    JSONObject sendFindAccountCode(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || accounts.accountsOf(mobile).isEmpty()) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "该手机号未注册");
        }
        issue(f.get("intercode"), mobile);
        return AccountApi.ok(new JSONObject());
    }

    JSONObject accountList(Map<String, String> f) throws JSONException {
        if (!use(f.get("intercode"), f.get("mobile"), f.get("smsCode"))) {
            return AccountApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        List<AccountApi.Account> mine = accounts.accountsOf(f.get("mobile"));
        JSONArray list = new JSONArray();
        for (AccountApi.Account account : mine) {
            String ticket = UUID.randomUUID().toString();
            resetTickets.put(ticket, account.login);
            list.put(new JSONObject().put("login", account.login).put("name", account.name).put("ticket", ticket));
        }
        return AccountApi.ok(new JSONObject().put("list", list));
    }

    JSONObject resetByTicket(Map<String, String> f) throws JSONException {
        if (!AccountApi.keepsRule(f.get("password"))) {
            return AccountApi.error(AccountApi.ERR_PASSWORD, AccountApi.PASSWORD_RULE);
        }
        String login = resetTickets.remove(String.valueOf(f.get("ticket")));
        AccountApi.Account account = login == null ? null : accounts.accounts.get(login);
        if (account == null) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请重新验证手机号");
        }
        account.password = f.get("password");
        return AccountApi.ok(new JSONObject());
    }

    /** The accounts of the customer of this type and name, and of this code when one is given. */
    JSONObject customerAccounts(Map<String, String> f) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Customer> e : customers.entrySet()) {
            Customer c = e.getValue();
            String code = f.get("customerCode");
            if (String.valueOf(c.type).equals(f.get("customerType")) && c.name.equals(f.get("customerName"))
                    && (code == null || code.isEmpty() || code.equals(c.code))) {
                AccountApi.Account account = accounts.accounts.get(e.getKey());
                list.put(new JSONObject().put("acctId", String.valueOf(account.id)).put("login", account.login)
                        .put("phone", mask(account.mobile)).put("customerId", "C" + account.id)
                        .put("customerName", c.name).put("customerType", String.valueOf(c.type))
                        .put("submit", submitted.containsKey(String.valueOf(account.id))));
            }
        }
        return AccountApi.ok(new JSONObject().put("customerAcctInfos", list));
    }

    /** The ways in which the owner of the account's customer can prove who they are. */
    JSONObject category(Map<String, String> f) throws JSONException {
        for (AccountApi.Account account : accounts.accounts.values()) {
            Customer c = customers.get(account.login);
            if (c != null && String.valueOf(account.id).equals(f.get("accountId"))) {
                JSONArray modes = new JSONArray().put(c.type == 2 ? "COMPANY_LEGAL_PERSON_MOBILE" : "PERSONAL_LEGAL_PERSON_MOBILE");
                if (c.type == 2 && eLicensed.contains(account.login)) {
                    modes.put(TELICENSE);
                }
                modes.put(c.type == 2 ? "COMPANY_AGENT_MOBILE" : "PERSONAL_LEGAL_PERSON_FACE");
                return AccountApi.ok(new JSONObject().put("legalPersonName", c.legalPerson).put("hideLegalPersonInfo", false)
                        .put(c.type == 2 ? "company" : "person", modes));
            }
        }
        return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "账号不存在");
    }

    /** Request codes of the customer-service flow, each for one account id. */
    final Map<String, String> requestCodes = new ConcurrentHashMap<>();
    /** Submitted customer-service requests (waiting for review) by account id: their fields. */
    public final Map<String, Map<String, String>> submitted = new ConcurrentHashMap<>();

    Customer customerOfRequest(Map<String, String> f) {
        String id = requestCodes.get(String.valueOf(f.get("requestCode")));
        AccountApi.Account account = id == null ? null : accountById(id);
        return account == null ? null : customers.get(account.login);
    }

    JSONObject requestCode(Map<String, String> f) throws JSONException {
        if (accountById(f.get("accountId")) == null) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "账号不存在");
        }
        String code = UUID.randomUUID().toString();
        requestCodes.put(code, f.get("accountId"));
        return AccountApi.ok(new JSONObject().put("requestCode", code));
    }

    JSONObject legalPerson(Map<String, String> f) throws JSONException {
        Customer c = customerOfRequest(f);
        return c == null ? AccountApi.error(AccountApi.ERR_TICKET, "请求已失效")
                : AccountApi.ok(new JSONObject().put("name", c.legalPerson));
    }

    /** The legal person's name, id number and phone must match the record of the request's customer. */
    JSONObject verifyLegalPerson(Map<String, String> f) throws JSONException {
        Customer c = customerOfRequest(f);
        if (c == null || !c.legalPerson.equals(f.get("name")) || !c.legalPersonId.equals(f.get("identityId"))
                || !c.legalPersonMobile.equals(f.get("phone"))) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "法人信息不符");
        }
        return AccountApi.ok(new JSONObject().put("responseCode", UUID.randomUUID().toString()));
    }

    /** Stands in for reading the licence image: answers the licence on record for the customer ("C" + account id). */
    JSONObject recognizeLicense(Map<String, String> f) throws JSONException {
        String id = String.valueOf(f.get("accountId"));
        AccountApi.Account account = id.startsWith("C") ? accountById(id.substring(1)) : null;
        Customer c = account == null ? null : customers.get(account.login);
        if (c == null || c.type != 2) {
            return AccountApi.error(AccountApi.ERR_NO_ACCOUNT, "识别失败");
        }
        return AccountApi.ok(new JSONObject().put("name", c.name).put("legalPerson", c.legalPerson).put("number", c.code));
    }

    /** A customer-service request for an account: its request code must be the account's, and a check must have answered. */
    JSONObject submit(Map<String, String> f) throws JSONException {
        String id = requestCodes.get(String.valueOf(f.get("requestCode")));
        if (id == null || !id.equals(f.get("accountId"))) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请求已失效");
        }
        if (f.get("responseCode") == null || f.get("responseCode").isEmpty()) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请先完成验证");
        }
        submitted.put(id, new java.util.HashMap<>(f));
        return AccountApi.ok(new JSONObject());
    }

    /** The new password of an account whose customer-service request was submitted. */
    JSONObject setPassword(Map<String, String> f) throws JSONException {
        AccountApi.Account account = accountById(f.get("accountId"));
        if (account == null || !submitted.containsKey(f.get("accountId"))) {
            return AccountApi.error(AccountApi.ERR_TICKET, "请先提交认证材料");
        }
        if (!AccountApi.keepsRule(f.get("password"))) {
            return AccountApi.error(AccountApi.ERR_PASSWORD, AccountApi.PASSWORD_RULE);
        }
        account.password = f.get("password");
        return AccountApi.ok(new JSONObject());
    }

    static String phoneOf(Map<String, String> f) {
        return f.containsKey("mobile") ? f.get("mobile") : f.get("phone");
    }

    static String interCodeOf(Map<String, String> f) {
        return f.containsKey("interCode") ? f.get("interCode") : "86";
    }

    boolean takenByOther(String mobile, AccountApi.Account account) {
        for (AccountApi.Account other : accounts.accountsOf(mobile)) {
            if (other != account) {
                return true;
            }
        }
        return false;
    }

    void issue(String interCode, String mobile) {
        accounts.smsCodes.put(interCode + "-" + mobile, String.format("%06d", accounts.random.nextInt(1000000)));
    }

    boolean use(String interCode, String mobile, String code) {
        String key = interCode + "-" + mobile;
        String issued = accounts.smsCodes.get(key);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        accounts.smsCodes.remove(key);
        return true;
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 7 ? mobile
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
