/*
 * Part of the stand-in school server: the URLs of the home tabs: the home banner, unread
 * counts, the "mine" background picture and face photo, and
 * cancelling the parent account. The launch ads and banner clicks are StartUrls's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class HomeUrls {

    public static void register(final SchoolServer s) {
        s.stored.put("/files/banner1.png", AccountUrls.PNG);
        s.stored.put("/files/banner2.png", AccountUrls.PNG);
        s.stored.put("/files/mine_bg1.png", AccountUrls.PNG);

        // Home banner: the pictures of the child's school (and of all schools), newest first.
        s.on("/ijinbu/app/parentPlayImg/index", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonArray out = new JsonArray();
                for (JsonObject row : s.table("bannerImages")) {
                    String school = StartUrls.str(row, "schoolId");
                    String clazz = StartUrls.str(row, "classId");
                    if (school != null && !school.equals(c.param("schoolId"))) {
                        continue;
                    }
                    String wantClass = c.header("classId") != null ? c.header("classId") : c.param("classId");
                    if (clazz != null && !clazz.equals(wantClass)) {
                        continue;
                    }
                    out.add(row);
                }
                return out;
            }
        });

        // Unread attendance (one-card) and work notices of the current child.
        s.on("/ijinbu/app/parentAttendance/getAllNoReadCount", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String child = childOf(c);
                JsonObject out = new JsonObject();
                out.addProperty("attendSelectNoReadCount", 0);
                out.addProperty("workNoReadCount", 0);
                for (JsonObject row : s.find("noReadCounts", "childId", child)) {
                    out.addProperty("attendSelectNoReadCount", row.get("attendSelectNoReadCount").getAsInt());
                    out.addProperty("workNoReadCount", row.get("workNoReadCount").getAsInt());
                }
                return out;
            }
        });

        // The background picture of the "mine" tab for the child; null when none was set.
        s.on("/ijinbu/app/homePerformanceServiceForParent/getStudentHeadImage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String student = c.param("studentId") != null ? c.param("studentId") : childOf(c);
                List<JsonObject> rows = s.find("studentHeadImages", "studentId", student);
                if (rows.isEmpty()) {
                    return null;
                }
                JsonObject out = new JsonObject();
                out.addProperty("image", StartUrls.str(rows.get(rows.size() - 1), "image"));
                return out;
            }
        });

        // Uploading a new background picture: kept and made the child's picture.
        s.on("/ijinbu/app/homePerformanceServiceForParent/uploadHeadImage", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject file = AccountUrls.storeUpload(s, c);
                String student = c.param("studentId") != null ? c.param("studentId") : childOf(c);
                List<JsonObject> rows = s.find("studentHeadImages", "studentId", student);
                JsonObject row = rows.isEmpty() ? new JsonObject() : rows.get(0);
                row.addProperty("studentId", student);
                row.addProperty("image", StartUrls.str(file, "url"));
                if (rows.isEmpty()) {
                    s.table("studentHeadImages").add(row);
                }
                return file;
            }
        });

        // The face photo for the school gate: kept and the parent marked as having one.
        s.on("/ijinbu/app/commonService/uploadFaceImg", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                JsonObject file = AccountUrls.storeUpload(s, c);
                JsonObject face = new JsonObject();
                face.addProperty("userId", StartUrls.str(user, "userId"));
                face.addProperty("url", StartUrls.str(file, "url"));
                s.table("faceImages").add(face);
                user.addProperty("bindFaceFlag", 1);
                return file;
            }
        });

        // Cancelling the parent account: the account goes and so do its sessions.
        s.on("/ijinbu/app/parentLogin/cancelParent", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                s.table("accounts").remove(user);
                synchronized (s.sessions) {
                    for (java.util.Iterator<Map.Entry<String, JsonObject>> it = s.sessions.entrySet().iterator(); it.hasNext(); ) {
                        if (it.next().getValue() == user) {
                            it.remove();
                        }
                    }
                }
                return null;
            }
        });
    }

    /** The child the call is about (its childId field), checked to be the caller's. */
    static String childOf(SchoolServer.Call c) throws SchoolServer.Fail {
        JsonObject user = c.account();
        String child = c.param("childId");
        if (child == null || child.isEmpty()) {
            throw new SchoolServer.Fail("请先关联孩子");
        }
        for (JsonObject row : c.server().find("children", "childId", child)) {
            if (StartUrls.str(user, "parentId") != null && StartUrls.str(user, "parentId").equals(StartUrls.str(row, "parentId"))) {
                return child;
            }
        }
        throw new SchoolServer.Fail("无权查看该学生的信息");
    }
}
