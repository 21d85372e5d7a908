package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * file/...: upload takes (from a signed-in session) UploadUtil's multipart body (one file per part, parts "0","1",...) and answers
 * {"path": [url per part, in part order]}; the files are kept in table "files" (fileId, name, data as base64)
 * and served back at file/show/<fileId>.
 */
public class FileUpload implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        if (action.equals("upload")) {
            // an unknown session is refused (the reply has no "path")
            if (s.staffOf(session) == null) return Json.obj("success", 0, "msg", "请先登录");
            return upload(p.get("_contentType"), p.get("_body"), s);
        }
        if (action.startsWith("show/")) {
            String[] parts = action.split("/");
            JsonObject f = s.find("files", "fileId", parts[1]);
            return f == null ? null : Base64.getDecoder().decode(State.str(f, "data"));
        }
        return null;
    }

    private Object upload(String type, String body, State s) {
        JsonArray path = new JsonArray();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0 || body == null) return Json.obj("success", 0, "msg", "没有文件", "path", path);
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = value(headers, "filename=\"");
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            JsonObject f = new JsonObject();
            f.addProperty("part", value(headers, "name=\""));
            f.addProperty("name", name == null || name.isEmpty() ? "file" : name);
            f.addProperty("data", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            s.insert("files", "fileId", f);
            path.add(s.url("file/show/" + State.str(f, "fileId")));
        }
        return Json.obj("success", 1, "path", path);
    }

    /** The quoted value after key in the part's headers, or null. */
    private static String value(String headers, String key) {
        int i = headers.indexOf("; " + key);
        if (i < 0) return null;
        i += key.length() + 2;
        return headers.substring(i, headers.indexOf('"', i));
    }
}
