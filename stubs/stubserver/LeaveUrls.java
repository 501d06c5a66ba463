/*
 * Part of the stand-in school server: the URLs of asking for leave: the leave types,
 * the parent's leave requests (list, detail, apply, edit, cancel) and the course adjustments
 * of a teacher's leave. Data: seed/leave.json (leaveTypes, leaves, courseAdjusts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaveUrls {

    static final String[] STATUS_NAMES = {"待审批", "审批中", "审批成功", "审批失败", "已撤销"};

    public static void register(final SchoolServer s) {

        s.on("/ijinbu/app/teacherVacationService/getAllVacationType", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (JsonObject t : s.find("leaveTypes", "type", c.param("type"))) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("code", str(t, "code"));
                    m.put("name", str(t, "name"));
                    m.put("maxDay", t.get("maxDay").getAsInt());
                    out.add(m);
                }
                return out;
            }
        });

        s.on("/ijinbu/app/studentLeaveService/findStudentLeaveListForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = child(s, c);
                String status = c.param("vacationStatus");
                String start = c.param("startDate");
                String end = c.param("endDate");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject l : s.find("leaves", "childId", str(child, "childId"))) {
                    if (!isEmpty(status) && !status.equals(str(l, "vacationStatus"))) {
                        continue;
                    }
                    // a leave is in the range when it overlaps it
                    if (!isEmpty(end) && day(str(l, "beginTimeStr")).compareTo(end) > 0) {
                        continue;
                    }
                    if (!isEmpty(start) && day(str(l, "endTimeStr")).compareTo(start) < 0) {
                        continue;
                    }
                    rows.add(l);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "createTime").compareTo(str(a, "createTime"));
                    }
                });
                return SchoolServer.page(rows, toInt(c.param("pageNo"), 1), toInt(c.param("pageSize"), 15));
            }
        });

        s.on("/ijinbu/app/studentLeaveService/detailStudentLeaveForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return leave(s, c.param("id")).deepCopy();
            }
        });

        s.on("/ijinbu/app/studentLeaveService/saveStudentLeaveForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonObject child = child(s, c);
                if (!"1".equals(str(child, "major"))) {
                    throw new SchoolServer.Fail("只有主监护人可以申请请假");
                }
                JsonObject l = new JsonObject();
                fill(s, c, l);
                l.addProperty("id", Integer.parseInt(s.newId()));
                l.addProperty("childId", str(child, "childId"));
                l.addProperty("childUserId", str(child, "childUserId"));
                l.addProperty("clazz", str(child, "classId"));
                l.addProperty("parentId", str(account, "userId"));
                l.addProperty("userId", str(account, "userId"));
                l.addProperty("stuName", str(child, "name"));
                String now = now("yyyy-MM-dd HH:mm:ss");
                l.addProperty("applyTime", now.substring(0, 16));
                l.addProperty("createTime", now);
                l.addProperty("updateTime", now);
                l.addProperty("procInstId", "proc" + str(l, "id"));
                l.addProperty("vacationCode", "QJ" + now("yyyyMMddHHmmss"));
                l.addProperty("operImg", "");
                setStatus(l, 0);
                JsonArray steps = new JsonArray();
                List<JsonObject> teachers = s.find("teachers", "classId", str(child, "classId"));
                if (!teachers.isEmpty()) {
                    JsonObject step = new JsonObject();
                    step.addProperty("userId", str(teachers.get(0), "userId"));
                    step.addProperty("userName", str(teachers.get(0), "name"));
                    step.addProperty("userIcon", str(teachers.get(0), "headImage"));
                    step.add("historicWithComment", null);
                    steps.add(step);
                }
                l.add("studentApprover", steps);
                s.table("leaves").add(l);
                notice(s, l, str(child, "name") + "的" + str(l, "vacationTypeName") + "申请已提交，等待老师审批");
                return null;
            }
        });

        s.on("/ijinbu/app/studentLeaveService/updateStudentLeaveForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject l = leave(s, c.param("id"));
                if (l.get("vacationStatus").getAsInt() != 0) {
                    throw new SchoolServer.Fail("该请假已进入审批，不能再修改");
                }
                fill(s, c, l);
                l.addProperty("updateTime", now("yyyy-MM-dd HH:mm:ss"));
                return null;
            }
        });

        // The parent's only operation on a request: cancel it (status 4) while it is not settled.
        // The reply's result carries the outcome as {status, msg}.
        s.on("/ijinbu/app/studentLeaveService/approvalVacation", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject l = leave(s, c.param("id"));
                if (!"4".equals(c.param("vacationStatus"))) {
                    throw new SchoolServer.Fail("家长只能撤销请假");
                }
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                int status = l.get("vacationStatus").getAsInt();
                if (status != 0 && status != 1) {
                    out.put("status", 0);
                    out.put("msg", status == 4 ? "该请假已撤销" : status == 2 ? "该请假已审批通过，不能撤销" : "该请假未通过审批，不能撤销");
                    return out;
                }
                setStatus(l, 4);
                l.addProperty("updateTime", now("yyyy-MM-dd HH:mm:ss"));
                if (!isEmpty(c.param("reason"))) {
                    l.addProperty("cancelReason", c.param("reason"));
                }
                notice(s, l, str(l, "stuName") + "的" + str(l, "vacationTypeName") + "申请已撤销");
                out.put("status", 1);
                out.put("msg", "撤销成功");
                return out;
            }
        });

        s.on("/ijinbu/app/teacherVacationService/courseDetailForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("courseAdjusts", "id", c.param("id"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("调课单不存在");
                }
                return rows.get(0);
            }
        });
    }

    /** Checks and copies the fields of an apply or edit form into the leave. */
    private static void fill(SchoolServer s, SchoolServer.Call c, JsonObject l) throws SchoolServer.Fail {
        List<JsonObject> types = s.find("leaveTypes", "type", "VacationTypeS", "code", c.param("vacationType"));
        if (isEmpty(c.param("vacationType")) || types.isEmpty()) {
            throw new SchoolServer.Fail("请选择请假类型");
        }
        JsonObject type = types.get(0);
        Date begin = parse(c.param("beginTime"));
        Date end = parse(c.param("endTime"));
        if (begin == null) {
            throw new SchoolServer.Fail("请选择开始时间");
        }
        if (end == null) {
            throw new SchoolServer.Fail("请选择结束时间");
        }
        if (!end.after(begin)) {
            throw new SchoolServer.Fail("结束时间不能早于开始时间");
        }
        double days;
        try {
            days = Double.parseDouble(c.param("workDays"));
        } catch (Exception e) {
            throw new SchoolServer.Fail("请填写请假天数");
        }
        if (days <= 0) {
            throw new SchoolServer.Fail("请填写请假天数");
        }
        int max = type.get("maxDay").getAsInt();
        if (max == 0) {
            throw new SchoolServer.Fail("该请假类型不可请假");
        }
        if (max <= 1000 && days > max) {
            throw new SchoolServer.Fail("请假天数超过该类型的上限");
        }
        if (isEmpty(c.param("reason"))) {
            throw new SchoolServer.Fail("请填写请假原因");
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        l.addProperty("vacationType", Integer.parseInt(str(type, "code")));
        l.addProperty("vacationTypeName", str(type, "name"));
        l.addProperty("beginTimeStr", minute.format(begin));
        l.addProperty("endTimeStr", minute.format(end));
        l.addProperty("workDays", days);
        l.addProperty("reason", c.param("reason").trim());
        l.addProperty("image", images(c.param("attachsPath")));
    }

    /** The urls of the picked pictures (a JSON array of files) as "url1,url2". */
    private static String images(String attachs) {
        if (isEmpty(attachs)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (JsonElement e : new JsonParser().parse(attachs).getAsJsonArray()) {
                JsonElement url = e.getAsJsonObject().get("url");
                if (url != null && !url.isJsonNull() && url.getAsString().length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(url.getAsString());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    private static void setStatus(JsonObject l, int status) {
        l.addProperty("vacationStatus", status);
        l.addProperty("vacationStatusName", STATUS_NAMES[status]);
    }

    /** A leave message (notice type 2) to the parent, pointing at the leave. */
    private static void notice(SchoolServer s, JsonObject l, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "n" + s.newId());
        n.addProperty("parentId", str(l, "parentId"));
        n.addProperty("childId", str(l, "childId"));
        n.addProperty("noticeType", "2");
        n.addProperty("title", title);
        n.addProperty("createTime", now("yyyy-MM-dd HH:mm"));
        n.addProperty("isRead", "0");
        JsonObject business = new JsonObject();
        business.addProperty("id", str(l, "id"));
        business.addProperty("type", "appVacationStudent");
        n.add("business", business);
        s.table("notices").add(n);
    }

    private static JsonObject leave(SchoolServer s, String id) throws SchoolServer.Fail {
        List<JsonObject> rows = s.find("leaves", "id", id);
        if (isEmpty(id) || rows.isEmpty()) {
            throw new SchoolServer.Fail("请假记录不存在");
        }
        return rows.get(0);
    }

    /** The child the call is about: its childId field, else the account's first child. */
    static JsonObject child(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        JsonObject account = c.account();
        String childId = c.param("childId");
        List<JsonObject> mine = s.find("children", "parentId", str(account, "userId"));
        for (JsonObject ch : mine) {
            if (childId == null || childId.equals(str(ch, "childId"))) {
                return ch;
            }
        }
        throw new SchoolServer.Fail("没有找到该学生");
    }

    private static Date parse(String time) {
        if (isEmpty(time)) {
            return null;
        }
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String f : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(time.trim());
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    private static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isEmpty(String v) {
        return v == null || v.trim().length() == 0;
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
