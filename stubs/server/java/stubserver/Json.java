package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reply building: Json.obj("success", 1, "msg", "...", "data", rows). */
public class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Nulls.class, new TypeAdapter<Nulls>() {
        @Override
        public void write(JsonWriter out, Nulls n) throws IOException {
            boolean was = out.getSerializeNulls();
            out.setSerializeNulls(true);
            Streams.write(n.reply, out);
            out.setSerializeNulls(was);
        }

        @Override
        public Nulls read(JsonReader in) {
            throw new UnsupportedOperationException();
        }
    }).create();

    /** A reply sent with its JSON nulls (replies otherwise drop keys whose value is null): return Json.nulls(obj). */
    public static Object nulls(JsonElement reply) {
        return new Nulls(reply);
    }

    static final class Nulls {
        final JsonElement reply;

        Nulls(JsonElement reply) {
            this.reply = reply;
        }
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }
}
