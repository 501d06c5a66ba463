/*
 * Part of the stand-in school server: the URLs of the in-house library com.velsavo.jujianglibs
 * (the uploads of FileUploadUtil). The update check is in StartUrls (checkVersion).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

public class Lib {

    /** FileUploadUtil.UPLOAD_URL */
    static final String UPLOAD_URL = "/ijinbu/app/commonService/uploadFiles";

    public static void register(final SchoolServer s) {
        // Keeps each file sent and answers, in the order sent, what was stored: address, name,
        // size as shown and extension. Each upload is also kept in the table "uploads".
        s.on(UPLOAD_URL, new SchoolServer.Handler() {
            @Override
            public Object handle(SchoolServer.Call c) throws SchoolServer.Fail {
                JsonObject account = c.account();
                if (c.files.isEmpty()) {
                    throw new SchoolServer.Fail("请选择要上传的文件");
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, byte[]> e : c.files.entrySet()) {
                    String name = e.getKey();
                    String url = s.storeFile(name, e.getValue());
                    JsonObject info = new JsonObject();
                    info.addProperty("url", url);
                    info.addProperty("name", name);
                    info.addProperty("size", size(e.getValue().length));
                    int dot = name.lastIndexOf('.');
                    info.addProperty("ext", dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "");
                    out.add(info);
                    JsonObject row = info.deepCopy();
                    row.addProperty("id", s.newId());
                    row.addProperty("module", c.param("module"));
                    row.add("userId", account.get("userId"));
                    s.table("uploads").add(row);
                }
                return out;
            }
        });
    }

    /** 512B, 1.5KB, 2.3MB */
    static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
