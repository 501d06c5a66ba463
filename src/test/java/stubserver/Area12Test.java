package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The chat URLs of the stand-in server for the seed parent: the contact book holds the children's
 * classes and only the groups the parent is in; rosters and group members are refused to
 * outsiders; only a group's owner may rename it or edit its notice, and a later query shows the
 * change.
 */
public class Area12Test {

    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new SchoolServer().start(0);
        mServer.sessions.put("tok", Area01.findAccount(mServer, "13800000001"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("token=tok");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(mServer.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new JsonParser().parse(new String(bytes.toByteArray(), "UTF-8")).getAsJsonObject();
    }

    private static boolean hasField(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void contactBookHoldsChildrenClassesAndOwnGroups() throws Exception {
        JsonObject reply = post("/ijinbu/app/contactService/getContactDepartAndClass", "userId", "p1001");
        assertEquals(1, reply.get("status").getAsInt());
        JsonObject result = reply.getAsJsonObject("result");
        JsonArray classes = result.getAsJsonArray("classes");
        assertEquals(2, classes.size());
        assertTrue(hasField(classes, "groupId", "c3001"));
        assertTrue(hasField(classes, "groupId", "c3002"));
        for (JsonElement e : classes) {
            JsonObject clazz = e.getAsJsonObject();
            if ("c3001".equals(clazz.get("groupId").getAsString())) {
                JsonArray members = clazz.getAsJsonArray("members");
                assertTrue(hasField(members, "imid", "t_t4001"));
                assertTrue(hasField(members, "imid", "t_t4003"));
                assertTrue(hasField(members, "imid", "p_p1002"));
                assertFalse(hasField(members, "imid", "t_t4002"));
                // The seed parent shows the child of this class only.
                assertTrue(hasField(members, "stuName", "王小明"));
            }
        }
        JsonArray groups = result.getAsJsonArray("groupList");
        assertEquals(6, groups.size());
        assertFalse(hasField(groups, "groupId", "g5007"));
    }

    @Test
    public void rosterAndMembersAreRefusedToOutsiders() throws Exception {
        JsonObject roster = post("/ijinbu/app/public/teacherAndParentMembers", "classId", "c3002");
        assertEquals(1, roster.get("status").getAsInt());
        JsonObject result = roster.getAsJsonObject("result");
        assertEquals(1, result.getAsJsonArray("teacherMembers").size());
        // 王小红, 周欣怡 and 刘子涵 (whose parent has no IM account).
        assertEquals(3, result.getAsJsonArray("parentMembers").size());

        assertEquals(0, post("/ijinbu/app/public/teacherAndParentMembers", "classId", "c9999").get("status").getAsInt());
        assertEquals(0, post("/ijinbu/app/im/getGroupMember", "groupId", "g5007").get("status").getAsInt());
        assertEquals(0, post("/ijinbu/app/im/getGroupMember", "groupId", "nope").get("status").getAsInt());
    }

    @Test
    public void onlyTheOwnerChangesAGroupAndTheChangeIsKept() throws Exception {
        JsonObject refused = post("/ijinbu/app/im/updateImGroup", "groupId", "g5001", "groupName", "新名字",
                "operAccount", "p_p1001");
        assertEquals(0, refused.get("status").getAsInt());
        assertEquals("只有群主可以修改群信息", refused.get("msg").getAsString());

        assertEquals(0, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "groupName", "  ").get("status").getAsInt());
        assertEquals(1, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "groupName", "家委会(三1班)").get("status").getAsInt());
        assertEquals(1, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "notice", "周六组织亲子阅读").get("status").getAsInt());

        JsonObject group = post("/ijinbu/app/im/getGroupMember", "groupId", "g5003").getAsJsonObject("result");
        assertEquals("家委会(三1班)", group.get("groupName").getAsString());
        assertEquals("周六组织亲子阅读", group.get("notice").getAsString());
        assertFalse(group.get("noticeUpdateTime").getAsString().isEmpty());
        assertEquals("p_p1001", group.get("ownerImid").getAsString());
        assertEquals("王小明的父亲", group.get("ownerName").getAsString());
        assertTrue(hasField(post("/ijinbu/app/im/getGroups").getAsJsonArray("result"), "groupName", "家委会(三1班)"));
    }

    @Test
    public void memberDetailAndNames() throws Exception {
        JsonObject teacher = post("/ijinbu/app/im/getMemberDetail", "imid", "t_t4001").getAsJsonObject("result");
        assertEquals("1", teacher.get("userType").getAsString());
        assertEquals("三年级(1)班", teacher.getAsJsonArray("detail").get(0).getAsJsonObject().get("className").getAsString());
        JsonObject parent = post("/ijinbu/app/im/getMemberDetail", "userId", "p1001", "type", "2").getAsJsonObject("result");
        assertEquals(2, parent.getAsJsonArray("detail").size());
        assertEquals(0, post("/ijinbu/app/im/getMemberDetail", "imid", "x_none").get("status").getAsInt());

        JsonArray logos = post("/ijinbu/app/im/getGroupAndUserLogos", "users", "[{\"imid\":\"p_p1002\"},{\"imid\":\"x\"},{}]")
                .getAsJsonObject("result").getAsJsonArray("userLogos");
        assertEquals(1, logos.size());
        assertEquals("母亲", logos.get(0).getAsJsonObject().get("relation").getAsString());
    }
}
