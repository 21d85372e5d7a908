package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** yggl/...: staff. */
public class Yggl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "user":
                return user(session, s);
        }
        return null;
    }

    private Object user(String session, State s) {
        JsonObject st = s.staffOf(session);
        if (st == null) return Json.obj("success", 0, "msg", "登录已过期，请重新登录");
        JsonObject store = s.find("stores", "st_id", State.str(st, "stId"));
        return Json.obj("success", 1, "data", staffJson(st, s),
                "stName", store == null ? "" : State.str(store, "st_name"),
                "isAdmin", "是".equals(State.str(st, "steIsAdmin")));
    }

    /** A staff row as StaffBean reads it: the row plus roleName and typeName from the dictionary (roles parentId=22, work types parentId=25). */
    public static JsonObject staffJson(JsonObject st, State s) {
        JsonObject o = st.deepCopy();
        JsonObject role = s.find("nodes", "ZD_ID", State.str(st, "roleId"));
        JsonObject type = s.find("nodes", "ZD_ID", State.str(st, "jobTypeId"));
        o.addProperty("roleName", role == null ? null : State.str(role, "NAME"));
        o.addProperty("typeName", type == null ? null : State.str(type, "NAME"));
        return o;
    }
}
