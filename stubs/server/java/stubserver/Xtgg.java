package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** xtgg/...: the platform's adverts, notices, dictionary nodes and car brands. */
public class Xtgg implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "adv":
                return adv(s);
            case "notice":
                return notice(s);
            case "nodes":
                return nodes(p, s);
            case "ppcx":
                return ppcx(s);
        }
        return null;
    }

    /** The dictionary nodes under parentId (car colours 99, roles 22, work types 25), by ORDY_BY. */
    private Object nodes(Map<String, String> p, State s) {
        List<JsonObject> rows = new ArrayList<JsonObject>(s.where("nodes", "PARENT_ID", p.get("parentId")));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(State.num(a, "ORDY_BY"), State.num(b, "ORDY_BY"));
            }
        });
        return Json.obj("success", true, "list", State.copy(rows));
    }

    /** Car brands by index letter (brd_memo), each brand's series grouped by csc_name. */
    private Object ppcx(State s) {
        List<JsonObject> rows = new ArrayList<JsonObject>(s.table("carBrands"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return State.str(a, "brd_memo").compareTo(State.str(b, "brd_memo"));
            }
        });
        JsonArray series = State.copy(rows);
        for (JsonElement e : series) {
            JsonObject b = e.getAsJsonObject();
            final List<String> order = new ArrayList<String>();
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement c : b.getAsJsonArray("list")) {
                JsonObject cs = c.getAsJsonObject();
                if (!order.contains(State.str(cs, "csc_name"))) order.add(State.str(cs, "csc_name"));
                list.add(cs);
            }
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return Integer.compare(order.indexOf(State.str(x, "csc_name")), order.indexOf(State.str(y, "csc_name")));
                }
            });
            JsonArray sorted = new JsonArray();
            for (JsonObject cs : list) sorted.add(cs);
            b.add("list", sorted);
        }
        return Json.obj("series", series);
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
