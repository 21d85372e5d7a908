package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** yggl/...: staff. */
public class Yggl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "user":
                return user(session, s);
            case "search":
                return search(p.get("stId"), p.get("key"), s);
            case "updateEmpState":
                return updateEmpState(p.get("steId"), p.get("steWorkingState"), s);
            case "save":
                return save(p, s);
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

    /** The store's staff still 在职, the key matched against name or phone. */
    private Object search(String stId, String key, State s) {
        JsonArray data = new JsonArray();
        for (JsonObject st : s.where("staff", "stId", stId, "steWorkingState", "在职")) {
            if (key == null || key.isEmpty() || String.valueOf(State.str(st, "steName")).contains(key) || String.valueOf(State.str(st, "steMobilephone")).contains(key)) {
                data.add(staffJson(st, s));
            }
        }
        return Json.obj("success", 1, "data", data);
    }

    private Object updateEmpState(String steId, String state, State s) {
        JsonObject st = s.find("staff", "steId", steId);
        if (st == null || state == null) return Json.obj("success", 0, "msg", "没有该员工");
        st.addProperty("steWorkingState", state);
        return Json.obj("success", 1, "msg", "操作成功");
    }

    /** steId "" adds a staff member, else edits that one. Staff sign in by phone, so a phone another staff member has is refused. */
    private Object save(Map<String, String> p, State s) {
        String steId = p.get("steId");
        JsonObject st = steId == null || steId.isEmpty() ? new JsonObject() : s.find("staff", "steId", steId);
        if (st == null) return Json.obj("success", 0, "msg", "没有该员工");
        for (JsonObject other : s.where("staff", "steMobilephone", p.get("steMobilephone"))) {
            if (other != st) return Json.obj("success", 0, "msg", "该手机号已被其他员工使用");
        }
        st.addProperty("stId", num(p.get("stId")));
        st.addProperty("roleId", num(p.get("steRole")));
        st.addProperty("jobTypeId", num(p.get("steJobType")));
        for (String k : new String[]{"steName", "steGender", "steMobilephone", "steBirthday", "steWorkingState", "steIdcardNumber",
                "steIdcardImage", "steIdcardImageback", "steIsAdmin", "steHeadImage", "steAllowLogin"}) {
            st.addProperty(k, p.get(k) == null ? "" : p.get(k));
        }
        if (steId == null || steId.isEmpty()) {
            st.addProperty("zcName", "");
            st.addProperty("steCreateDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            st.addProperty("is_pp_admin", "否");
            s.insert("staff", "steId", st);
        }
        return Json.obj("success", 1, "msg", "保存成功");
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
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
