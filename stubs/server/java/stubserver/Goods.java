/*
 * Answers goods/... requests against the in-memory State. handle sends each action to a branch
 * that reads or changes the goodsFy, goods and goodsChanges tables. Replies carry success 1, 0 for
 * an unknown goods row, or 3 when a category still holds goods; an unknown action gives null.
 * Stock moves go through change, which works out the old and new stock and passes them to record,
 * so each 入库, 盘库 or 消耗, and any opening stock from addGoods, leaves one goodsChanges row.
 * changeList pages through these rows newest first. n and d turn a missing or unparsable parameter
 * into 0, and n drops any fraction.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * goods/...: the store's goods categories, goods, stock and stock changes (物料管理).
 * Tables (shared with ywgl/goods/...):
 *   goodsFy: {st_fy_id, st_fy_name, st_fy_desc, add_time, st_id}
 *   goods: {goods_id, st_id, fy_id, goods_name, goods_sell_price, goods_unit, goods_kucun, goods_price, goods_info, add_time}
 *   goodsChanges: {change_id, goods_id, st_id, ste_id, change_type 入库/盘库/消耗 (领料 with ord_id: hygl/paigong, see Dingdan), change_amount, old_amount, new_amount,
 *                  goods_total_price, change_desc, change_time}
 */
public class Goods implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "findFyAllGoods":
                return findFyAllGoods(p, s);
            case "findStoreAllGoodsClassify":
                return Json.obj("success", 1, "List", State.copy(s.where("goodsFy", "st_id", p.get("stId"))));
            case "addClassify": {
                JsonObject fy = new JsonObject();
                fy.addProperty("st_fy_name", p.get("stFyName"));
                fy.addProperty("st_fy_desc", p.get("stFyDesc"));
                fy.addProperty("add_time", System.currentTimeMillis());
                fy.addProperty("st_id", n(p.get("stId")));
                s.insert("goodsFy", "st_fy_id", fy);
                return Json.obj("success", 1);
            }
            case "deletegoodsFy": {
                if (!s.where("goods", "fy_id", p.get("fyId")).isEmpty()) return Json.obj("success", 3);
                s.table("goodsFy").removeAll(s.where("goodsFy", "st_fy_id", p.get("fyId")));
                return Json.obj("success", 1);
            }
            case "addGoods":
                return addGoods(p, s);
            case "goodsEdit": {
                JsonObject g = s.find("goods", "goods_id", p.get("goodsId"));
                if (g == null) return Json.obj("success", 0);
                g.addProperty("goods_name", p.get("goodsName"));
                g.addProperty("goods_sell_price", d(p.get("goodsSellPrice")));
                g.addProperty("goods_unit", p.get("goodsUnit"));
                g.addProperty("fy_id", n(p.get("stFyId")));
                g.addProperty("goods_info", p.get("goodsInfo"));
                return Json.obj("success", 1);
            }
            case "goodsRuKu":
                return change(p, s, "入库");
            case "goodsPanKu":
                return change(p, s, "盘库");
            case "goodsXiaoHao":
                return change(p, s, "消耗");
            case "goodsChangeList":
                return changeList(p, s);
            case "wlxh":
                return Cwgl.wlxh(p, s);
        }
        return null;
    }

    /** Every category of the store, empty ones too, each with its goods. */
    private Object findFyAllGoods(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject fy : s.where("goodsFy", "st_id", p.get("stId"))) {
            JsonObject o = fy.deepCopy();
            o.add("List", State.copy(s.where("goods", "fy_id", State.str(fy, "st_fy_id"))));
            list.add(o);
        }
        return Json.obj("success", 1, "List", list);
    }

    /** New goods; an opening stock is recorded as an 入库 change by steId. */
    private Object addGoods(Map<String, String> p, State s) {
        JsonObject g = new JsonObject();
        g.addProperty("st_id", n(p.get("stId")));
        g.addProperty("fy_id", n(p.get("stFyId")));
        g.addProperty("goods_name", p.get("goodsName"));
        g.addProperty("goods_sell_price", d(p.get("goodsSellPrice")));
        g.addProperty("goods_unit", p.get("goodsUnit"));
        g.addProperty("goods_kucun", 0);
        g.addProperty("goods_price", 0);
        g.addProperty("goods_info", p.get("goodsInfo"));
        g.addProperty("add_time", System.currentTimeMillis());
        s.insert("goods", "goods_id", g);
        int kucun = n(p.get("goodsKucun"));
        if (kucun > 0) {
            g.addProperty("goods_kucun", kucun);
            record(s, g, p, "入库", kucun, 0, kucun);
        }
        return Json.obj("success", 1, "data", Json.obj("goodsId", State.num(g, "goods_id"),
                "goodsName", State.str(g, "goods_name"), "goodsSellPrice", g.get("goods_sell_price")));
    }

    /** 入库 adds changeAmount, 盘库 sets goodsKucun, 消耗 takes changeAmount off; each is recorded. */
    private Object change(Map<String, String> p, State s, String type) {
        JsonObject g = s.find("goods", "goods_id", p.get("goodsId"));
        if (g == null) return Json.obj("success", 0);
        int old = State.num(g, "goods_kucun");
        int amount = "盘库".equals(type) ? n(p.get("goodsKucun")) - old : n(p.get("changeAmount"));
        int now = "入库".equals(type) ? old + amount : "消耗".equals(type) ? old - amount : old + amount;
        g.addProperty("goods_kucun", now);
        record(s, g, p, type, amount, old, now);
        return Json.obj("success", 1);
    }

    private static void record(State s, JsonObject g, Map<String, String> p, String type, int amount, int old, int now) {
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", State.num(g, "goods_id"));
        c.addProperty("st_id", State.num(g, "st_id"));
        c.addProperty("goods_name", State.str(g, "goods_name"));
        c.addProperty("goods_unit", State.str(g, "goods_unit"));
        c.addProperty("ste_id", n(p.get("steId")));
        c.addProperty("change_type", type);
        c.addProperty("change_amount", amount);
        c.addProperty("old_amount", old);
        c.addProperty("new_amount", now);
        c.addProperty("goods_total_price", d(p.get("goodsTotalPrice")));
        c.addProperty("change_desc", p.get("changeDesc"));
        c.addProperty("change_time", System.currentTimeMillis());
        s.insert("goodsChanges", "change_id", c);
    }

    /** One page of the store's changes, newest first, with the goods' and the operator's fields. */
    private Object changeList(Map<String, String> p, State s) {
        List<JsonObject> rows = new ArrayList<JsonObject>(s.where("goodsChanges", "st_id", p.get("stId")));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Long.compare(b.get("change_time").getAsLong(), a.get("change_time").getAsLong());
                return t != 0 ? t : State.num(b, "change_id") - State.num(a, "change_id");
            }
        });
        int limit = Math.max(1, n(p.get("limit")));
        int from = Math.max(0, (n(p.get("page")) - 1) * limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) {
            JsonObject c = rows.get(i).deepCopy();
            JsonObject g = s.find("goods", "goods_id", State.str(c, "goods_id"));
            JsonObject ste = s.find("staff", "steId", State.str(c, "ste_id"));
            if (g != null) {
                for (String k : new String[]{"goods_name", "goods_unit", "goods_sell_price", "goods_info", "goods_kucun"}) {
                    c.add(k, g.get(k));
                }
            }
            c.addProperty("ste_name", ste == null ? "" : State.str(ste, "steName"));
            c.addProperty("ste_mobilephone", ste == null ? "" : State.str(ste, "steMobilephone"));
            list.add(c);
        }
        return Json.obj("success", 1, "List", list);
    }

    static int n(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
