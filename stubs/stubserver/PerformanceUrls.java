/*
 * Part of the stand-in school server: the URLs of the home performance and the outside-school
 * performance. getStudentHeadImage is answered by HomeUrls.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers the home and outside-school performance handlers on the given server, after dating the
 * seeded records relative to today and storing the files they name. A home record goes to
 * homePerformances, refusing a second one for the same student and day, with per-item levels and
 * an overall grade from a points total. An outside record goes to outsidePerformances, its
 * attachments split into images and sounds by extension. The list, detail, summary, rank and share
 * handlers read those tables back, filtered by student, type and date range, and every handler
 * first requires a logged-in session through c.account().
 */
public class PerformanceUrls {

    private static final String BASE = "/ijinbu/app/homePerformanceServiceForParent/";
    /** Days of home performance the list shows, back from today. */
    private static final int LIST_DAYS = 14;

    public static void register(final SchoolServer s) {
        // The files the seed records name: a short AMR clip and the pictures.
        s.stored.put("/files/op2.amr", "#!AMR\n".getBytes());
        for (String name : new String[]{"op1.jpg", "op4a.jpg", "op4b.jpg"}) {
            s.stored.put("/files/" + name, AccountUrls.PNG);
        }
        // Records are seeded with a day offset from today.
        for (String table : new String[]{"homePerformances", "outsidePerformances"}) {
            for (JsonObject row : s.table(table)) {
                if (row.has("dayOffset")) {
                    Calendar cal = Calendar.getInstance(Locale.CHINA);
                    cal.add(Calendar.DAY_OF_MONTH, row.get("dayOffset").getAsInt());
                    row.addProperty("performanceDay", TimetableHomeworkNewsUrls.format(cal.getTime(), "yyyy-MM-dd"));
                    row.addProperty("appraiseTime", TimetableHomeworkNewsUrls.format(cal.getTime(), "yyyy-MM-dd") + " 19:30");
                }
            }
        }

        // Both the home form (score) and the outside record (typeid) are added here.
        s.on(BASE + "addPerformance", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                String now = TimetableHomeworkNewsUrls.format(new Date(), "yyyy-MM-dd HH:mm");
                if (c.param("score") != null || c.param("calendarId") != null) {
                    String day = c.param("performanceDay");
                    if (TimetableHomeworkNewsUrls.isEmpty(day) || TimetableHomeworkNewsUrls.isEmpty(c.param("score"))) {
                        throw new SchoolServer.Fail("请完成评价后再提交");
                    }
                    if (!s.find("homePerformances", "studentId", c.param("studentId"), "performanceDay", day).isEmpty()) {
                        throw new SchoolServer.Fail("这一天已经评价过了");
                    }
                    JsonArray score = new JsonParser().parse(c.param("score")).getAsJsonArray();
                    int total = 0;
                    JsonObject levels = new JsonObject();
                    for (JsonElement e : score) {
                        for (java.util.Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                            int v = TimetableHomeworkNewsUrls.toInt(en.getValue().getAsString());
                            levels.addProperty(en.getKey(), v);
                            total += v == 1 ? 5 : v == 2 ? 3 : 1;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("id", "hp" + s.newId());
                    row.addProperty("studentId", c.param("studentId"));
                    row.addProperty("calendarId", c.param("calendarId"));
                    row.addProperty("performanceDay", day);
                    row.addProperty("comment", c.param("comment") == null ? "" : c.param("comment"));
                    row.addProperty("overall", total >= 40 ? "优秀" : total >= 25 ? "一般" : "差");
                    row.add("levels", levels);
                    row.addProperty("parentName", TimetableHomeworkNewsUrls.str(account, "userName"));
                    row.addProperty("createTime", now);
                    s.table("homePerformances").add(row);
                    return null;
                }
                if (TimetableHomeworkNewsUrls.isEmpty(c.param("typeid"))) {
                    throw new SchoolServer.Fail("请选择表现类型");
                }
                List<JsonObject> children = s.find("children", "sid", c.param("studentId"));
                if (children.isEmpty()) {
                    throw new SchoolServer.Fail("没有这个学生");
                }
                JsonObject child = children.get(0);
                JsonArray images = new JsonArray();
                JsonArray sounds = new JsonArray();
                if (!TimetableHomeworkNewsUrls.isEmpty(c.param("attachsPath"))) {
                    for (JsonElement e : new JsonParser().parse(c.param("attachsPath")).getAsJsonArray()) {
                        JsonObject file = e.getAsJsonObject();
                        String ext = TimetableHomeworkNewsUrls.str(file, "ext").toLowerCase(Locale.ROOT);
                        (ext.matches("amr|mp3|aac|m4a|wav|3gp") ? sounds : images).add(TimetableHomeworkNewsUrls.str(file, "url"));
                    }
                }
                // Pictures or sound may stand in for the text, as on the add screen.
                if (TimetableHomeworkNewsUrls.isEmpty(c.param("comment")) && images.size() == 0 && sounds.size() == 0) {
                    throw new SchoolServer.Fail("请输入表现内容");
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", "op" + s.newId());
                row.addProperty("studentId", c.param("studentId"));
                row.addProperty("studentName", TimetableHomeworkNewsUrls.str(child, "name"));
                row.addProperty("relation", TimetableHomeworkNewsUrls.str(child, "relation"));
                row.addProperty("classId", TimetableHomeworkNewsUrls.str(child, "classId"));
                row.addProperty("className", className(s, TimetableHomeworkNewsUrls.str(child, "classId")));
                row.addProperty("headImage", TimetableHomeworkNewsUrls.str(child, "photo"));
                row.addProperty("typeid", c.param("typeid"));
                row.addProperty("comment", c.param("comment") == null ? "" : c.param("comment"));
                String day = TimetableHomeworkNewsUrls.isEmpty(c.param("performanceDay")) ? TimetableHomeworkNewsUrls.format(new Date(), "yyyy-MM-dd") : c.param("performanceDay");
                row.addProperty("performanceDay", day);
                row.addProperty("appraiseTime", now);
                row.add("images", images);
                row.add("sounds", sounds);
                row.addProperty("shareTimes", 0);
                s.table("outsidePerformances").add(row);
                return null;
            }
        });

        s.on(BASE + "performanceList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                if (c.param("calendarId") != null) {
                    // The school days back from today, each with its record when there is one.
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    Calendar cal = Calendar.getInstance(Locale.CHINA);
                    for (int i = 0; i < LIST_DAYS; i++) {
                        String day = TimetableHomeworkNewsUrls.format(cal.getTime(), "yyyy-MM-dd");
                        rows.add(dayInfo(s, c.param("studentId"), day, i));
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    return TimetableHomeworkNewsUrls.page(rows, c.param("pageNo"), c.param("pageSize"));
                }
                int type = TimetableHomeworkNewsUrls.toInt(c.param("typeId"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject p : ClassSpaceUrls.newestFirst(s.find("outsidePerformances", "studentId", c.param("studentId")), "appraiseTime")) {
                    if ((type == 0 || typeOf(p) == type) && inRange(p, c.param("startDate"), c.param("endDate"))) {
                        rows.add(p);
                    }
                }
                return TimetableHomeworkNewsUrls.page(rows, c.param("pageNo"), c.param("pageSize"));
            }
        });

        s.on(BASE + "todayPerformance", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return dayInfo(s, c.param("studentId"), TimetableHomeworkNewsUrls.format(new Date(), "yyyy-MM-dd"), 0);
            }
        });

        s.on(BASE + "getPerformanceDay", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String month = c.param("date") == null ? "" : c.param("date");
                JsonArray out = new JsonArray();
                for (JsonObject p : s.find("homePerformances", "studentId", c.param("studentId"))) {
                    if (TimetableHomeworkNewsUrls.str(p, "performanceDay").startsWith(month)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("performanceId", TimetableHomeworkNewsUrls.str(p, "id"));
                        d.addProperty("day", TimetableHomeworkNewsUrls.str(p, "performanceDay") + " 00:00:00");
                        out.add(d);
                    }
                }
                return out;
            }
        });

        s.on(BASE + "addPerformanceIndex", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return SchoolServer.array(s.table("performanceForm"));
            }
        });

        s.on(BASE + "performanceDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("homePerformances", "id", c.param("performanceId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("没有这条评价记录");
                }
                JsonObject p = rows.get(0);
                JsonObject levels = p.getAsJsonObject("levels");
                JsonArray groups = new JsonArray();
                for (JsonObject group : s.table("performanceForm")) {
                    JsonObject g = group.deepCopy();
                    for (JsonElement t : g.getAsJsonArray("title")) {
                        JsonObject item = t.getAsJsonObject();
                        JsonElement v = levels == null ? null : levels.get(TimetableHomeworkNewsUrls.str(item, "titleId"));
                        item.addProperty("level", v == null ? 0 : v.getAsInt() - 1);
                    }
                    groups.add(g);
                }
                List<JsonObject> kids = s.find("children", "uid", TimetableHomeworkNewsUrls.str(p, "studentId"));
                JsonObject result = new JsonObject();
                result.addProperty("id", TimetableHomeworkNewsUrls.str(p, "id"));
                result.addProperty("stuName", kids.isEmpty() ? "" : TimetableHomeworkNewsUrls.str(kids.get(0), "name"));
                result.addProperty("relation", kids.isEmpty() ? "" : TimetableHomeworkNewsUrls.str(kids.get(0), "relation"));
                result.addProperty("parentName", TimetableHomeworkNewsUrls.str(p, "parentName"));
                String created = TimetableHomeworkNewsUrls.str(p, "createTime");
                result.addProperty("monthDay", created.length() >= 10 ? created.substring(5, 10) : "");
                result.addProperty("hourMinute", created.length() >= 16 ? created.substring(11, 16) : "");
                result.addProperty("performanceDay", TimetableHomeworkNewsUrls.str(p, "performanceDay"));
                result.addProperty("overallPerformance", TimetableHomeworkNewsUrls.str(p, "overall"));
                result.addProperty("comment", TimetableHomeworkNewsUrls.str(p, "comment"));
                result.add("performanceDetail", groups);
                return result;
            }
        });

        s.on(BASE + "studentPerormenceSummary", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                int[] counts = new int[7];
                for (JsonObject p : s.find("outsidePerformances", "studentId", c.param("studentId"))) {
                    if (inRange(p, c.param("startDate"), c.param("endDate"))) {
                        counts[typeOf(p)]++;
                    }
                }
                JsonObject result = new JsonObject();
                String[] names = {"", "de", "zhi", "ti", "mei", "rao", "qita"};
                for (int i = 1; i <= 6; i++) {
                    result.addProperty(names[i], counts[i]);
                }
                return result;
            }
        });

        s.on(BASE + "rankList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> ranks = ranks(s, classOf(s, c.param("studentId")));
                return SchoolServer.array(ranks.subList(0, Math.min(3, ranks.size())));
            }
        });

        s.on(BASE + "studentRank", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                for (JsonObject r : ranks(s, classOf(s, c.param("studentId")))) {
                    if (c.param("studentId").equals(TimetableHomeworkNewsUrls.str(r, "studentId"))) {
                        return r;
                    }
                }
                return null;
            }
        });

        s.on(BASE + "shareList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                // What teachers shared in the child's class, optionally of one student by name.
                String classId = classOf(s, c.param("studentId"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject p : ClassSpaceUrls.newestFirst(s.table("outsidePerformances"), "appraiseTime")) {
                    if (!p.has("shareTime") || !TimetableHomeworkNewsUrls.str(p, "classId").equals(classId)
                            || !inRange(p, c.param("startDate"), c.param("endDate"))) {
                        continue;
                    }
                    if (!TimetableHomeworkNewsUrls.isEmpty(c.param("studentName")) && !TimetableHomeworkNewsUrls.str(p, "studentName").contains(c.param("studentName"))) {
                        continue;
                    }
                    rows.add(p);
                }
                return TimetableHomeworkNewsUrls.page(rows, c.param("pageNo"), c.param("pageSize"));
            }
        });

        s.on(BASE + "remarkList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return TimetableHomeworkNewsUrls.page(s.find("performanceRemarks", "performanceId", c.param("performanceId")),
                        c.param("pageNo"), c.param("pageSize"));
            }
        });

        s.on("/ijinbu/app/attendance/getStudentsLike", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String name = c.param("stuName") == null ? "" : c.param("stuName");
                JsonArray out = new JsonArray();
                for (JsonObject child : s.table("children")) {
                    String classId = TimetableHomeworkNewsUrls.str(child, "classId");
                    JsonObject clazz = s.find("classes", "cid", classId).isEmpty() ? new JsonObject() : s.find("classes", "cid", classId).get(0);
                    if (!TimetableHomeworkNewsUrls.str(child, "name").contains(name)) {
                        continue;
                    }
                    // gradeId "0" (what the search screen sends) is every grade.
                    if (!TimetableHomeworkNewsUrls.isEmpty(c.param("gradeId")) && !"0".equals(c.param("gradeId"))
                            && !c.param("gradeId").equals(TimetableHomeworkNewsUrls.str(clazz, "grade"))) {
                        continue;
                    }
                    JsonObject st = new JsonObject();
                    st.addProperty("id", TimetableHomeworkNewsUrls.str(child, "sid"));
                    st.addProperty("userId", TimetableHomeworkNewsUrls.str(child, "uid"));
                    st.addProperty("stuName", TimetableHomeworkNewsUrls.str(child, "name"));
                    st.addProperty("operImg", TimetableHomeworkNewsUrls.str(child, "photo"));
                    st.addProperty("classId", classId);
                    st.addProperty("stuClass", TimetableHomeworkNewsUrls.str(clazz, "name"));
                    st.addProperty("gradeId", TimetableHomeworkNewsUrls.str(clazz, "grade"));
                    st.addProperty("stuGrade", TimetableHomeworkNewsUrls.str(clazz, "grade"));
                    out.add(st);
                }
                return out;
            }
        });
    }

    /** One day of the home list: the record's id and grade, or an empty id when none. */
    private static JsonObject dayInfo(SchoolServer s, String studentId, String day, int daysAgo) {
        List<JsonObject> rows = s.find("homePerformances", "studentId", studentId, "performanceDay", day);
        JsonObject info = new JsonObject();
        info.addProperty("performanceDay", day);
        if (rows.isEmpty()) {
            info.addProperty("id", "");
            info.addProperty("overPerformanceName", "");
            info.addProperty("comment", "");
            // Days of the last week may still be recorded (补评).
            info.addProperty("operFlag", daysAgo < 7);
        } else {
            JsonObject p = rows.get(0);
            info.addProperty("id", TimetableHomeworkNewsUrls.str(p, "id"));
            info.addProperty("overPerformanceName", TimetableHomeworkNewsUrls.str(p, "overall"));
            info.addProperty("comment", TimetableHomeworkNewsUrls.str(p, "comment"));
            info.addProperty("operFlag", false);
        }
        return info;
    }

    /** The class rank by outside-school records (published, then shared), 1-based. */
    private static List<JsonObject> ranks(SchoolServer s, String classId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject child : s.find("children", "classId", classId)) {
            JsonObject r = new JsonObject();
            String sid = TimetableHomeworkNewsUrls.str(child, "sid");
            int published = 0;
            int shared = 0;
            for (JsonObject p : s.find("outsidePerformances", "studentId", sid)) {
                published++;
                shared += p.has("shareTimes") ? p.get("shareTimes").getAsInt() : 0;
            }
            r.addProperty("studentId", sid);
            r.addProperty("studentName", TimetableHomeworkNewsUrls.str(child, "name"));
            r.addProperty("headImage", TimetableHomeworkNewsUrls.str(child, "photo"));
            r.addProperty("publishTimes", published);
            r.addProperty("shareTimes", shared);
            List<JsonObject> last = s.find("lastWeekRanks", "studentId", sid);
            r.addProperty("lastWeekRank", last.isEmpty() ? 0 : last.get(0).get("rank").getAsInt());
            r.addProperty("dateline", TimetableHomeworkNewsUrls.format(new Date(), "yyyy-MM-dd"));
            out.add(r);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int d = b.get("publishTimes").getAsInt() - a.get("publishTimes").getAsInt();
                return d != 0 ? d : b.get("shareTimes").getAsInt() - a.get("shareTimes").getAsInt();
            }
        });
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("rank", out.get(i).get("publishTimes").getAsInt() == 0 ? 0 : i + 1);
        }
        return out;
    }

    private static String classOf(SchoolServer s, String sid) {
        List<JsonObject> kids = s.find("children", "sid", sid);
        return kids.isEmpty() ? "" : TimetableHomeworkNewsUrls.str(kids.get(0), "classId");
    }

    private static String className(SchoolServer s, String classId) {
        List<JsonObject> classes = s.find("classes", "cid", classId);
        return classes.isEmpty() ? "" : TimetableHomeworkNewsUrls.str(classes.get(0), "name");
    }

    /** Type 1..5 (德智体美劳), 6 for any other. */
    private static int typeOf(JsonObject p) {
        int t = TimetableHomeworkNewsUrls.toInt(TimetableHomeworkNewsUrls.str(p, "typeid"));
        return t >= 1 && t <= 5 ? t : 6;
    }

    /** Whether the record's day lies within the dates given (either may be empty). */
    private static boolean inRange(JsonObject p, String start, String end) {
        String day = TimetableHomeworkNewsUrls.str(p, "performanceDay");
        if (!TimetableHomeworkNewsUrls.isEmpty(start) && day.compareTo(start.trim().substring(0, Math.min(10, start.trim().length()))) < 0) {
            return false;
        }
        return TimetableHomeworkNewsUrls.isEmpty(end) || day.compareTo(end.trim().substring(0, Math.min(10, end.trim().length()))) <= 0;
    }
}
