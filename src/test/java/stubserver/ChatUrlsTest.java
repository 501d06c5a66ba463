/*
 * Each test starts its own SchoolServer with its seed data, registers the token "tok" for the seed
 * parent account 13800000001, and posts forms through ServerPost. Each check reads the reply
 * envelope: "status" is 1 when the server accepts and 0 when it refuses, and "result" holds the
 * data. A new server is built in every setUp, so a rename made in one test is never seen by
 * another.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The chat URLs of the stand-in server for the seed parent, for the rules no screen test reaches
 * (ImJobsTest and GroupJobsTest walk the contact book and the group changes): rosters and group
 * members are refused to outsiders; a blank group name is refused, and a later query shows the
 * owner's change.
 */
public class ChatUrlsTest {

    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() then gives the address every post() is
        // built on.
        mServer = new SchoolServer().start(0);
        // The session is put straight into the server's table instead of going through a login, so
        // every post() acts as that account.
        mServer.sessions.put("tok", StartUrls.findAccount(mServer, "13800000001"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Every request carries "token=tok" first; fields come in name/value pairs, and ServerPost
     * drops an odd last name.
     */
    private JsonObject post(String path, String... fields) throws Exception {
        return ServerPost.post(mServer.url() + path, "token=tok", fields);
    }

    /**
     * True when any row has the key with exactly that string value. A row that lacks the key, or
     * holds JSON null there, is skipped rather than throwing. An empty array gives false.
     */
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
    public void rosterAndMembersAreRefusedToOutsiders() throws Exception {
        // Class c3002 is answered with status 1, so the seed parent counts as inside it.
        JsonObject roster = post("/ijinbu/app/public/teacherAndParentMembers", "classId", "c3002");
        assertEquals(1, roster.get("status").getAsInt());
        JsonObject result = roster.getAsJsonObject("result");
        assertEquals(1, result.getAsJsonArray("teacherMembers").size());
        // 王小红, 周欣怡 and 刘子涵 (whose parent has no IM account).
        assertEquals(3, result.getAsJsonArray("parentMembers").size());

        // Each of these is refused with status 0, whether the id is unknown or the caller is
        // outside it; status alone does not tell the two apart.
        assertEquals(0, post("/ijinbu/app/public/teacherAndParentMembers", "classId", "c9999").get("status").getAsInt());
        assertEquals(0, post("/ijinbu/app/im/getGroupMember", "groupId", "g5007").get("status").getAsInt());
        assertEquals(0, post("/ijinbu/app/im/getGroupMember", "groupId", "nope").get("status").getAsInt());
    }

    @Test
    public void onlyTheOwnerChangesAGroupAndTheChangeIsKept() throws Exception {
        // a member's rename refused with its message is walked by GroupJobsTest
        assertEquals(0, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "groupName", "  ").get("status").getAsInt());
        // The rename goes through with status 1, after the blank name above was refused; the
        // read-back further down gives the seed parent as the group's owner.
        assertEquals(1, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "groupName", "家委会(三1班)").get("status").getAsInt());
        // Only the notice is sent here. The read-back shows both the new name and the notice, so
        // updating one field leaves the other alone.
        assertEquals(1, post("/ijinbu/app/im/updateImGroup", "groupId", "g5003", "notice", "周六组织亲子阅读").get("status").getAsInt());

        // Reading the group back proves the changes were stored, not just echoed in the update
        // reply.
        JsonObject group = post("/ijinbu/app/im/getGroupMember", "groupId", "g5003").getAsJsonObject("result");
        assertEquals("家委会(三1班)", group.get("groupName").getAsString());
        assertEquals("周六组织亲子阅读", group.get("notice").getAsString());
        // Only checks that a notice time was set, not its value.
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
        // A parent is looked up by userId together with type "2" instead of by imid; both forms
        // reach the same URL.
        JsonObject parent = post("/ijinbu/app/im/getMemberDetail", "userId", "p1001", "type", "2").getAsJsonObject("result");
        assertEquals(2, parent.getAsJsonArray("detail").size());
        // An unknown imid is refused with status 0.
        assertEquals(0, post("/ijinbu/app/im/getMemberDetail", "imid", "x_none").get("status").getAsInt());

        // Three entries go in: a known imid, an unknown imid, and an entry with no imid. Only the
        // known one comes back, so the size is 1.
        JsonArray logos = post("/ijinbu/app/im/getGroupAndUserLogos", "users", "[{\"imid\":\"p_p1002\"},{\"imid\":\"x\"},{}]")
                .getAsJsonObject("result").getAsJsonArray("userLogos");
        assertEquals(1, logos.size());
        assertEquals("母亲", logos.get(0).getAsJsonObject().get("relation").getAsString());
    }
}
