package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server's rules for messages, attendance (05) and leave (06), for the
 * seed parent and the first child: each wrong leave form is refused with its message; a leave is
 * editable only while waiting and can be cancelled only while open; a reply is taken once, only
 * where one is asked, and shows in later queries; today's unread gate records are answered once.
 * (Reading, deleting and the paths the screens take are walked by the screen tests.)
 */
public class MessageAttendanceLeaveUrlsTest {

    private static final String LEAVE = "/ijinbu/app/studentLeaveService/";
    private static final String MSG = "/ijinbu/app/";

    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new SchoolServer().start(0);
        mServer.sessions.put("tok", StartUrls.findAccount(mServer, "13800000001"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private JsonObject post(String path, String... fields) throws Exception {
        return ServerPost.post(mServer.url() + path, "token=tok&childId=s2001&childUserId=u2001&classId=c3001&schoolId=sch1", fields);
    }

    private JsonObject apply(String type, String begin, String end, String days, String reason) throws Exception {
        return post(LEAVE + "saveStudentLeaveForApp", "vacationType", type, "beginTime", begin, "endTime", end,
                "workDays", days, "reason", reason, "attachsPath", "[]");
    }

    private static void refused(JsonObject reply, String msg) {
        assertEquals(0, reply.get("status").getAsInt());
        assertEquals(msg, reply.get("msg").getAsString());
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
        // listing, applying, editing and cancelling a waiting leave are walked by AskForLeaveTest
        refused(post(LEAVE + "approvalVacation", "id", "601", "vacationStatus", "2"), "家长只能撤销请假");
        String id = "601";
        assertEquals(1, post(LEAVE + "approvalVacation", "id", id, "vacationStatus", "4", "reason", "已撤销")
                .getAsJsonObject("result").get("status").getAsInt());
        // a cancelled or settled leave can be cancelled no more, and only a waiting one edited
        assertEquals(0, post(LEAVE + "approvalVacation", "id", id, "vacationStatus", "4")
                .getAsJsonObject("result").get("status").getAsInt());
        assertEquals(0, post(LEAVE + "approvalVacation", "id", "603", "vacationStatus", "4")
                .getAsJsonObject("result").get("status").getAsInt());
        refused(post(LEAVE + "updateStudentLeaveForApp", "id", "602", "vacationType", "2",
                "beginTime", "2026-03-20 08:00:00", "endTime", "2026-03-21 17:00:00", "workDays", "2", "reason", "x"),
                "该请假已进入审批，不能再修改");
    }

    @Test
    public void readDeleteAndReplyShowInLaterQueries() throws Exception {
        // reading, marking all read and deleting are walked by MessageCentreTest and SchoolNoticeTest;
        // one reply only, and only where a reply is asked
        assertEquals(1, post(MSG + "info/reply", "receiveId", "rn4201", "content", "会准时参加").get("status").getAsInt());
        JsonObject notice = post(MSG + "info/getReceiveDetail", "id", "rn4201").getAsJsonObject("result");
        assertEquals("会准时参加", notice.getAsJsonObject("eduInfoReply").get("content").getAsString());
        refused(post(MSG + "info/reply", "receiveId", "rn4201", "content", "再回复"), "您已回复过该通知");
        refused(post(MSG + "info/reply", "receiveId", "rn4202", "content", "好的"), "该通知无需回复");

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
