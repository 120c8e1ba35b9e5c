/* Stand-in for the discount module's server endpoints (part cashier), on the pay server stand-in:
 * the banks that a test offers (none until it does), the user's kept banks; the discount page's
 * banners, online platforms' offers and the shops of the city that the request names (nb_ci),
 * and the search of credit cards, from those that a test offers (none until it does; a search
 * matches the shop names of that city and the card titles that hold the keyword, two of each when
 * it asks for both); and face pay's: closed until a test opens it, with the shops that take it,
 * and a face photo in which the face check stand-in finds a face only where a test says
 * (faceBox); opening it takes a pay password token that the password page (a web page outside
 * the app; a test's issuePasswordToken) gave, a face photo and a bound card; the page then lists
 * the bound cards, the one chosen marked, until face pay is closed. */
package com.meituan.android.payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DiscountRoutes {
    /** The banks offered: id to name. */
    public final Map<Long, String> banks = new LinkedHashMap<>();
    /** By city id, the city's shops with discounts by name, each with the discount's text; a city
     * that is not here has no discounts. */
    public final Map<Integer, Map<String, String>> shops = new java.util.concurrent.ConcurrentHashMap<>();
    /** The offers of online shopping platforms above the list: platform name to the offer. */
    public final Map<String, String> platformOffers = new LinkedHashMap<>();
    /** Credit cards by title, each with the link of its page. */
    public final Map<String, String> cards = new LinkedHashMap<>();
    /** The ids the user kept, as the last update sent them. */
    public volatile String keptBankIds;
    public volatile boolean facePayOn;
    /** The shops that take face pay: name to address. */
    public final Map<String, String> facePayShops = new LinkedHashMap<>();
    /** Where the face check finds the face in any photo, as "x,y,w,h"; null: it finds none. */
    public volatile String faceBox;
    /** The face photo and card that opened face pay. */
    public volatile String faceImage;
    public volatile String faceCardId;
    private final Set<String> passwordTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** For a test, in place of the password page: a token for one pay password check. */
    public String issuePasswordToken() {
        String token = "pt" + System.nanoTime();
        passwordTokens.add(token);
        return token;
    }

    void register(PayServerStandIn server) {
        server.route("/api/facepay/status", form -> {
            JsonObject status = new JsonObject();
            status.addProperty("onOff", facePayOn ? 1 : 0);
            JsonArray shopList = new JsonArray();
            facePayShops.forEach((name, address) -> {
                JsonObject shop = new JsonObject();
                shop.addProperty("shopName", name);
                shop.addProperty("shopAddress", address);
                shopList.add(shop);
            });
            status.add("shopList", shopList);
            return status;
        });
        server.route("/api/facepay/verify_image", form -> {
            if (form.getOrDefault("image", "").isEmpty()) {
                throw new PayAccountRoutes.Fail(1210, "请上传照片", 1);
            }
            JsonObject result = new JsonObject();
            result.addProperty("resultType", faceBox != null ? 0 : 1);
            result.addProperty("positionJsonStr", faceBox);
            result.addProperty("returnMsg", faceBox != null ? "" : "照片中未检测到人脸");
            return result;
        });
        server.route("/api/facepay/info", form -> {
            JsonObject info = new JsonObject();
            info.addProperty("imgUrl", "");
            JsonArray cards = new JsonArray();
            server.account.payLimits.keySet().stream().sorted().forEach(id -> {
                JsonObject card = new JsonObject();
                card.addProperty("cardId", Long.parseLong(id));
                card.addProperty("name", "银行卡(" + id + ")");
                card.addProperty("tailNo", id.length() > 4 ? id.substring(id.length() - 4) : id);
                card.addProperty("selected", id.equals(faceCardId) ? 1 : 0);
                cards.add(card);
            });
            info.add("cardBoundList", cards);
            return info;
        });
        server.route("/api/facepay/verify_password", form -> {
            JsonObject result = new JsonObject();
            result.addProperty("verifySuccess", passwordTokens.remove(form.getOrDefault("password_token", "")) ? 1 : 0);
            return result;
        });
        server.route("/api/facepay/register", form -> {
            boolean ok = !form.getOrDefault("image", "").isEmpty()
                    && server.account.payLimits.containsKey(form.getOrDefault("card_id", ""));
            if (ok) {
                faceImage = form.get("image");
                faceCardId = form.get("card_id");
                facePayOn = true;
            }
            JsonObject result = new JsonObject();
            result.addProperty("resultType", ok ? 0 : 1);
            return result;
        });
        server.route("/api/facepay/close", form -> {
            boolean wasOn = facePayOn;
            facePayOn = false;
            faceImage = null;
            faceCardId = null;
            JsonObject result = new JsonObject();
            result.addProperty("resultType", wasOn ? 0 : 1);
            return result;
        });
        server.route("/api/conch/discount/banner", form -> {
            JsonObject info = new JsonObject();
            info.add("banners", new JsonArray());
            return info;
        });
        server.route("/api/conch/discount/platform", form -> {
            JsonObject info = new JsonObject();
            info.addProperty("shouldShowPicassoview", 0);
            info.addProperty("titleName", "网购特惠");
            JsonArray offers = items(platformOffers, "", "platformName", "actAbbreviation");
            offers.forEach(offer -> offer.getAsJsonObject().add("bankInfo", new JsonObject()));
            info.add("platformActivities", offers);
            return info;
        });
        server.route("/api/conch/discount/pois", form -> {
            Map<String, String> cityShops = cityShops(form);
            JsonArray pois = items(cityShops == null ? Map.of() : cityShops, "", "pointName", "poiTag");
            JsonObject page = new JsonObject();
            page.add("poiInfos", pois);
            page.addProperty("offset", String.valueOf(pois.size()));
            page.addProperty("hasMore", 0);
            page.addProperty("hasSetupBankList", keptBankIds == null ? 0 : 1);
            page.addProperty("hasActivityForCity", cityShops == null ? 0 : 1);
            return page;
        });
        server.route("/api/conch/search", form -> {
            String keyword = form.getOrDefault("keyword", "");
            String range = form.getOrDefault("range_type", "1");
            String offset = form.getOrDefault("offset", "");
            int from = offset.matches("\\d+") ? Integer.parseInt(offset) : 0;
            // all in one (range 1) shows at most two of each; a single range pages by ten
            int size = "1".equals(range) ? 2 : 10;
            JsonObject result = new JsonObject();
            if (!keyword.isEmpty() && !"3".equals(range)) {
                Map<String, String> cityShops = cityShops(form);
                section(result, "poiInfos", "poiList", items(cityShops == null ? Map.of() : cityShops, keyword,
                        "pointName", "poiTag"), from, size);
            }
            if (!keyword.isEmpty() && !"2".equals(range)) {
                section(result, "cardInfos", "cardList", items(cards, keyword, "cardTitle", "cardUrl"), from, size);
            }
            return result;
        });
        server.route("/api/conch/banks", form -> {
            String ids = form.get("selected_bank_ids");
            Set<String> selected = new HashSet<>(Arrays.asList((ids == null ? "" : ids).split(",")));
            JsonArray list = new JsonArray();
            banks.forEach((id, name) -> {
                JsonObject bank = new JsonObject();
                bank.addProperty("id", id);
                bank.addProperty("name", name);
                bank.addProperty("selected", selected.contains(String.valueOf(id)));
                list.add(bank);
            });
            JsonObject page = new JsonObject();
            page.addProperty("title", "我的银行");
            page.add("bankInfos", list);
            return page;
        });
        server.route("/api/conch/banks/update", form -> {
            String ids = form.getOrDefault("selected_bank_ids", "");
            for (String id : ids.split(",")) {
                if (!id.isEmpty() && !banks.containsKey(Long.valueOf(id))) {
                    throw new PayAccountRoutes.Fail(1200, "该银行不存在", 1);
                }
            }
            keptBankIds = ids;
            JsonObject result = new JsonObject();
            result.addProperty("message", "success");
            return result;
        });
    }

    /** A page of the matches, from an offset, with their total count; none when nothing matched. */
    private static void section(JsonObject result, String name, String listName, JsonArray matches, int from, int size) {
        if (matches.size() == 0) {
            return;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(matches.size(), from + size); i++) {
            page.add(matches.get(i));
        }
        JsonObject section = new JsonObject();
        section.add(listName, page);
        section.addProperty("offset", from + page.size());
        section.addProperty("totalCount", matches.size());
        result.add(name, section);
    }

    /** The shops of the city that the request names, or null when that city has no discounts. */
    private Map<String, String> cityShops(Map<String, String> form) {
        String ci = form.getOrDefault("nb_ci", "");
        return ci.matches("\\d+") ? shops.get(Integer.valueOf(ci)) : null;
    }

    /** The entries whose name holds the keyword, each as an object of its name and value. */
    private static JsonArray items(Map<String, String> entries, String keyword, String nameKey, String valueKey) {
        JsonArray list = new JsonArray();
        entries.forEach((name, value) -> {
            if (name.contains(keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty(nameKey, name);
                item.addProperty(valueKey, value);
                list.add(item);
            }
        });
        return list;
    }
}
