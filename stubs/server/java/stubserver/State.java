package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state: named tables of JSON rows, first filled from seed.json (system property stub.seed,
 * else stubs/server/seed.json under the working directory), plus the sign-in sessions and SMS codes.
 * Rows are kept in the shape the app's readers read, so a handler can usually send them as they are.
 */
public class State {

    /** One sign-in: the phone the code was sent to, the code, and the staff's steId once login/check accepted it (else 0). */
    public static class Session {
        public String phone;
        public String code;
        public int steId;
    }

    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    public final Map<String, Session> sessions = new HashMap<String, Session>();
    /** phone -> SMS code last sent */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** http://127.0.0.1:<port>/shop4.0/ once started */
    public String baseUrl = "";

    public State() {
        reset();
    }

    public void reset() {
        tables.clear();
        sessions.clear();
        codes.clear();
        String file = System.getProperty("stub.seed", "stubs/server/seed.json");
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("seed not readable: " + file, e);
        }
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    /** The named table (made empty on first use). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Adds the row with idKey = the next int id of that table; returns the row. */
    public JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, num(r, idKey));
        row.addProperty(idKey, max + 1);
        table(table).add(row);
        return row;
    }

    /** The rows whose values (compared as text) equal the given key/value pairs: where("staff", "stId", "1"). */
    public List<JsonObject> where(String table, String... kv) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : table(table)) {
            boolean ok = true;
            for (int i = 0; i < kv.length && ok; i += 2) ok = kv[i + 1] != null && kv[i + 1].equals(str(r, kv[i]));
            if (ok) out.add(r);
        }
        return out;
    }

    /** The first row of where(...), or null. */
    public JsonObject find(String table, String... kv) {
        List<JsonObject> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The session's signed-in staff row, or null. */
    public JsonObject staffOf(String session) {
        Session s = session == null ? null : sessions.get(session);
        return s == null || s.steId == 0 ? null : find("staff", "steId", String.valueOf(s.steId));
    }

    /** A stored path such as "file/x.png" as a full URL of this server; full URLs stay as they are. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    /** The value as text, or null when missing or JSON null. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as int, 0 when missing or not a number. */
    public static int num(JsonObject row, String key) {
        try {
            String s = str(row, key);
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of the rows, for replies that add keys to them. */
    public static JsonArray copy(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
