/*
 * Part of the stand-in school server: the URLs of the timetable, the daily homework, the school
 * and education news and the homework sharing.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimetableHomeworkNewsUrls {

    public static void register(final SchoolServer s) {
        // Homework is seeded with a day offset from today, so "latest" and history stay filled.
        for (JsonObject row : s.table("homeworks")) {
            if (row.has("dayOffset")) {
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.add(Calendar.DAY_OF_MONTH, row.get("dayOffset").getAsInt());
                String day = format(cal.getTime(), "yyyy-MM-dd");
                row.addProperty("publishDay", day);
                row.addProperty("publishTime", day + " 08:00");
                row.addProperty("autoPublishTime", day + " 08:00");
            }
        }

        s.on("/ijinbu/app/courseService/getClassCourse", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("courseTables", "classId", c.param("classId"));
                JsonObject result = new JsonObject();
                if (rows.isEmpty()) {
                    return result;
                }
                JsonObject table = rows.get(0);
                result.add("schedule", table.get("schedule"));
                result.add("times", table.get("times"));
                // The same lessons every week; a week the term has not reached has none.
                int week = toInt(c.param("weekNo"));
                int nowWeek = nowWeek(s, c.param("classId"));
                result.add("courses", week >= 1 ? table.get("courses") : new JsonArray());
                result.add("weekDate", weekDates(week - nowWeek));
                return result;
            }
        });

        s.on("/ijinbu/app/homeworkService/getLastestHomework", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String today = format(new Date(), "yyyy-MM-dd");
                JsonArray out = new JsonArray();
                for (JsonObject hs : sorted(s.find("homeworkStudents", "studentId", c.param("studentId")))) {
                    JsonObject work = work(s, hs);
                    if (work != null && today.equals(str(work, "publishDay"))) {
                        out.add(listRow(hs, work));
                    }
                }
                return out;
            }
        });

        s.on("/ijinbu/app/homeworkService/getClassHisHomeworks", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String today = format(new Date(), "yyyy-MM-dd");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject hs : sorted(s.find("homeworkStudents", "studentId", c.param("studentId")))) {
                    JsonObject work = work(s, hs);
                    if (work != null && !today.equals(str(work, "publishDay"))) {
                        rows.add(listRow(hs, work));
                    }
                }
                return page(rows, c.param("pageNo"), c.param("pageSize"));
            }
        });

        s.on("/ijinbu/app/homeworkService/getStuHomework", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("homeworkStudents", "studentId", c.param("studentId"),
                        "workId", c.param("workId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("作业不存在");
                }
                JsonObject hs = rows.get(0);
                // Opening the homework marks it as seen.
                if (hs.get("status").getAsInt() == 0) {
                    hs.addProperty("status", 1);
                }
                JsonObject result = hs.deepCopy();
                result.add("work", work(s, hs));
                return result;
            }
        });

        s.on("/ijinbu/app/homeworkService/parentAppriseSound", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                List<JsonObject> rows = s.find("homeworkStudents", "id", c.param("id"),
                        "studentId", c.param("studentId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("作业不存在");
                }
                JsonObject hs = rows.get(0);
                if (hs.get("status").getAsInt() >= 2) {
                    throw new SchoolServer.Fail("该作业已经反馈过了");
                }
                int process = toInt(c.param("process"));
                if (process == 1 && isEmpty(c.param("parentAppraise"))) {
                    throw new SchoolServer.Fail("请先选择评价等级");
                }
                JsonArray images = new JsonArray();
                StringBuilder sounds = new StringBuilder();
                if (!isEmpty(c.param("attachsPath"))) {
                    for (JsonElement e : new JsonParser().parse(c.param("attachsPath")).getAsJsonArray()) {
                        JsonObject file = e.getAsJsonObject();
                        String url = str(file, "url");
                        String ext = str(file, "ext").toLowerCase(Locale.ROOT);
                        if (isEmpty(url)) {
                            continue;
                        }
                        if (ext.matches("amr|mp3|aac|m4a|wav|3gp")) {
                            sounds.append(sounds.length() == 0 ? "" : ",").append(url);
                        } else {
                            images.add(url);
                        }
                    }
                }
                hs.addProperty("status", 2);
                hs.addProperty("process", process);
                hs.addProperty("parentsAppraise", process == 1 ? toInt(c.param("parentAppraise")) : 0);
                hs.addProperty("parentsRemark", c.param("parentRemark") == null ? "" : c.param("parentRemark"));
                hs.addProperty("parentsName", str(account, "userName"));
                hs.addProperty("parentsImg", str(account, "photo"));
                hs.addProperty("feedbackTime", format(new Date(), "yyyy-MM-dd HH:mm"));
                hs.add("images", images);
                hs.addProperty("parentSound", sounds.toString());
                return null;
            }
        });

        s.on("/ijinbu/app/homeworkService/shareDetailForParents", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                // The homework that teachers shared in the classes of this parent's children.
                List<String> classIds = new ArrayList<String>();
                for (JsonObject child : s.find("children", "parentId", c.param("parentUserId"))) {
                    classIds.add(str(child, "classId"));
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject hs : sorted(s.table("homeworkStudents"))) {
                    JsonObject work = work(s, hs);
                    if (work == null || !hs.has("shareTime") || !classIds.contains(str(work, "classId"))) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("homeworkStuId", str(hs, "id"));
                    row.addProperty("stuName", str(hs, "stuName"));
                    row.addProperty("parentRemark", str(hs, "parentsRemark"));
                    row.addProperty("publishTime", str(hs, "shareTime"));
                    row.addProperty("operName", str(work, "teacherName"));
                    row.addProperty("operImg", str(work, "teacherImg"));
                    row.addProperty("feedbackImg", join(hs.getAsJsonArray("images")));
                    rows.add(row);
                }
                return page(rows, c.param("start"), c.param("limit"));
            }
        });

        s.on("/ijinbu/app/homeworkService/homeworkStudentDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("homeworkStudents", "id", c.param("id"));
                if (rows.isEmpty() || !rows.get(0).has("shareTime")) {
                    return null;
                }
                JsonObject hs = rows.get(0);
                JsonObject work = work(s, hs);
                JsonObject result = new JsonObject();
                result.addProperty("homeworkStuId", hs.get("id").getAsInt());
                result.addProperty("stuName", str(hs, "stuName"));
                result.addProperty("className", str(work, "className"));
                result.addProperty("subjectName", str(work, "subjectName"));
                result.addProperty("publishTime", str(work, "publishTime"));
                StringBuilder content = new StringBuilder();
                for (JsonElement b : work.getAsJsonArray("books")) {
                    content.append(content.length() == 0 ? "" : "\n").append(str(b.getAsJsonObject(), "content"));
                }
                result.addProperty("content", content.toString());
                result.addProperty("attachs", str(work, "attachs"));
                result.addProperty("image", join(work.getAsJsonArray("images")));
                result.addProperty("sound", str(work, "sound"));
                int appraise = hs.has("parentsAppraise") ? hs.get("parentsAppraise").getAsInt() : 0;
                result.addProperty("parentsAppraise", appraise);
                String[] names = {"", "优", "良", "一般", "差"};
                result.addProperty("parentsAppraiseName", appraise >= 1 && appraise <= 4 ? names[appraise] : "");
                result.addProperty("parentRemark", str(hs, "parentsRemark"));
                result.addProperty("feedbackImg", join(hs.getAsJsonArray("images")));
                result.addProperty("parentSound", str(hs, "parentSound"));
                return result;
            }
        });

        s.on("/ijinbu/app/schoolInformations/top", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject n : s.find("schoolNews", "schoolId", c.param("schoolId"))) {
                    if (n.has("top") && n.get("top").getAsBoolean()) {
                        rows.add(n);
                    }
                }
                return SchoolServer.array(rows);
            }
        });

        s.on("/ijinbu/app/schoolInformations/list", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return page(s.find("schoolNews", "schoolId", c.param("schoolId")), c.param("pageNo"), c.param("pageSize"));
            }
        });

        s.on("/ijinbu/app/eduPlayImgIService/history", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return page(s.table("headlineNews"), c.param("pageNo"), c.param("pageSize"));
            }
        });
    }

    /** The list form of a homework of the child: its record with the homework inside. */
    private static JsonObject listRow(JsonObject hs, JsonObject work) {
        JsonObject row = new JsonObject();
        row.addProperty("id", hs.get("id").getAsLong());
        row.addProperty("workId", hs.get("workId").getAsLong());
        row.addProperty("status", hs.get("status").getAsInt());
        row.add("work", work);
        return row;
    }

    private static JsonObject work(SchoolServer s, JsonObject hs) {
        List<JsonObject> works = s.find("homeworks", "id", str(hs, "workId"));
        return works.isEmpty() ? null : works.get(0);
    }

    /** Newest first, by the homework id. */
    private static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("workId").getAsLong(), a.get("workId").getAsLong());
            }
        });
        return out;
    }

    /** One page (1-based) and the page count: {"pageCount": n, "data": [...]}. */
    static JsonObject page(List<JsonObject> rows, String pageNo, String pageSize) {
        return SchoolServer.page(rows, toInt(pageNo), toInt(pageSize));
    }

    private static int nowWeek(SchoolServer s, String classId) {
        for (JsonObject clazz : s.find("classes", "cid", classId)) {
            for (JsonObject cal : s.find("schoolCalendars", "id", str(clazz, "calendarId"))) {
                if (cal.has("nowWeek")) {
                    return cal.get("nowWeek").getAsInt();
                }
            }
        }
        return 1;
    }

    /** Monday..Sunday ("1".."7") of the week that lies the given number of weeks from this one. */
    private static JsonArray weekDates(int weeksFromNow) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.WEEK_OF_YEAR, weeksFromNow);
        JsonArray out = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("cell", String.valueOf(i));
            d.addProperty("value", format(cal.getTime(), "MM-dd"));
            out.add(d);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static String join(JsonArray array) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (JsonElement e : array) {
                sb.append(sb.length() == 0 ? "" : ",").append(e.getAsString());
            }
        }
        return sb.toString();
    }

    /** The field as text, "" when it is missing. */
    static String str(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
