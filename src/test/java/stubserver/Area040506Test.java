package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * The stand-in server's rules for messages (area 04), attendance (05) and leave (06), for the
 * seed parent and the first child: each wrong leave form is refused with its message; a leave is
 * editable only while waiting and can be cancelled only while open; reads, deletes and replies
 * show in later queries; today's unread gate records are answered once.
 */
public class Area040506Test {

    private static final String LEAVE = "/ijinbu/app/studentLeaveService/";
    private static final String MSG = "/ijinbu/app/";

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
        StringBuilder body = new StringBuilder("token=tok&childId=s2001&childUserId=u2001&classId=c3001&schoolId=sch1");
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

    private JsonObject apply(String type, String begin, String end, String days, String reason) throws Exception {
        return post(LEAVE + "saveStudentLeaveForApp", "vacationType", type, "beginTime", begin, "endTime", end,
                "workDays", days, "reason", reason, "attachsPath", "[]");
    }

    private static void refused(JsonObject reply, String msg) {
        assertEquals(0, reply.get("status").getAsInt());
        assertEquals(msg, reply.get("msg").getAsString());
    }

    private JsonArray leaves(String status) throws Exception {
        JsonObject reply = status == null
                ? post(LEAVE + "findStudentLeaveListForApp", "pageNo", "1", "pageSize", "50")
                : post(LEAVE + "findStudentLeaveListForApp", "pageNo", "1", "pageSize", "50", "vacationStatus", status);
        return reply.getAsJsonObject("result").getAsJsonArray("data");
    }

