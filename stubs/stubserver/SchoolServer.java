/*
 * Stand-in for the school's back end, which can't be had here. A small HTTP server (JDK
 * com.sun.net.httpserver, Gson) on 127.0.0.1 that keeps the school's data in memory, seeded from
 * the JSON files in stubs/stubserver/seed, and answers the URLs that the app's request classes
 * name. Each area's URLs are in its own class stubserver.<Area>Urls (and stubserver.Lib for the
 * library's uploads and updates), found by name at start.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchoolServer {

    /** What a URL does with a call: returns the reply's result, or throws Fail. */
    public interface Handler {
        Object handle(Call c) throws Fail;
    }

    /** A refusal: the reply carries status (0 unless given), this message and a result if given. */
    public static class Fail extends Exception {
        public final int status;
        public final Object result;

        public Fail(String msg) {
            this(0, msg);
        }

        public Fail(int status, String msg) {
            this(status, msg, null);
        }

        public Fail(int status, String msg, Object result) {
            super(msg);
            this.status = status;
            this.result = result;
        }
    }

    /** One request: its form fields (or multipart parts), headers and raw body. */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final byte[] body;
        private final HttpExchange mExchange;

        Call(String path, Map<String, String> params, Map<String, byte[]> files, byte[] body, HttpExchange exchange) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.body = body;
            mExchange = exchange;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        /** The account logged in with this call's token; Fail(-1) when the session is gone. */
        public JsonObject account() throws Fail {
            JsonObject account = sessions.get(param("token"));
            if (account == null) {
                throw new Fail(-1, "登录已失效，请重新登录");
            }
            return account;
        }

        public SchoolServer server() {
            return SchoolServer.this;
        }
    }

    /** The data: table name to its records. */
    public final Map<String, List<JsonObject>> data = new HashMap<String, List<JsonObject>>();
    /** Token to account record. */
    public final Map<String, JsonObject> sessions = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    /** Stored files (uploads, pictures, packages) by path. */
    public final Map<String, byte[]> stored = Collections.synchronizedMap(new HashMap<String, byte[]>());
    /** Every call received, oldest first, for tests to read. */
    public final List<Call> received = new CopyOnWriteArrayList<Call>();

    private final Map<String, Handler> mHandlers = new LinkedHashMap<String, Handler>();
    private HttpServer mHttp;
    private int mNextId = 1000;

    public SchoolServer() {
        for (String name : areaNames()) {
            InputStream in = SchoolServer.class.getResourceAsStream("/stubserver/seed/" + name.replace("Urls", "").toLowerCase() + ".json");
            if (in != null) {
                seed(in);
            }
        }
        for (String name : areaNames()) {
            try {
                Class.forName("stubserver." + name).getMethod("register", SchoolServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // this area has no URLs yet
            } catch (Exception e) {
                throw new IllegalStateException("registering " + name, e);
            }
        }
    }

    private static List<String> areaNames() {
        return Arrays.asList("Lib", "StartUrls", "HomeUrls", "AccountUrls", "MessageUrls", "AttendanceUrls",
                "LeaveUrls", "AppointmentUrls", "ClassSpaceUrls", "ClassShowUrls", "TimetableHomeworkNewsUrls",
                "PerformanceUrls", "ChatUrls", "LearnGuideScoreUrls", "EnrolmentUrls");
    }

    private void seed(InputStream in) {
        JsonObject tables = new JsonParser().parse(new InputStreamReader(in, java.nio.charset.Charset.forName("UTF-8"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : tables.entrySet()) {
            List<JsonObject> list = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                list.add(row.getAsJsonObject());
            }
        }
    }

    /** The records of a table (made empty when it has none); lists are safe to change. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> list = data.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<JsonObject>();
            data.put(name, list);
        }
        return list;
    }

    /** The records of a table whose fields equal the given ones (pairs of name, value). */
    public List<JsonObject> find(String table, String... nameValues) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            boolean all = true;
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                JsonElement v = row.get(nameValues[i]);
                String want = nameValues[i + 1];
                if (want == null) {
                    continue;
                }
                if (v == null || v.isJsonNull() || !v.getAsString().equals(want)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized String newId() {
        return String.valueOf(mNextId++);
    }

    public void on(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    /** Keeps a file and gives the path it is served under. */
    public String storeFile(String name, byte[] bytes) {
        String path = "/files/" + UUID.randomUUID().toString().replace("-", "") + "-" + name;
        stored.put(path, bytes);
        return path;
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public SchoolServer start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        mHttp.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        mHttp.start();
        return this;
    }

    public void stop() {
        if (mHttp != null) {
            mHttp.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Handler handler = mHandlers.get(path);
        if (handler == null) {
            byte[] file = stored.get(path);
            if (file != null) {
                answer(ex, 200, "application/octet-stream", file);
            } else {
                answer(ex, 404, "text/plain", ("no such URL: " + path).getBytes("UTF-8"));
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, params, files);
        } else {
            parseForm(new String(body, "UTF-8"), params);
        }
        parseForm(ex.getRequestURI().getRawQuery(), params);
        Call call = new Call(path, params, files, body, ex);
        received.add(call);
        JsonObject reply = new JsonObject();
        try {
            Object result;
            synchronized (this) {
                result = handler.handle(call);
            }
            reply.addProperty("status", 1);
            reply.addProperty("msg", "成功");
            reply.add("result", new Gson().toJsonTree(result));
        } catch (Fail f) {
            reply.addProperty("status", f.status);
            reply.addProperty("msg", f.getMessage());
            if (f.result != null) {
                reply.add("result", new Gson().toJsonTree(f.result));
            }
        }
        answer(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes("UTF-8"));
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Plain JSON array of records, for handlers that answer a list. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    /**
     * Page pageNo (from 1; below 1 the first) of the rows, pageSize rows a page (below 1: 10):
     * {"pageNo", "pageSize", "pageCount", "total", "totalCount", "data"}.
     */
    public static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        pageNo = Math.max(pageNo, 1);
        if (pageSize < 1) {
            pageSize = 10;
        }
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            data.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("total", rows.size());
        page.addProperty("totalCount", rows.size());
        page.add("data", data);
        return page;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("school server at " + server.url());
    }
}
