/*
 * Sends LoginReq through DoNetWork to a SchoolServer, with the library's base address pointed at
 * that server during each test and put back afterwards. send blocks the test thread and idles the
 * main looper until the callback stores its success flag and data. Tests then check the parsed
 * LoginBean, the server's message in an EmptyBean on refusal, the server's sessions map, or the
 * parameters the server recorded.
 */
package com.velsavo.android.parent.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tools.component.httpclient.HttpConfig;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.http.request.LoginReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.SignGetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.SchoolServer;

/**
 * Login against the stand-in school server: the seed account gets its login info and two
 * children; a wrong password or an unknown account is refused with the server's message; the
 * request's body fields (its own and its superclasses') arrive at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private SchoolServer mServer;
    /**
     * The base address before the test, put back in tearDown so later tests are unaffected.
     */
    private String mOldIp;

    @Before
    public void setUp() throws Exception {
        // The server is started first so its url() can replace the base address.
        mServer = new SchoolServer().start(0);
        mOldIp = com.velsavo.jujianglibs.Common.REAL_IP;
        com.velsavo.jujianglibs.Common.REAL_IP = mServer.url();
        // Cleared so requests carry no token set by an earlier test.
        com.velsavo.jujianglibs.Common.setToken("");
    }

    @After
    public void tearDown() {
        mServer.stop();
        com.velsavo.jujianglibs.Common.REAL_IP = mOldIp;
    }

    private LoginReq loginReq(String account, String password) {
        LoginReq req = new LoginReq();
        req.userAccount = account;
        // The password is sent as its JPushMD5 hash, not as plain text.
        req.userPwd = JPushMD5.getMD5(password);
        req.loginType = 0;
        // Runs after the fields are set; the body test checks that req.timestamp then holds the
        // value the server receives.
        SignGetter.setSign(req);
        return req;
    }

    /** Sends the request and runs the main looper until the callback came (at most 10 s). */
    private Object[] send(LoginReq req) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // result[0] holds the success flag and result[1] the data; a null result[0] means no reply
        // yet.
        final Object[] result = new Object[2];
        new DoNetWork(context, new HttpConfig(), LoginBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                result[0] = success;
                result[1] = data;
            }
        }).request(false);
        // Sleeping lets the network thread run, and idling the main looper delivers a callback
        // posted to it; the loop ends at the reply or after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a reply within the time limit the test fails here instead of reading nulls.
        assertNotNull("no reply from the server", result[0]);
        return result;
    }

    @Test
    public void seedAccountLogsInWithItsTwoChildren() throws Exception {
        Object[] r = send(loginReq("13800000001", "123456"));
        assertTrue((Boolean) r[0]);
        LoginInfo info = ((LoginBean) r[1]).getResult();
        assertEquals("p1001", info.getUserId());
        assertEquals("王建国", info.getUserName());
        assertEquals("p_p1001", info.getHxAccount());
        assertTrue(info.isBindMoblie());
        assertNotNull(info.getToken());
        // The returned token must be a key in the server's sessions map, so a session was opened.
        assertTrue(mServer.sessions.containsKey(info.getToken()));

        List<ChildrenInfo> children = info.getChildren();
        assertEquals(2, children.size());
        ChildrenInfo first = children.get(0);
        assertEquals("s2001", first.getSid());
        assertEquals("u2001", first.getUid());
        assertEquals("王小明", first.getName());
        assertEquals("c3001", first.getChildClazz().getCid());
        assertEquals("三年级(1)班", first.getChildClazz().getName());
        assertEquals("三年级", first.getChildClazz().getGrade());
        assertEquals("sch1", first.getChildClazz().getSchoolId());
        assertEquals("实验小学", first.getChildClazz().getSchoolName());
        // Only the presence of a calendar id is checked, not its value.
        assertNotNull(first.getChildClazz().getSchoolCalendar().getId());
        ChildrenInfo second = children.get(1);
        assertEquals("s2002", second.getSid());
        assertEquals("王小红", second.getName());
        assertEquals("c3002", second.getChildClazz().getCid());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Object[] r = send(loginReq("13800000001", "654321"));
        assertFalse((Boolean) r[0]);
        EmptyBean bean = (EmptyBean) r[1];
        assertEquals("密码错误，请重新输入", bean.getMsg());
        // A refused login opens no session on the server.
        assertTrue(mServer.sessions.isEmpty());
    }

    @Test
    public void unknownAccountIsRefused() throws Exception {
        Object[] r = send(loginReq("13899999999", "123456"));
        assertFalse((Boolean) r[0]);
        assertEquals("账号不存在", ((EmptyBean) r[1]).getMsg());
    }

    @Test
    public void theRequestsBodyFieldsReachTheServer() throws Exception {
        // These shared static values are set so the request sends them from its superclasses'
        // fields.
        com.velsavo.android.parent.Common.childId = "s2002";
        com.velsavo.android.parent.Common.childUserId = "u2002";
        com.velsavo.android.parent.Common.classId = "c3002";
        com.velsavo.android.parent.Common.schoolId = "sch1";
        com.velsavo.jujianglibs.Common.setToken("old-token");
        // The finally block resets the shared values even if an assertion fails, so other tests
        // start clean.
        try {
            LoginReq req = loginReq("13800000001", "123456");
            send(req);
            // Exactly one call reached the server for the one login.
            assertEquals(1, mServer.received.size());
            SchoolServer.Call call = mServer.received.get(0);
            assertEquals("/ijinbu/app/parentLogin/login", call.path);
            assertEquals("13800000001", call.param("userAccount"));
            assertEquals("e10adc3949ba59abbe56e057f20f883e", call.param("userPwd"));
            assertEquals("0", call.param("loginType"));
            assertEquals("s2002", call.param("childId"));
            assertEquals("u2002", call.param("childUserId"));
            assertEquals("c3002", call.param("classId"));
            assertEquals("sch1", call.param("schoolId"));
            assertEquals("old-token", call.param("token"));
            assertEquals(req.timestamp, call.param("timestamp"));
            // The sign is the JPushMD5 of the token followed by the request's timestamp.
            assertEquals(JPushMD5.getMD5("old-token" + req.timestamp), call.param("sign"));
            // carNumber is not set, so it is not sent.
            assertNull(call.param("carNumber"));
        } finally {
            com.velsavo.android.parent.Common.childId = null;
            com.velsavo.android.parent.Common.childUserId = null;
            com.velsavo.android.parent.Common.classId = null;
            com.velsavo.android.parent.Common.schoolId = null;
            com.velsavo.jujianglibs.Common.setToken("");
        }
    }
}
