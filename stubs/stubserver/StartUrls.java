/*
 * Part of the stand-in school server: the URLs of the program start: login, the update
 * check, the launch ad and its click record, binding a mobile phone with an SMS code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StartUrls {

    private static final Random RANDOM = new Random();

    public static void register(final SchoolServer s) {
        // The launch ad's picture: a plain coloured placeholder, under the small and the big name.
        byte[] png = placeholderPng();
        s.stored.put("/files/launch_ad.png", png);
        s.stored.put("/files/launch_ad-raw.png", png);
        try {
            s.stored.put("/ads/sports.html", ("<html><head><meta charset=\"utf-8\"><title>春季运动会</title></head>"
                    + "<body><h2>实验小学春季运动会</h2><p>欢迎家长到校观看。</p></body></html>").getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        s.on("/ijinbu/app/parentLogin/login", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                if ("1".equals(c.param("loginType"))) {
                    return AccountUrls.provinceLogin(s, c);
                }
                String account = c.param("userAccount");
                String pwd = c.param("userPwd");
                if (isEmpty(account) || isEmpty(pwd)) {
                    throw new SchoolServer.Fail("请输入账号和密码");
                }
                JsonObject user = findAccount(s, account.trim());
                if (user == null) {
                    throw new SchoolServer.Fail("账号不存在");
                }
                if (!pwd.equalsIgnoreCase(str(user, "password"))) {
                    throw new SchoolServer.Fail("密码错误，请重新输入");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                s.sessions.put(token, user);
                return loginInfo(s, user, token);
            }
        });

        s.on("/ijinbu/app/public/checkVersion", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                int version = toInt(c.param("version"));
                JsonObject newest = null;
                for (JsonObject row : s.find("appVersions", "platform", c.param("platform"), "client", c.param("client"))) {
                    if (newest == null || row.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                        newest = row;
                    }
                }
                // No newer version: an empty result.
                if (newest == null || newest.get("versionCode").getAsInt() <= version) {
                    return null;
                }
                return newest;
            }
        });

        s.on("/ijinbu/app/eduPlayImgIService/list", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                String host = c.header("Host");
                JsonArray out = new JsonArray();
                for (JsonObject row : s.find("launchAds", "type", c.param("type"), "status", "1")) {
                    String school = str(row, "schoolId");
                    if (!isEmpty(c.param("schoolId")) && !isEmpty(school) && !school.equals(c.param("schoolId"))) {
                        continue;
                    }
                    JsonObject ad = row.deepCopy();
                    String url = str(ad, "url");
                    if (url != null && url.startsWith("/") && host != null) {
                        ad.addProperty("url", "http://" + host + url);
                    }
                    out.add(ad);
                }
                return out;
            }
        });

        s.on("/ijinbu/app/parentPlayImg/recordImgAction", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                if (isEmpty(c.param("imgId"))) {
                    throw new SchoolServer.Fail("缺少图片编号");
                }
                JsonObject click = new JsonObject();
                click.addProperty("id", s.newId());
                click.addProperty("imgId", c.param("imgId"));
                click.addProperty("userId", str(user, "userId"));
                click.addProperty("childId", c.param("childId"));
                click.addProperty("time", System.currentTimeMillis());
                s.table("adClicks").add(click);
                return null;
            }
        });

        s.on("/ijinbu/app/commonService/getBindVerifyCode", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                c.account();
                String mobile = c.param("mobile");
                if (!isMobile(mobile)) {
                    throw new SchoolServer.Fail("请输入正确的手机号码");
                }
                // The code goes to the phone; here it is kept in the smsCodes table.
                JsonObject code = new JsonObject();
                code.addProperty("mobile", mobile);
                code.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
                code.addProperty("purpose", "bind");
                code.addProperty("time", System.currentTimeMillis());
                s.table("smsCodes").add(code);
                return null;
            }
        });

        s.on("/ijinbu/app/commonService/bindMobile", new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject user = c.account();
                String mobile = c.param("mobile");
                String verifyCode = c.param("verifyCode");
                if (!isMobile(mobile)) {
                    throw new SchoolServer.Fail("请输入正确的手机号码");
                }
                List<JsonObject> codes = s.find("smsCodes", "mobile", mobile, "purpose", "bind");
                JsonObject last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
                if (last == null || isEmpty(verifyCode) || !verifyCode.trim().equals(str(last, "code"))) {
                    throw new SchoolServer.Fail("验证码错误");
                }
                for (JsonObject other : s.table("accounts")) {
                    if (other != user && mobile.equals(str(other, "mobile"))) {
                        throw new SchoolServer.Fail("该手机号已被其他账号绑定");
                    }
                }
                user.addProperty("mobile", mobile);
                user.addProperty("bindMoblie", true);
                s.table("smsCodes").removeAll(codes);
                return null;
            }
        });
    }

    /** The account whose login name or bound mobile is the given one. */
    static JsonObject findAccount(SchoolServer s, String account) {
        for (JsonObject row : s.table("accounts")) {
            if (account.equals(str(row, "userAccount")) || account.equals(str(row, "mobile"))) {
                return row;
            }
        }
        return null;
    }

    /** The login reply: the account (without its password), the token and the children. */
    static JsonObject loginInfo(SchoolServer s, JsonObject user, String token) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"userId", "parentId", "userName", "mobile", "userPhoto", "hxAccount", "auth"}) {
            JsonElement v = user.get(key);
            if (v != null) {
                info.add(key, v);
            }
        }
        info.addProperty("bindMoblie", user.has("bindMoblie") && user.get("bindMoblie").getAsBoolean());
        info.addProperty("bindFaceFlag", user.has("bindFaceFlag") ? user.get("bindFaceFlag").getAsInt() : 0);
        info.addProperty("token", token);
        JsonArray children = new JsonArray();
        for (JsonObject child : s.find("children", "parentId", str(user, "parentId"))) {
            children.add(childInfo(s, child));
        }
        info.add("children", children);
        return info;
    }

    private static JsonObject childInfo(SchoolServer s, JsonObject child) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"sid", "uid", "name", "sex", "photo", "relation", "major"}) {
            JsonElement v = child.get(key);
            if (v != null) {
                out.add(key, v);
            }
        }
        out.addProperty("msg", child.has("msg") ? child.get("msg").getAsInt() : 0);
        List<JsonObject> classes = s.find("classes", "cid", str(child, "cid"));
        if (!classes.isEmpty()) {
            JsonObject clazz = classes.get(0);
            JsonObject c = new JsonObject();
            c.addProperty("cid", str(clazz, "cid"));
            c.addProperty("name", str(clazz, "name"));
            c.addProperty("grade", str(clazz, "grade"));
            c.addProperty("schoolId", str(clazz, "schoolId"));
            List<JsonObject> schools = s.find("schools", "schoolId", str(clazz, "schoolId"));
            c.addProperty("schoolName", schools.isEmpty() ? null : str(schools.get(0), "name"));
            List<JsonObject> calendars = s.find("schoolCalendars", "id", str(clazz, "calendarId"));
            if (!calendars.isEmpty()) {
                JsonObject cal = calendars.get(0);
                JsonObject sc = new JsonObject();
                sc.addProperty("id", str(cal, "id"));
                sc.addProperty("name", str(cal, "name"));
                c.add("schoolCalendar", sc);
                c.addProperty("nowWeek", cal.get("nowWeek").getAsInt());
                c.addProperty("totalWeek", cal.get("totalWeek").getAsInt());
            }
            out.add("childClazz", c);
        }
        return out;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F, 0x8E, 0xE8));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
