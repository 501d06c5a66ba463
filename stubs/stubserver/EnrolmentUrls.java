/*
 * Part of the stand-in school server: the URLs of the new-student enrolment. A family
 * registers an enrolment account of its own with an SMS code (kept apart from the parent
 * accounts: own table, own tokens), logs in, resets a forgotten password, picks a school by
 * region and type, submits the student's, guardians', household and other info, uploads the
 * documents of its household kind, and follows the audit: approving, approved (then an on-site
 * registration slot with a queue number) or refused with a reason.
 *
 * Data (enrolment.json): freshmenAccounts (userId, userAccount, userPassword = MD5), freshmenSchools
 * (numeric schoolId, region codes of ShowBottomMenu: province/city/district, schoolType 1 小学
 * 2 初中 3 高中, on-site areas and materials), freshmenStudents (one application: accountId,
 * schoolId, the submitted student/guardian/extinfo/household as the app sends them, uploadFlag
 * 0/1, auditStatus 0 审核中 1 通过 2 未通过, refuseReason, and for approved ones applyNo, the
 * slot startTime/endTime and dealStatus 0 未办理 1 已办理), freshmenAttachments (studentId, type,
 * fileInfo) and freshmenSpecialInfo (the BYOD pages). The on-site registration of an approved
 * application without an applyDay is held on the day the server starts. Tables made at run time:
 * freshmenSessions (token -> userId) and freshmenSmsCodes (the codes "sent", also printed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class EnrolmentUrls {

    static final String ACCOUNTS = "freshmenAccounts";
    static final String SESSIONS = "freshmenSessions";
    static final String CODES = "freshmenSmsCodes";
    static final String SCHOOLS = "freshmenSchools";
    static final String STUDENTS = "freshmenStudents";
    static final String ATTACHMENTS = "freshmenAttachments";

    private static final String BASE = "/ijinbu/api/freshmen/";
    private static final Random RANDOM = new Random();
    /** A 1x1 PNG. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    public static void register(final SchoolServer s) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JsonObject row : s.table(STUDENTS)) {
            if ("1".equals(str(row, "auditStatus")) && str(row, "applyDay").isEmpty()) {
                row.addProperty("applyDay", today);
            }
        }
        // the seed's documents are served as small pictures
        byte[] picture = java.util.Base64.getDecoder().decode(PNG);
        for (JsonObject a : s.table(ATTACHMENTS)) {
            String url = str(a.getAsJsonObject("fileInfo"), "url");
            if (!s.stored.containsKey(url)) {
                s.stored.put(url, picture);
            }
            s.stored.put(raw(url), s.stored.get(url));
        }

        // 注册验证码: only for a mobile number that has no enrolment account yet.
        s.on(BASE + "getRegistCheckCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String phone = mobile(c.param("phone"));
                if (account(s, phone) != null) {
                    throw new SchoolServer.Fail("该手机号已注册，请直接登录");
                }
                sendCode(s, phone, "register");
                return null;
            }
        });

        // 注册: the code sent to the number, a new account, and logged in at once.
        s.on(BASE + "register", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String phone = mobile(c.param("userAccount"));
                String password = c.param("userPassword");
                if (password == null || password.isEmpty()) {
                    throw new SchoolServer.Fail("请输入密码");
                }
                if (account(s, phone) != null) {
                    throw new SchoolServer.Fail("该手机号已注册，请直接登录");
                }
                JsonObject code = checkCode(s, phone, "register", c.param("captchas"));
                s.table(CODES).remove(code);
                JsonObject user = new JsonObject();
                user.addProperty("userId", "f" + s.newId());
                user.addProperty("userAccount", phone);
                user.addProperty("userPassword", password);
                s.table(ACCOUNTS).add(user);
                return login(s, user);
            }
        });

        s.on(BASE + "login", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = account(s, c.param("userAccount"));
                if (user == null || !str(user, "userPassword").equalsIgnoreCase(String.valueOf(c.param("userPassword")))) {
                    throw new SchoolServer.Fail("账号或密码错误");
                }
                return login(s, user);
            }
        });

        // 忘记密码: a code to a registered number, checked, then the new password.
        s.on(BASE + "getResetCheckCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String phone = mobile(c.param("phone"));
                if (account(s, phone) == null) {
                    throw new SchoolServer.Fail("该手机号未注册");
                }
                sendCode(s, phone, "reset");
                return null;
            }
        });

        s.on(BASE + "checkRestCheckCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject code = checkCode(s, c.param("phone"), "reset", c.param("captchas"));
                code.addProperty("checked", true);
                return null;
            }
        });

        s.on(BASE + "passwordReset", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String phone = c.param("userAccount");
                JsonObject user = account(s, phone);
                String password = c.param("userPassword");
                if (user == null) {
                    throw new SchoolServer.Fail("该手机号未注册");
                }
                if (password == null || password.isEmpty()) {
                    throw new SchoolServer.Fail("请输入新密码");
                }
                JsonObject checked = null;
                for (JsonObject code : s.find(CODES, "phone", phone, "purpose", "reset")) {
                    if (code.has("checked")) {
                        checked = code;
                    }
                }
                if (checked == null) {
                    throw new SchoolServer.Fail("请先验证手机验证码");
                }
                s.table(CODES).remove(checked);
                user.addProperty("userPassword", password);
                return null;
            }
        });

        // 学校: by region (the district may be empty: the whole city) and school type.
        s.on(BASE + "findSchoolByParams", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                if (empty(c.param("province")) || empty(c.param("city"))) {
                    throw new SchoolServer.Fail("请选择地区");
                }
                String district = empty(c.param("district")) ? null : c.param("district");
                JsonArray out = new JsonArray();
                for (JsonObject school : s.find(SCHOOLS, "province", c.param("province"), "city", c.param("city"),
                        "district", district, "schoolType", c.param("schoolType"))) {
                    JsonObject item = new JsonObject();
                    item.add("schoolId", school.get("schoolId"));
                    item.add("schoolName", school.get("schoolName"));
                    out.add(item);
                }
                return out;
            }
        });

        // 提交报名信息 (params: the AllInfo JSON). A student id of 0 is a new application;
        // otherwise the info of that application of this account is replaced.
        s.on(BASE + "saveData", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = session(s, c);
                JsonObject info = json(c.param("params"));
                JsonObject student = obj(info, "student");
                JsonObject household = obj(info, "household");
                JsonObject extinfo = obj(info, "extinfo");
                JsonArray guardians = info.has("guardian") && info.get("guardian").isJsonArray()
                        ? info.getAsJsonArray("guardian") : new JsonArray();
                checkInfo(student, guardians, household, extinfo);
                long id = student.has("id") ? student.get("id").getAsLong() : 0;
                JsonObject row;
                if (id != 0) {
                    row = application(s, user, String.valueOf(id));
                    student.add("schoolId", row.getAsJsonObject("student").get("schoolId"));
                    household.add("id", row.getAsJsonObject("household").get("id"));
                } else {
                    String schoolId = str(student, "schoolId");
                    if (s.find(SCHOOLS, "schoolId", schoolId).isEmpty()) {
                        throw new SchoolServer.Fail("请选择报名的学校");
                    }
                    for (JsonObject other : s.find(STUDENTS, "schoolId", schoolId)) {
                        if (str(student, "idcard").equalsIgnoreCase(str(other.getAsJsonObject("student"), "idcard"))) {
                            throw new SchoolServer.Fail("该学生已报名此学校");
                        }
                    }
                    id = Long.parseLong(numericId(s));
                    row = new JsonObject();
                    row.addProperty("studentId", String.valueOf(id));
                    row.addProperty("accountId", str(user, "userId"));
                    row.addProperty("schoolId", schoolId);
                    row.addProperty("uploadFlag", "0");
                    row.addProperty("auditStatus", "0");
                    row.addProperty("refuseReason", "");
                    row.addProperty("dealStatus", "0");
                    household.addProperty("id", Long.parseLong(numericId(s)));
                    s.table(STUDENTS).add(row);
                }
                student.addProperty("id", id);
                household.addProperty("studentId", id);
                extinfo.addProperty("studentId", id);
                if (!extinfo.has("id") || extinfo.get("id").getAsLong() == 0) {
                    extinfo.addProperty("id", Long.parseLong(numericId(s)));
                }
                for (JsonElement g : guardians) {
                    JsonObject guardian = g.getAsJsonObject();
                    if (!guardian.has("id") || guardian.get("id").getAsLong() == 0) {
                        guardian.addProperty("id", Long.parseLong(numericId(s)));
                    }
                }
                row.add("student", student);
                row.add("guardian", guardians);
                row.add("extinfo", extinfo);
                row.add("household", household);
                return String.valueOf(id);
            }
        });

        // 报名信息详情 (to modify a refused application): the AllInfo the app sent, with ids.
        s.on(BASE + "getStudentDetail", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject row = application(s, session(s, c), c.param("studentId"));
                JsonObject out = new JsonObject();
                for (String key : new String[]{"student", "guardian", "extinfo", "household"}) {
                    out.add(key, row.get(key).deepCopy());
                }
                return out;
            }
        });

        // 查询进程: the account's applications with their upload and audit states.
        s.on(BASE + "queryFreshmenAudit", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = session(s, c);
                JsonArray out = new JsonArray();
                for (JsonObject row : s.find(STUDENTS, "accountId", str(user, "userId"))) {
                    JsonObject student = row.getAsJsonObject("student");
                    JsonObject household = row.getAsJsonObject("household");
                    JsonObject item = new JsonObject();
                    item.addProperty("studentId", str(row, "studentId"));
                    item.addProperty("name", str(student, "name"));
                    item.addProperty("sex", sex(str(student, "sex")));
                    item.addProperty("householdType", str(household, "householdType"));
                    item.addProperty("householdId", str(household, "id"));
                    item.addProperty("uploadFlag", str(row, "uploadFlag"));
                    item.addProperty("auditStatus", str(row, "auditStatus"));
                    item.addProperty("canDeal", "1".equals(str(row, "auditStatus")) && "0".equals(str(row, "dealStatus")));
                    out.add(item);
                }
                return out;
            }
        });

        // 审核结果: queryType 1 the report notice of an approved application, 2 the reason of a
        // refused one.
        s.on(BASE + "queryApplyData", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject row = application(s, session(s, c), c.param("studentId"));
                String status = str(row, "auditStatus");
                if ("1".equals(c.param("queryType")) && !"1".equals(status)) {
                    throw new SchoolServer.Fail("该报名尚未审核通过");
                }
                if ("2".equals(c.param("queryType")) && !"2".equals(status)) {
                    throw new SchoolServer.Fail("该报名没有被退回");
                }
                JsonObject student = row.getAsJsonObject("student");
                JsonObject school = school(s, str(row, "schoolId"));
                JsonObject out = new JsonObject();
                out.addProperty("name", str(student, "name"));
                out.addProperty("sex", sex(str(student, "sex")));
                out.addProperty("birthDay", str(student, "birthDate"));
                out.addProperty("adminisionNo", str(student, "adminisionNo"));
                out.addProperty("schoolName", str(school, "schoolName"));
                out.addProperty("refuseReason", str(row, "refuseReason"));
                if ("1".equals(status)) {
                    out.addProperty("applyNo", str(row, "applyNo"));
                    out.addProperty("applyDate", chineseDate(str(row, "applyDay")));
                    out.addProperty("startTime", str(row, "startTime"));
                    out.addProperty("endTime", str(row, "endTime"));
                    out.addProperty("waitArea", str(school, "waitArea"));
                    out.addProperty("applyArea", str(school, "applyArea"));
                    out.addProperty("needMaterials", str(school, "needMaterials"));
                }
                return out;
            }
        });

        // 现场报名: the account's approved applications with their slot (all, or one studentId).
        s.on(BASE + "getLiveStudentInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = session(s, c);
                String only = empty(c.param("studentId")) ? null : c.param("studentId");
                JsonArray out = new JsonArray();
                for (JsonObject row : s.find(STUDENTS, "accountId", str(user, "userId"), "auditStatus", "1",
                        "studentId", only)) {
                    JsonObject student = row.getAsJsonObject("student");
                    JsonObject school = school(s, str(row, "schoolId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("studentId", str(row, "studentId"));
                    item.addProperty("name", str(student, "name"));
                    item.addProperty("sex", sex(str(student, "sex")));
                    item.addProperty("birthDay", str(student, "birthDate"));
                    item.addProperty("adminisionNo", str(student, "adminisionNo"));
                    item.addProperty("schoolId", str(row, "schoolId"));
                    item.addProperty("schoolName", str(school, "schoolName"));
                    item.addProperty("applyNo", str(row, "applyNo"));
                    item.addProperty("applyDate", str(row, "applyDay") + " " + str(row, "startTime") + "~" + str(row, "endTime"));
                    item.addProperty("waitArea", str(school, "waitArea"));
                    item.addProperty("applyArea", str(school, "applyArea"));
                    item.addProperty("dealStatus", str(row, "dealStatus"));
                    out.add(item);
                }
                return out;
            }
        });

        // 排队人数: the approved, not yet handled applications of the school's same day that hold
        // an earlier number.
        s.on(BASE + "getWaitingNo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                session(s, c);
                String applyNo = c.param("applyNo");
                List<JsonObject> mine = s.find(STUDENTS, "schoolId", c.param("schoolId"), "applyNo", applyNo, "auditStatus", "1");
                if (empty(applyNo) || mine.isEmpty()) {
                    throw new SchoolServer.Fail("没有这个报名编号");
                }
                int left = 0;
                for (JsonObject row : s.find(STUDENTS, "schoolId", c.param("schoolId"), "auditStatus", "1",
                        "dealStatus", "0", "applyDay", str(mine.get(0), "applyDay"))) {
                    if (str(row, "applyNo").compareTo(applyNo) < 0) {
                        left++;
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("leftNum", left);
                return out;
            }
        });

        // 上传附件 (ImagePick, multipart): keeps each file and answers what was stored.
        s.on(BASE + "upload", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                session(s, c);
                if (c.files.isEmpty()) {
                    throw new SchoolServer.Fail("请选择要上传的文件");
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, byte[]> e : c.files.entrySet()) {
                    String name = e.getKey();
                    JsonObject info = new JsonObject();
                    String url = s.storeFile(name, e.getValue());
                    // the app shows a document by its large-picture address (Common.setBigPic)
                    s.stored.put(raw(url), e.getValue());
                    info.addProperty("url", url);
                    info.addProperty("name", name);
                    info.addProperty("size", Lib.size(e.getValue().length));
                    int dot = name.lastIndexOf('.');
                    info.addProperty("ext", dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "");
                    out.add(info);
                }
                return out;
            }
        });

        // 保存附件 (params: studentId, householdId, attachments [{type, fileInfo}], isSubmit):
        // replaces the application's documents; isSubmit "1" sends a refused one back to audit.
        s.on(BASE + "saveUploadInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = session(s, c);
                JsonObject params = json(c.param("params"));
                JsonObject row = application(s, user, str(params, "studentId"));
                JsonObject household = row.getAsJsonObject("household");
                if (!str(household, "id").equals(str(params, "householdId"))) {
                    throw new SchoolServer.Fail("户籍信息不符");
                }
                JsonArray attachments = params.has("attachments") && params.get("attachments").isJsonArray()
                        ? params.getAsJsonArray("attachments") : new JsonArray();
                if (attachments.size() == 0) {
                    throw new SchoolServer.Fail("请上传附件");
                }
                int kinds = kindsOf(str(household, "householdType"));
                for (JsonElement e : attachments) {
                    JsonObject a = e.getAsJsonObject();
                    int type = toInt(str(a, "type"));
                    JsonObject file = obj(a, "fileInfo");
                    if (type < 1 || type > kinds || !s.stored.containsKey(str(file, "url"))) {
                        throw new SchoolServer.Fail("附件有误，请重新上传");
                    }
                }
                String studentId = str(row, "studentId");
                for (JsonObject old : s.find(ATTACHMENTS, "studentId", studentId)) {
                    s.table(ATTACHMENTS).remove(old);
                }
                for (JsonElement e : attachments) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject file = obj(a, "fileInfo").deepCopy();
                    file.remove("localPath");
                    JsonObject saved = new JsonObject();
                    saved.addProperty("studentId", studentId);
                    saved.addProperty("type", str(a, "type"));
                    saved.add("fileInfo", file);
                    s.table(ATTACHMENTS).add(saved);
                }
                row.addProperty("uploadFlag", "1");
                if ("1".equals(str(params, "isSubmit")) && "2".equals(str(row, "auditStatus"))) {
                    row.addProperty("auditStatus", "0");
                    row.addProperty("refuseReason", "");
                }
                return null;
            }
        });

        s.on(BASE + "getAttachments", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject row = application(s, session(s, c), c.param("studentId"));
                JsonArray list = new JsonArray();
                for (JsonObject a : s.find(ATTACHMENTS, "studentId", str(row, "studentId"))) {
                    JsonObject item = new JsonObject();
                    item.add("type", a.get("type"));
                    item.add("fileInfo", a.get("fileInfo").deepCopy());
                    list.add(item);
                }
                JsonObject out = new JsonObject();
                out.add("attachments", list);
                return out;
            }
        });

        // BYOD 介绍: the video page and the agreement page, as pages of their own (data: URLs).
        s.on(BASE + "getSpecialInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                session(s, c);
                List<JsonObject> rows = s.table("freshmenSpecialInfo");
                if (rows.isEmpty()) {
                    throw new SchoolServer.Fail("暂无介绍");
                }
                JsonObject out = new JsonObject();
                out.addProperty("videoUrl", page(str(rows.get(0), "videoTitle"), str(rows.get(0), "videoText")));
                out.addProperty("agreementUrl", page(str(rows.get(0), "agreementTitle"), str(rows.get(0), "agreementText")));
                return out;
            }
        });
    }

    static JsonObject account(SchoolServer s, String phone) {
        List<JsonObject> found = s.find(ACCOUNTS, "userAccount", phone == null ? "" : phone);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new token for the account, in the enrolment sessions (not the parents'). */
    private static JsonObject login(SchoolServer s, JsonObject user) {
        String token = "fm-" + UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("userId", str(user, "userId"));
        s.table(SESSIONS).add(session);
        JsonObject out = new JsonObject();
        out.addProperty("userId", str(user, "userId"));
        out.addProperty("userAccount", str(user, "userAccount"));
        out.addProperty("token", token);
        return out;
    }

    /** The enrolment account of the call's token; Fail(-1) without one. */
    static JsonObject session(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        String token = c.param("token");
        if (!empty(token)) {
            for (JsonObject session : s.find(SESSIONS, "token", token)) {
                for (JsonObject user : s.find(ACCOUNTS, "userId", str(session, "userId"))) {
                    return user;
                }
            }
        }
        throw new SchoolServer.Fail(-1, "请先登录新生入学账号");
    }

    /** The account's application with this student id. */
    private static JsonObject application(SchoolServer s, JsonObject user, String studentId) throws SchoolServer.Fail {
        for (JsonObject row : s.find(STUDENTS, "studentId", empty(studentId) ? "" : studentId)) {
            if (str(row, "accountId").equals(str(user, "userId"))) {
                return row;
            }
        }
        throw new SchoolServer.Fail("没有找到该学生的报名信息");
    }

    private static String mobile(String phone) throws SchoolServer.Fail {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new SchoolServer.Fail("请输入正确的手机号码");
        }
        return phone;
    }

    /** "Sends" a six-digit code: keeps it (one per number and purpose) and prints it. */
    private static void sendCode(SchoolServer s, String phone, String purpose) {
        for (JsonObject old : s.find(CODES, "phone", phone, "purpose", purpose)) {
            s.table(CODES).remove(old);
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("purpose", purpose);
        row.addProperty("code", code);
        s.table(CODES).add(row);
        System.out.println("[新生入学短信] " + phone + " 验证码 " + code);
    }

    private static JsonObject checkCode(SchoolServer s, String phone, String purpose, String code) throws SchoolServer.Fail {
        if (empty(code)) {
            throw new SchoolServer.Fail("请输入验证码");
        }
        for (JsonObject row : s.find(CODES, "phone", phone == null ? "" : phone, "purpose", purpose)) {
            if (code.equals(str(row, "code"))) {
                return row;
            }
        }
        throw new SchoolServer.Fail("验证码错误");
    }

    /** The required parts of an application, as the app's forms require them. */
    private static void checkInfo(JsonObject student, JsonArray guardians, JsonObject household, JsonObject extinfo)
            throws SchoolServer.Fail {
        if (student == null || empty(str(student, "name"))) {
            throw new SchoolServer.Fail("请填写学生姓名");
        }
        if (!"0".equals(str(student, "sex")) && !"1".equals(str(student, "sex"))) {
            throw new SchoolServer.Fail("请选择学生性别");
        }
        if (!str(student, "birthDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new SchoolServer.Fail("请选择出生日期");
        }
        if (str(student, "idcard").length() != 18) {
            throw new SchoolServer.Fail("请输入正确的身份证号码");
        }
        if (guardians.size() == 0) {
            throw new SchoolServer.Fail("请填写监护人信息");
        }
        for (JsonElement g : guardians) {
            JsonObject guardian = g.getAsJsonObject();
            if (empty(str(guardian, "name")) || empty(str(guardian, "mobile")) || empty(str(guardian, "relation"))) {
                throw new SchoolServer.Fail("请填写完整的监护人信息");
            }
        }
        if (household == null || kindsOf(str(household, "householdType")) == 0) {
            throw new SchoolServer.Fail("请填写户籍信息");
        }
        if (empty(str(household, "residenceAddress"))) {
            throw new SchoolServer.Fail("请填写现居住地址");
        }
        if (extinfo == null) {
            throw new SchoolServer.Fail("请填写其他信息");
        }
    }

    /** How many kinds of documents a household type has (NewStudentUitls.Type*); 0 = no such type. */
    static int kindsOf(String householdType) {
        if ("0".equals(householdType)) {
            return 3;
        } else if ("1".equals(householdType)) {
            return 5;
        } else if ("2".equals(householdType)) {
            return 4;
        } else if ("3".equals(householdType)) {
            return 5;
        }
        return 0;
    }

    /** A numeric id no application, household, guardian or other info uses yet. */
    private static String numericId(SchoolServer s) {
        while (true) {
            String id = s.newId();
            if (s.find(STUDENTS, "studentId", id).isEmpty() && !usedInside(s, id)) {
                return id;
            }
        }
    }

    private static boolean usedInside(SchoolServer s, String id) {
        for (JsonObject row : s.table(STUDENTS)) {
            if (id.equals(str(row.getAsJsonObject("household"), "id")) || id.equals(str(row.getAsJsonObject("extinfo"), "id"))) {
                return true;
            }
            JsonElement guardians = row.get("guardian");
            if (guardians != null && guardians.isJsonArray()) {
                for (JsonElement g : guardians.getAsJsonArray()) {
                    if (id.equals(str(g.getAsJsonObject(), "id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject school(SchoolServer s, String schoolId) {
        List<JsonObject> found = s.find(SCHOOLS, "schoolId", schoolId);
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }

    private static String page(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        try {
            return "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The large-picture address of a file, as the app asks for it: "a/b.png" -> "a/b-raw.png". */
    private static String raw(String url) {
        int dot = url.lastIndexOf('.');
        return dot > url.lastIndexOf('/') ? url.substring(0, dot) + "-raw" + url.substring(dot) : url + "-raw";
    }

    /** "2024-06-01" -> "2024年06月01日" */
    private static String chineseDate(String day) {
        String[] parts = day.split("-");
        return parts.length == 3 ? parts[0] + "年" + parts[1] + "月" + parts[2] + "日" : day;
    }

    private static String sex(String code) {
        return "1".equals(code) ? "男" : "0".equals(code) ? "女" : code;
    }

    private static JsonObject json(String text) throws SchoolServer.Fail {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new SchoolServer.Fail("参数有误");
        }
    }

    private static JsonObject obj(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
