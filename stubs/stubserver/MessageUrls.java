/*
 * Part of the stand-in school server: the URLs of the message centre, school notices and news
 *: the message kinds with unread counts, the notices of one kind (leave, appointment,
 * class change, system, course adjust) with read / read all / delete, school messages (detail,
 * reply), the school notices the parent received (list, search, detail, reply, delete) and the
 * news lists.
 * Data: seed/message.json (notices, schoolMessages, receivedNotices, newsNavigates, news); the
 * school news list itself (schoolInformations/list, table schoolNews) is served by TimetableHomeworkNewsUrls.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageUrls {

    /** Message-centre kinds backed by the notices table (noticeType = kind). */
    private static final String[] NOTICE_KINDS = {"2", "3", "4", "5", "7"};

    public static void register(final SchoolServer s) {
        for (String table : new String[]{"news"}) {
            for (JsonObject n : s.table(table)) {
                try {
                    s.stored.put(LeaveUrls.str(n, "url"), ("<html><head><meta charset=\"utf-8\"></head><body>"
                            + LeaveUrls.str(n, "html") + "</body></html>").getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        // The attachments of the seeded school notices.
        for (JsonObject n : s.table("receivedNotices")) {
            JsonElement res = n.get("resources");
            if (res != null && res.isJsonArray()) {
                for (JsonElement r : res.getAsJsonArray()) {
                    String url = LeaveUrls.str(r.getAsJsonObject(), "url");
                    if (url != null && !s.stored.containsKey(url)) {
                        try {
                            s.stored.put(url, (LeaveUrls.str(n, "title") + "\n" + LeaveUrls.str(r.getAsJsonObject(), "originalName")).getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }

        s.on("/ijinbu/app/parentMessageCenter/simpleAllMessage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = LeaveUrls.child(s, c);
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                List<JsonObject> received = mine(s, "receivedNotices", child);
                if (!received.isEmpty()) {
                    sortDesc(received, "noticeTime");
                    JsonObject latest = received.get(0);
                    out.add(kind(1, LeaveUrls.str(latest, "title"), LeaveUrls.str(latest, "noticeTime"),
                            LeaveUrls.str(latest, "important"), unread(received)));
                }
                for (String type : NOTICE_KINDS) {
                    List<JsonObject> rows = notices(s, child, type);
                    if (rows.isEmpty()) {
                        continue;
                    }
                    JsonObject latest = rows.get(0);
                    out.add(kind(Integer.parseInt(type), LeaveUrls.str(latest, "title"), LeaveUrls.str(latest, "createTime"), "", unread(rows)));
                }
                return out;
            }
        });

        s.on("/ijinbu/app/infoCommonNoticeService/getNoticesList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = LeaveUrls.child(s, c);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject n : notices(s, child, c.param("noticeType"))) {
                    JsonObject o = n.deepCopy();
                    o.remove("content");
                    rows.add(o);
                }
                return SchoolServer.page(rows, LeaveUrls.toInt(c.param("pageNo"), 1), LeaveUrls.toInt(c.param("pageSize"), 10));
            }
        });

        s.on("/ijinbu/app/parentMessageCenter/readMessage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject n = message(s, c);
                n.addProperty("isRead", "1");
                return null;
            }
        });

        s.on("/ijinbu/app/parentMessageCenter/delMessage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject n = message(s, c);
                s.table("notices").remove(n);
                s.table("schoolMessages").remove(n);
                return null;
            }
        });

        s.on("/ijinbu/app/infoCommonNoticeService/updateToReadByNoticeType", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = LeaveUrls.child(s, c);
                if (LeaveUrls.isEmpty(c.param("noticeType"))) {
                    throw new SchoolServer.Fail("消息类型不能为空");
                }
                for (JsonObject n : notices(s, child, c.param("noticeType"))) {
                    n.addProperty("isRead", "1");
                }
                return null;
            }
        });

        // A school message in full; a system notice is answered in the same shape.
        s.on("/ijinbu/app/parentMessageCenter/detailedSchoolMessage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject n = message(s, c);
                if (s.table("schoolMessages").contains(n)) {
                    n.addProperty("isRead", "1");
                    JsonObject o = n.deepCopy();
                    o.remove("replies");
                    return o;
                }
                JsonObject o = new JsonObject();
                o.add("id", n.get("id"));
                o.addProperty("type", "1");
                o.add("title", n.get("title"));
                o.addProperty("publishDepart", "系统消息");
                o.add("publishTime", n.get("createTime"));
                o.add("content", n.has("content") ? n.get("content") : n.get("title"));
                o.add("icons", new JsonArray());
                o.add("sounds", new JsonArray());
                o.addProperty("isReply", 0);
                return o;
            }
        });

        s.on("/ijinbu/app/parentMessageCenter/replySchoolMessage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                String text = c.param("text");
                if (LeaveUrls.isEmpty(text)) {
                    throw new SchoolServer.Fail("请输入回复内容");
                }
                List<JsonObject> rows = s.find("schoolMessages", "id", c.param("userMsgId"), "parentId", LeaveUrls.str(account, "userId"));
                if (LeaveUrls.isEmpty(c.param("userMsgId")) || rows.isEmpty()) {
                    throw new SchoolServer.Fail("通知不存在");
                }
                JsonObject m = rows.get(0);
                if (m.get("isReply").getAsInt() != 2) {
                    throw new SchoolServer.Fail(m.get("isReply").getAsInt() == 1 ? "您已回复过该通知" : "该通知无需回复");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("userId", LeaveUrls.str(account, "userId"));
                reply.addProperty("text", text.trim());
                reply.addProperty("time", LeaveUrls.now("yyyy-MM-dd HH:mm"));
                m.getAsJsonArray("replies").add(reply);
                m.addProperty("isReply", 1);
                return null;
            }
        });

        s.on("/ijinbu/app/info/getReceiveByPage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = LeaveUrls.child(s, c);
                String keyword = c.param("keyword");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject n : mine(s, "receivedNotices", child)) {
                    if (!LeaveUrls.isEmpty(keyword) && !LeaveUrls.str(n, "title").contains(keyword.trim())) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"receiveId", "title", "createUserName", "noticeTime", "important", "isRead", "needReply"}) {
                        o.add(f, n.get(f));
                    }
                    rows.add(o);
                }
                sortDesc(rows, "noticeTime");
                return SchoolServer.page(rows, LeaveUrls.toInt(c.param("pageNo"), 1), LeaveUrls.toInt(c.param("pageSize"), 20));
            }
        });

        s.on("/ijinbu/app/info/getReceiveDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject n = received(s, c, c.param("id"));
                n.addProperty("isRead", "1");
                JsonObject o = new JsonObject();
                o.add("id", n.get("receiveId"));
                for (String f : new String[]{"title", "content", "createUserName", "noticeTime", "important", "resources", "eduInfoReply"}) {
                    o.add(f, n.get(f));
                }
                return o;
            }
        });

        s.on("/ijinbu/app/info/delReceiveNotice", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String ids = c.param("ids");
                if (LeaveUrls.isEmpty(ids)) {
                    throw new SchoolServer.Fail("请先选择删除对象!");
                }
                List<JsonObject> gone = new ArrayList<JsonObject>();
                for (String id : ids.split(",")) {
                    gone.add(received(s, c, id.trim()));
                }
                s.table("receivedNotices").removeAll(gone);
                return null;
            }
        });

        s.on("/ijinbu/app/info/reply", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject n = received(s, c, c.param("receiveId"));
                String content = c.param("content");
                if (LeaveUrls.isEmpty(content)) {
                    throw new SchoolServer.Fail("请输入内容后提交回复");
                }
                if (!"1".equals(LeaveUrls.str(n, "needReply"))) {
                    throw new SchoolServer.Fail("该通知无需回复");
                }
                JsonElement old = n.get("eduInfoReply");
                if (old != null && !old.isJsonNull()) {
                    throw new SchoolServer.Fail("您已回复过该通知");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("content", content.trim());
                reply.addProperty("replyTime", LeaveUrls.now("yyyy-MM-dd HH:mm"));
                reply.addProperty("clientType", c.param("clientType"));
                n.add("eduInfoReply", reply);
                return null;
            }
        });

        s.on("/ijinbu/app/eduInformations/navigate", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return s.table("newsNavigates");
            }
        });

        s.on("/ijinbu/app/eduInformations/list", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return newsPage(s.find("news", "navigateId", c.param("navigateId")),
                        LeaveUrls.toInt(c.param("start"), 1), LeaveUrls.toInt(c.param("limit"), 10));
            }
        });

        // The article's HTML, by the url of the list item.
        s.on("/ijinbu/app/eduInformations/getNewsDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String url = c.param("url");
                for (String table : new String[]{"news", "schoolNews"}) {
                    List<JsonObject> rows = s.find(table, "url", url);
                    if (!LeaveUrls.isEmpty(url) && !rows.isEmpty()) {
                        JsonObject n = rows.get(0);
                        if (n.has("html")) {
                            return LeaveUrls.str(n, "html");
                        }
                        byte[] page = s.stored.get(url);
                        if (page != null) {
                            try {
                                return new String(page, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                        return "<h3>" + LeaveUrls.str(n, "title") + "</h3><p>" + LeaveUrls.str(n, "source") + " " + LeaveUrls.str(n, "publishTime") + "</p>";
                    }
                }
                throw new SchoolServer.Fail("文章不存在");
            }
        });
    }

    private static Map<String, Object> kind(int kind, String title, String time, String type, int noRead) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("msgKind", kind);
        m.put("title", title);
        m.put("publishTime", time);
        m.put("type", type == null ? "" : type);
        m.put("noRead", noRead);
        m.put("image", "");
        return m;
    }

    private static int unread(List<JsonObject> rows) {
        int n = 0;
        for (JsonObject r : rows) {
            if (!"1".equals(LeaveUrls.str(r, "isRead"))) {
                n++;
            }
        }
        return n;
    }

    /** The rows of a table that belong to the account and are about this child or no child. */
    private static List<JsonObject> mine(SchoolServer s, String table, JsonObject child) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.find(table, "parentId", LeaveUrls.str(child, "parentId"))) {
            String childId = LeaveUrls.str(r, "childId");
            if (childId == null || childId.equals(LeaveUrls.str(child, "childId"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The account's notices of one type for this child, newest first. */
    private static List<JsonObject> notices(SchoolServer s, JsonObject child, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : mine(s, "notices", child)) {
            if (type == null || type.equals(LeaveUrls.str(r, "noticeType"))) {
                out.add(r);
            }
        }
        sortDesc(out, "createTime");
        return out;
    }

    /** The notice or school message userMsgId of the account. */
    private static JsonObject message(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        JsonObject account = c.account();
        String id = c.param("userMsgId");
        if (!LeaveUrls.isEmpty(id)) {
            for (String table : new String[]{"notices", "schoolMessages"}) {
                List<JsonObject> rows = s.find(table, "id", id, "parentId", LeaveUrls.str(account, "userId"));
                if (!rows.isEmpty()) {
                    return rows.get(0);
                }
            }
        }
        throw new SchoolServer.Fail("消息不存在");
    }

    private static JsonObject received(SchoolServer s, SchoolServer.Call c, String id) throws SchoolServer.Fail {
        JsonObject account = c.account();
        List<JsonObject> rows = s.find("receivedNotices", "receiveId", id, "parentId", LeaveUrls.str(account, "userId"));
        if (LeaveUrls.isEmpty(id) || rows.isEmpty()) {
            throw new SchoolServer.Fail("通知不存在");
        }
        return rows.get(0);
    }

    private static JsonObject newsPage(List<JsonObject> rows, int pageNo, int pageSize) {
        sortDesc(rows, "publishTime");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject n : rows) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"title", "covers", "source", "publishTime", "url"}) {
                o.add(f, n.get(f));
            }
            items.add(o);
        }
        return SchoolServer.page(items, pageNo, pageSize);
    }

    static void sortDesc(List<JsonObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(LeaveUrls.str(b, field)).compareTo(String.valueOf(LeaveUrls.str(a, field)));
            }
        });
    }
}
