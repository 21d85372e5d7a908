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
 * Table packageSales, one row per package sold (tcgl/buyBus): {id int, stb_id int (packages.stbId), st_id int,
 *   mb_id int, price number (paid), kj_id int (the mbCoupons id used, 0 = none), pay_method, create_user int (steId),
 *   create_time long ms, xq (the package's items as sold: a copy of packages.xq)}. tcgl/businessMemberList lists each
 *   package's buyers from it. A sale also gives the member the package's coupons (mbCoupons, one row per coupon, see
 *   Hygl), marks the used coupon used, and appends a 购买套餐 record (memberRecords, item_id = stbId).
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
            case "buyTcFindJuan":
                return buyTcFindJuan(p, s);
            case "buyBus":
                return buyBus(p, s);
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
    /** The member's unused 现金券 valid now in store stId (its own, or one of use_st_ids), under the mbCoupons id. */
    private Object buyTcFindJuan(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject mc : s.where("mbCoupons", "mb_id", p.get("mbId"), "used", "0")) {
            JsonObject c = s.find("coupons", "id", State.str(mc, "coupon_id"));
            if (c == null || !"现金券".equals(State.str(c, "coupon_type"))) continue;
            long start = c.has("start_time") ? c.get("start_time").getAsLong() : 0;
            String useSt = "," + State.str(c, "use_st_ids") + ",";
            if (start > now || c.get("end_time").getAsLong() < now
                    || !p.get("stId").equals(State.str(c, "st_id")) && !useSt.contains("," + p.get("stId") + ",")) continue;
            list.add(Json.obj("id", State.num(mc, "id"), "coupon_name", State.str(c, "coupon_name"),
                    "cash_money", Goods.d(State.str(c, "cash_money")), "end_time", c.get("end_time")));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** 购买套餐: stores the sale (price = stbPrice - the used coupon's cash_money); refused for an unknown package or member or a coupon not usable. */
    private Object buyBus(Map<String, String> p, State s) {
        JsonObject t = s.find("packages", "stbId", p.get("stbId"), "stId", p.get("stId"));
        if (t == null) return Json.obj("success", 0, "msg", "套餐不存在");
        JsonObject m = s.find("members", "mb_id", p.get("mbId"));
        if (m == null) return Json.obj("success", 0, "msg", "会员不存在");
        String kjId = p.get("kjId");
        JsonObject mc = null;
        double cash = 0;
        if (kjId != null && !kjId.isEmpty()) {
            mc = s.find("mbCoupons", "id", kjId, "mb_id", p.get("mbId"), "used", "0");
            JsonObject c = mc == null ? null : s.find("coupons", "id", State.str(mc, "coupon_id"));
            if (c == null) return Json.obj("success", 0, "msg", "优惠券已使用或不存在");
            cash = Goods.d(State.str(c, "cash_money"));
        }
        double price = Math.round((Goods.d(State.str(t, "stbPrice")) - cash) * 100) / 100.0;
        if (mc != null) mc.addProperty("used", 1);
        int mbId = State.num(m, "mb_id");
        int stId = Goods.n(p.get("stId"));
        s.insert("packageSales", "id", Json.obj("stb_id", State.num(t, "stbId"), "st_id", stId, "mb_id", mbId, "price", price,
                "kj_id", mc == null ? 0 : State.num(mc, "id"), "pay_method", p.get("payMethod"), "create_user", Goods.n(p.get("createUser")),
                "create_time", System.currentTimeMillis(), "xq", t.get("xq").deepCopy()));
        for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("coupons").entrySet()) {
            for (int i = 0; i < e.getValue().getAsInt(); i++) {
                s.insert("mbCoupons", "id", Json.obj("mb_id", mbId, "coupon_id", Goods.n(e.getKey()),
                        "get_time", System.currentTimeMillis(), "used", 0, "ord_id", 0));
            }
        }
        Hygl.record(s, mbId, stId, "购买套餐", price, null, State.str(t, "stbId"), p.get("payMethod"), Goods.n(p.get("createUser")));
        return Json.obj("success", 1);
    }
}
