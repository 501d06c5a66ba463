/*
 * Part of the stand-in school server: the URLs of the learning guide and the scores.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LearnGuideScoreUrls {

    public static void register(final SchoolServer s) {
        // Guides are seeded with a day offset from today, so this week and history stay filled.
        for (JsonObject row : s.table("learnGuides")) {
            if (row.has("dayOffset")) {
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.add(Calendar.DAY_OF_MONTH, row.get("dayOffset").getAsInt());
                row.addProperty("classDate", day(cal.getTime()));
                row.addProperty("classDateStr", day(cal.getTime()));
            }
        }
        s.on("/ijinbu/app/parentSchoolExam/currentCalendar", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject result = new JsonObject();
                result.add("schoolCalendarList", SchoolServer.array(s.table("scoreCalendars")));
                return result;
            }
        });
        s.on("/ijinbu/app/parentSchoolExam/getExamPage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String type = "0".equals(c.param("examType")) ? null : c.param("examType");
                List<JsonObject> rows = s.find("scoreRecords", "stuUserId", c.param("stuUserId"),
                        "calendarId", c.param("calenderId"), "type", type);
                JsonObject result = new JsonObject();
                result.add("data", SchoolServer.array(page(rows, c.param("pageNo"), c.param("pageSize"))));
                return result;
            }
        });
        s.on("/ijinbu/app/parentSchoolExam/getStuScoreDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("scoreRecords", "id", c.param("numId"), "stuUserId", c.param("stuUserId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("没有找到这次成绩");
                }
                JsonObject record = rows.get(0);
                JsonObject result = new JsonObject();
                result.addProperty("numName", record.get("numName").getAsString());
                result.add("student", record.get("student"));
                result.add("teaMessage", record.get("teaMessage"));
                result.add("stuScoreList", record.get("stuScoreList"));
                return result;
            }
        });
        s.on("/ijinbu/app/exam/scoreSearch", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject result = new JsonObject();
                result.add("termList", SchoolServer.array(s.table("examTerms")));
                result.add("examTypeList", SchoolServer.array(s.table("examTypes")));
                result.add("subjectList", SchoolServer.array(s.table("examSubjects")));
                return result;
            }
        });
        s.on("/ijinbu/app/exam/scoreSearchByConditions", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String course = "all".equals(c.param("courseId")) ? null : c.param("courseId");
                List<JsonObject> rows = s.find("examScores", "studentId", c.param("studentId"),
                        "examType", c.param("examType"), "term", c.param("term"), "subjectId", course);
                JsonArray list = new JsonArray();
                double total = 0;
                for (JsonObject row : rows) {
                    list.add(row);
                    total += Double.parseDouble(row.get("scorce").getAsString());
                }
                JsonObject info = new JsonObject();
                info.addProperty("num", String.valueOf(rows.size()));
                info.addProperty("totalScorce", rows.isEmpty() ? "" : String.valueOf(total));
                info.add("subjectScoreList", list);
                JsonObject result = new JsonObject();
                result.add("result", info);
                return result;
            }
        });
        s.on("/ijinbu/app/guidService/learningGuidStudentParent", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                boolean history = "true".equals(c.param("isHistory"));
                String today = day(new Date());
                String begin = c.param("classDateBegin");
                String end = c.param("classDateEnd");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : s.find("learnGuides", "studentUserId", c.param("studentUserId"),
                        "courseId", c.param("courseId"))) {
                    String date = row.get("classDate").getAsString();
                    boolean past = date.compareTo(today) < 0;
                    if (history != past) {
                        continue;
                    }
                    if (!history && begin != null && !begin.isEmpty() && !date.equals(begin)) {
                        continue;
                    }
                    if (history && begin != null && !begin.isEmpty() && date.compareTo(begin) < 0) {
                        continue;
                    }
                    if (history && end != null && !end.isEmpty() && date.compareTo(end) > 0) {
                        continue;
                    }
                    rows.add(row);
                }
                int size = Integer.parseInt(c.param("pageSize") == null ? "10" : c.param("pageSize"));
                JsonObject result = new JsonObject();
                result.addProperty("pageCount", (rows.size() + size - 1) / size);
                result.add("data", SchoolServer.array(page(rows, c.param("pageNo"), c.param("pageSize"))));
                result.add("thisWeek", thisWeek());
                return result;
            }
        });
        s.on("/ijinbu/app/guidService/learningGuidStudentParentDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = s.find("learnGuides", "guidStuId", c.param("guidStuId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("该学习指导不存在");
                }
                return rows.get(0);
            }
        });
        s.on("/ijinbu/app/guidService/batchApprise", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String content = c.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new SchoolServer.Fail("反馈内容不能为空");
                }
                List<JsonObject> rows = s.find("learnGuides", "guidStuId", c.param("guidStuId"));
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("该学习指导不存在");
                }
                JsonObject row = rows.get(0);
                row.addProperty("feedbackStatus", 1);
                row.addProperty("feedback", content);
                row.addProperty("feedbackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                return null;
            }
        });
    }

    private static List<JsonObject> page(List<JsonObject> rows, String pageNo, String pageSize) {
        int no = pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        int size = pageSize == null || pageSize.isEmpty() || "0".equals(pageSize) ? 10 : Integer.parseInt(pageSize);
        int from = Math.max(0, (no - 1) * size);
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** Monday to Sunday of this week, today selected; week 1 is Monday. */
    private static JsonArray thisWeek() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int today = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        cal.add(Calendar.DAY_OF_MONTH, 1 - today);
        JsonArray week = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("dateStr", day(cal.getTime()));
            day.addProperty("week", i);
            day.addProperty("selected", i == today);
            week.add(day);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }
}