    private int noRead(int kind) throws Exception {
        for (JsonElement e : post(MSG + "parentMessageCenter/simpleAllMessage").getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("msgKind").getAsInt() == kind) {
                return e.getAsJsonObject().get("noRead").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void wrongLeaveFormsAreRefusedWithTheirMessage() throws Exception {
        String b = "2026-03-20 08:00:00";
        String e = "2026-03-20 17:00:00";
        refused(apply("", b, e, "1", "看病"), "请选择请假类型");
        refused(apply("1", "", e, "1", "看病"), "请选择开始时间");
        refused(apply("1", b, "", "1", "看病"), "请选择结束时间");
        refused(apply("1", e, b, "1", "看病"), "结束时间不能早于开始时间");
        refused(apply("1", b, e, "0", "看病"), "请填写请假天数");
        refused(apply("1", b, e, "3.5", "看病"), "请假天数超过该类型的上限");
        refused(apply("4", b, e, "1", "看病"), "该请假类型不可请假");
        refused(apply("1", b, e, "1", " "), "请填写请假原因");
        // a type above 1000 days has no limit
        assertEquals(1, apply("3", b, "2026-06-20 17:00:00", "60", "长期病休").get("status").getAsInt());
    }

    @Test
    public void appliedLeaveIsListedEditableWhileWaitingAndCancellableWhileOpen() throws Exception {
        int waiting = leaves("0").size();
        assertEquals(1, apply("1", "2026-03-20 08:00:00", "2026-03-20 17:00:00", "1.5", "去看牙医").get("status").getAsInt());
        JsonObject mine = leaves(null).get(0).getAsJsonObject();
        assertEquals("去看牙医", mine.get("reason").getAsString());
        assertEquals(0, mine.get("vacationStatus").getAsInt());
        assertEquals("2026-03-20 08:00", mine.get("beginTimeStr").getAsString());
        assertEquals(waiting + 1, leaves("0").size());
        String id = mine.get("id").getAsString();

        assertEquals(1, post(LEAVE + "updateStudentLeaveForApp", "id", id, "vacationType", "2",
                "beginTime", "2026-03-20 08:00:00", "endTime", "2026-03-21 17:00:00", "workDays", "2", "reason", "发烧")
                .get("status").getAsInt());
        JsonObject detail = post(LEAVE + "detailStudentLeaveForApp", "id", id).getAsJsonObject("result");
        assertEquals("病假", detail.get("vacationTypeName").getAsString());
        assertEquals("发烧", detail.get("reason").getAsString());

        JsonObject cancel = post(LEAVE + "approvalVacation", "id", id, "vacationStatus", "4", "reason", "已撤销")
                .getAsJsonObject("result");
        assertEquals(1, cancel.get("status").getAsInt());
        detail = post(LEAVE + "detailStudentLeaveForApp", "id", id).getAsJsonObject("result");
        assertEquals(4, detail.get("vacationStatus").getAsInt());
        assertEquals("已撤销", detail.get("vacationStatusName").getAsString());
        // a cancelled or settled leave can be cancelled no more, and only a waiting one edited
        assertEquals(0, post(LEAVE + "approvalVacation", "id", id, "vacationStatus", "4")
                .getAsJsonObject("result").get("status").getAsInt());
        assertEquals(0, post(LEAVE + "approvalVacation", "id", "603", "vacationStatus", "4")
                .getAsJsonObject("result").get("status").getAsInt());
        refused(post(LEAVE + "updateStudentLeaveForApp", "id", "602", "vacationType", "2",
                "beginTime", "2026-03-20 08:00:00", "endTime", "2026-03-21 17:00:00", "workDays", "2", "reason", "x"),
                "该请假已进入审批，不能再修改");
        refused(post(LEAVE + "approvalVacation", "id", "601", "vacationStatus", "2"), "家长只能撤销请假");
    }

    @Test
    public void readDeleteAndReplyShowInLaterQueries() throws Exception {
        int leaveUnread = noRead(2);
        assertTrue(leaveUnread > 0);
        post(MSG + "parentMessageCenter/readMessage", "msgType", "2", "userMsgId", "n4002");
        assertEquals(leaveUnread - 1, noRead(2));
        post(MSG + "infoCommonNoticeService/updateToReadByNoticeType", "noticeType", "2");
        assertEquals(0, noRead(2));

        post(MSG + "parentMessageCenter/delMessage", "msgType", "3", "userMsgId", "n4012");
        JsonArray appointments = post(MSG + "infoCommonNoticeService/getNoticesList", "noticeType", "3", "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("data");
        assertEquals(1, appointments.size());
        assertEquals("n4011", appointments.get(0).getAsJsonObject().get("id").getAsString());

        // school notice: opening marks it read; one reply only, and only where a reply is asked
        int unread = noRead(1);
        JsonObject notice = post(MSG + "info/getReceiveDetail", "id", "rn4201").getAsJsonObject("result");
        assertNull(notice.get("eduInfoReply"));
        assertEquals(unread - 1, noRead(1));
        assertEquals(1, post(MSG + "info/reply", "receiveId", "rn4201", "content", "会准时参加").get("status").getAsInt());
        notice = post(MSG + "info/getReceiveDetail", "id", "rn4201").getAsJsonObject("result");
        assertEquals("会准时参加", notice.getAsJsonObject("eduInfoReply").get("content").getAsString());
        refused(post(MSG + "info/reply", "receiveId", "rn4201", "content", "再回复"), "您已回复过该通知");
        refused(post(MSG + "info/reply", "receiveId", "rn4202", "content", "好的"), "该通知无需回复");

        post(MSG + "info/delReceiveNotice", "ids", "rn4202,rn4204");
        JsonArray left = post(MSG + "info/getReceiveByPage", "type", "1", "pageNo", "1", "pageSize", "20")
                .getAsJsonObject("result").getAsJsonArray("data");
        assertEquals(1, left.size());

        refused(post(MSG + "parentMessageCenter/replySchoolMessage", "userMsgId", "sm4102", "text", "收到"), "该通知无需回复");
        assertEquals(1, post(MSG + "parentMessageCenter/replySchoolMessage", "userMsgId", "sm4101", "text", "能参加")
                .get("status").getAsInt());
        assertEquals(1, post(MSG + "parentMessageCenter/detailedSchoolMessage", "userMsgId", "sm4101")
                .getAsJsonObject("result").get("isReply").getAsInt());
    }

    @Test
    public void todaysUnreadGateRecordsAreAnsweredOnce() throws Exception {
        JsonArray today = post(MSG + "parentAttendance/getTodayNoReadAttendance", "stuId", "s2001").getAsJsonArray("result");
        assertEquals(1, today.size());
        assertEquals("0", today.get(0).getAsJsonObject().get("inOut").getAsString());
        assertEquals(0, post(MSG + "parentAttendance/getTodayNoReadAttendance", "stuId", "s2001").getAsJsonArray("result").size());

        JsonObject page = post(MSG + "parentAttendance/getInOutAttendance", "studentId", "s2001", "pageNo", "1", "pageSize", "10")
                .getAsJsonObject("result");
        assertEquals(10, page.getAsJsonArray("data").size());
        assertTrue(page.get("pageCount").getAsInt() > 1);

        JsonObject stat = post(MSG + "parentAttendance/getStuHisAttend", "userId", "u2001", "type", "3").getAsJsonObject("result");
        int sum = 0;
        for (String list : new String[]{"normalList", "lateList", "leaveList", "absentList", "earlyList", "sickLeaveList"}) {
            sum += stat.getAsJsonArray(list).size();
        }
        assertEquals(Integer.parseInt(stat.get("totalSection").getAsString()), sum);
        refused(post(MSG + "parentAttendance/getStuHisAttend", "userId", "u2001", "type", "4",
                "startTime", "2026-03-10", "endTime", "2026-03-01"), "开始时间不能大于结束时间");
    }
}
