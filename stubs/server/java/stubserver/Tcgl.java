package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * tcgl/...: the store's packages (套餐管理).
 * Table packages: {stbId, stId, stbName, stbTime, stbOldPrice, stbPrice (strings), stbState 启用/停用,
 *   xq [{stb_id or goods_id, stb_name, stdb_amount, stb_price (int), flag 服务/商品}] built at save time from the
 *   services and goods tables, coupons {couponId: count} (ids of the coupons table)}.
 * Table packageSales, one row per package sold (tcgl/buyBus, issue [15]): {id int, stb_id int (packages.stbId), st_id int,
 *   mb_id int, price number (paid), kj_id int (the mbCoupons id used, 0 = none), pay_method, create_user int (steId),
 *   create_time long ms}. tcgl/businessMemberList lists each package's buyers from it.
 */
public class Tcgl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "list":
                return Json.obj("success", 1, "data", State.copy(s.where("packages", "stId", p.get("stId"))));
            case "save":
                return save(p, s);
            case "delete": {
                JsonObject t = s.find("packages", "stId", p.get("stId"), "stbId", p.get("stbId"));
                if (t == null) return Json.obj("success", 0);
                s.table("packages").remove(t);
                return Json.obj("success", 1);
            }
            case "updateState": {
                JsonObject t = s.find("packages", "stId", p.get("stId"), "stbId", p.get("stbId"));
                if (t == null) return Json.obj("success", 0);
                t.addProperty("stbState", "0".equals(p.get("state")) ? "停用" : "启用");
                return Json.obj("success", 1);
            }
            case "businessMemberList":
                return businessMemberList(p, s);
            case "tcDetail":
                return detail(p, s);
        }
        return null;
    }

    /** A new package, 启用; refused (0) when the store already has one of that name. */
    private Object save(Map<String, String> p, State s) {
        String stId = p.get("stId");
        if (s.find("packages", "stId", stId, "stbName", p.get("stbName")) != null) {
            return Json.obj("success", 0, "msg", "套餐名称已存在");
        }
        JsonArray xq = new JsonArray();
        items(xq, p.get("ywIds"), s, "services", "stb_id", "stb_name", "stb_price", "服务");
        items(xq, p.get("goodsIds"), s, "goods", "goods_id", "goods_name", "goods_sell_price", "商品");
        JsonObject t = new JsonObject();
        t.addProperty("stId", Goods.n(stId));
        t.addProperty("stbName", p.get("stbName"));
        t.addProperty("stbTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        t.addProperty("stbOldPrice", p.get("stbOldPrice"));
        t.addProperty("stbPrice", p.get("stbPrice"));
        t.addProperty("stbState", "启用");
        t.add("xq", xq);
        String coupons = p.get("couponJsonStr");
        t.add("coupons", coupons == null || coupons.isEmpty() ? new JsonObject() : JsonParser.parseString(coupons));
        s.insert("packages", "stbId", t);
        return Json.obj("success", 1);
    }

    /** One xq row per id of the JSON {"id":count}, named and priced from the table's row. */
    private static void items(JsonArray xq, String json, State s, String table, String idKey, String nameKey,
                              String priceKey, String flag) {
        if (json == null || json.isEmpty()) return;
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonObject row = s.find(table, idKey, e.getKey());
            if (row == null) continue;
            JsonObject x = new JsonObject();
            x.add(idKey, row.get(idKey));
            x.addProperty("stb_name", State.str(row, nameKey));
            x.addProperty("stdb_amount", e.getValue().getAsInt());
            x.addProperty("stb_price", State.num(row, priceKey));
            x.addProperty("flag", flag);
            xq.add(x);
        }
    }

    /** 套餐会员: every package of the store with its buyers (each member once, in order of first purchase). */
    private Object businessMemberList(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject t : s.where("packages", "stId", p.get("stId"))) {
            JsonArray mbs = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<String>();
            for (JsonObject sale : s.where("packageSales", "stb_id", State.str(t, "stbId"))) {
                JsonObject m = s.find("members", "mb_id", State.str(sale, "mb_id"));
                if (m == null || !seen.add(State.str(m, "mb_id"))) continue;
                mbs.add(Hygl.listRow(m));
            }
            list.add(Json.obj("stb_id", State.num(t, "stbId"), "stb_name", State.str(t, "stbName"), "stb_price", State.str(t, "stbPrice"),
                    "stb_type", "套餐", "mbList", mbs));
        }
        return Json.obj("success", 1, "tcList", list);
    }

    /** The package's coupons, each with amount = its count in the package. */
    private Object detail(Map<String, String> p, State s) {
        JsonObject t = s.find("packages", "stbId", p.get("stbId"));
        if (t == null) return Json.obj("success", 0, "msg", "套餐不存在");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("coupons").entrySet()) {
            JsonObject c = s.find("coupons", "id", e.getKey());
            if (c == null) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("amount", e.getValue().getAsInt());
            list.add(o);
        }
        return Json.obj("success", 1, "KJList", list);
    }
}
