// Stand-in for the app server's feedback endpoints (part paotui-modules), registered on the API server
// stand-in: in-memory tickets, each with its conversation. A ticket that the user creates or answers is
// listed afterwards; the service's answer (answer(), the server side's own call) counts as unread until
// the user opens the ticket. Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackApi {
    static final String[][] TYPES = {{"1", "投诉配送员"}, {"2", "订单投诉"}, {"3", "上传日志"}};
    static final int OPEN = 10;

    static class Message {
        final String content;
        final List<String> images;
        final boolean fromUser;

        Message(String content, List<String> images, boolean fromUser) {
            this.content = content;
            this.images = images;
            this.fromUser = fromUser;
        }
    }

    static class Ticket {
        final String id;
        final int type;
        final String content;
        final int time;
        int status = OPEN;
        int unreadCount;
        final List<Message> messages = new ArrayList<>();

        Ticket(String id, int type, String content, int time) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.time = time;
        }
    }

    final List<Ticket> tickets = new ArrayList<>();

    public static FeedbackApi register(ApiServer server) {
        FeedbackApi api = new FeedbackApi();
        server.handlers.put("/feedback/typeList", api::typeList);
        server.handlers.put("/feedback/create", api::create);
        server.handlers.put("/feedback/list", api::list);
        server.handlers.put("/feedback/detail", api::detail);
        server.handlers.put("/feedback/reply", api::reply);
        server.handlers.put("/feedback/unreadCount", api::unreadCount);
        return api;
    }

    /** The service answers ticket id: the answer is unread until the user opens the ticket. */
    public synchronized void answer(String id, String content) {
        Ticket ticket = find(id);
        ticket.messages.add(new Message(content, new ArrayList<>(), false));
        ticket.unreadCount++;
    }

    JSONObject typeList(Map<String, String> f) throws JSONException {
        JSONArray types = new JSONArray();
        for (String[] t : TYPES) {
            types.put(new JSONObject().put("type", Integer.parseInt(t[0])).put("typeName", t[1]));
        }
        return ApiServer.ok(new JSONObject().put("typeList", types));
    }

    synchronized JSONObject create(Map<String, String> f) throws JSONException {
        String content = f.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return error(1, "请填写反馈内容");
        }
        Ticket ticket = new Ticket(String.valueOf(tickets.size() + 1), ApiServer.parse(f.getOrDefault("type", "0")), content,
                (int) (System.currentTimeMillis() / 1000));
        ticket.messages.add(new Message(content, images(f.get("imageUrls")), true));
        tickets.add(ticket);
        return ApiServer.ok(new JSONObject().put("status", ticket.status).put("feedbackList", new JSONArray().put(vo(ticket))));
    }

    /** Newest first, pageNo counted from 1. */
    synchronized JSONObject list(Map<String, String> f) throws JSONException {
        int size = Math.max(1, ApiServer.parse(f.getOrDefault("pageSize", "20")));
        int page = Math.max(1, ApiServer.parse(f.getOrDefault("pageNo", "1")));
        JSONArray list = new JSONArray();
        for (int i = tickets.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            list.put(vo(tickets.get(i)));
        }
        return ApiServer.ok(new JSONObject().put("feedbackList", list));
    }

    /** The ticket's conversation, oldest first; opening it reads the service's answers. */
    synchronized JSONObject detail(Map<String, String> f) throws JSONException {
        Ticket ticket = find(f.get("id"));
        if (ticket == null) {
            return error(2, "反馈不存在");
        }
        ticket.unreadCount = 0;
        JSONArray messages = new JSONArray();
        for (Message m : ticket.messages) {
            messages.put(new JSONObject().put("content", m.content).put("imageList", new JSONArray(m.images)).put("fromUser", m.fromUser));
        }
        return ApiServer.ok(new JSONObject().put("status", ticket.status).put("feedbackList", messages));
    }

    synchronized JSONObject reply(Map<String, String> f) throws JSONException {
        Ticket ticket = find(f.get("id"));
        if (ticket == null) {
            return error(2, "反馈不存在");
        }
        ticket.messages.add(new Message(f.getOrDefault("content", ""), images(f.get("imageUrls")), true));
        return ApiServer.ok("");
    }

    synchronized JSONObject unreadCount(Map<String, String> f) throws JSONException {
        int unread = 0;
        for (Ticket t : tickets) {
            unread += t.unreadCount;
        }
        return ApiServer.ok(new JSONObject().put("unreadCount", unread));
    }

    Ticket find(String id) {
        for (Ticket t : tickets) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The picture URLs that the app sends as a JSON array. */
    static List<String> images(String json) throws JSONException {
        List<String> images = new ArrayList<>();
        if (json != null && !json.trim().isEmpty()) {
            JSONArray urls = new JSONArray(json);
            for (int i = 0; i < urls.length(); i++) {
                images.add(urls.getString(i));
            }
        }
        return images;
    }

    static JSONObject vo(Ticket t) throws JSONException {
        String typeName = "";
        for (String[] type : TYPES) {
            if (Integer.parseInt(type[0]) == t.type) {
                typeName = type[1];
            }
        }
        return new JSONObject().put("id", t.id).put("type", t.type).put("typeName", typeName).put("content", t.content)
                .put("status", t.status).put("time", t.time).put("unreadCount", t.unreadCount);
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
