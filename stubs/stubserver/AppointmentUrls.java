/*
 * Part of the stand-in school server: the URLs of the appointments with teachers.
 * Table "appointments" (seed/appointment.json): one record an appointment, sent by a parent for a child
 * (ownerType "parent", childUserId) or by a teacher to children (ownerType "teacher"); its
 * "appointmentUsers" are the receivers, each with its own id (the auId), status and reason.
 * Statuses as AppoinUtils: 0 draft, 1 waiting, 2 accepted (预约中), 3 done, 4 failed, 5 refused,
 * 6 cancelled. Table "appointTeacherTimes": how many appointments a child may make with a teacher
 * in a school calendar. Teachers and children come from start.json's tables.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Registers the parent-side appointment handlers on a SchoolServer; they read call parameters and
 * change rows of the server's appointments table in place. A parent's own appointment moves from
 * save (a draft, or waiting when status 1 is sent) through publish to cancel or delete, and
 * ownAppointment checks ownership first. For a teacher's appointment, myReceived finds the child's
 * receiver entry; accept or refuse changes that entry, then settle recomputes the appointment's
 * status. leftTimes subtracts the child's live appointments from the teacher's allowance; save and
 * publish check it. List handlers filter rows, then page sorts them newest first.
 */
public class AppointmentUrls {

    static final int DRAFT = 0, WAIT = 1, ING = 2, SUCCESS = 3, FAIL = 4, REFUSE = 5, CANCEL = 6;

