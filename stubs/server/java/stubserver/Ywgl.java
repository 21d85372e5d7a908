package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * ywgl/...: the store's services and goods catalogue (goods rows: see Goods). success is an int.
 * Table "services" holds the store's services as YewuBean.SubBean reads them: stb_id, st_id, bc_id, bus_id
 * (standard ones), stb_name, stb_price, stb_time, stb_description, stb_type 标准服务/自定义服务, stb_state 启用;
 * ywgl/list adds bc_name. The standard catalogue is the seed's serviceCategories and systemServices.
 */
public class Ywgl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "list":
                return list(p.get("stId"), s);
            case "ywlb":
                return Json.obj("success", 1, "data", State.copy(s.table("serviceCategories")));
            case "xtyw":
                return Json.obj("success", 1, "data", State.copy(s.where("systemServices", "bcId", p.get("bcId"))));
            case "checkByName":
                return Json.obj("success", s.find("services", "st_id", p.get("stId"), "stb_name", p.get("name")) == null ? 1 : 3);
            case "xtyw/save":
            case "save":
                return saveService(action, p, s);
            case "update":
                return update(s.find("services", "stb_id", p.get("stbId")), p);
            case "delete":
                s.table("services").removeAll(s.where("services", "stb_id", p.get("stbId")));
                return Json.obj("success", 1);
            case "goods/findAll":
                return findAllGoods(p.get("stId"), s);
            case "goods/save":
                return saveGoods(p, s);
            case "goods/del":
                s.table("goods").removeAll(s.where("goods", "goods_id", p.get("goodsId")));
                return Json.obj("success", 1);
        }
        return null;
    }

    /** The store's services grouped by the catalogue's categories, non-empty groups only. */
    private Object list(String stId, State s) {
        JsonArray data = new JsonArray();
        for (JsonObject bc : s.table("serviceCategories")) {
            JsonArray sub = State.copy(s.where("services", "st_id", stId, "bc_id", State.str(bc, "bcId")));
            if (sub.size() == 0) continue;
            for (int i = 0; i < sub.size(); i++) sub.get(i).getAsJsonObject().addProperty("bc_name", State.str(bc, "bcName"));
            data.add(Json.obj("bc_name", State.str(bc, "bcName"), "sub", sub));
        }
        return Json.obj("success", 1, "data", data);
    }

    /** xtyw/save: a standard service (busId); save: a custom one (stbDescription). */
    private Object saveService(String action, Map<String, String> p, State s) {
        JsonObject row = new JsonObject();
        row.addProperty("st_id", Goods.n(p.get("stId")));
        row.addProperty("stb_time", 0);
        row.addProperty("stb_description", p.containsKey("stbDescription") ? p.get("stbDescription") : "");
        if (action.equals("save")) {
            row.addProperty("stb_type", "自定义服务");
        } else {
            row.addProperty("bus_id", Goods.n(p.get("busId")));
            row.addProperty("stb_type", "标准服务");
        }
        row.addProperty("stb_state", "启用");
        s.insert("services", "stb_id", row);
        return update(row, p);
    }

    private static Object update(JsonObject row, Map<String, String> p) {
        if (row == null) return Json.obj("success", 0, "msg", "没有该服务");
        row.addProperty("bc_id", Goods.n(p.get("bcId")));
        row.addProperty("stb_name", p.get("stbName"));
        row.addProperty("stb_price", Goods.d(p.get("stbPrice")));
        if (p.containsKey("stbDescription")) row.addProperty("stb_description", p.get("stbDescription"));
        return Json.obj("success", 1);
    }

    /** One ProductBean per goods category of the store, empty ones too. */
    private Object findAllGoods(String stId, State s) {
        JsonArray map = new JsonArray();
        for (JsonObject fy : s.where("goodsFy", "st_id", stId)) {
            JsonArray list = new JsonArray();
            for (JsonObject g : s.where("goods", "fy_id", State.str(fy, "st_fy_id"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"goods_id", "goods_name", "goods_info", "fy_id", "goods_price", "goods_sell_price", "st_id"}) {
                    o.add(k, g.get(k));
                }
                list.add(o);
            }
            map.add(Json.obj("fyId", fy.get("st_fy_id"), "fyName", fy.get("st_fy_name"), "fyDescription", fy.get("st_fy_desc"),
                    "fyIcon", "", "goodsList", list));
        }
        return Json.obj("success", 1, "map", map);
    }

    /** New goods (stock 0) in category stFyId or, with goodsId, that goods' name, sell price and info. */
    private Object saveGoods(Map<String, String> p, State s) {
        JsonObject g;
        if (p.get("goodsId") != null) {
            g = s.find("goods", "goods_id", p.get("goodsId"));
            if (g == null) return Json.obj("success", 0, "msg", "没有该商品");
        } else {
            g = new JsonObject();
            g.addProperty("st_id", Goods.n(p.get("stId")));
            g.addProperty("fy_id", Goods.n(p.get("stFyId")));
            g.addProperty("goods_unit", "");
            g.addProperty("goods_kucun", 0);
            g.addProperty("goods_price", 0);
            g.addProperty("add_time", System.currentTimeMillis());
            s.insert("goods", "goods_id", g);
        }
        g.addProperty("goods_name", p.get("goodsName"));
        g.addProperty("goods_sell_price", Goods.d(p.get("goodsSellPrice")));
        g.addProperty("goods_info", p.get("goodsInfo"));
        return Json.obj("success", 1);
    }
}
