package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** xtgg/...: the platform's adverts and notices. */
public class Xtgg implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "adv":
                return adv(s);
            case "notice":
                return notice(s);
        }
        return null;
    }

    private Object adv(State s) {
        JsonArray data = State.copy(s.table("adverts"));
        for (JsonElement e : data) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("advImageUrl", s.url(State.str(a, "advImageUrl")));
        }
        return Json.obj("success", 1, "data", data);
    }

    /** Newest first: the home screen shows the first one. */
    private Object notice(State s) {
        List<JsonObject> rows = new ArrayList<JsonObject>(s.table("notices"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("notCreateTime").getAsLong(), a.get("notCreateTime").getAsLong());
            }
        });
        JsonArray data = State.copy(rows);
        for (JsonElement e : data) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("notImageUrl", s.url(State.str(n, "notImageUrl")));
        }
        return Json.obj("success", 1, "data", data);
    }
}