    public static void register(final SchoolServer s) {
        // The appointment QR code picture (any id): a plain placeholder image.
        s.stored.put("/ijinbu/qrcode/getQRcodeImage", qrPlaceholder());

        s.on("/ijinbu/app/appointmentService/sendByPage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject a : s.find("appointments", "ownerType", "parent", "ownerUserId", str(account, "userId"),
                        "childUserId", c.param("childUserId"))) {
                    JsonObject row = sendInfo(a);
                    if (!matchStatus(c, row.get("status").getAsInt())
                            || !contains(str(a, "content"), c.param("content"))
                            || !inDates(str(a, "apppointTime"), c.param("startTime"), c.param("endTime"))
                            || !teacherMatches(a, c.param("teaName"))) {
                        continue;
                    }
                    out.add(row);
                }
                return page(out, c);
            }
        });

        s.on("/ijinbu/app/appointmentService/sendDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                return sendInfo(ownAppointment(s, c));
            }
        });

        s.on("/ijinbu/app/appointmentService/save", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                int status = "1".equals(c.param("status")) ? WAIT : DRAFT;
                String teacherId = c.param("acceptUserId");
                String date = c.param("date");
                String place = c.param("place");
                String content = c.param("content");
                String childUserId = c.param("childUserId");
                if (empty(childUserId)) {
                    throw new SchoolServer.Fail("请先选择孩子");
                }
                if (status == WAIT && (empty(teacherId) || empty(date) || empty(place) || empty(content))) {
                    throw new SchoolServer.Fail("请填写完整的预约对象、时间、地点和内容");
                }
                if (status == DRAFT && empty(teacherId) && empty(date) && empty(place) && empty(content)) {
                    throw new SchoolServer.Fail("请最少选择预约对象或时间或地点或主题");
                }
                JsonObject teacher = null;
                if (!empty(teacherId)) {
                    teacher = first(s.find("teachers", "userId", teacherId));
                    if (teacher == null) {
                        throw new SchoolServer.Fail("预约对象不存在");
                    }
                }
                JsonObject a = null;
                if (!empty(c.param("id"))) {
                    a = ownAppointment(s, c);
                    if (a.get("status").getAsInt() != DRAFT) {
                        throw new SchoolServer.Fail("只能修改未发布的预约");
                    }
                }
                if (status == WAIT && teacher != null && leftTimes(s, account, childUserId, teacher, a) <= 0) {
                    throw new SchoolServer.Fail("该老师的预约次数已用完");
                }
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("id", s.newId());
                    a.addProperty("ownerType", "parent");
                    a.addProperty("ownerUserId", str(account, "userId"));
                    a.addProperty("ownerUserName", str(account, "userName"));
                    a.addProperty("childUserId", childUserId);
                    a.addProperty("fromType", 2);
                    a.addProperty("createTime", now());
                    a.addProperty("status", status);
                    s.table("appointments").add(a);
                }
                a.addProperty("content", content);
                a.addProperty("place", place);
                a.addProperty("apppointTime", date);
                a.addProperty("carNumber", c.param("carNumber"));
                a.addProperty("status", status);
                JsonArray users = new JsonArray();
                if (teacher != null) {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", s.newId());
                    u.addProperty("toUserId", str(teacher, "userId"));
                    u.addProperty("toName", stripTitle(str(teacher, "name")));
                    u.addProperty("photo", str(teacher, "headImage"));
                    u.addProperty("status", status);
                    users.add(u);
                }
                a.add("appointmentUsers", users);
                return str(a, "id");
            }
        });

        s.on("/ijinbu/app/appointmentService/publish", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject a = ownAppointment(s, c);
                if (a.get("status").getAsInt() != DRAFT) {
                    throw new SchoolServer.Fail("该预约已发布");
                }
                if (expired(a)) {
                    throw new SchoolServer.Fail("预约时间已过，不能发布");
                }
                JsonArray users = a.getAsJsonArray("appointmentUsers");
                if (users == null || users.size() == 0 || empty(str(a, "apppointTime")) || empty(str(a, "place"))
                        || empty(str(a, "content"))) {
                    throw new SchoolServer.Fail("请先编辑完整的预约对象、时间、地点和内容");
                }
                JsonObject teacher = first(s.find("teachers", "userId", str(users.get(0).getAsJsonObject(), "toUserId")));
                if (teacher != null && leftTimes(s, c.account(), str(a, "childUserId"), teacher, a) <= 0) {
                    throw new SchoolServer.Fail("该老师的预约次数已用完");
                }
                a.addProperty("status", WAIT);
                for (JsonElement u : users) {
                    u.getAsJsonObject().addProperty("status", WAIT);
                }
                return null;
            }
        });

        s.on("/ijinbu/app/appointmentService/cancel", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject a = ownAppointment(s, c);
                int status = a.get("status").getAsInt();
                if (status != WAIT && status != ING) {
                    throw new SchoolServer.Fail("该预约当前不能取消");
                }
                if (empty(c.param("reason"))) {
                    throw new SchoolServer.Fail("请输入取消原因");
                }
                a.addProperty("status", CANCEL);
                a.addProperty("causeFailedByUser", "1");
                a.addProperty("reasonContent", c.param("reason"));
                for (JsonElement u : users(a)) {
                    u.getAsJsonObject().addProperty("status", CANCEL);
                }
                return null;
            }
        });

        s.on("/ijinbu/app/appointmentService/delete", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject a = ownAppointment(s, c);
                if (a.get("status").getAsInt() == ING) {
                    throw new SchoolServer.Fail("预约进行中，请先取消预约");
                }
                s.table("appointments").remove(a);
                return null;
            }
        });

        s.on("/ijinbu/app/appointmentService/receiveByPage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String childUserId = c.param("childUserId");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject a : s.find("appointments", "ownerType", "teacher")) {
                    for (JsonElement e : users(a)) {
                        JsonObject u = e.getAsJsonObject();
                        if (!str(u, "toUserId").equals(childUserId)) {
                            continue;
                        }
                        JsonObject row = receiveInfo(s, a, u);
                        if (matchStatus(c, u.get("status").getAsInt())
                                && contains(str(a, "content"), c.param("content"))
                                && contains(str(a, "ownerUserName"), c.param("teaName"))
                                && inDates(str(a, "apppointTime"), c.param("startTime"), c.param("endTime"))) {
                            out.add(row);
                        }
                    }
                }
                return page(out, c);
            }
        });

        s.on("/ijinbu/app/appointmentService/receiveDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject[] au = myReceived(s, c);
                return receiveInfo(s, au[0], au[1]);
            }
        });

        s.on("/ijinbu/app/appointmentService/accept", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject[] au = myReceived(s, c);
                if (au[1].get("status").getAsInt() != WAIT) {
                    throw new SchoolServer.Fail("该预约已处理");
                }
                au[1].addProperty("status", ING);
                au[1].addProperty("carNumber", c.param("carNumber"));
                settle(au[0]);
                return null;
            }
        });

        s.on("/ijinbu/app/appointmentService/refuse", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject[] au = myReceived(s, c);
                if (au[1].get("status").getAsInt() != WAIT) {
                    throw new SchoolServer.Fail("该预约已处理");
                }
                if (empty(c.param("reason"))) {
                    throw new SchoolServer.Fail("请输入拒绝原因");
                }
                au[1].addProperty("status", REFUSE);
                au[1].addProperty("reason", c.param("reason"));
                au[1].addProperty("causeFailedUser", "2");
                settle(au[0]);
                return null;
            }
        });

        s.on("/ijinbu/app/public/teachersAppointmentTimes", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonObject child = child(s, account, c);
                if (child == null) {
                    throw new SchoolServer.Fail("请先选择孩子");
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject t : s.find("teachers", "classId", str(child, "classId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", str(t, "userId"));
                    row.addProperty("operName", stripTitle(str(t, "name")));
                    row.addProperty("operImg", str(t, "headImage"));
                    row.addProperty("subject", str(t, "subject"));
                    row.addProperty("leftTimes", leftTimes(s, account, str(child, "childUserId"), t, null));
                    out.add(row);
                }
                return out;
            }
        });
    }

    /** The receiver's view of one teacher appointment. */
    static JsonObject receiveInfo(SchoolServer s, JsonObject a, JsonObject u) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(a, "id"));
        row.addProperty("appointmentId", str(a, "id"));
        row.addProperty("auId", str(u, "id"));
        row.addProperty("toUserId", str(u, "toUserId"));
        row.addProperty("curStatus", u.get("status").getAsInt());
        row.addProperty("ownerUserId", str(a, "ownerUserId"));
        row.addProperty("ownerUserName", stripTitle(str(a, "ownerUserName")));
        JsonObject teacher = first(s.find("teachers", "userId", str(a, "ownerUserId")));
        row.addProperty("photo", teacher == null ? "" : str(teacher, "headImage"));
        row.addProperty("apppointTime", str(a, "apppointTime"));
        row.addProperty("place", str(a, "place"));
        row.addProperty("content", str(a, "content"));
        row.addProperty("createTime", str(a, "createTime"));
        row.addProperty("reason", u.get("status").getAsInt() == CANCEL && !empty(str(a, "reasonContent"))
                ? str(a, "reasonContent") : str(u, "reason"));
        row.addProperty("causeFailedUser", str(u, "causeFailedUser"));
        row.addProperty("carNumber", str(u, "carNumber"));
        return row;
    }

    /** The sender's view: the record with its receiver counts and the draft's expiry. */
    static JsonObject sendInfo(JsonObject a) {
        JsonObject row = a.deepCopy();
        int accept = 0, failed = 0, wait = 0;
        JsonArray users = users(a);
        for (JsonElement e : users) {
            int st = e.getAsJsonObject().get("status").getAsInt();
            if (st == ING || st == SUCCESS) {
                accept++;
            } else if (st == REFUSE || st == FAIL || st == CANCEL) {
                failed++;
            } else if (st == WAIT) {
                wait++;
            }
        }
        row.addProperty("countNum", users.size());
        row.addProperty("acceptNum", accept);
        row.addProperty("accept", accept);
        row.addProperty("failedNum", failed);
        row.addProperty("waitAccept", wait);
        row.addProperty("expireAppointTime", a.get("status").getAsInt() == DRAFT && expired(a) ? 1 : 0);
        row.add("appointmentUsers", users.deepCopy());
        return row;
    }

    /** After a receiver answered: accepted by one = 预约中; refused by all = 预约失败. */
    static void settle(JsonObject a) {
        boolean anyAccepted = false, allRefused = true;
        for (JsonElement e : users(a)) {
            int st = e.getAsJsonObject().get("status").getAsInt();
            anyAccepted |= st == ING || st == SUCCESS;
            allRefused &= st == REFUSE;
        }
        if (anyAccepted) {
            a.addProperty("status", ING);
        } else if (allRefused) {
            a.addProperty("status", FAIL);
        }
    }

    /** Times left = the calendar's allowance for the teacher minus this child's live appointments with him. */
    static int leftTimes(SchoolServer s, JsonObject account, String childUserId, JsonObject teacher, JsonObject except) {
        JsonObject child = first(s.find("children", "childUserId", childUserId));
        String calendarId = null;
        if (child != null) {
            JsonObject clazz = first(s.find("classes", "cid", str(child, "classId")));
            calendarId = clazz == null ? null : str(clazz, "calendarId");
        }
        JsonObject allowance = first(s.find("appointTeacherTimes", "teacherId", str(teacher, "userId"), "calendarId", calendarId));
        int times = allowance == null ? 0 : allowance.get("times").getAsInt();
        for (JsonObject a : s.find("appointments", "ownerType", "parent", "ownerUserId", str(account, "userId"), "childUserId", childUserId)) {
            if (a == except || !a.has("status")) {
                continue;
            }
            int st = a.get("status").getAsInt();
            if ((st != WAIT && st != ING && st != SUCCESS)) {
                continue;
            }
            for (JsonElement u : users(a)) {
                if (str(u.getAsJsonObject(), "toUserId").equals(str(teacher, "userId"))) {
                    times--;
                    break;
                }
            }
        }
        return Math.max(times, 0);
    }

    /** The appointment "id" sent by this account; Fail when it is not there or not its own. */
    static JsonObject ownAppointment(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        JsonObject account = c.account();
        JsonObject a = first(s.find("appointments", "id", c.param("id")));
        if (a == null || empty(c.param("id"))) {
            throw new SchoolServer.Fail("该预约不存在或已删除");
        }
        if (!"parent".equals(str(a, "ownerType")) || !str(a, "ownerUserId").equals(str(account, "userId"))) {
            throw new SchoolServer.Fail("无权操作该预约");
        }
        return a;
    }

    /** The received appointment and its receiver record for the auId "id", for one of this account's children. */
    static JsonObject[] myReceived(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        JsonObject account = c.account();
        String auId = c.param("id");
        for (JsonObject a : s.find("appointments", "ownerType", "teacher")) {
            for (JsonElement e : users(a)) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "id").equals(auId)) {
                    if (s.find("children", "childUserId", str(u, "toUserId"), "parentId", str(account, "userId")).isEmpty()) {
                        throw new SchoolServer.Fail("无权查看该预约");
                    }
                    return new JsonObject[]{a, u};
                }
            }
        }
        throw new SchoolServer.Fail("该预约不存在或已删除");
    }

    /** The child the call is about: studentId (sid or uid), else childUserId; only this account's. */
    static JsonObject child(SchoolServer s, JsonObject account, SchoolServer.Call c) {
        String parentId = str(account, "userId");
        String[] keys = {c.param("studentId"), c.param("childUserId"), c.param("childId")};
        for (String k : keys) {
            if (empty(k)) {
                continue;
            }
            JsonObject ch = first(s.find("children", "childUserId", k, "parentId", parentId));
            if (ch == null) {
                ch = first(s.find("children", "sid", k, "parentId", parentId));
            }
            if (ch != null) {
                return ch;
            }
        }
        return null;
    }

    static boolean matchStatus(SchoolServer.Call c, int status) {
        String want = c.param("status");
        return empty(want) || String.valueOf(status).equals(want.trim());
    }

    static boolean teacherMatches(JsonObject a, String name) {
        if (empty(name)) {
            return true;
        }
        for (JsonElement u : users(a)) {
            if (contains(str(u.getAsJsonObject(), "toName"), name)) {
                return true;
            }
        }
        return false;
    }

    /** Dates come as yyyy/MM/dd (or yyyy-MM-dd); the appointment time as yyyy-MM-dd HH:mm:ss. */
    static boolean inDates(String time, String start, String end) {
        if (empty(start) && empty(end)) {
            return true;
        }
        if (empty(time) || time.length() < 10) {
            return false;
        }
        String day = time.substring(0, 10);
        if (!empty(start) && day.compareTo(start.trim().replace('/', '-')) < 0) {
            return false;
        }
        return empty(end) || day.compareTo(end.trim().replace('/', '-')) <= 0;
    }

    static boolean expired(JsonObject a) {
        String t = str(a, "apppointTime");
        return !empty(t) && t.compareTo(now()) < 0;
    }

    /** One page (pageNo from 1, pageSize default 10), newest first. */
    static JsonObject page(List<JsonObject> rows, SchoolServer.Call c) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject o1, JsonObject o2) {
                return str(o2, "createTime").compareTo(str(o1, "createTime"));
            }
        });
        return SchoolServer.page(rows, toInt(c.param("pageNo"), 1), toInt(c.param("pageSize"), 10));
    }

    static JsonArray users(JsonObject a) {
        JsonArray users = a.getAsJsonArray("appointmentUsers");
        return users == null ? new JsonArray() : users;
    }

    /** Teachers are named like "李老师"; the screens add "老师" themselves. */
    static String stripTitle(String name) {
        return name.endsWith("老师") && name.length() > 2 ? name.substring(0, name.length() - 2) : name;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean contains(String value, String part) {
        return empty(part) || (value != null && value.contains(part.trim()));
    }

    static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static byte[] qrPlaceholder() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.BLACK);
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if ((i * 3 + j * 5) % 4 == 0) {
                    g.fillRect(i * 8, j * 8, 8, 8);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
