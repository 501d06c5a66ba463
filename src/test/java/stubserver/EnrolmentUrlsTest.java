/*
 * The tests cover the new-student enrolment URLs, each on its own SchoolServer, posting under
 * /ijinbu/api/freshmen/. The token travels as an explicit "token" field. SMS codes are read
 * straight from the server's CODES table, so no message has to be received. Refusals are checked
 * by their exact message text, so changing a server message breaks these assertions.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The new-student enrolment URLs of the stand-in server: an account of its own made with the SMS
 * code, its own token, an application submitted and its documents saved so the process list shows
 * it; the seed family's refused application goes back to audit after new documents; the on-site
 * queue counts the earlier, unhandled numbers; a password is reset only after the code check.
 */
public class EnrolmentUrlsTest {

    /**
     * Sent as userPassword; the login helper asserts status 1 with it for the seed accounts
     * 13900000001 and 13900000002.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new SchoolServer().start(0);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private JsonObject post(String path, String... fields) throws Exception {
        // Unlike the parent URLs, no fixed fields are sent, so the body holds only the given
        // pairs.
        return ServerPost.post(mServer.url() + "/ijinbu/api/freshmen/" + path, "", fields);
    }

    private String code(String phone) {
        // Takes the first CODES row stored for the phone. If no code was requested for that phone,
        // get(0) throws.
        return EnrolmentUrls.str(mServer.find(EnrolmentUrls.CODES, "phone", phone).get(0), "code");
    }

    /**
     * The status is asserted here, so a failed login stops the test at the login itself rather
     * than at a later null token.
     */
    private String login(String phone) throws Exception {
        JsonObject reply = post("login", "userAccount", phone, "userPassword", MD5_123456);
        assertEquals(1, reply.get("status").getAsInt());
        return reply.getAsJsonObject("result").get("token").getAsString();
    }

