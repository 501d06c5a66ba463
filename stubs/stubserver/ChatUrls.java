/*
 * Part of the stand-in school server: the URLs of the chat: the contact book (the classes of
 * the parent's children with their teachers and parents, and the chat groups the parent is in),
 * the names of IM users, a group's members, a contact's details, and changing a group's name,
 * notice or picture (owner only).
 *
 * Data: the accounts, children, classes and teachers of start.json; from chat.json the other
 * families (imParents: one record a child), gender/album/head-teacher class (imProfiles) and the
 * chat groups (imGroups: members are IM ids, ownerImid is the owner).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ChatUrls {

    public static void register(final SchoolServer s) {

        // The contact book: the classes of the parent's children with their members, and the chat
        // groups the parent belongs to with their members.
        s.on("/ijinbu/app/contactService/getContactDepartAndClass", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                Map<String, JsonObject> people = people(s);
                JsonArray classes = new JsonArray();
                for (String cid : classesOf(s, account)) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", cid);
                    group.addProperty("groupName", className(s, cid));
                    group.addProperty("type", 1);
                    group.addProperty("classId", cid);
                    group.addProperty("logo", "");
                    JsonArray members = new JsonArray();
                    for (JsonObject person : people.values()) {
                        if (inClass(person, cid)) {
                            members.add(contact(person, cid));
                        }
                    }
                    group.add("members", members);
                    classes.add(group);
                }
                JsonArray groupList = new JsonArray();
                for (JsonObject row : groupsOf(s, StartUrls.str(account, "hxAccount"))) {
                    JsonObject group = group(row);
                    JsonArray members = new JsonArray();
                    for (JsonElement imid : row.getAsJsonArray("members")) {
                        JsonObject person = byImid(people, imid.getAsString());
                        if (person != null) {
                            members.add(contact(person, StartUrls.str(row, "classId")));
                        }
                    }
                    group.add("members", members);
                    groupList.add(group);
                }
                JsonObject out = new JsonObject();
                out.add("classes", classes);
                out.add("groupList", groupList);
                return out;
            }
        });

        // Names of IM users (users: JSON array of {"imid": ...}): a parent's name with the
        // relation and the children, a teacher's name. Unknown ids are left out.
        s.on("/ijinbu/app/im/getGroupAndUserLogos", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                Map<String, JsonObject> people = people(s);
                JsonArray logos = new JsonArray();
                String users = c.param("users");
                if (users != null && users.trim().length() > 0) {
                    JsonElement parsed;
                    try {
                        parsed = new JsonParser().parse(users);
                    } catch (RuntimeException e) {
                        throw new SchoolServer.Fail("参数有误");
                    }
                    if (!parsed.isJsonArray()) {
                        throw new SchoolServer.Fail("参数有误");
                    }
                    for (JsonElement e : parsed.getAsJsonArray()) {
                        if (!e.isJsonObject()) {
                            continue;
                        }
                        String imid = StartUrls.str(e.getAsJsonObject(), "imid");
                        JsonObject person = byImid(people, imid);
                        if (person == null) {
                            continue;
                        }
                        JsonObject logo = new JsonObject();
                        logo.addProperty("imid", imid);
                        logo.addProperty("username", StartUrls.str(person, "userName"));
                        if (isParent(person)) {
                            logo.addProperty("relation", StartUrls.str(person, "relation"));
                            JsonArray detail = new JsonArray();
                            for (JsonElement child : person.getAsJsonArray("children")) {
                                JsonObject d = new JsonObject();
                                d.addProperty("stuName", StartUrls.str(child.getAsJsonObject(), "stuName"));
                                detail.add(d);
                            }
                            logo.add("detail", detail);
                        }
                        logos.add(logo);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("userLogos", logos);
                return out;
            }
        });

        // The chat groups the parent belongs to (without members).
        s.on("/ijinbu/app/im/getGroups", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonArray out = new JsonArray();
                for (JsonObject row : groupsOf(s, StartUrls.str(account, "hxAccount"))) {
                    out.add(group(row));
                }
                return out;
            }
        });

        // One chat group with its owner, notice and members; only for its members.
        s.on("/ijinbu/app/im/getGroupMember", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonObject row = groupRow(s, c.param("groupId"));
                if (!isMember(row, StartUrls.str(account, "hxAccount"))) {
                    throw new SchoolServer.Fail("你不是该群成员");
                }
                Map<String, JsonObject> people = people(s);
                String owner = StartUrls.str(row, "ownerImid");
                String classId = StartUrls.str(row, "classId");
                JsonObject out = new JsonObject();
                synchronized (row) {
                    for (String key : new String[]{"groupId", "groupName", "logo", "notice", "noticeUpdateTime", "ownerImid"}) {
                        out.addProperty(key, StartUrls.str(row, key));
                    }
                }
                JsonObject ownerPerson = byImid(people, owner);
                out.addProperty("ownerName", ownerPerson == null ? null : displayName(ownerPerson, classId));
                out.addProperty("ownerImg", ownerPerson == null ? null : StartUrls.str(ownerPerson, "operImg"));
                JsonArray members = new JsonArray();
                for (JsonElement imid : row.getAsJsonArray("members")) {
                    JsonObject person = byImid(people, imid.getAsString());
                    if (person == null) {
                        continue;
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("imid", StartUrls.str(person, "imid"));
                    m.addProperty("userId", StartUrls.str(person, "userId"));
                    m.addProperty("userName", StartUrls.str(person, "userName"));
                    m.addProperty("userType", StartUrls.str(person, "userType"));
                    m.addProperty("operImg", StartUrls.str(person, "operImg"));
                    m.addProperty("phone", StartUrls.str(person, "phone"));
                    m.addProperty("isOwner", imid.getAsString().equals(owner) ? 1 : 0);
                    if (isParent(person)) {
                        m.addProperty("stuName", childNames(person, classId));
                        m.addProperty("relation", StartUrls.str(person, "relation"));
                    } else {
                        m.addProperty("course", course(person, classId));
                        m.addProperty("classMaster", classId != null && classId.equals(StartUrls.str(person, "masterOf")) ? "1" : "0");
                    }
                    members.add(m);
                }
                out.add("members", members);
                return out;
            }
        });

        // The teachers and the parents of one class of the parent's children.
        s.on("/ijinbu/app/public/teacherAndParentMembers", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                String classId = c.param("classId");
                if (classId == null || !classesOf(s, account).contains(classId)) {
                    throw new SchoolServer.Fail("无权查看该班级的成员");
                }
                JsonArray teachers = new JsonArray();
                JsonArray parents = new JsonArray();
                for (JsonObject person : people(s).values()) {
                    if (!inClass(person, classId)) {
                        continue;
                    }
                    if (isParent(person)) {
                        // One entry a child of this class.
                        for (JsonElement e : person.getAsJsonArray("children")) {
                            JsonObject child = e.getAsJsonObject();
                            if (!classId.equals(StartUrls.str(child, "classId"))) {
                                continue;
                            }
                            JsonObject p = new JsonObject();
                            p.addProperty("userId", StartUrls.str(person, "userId"));
                            p.addProperty("imid", StartUrls.str(person, "imid"));
                            p.addProperty("operImg", StartUrls.str(person, "operImg"));
                            p.addProperty("phone", StartUrls.str(person, "phone"));
                            p.addProperty("stuName", StartUrls.str(child, "stuName"));
                            p.addProperty("relation", StartUrls.str(child, "relation"));
                            parents.add(p);
                        }
                    } else {
                        JsonObject t = new JsonObject();
                        t.addProperty("userId", StartUrls.str(person, "userId"));
                        t.addProperty("userName", StartUrls.str(person, "userName"));
                        t.addProperty("imid", StartUrls.str(person, "imid"));
                        t.addProperty("operImg", StartUrls.str(person, "operImg"));
                        t.addProperty("phone", StartUrls.str(person, "phone"));
                        t.addProperty("course", course(person, classId));
                        t.addProperty("classMaster", classId.equals(StartUrls.str(person, "masterOf")) ? "1" : "0");
                        teachers.add(t);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("teacherMembers", teachers);
                out.add("parentMembers", parents);
                return out;
            }
        });

        // One contact's details: by userId and type ("1" teacher, "2" parent, "3" parent of the
        // student stuId), or by IM id when no userId is given.
        s.on("/ijinbu/app/im/getMemberDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                Map<String, JsonObject> people = people(s);
                String userId = c.param("userId");
                String type = c.param("type");
                JsonObject person = null;
                if (userId != null && userId.length() > 0) {
                    String wantType = "1".equals(type) ? "1" : "2";
                    for (JsonObject p : people.values()) {
                        if (userId.equals(StartUrls.str(p, "userId")) && wantType.equals(StartUrls.str(p, "userType"))) {
                            person = p;
                            break;
                        }
                    }
                } else {
                    person = byImid(people, c.param("imid"));
                }
                if (person == null) {
                    throw new SchoolServer.Fail("该联系人不存在");
                }
                JsonObject out = new JsonObject();
                for (String key : new String[]{"userId", "userName", "userType", "imid", "gender", "phone", "operImg", "album"}) {
                    out.addProperty(key, StartUrls.str(person, key));
                }
                JsonArray detail = new JsonArray();
                if (isParent(person)) {
                    out.addProperty("relation", StartUrls.str(person, "relation"));
                    String stuId = "3".equals(type) ? c.param("stuId") : null;
                    for (JsonElement e : person.getAsJsonArray("children")) {
                        JsonObject child = e.getAsJsonObject();
                        if (stuId != null && stuId.length() > 0 && !stuId.equals(StartUrls.str(child, "stuId"))) {
                            continue;
                        }
                        JsonObject d = new JsonObject();
                        d.addProperty("stuName", StartUrls.str(child, "stuName"));
                        d.addProperty("className", className(s, StartUrls.str(child, "classId")));
                        detail.add(d);
                    }
                } else {
                    for (JsonElement e : person.getAsJsonArray("classes")) {
                        JsonObject clazz = e.getAsJsonObject();
                        JsonObject d = new JsonObject();
                        d.addProperty("className", className(s, StartUrls.str(clazz, "classId")));
                        d.addProperty("courseName", StartUrls.str(clazz, "course"));
                        detail.add(d);
                    }
                }
                out.add("detail", detail);
                return out;
            }
        });

        // Changes a chat group's name, notice and/or picture; only its owner may.
        s.on("/ijinbu/app/im/updateImGroup", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                JsonObject row = groupRow(s, c.param("groupId"));
                String me = StartUrls.str(account, "hxAccount");
                if (me == null || !me.equals(StartUrls.str(row, "ownerImid"))) {
                    throw new SchoolServer.Fail("只有群主可以修改群信息");
                }
                String name = c.param("groupName");
                String notice = c.param("notice");
                String logo = c.param("logo");
                if (name == null && notice == null && logo == null) {
                    throw new SchoolServer.Fail("没有要修改的内容");
                }
                if (name != null && name.trim().length() == 0) {
                    throw new SchoolServer.Fail("请输入群名称");
                }
                if (notice != null && notice.trim().length() == 0) {
                    throw new SchoolServer.Fail("请输入群公告");
                }
                synchronized (row) {
                    if (name != null) {
                        row.addProperty("groupName", name);
                    }
                    if (notice != null) {
                        row.addProperty("notice", notice);
                        row.addProperty("noticeUpdateTime",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                    }
                    if (logo != null) {
                        row.addProperty("logo", logo);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Everybody in the contact book by "userType:userId": the parents (accounts with their
     * children from start.json, and imParents), then the teachers; each with imid, userName, phone,
     * operImg, gender, album, and children [{stuId, stuName, classId, relation}] (parents) or
     * classes [{classId, course}] and masterOf (teachers).
     */
    static Map<String, JsonObject> people(SchoolServer s) {
        Map<String, JsonObject> out = new LinkedHashMap<String, JsonObject>();
        for (JsonObject account : s.table("accounts")) {
            JsonObject p = person(s, "2", StartUrls.str(account, "userId"), StartUrls.str(account, "hxAccount"),
                    StartUrls.str(account, "userName"), StartUrls.str(account, "mobile"), StartUrls.str(account, "userPhoto"));
            for (JsonObject child : s.find("children", "parentId", StartUrls.str(account, "parentId"))) {
                addChild(p, StartUrls.str(child, "sid"), StartUrls.str(child, "name"), StartUrls.str(child, "cid"),
                        StartUrls.str(child, "relation"));
            }
            out.put("2:" + StartUrls.str(p, "userId"), p);
        }
        for (JsonObject row : s.table("imParents")) {
            String key = "2:" + StartUrls.str(row, "userId");
            JsonObject p = out.get(key);
            if (p == null) {
                p = person(s, "2", StartUrls.str(row, "userId"), StartUrls.str(row, "imid"), StartUrls.str(row, "userName"),
                        StartUrls.str(row, "phone"), StartUrls.str(row, "operImg"));
                if (row.has("gender")) {
                    p.addProperty("gender", StartUrls.str(row, "gender"));
                }
                out.put(key, p);
            }
            addChild(p, StartUrls.str(row, "stuId"), StartUrls.str(row, "stuName"), StartUrls.str(row, "classId"),
                    StartUrls.str(row, "relation"));
        }
        for (JsonObject row : s.table("teachers")) {
            String key = "1:" + StartUrls.str(row, "userId");
            JsonObject p = out.get(key);
            if (p == null) {
                p = person(s, "1", StartUrls.str(row, "userId"), StartUrls.str(row, "hxAccount"), StartUrls.str(row, "userName"),
                        StartUrls.str(row, "mobile"), StartUrls.str(row, "headImage"));
                p.add("classes", new JsonArray());
                out.put(key, p);
            }
            JsonObject clazz = new JsonObject();
            clazz.addProperty("classId", StartUrls.str(row, "cid"));
            clazz.addProperty("course", StartUrls.str(row, "subject"));
            p.getAsJsonArray("classes").add(clazz);
        }
        return out;
    }

    private static JsonObject person(SchoolServer s, String type, String userId, String imid, String name,
                                     String phone, String img) {
        JsonObject p = new JsonObject();
        p.addProperty("userType", type);
        p.addProperty("userId", userId);
        p.addProperty("imid", imid == null ? "" : imid);
        p.addProperty("userName", name);
        p.addProperty("phone", phone);
        p.addProperty("operImg", img == null ? "" : img);
        if ("2".equals(type)) {
            p.add("children", new JsonArray());
        }
        for (JsonObject profile : s.find("imProfiles", "userId", userId)) {
            for (String key : new String[]{"gender", "album", "masterOf"}) {
                if (profile.has(key)) {
                    p.addProperty(key, StartUrls.str(profile, key));
                }
            }
        }
        return p;
    }

    private static void addChild(JsonObject parent, String stuId, String stuName, String classId, String relation) {
        JsonObject child = new JsonObject();
        child.addProperty("stuId", stuId);
        child.addProperty("stuName", stuName);
        child.addProperty("classId", classId);
        child.addProperty("relation", relation);
        parent.getAsJsonArray("children").add(child);
        if (!parent.has("relation")) {
            parent.addProperty("relation", relation);
        }
    }

    static boolean isParent(JsonObject person) {
        return "2".equals(StartUrls.str(person, "userType"));
    }

    /** A parent with a child in the class, or a teacher of it. */
    static boolean inClass(JsonObject person, String classId) {
        JsonArray list = person.getAsJsonArray(isParent(person) ? "children" : "classes");
        for (JsonElement e : list) {
            if (classId != null && classId.equals(StartUrls.str(e.getAsJsonObject(), "classId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject byImid(Map<String, JsonObject> people, String imid) {
        if (imid == null || imid.length() == 0) {
            return null;
        }
        for (JsonObject p : people.values()) {
            if (imid.equals(StartUrls.str(p, "imid"))) {
                return p;
            }
        }
        return null;
    }

    /** A parent's children's names ("、"-joined), those of the class when it has any there. */
    static String childNames(JsonObject parent, String classId) {
        List<String> inClass = new ArrayList<String>();
        List<String> all = new ArrayList<String>();
        for (JsonElement e : parent.getAsJsonArray("children")) {
            JsonObject child = e.getAsJsonObject();
            all.add(StartUrls.str(child, "stuName"));
            if (classId != null && classId.equals(StartUrls.str(child, "classId"))) {
                inClass.add(StartUrls.str(child, "stuName"));
            }
        }
        return join(inClass.isEmpty() ? all : inClass);
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    /** A teacher's name, or "小明的父亲" for a parent. */
    static String displayName(JsonObject person, String classId) {
        if (!isParent(person)) {
            return StartUrls.str(person, "userName");
        }
        return childNames(person, classId) + "的" + StartUrls.str(person, "relation");
    }

    /** The course a teacher gives in the class (or the first one when no class is given). */
    static String course(JsonObject teacher, String classId) {
        String first = null;
        for (JsonElement e : teacher.getAsJsonArray("classes")) {
            JsonObject clazz = e.getAsJsonObject();
            if (first == null) {
                first = StartUrls.str(clazz, "course");
            }
            if (classId != null && classId.equals(StartUrls.str(clazz, "classId"))) {
                return StartUrls.str(clazz, "course");
            }
        }
        return first;
    }

    /** A member of a contact-book class or group, as the app's ImPerson reads it. */
    private static JsonObject contact(JsonObject person, String classId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", StartUrls.str(person, "userId"));
        m.addProperty("imid", StartUrls.str(person, "imid"));
        m.addProperty("userType", StartUrls.str(person, "userType"));
        m.addProperty("userName", StartUrls.str(person, "userName"));
        m.addProperty("operImg", StartUrls.str(person, "operImg"));
        if (isParent(person)) {
            m.addProperty("stuName", childNames(person, classId));
        }
        return m;
    }

    /** The classes of the account's children, in order, each once. */
    static Set<String> classesOf(SchoolServer s, JsonObject account) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject child : s.find("children", "parentId", StartUrls.str(account, "parentId"))) {
            if (StartUrls.str(child, "cid") != null) {
                out.add(StartUrls.str(child, "cid"));
            }
        }
        return out;
    }

    static String className(SchoolServer s, String cid) {
        List<JsonObject> rows = s.find("classes", "cid", cid);
        return rows.isEmpty() ? null : StartUrls.str(rows.get(0), "name");
    }

    static List<JsonObject> groupsOf(SchoolServer s, String imid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : s.table("imGroups")) {
            if (isMember(row, imid)) {
                out.add(row);
            }
        }
        return out;
    }

    static boolean isMember(JsonObject group, String imid) {
        if (imid == null) {
            return false;
        }
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (imid.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonObject groupRow(SchoolServer s, String groupId) throws SchoolServer.Fail {
        if (groupId != null) {
            for (JsonObject row : s.find("imGroups", "groupId", groupId)) {
                return row;
            }
        }
        throw new SchoolServer.Fail("该群组不存在");
    }

    /** A chat group as the app's ImGroup reads it (without members). */
    private static JsonObject group(JsonObject row) {
        JsonObject g = new JsonObject();
        synchronized (row) {
            g.addProperty("groupId", StartUrls.str(row, "groupId"));
            g.addProperty("groupName", StartUrls.str(row, "groupName"));
            g.addProperty("type", row.get("type").getAsInt());
            g.addProperty("classId", StartUrls.str(row, "classId"));
            g.addProperty("logo", StartUrls.str(row, "logo"));
        }
        return g;
    }
}
