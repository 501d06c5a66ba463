/*
 * Part of the stand-in school server: the URLs of attendance: gate records (paged, by
 * date range), today's unread gate records, the earliest date with records, today's class
 * attendance and the attendance statistics of a period. Data: seed/attendance.json (accessRecords,
 * classAttendance, lessonAttendance); dates there are written "DAY-n" (n days before today) and
 * made real dates when the server starts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceUrls {

    private static final String DAY = "yyyy-MM-dd";

    public static void register(final SchoolServer s) {
        resolveDays(s.table("accessRecords"), "addtime");
        resolveDays(s.table("classAttendance"), "day");
        resolveDays(s.table("lessonAttendance"), "workDay");

        s.on("/ijinbu/app/parentAttendance/getInOutAttendance", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String studentId = c.param("studentId");
                if (LeaveUrls.isEmpty(studentId)) {
                    studentId = LeaveUrls.str(LeaveUrls.child(s, c), "childId");
                } else {
                    c.account();
                }
                String start = c.param("startTime");
                String end = c.param("endTime");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : s.find("accessRecords", "childId", studentId)) {
                    String day = LeaveUrls.str(r, "addtime").substring(0, 10);
                    if (!LeaveUrls.isEmpty(start) && day.compareTo(start) < 0) {
                        continue;
                    }
                    if (!LeaveUrls.isEmpty(end) && day.compareTo(end) > 0) {
                        continue;
                    }
                    rows.add(r);
                }
                MessageUrls.sortDesc(rows, "addtime");
                return SchoolServer.page(rows, LeaveUrls.toInt(c.param("pageNo"), 1), LeaveUrls.toInt(c.param("pageSize"), 10));
            }
        });

        // Today's records the parent has not seen yet; they count as seen once answered.
        s.on("/ijinbu/app/parentAttendance/getTodayNoReadAttendance", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String stuId = c.param("stuId");
                if (LeaveUrls.isEmpty(stuId)) {
                    stuId = LeaveUrls.str(LeaveUrls.child(s, c), "childId");
                } else {
                    c.account();
                }
                String today = format(DAY, new Date());
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : s.find("accessRecords", "childId", stuId, "read", "false")) {
                    if (LeaveUrls.str(r, "addtime").startsWith(today)) {
                        rows.add(r);
                    }
                }
                MessageUrls.sortDesc(rows, "addtime");
                Collections.reverse(rows);
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (JsonObject r : rows) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("attendanceTime", LeaveUrls.str(r, "addtime").substring(11, 16));
                    String io = LeaveUrls.str(r, "isinout");
                    m.put("inOut", "1".equals(io) || "3".equals(io) || "7".equals(io) ? "1" : "0");
                    out.add(m);
                    r.addProperty("read", true);
                }
                return out;
            }
        });

        s.on("/ijinbu/app/parentAttendance/getStartTimeAttendance", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject child = LeaveUrls.child(s, c);
                String min = format(DAY, new Date());
                for (JsonObject r : s.find("accessRecords", "childId", LeaveUrls.str(child, "childId"))) {
                    String day = LeaveUrls.str(r, "addtime").substring(0, 10);
                    if (day.compareTo(min) < 0) {
                        min = day;
                    }
                }
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                out.put("minDate", min);
                return out;
            }
        });

        s.on("/ijinbu/app/parentAttendance/getTodayRoomAttend", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String userId = userId(s, c);
                Date now = new Date();
                List<JsonObject> rows = s.find("classAttendance", "childUserId", userId, "day", format(DAY, now));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("lesson").getAsInt() - b.get("lesson").getAsInt();
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject r : rows) {
                    JsonObject o = new JsonObject();
                    o.add("status", r.get("status"));
                    o.add("statusName", r.get("statusName"));
                    list.add(o);
                }
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                out.put("yearMonthDay", format("yyyy年M月d日", now));
                out.put("attendList", list);
                return out;
            }
        });

        // type: 0 this week, 1 this term, 2 this month, 3 this school year, 4 startTime..endTime.
        s.on("/ijinbu/app/parentAttendance/getStuHisAttend", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String userId = userId(s, c);
                int type = LeaveUrls.toInt(c.param("type"), 0);
                String today = format(DAY, new Date());
                String start;
                String end = today;
                Calendar cal = Calendar.getInstance();
                switch (type) {
                    case 4:
                        start = c.param("startTime");
                        end = c.param("endTime");
                        if (LeaveUrls.isEmpty(start) || LeaveUrls.isEmpty(end)) {
                            throw new SchoolServer.Fail("请选择开始和结束时间");
                        }
                        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
                            throw new SchoolServer.Fail("时间格式错误");
                        }
                        if (start.compareTo(end) > 0) {
                            throw new SchoolServer.Fail("开始时间不能大于结束时间");
                        }
                        break;
                    case 1:
                        cal.add(Calendar.MONTH, -5);
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        start = format(DAY, cal.getTime());
                        break;
                    case 2:
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        start = format(DAY, cal.getTime());
                        break;
                    case 3:
                        cal.add(Calendar.YEAR, -1);
                        start = format(DAY, cal.getTime());
                        break;
                    default:
                        cal.setFirstDayOfWeek(Calendar.MONDAY);
                        int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        cal.add(Calendar.DAY_OF_MONTH, -back);
                        start = format(DAY, cal.getTime());
                        break;
                }
                JsonArray[] lists = new JsonArray[7];
                for (int i = 0; i < lists.length; i++) {
                    lists[i] = new JsonArray();
                }
                int total = 0;
                List<JsonObject> rows = s.find("lessonAttendance", "childUserId", userId);
                MessageUrls.sortDesc(rows, "workDay");
                for (JsonObject r : rows) {
                    String day = LeaveUrls.str(r, "workDay");
                    if (day.compareTo(start) < 0 || day.compareTo(end) > 0) {
                        continue;
                    }
                    total++;
                    int status = r.get("status").getAsInt();
                    if (status >= 1 && status <= 6) {
                        JsonObject o = new JsonObject();
                        o.add("workDay", r.get("workDay"));
                        o.add("sectionName", r.get("sectionName"));
                        o.add("courseName", r.get("courseName"));
                        lists[status].add(o);
                    }
                }
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                out.put("attendanceTime", chinese(start) + " ── " + chinese(end));
                out.put("totalSection", String.valueOf(total));
                out.put("normalList", lists[1]);
                out.put("lateList", lists[2]);
                out.put("leaveList", lists[3]);
                out.put("absentList", lists[4]);
                out.put("earlyList", lists[5]);
                out.put("sickLeaveList", lists[6]);
                return out;
            }
        });
    }

    /** The child's user id: the call's userId field, else the current child's. */
    private static String userId(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        String userId = c.param("userId");
        if (LeaveUrls.isEmpty(userId)) {
            return LeaveUrls.str(LeaveUrls.child(s, c), "childUserId");
        }
        c.account();
        return userId;
    }

    /** Rewrites "DAY-n..." at the start of the field to the date n days before today. */
    private static void resolveDays(List<JsonObject> rows, String field) {
        Pattern p = Pattern.compile("^DAY-(\\d+)");
        for (JsonObject r : rows) {
            JsonElement e = r.get(field);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            Matcher m = p.matcher(e.getAsString());
            if (m.find()) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(m.group(1)));
                r.addProperty(field, format(DAY, cal.getTime()) + e.getAsString().substring(m.end()));
            }
        }
    }

    private static String chinese(String day) {
        return day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }
}
