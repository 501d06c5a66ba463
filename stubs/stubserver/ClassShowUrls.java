/*
 * Part of the stand-in school server: the URLs of the class show (today's and past classroom
 * appraisals of a child), the class teachers' subjects, the timely evaluations and the school
 * records (校园吉尼斯). Tables in seed/classshow.json: an appraisal's "daysAgo" places it
 * relative to the day the server starts (0 = today), so "today" always has records.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static stubserver.AppointmentUrls.empty;
import static stubserver.AppointmentUrls.first;
import static stubserver.AppointmentUrls.now;
import static stubserver.AppointmentUrls.str;

public class ClassShowUrls {

    public static void register(final SchoolServer s) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (JsonObject a : s.table("appraises")) {
            if (a.has("daysAgo")) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -a.get("daysAgo").getAsInt());
                String d = day.format(cal.getTime());
                a.addProperty("classroomTime", d + " " + str(a, "classTime"));
                a.addProperty("createTime", d + " " + str(a, "appraiseTime"));
                a.remove("daysAgo");
            }
        }

        s.on("/ijinbu/app/parentAppraise/getTodayAppraiseByStuId", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String today = now().substring(0, 10);
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject a : ClassSpaceUrls.newestFirst(s.find("appraises", "stuId", stuId(c)), "createTime")) {
                    if (str(a, "classroomTime").startsWith(today)) {
                        out.add(a);
                    }
                }
                return out;
            }
        });

        s.on("/ijinbu/app/parentAppraise/getHisAppraise", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String start = c.param("startTime");
                String end = c.param("endTime");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : ClassSpaceUrls.newestFirst(s.find("appraises", "stuId", stuId(c)), "classroomTime")) {
                    String t = str(a, "classroomTime");
                    if (!empty(c.param("courseId")) && !str(a, "courseId").equals(c.param("courseId"))) {
                        continue;
                    }
                    if ((!empty(start) && t.compareTo(start) < 0) || (!empty(end) && t.compareTo(end) > 0)) {
                        continue;
                    }
                    rows.add(a);
                }
                JsonObject page = ClassSpaceUrls.page(rows, c.param("pageNo"), "20", 20);
                return page.get("data");
            }
        });

        s.on("/ijinbu/app/public/classTeachers", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject t : s.find("teachers", "classId", ClassSpaceUrls.classId(s, c))) {
                    JsonObject course = first(s.find("courses", "name", str(t, "subject")));
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(t, "userId"));
                    row.addProperty("operName", str(t, "name"));
                    row.addProperty("operImg", str(t, "headImage"));
                    row.addProperty("subject", str(t, "subject"));
                    row.addProperty("subjectId", course == null ? "" : str(course, "courseId"));
                    row.addProperty("teacherPost", "任课老师");
                    out.add(row);
                }
                return out;
            }
        });

        s.on("/ijinbu/app/timely/getStudentEvaluationInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String start = c.param("startTime");
                String end = c.param("endTime");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject e : ClassSpaceUrls.newestFirst(s.find("timelyEvaluations", "stuId", stuId(c)), "createTime")) {
                    String d = str(e, "createTime").substring(0, 10);
                    if ((!empty(start) && d.compareTo(start.trim()) < 0) || (!empty(end) && d.compareTo(end.trim()) > 0)) {
                        continue;
                    }
                    rows.add(e);
                }
                return ClassSpaceUrls.page(rows, c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/app/activityService/queryGuinness", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                return ClassSpaceUrls.page(ClassSpaceUrls.newestFirst(s.find("guinness", "schoolId", str(account, "schoolId")), "createTime"),
                        c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/app/activityService/saveGuinness", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                if (empty(c.param("challengeProject")) || empty(c.param("bestTime"))) {
                    throw new SchoolServer.Fail("项目名称和个人最好成绩不能为空！");
                }
                JsonObject child = AppointmentUrls.child(s, account, c);
                if (child == null) {
                    throw new SchoolServer.Fail("请先选择孩子");
                }
                for (JsonObject g : s.find("guinness", "stuId", str(child, "childUserId"))) {
                    if (str(g, "challengeProject").equals(c.param("challengeProject").trim())
                            && str(g, "bestTime").equals(c.param("bestTime").trim())) {
                        throw new SchoolServer.Fail("该记录已提交过");
                    }
                }
                JsonObject clazz = first(s.find("classes", "cid", str(child, "classId")));
                JsonObject g = new JsonObject();
                g.addProperty("id", s.newId());
                g.addProperty("schoolId", str(account, "schoolId"));
                g.addProperty("stuId", str(child, "childUserId"));
                g.addProperty("userId", str(account, "userId"));
                g.addProperty("applyMan", empty(c.param("applyMan")) ? str(child, "name") : c.param("applyMan"));
                g.addProperty("challengerName", empty(c.param("challengerName")) ? str(child, "name") : c.param("challengerName"));
                g.addProperty("className", clazz == null ? c.param("className") : str(clazz, "name"));
                g.addProperty("challengeProject", c.param("challengeProject").trim());
                g.addProperty("bestTime", c.param("bestTime").trim());
                g.addProperty("createTime", now());
                s.table("guinness").add(g);
                return null;
            }
        });
    }

    /** The child the call is about: stuId when given, else the request's childUserId. */
    static String stuId(SchoolServer.Call c) {
        String stuId = c.param("stuId");
        return empty(stuId) ? c.param("childUserId") : stuId;
    }
}