    /**
     * Finds the row by studentId or fails the test. A row without a studentId would throw before
     * the match is tried.
     */
    private static JsonObject byId(JsonArray rows, String studentId) {
        for (JsonElement e : rows) {
            if (studentId.equals(e.getAsJsonObject().get("studentId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no row " + studentId);
    }

    @Test
    public void registerSubmitAndUploadShowInTheProcessList() throws Exception {
        // An already registered phone is refused with its message, while a new number gets a code.
        assertEquals("该手机号已注册，请直接登录", post("getRegistCheckCode", "phone", "13900000001").get("msg").getAsString());
        assertEquals(1, post("getRegistCheckCode", "phone", "13911112222").get("status").getAsInt());
        assertEquals("验证码错误", post("register", "userAccount", "13911112222", "userPassword", MD5_123456,
                "captchas", "x").get("msg").getAsString());
        JsonObject reg = post("register", "userAccount", "13911112222", "userPassword", MD5_123456,
                "captchas", code("13911112222"));
        String token = reg.getAsJsonObject("result").get("token").getAsString();
        // the parents' sessions do not hold it, and a parent token is no enrolment login
        assertTrue(mServer.sessions.get(token) == null);
        // An unknown token gives status -1, not 0, so a bad login is told apart from a refused
        // request.
        assertEquals(-1, post("queryFreshmenAudit", "token", "nobody").get("status").getAsInt());
        // A fresh account starts with an empty application list.
        assertEquals(0, post("queryFreshmenAudit", "token", token).getAsJsonArray("result").size());

        JsonArray schools = post("findSchoolByParams", "province", "350000", "city", "350200", "district", "350203",
                "schoolType", "1").getAsJsonArray("result");
        assertEquals(3, schools.size());

        String info = "{\"student\":{\"id\":0,\"schoolId\":350232,\"name\":\"赵小北\",\"sex\":\"1\",\"birthDate\":\"2017-04-01\","
                + "\"idcard\":\"350203201704010011\"},\"guardian\":[{\"relation\":\"父亲\",\"name\":\"赵大\",\"mobile\":\"13911112222\"}],"
                + "\"extinfo\":{\"isArmy\":\"0\"},\"household\":{\"householdType\":\"0\",\"residenceAddress\":\"湖滨北路1号\"}}";
        // The same form with the ID number cut to "123" is refused before anything is saved.
        assertEquals("请输入正确的身份证号码", post("saveData", "token", token, "params",
                info.replace("350203201704010011", "123")).get("msg").getAsString());
        // On success, "result" is the new studentId as a string, used by every later call.
        String studentId = post("saveData", "token", token, "params", info).get("result").getAsString();
        JsonObject row = byId(post("queryFreshmenAudit", "token", token).getAsJsonArray("result"), studentId);
        assertEquals("0", row.get("uploadFlag").getAsString());
        // The sex code "1" sent in the form is listed back as text.
        assertEquals("男", row.get("sex").getAsString());

        // The attachment must point at a file the server holds, so the bytes are stored first and
        // their returned URL is sent.
        String url = mServer.storeFile("hukou.png", new byte[]{1, 2, 3});
        // The householdId comes from the listed row, which ties the upload to the household that
        // saveData created.
        String params = "{\"studentId\":\"" + studentId + "\",\"householdId\":\"" + row.get("householdId").getAsString()
                + "\",\"isSubmit\":\"1\",\"attachments\":[{\"type\":\"1\",\"fileInfo\":{\"url\":\"" + url + "\",\"name\":\"hukou.png\"}}]}";
        assertEquals(1, post("saveUploadInfo", "token", token, "params", params).get("status").getAsInt());
        // After the upload, the list's uploadFlag moves from "0" to "1".
        assertEquals("1", byId(post("queryFreshmenAudit", "token", token).getAsJsonArray("result"), studentId)
                .get("uploadFlag").getAsString());
        assertEquals(url, post("getAttachments", "token", token, "studentId", studentId).getAsJsonObject("result")
                .getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("fileInfo").get("url").getAsString());
        // another family cannot read it
        assertEquals("没有找到该学生的报名信息", post("getStudentDetail", "token", login("13900000002"),
                "studentId", studentId).get("msg").getAsString());
    }

    @Test
    public void refusedGoesBackToAuditAndQueueCountsEarlierNumbers() throws Exception {
        String token = login("13900000001");
        JsonArray list = post("queryFreshmenAudit", "token", token).getAsJsonArray("result");
        // The seed family has four applications, and 6002 is in audit state "2".
        assertEquals(4, list.size());
        assertEquals("2", byId(list, "6002").get("auditStatus").getAsString());
        // queryType "2" returns the refusal reason. queryType "1" is refused for an application
        // that has not passed.
        assertTrue(post("queryApplyData", "token", token, "studentId", "6002", "queryType", "2")
                .getAsJsonObject("result").get("refuseReason").getAsString().contains("不清晰"));
        assertEquals("该报名尚未审核通过", post("queryApplyData", "token", token, "studentId", "6002",
                "queryType", "1").get("msg").getAsString());

        String url = mServer.storeFile("pass.png", new byte[]{1});
        String params = "{\"studentId\":\"6002\",\"householdId\":\"7002\",\"isSubmit\":\"1\",\"attachments\":["
                + "{\"type\":\"1\",\"fileInfo\":{\"url\":\"" + url + "\"}}]}";
        // An attachment of type "6" is refused with its message, while the same form with type "1"
        // is taken.
        assertEquals("附件有误，请重新上传", post("saveUploadInfo", "token", token, "params",
                params.replace("\"type\":\"1\"", "\"type\":\"6\"")).get("msg").getAsString());
        assertEquals(1, post("saveUploadInfo", "token", token, "params", params).get("status").getAsInt());
        // New documents put the refused application back to audit state "0".
        assertEquals("0", byId(post("queryFreshmenAudit", "token", token).getAsJsonArray("result"), "6002")
                .get("auditStatus").getAsString());

        JsonObject live = post("getLiveStudentInfo", "token", token).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("A008", live.get("applyNo").getAsString());
        // Asks for application A008 at school 350231; leftNum 5 is the count of earlier, unhandled
        // numbers in that queue.
        assertEquals(5, post("getWaitingNo", "token", token, "schoolId", "350231", "applyNo", "A008")
                .getAsJsonObject("result").get("leftNum").getAsInt());
    }

    @Test
    public void passwordIsResetOnlyAfterTheCodeCheck() throws Exception {
        String newPassword = "254a4a79ca1f096b3712674ad1bdebda";
        // A reset sent before any code check is refused.
        assertEquals("请先验证手机验证码", post("passwordReset", "userAccount", "13900000001",
                "userPassword", newPassword).get("msg").getAsString());
        assertEquals(1, post("getResetCheckCode", "phone", "13900000001").get("status").getAsInt());
        // The code is requested and then checked. The server remembers this check, which is why
        // the reset call that follows, sent without a code, is accepted.
        assertEquals(1, post("checkRestCheckCode", "phone", "13900000001", "captchas", code("13900000001"))
                .get("status").getAsInt());
        assertEquals(1, post("passwordReset", "userAccount", "13900000001", "userPassword", newPassword)
                .get("status").getAsInt());
        // After the reset, the old password no longer logs in and the new one does.
        assertEquals("账号或密码错误", post("login", "userAccount", "13900000001", "userPassword", MD5_123456)
                .get("msg").getAsString());
        assertEquals(1, post("login", "userAccount", "13900000001", "userPassword", newPassword).get("status").getAsInt());
    }
}
