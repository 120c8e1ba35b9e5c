// Stand-in for the consumer passport server: password login against the accounts added to it, and
// the signed-in user's address book. Registered on the
// API server stand-in (ApiServer); in-memory tokens and addresses. Answers use the passport SDK's
// envelope: {"data": ...}, or {"error": {"code", "message", "type"}}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassportApi {
    public static final int ERR_TOKEN = 101010;
    public static final int ERR_FIELD = 101200;
    public static final int ERR_NO_ADDRESS = 101201;
    public static final int ERR_PASSWORD = 101005;
    static final String[] REQUIRED = {"name", "phone", "province", "city", "district", "address"};

    /** Each signed-in user's addresses, by token. */
    final Map<String, List<JSONObject>> books = new ConcurrentHashMap<>();
    long nextAddressId = 1;
    /** The accounts, each under its username and its mobile. */
    final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    long nextUserId = 1;

    public static PassportApi register(ApiServer server) {
        PassportApi api = new PassportApi();
        server.handlers.put("/v1/user/login", api::login);
        server.handlers.put("/v1/user/addresses", api::addresses);
        server.handlers.put("/v1/user/addresses/add", f -> api.save(f, 0));
        server.handlers.put("/v1/user/addresses/edit", f -> api.save(f, Long.parseLong(f.get("id"))));
        server.handlers.put("/v1/user/addresses/delete", api::delete);
        return api;
    }

    /** Signs a user in, as the login endpoints do: the token that the app then sends. */
    public String signIn() {
        String token = UUID.randomUUID().toString();
        books.put(token, new CopyOnWriteArrayList<>());
        return token;
    }

    /** Adds an account that can log in with its username or mobile and the password. */
    public synchronized long addAccount(String username, String mobile, String password) throws JSONException {
        JSONObject account = new JSONObject().put("id", nextUserId++).put("username", username)
                .put("mobile", mobile).put("password", password);
        accounts.put(username, account);
        accounts.put(mobile, account);
        return account.getLong("id");
    }

    /** Password login: the account's user with a new token. */
    JSONObject login(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("login") == null ? null : accounts.get(f.get("login"));
        if (account == null || !account.getString("password").equals(f.get("password"))) {
            return error(ERR_PASSWORD, "账号或密码错误");
        }
        JSONObject user = new JSONObject().put("id", account.getLong("id")).put("username", account.getString("username"))
                .put("mobile", account.getString("mobile")).put("token", signIn());
        return new JSONObject().put("data", user);
    }

    public List<JSONObject> addressesOf(String token) {
        return books.get(token);
    }

    JSONObject addresses(Map<String, String> f) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        return book == null ? error(ERR_TOKEN, "请重新登录") : new JSONObject().put("data", new JSONArray(book));
    }

    synchronized JSONObject save(Map<String, String> f, long id) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        if (book == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        for (String key : REQUIRED) {
            if (f.get(key) == null || f.get(key).trim().isEmpty()) {
                return error(ERR_FIELD, "请填写" + key);
            }
        }
        JSONObject address = new JSONObject().put("name", f.get("name")).put("phoneNumber", f.get("phone"))
                .put("province", Long.parseLong(f.get("province"))).put("city", Long.parseLong(f.get("city")))
                .put("district", Long.parseLong(f.get("district"))).put("address", f.get("address"))
                .put("zipCode", f.getOrDefault("zipCode", "")).put("isDefault", "true".equals(f.get("defaultAddress")));
        if (id == 0) {
            address.put("id", nextAddressId++);
            book.add(address);
        } else {
            int at = indexOf(book, id);
            if (at < 0) {
                return error(ERR_NO_ADDRESS, "地址不存在");
            }
            book.set(at, address.put("id", id));
        }
        if (address.getBoolean("isDefault")) {
            for (JSONObject other : book) {
                other.put("isDefault", other == address);
            }
        }
        return new JSONObject().put("data", address);
    }

    JSONObject delete(Map<String, String> f) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        if (book == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        int at = indexOf(book, Long.parseLong(f.get("id")));
        if (at < 0) {
            return error(ERR_NO_ADDRESS, "地址不存在");
        }
        book.remove(at);
        return new JSONObject().put("data", new JSONObject());
    }

    static int indexOf(List<JSONObject> book, long id) {
        for (int i = 0; i < book.size(); i++) {
            if (book.get(i).optLong("id") == id) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message).put("type", ""));
    }
}
