/*
 * Part of the stand-in school server: the URLs of the account: SMS codes, password reset and
 * change, binding a province platform account, the profile and head photo, inviting a teacher,
 * feedback and common problems, and the push settings. Login and phone binding are StartUrls's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Registers the account URL handlers on a SchoolServer and stores an HTML page for each common
 * problem. Each handler reads the call's parameters, throws SchoolServer.Fail with a message for
 * the app on bad input, and otherwise changes rows of the server's in-memory JSON tables in place
 * (accounts, smsCodes, children, invitations, feedbacks, messageSettings). SMS codes link handlers
 * in order: getVerifyCode or getLoginVerifyCode adds a smsCodes row, checkVerifyCode marks it, and
 * setPassword, updatePassword or loginNext consume it by removing it. The non-private static
 * helpers are shared within the package.
 */
public class AccountUrls {

    /** A small plain picture for the seed pictures. */
    static final byte[] PNG = png();

    /**
     * One generator for every SMS code this class makes.
     */
    private static final Random RANDOM = new Random();

    /**
     * Builds the common-problem pages first, then binds each URL with s.on; every anonymous
     * handler captures s and reads and writes its tables.
     */
    public static void register(final SchoolServer s) {
        // A common problem without a url gets no page, but it still appears in the type 1 feedback
        // list below.
        for (JsonObject row : s.table("commonProblems")) {
            String url = StartUrls.str(row, "url");
            if (url != null) {
                // The page is stored under its url as UTF-8 bytes. The title appears twice, as the
                // page title and as the heading.
                s.stored.put(url, utf8("<html><head><meta charset=\"utf-8\"><title>" + StartUrls.str(row, "title")
                        + "</title></head><body><h3>" + StartUrls.str(row, "title") + "</h3><p>"
                        + StartUrls.str(row, "answer") + "</p></body></html>"));
            }
        }

        // SMS code for resetting (type setPassword, account must exist), changing the password
        // (updatePassword) or registering (register, account must not exist).
        s.on("/ijinbu/app/registerService/getVerifyCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String mobile = c.param("userAccount");
                String type = c.param("type");
                checkMobile(mobile);
                boolean exists = StartUrls.findAccount(s, mobile) != null;
                if ("register".equals(type) && exists) {
                    throw new SchoolServer.Fail("该手机号已注册");
                }
                // Any type other than "register", null included, needs an existing account. The
                // type becomes the code's purpose, so setPassword later finds the code only when
                // the type was "setPassword".
                if (!"register".equals(type) && !exists) {
                    throw new SchoolServer.Fail("该手机号未注册");
                }
                newCode(s, mobile, type);
                return null;
            }
        });

        s.on("/ijinbu/app/registerService/checkVerifyCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject code = checkCode(s, c.param("userAccount"), null, c.param("verifyCode"));
                // Only the row checkCode returned is marked. setPassword accepts it only when that
                // row's purpose is setPassword.
                code.addProperty("checked", true);
                return null;
            }
        });

        // New password after a checked code (the app sends it as typed; kept as its MD5 like at
        // login).
        s.on("/ijinbu/app/registerService/setPassword", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String mobile = c.param("userAccount");
                String pwd = c.param("userPwd");
                JsonObject user = mobile == null ? null : StartUrls.findAccount(s, mobile);
                if (user == null) {
                    throw new SchoolServer.Fail("该手机号未注册");
                }
                JsonObject checked = null;
                // When several checked setPassword codes exist, the loop keeps the last one find
                // returns.
                for (JsonObject code : s.find("smsCodes", "mobile", mobile, "purpose", "setPassword")) {
                    if (code.has("checked")) {
                        checked = code;
                    }
                }
                if (checked == null) {
                    throw new SchoolServer.Fail("请先验证手机号");
                }
                // The length check comes after the code check. A password that is too short fails
                // without using up the code, so the user can try again with the same code.
                checkPassword(pwd);
                user.addProperty("password", md5Of(pwd));
                // Removing the row consumes the code, so one check allows exactly one reset.
                s.table("smsCodes").remove(checked);
                return null;
            }
        });

        s.on("/ijinbu/app/registerService/updatePassword", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                String oldPwd = c.param("oldPwd");
                String newPwd = c.param("newPwd");
                // The stored password is an MD5 hex string and is compared ignoring case, so
                // oldPwd must arrive as that hex form. A plain-text oldPwd never matches.
                if (oldPwd == null || !oldPwd.equalsIgnoreCase(StartUrls.str(user, "password"))) {
                    throw new SchoolServer.Fail("原密码错误");
                }
                // Only a non-empty value is required here. setPassword also applies
                // checkPassword's six-character minimum.
                if (newPwd == null || newPwd.isEmpty()) {
                    throw new SchoolServer.Fail("请输入新密码");
                }
                // The code is looked up under the account's stored mobile, not a number sent with
                // the call, and must have the purpose updatePassword.
                JsonObject code = checkCode(s, StartUrls.str(user, "mobile"), "updatePassword", c.param("verifyCode"));
                user.addProperty("password", md5Of(newPwd));
                s.table("smsCodes").remove(code);
                return null;
            }
        });

        // Code for a province platform account: type 1 registers a new account, 2 binds an
        // existing one.
        s.on("/ijinbu/app/commonService/getLoginVerifyCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String mobile = c.param("mobile");
                checkMobile(mobile);
                boolean exists = StartUrls.findAccount(s, mobile) != null;
                // A type other than "1" or "2" skips both existence checks and still gets a code.
                if ("1".equals(c.param("type")) && exists) {
                    throw new SchoolServer.Fail("该手机号已注册，请直接绑定");
                }
                if ("2".equals(c.param("type")) && !exists) {
                    throw new SchoolServer.Fail("该手机号未注册");
                }
                // The purpose "login" is the one loginNext asks checkCode for.
                newCode(s, mobile, "login");
                return null;
            }
        });

        // Binds the province platform person to the account of the mobile (made first when a
        // password comes with it) and logs in.
        s.on("/ijinbu/app/parentLogin/loginNext", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String mobile = c.param("mobile");
                checkMobile(mobile);
                // The code is checked before the account is looked up, so a wrong code fails even
                // for an unknown mobile.
                JsonObject code = checkCode(s, mobile, "login", c.param("verifyCode"));
                JsonObject user = StartUrls.findAccount(s, mobile);
                String pwd = c.param("password");
                // No account yet: a password is what makes this call a registration. Without a
                // password, the call fails.
                if (user == null) {
                    if (pwd == null || pwd.isEmpty()) {
                        throw new SchoolServer.Fail("该手机号未注册");
                    }
                    checkPassword(pwd);
                    user = new JsonObject();
                    // Example: if newId gives 7, then userId and parentId are "p7" and hxAccount
                    // is "p_p7".
                    String id = "p" + s.newId();
                    user.addProperty("userId", id);
                    user.addProperty("parentId", id);
                    user.addProperty("userName", mobile);
                    user.addProperty("userAccount", mobile);
                    user.addProperty("mobile", mobile);
                    // md5Of keeps a password that already looks like an MD5 and hashes anything
                    // else.
                    user.addProperty("password", md5Of(pwd));
                    user.addProperty("hxAccount", "p_" + id);
                    user.addProperty("userPhoto", "");
                    user.addProperty("auth", "");
                    user.addProperty("bindMoblie", true);
                    user.addProperty("bindFaceFlag", 0);
                    s.table("accounts").add(user);
                } else if (pwd != null && !pwd.isEmpty()) {
                    throw new SchoolServer.Fail("该手机号已注册，请直接绑定");
                }
                // Storing personId on the account is what lets provinceLogin find it as bound next
                // time.
                if (c.param("personId") != null) {
                    user.addProperty("personId", c.param("personId"));
                }
                // The code is consumed only after every check has passed.
                s.table("smsCodes").remove(code);
                // A random UUID without its dashes, which gives a 32-hex-character token. The
                // token is mapped to the account row in s.sessions.
                String token = UUID.randomUUID().toString().replace("-", "");
                s.sessions.put(token, user);
                return StartUrls.loginInfo(s, user, token);
            }
        });

        // Profile: the parent's name, the child's name and the gender (0 girl, 1 boy) of the child.
        s.on("/ijinbu/app/userCenterService/updateUserInfo", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                String child = HomeUrls.childOf(c);
                String parentName = c.param("parentUserName");
                if (parentName != null && !parentName.trim().isEmpty()) {
                    user.addProperty("userName", parentName.trim());
                }
                // Every children row with this childId is updated. If none match, only the
                // parent's name can change.
                for (JsonObject row : s.find("children", "childId", child)) {
                    String name = c.param("studentUserName");
                    if (name != null && !name.trim().isEmpty()) {
                        row.addProperty("name", name.trim());
                    }
                    // The gender is stored exactly as sent; it is not checked.
                    if (c.param("gender") != null) {
                        row.addProperty("sex", c.param("gender"));
                    }
                    String relation = c.param("relationCode");
                    // "relation00" is ten characters long, so charAt(10) is the final digit. For
                    // example, relation001 gives index 0 (爸爸) and relation005 gives index 4 (亲戚).
                    // Any other code leaves the relation unchanged.
                    if (relation != null && relation.matches("relation00[1-5]")) {
                        // The codes of the profile screen's choices, kept as the name it shows.
                        row.addProperty("relation", new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "亲戚"}[relation.charAt(10) - '1']);
                    }
                }
                return null;
            }
        });

        // New head photo of the parent.
        s.on("/ijinbu/app/parentSetting/updatePhoto", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                // storeUpload throws a Fail when no file was sent. In that case the photo stays as
                // it was.
                JsonObject file = storeUpload(s, c);
                user.addProperty("userPhoto", StartUrls.str(file, "url"));
                // The FileInfo object (url, name, size, ext) goes back to the app.
                return file;
            }
        });

        s.on("/ijinbu/app/inviteUserService/inviteTacher", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                String name = c.param("teacherName");
                String tel = c.param("telNo");
                if (name == null || name.trim().isEmpty()) {
                    throw new SchoolServer.Fail("请输入老师姓名");
                }
                // The phone number is optional. It is validated only when it is given.
                if (tel != null && !tel.isEmpty()) {
                    checkMobile(tel);
                }
                // A duplicate is refused only when telNo is non-empty. Invitations without a phone
                // number can be repeated without limit.
                for (JsonObject row : s.find("invitations", "userId", StartUrls.str(user, "userId"), "telNo", tel)) {
                    if (tel != null && !tel.isEmpty()) {
                        throw new SchoolServer.Fail("已经邀请过该老师");
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", s.newId());
                row.addProperty("userId", StartUrls.str(user, "userId"));
                // Only the listed parameters that are present are copied. A missing parameter
                // leaves no key in the row.
                for (String key : new String[]{"teacherName", "telNo", "email", "jobName", "type", "inviteType", "inviteUserId", "schoolId", "childId"}) {
                    if (c.param(key) != null) {
                        row.addProperty(key, c.param(key));
                    }
                }
                row.addProperty("time", now());
                s.table("invitations").add(row);
                return null;
            }
        });

        s.on("/ijinbu/app/feedBackService/insertFeedback", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                String content = c.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new SchoolServer.Fail("请输入反馈内容");
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", s.newId());
                row.addProperty("userId", StartUrls.str(user, "userId"));
                row.addProperty("content", content);
                // With Gson, a missing attachsPath is stored as JSON null rather than being left
                // out.
                row.addProperty("attachsPath", c.param("attachsPath"));
                row.addProperty("createTime", now());
                // Every new feedback starts with status "0".
                row.addProperty("status", "0");
                s.table("feedbacks").add(row);
                return null;
            }
        });

        // type 1: the common problems whose title holds the search text; type 0: the parent's own
        // feedbacks, newest first. Pages of pageSize from pageNo 1.
        s.on("/ijinbu/app/feedBackService/findFeedbackListForApp", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                // Any type other than "1", null included, lists the caller's own feedbacks.
                if ("1".equals(c.param("type"))) {
                    String title = c.param("title");
                    for (JsonObject row : s.table("commonProblems")) {
                        // An empty or missing search text matches every problem. Otherwise the
                        // trimmed text must appear in the title.
                        if (title == null || title.trim().isEmpty() || StartUrls.str(row, "title").contains(title.trim())) {
                            rows.add(row);
                        }
                    }
                } else {
                    for (JsonObject row : s.find("feedbacks", "userId", StartUrls.str(user, "userId"))) {
                        // Inserting at index 0 reverses the order in which find returns the rows.
                        rows.add(0, row);
                    }
                }
                // Missing or non-numeric values fall back to 10 and 1. Zero or negative values
                // become 1, which also keeps the pageCount division from dividing by zero.
                int size = Math.max(1, toInt(c.param("pageSize"), 10));
                int page = Math.max(1, toInt(c.param("pageNo"), 1));
                JsonArray data = new JsonArray();
                // Example: 23 rows, size 10, page 3 gives i from 20 to 22, so three rows. A page
                // past the end gives an empty data array.
                for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                    data.add(rows.get(i));
                }
                JsonObject out = new JsonObject();
                // This is the ceiling of rows divided by size, e.g. (23 + 9) / 10 = 3. No rows
                // give 0.
                out.addProperty("pageCount", (rows.size() + size - 1) / size);
                out.add("data", data);
                return out;
            }
        });

        // Push settings of the parent: the master switch (parentId 0) and the modules under it;
        // a parent without settings of its own gets the defaults.
        s.on("/ijinbu/app/parentSetting/messageSetInit", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject out = new JsonObject();
                out.add("result", SchoolServer.array(settingsOf(s, c.account())));
                return out;
            }
        });

        // Turns the master message switch over.
        s.on("/ijinbu/app/teacherSetting/messageSet", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                // Each call toggles the switch instead of setting it: "1" becomes "0", and any
                // other value becomes "1".
                for (JsonObject row : settingsOf(s, c.account())) {
                    if (row.get("parentId").getAsInt() == 0) {
                        row.addProperty("isOpen", "1".equals(StartUrls.str(row, "isOpen")) ? "0" : "1");
                    }
                }
                return null;
            }
        });

        // Sets the modules sent (a JSON list of {code, isOpen}) on or off.
        s.on("/ijinbu/app/teacherSetting/messageModuleSet", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                // settingsOf is called first so that a parent without rows gets copies of the
                // defaults before any change is made.
                List<JsonObject> mine = settingsOf(s, c.account());
                JsonElement modules;
                try {
                    // A missing or unparsable modules value lands in the catch and ends up as
                    // null. Valid JSON that is not an array fails the check below too.
                    modules = new JsonParser().parse(c.param("modules"));
                } catch (Exception e) {
                    modules = null;
                }
                if (modules == null || !modules.isJsonArray()) {
                    throw new SchoolServer.Fail("设置内容有误");
                }
                // Changes are applied as the loop goes. A bad entry fails the call but leaves the
                // modules before it already changed.
                for (JsonElement e : modules.getAsJsonArray()) {
                    JsonObject module = e.getAsJsonObject();
                    String isOpen = StartUrls.str(module, "isOpen");
                    if (!"0".equals(isOpen) && !"1".equals(isOpen)) {
                        throw new SchoolServer.Fail("设置内容有误");
                    }
                    boolean found = false;
                    for (JsonObject row : mine) {
                        // Only module rows (parentId not 0) can match, so the master switch cannot
                        // be set here. Every row with the code is set.
                        if (row.get("parentId").getAsInt() != 0 && StartUrls.str(row, "code").equals(StartUrls.str(module, "code"))) {
                            row.addProperty("isOpen", isOpen);
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new SchoolServer.Fail("没有该消息模块");
                    }
                }
                return null;
            }
        });
    }

    /**
     * Login with a province platform account (the login URL with loginType 1): the parent account
     * bound to the platform person logs in; a person not bound yet gets status -2 (an account with
     * the person's mobile exists: bind it) or -3 (register one), with the person id as result.
     */
    static Object provinceLogin(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        String account = c.param("userAccount");
        // The account is trimmed, and a null account searches for "". Only the first match is
        // used.
        List<JsonObject> found = s.find("provinceAccounts", "account", account == null ? "" : account.trim());
        if (found.isEmpty()) {
            throw new SchoolServer.Fail("省平台账号不存在");
        }
        JsonObject person = found.get(0);
        String pwd = c.param("userPwd");
        // The password is compared ignoring case, against the value stored for the platform
        // person.
        if (pwd == null || !pwd.equalsIgnoreCase(StartUrls.str(person, "password"))) {
            throw new SchoolServer.Fail("密码错误，请重新输入");
        }
        String personId = StartUrls.str(person, "personId");
        List<JsonObject> bound = s.find("accounts", "personId", personId);
        // An already bound person logs in like a normal login, with a new session token.
        if (!bound.isEmpty()) {
            String token = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(token, bound.get(0));
            return StartUrls.loginInfo(s, bound.get(0), token);
        }
        JsonObject result = new JsonObject();
        result.addProperty("personId", personId);
        // The Fail carries the status and an object holding personId. loginNext with that personId
        // then binds or creates the account.
        if (StartUrls.findAccount(s, StartUrls.str(person, "mobile")) != null) {
            throw new SchoolServer.Fail(-2, "请关联您的爱进步账号", result);
        }
        throw new SchoolServer.Fail(-3, "请完善用户信息", result);
    }

    /** The push settings rows of the parent, copied from the defaults (userId "") at first use. */
    static List<JsonObject> settingsOf(SchoolServer s, JsonObject user) {
        String userId = StartUrls.str(user, "userId");
        // The defaults are the rows whose userId is "". Each copy is deep, so a parent's later
        // changes never touch the defaults.
        List<JsonObject> mine = s.find("messageSettings", "userId", userId);
        // With no default rows, nothing is copied and an empty list is returned. The next call
        // tries again.
        if (mine.isEmpty()) {
            for (JsonObject row : s.find("messageSettings", "userId", "")) {
                JsonObject copy = row.deepCopy();
                copy.addProperty("userId", userId);
                s.table("messageSettings").add(copy);
                mine.add(copy);
            }
        }
        return mine;
    }

    /** Keeps the uploaded file of a multipart call and describes it as the app's FileInfo. */
    static JsonObject storeUpload(SchoolServer s, SchoolServer.Call c) throws SchoolServer.Fail {
        // Only the first entry of c.files is kept; any further files are ignored.
        if (c.files.isEmpty()) {
            throw new SchoolServer.Fail("请选择要上传的文件");
        }
        Map.Entry<String, byte[]> file = c.files.entrySet().iterator().next();
        String name = file.getKey();
        JsonObject out = new JsonObject();
        out.addProperty("url", s.storeFile(name, file.getValue()));
        out.addProperty("name", name);
        // The size is rounded up to whole kilobytes: 1 byte gives 1KB, 1024 bytes give 1KB, 1025
        // bytes give 2KB, and 0 bytes give 0KB.
        out.addProperty("size", (file.getValue().length + 1023) / 1024 + "KB");
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, e.g. "a.tar.gz" gives "gz". A name with no
        // dot gives "".
        out.addProperty("ext", dot >= 0 ? name.substring(dot + 1) : "");
        return out;
    }

    private static void newCode(SchoolServer s, String mobile, String purpose) {
        // The code goes to the phone; here it is kept in the smsCodes table. Four digits: the
        // screens take no other length.
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        // The code is zero-padded to four digits, e.g. 42 becomes "0042", so it always lies
        // between 0000 and 9999.
        code.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        code.addProperty("purpose", purpose);
        code.addProperty("time", System.currentTimeMillis());
        s.table("smsCodes").add(code);
    }

    /** The newest code sent to the mobile (for the purpose, any when null); Fail unless it matches. */
    private static JsonObject checkCode(SchoolServer s, String mobile, String purpose, String given) throws SchoolServer.Fail {
        if (given == null || given.trim().isEmpty()) {
            throw new SchoolServer.Fail("请输入验证码");
        }
        List<JsonObject> codes = s.find("smsCodes", "mobile", mobile == null ? "" : mobile, "purpose", purpose);
        // The last row find returns counts as the newest, so an older code for the same mobile and
        // purpose no longer works.
        JsonObject last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
        // The given code is trimmed, and the stored code must equal it exactly.
        if (last == null || !given.trim().equals(StartUrls.str(last, "code"))) {
            throw new SchoolServer.Fail("验证码错误");
        }
        return last;
    }

    private static void checkMobile(String mobile) throws SchoolServer.Fail {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. Spaces or a country
        // prefix fail.
        if (mobile == null || !mobile.matches("^1[3-9]\\d{9}$")) {
            throw new SchoolServer.Fail("请输入正确的手机号码");
        }
    }

    private static void checkPassword(String pwd) throws SchoolServer.Fail {
        // Only the length is checked. Any six characters pass, including a 32-character MD5
        // string.
        if (pwd == null || pwd.length() < 6) {
            throw new SchoolServer.Fail("密码至少6位");
        }
    }

    /** The password as kept: its MD5, unless the app already sent an MD5. */
    static String md5Of(String pwd) {
        // Any 32-hex-digit string is treated as a hash and only lowercased, even when the user
        // typed it as the password.
        if (pwd.matches("^[0-9a-fA-F]{32}$")) {
            return pwd.toLowerCase();
        }
        try {
            // The hash is taken over the UTF-8 bytes of the password.
            byte[] d = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking to 0–255 makes each byte print as exactly two lowercase hex digits, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String text, int fallback) {
        try {
            // Null text causes an exception here and non-numeric text fails to parse; both return
            // the fallback.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String now() {
        // The date and time are formatted in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a 64×36 picture filled with one colour, encoded as PNG once when the class loads.
     */
    private static byte[] png() {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x90, 0xCA, 0xF9));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
