/*
 * Runs FileUploadUtil against a SchoolServer started on a free port, with Common.REAL_IP pointed
 * at it during each test. A session is made by putting an account into the server's sessions map
 * under a token and handing that token to Common. The upload helper builds the util for the
 * HOMEWORK module and collects the callback values into an array. It pumps the main looper until
 * onUploadFinish runs. The tests then check the callback values, the bytes the server stored, the
 * request it received and its uploads table.
 */
package com.velsavo.jujianglibs.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.model.FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.SchoolServer;

/**
 * Uploads of FileUploadUtil to the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadUtilTest {

    private SchoolServer mServer;
    private String mOldIp;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; url() gives back the address it got.
        mServer = new SchoolServer().start(0);
        // REAL_IP is static state shared across tests, so the old value is kept here and restored
        // in tearDown.
        mOldIp = Common.REAL_IP;
        Common.REAL_IP = mServer.url();
    }

    @After
    public void tearDown() {
        mServer.stop();
        Common.REAL_IP = mOldIp;
        // Clears the token so that a later test does not start logged in.
        Common.setToken("");
    }

    private void logIn() {
        JsonObject account = mServer.find("accounts", "userId", "p1001").get(0);
        // Registers the token in the server's sessions, so requests carrying it act as p1001.
        mServer.sessions.put("token-p1001", account);
        Common.setToken("token-p1001");
    }

    private File file(String name, byte[] bytes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File f = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    /** Uploads and runs the main looper until the response came (at most 10 s). */
    private Object[] upload(List<File> files, Map<String, String> params) throws Exception {
        // Slots: 0 holds success, 1 the file infos, 2 the tag, and 3 is set once finished. Slot 3
        // ends the wait.
        final Object[] result = new Object[4];
        FileUploadUtil util = new FileUploadUtil(RuntimeEnvironment.getApplication(), null, null, null,
                files, params, FileUploadUtil.FileUploadModule.HOMEWORK);
        util.setOnFileUploadCallBack(new FileUploadUtil.OnFileUploadCallBack() {
            @Override
            public void onUploadStart(Object tag) {
            }

            @Override
            public void onUploadProgress(float progress, long fileSize, Object tag) {
            }

            @Override
            public void onUploadFinish(Object tag) {
                result[3] = Boolean.TRUE;
            }

            @Override
            public void onUploadResponse(boolean success, List<FileInfo> infos, Object tag) {
                result[0] = success;
                result[1] = infos;
                result[2] = tag;
            }
        });
        util.upload();
        // The wait runs on wall-clock time because the server answers in real time. Each pass
        // idles the main looper so that posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (result[3] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout, or a finish without any response, fails here.
        assertNotNull("no response from the server", result[0]);
        return result;
    }

    @Test
    public void filesAreStoredAndTheirAddressesComeBackInOrder() throws Exception {
        logIn();
        // The sizes cover both units: 13 bytes gives 13B, and 2048 bytes gives 2.0KB, which is
        // 2048 / 1024.
        byte[] picture = "picture bytes".getBytes("UTF-8");
        byte[] sound = new byte[2048];
        Arrays.fill(sound, (byte) 7);
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", "c3001");
        Object[] r = upload(Arrays.asList(file("a.jpg", picture), file("b.amr", sound)), params);

        assertTrue((Boolean) r[0]);
        @SuppressWarnings("unchecked")
        List<FileInfo> infos = (List<FileInfo>) r[1];
        assertEquals(2, infos.size());
        assertEquals("a.jpg", infos.get(0).getName());
        assertEquals("jpg", infos.get(0).getExt());
        assertEquals("13B", infos.get(0).getSize());
        assertEquals("amr", infos.get(1).getExt());
        assertEquals("2.0KB", infos.get(1).getSize());
        // The server serves the stored bytes under the address it answered.
        assertArrayEquals(picture, mServer.stored.get(infos.get(0).getUrl()));
        assertArrayEquals(sound, mServer.stored.get(infos.get(1).getUrl()));

        // The first received call is the upload request. It carries the module name and the extra
        // params as parameters.
        SchoolServer.Call call = mServer.received.get(0);
        assertEquals(FileUploadUtil.UPLOAD_URL, call.path);
        assertEquals("HOMEWORK", call.param("module"));
        assertEquals("c3001", call.param("classId"));
        // The server adds one uploads row per file, tagged with the module and the session's user.
        assertEquals(2, mServer.find("uploads", "module", "HOMEWORK", "userId", "p1001").size());
    }

    @Test
    public void withoutSessionTheUploadFailsWithTheServersMessage() throws Exception {
        // With an empty token the server refuses the upload. The stored count is taken first to
        // show that nothing was added.
        Common.setToken("");
        int stored = mServer.stored.size();
        Object[] r = upload(Arrays.asList(file("c.jpg", new byte[]{1, 2, 3})), null);
        assertFalse((Boolean) r[0]);
        assertTrue(((List<?>) r[1]).isEmpty());
        // On failure, the third callback value carries the server's message text.
        assertEquals("登录已失效，请重新登录", r[2]);
        assertEquals(stored, mServer.stored.size());
        assertTrue(mServer.table("uploads").isEmpty());
    }
}
