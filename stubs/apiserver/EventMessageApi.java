// Stand-in for the app server's activity messages (part paotui-modules), registered on the API server
// stand-in: messages that the server side posts (post()), listed newest first by app/message/listAll
// (couriers) and v1/businessMsg/list (merchants); opening a message's detail page (the path that the
// message list opens) reads it, so the next listing shows it read. Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventMessageApi {
    static class Message {
        final long id;
        final String title;
        final int time;
        boolean read;

        Message(long id, String title, int time) {
            this.id = id;
            this.title = title;
            this.time = time;
        }
    }

    final List<Message> messages = new ArrayList<>();

    public static EventMessageApi register(ApiServer server) {
        EventMessageApi api = new EventMessageApi();
        server.handlers.put("/app/message/listAll", api::listAll);
        server.handlers.put("/v1/businessMsg/list", api::listAll);
        server.handlers.put("/page/paotui2b/v3.8.5/messageDetail.shtml", api::detail);
        server.handlers.put("/static/message/detail", api::detail);
        return api;
    }

    public synchronized long post(String title) {
        Message m = new Message(messages.size() + 1, title, (int) (System.currentTimeMillis() / 1000));
        messages.add(m);
        return m.id;
    }

    /** Newest first, pageNum counted from 1. */
    synchronized JSONObject listAll(Map<String, String> f) throws JSONException {
        int size = Math.max(1, ApiServer.parse(f.getOrDefault("pageSize", "20")));
        int page = Math.max(1, ApiServer.parse(f.getOrDefault("pageNum", "1")));
        JSONArray list = new JSONArray();
        for (int i = messages.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            Message m = messages.get(i);
            list.put(new JSONObject().put("msgId", m.id).put("msgTitle", m.title).put("read", m.read ? 1 : 0)
                    .put("createTime", m.time).put("updateTime", m.time));
        }
        return ApiServer.ok(list);
    }

    synchronized JSONObject detail(Map<String, String> f) throws JSONException {
        long id = ApiServer.parse(f.getOrDefault("msgId", "0"));
        for (Message m : messages) {
            if (m.id == id) {
                m.read = true;
                return ApiServer.ok(new JSONObject().put("msgId", m.id).put("msgTitle", m.title));
            }
        }
        return new JSONObject().put("code", 2).put("msg", "消息不存在");
    }
}
