package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * qx/...: role permissions. Table "resources" holds the permission tree (resId, resourceName, parentId 0 for
 * the first level); table "permissions" holds one row per store, role and resource (perId, stId, roleId, resId,
 * state 1/0); no row means not granted. success is a boolean on these paths.
 */
public class Qx implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "findPersByRole":
                return findPersByRole(p.get("stId"), p.get("roleId"), s);
            case "findAllRoles":
                return findAllRoles(s);
            case "updatePermissionState":
                return updatePermissionState(p.get("per"), s);
        }
        return null;
    }

    /** The roles: the dictionary's nodes under 角色 (parentId 22), id = the ZD_ID staff carry as roleId. */
    private Object findAllRoles(State s) {
        JsonArray list = new JsonArray();
        for (JsonObject n : s.where("nodes", "PARENT_ID", "22")) {
            list.add(Json.obj("id", State.num(n, "ZD_ID"), "name", State.str(n, "NAME")));
        }
        return Json.obj("success", true, "list", list);
    }

    /**
     * per: [{resourceId, id, stId, roleId, state}]; id is the permission row, or 0: then the row of (stId, roleId,
     * resourceId), made if none. A module's row is then on while any of its rights is on for that store and role.
     */
    private Object updatePermissionState(String per, State s) {
        if (per == null) return Json.obj("success", false, "msg", "缺少参数");
        JsonArray items = com.google.gson.JsonParser.parseString(per).getAsJsonArray();
        for (com.google.gson.JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject row = State.num(it, "id") == 0 ? null : s.find("permissions", "perId", State.str(it, "id"));
            if (row == null) row = row(State.str(it, "stId"), State.str(it, "roleId"), State.str(it, "resourceId"), s);
            row.addProperty("state", State.num(it, "state"));
        }
        java.util.Set<String> modules = new java.util.HashSet<String>();
        for (com.google.gson.JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String stId = State.str(it, "stId"), roleId = State.str(it, "roleId");
            JsonObject res = s.find("resources", "resId", State.str(it, "resourceId"));
            if (res == null || State.num(res, "parentId") == 0) continue;
            String module = State.str(res, "parentId");
            if (!modules.add(stId + "/" + roleId + "/" + module)) continue;
            int on = 0;
            for (JsonObject r2 : s.where("resources", "parentId", module)) {
                if (State.num(perm(r2, stId, roleId, s), "state") == 1) on = 1;
            }
            row(stId, roleId, module, s).addProperty("state", on);
        }
        return Json.obj("success", true, "msg", "编辑权限成功");
    }

    /** The permission row of (stId, roleId, resId), made (state 0) if none. */
    private JsonObject row(String stId, String roleId, String resId, State s) {
        JsonObject row = s.find("permissions", "stId", stId, "roleId", roleId, "resId", resId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("stId", Integer.parseInt(stId));
            row.addProperty("roleId", Integer.parseInt(roleId));
            row.addProperty("resId", Integer.parseInt(resId));
            row.addProperty("state", 0);
            s.insert("permissions", "perId", row);
        }
        return row;
    }

    private Object findPersByRole(String stId, String roleId, State s) {
        if (stId == null || roleId == null) return Json.obj("success", false, "msg", "缺少参数");
        JsonArray roles = new JsonArray();
        for (JsonObject r1 : s.where("resources", "parentId", "0")) {
            JsonObject q = perm(r1, stId, roleId, s);
            q.addProperty("state", String.valueOf(State.num(q, "state")));
            JsonArray medium = new JsonArray();
            for (JsonObject r2 : s.where("resources", "parentId", State.str(r1, "resId"))) {
                JsonObject m = perm(r2, stId, roleId, s);
                m.addProperty("parentResName", State.str(r1, "resourceName"));
                medium.add(m);
            }
            q.add("medium", medium);
            roles.add(q);
        }
        return Json.obj("success", true, "roles", roles);
    }

    /** QuanxianBean keys: per1Id = the resource, per2Id = the permission row (0 if none), state. */
    private JsonObject perm(JsonObject res, String stId, String roleId, State s) {
        JsonObject row = s.find("permissions", "stId", stId, "roleId", roleId, "resId", State.str(res, "resId"));
        JsonObject o = new JsonObject();
        o.addProperty("per1Id", State.num(res, "resId"));
        o.addProperty("resourceName", State.str(res, "resourceName"));
        o.addProperty("per2Id", row == null ? 0 : State.num(row, "perId"));
        o.addProperty("state", row == null ? 0 : State.num(row, "state"));
        return o;
    }
}
