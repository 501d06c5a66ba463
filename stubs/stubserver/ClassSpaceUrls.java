/*
 * Part of the stand-in school server: the URLs of the class space: class culture,
 * albums and photos (uploads wait for the teacher's audit: status 0, then 1), honours (added ones
 * wait likewise), big events, attendants (status 1 this week, 0 next week), the moral comparison
 * and the class's students. Tables in seed/classspace.json; the small helpers are AppointmentUrls's.
 *
 * The class space screens lose the class id on the way (ClassAlbumListActivity & co. send what
 * the intent held, which may be empty or "-1"), so a class id that names no class falls back to
 * the class of the child the call is about.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.AppointmentUrls.empty;
import static stubserver.AppointmentUrls.first;
import static stubserver.AppointmentUrls.now;
import static stubserver.AppointmentUrls.str;
import static stubserver.AppointmentUrls.toInt;

public class ClassSpaceUrls {

    public static void register(final SchoolServer s) {
        s.on("/ijinbu/brand/getClassInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String classId = classId(s, c);
                JsonObject out = new JsonObject();
                JsonObject permit = first(s.find("classPermits", "classId", classId));
                JsonObject perrmit = new JsonObject();
                perrmit.addProperty("albumAble", permit == null ? 0 : permit.get("albumAble").getAsInt());
                perrmit.addProperty("honorAble", permit == null ? 0 : permit.get("honorAble").getAsInt());
                out.add("perrmit", perrmit);
                JsonArray albums = new JsonArray();
                for (JsonObject a : s.find("classAlbums", "classId", classId, "parentId", "0")) {
                    albums.add(a);
                }
                out.add("photoAlbum", albums);
                out.add("classInfo", SchoolServer.array(s.find("classInfos", "classId", classId)));
                return out;
            }
        });

        s.on("/ijinbu/brand/getPhotoAlbumList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return s.find("classAlbums", "classId", classId(s, c), "parentId", "0");
            }
        });

        s.on("/ijinbu/brand/getAlbumDetails", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String albumId = c.param("albumId");
                if (first(s.find("classAlbums", "id", albumId)) == null || empty(albumId)) {
                    throw new SchoolServer.Fail("相册不存在");
                }
                List<JsonObject> photos = newestFirst(s.find("albumPhotos", "albumId", albumId, "status", "1"), "createTime");
                JsonObject page = page(photos, c.param("start"), c.param("limit"), 18);
                JsonObject details = new JsonObject();
                details.add("data", page.get("data"));
                details.addProperty("pageCount", page.get("pageCount").getAsInt());
                details.addProperty("total", photos.size());
                JsonObject out = new JsonObject();
                out.add("details", details);
                out.add("childAlbumList", SchoolServer.array(s.find("classAlbums", "parentId", albumId)));
                return out;
            }
        });

        s.on("/ijinbu/brand/uploadAlbumPhoto", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonArray data;
                try {
                    data = new JsonParser().parse(c.param("data")).getAsJsonArray();
                } catch (Exception e) {
                    throw new SchoolServer.Fail("请选择要上传的照片");
                }
                if (data.size() == 0) {
                    throw new SchoolServer.Fail("请选择要上传的照片");
                }
                String uploadId = s.newId();
                String time = now();
                for (JsonElement e : data) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject album = first(s.find("classAlbums", "id", str(p, "albumId")));
                    if (album == null || empty(str(p, "photoUrl"))) {
                        throw new SchoolServer.Fail("相册不存在或照片未上传");
                    }
                    JsonObject photo = new JsonObject();
                    photo.addProperty("id", Integer.parseInt(s.newId()));
                    photo.addProperty("albumId", str(p, "albumId"));
                    photo.addProperty("albumName", str(album, "name"));
                    photo.addProperty("photoUrl", str(p, "photoUrl"));
                    photo.addProperty("remark", str(p, "remark"));
                    photo.addProperty("userId", str(account, "userId"));
                    photo.addProperty("userName", str(account, "userName"));
                    photo.addProperty("stuId", c.param("stuId"));
                    photo.addProperty("createTime", time);
                    photo.addProperty("status", 0);
                    photo.addProperty("uploadId", uploadId);
                    s.table("albumPhotos").add(photo);
                }
                return null;
            }
        });

        s.on("/ijinbu/brand/deleteAlbumDetailById", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject photo = ownRow(s, c, "albumPhotos", "userId", "照片");
                s.table("albumPhotos").remove(photo);
                return null;
            }
        });

        s.on("/ijinbu/brand/getMyUploadPhotos", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                // one row an upload: its album, time, audit state and pictures
                List<JsonObject> groups = new ArrayList<JsonObject>();
                for (JsonObject p : newestFirst(s.find("albumPhotos", "userId", str(account, "userId")), "createTime")) {
                    JsonObject g = null;
                    for (JsonObject x : groups) {
                        if (str(x, "uploadId").equals(str(p, "uploadId"))) {
                            g = x;
                        }
                    }
                    if (g == null) {
                        g = new JsonObject();
                        g.addProperty("id", Integer.parseInt(str(p, "uploadId")));
                        g.addProperty("uploadId", str(p, "uploadId"));
                        g.addProperty("albumName", str(p, "albumName"));
                        g.addProperty("uploadTime", str(p, "createTime"));
                        if (!empty(str(p, "auditTime"))) {
                            g.addProperty("auditTime", str(p, "auditTime"));
                        }
                        g.addProperty("status", p.get("status").getAsInt());
                        g.add("photoUrlList", new JsonArray());
                        groups.add(g);
                    }
                    g.getAsJsonArray("photoUrlList").add(str(p, "photoUrl"));
                }
                return page(groups, c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/brand/delAuditPhotoById", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                List<JsonObject> photos = s.find("albumPhotos", "uploadId", c.param("id"), "userId", str(account, "userId"));
                if (photos.isEmpty() || empty(c.param("id"))) {
                    throw new SchoolServer.Fail("照片不存在或已删除");
                }
                for (JsonObject p : photos) {
                    if (p.get("status").getAsInt() != 0) {
                        throw new SchoolServer.Fail("已审核通过的照片不能删除");
                    }
                }
                s.table("albumPhotos").removeAll(photos);
                return null;
            }
        });

        s.on("/ijinbu/brand/queryClassHonour", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject h : newestFirst(s.find("classHonours", "classId", classId(s, c), "status", "1"), "createTime")) {
                    rows.add(honour(s, h));
                }
                return page(rows, c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/brand/getMyUploadHonors", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject h : newestFirst(s.find("classHonours", "uploadUserId", str(account, "userId")), "createTime")) {
                    rows.add(honour(s, h));
                }
                return page(rows, c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/brand/saveClassHonour", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                String title = c.param("title");
                String type = c.param("type");
                String agency = c.param("agency");
                if (empty(title)) {
                    throw new SchoolServer.Fail("获奖内容不得为空！");
                }
                if (empty(agency)) {
                    throw new SchoolServer.Fail("颁奖机构不得为空！");
                }
                if (empty(type)) {
                    throw new SchoolServer.Fail("请选择奖项类型");
                }
                List<String> stuIds = split(c.param("stuIdStr"));
                if (type.contains("个人") && stuIds.isEmpty()) {
                    throw new SchoolServer.Fail("学生不能为空！");
                }
                String classId = classId(s, c);
                JsonObject h;
                String id = c.param("id");
                if (!empty(id) && !"0".equals(id)) {
                    h = ownRow(s, c, "classHonours", "uploadUserId", "荣誉");
                    h.addProperty("updateTime", now());
                } else {
                    h = new JsonObject();
                    h.addProperty("id", Integer.parseInt(s.newId()));
                    h.addProperty("classId", classId);
                    h.addProperty("uploadUserId", str(account, "userId"));
                    h.addProperty("uploadUser", str(account, "userName"));
                    h.addProperty("createTime", now());
                    h.addProperty("status", 0);
                    s.table("classHonours").add(h);
                }
                h.addProperty("model", toInt(c.param("model"), 1));
                h.addProperty("title", title);
                h.addProperty("type", type);
                h.addProperty("level", c.param("level"));
                h.addProperty("agency", agency);
                h.addProperty("content", c.param("content"));
                JsonArray images = new JsonArray();
                for (String url : split(c.param("imageStr"))) {
                    images.add(url);
                }
                h.add("images", images);
                JsonArray stus = new JsonArray();
                for (String stuId : type.contains("个人") ? stuIds : new ArrayList<String>()) {
                    if (s.find("classStudents", "stuId", stuId).isEmpty()) {
                        throw new SchoolServer.Fail("学生不存在");
                    }
                    stus.add(stuId);
                }
                h.add("stuIds", stus);
                return null;
            }
        });

        s.on("/ijinbu/brand/deleteClassHonour", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject h = ownRow(s, c, "classHonours", "uploadUserId", "荣誉");
                if (h.get("status").getAsInt() != 0) {
                    throw new SchoolServer.Fail("已审核通过的荣誉不能删除");
                }
                s.table("classHonours").remove(h);
                return null;
            }
        });

        s.on("/ijinbu/brand/getClassStusByClassId", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String classId = classId(s, c);
                JsonObject out = new JsonObject();
                out.addProperty("classId", classId);
                out.add("stuList", SchoolServer.array(s.find("classStudents", "classId", classId)));
                return out;
            }
        });

        s.on("/ijinbu/brand/queryClassMemorabilia", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                return page(newestFirst(s.find("classEvents", "classId", classId(s, c)), "recordTime"),
                        c.param("start"), c.param("limit"), 10);
            }
        });

        s.on("/ijinbu/brand/getDutyDetailsList", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                List<JsonObject> out = new ArrayList<JsonObject>();
                int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
                int weekNum = today == java.util.Calendar.SUNDAY ? 7 : today - 1;
                for (JsonObject d : s.find("classDuties", "classId", classId(s, c))) {
                    JsonObject row = d.deepCopy();
                    JsonObject stu = first(s.find("classStudents", "stuId", str(d, "userId")));
                    row.addProperty("userName", stu == null ? "" : str(stu, "userName"));
                    row.addProperty("photoImg", stu == null ? "" : str(stu, "headImage"));
                    row.addProperty("isCurDate", d.get("status").getAsInt() == 1 && d.get("weekNum").getAsInt() == weekNum);
                    out.add(row);
                }
                return out;
            }
        });

        s.on("/ijinbu/brand/getMoralRateData", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                JsonObject out = new JsonObject();
                out.add("resultList", SchoolServer.array(s.find("moralRates", "classId", classId(s, c))));
                return out;
            }
        });
    }

    /** An honour as the screens read it: the awarded students' names and heads joined in. */
    static JsonObject honour(SchoolServer s, JsonObject h) {
        JsonObject row = h.deepCopy();
        JsonArray stus = new JsonArray();
        JsonArray ids = h.getAsJsonArray("stuIds");
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject stu = first(s.find("classStudents", "stuId", id.getAsString()));
                if (stu != null) {
                    JsonObject one = new JsonObject();
                    one.addProperty("stuId", str(stu, "stuId"));
                    one.addProperty("userName", str(stu, "userName"));
                    one.addProperty("headImage", str(stu, "headImage"));
                    stus.add(one);
                }
            }
        }
        row.add("stus", stus);
        return row;
    }

    /** The class the call names, else the class of the child it is about. */
    static String classId(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        String classId = c.param("classId");
        if (!empty(classId) && !s.find("classes", "cid", classId).isEmpty()) {
            return classId;
        }
        JsonObject account = c.account();
        JsonObject child = AppointmentUrls.child(s, account, c);
        if (child == null) {
            throw new SchoolServer.Fail("请先选择孩子");
        }
        return str(child, "classId");
    }

    /** The record of the table with the call's "id" that this account made; Fail otherwise. */
    static JsonObject ownRow(SchoolServer s, SchoolServer.Call c, String table, String ownerField, String what)
            throws SchoolServer.Fail {
        JsonObject account = c.account();
        JsonObject row = first(s.find(table, "id", c.param("id")));
        if (row == null || empty(c.param("id"))) {
            throw new SchoolServer.Fail(what + "不存在或已删除");
        }
        if (!str(row, ownerField).equals(str(account, "userId"))) {
            throw new SchoolServer.Fail("只能操作自己上传的" + what);
        }
        return row;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject o1, JsonObject o2) {
                return str(o2, field).compareTo(str(o1, field));
            }
        });
        return out;
    }

    /** One page: start is the page number (from 1), limit the page size. */
    static JsonObject page(List<JsonObject> rows, String start, String limit, int defLimit) {
        int size = toInt(limit, defLimit);
        return SchoolServer.page(rows, toInt(start, 1), size < 1 ? defLimit : size);
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<String>();
        if (csv != null) {
            for (String p : csv.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }
}
